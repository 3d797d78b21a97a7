/*
 * Lets the user submit a text opinion and shows their earlier submissions in a list. initView
 * binds the views and sets the title texts. initData wires a live character counter, attaches the
 * adapter and loads the list. The submit button sends the trimmed text as a GET query. When the
 * server accepts a submission, the list is fetched again and refilled into mDatas, which the
 * adapter shares, so the list refreshes in place.
 */
package com.alvolio.alvolio_01.activity.member;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.adapter.OpinionListAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.FanKui;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FanKuiActivity extends BaseTwoActivity {

	private ImageView iv_left;
	private TextView tv_center;
	private EditText et_fankui;
	private TextView tv_right_01;
	private TextView tv_num;
	private OpinionListAdapter mAdapter;
	/**
	 * The adapter receives this same list instance in initData, so loadFanKui clears and refills
	 * it rather than assigning a new list; otherwise the adapter would keep showing the old
	 * entries.
	 */
	private List<FanKui.FanKuiItem> mDatas = new ArrayList<FanKui.FanKuiItem>();
	private ListView lv_opinion;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right_01:
			String trim = et_fankui.getText().toString().trim();
			// Whitespace-only input trims to empty, so it shows the toast and sends no request.
			if (!TextUtils.isEmpty(trim)) {
				showDialog();
				Log.i("fankui", UrlContansts.User_FanKui + "?userid="
						+ AlvoLioApplication.getInstance().userid + "&opinion="
						+ Uri.encode(trim));
				// Uri.encode percent-encodes the opinion, so spaces, '&' or Chinese text cannot
				// split or corrupt the query string.
				httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.User_FanKui
						+ "?userid=" + AlvoLioApplication.getInstance().userid
						+ "&opinion=" + Uri.encode(trim), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						hiddenDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// hiddenDialog runs on every path, failure included, so the progress
						// dialog opened by showDialog always closes; only a result that codeError
						// accepts goes on to parsing.
						if (codeError(arg0.result)) {
							hiddenDialog();
							parseJsonFanKui(arg0.result);
						} else {
							hiddenDialog();
						}
					}
				});
			} else {
				ToastUtils.show(mContext, "提交的内容不能为空");
			}

			break;
		default:
			break;
		}
	}

	public void parseJsonFanKui(String s) {
		FanKui fankui = GsonUtils.jsonToBean(s, FanKui.class);
		Log.i("fankui", fankui.toString());
		// Success is compared with the string "True", case-sensitive; any other value shows the
		// server's Msg instead.
		if ("True".equals(fankui.Success)) {
			// 加载另一个接口，在listview上面显示
			loadFanKui();
		} else {
			ToastUtils.show(FanKuiActivity.this, fankui.Msg);
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_fankui);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		et_fankui = (EditText) findViewById(R.id.et_fankui);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_right_01 = (TextView) findViewById(R.id.tv_right_01);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_center.setText("用户反馈");
		tv_right_01.setText("提交");
		lv_opinion = (ListView) findViewById(R.id.lv_opinion);
	}

	@Override
	public void initData() {
		et_fankui.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the trimmed text, so "  ab " shows "2/200汉字"; the counter only displays
				// the length.
				String trim = et_fankui.getText().toString().trim();
				tv_num.setText("" + trim.length() + "/200汉字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The adapter must exist before loadFanKui runs, because its callback calls
		// notifyDataSetChanged.
		mAdapter = new OpinionListAdapter(mDatas, this);
		lv_opinion.setAdapter(mAdapter);
		loadFanKui();// 加载反馈列表
	}

	private void loadFanKui() {
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Get_FanKui + "?userid="
				+ AlvoLioApplication.getInstance().userid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (codeError(arg0.result)) {
							FanKui fanKui = GsonUtils.jsonToBean(arg0.result,
									FanKui.class);
							// The list is replaced rather than appended to, so reloading after
							// each submission does not duplicate entries; a failed or rejected
							// request leaves the current list as it is.
							mDatas.clear();
							mDatas.addAll(fanKui.Data);
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
		tv_right_01.setOnClickListener(this);
	}

}
