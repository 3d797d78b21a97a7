/*
 * Turns a type and target pair from a banner, message or push into an Activity launch. getIntent
 * is the one place that maps a type to its screen and extra. Banner and message calls share jump,
 * which silently drops types it does not recognise. The push call always starts MainActivity in a
 * new task, and stacks the target screen on top when one is built.
 */
package com.alvolio.alvolio_01.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.agent.AgentCompanyActivity;
import com.alvolio.alvolio_01.activity.member.BanBenActivity;
import com.alvolio.alvolio_01.activity.person.YuQingDetailActivity;
import com.alvolio.alvolio_01.bean.AgentCompany;

/**
 * 轮播图、消息、推送的跳转。_type 决定页面，_target 是页面的参数：
 * person 演员主页（target = personid）；agency 经纪公司（target = Agencyid）；
 * url 网页（target = 网址）；version 版本说明（target = 说明文字）。其他类型不跳转。
 */
public class JumpHelper {

	public static void jumpFromBanner(Context context, String type, String target) {
		jump(context, type, target);
	}

	public static void jumpFromMessage(Context context, String type, String target) {
		jump(context, type, target);
	}

	// 应用未运行时：先打开首页，再打开目标页
	public static void jumpFromPush(Context context, String type, String target) {
		// A push can arrive with no activity on screen, so the first intent of the stack needs
		// NEW_TASK.
		Intent main = new Intent(context, MainActivity.class);
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent intent = getIntent(context, type, target);
		if (intent == null) {
			context.startActivity(main);
		} else {
			// startActivities places main beneath the target, so pressing Back on the target lands
			// on the home screen.
			context.startActivities(new Intent[]{main, intent});
		}
	}

	private static void jump(Context context, String type, String target) {
		Intent intent = getIntent(context, type, target);
		if (intent == null) {
			return;
		}
		// Starting from a context that is not an Activity, such as the Application, requires
		// NEW_TASK. An Activity context keeps the current task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static Intent getIntent(Context context, String type, String target) {
		// A null type or an empty target builds nothing; for example type "url" with target ""
		// returns null.
		if (type == null || TextUtils.isEmpty(target)) {
			return null;
		}
		Intent intent;
		switch (type) {
		case "person":
			intent = new Intent(context, PersonActivity.class);
			intent.putExtra("personid", target);
			break;
		case "agency":
			// The agency screen expects a whole item, so a bare one is built that holds only the
			// id.
			AgentCompany.AgentCompanyItem item = new AgentCompany.AgentCompanyItem();
			item._Agencyid = target;
			intent = new Intent(context, AgentCompanyActivity.class);
			intent.putExtra("agentCompanyItem", item);
			break;
		case "url":
			intent = new Intent(context, YuQingDetailActivity.class);
			intent.putExtra("url", target);
			break;
		case "version":
			intent = new Intent(context, BanBenActivity.class);
			intent.putExtra("introduction", target);
			break;
		default:
			return null;
		}
		return intent;
	}
}
