/*
 * Robolectric tests that drive the account screens by filling fields and clicking views, then
 * check saved preferences, toasts and started activities. Small helpers wrap the repeated steps:
 * submitting the login form, requesting and typing a verification code, confirming a picker and
 * waiting for a toast. Validation messages are read right after a click, while results that depend
 * on a reply go through waitUntil. Login state is kept in shared preferences, so the tests read it
 * back through pref.
 */
package com.alvolio.alvolio_01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.login.BindPhoneActivity;
import com.alvolio.alvolio_01.activity.login.ForGetPassword;
import com.alvolio.alvolio_01.activity.login.GuanZhuActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.login.RegisterActivity;
import com.alvolio.alvolio_01.activity.member.VipActivity;
import com.alvolio.alvolio_01.bean.RecommendGuanZhu;
import com.alvolio.alvolio_01.fragment.GuanZhuFragment;
import com.alvolio.alvolio_01.fragment.MemberFragment;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.widgets.UpgradeProgressDialog;

import backend.Backend;

/** Jobs J1–J8: log in, agency and WeChat log in, register, reset password, pick stars, log out, upgrade. */
public class AccountTest extends JobTest {

	/**
	 * Absent keys come back as "", so a logged-out state compares equal to the empty string.
	 */
	static String pref(String key) {
		return SharedPreferencesUtil.getStringData(AlvoLioApplication.getInstance(), key, "");
	}

	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the field and confirms the picker that opens. */
	static void pick(Activity a, int id) {
		// The picker is expected to be the latest dialog and to hold a tv_confirm view; it is
		// confirmed without choosing an entry.
		a.findViewById(id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
	}

	/** Login screen filled and submitted; returns it. */
	static LoginOneActivity logIn(String name, String password) {
		LoginOneActivity a = start(LoginOneActivity.class, null);
		fill(a, R.id.et_name, name);
		fill(a, R.id.et_password, password);
		// rl_regist is the view clicked to submit this login form.
		a.findViewById(R.id.rl_regist).performClick();
		return a;
	}

	static void waitToast(String text) {
		// Only the latest toast counts, so an earlier toast with the same text does not satisfy
		// the wait once a newer one has appeared.
		waitUntil(text, () -> text.equals(toast()));
	}

	/** Asks the stand-in for a code through the screen's button and types it in. */
	static String code(Activity a, String phone) {
		fill(a, R.id.et_phone, phone);
		a.findViewById(R.id.tv_code).performClick();
		// The code only exists after the button requests it, so it is polled for; the same phone's
		// code is then read again to fill the field and to return.
		waitUntil("the code", () -> Backend.code(phone) != null);
		fill(a, R.id.et_code, Backend.code(phone));
		return Backend.code(phone);
	}

	@Test
	public void j1LogIn() {
		LoginOneActivity a = logIn("zhangsan", "abc123");
		// The login reply arrives asynchronously, and the stored user id is the sign that it has
		// been handled.
		waitUntil("the login", () -> "U1001".equals(pref("userid")));
		assertEquals("1", pref("loginFlag"));
		assertTrue(pref("permissions").contains("FocusActors"));
		assertEquals("U1001", AlvoLioApplication.getInstance().userid);
		started(a, MainActivity.class);

		// A phone number goes into the same name field as a user name.
		LoginOneActivity b = logIn("13800000002", "lisi2024");
		waitUntil("the phone login", () -> "U1002".equals(pref("userid")));
		started(b, MainActivity.class);
	}

	@Test
	public void j1LogInRefused() {
		// These inputs fail local checks before any request, so the toast is read straight after
		// the click; "abc" is 3 characters, below the 6-character minimum.
		logIn("", "abc123");
		assertEquals("用户名或手机号不能为空", toast());
		logIn("zhangsan", "abc");
		assertEquals("密码只能为6-16位的数字或者字母", toast());
		// A well-formed but wrong password needs the reply, hence waitToast; afterwards no user id
		// may be stored and no activity started.
		LoginOneActivity a = logIn("zhangsan", "abc124");
		waitToast("用户名或密码错误");
		assertEquals("", pref("userid"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void j2AgencyLogIn() {
		LoginOneActivity a = start(LoginOneActivity.class, null);
		((ViewGroup) a.findViewById(R.id.login_toggle)).getChildAt(1).performClick();
		// The second child of login_toggle has just switched the form to agency login. Success
		// stores the agency id, flag 3 and the linked user id.
		fill(a, R.id.et_name, "xingguang");
		fill(a, R.id.et_password, "agency01");
		a.findViewById(R.id.rl_regist).performClick();
		waitUntil("the agency record", () -> "A001".equals(pref("agencyId")));
		assertEquals("3", pref("loginFlag"));
		assertEquals("U2001", pref("userid"));
		started(a, MainActivity.class);

		LoginOneActivity b = start(LoginOneActivity.class, null);
		((ViewGroup) b.findViewById(R.id.login_toggle)).getChildAt(1).performClick();
		fill(b, R.id.et_name, "zhangsan");
		fill(b, R.id.et_password, "abc123");
		b.findViewById(R.id.rl_regist).performClick();
		// An ordinary account's correct credentials are refused in agency mode.
		waitToast("该账号不是经纪公司账号");
	}

	@Test
	public void j3WeChatLogIn() {
		LoginOneActivity a = start(LoginOneActivity.class, null);
		a.findViewById(R.id.rl_wechat_login).performClick();
		// WeChat login opens the bind screen for a result, so the test waits for a for-result
		// intent and then starts that screen itself.
		waitUntil("the bind screen", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent i = started(a, BindPhoneActivity.class);
		BindPhoneActivity b = start(BindPhoneActivity.class, i);
		// mNewOldList is read by reflection as the sign that the position list has loaded, which
		// the tv_position picker needs.
		waitUntil("the positions", () -> ReflectionHelpers.getField(b, "mNewOldList") != null);
		fill(b, R.id.et_phone, "13700000003");
		b.findViewById(R.id.rl_regist).performClick();
		// The empty-code check fires before the gender and position pickers are filled; "000000"
		// then passes the local checks and is refused by the reply.
		assertEquals("验证码不能为空", toast());
		fill(b, R.id.et_code, "000000");
		pick(b, R.id.tv_gender);
		pick(b, R.id.tv_position);
		b.findViewById(R.id.rl_regist).performClick();
		waitToast("验证码错误");
		code(b, "13700000003");
		b.findViewById(R.id.rl_regist).performClick();
		waitUntil("the binding", () -> b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// The bind screen's RESULT_OK is handed to the login screen by hand with the original
		// intent; only then does flag 2 get stored.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		assertEquals("2", pref("loginFlag"));
		String id = pref("userid");
		// Only the U prefix of the new id is checked; the second WeChat login must then bring back
		// the same id.
		assertTrue(id.startsWith("U"));
		started(a, MainActivity.class);

		// the bound account now goes straight in
		LoginOneActivity c = start(LoginOneActivity.class, null);
		c.findViewById(R.id.rl_wechat_login).performClick();
		// A bound account skips the bind screen, and a plain start of MainActivity is expected.
		waitUntil("main", () -> shadowOf(c).peekNextStartedActivity() != null);
		started(c, MainActivity.class);
		assertEquals(id, pref("userid"));
	}

	@Test
	public void j4Register() {
		LoginOneActivity l = start(LoginOneActivity.class, null);
		l.findViewById(R.id.tv_register).performClick();
		// started returns the intent the login screen fired, which is reused to start the register
		// screen.
		RegisterActivity a = start(RegisterActivity.class, started(l, RegisterActivity.class));
		waitUntil("the positions", () -> ReflectionHelpers.getField(a, "mNewOldList") != null);
		code(a, "13700000004");
		fill(a, R.id.et_name, "wangwu");
		fill(a, R.id.et_password, "ww2025");
		pick(a, R.id.tv_gender);
		pick(a, R.id.tv_position);
		a.findViewById(R.id.rl_regist).performClick();
		// A successful registration moves on to the follow picker; the account is then proved by
		// logging in with its name.
		waitUntil("the follow picker", () -> shadowOf(a).peekNextStartedActivity() != null);
		started(a, GuanZhuActivity.class);

		LoginOneActivity b = logIn("wangwu", "ww2025");
		waitUntil("the new account's login", () -> !pref("userid").isEmpty());
		// The new id is not known in advance, so the application field and the stored pref must
		// agree.
		assertEquals(AlvoLioApplication.getInstance().userid, pref("userid"));
		started(b, MainActivity.class);
	}

	@Test
	public void j4RegisterRefused() {
		RegisterActivity a = start(RegisterActivity.class, null);
		waitUntil("the positions", () -> ReflectionHelpers.getField(a, "mNewOldList") != null);
		// A 10-digit phone is refused by both the submit button and the code button, each with its
		// own message.
		fill(a, R.id.et_phone, "1380000001");
		a.findViewById(R.id.rl_regist).performClick();
		assertEquals("手机号格式不对", toast());
		a.findViewById(R.id.tv_code).performClick();
		assertEquals("手机号格式不正确", toast());
		// This phone is already registered, so every local check passes and only the reply refuses
		// it.
		code(a, "13800000001");
		fill(a, R.id.et_name, "zhaoliu");
		fill(a, R.id.et_password, "abc");
		a.findViewById(R.id.rl_regist).performClick();
		assertEquals("密码只能为6-16位的数字或者字母", toast());
		fill(a, R.id.et_password, "abc123");
		pick(a, R.id.tv_gender);
		pick(a, R.id.tv_position);
		a.findViewById(R.id.rl_regist).performClick();
		waitToast("该手机号已注册");
	}

	@Test
	public void j5ResetPassword() {
		LoginOneActivity l = start(LoginOneActivity.class, null);
		l.findViewById(R.id.tv_forget_password).performClick();
		ForGetPassword a = start(ForGetPassword.class, started(l, ForGetPassword.class));
		fill(a, R.id.et_phone, "13800000001");
		// The new password is filled first, so the first submit fails only on the empty code.
		fill(a, R.id.et_new_password, "new2025");
		a.findViewById(R.id.rl_regist).performClick();
		assertEquals("验证码不能为空", toast());
		code(a, "13800000001");
		a.findViewById(R.id.rl_regist).performClick();
		waitToast("密码修改完成");
		started(a, LoginOneActivity.class);

		// The same account must now fail with the old password and succeed with the new one.
		logIn("zhangsan", "abc123");
		waitToast("用户名或密码错误");
		logIn("zhangsan", "new2025");
		waitUntil("the login", () -> "U1001".equals(pref("userid")));
	}

	static View tab(MainActivity m, Class<?> cls) {
		// Searches the attached fragments for one of the given class and returns its view; when
		// none is attached, the AssertionError names the class.
		for (Fragment f : m.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
		throw new AssertionError(cls.getSimpleName() + " not shown");
	}

	@Test
	public void j6PickStars() {
		login("U1002", "1");
		MainActivity m = start(MainActivity.class, null);
		m.findViewById(R.id.rb_guanzhu).performClick();
		// Idling the main looper lets the tab switch commit its fragment before tab looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		tab(m, GuanZhuFragment.class).findViewById(R.id.iv_right).performClick();
		GuanZhuActivity a = start(GuanZhuActivity.class, started(m, GuanZhuActivity.class));
		GridView g = a.findViewById(R.id.gv_recommend_guanzhu);
		// The first batch has 12; selecting all of them exceeds the limit of 10 named in the
		// toast, so saving is refused.
		waitUntil("the first batch", () -> g.getAdapter() != null && g.getAdapter().getCount() == 12);
		a.findViewById(R.id.rl_all_select).performClick();
		a.findViewById(R.id.rl_ok).performClick();
		waitToast("最多关注10位艺人，请升级会员");
		// rl_change loads a batch of 3. Following only the first stays within the limit, and that
		// name must then appear in the main screen's follow list.
		a.findViewById(R.id.rl_change).performClick();
		waitUntil("the next batch", () -> g.getAdapter().getCount() == 3);
		String first = ((RecommendGuanZhu.RecommendGuanZhuItem) g.getAdapter().getItem(0))._personname;
		g.performItemClick(g.getChildAt(0), 0, 0);
		a.findViewById(R.id.rl_ok).performClick();
		waitToast("保存成功");
		MainActivity b = start(MainActivity.class, started(a, MainActivity.class));
		waitUntil("the follow list", () -> shows(b, first));
	}

	@Test
	public void j7LogOut() {
		login("U1001", "1");
		MainActivity m = start(MainActivity.class, null);
		m.findViewById(R.id.rb_member).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View member = tab(m, MemberFragment.class);
		member.findViewById(R.id.rl_vip).performClick();
		// The VIP screen is opened before the first logout so that the second logout can run from
		// it.
		VipActivity v = start(VipActivity.class, started(m, VipActivity.class));
		member.findViewById(R.id.rl_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_alert_sure).performClick();
		assertEquals("", pref("userid"));
		assertEquals("", pref("loginFlag"));
		// The login screen receives exitFromMember "1" when the logout comes from the member tab.
		assertEquals("1", started(m, LoginOneActivity.class).getStringExtra("exitFromMember"));

		// Logs back in so the VIP screen's own exit button has a session to clear.
		login("U1001", "1");
		v.findViewById(R.id.rl_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_alert_sure).performClick();
		assertEquals("", pref("userid"));
		started(v, LoginOneActivity.class);
	}

	@Test
	public void j8Upgrade() throws Exception {
		// Reporting a newer version makes the login screen show an update prompt titled with that
		// version.
		Backend.setVersion("1.1");
		LoginOneActivity a = start(LoginOneActivity.class, null);
		waitUntil("the upgrade prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("检查到新版本 1.1", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button leads to the download dialog, whose dismissal marks the end of the
		// download.
		waitUntil("the download dialog", () -> ShadowDialog.getLatestDialog() instanceof UpgradeProgressDialog);
		Dialog p = ShadowDialog.getLatestDialog();
		waitUntil("the download", () -> !p.isShowing());
		// The install intent is started from the application context, so it is read from the
		// application's shadow.
		Intent install = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file sits in the external files dir, which UpgradeProgressDialog chooses
		// when that dir exists. Its bytes must contain the new version text.
		java.io.File apk = new java.io.File(a.getExternalFilesDir(null), "alvolio.apk");
		assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").contains("1.1"));
	}
}
