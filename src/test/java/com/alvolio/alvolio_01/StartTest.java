/*
 * Checks the app's startup from end to end. The application object must be the app's own class,
 * and the launcher's bottom bar must hold six tabs with the expected labels and show the home
 * feed. A tap on the rank entry then opens the rank screen, and once its footer is visible, a tap
 * there sends a guest to the login screen.
 */
package com.alvolio.alvolio_01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.bangdan.QianLiBangActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;

/** The program's start: the application, the launcher with its tabs, and a guest sent to log in. */
public class StartTest extends JobTest {

	@Test
	public void launcherShowsTabsAndSendsGuestToLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AlvoLioApplication);
		MainActivity main = start(MainActivity.class, null);
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.rg_main);
		assertEquals(6, bar.getChildCount());
		for (String tab : new String[] { "首页", "关注", "选角", "我的", "榜单", "发现" }) assertTrue(tab, shows(main, tab));
		waitUntil("the home feed", () -> shows(main, "最新推荐"));

		main.findViewById(R.id.tv_qianli).performClick();
		// Robolectric records started intents without launching them, so each screen is started by
		// hand with the intent that started() returns.
		QianLiBangActivity rank = start(QianLiBangActivity.class, started(main, QianLiBangActivity.class));
		View footer = rank.findViewById(R.id.tv_footer);
		waitUntil("the login footer", () -> footer.getVisibility() == View.VISIBLE);
		((View) footer.getParent()).performClick();
		Intent login = started(rank, LoginOneActivity.class);
		start(LoginOneActivity.class, login);
	}
}
