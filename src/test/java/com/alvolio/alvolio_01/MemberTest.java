/*
 * Drives the member-centre screens end to end under Robolectric, against the Backend that the base
 * class starts once and reseeds before each test. Each test first stores a login through the
 * inherited login helpers. It then reaches a screen either through the Member tab of a fresh
 * MainActivity (memberTab) or by clicking a view and starting the activity that click requested
 * (open). Finally it checks shown texts, toasts and Backend state. Server answers arrive
 * asynchronously, so each check polls through waitUntil, or through eventually when the screen
 * also has to be made to read its data again.
 */
package com.alvolio.alvolio_01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.alvolio.alvolio_01.activity.CeShiActivity;
import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.member.*;
import com.alvolio.alvolio_01.fragment.MemberFragment;

/** Jobs J40–J48: the member centre, from the Member tab. */
public class MemberTest extends JobTest {

	/**
	 * Each call builds a new MainActivity, so it reads the login stored just before. The wait ends
	 * once the MemberFragment's view exists, so callers can query it at once.
	 */
	static MainActivity memberTab() {
		MainActivity a = start(MainActivity.class, null);
		a.findViewById(R.id.rb_member).performClick();
		// view gives null until the MemberFragment has created its view, so this polls for the tab
		// being inflated.
		waitUntil("the tab", () -> view(a, R.id.tv_red_dot) != null);
		return a;
	}

	/** The view of that id, in the Member tab when on the main screen (the other tabs hold views of the same ids). */
	static <V extends View> V view(Activity a, int id) {
		// Returns the first MemberFragment's view, or null while that view isn't created yet. It
		// never falls back to the activity, whose lookup could hit a view with the same id in
		// another tab.
		if (a instanceof MainActivity)
			for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
				if (f instanceof MemberFragment) return f.getView() == null ? null : f.getView().findViewById(id);
		// Screens other than MainActivity hold one layout, so a plain lookup finds the view.
		return a.findViewById(id);
	}

