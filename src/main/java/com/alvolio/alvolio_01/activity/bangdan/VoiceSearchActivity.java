package com.alvolio.alvolio_01.activity.bangdan;

import android.app.Activity;
import android.os.Bundle;

import com.alvolio.alvolio_01.utils.ToastUtils;

/**
 * 语音搜索。语音识别服务在这里不可用，所以不返回结果（RESULT_CANCELED，没有 "voiceResult"）。
 */
public class VoiceSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastUtils.show(this, "没有识别到语音");
		finish();
	}
}
