/*
 * Handles push-service broadcasts by their action string: registration and custom messages are
 * only logged, and two notification events are acted on. A received notification is logged and
 * re-sent as a "receivingNotification" broadcast. An opened notification has its EXTRA JSON parsed
 * into a GetPushBean.DataBean. Its _type and _target go to JumpHelper.jumpFromPush only when
 * SystemUtils.isAppAlive reports the app is not running.
 */
package com.alvolio.alvolio_01.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.alvolio.alvolio_01.bean.GetPushBean;
import com.alvolio.alvolio_01.utils.JumpHelper;
import com.alvolio.alvolio_01.utils.SystemUtils;

public class MyBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "MyBroadcastReceiver";
	
	private NotificationManager nm;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Fetched on the first broadcast this instance handles and kept for later ones.
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");
			
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");
			receivingNotification(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			openNotification(context, bundle);

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 接收处理到的通知
	 */
	private void receivingNotification(Context context, Bundle bundle) {
	    String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
	    Log.d(TAG, " title : " + title);
	    String message = bundle.getString("cn.jpush.android.ALERT");
	    Log.d(TAG, "message : " + message);
	    String extras = bundle.getString("cn.jpush.android.EXTRA");
		Log.d(TAG, "extras : " + extras);
		System.out.println("--tuisong:--"+message);

        // Carries none of the notification's title, message or extras; receivers learn only that a
        // notification arrived.
        Intent senceivingIntent=new Intent("receivingNotification");
		context.sendBroadcast(senceivingIntent);
	}

	/**
	 * 通知被打开之后的处理
	 */
	private void openNotification(Context context, Bundle bundle) {
		String title = bundle
				.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
		Log.d(TAG, " title : " + title);
		String message = bundle.getString("cn.jpush.android.ALERT");
		Log.d(TAG, "message : " + message);
		String extras = bundle.getString("cn.jpush.android.EXTRA");

		System.out.println("notification:"+"title-"+title+",message-"+message+",extras-"+extras);

		Gson gson=new Gson();
		// extras must be JSON matching DataBean's fields; malformed JSON makes fromJson throw a
		// syntax exception.
		GetPushBean.DataBean pushBean=gson.fromJson(extras,GetPushBean.DataBean.class);

		// Without extras there is no target, and the jump below opens only the home screen.
		String _type = pushBean == null ? null : pushBean.get_type();
		String _target = pushBean == null ? null : pushBean.get_target();


		boolean appAlive = SystemUtils.isAppAlive(context);
		// When isAppAlive returns true this method takes no further action.
		if(!appAlive){// 应用未运行时
			JumpHelper.jumpFromPush(context, _type, _target);
		}
	}


}
