package com.alvolio.alvolio_01;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.bean.UserPermission;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;

import backend.Backend;

/** Base of the job tests: the backend stand-in runs, each test starts from its seed. Conscrypt stays out: the JDK's TLS serves the stand-in and the app. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class JobTest {

	/**
	 * Started once per test class; resetBackend below restores the data before each test.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@Before
	public void resetBackend() throws Exception {
		// Every test starts from the same seeded data, so a write from an earlier test (a new
		// password, a follow, a like) never leaks into the next.
		Backend.reset();
	}

	/** Runs the main looper until the condition holds (server answers arrive on it). */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// Wall-clock deadline of 15 s, since answers come from a real thread and not from
		// Robolectric's paused clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Queued main-looper tasks run only on idle(), and server answers are delivered there.
			// Without it the condition would never change.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// The condition is checked before the deadline, so a condition that turns true on the
			// last round still passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** A finger's tap on the middle of the view, sent to its window as touches. */
	public static void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Centre in window coordinates. For example, a 200×60 view at (40,100) is tapped at
		// (140,130).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Sent to the root so the window's own hit testing finds the target, as with a finger.
		// performClick would skip the touch path.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// UP 50 ms after DOWN stays well short of a long press, so it counts as a tap.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The click itself is posted on UP, so it runs only on this idle().
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The controllers of the activities that start() built. */
	static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// The activity is the key so back() can find its controller. Activities built any other
		// way are not in the map.
		controllers.put(c.setup().get(), c);
		return c.get();
	}

	/** The user comes back to the activity from another screen. */
	static void back(Activity a) {
		// Fails with a NullPointerException for an activity that start() did not build. The steps
		// run in the order a return from another screen brings.
		controllers.get(a).pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible TextViews below the view. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden or GONE view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	public static boolean shows(Activity a, String text) {
		// Substring match: "关注" is also found inside "已关注".
		for (String t : texts(a.getWindow().getDecorView())) if (t.contains(text)) return true;
		return false;
	}

	/** Stores a login the way LoginOneActivity does once the server accepted it, with the user's permissions. */
	public static void login(String uid) {
		AlvoLioApplication app = AlvoLioApplication.getInstance();
		List<Map<String, UserPermission>> got = new ArrayList<>();
		AlvoLioApplication.getUserPermissions(uid, new LoginOneActivity.OnGetUserLevelCallback() {
			public void onSuccess(Map<String, UserPermission> m, String json) {
				// Stored as the app stores it, so code that reads the "permissions" preference
				// later sees the same JSON.
				SharedPreferencesUtil.saveStringData(app, "permissions", json);
				got.add(m);
			}
			public void onFail(String res) { fail(res); }
		});
		// The callback arrives on the main looper. onFail fails the test instead of leaving it to
		// time out.
		waitUntil("permissions", () -> !got.isEmpty());
		AlvoLioApplication.permissionMap = got.get(0);
		login(uid, "1");
	}

	/** Stores the user id and login flag as LoginOneActivity does. */
	public static void login(String uid, String flag) {
		AlvoLioApplication app = AlvoLioApplication.getInstance();
		app.userid = uid;
		app.loginFlag = flag;
		// Set both in the fields and in the preferences, so the app finds the login whichever one
		// it reads.
		SharedPreferencesUtil.saveStringData(app, "userid", uid);
		SharedPreferencesUtil.saveStringData(app, "loginFlag", flag);
	}

	/** The next activity the app started, checked for its class. */
	public static Intent started(Activity from, Class<?> cls) {
		// getNextStartedActivity consumes the intent, so a second call returns the next one or
		// null.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + cls.getSimpleName() + " started, got " + i, i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
		return i;
	}
}
