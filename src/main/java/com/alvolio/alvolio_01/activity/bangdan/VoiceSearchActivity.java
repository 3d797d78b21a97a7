/*
 * Has no layout of its own. It starts speech recognition on create, collects the text, and
 * finishes with it as the result or with a toast when nothing was heard.
 */
package com.alvolio.alvolio_01.activity.bangdan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvolio.alvolio_01.utils.ToastUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语音搜索：讯飞听写一次，识别到的文字作为 "voiceResult" 返回；没有识别到时提示并不返回结果。
 */
public class VoiceSearchActivity extends Activity {

	/**
	 * Partial results arrive over several onResult calls and are joined here. They are returned
	 * only once the last chunk arrives.
	 */
	private StringBuilder voiceResult = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(this, null);
		// Plain results let each chunk's string be appended as-is.
		recognizer.setParameter("result_type", "plain");
		recognizer.startListening(new RecognizerListener() {
			@Override
			public void onResult(RecognizerResult result, boolean isLast) {
				voiceResult.append(result.getResultString());
				if (!isLast) {
					return;
				}
				// No setResult in this branch, or in onError, so the caller sees a cancelled
				// result.
				if (voiceResult.length() == 0) {
					ToastUtils.show(VoiceSearchActivity.this, "没有识别到语音");
				} else {
					setResult(RESULT_OK, new Intent().putExtra("voiceResult", voiceResult.toString()));
				}
				finish();
			}

			@Override
			public void onError(SpeechError error) {
				ToastUtils.show(VoiceSearchActivity.this, "没有识别到语音");
				finish();
			}
		});
	}
}
