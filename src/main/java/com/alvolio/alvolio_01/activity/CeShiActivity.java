/*
 * Opens an image picker as soon as it is created, then sends the picked image's local file path
 * back to the caller under "path" and closes. The request code is not checked, so any result that
 * comes back is treated as the pick.
 */
package com.alvolio.alvolio_01.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alvolio.alvolio_01.utils.FileUtils;
import com.soundcloud.android.crop.Crop;

/**
 * 选择头像图片：打开相册，把选中图片的本地路径以 "path" 返回。
 */
public class CeShiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crop.pickImage(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data can be null, for example when the user backs out of the picker. Nothing is set in
		// that case, so the caller gets the default cancelled result.
		Uri uri = data == null ? null : data.getData();
		if (resultCode == RESULT_OK && uri != null) {
			Intent intent = new Intent();
			intent.putExtra("path", FileUtils.getPath(getApplicationContext(), uri));
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
