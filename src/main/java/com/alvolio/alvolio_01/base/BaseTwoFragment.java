/*
 * Treats a reply whose Code is 209 as acceptable in codeError. Any other Code, or text that is not
 * JSON with an integer Code, falls through to BaseFragment's check.
 */
package com.alvolio.alvolio_01.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseFragment 的变体：子类自己处理 Code 209（没有数据），所以 codeError 放行 209。
 */
public abstract class BaseTwoFragment extends BaseFragment {

	@Override
	public boolean codeError(String string) {
		try {
			if (new JSONObject(string).getInt("Code") == 209) {
				return true;
			}
		} catch (JSONException e) {
			// A parse failure only logs and then falls through to the parent check below.
			e.printStackTrace();
		}
		return super.codeError(string);
	}
}