	/** Opens the screen a click on view id of from starts. */
	static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		// The click must make the app request a start; started asserts that the request targets
		// cls. That same intent builds the new activity, so any extras the app put in reach it,
		// since Robolectric doesn't launch it by itself.
		view(from, id).performClick();
		return start(cls, started(from, cls));
	}

	static String toast() { return ShadowToast.getTextOfLatestToast(); }

	/**
	 * Uses the activity's own lookup, not view, so it only suits ids that are unique on the
	 * screen.
	 */
	static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

	static String text(Activity a, int id) { return ((TextView) view(a, id)).getText().toString(); }

	/** A 7×5 picture, as the user's gallery holds it. */
	static File png(Activity a, String name) throws Exception {
		File f = new File(a.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The width of 7 is the marker that shown checks later; the content is a blank bitmap.
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The view shows that picture (after its trip through the stand-in). */
	static boolean shown(ImageView v) {
		// A drawable that isn't a BitmapDrawable, or any bitmap of another width, counts as not
		// showing the uploaded picture.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 7;
	}

	/** Waits for a toast from a click. */
	static void click(Activity a, int id, String toast) {
		// Clearing first stops a toast left over from an earlier step from meeting the wait. Any
		// other text keeps polling until the 15 s limit fails the test.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitUntil(toast, () -> toast.equals(toast()));
	}

	/**
	 * Two logins in one test. U1001 with flag "1" gets a personal profile with badge "2" and no
	 * "我的发布" entry. U2001 with flag "3" gets the agency's name and description, "我的发布" and no
	 * "职位". The second login overwrites the first, and a new MainActivity reads it.
	 */
	@Test
	public void memberPage() {
		login("U1001", "1");
		MainActivity a = memberTab();
		// All parts are required in one poll, so no assertion runs on a half-filled page.
		waitUntil("the profile", () -> shows(a, "zhangsan") && shows(a, "导演") && shows(a, "1.0") && text(a, R.id.tv_red_dot).equals("2"));
		assertFalse(shows(a, "我的发布"));

		login("U2001", "3");
		MainActivity b = memberTab();
		waitUntil("the agency", () -> shows(b, "星光经纪") && shows(b, "专注青年演员培养的经纪公司。"));
		assertTrue(shows(b, "我的发布"));
		assertFalse(shows(b, "职位"));
	}

	@Test
	public void avatarAndPosition() throws Exception {
		login("U1001", "1");
		MemberActivity m = open(memberTab(), R.id.iv_roundImageView, MemberActivity.class);
		// The click is retried on every poll until the latest dialog carries tv_confirm, so a
		// click made before the screen was ready doesn't fail the test.
		waitUntil("the position picker", () -> {
			m.findViewById(R.id.rl_zhiye).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null;
		});
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((NumberPicker) d.findViewById(R.id.select_item_dialog_content_np)).setValue(0);
		d.findViewById(R.id.tv_confirm).performClick();

		File f = png(m, "me.png");
		m.findViewById(R.id.iv_roundImageView).performClick();
		// The intent of the avatar's result request is handed to CeShiActivity, which in turn
		// requests a result of its own.
		Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
		CeShiActivity c = Robolectric.buildActivity(CeShiActivity.class, pick).setup().get();
		// CeShiActivity's request is answered with RESULT_OK and the file's URI, then it must
		// finish. Its result goes back to MemberActivity as the answer to the first request, and
		// that starts the upload.
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		assertTrue(c.isFinishing());
		shadowOf(m).receiveResult(pick, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		waitUntil("the upload", () -> "上传成功".equals(toast()));

		// A new MemberActivity must show both the position and the 7-pixel picture, which proves
		// they were stored on the server. getDataForPersonInfo is rerun every 300 ms in case the
		// first read came before the save.
		MemberActivity again = start(MemberActivity.class, null);
		ImageView avatar = again.findViewById(R.id.iv_roundImageView);
		eventually("the stored profile", () -> shows(again, "演员") && shown(avatar), again::getDataForPersonInfo);
	}

	@Test
	public void changePassword() {
		login("U1001", "1");
		MemberActivity m = open(memberTab(), R.id.iv_roundImageView, MemberActivity.class);
		PasswordUpdateActivity p = open(m, R.id.rl_update_password, PasswordUpdateActivity.class);
		type(p, R.id.et_new_pwd, "newpw99");
		type(p, R.id.et_new_pwd_02, "newpw99");
		type(p, R.id.et_current_pwd, "wrong1");
		// Current password wrong, new ones matching: the server's refusal comes back as a toast.
		click(p, R.id.rl_regist, "原密码错误");
		type(p, R.id.et_new_pwd_02, "other99");
		// The current password is still wrong here, yet the mismatch message wins, so the two new
		// entries are compared before the current password is checked.
		click(p, R.id.rl_regist, "两次输入的新密码不一致！");
		type(p, R.id.et_new_pwd_02, "newpw99");
		type(p, R.id.et_current_pwd, "abc123");
		click(p, R.id.rl_regist, "修改成功了");
		assertTrue(p.isFinishing());

		// The real login screen must now refuse the old password and accept the new one.
		LoginOneActivity l = start(LoginOneActivity.class, null);
		type(l, R.id.et_name, "zhangsan");
		type(l, R.id.et_password, "abc123");
		click(l, R.id.rl_regist, "用户名或密码错误");
		type(l, R.id.et_password, "newpw99");
		click(l, R.id.rl_regist, "登录成功");
	}

	@Test
	public void changeEmail() {
		login("U1001", "1");
		MemberActivity m = open(memberTab(), R.id.iv_roundImageView, MemberActivity.class);
		EmailUpdateActivity e = open(m, R.id.rl_email, EmailUpdateActivity.class);
		type(e, R.id.et_phone, "zs@new.example");
		e.findViewById(R.id.tv_code).performClick();
		// Backend.code gives the code issued for that address; it is non-null once the app's
		// request has arrived.
		waitUntil("the code", () -> Backend.code("zs@new.example") != null);
		// Always differs from the issued code: "111111" if the code happens to be "000000", else
		// "000000".
		type(e, R.id.et_code, "000000".equals(Backend.code("zs@new.example")) ? "111111" : "000000");
		click(e, R.id.tv_email_change_sure, "验证码错误");
		type(e, R.id.et_code, Backend.code("zs@new.example"));
		click(e, R.id.tv_email_change_sure, "修改成功");
		MemberActivity again = start(MemberActivity.class, null);
		waitUntil("the new address", () -> shows(again, "zs@new.example"));
	}

	@Test
	public void messages() {
		login("U1001", "1");
		MainActivity a = memberTab();
		waitUntil("the badge", () -> text(a, R.id.tv_red_dot).equals("2"));
		MessageActivity m = open(a, R.id.iv_right, MessageActivity.class);
		ListView lv = m.findViewById(R.id.lv_message);
		// The seed holds 3 messages for U1001.
		waitUntil("the list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		assertTrue(shows(m, "[未读] 人气榜更新"));
		// performItemClick needs a row view, so one is built from the adapter. Position 1, the
		// second message, must open the star page for "P003".
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertEquals("P003", started(m, PersonActivity.class).getStringExtra("personid"));
		// Reading it lowers the badge from 2 to 1. The "receivingNotification" broadcast is sent
		// every 300 ms as the trigger for the main screen to read its count again.
		eventually("the badge lowered", () -> text(a, R.id.tv_red_dot).equals("1"), () -> m.sendBroadcast(new Intent("receivingNotification")));

		m.findViewById(R.id.tv_right_01).performClick();
		// After tv_right_01 the list must be empty, and then the whole badge container must become
		// GONE.
		waitUntil("the list emptied", () -> lv.getAdapter().getCount() == 0);
		eventually("no badge", () -> view(a, R.id.rl_red_dot).getVisibility() == View.GONE, () -> m.sendBroadcast(new Intent("receivingNotification")));
	}

	@Test
	public void feedback() {
		login("U1001", "1");
		FanKuiActivity f = open(memberTab(), R.id.rl_fankui, FanKuiActivity.class);
		waitUntil("the earlier feedback", () -> shows(f, "希望增加网剧榜单的筛选。") && shows(f, "回复：感谢建议"));
		type(f, R.id.et_fankui, "   ");
		// Only spaces count as empty, so the input is trimmed before the check.
		click(f, R.id.tv_right_01, "提交的内容不能为空");
		type(f, R.id.et_fankui, "加一个夜间模式&主题");
		f.findViewById(R.id.tv_right_01).performClick();
		// One seeded entry plus the new one makes 2, and the text must come back exactly, "&"
		// included.
		waitUntil("both listed", () -> ((ListView) f.findViewById(R.id.lv_opinion)).getAdapter().getCount() == 2
				&& shows(f, "加一个夜间模式&主题"));
	}

	@Test
	public void vip() {
		login("U1001", "1");
		MainActivity a = memberTab();
		VipActivity v = open(a, R.id.rl_vip, VipActivity.class);
		// Level name, user name and message badge "2" all come from the server's answer for U1001.
		waitUntil("the level", () -> shows(v, "zhangsan") && shows(v, "普通会员") && text(v, R.id.tv_red_dot).equals("2"));
		click(v, R.id.rl_vipupdate, "待开通");
		VipDetailActivity d = open(v, R.id.rl_vipfuli, VipDetailActivity.class);
		waitUntil("the levels", () -> shows(d, "普通会员") && shows(d, "高级会员") && shows(d, "VIP会员") && shows(d, "全部功能不限次数"));

		// No new login follows, so the raised level seen below must come from a fresh server read
		// when VipActivity opens, not from stored login data.
		Backend.setLevel("U1001", 3);
		VipActivity w = open(a, R.id.rl_vip, VipActivity.class);
		waitUntil("the raised level", () -> shows(w, "VIP会员"));
	}

	@Test
	public void infoPages() {
		login("U1001", "1");
		MainActivity a = memberTab();
		// On the Member tab, rl_vipfuli opens AboutAsActivity.
		AboutAsActivity about = open(a, R.id.rl_vipfuli, AboutAsActivity.class);
		waitUntil("about us", () -> shows(about, "010-12345678") && shows(about, "北京市朝阳区光华路1号") && shows(about, "选角推荐"));
		waitUntil("the version", () -> shows(a, "1.0"));
		BanBenActivity b = open(a, R.id.rl_version, BanBenActivity.class);
		// Checked without waiting, so this text must be in place as soon as setup returns.
		assertTrue(shows(b, "1.0版本：榜单、发现、选角、经纪公司全部上线。"));
		assertTrue(shows(open(a, R.id.tv_privacy_policy, PolicyActivity.class), "不会向第三方出售您的个人信息"));
		assertTrue(shows(open(a, R.id.tv_service_provision, ProvisionActivity.class), "平台数据仅供参考"));
	}

	@Test
	public void push() {
		login("U1001", "1");
		// The controller is kept here so the main screen can later be driven to destroy.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.rb_member).performClick();
		waitUntil("the tab", () -> view(c.get(), R.id.tv_red_dot) != null);
		TextView badge = view(c.get(), R.id.tv_red_dot);
		waitUntil("the badge", () -> badge.getText().toString().equals("2"));
		// Clearing the badge makes the later "2" prove that a refresh happened.
		badge.setText("");
		Application app = c.get().getApplication();
		app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.ALERT", "新消息"));
		waitUntil("the badge refreshed", () -> badge.getText().toString().equals("2"));

		Intent open = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"_type\":\"person\",\"_target\":\"P001\"}");
		app.sendBroadcast(open);
		// An always-true condition just idles the main looper once, so the broadcast gets
		// delivered.
		waitUntil("the broadcast", () -> true);
		assertNull("the app runs: nothing opens", shadowOf(app).getNextStartedActivity());
		// Once the main screen is gone, opening the same notification records two starts. The
		// first read is PersonActivity with "_target" as personid, the second is MainActivity.
		c.pause().stop().destroy();
		app.sendBroadcast(open);
		waitUntil("the broadcast", () -> true);
		Intent top = shadowOf(app).getNextStartedActivity(), below = shadowOf(app).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), top.getComponent().getClassName());
		assertEquals("P001", top.getStringExtra("personid"));
		assertEquals(MainActivity.class.getName(), below.getComponent().getClassName());
		// Without the JSON extra, only the home screen starts.
		app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "新消息"));
		waitUntil("the broadcast", () -> true);
		assertEquals("no extras: the home screen", MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Waits for the condition, redoing the app's own re-read now and then. */
	static void eventually(String what, BooleanSupplier cond, Runnable reread) {
		// Held in an array so the lambda can move the next re-read time. The first re-read comes
		// after about 300 ms, then one every 300 ms, still within waitUntil's 15 s.
		long[] next = {System.currentTimeMillis() + 300};
		waitUntil(what, () -> {
			if (cond.getAsBoolean()) return true;
			if (System.currentTimeMillis() > next[0]) { reread.run(); next[0] = System.currentTimeMillis() + 300; }
			return false;
		});
	}
}
