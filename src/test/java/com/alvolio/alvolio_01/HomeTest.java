/*
 * Robolectric tests for the home feed, the ranking screens, sharing and search. Ranking lists are
 * mostly read through their adapters. col pulls a public field from each item by reflection, and
 * assertDescending compares those values as numbers. fromHome clicks a header entry on
 * MainActivity and starts the screen that click requested. idle and click advance the main looper,
 * so delayed posts and animations finish before the next check. Guests and logged-in users take
 * different paths: guests get a login prompt in place of load-more, and share and follow send them
 * to the login screen.
 */
package com.alvolio.alvolio_01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.bangdan.FenXiangActivity;
import com.alvolio.alvolio_01.activity.bangdan.HelpActivity;
import com.alvolio.alvolio_01.activity.bangdan.QianLiBangActivity;
import com.alvolio.alvolio_01.activity.bangdan.RenQIBangActivity;
import com.alvolio.alvolio_01.activity.bangdan.SearchActivity;
import com.alvolio.alvolio_01.activity.bangdan.VoiceSearchActivity;
import com.alvolio.alvolio_01.activity.bangdan.XiAiBangActivity;
import com.alvolio.alvolio_01.activity.bangdan.ZuoPinBangActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.fragment.bangdan.FilmFragment;
import com.alvolio.alvolio_01.fragment.bangdan.MedialFragment;
import com.alvolio.alvolio_01.fragment.bangdan.RenQiFragment;
import com.alvolio.alvolio_01.fragment.bangdan.VideoFragment;
import com.youth.banner.Banner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J9–J15: the home feed, the rankings, sharing and search. A tall screen keeps every row of a page on it. */
@Config(qualifiers = "w400dp-h4000dp")
public class HomeTest extends JobTest {

	@Test
	public void j9_homeShowsBannersAndRecommendations() {
		MainActivity a = start(MainActivity.class, null);
		waitUntil("the recommendation rows", () -> shows(a, "新人入库") && shows(a, "最新推荐"));
		// find only walks visible views. The count check means every adapter item has a laid-out
		// cell.
		GridView g = (GridView) find(a.findViewById(R.id.lv_fragment_home), v -> v.getId() == R.id.gv_xuanjiao_recommend);
		assertTrue(g.getAdapter().getCount() > 4 && g.getChildCount() == g.getAdapter().getCount()); // every star, in rows of 4
		Banner b = a.findViewById(R.id.banner_home);
		assertEquals(3, b.getAdapter().getCount());
		b.getChildAt(0).performClick(); // banner 1 names a star
		assertEquals("P001", started(a, PersonActivity.class).getStringExtra("personid"));
		// find returns the first visible round image in depth-first order.
		find(a.findViewById(R.id.lv_fragment_home), v -> v.getId() == R.id.iv_roundImageView).performClick();
		assertEquals("P004", started(a, PersonActivity.class).getStringExtra("personid")); // the best rated leads
	}

	@Test
	public void j10_popularityRankingWithFilters_guestSeesOnePage() {
		// Opened as a guest, so only the first page of 10 is shown.
		Activity a = fromHome(R.id.tv_renqi, RenQIBangActivity.class);
		ListView lv = a.findViewById(R.id.lv_bangdan_renqi);
		waitUntil("page 1", () -> col(lv, "_CName").size() == 10);
		assertEquals("唐语桐", col(lv, "_CName").get(0)); // 30 days: the biggest rise leads
		// _SR values are compared as numbers after any percent sign is dropped.
		assertDescending(col(lv, "_SR"));
		assertTrue(shows(a, "登录后查看更多"));
		assertNull(textView(a, "查看更多")); // no load-more for a guest

		// click idles a second after each tap, so each filter's reload finishes before the next
		// check.
		click(a, R.id.rb_bannian);
		waitUntil("half a year", () -> col(lv, "_CName").size() == 10 && col(lv, "_CName").get(0).equals("韩星宇"));
		click(a, R.id.tv_fen);
		waitUntil("by rating", () -> col(lv, "_CName").size() == 10 && col(lv, "_CName").get(0).equals("赵一鸣"));
		assertDescending(col(lv, "_rating"));
		click(a, R.id.ll_nannv);
		click(a, R.id.tv_women);
		waitUntil("women", () -> col(lv, "_CName").size() == 8);
		// A TreeSet of the gender column drops duplicates, so the string is [女] only when every
		// row has that value.
		assertEquals("[女]", new TreeSet<>(col(lv, "_Gender")).toString());
		assertDescending(col(lv, "_rating"));
	}

	@Test
	public void j10_loggedInUserLoadsTheNextPage_andTheBangDanTabRanksToo() {
		login("U1001", "1");
		Activity a = start(RenQIBangActivity.class, null);
		ListView lv = a.findViewById(R.id.lv_bangdan_renqi);
		waitUntil("page 1", () -> col(lv, "_CName").size() == 10);
		assertFalse(shows(a, "登录后查看更多"));
		// Load-more adds 5 rows (10 to 15). A second press only shows the end toast, and the
		// button stays.
		textView(a, "查看更多").performClick();
		waitUntil("page 2", () -> col(lv, "_CName").size() == 15);
		textView(a, "查看更多").performClick();
		waitUntil("the end", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(textView(a, "查看更多"));

		MainActivity m = start(MainActivity.class, null);
		m.findViewById(R.id.rb_bangdan).performClick();
		// The looper is idled so the tab's fragments attach before frag searches for
		// RenQiFragment.
		idle(1000);
		ListView tab = frag(m, RenQiFragment.class).findViewById(R.id.lv_bangdan_renqi);
		waitUntil("the BangDan tab's list", () -> col(tab, "_CName").size() == 10);
		// The tab's 10 rows must match the first 10 rows of the activity's list.
		assertEquals(col(lv, "_CName").subList(0, 10), col(tab, "_CName"));
		// The click passes position 1 with a null view; the started profile's name is then
		// checked.
		tab.performItemClick(null, 1, 1);
		assertEquals("唐语桐", started(m, PersonActivity.class).getStringExtra("personname"));
	}

	@Test
	public void j11_worksRankings() {
		FragmentActivity a = fromHome(R.id.tv_zuopin, ZuoPinBangActivity.class);
		// The rankings are fragments here, so the looper is idled before frag reads the TV page.
		idle(1000);
		View tv = frag(a, MedialFragment.class);
		ListView lv = tv.findViewById(R.id.lv_bangdan_medial);
		waitUntil("the TV ranking", () -> col(lv, "_CName").size() == 10);
		assertEquals("林晓雨", col(lv, "_CName").get(0));
		assertDescending(col(lv, "_rating"));
		assertTrue(shows(a, "登录后查看更多"));
		tv.findViewById(R.id.ll_nannv).performClick();
		tv.findViewById(R.id.tv_women).performClick();
		waitUntil("women on TV", () -> col(lv, "_CName").size() == 7);
		assertEquals("[女]", new TreeSet<>(col(lv, "_Gender")).toString());

		// After the sub-tab switch, frag finds the page either at the top level or as a child
		// fragment.
		click(a, R.id.rb_video);
		ListView web = frag(a, VideoFragment.class).findViewById(R.id.lv_bangdan_video);
		waitUntil("the web ranking", () -> col(web, "_CName").size() == 7);
		assertEquals("韩星宇", col(web, "_CName").get(0));

		click(a, R.id.rb_film);
		View film = frag(a, FilmFragment.class);
		ListView fl = film.findViewById(R.id.lv_bangdan_film);
		waitUntil("films of the last two years", () -> col(fl, "_CName").size() == 7);
		assertFalse(col(fl, "_CName").contains("赵一鸣")); // his film is older
		// rb_quanbu drops the two-year limit, raising the rows from 7 to 9.
		film.findViewById(R.id.rb_quanbu).performClick();
		waitUntil("all films", () -> col(fl, "_CName").size() == 9);
		assertEquals("赵一鸣", col(fl, "_CName").get(1));
		assertDescending(col(fl, "_rating"));
	}

	@Test
	public void j12_mostLikedRanking_aLikeMovesAStar() {
		Activity a = fromHome(R.id.tv_xiai, XiAiBangActivity.class);
		ListView lv = a.findViewById(R.id.lv_bangdan_renqi);
		waitUntil("the most-liked ranking", () -> col(lv, "_CName").size() == 10);
		assertEquals("赵一鸣", col(lv, "_CName").get(0));
		assertDescending(col(lv, "_likecount"));
		assertTrue(shows(a, "登录后查看更多"));

		for (String u : new String[]{"U1002", "U2001", "U1001"}) like(u, "P012"); // 程逸飞 58 -> 61, past 苏若溪 60
		// A fresh screen fetches the ranking again after the likes. like logs in each user, and
		// the last is U1001, so load-more is available here.
		Activity b = start(XiAiBangActivity.class, null);
		ListView l2 = b.findViewById(R.id.lv_bangdan_renqi);
		waitUntil("page 1", () -> col(l2, "_CName").size() == 10);
		textView(b, "查看更多").performClick();
		waitUntil("page 2", () -> col(l2, "_CName").size() == 15);
		List<String> names = col(l2, "_CName");
		// The row for the liked star must show 61 and sit above the star with 60.
		assertEquals("61", col(l2, "_likecount").get(names.indexOf("程逸飞")));
		assertTrue(names.indexOf("程逸飞") < names.indexOf("苏若溪"));
	}

	@Test
	public void j13_potentialRankingByGenderAndAge() {
		Activity a = fromHome(R.id.tv_qianli, QianLiBangActivity.class);
		ListView lv = a.findViewById(R.id.lv_list_qianli);
		waitUntil("the potential ranking", () -> col(lv, "_CName").size() == 10);
		assertEquals("韩星宇", col(lv, "_CName").get(0));
		assertDescending(col(lv, "_QLIndex"));
		a.findViewById(R.id.tv_women).performClick();
		waitUntil("women", () -> col(lv, "_CName").size() == 8);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rb_1_).getVisibility()); // 25岁以下 only for women
		a.findViewById(R.id.rb_1_).performClick();
		waitUntil("women up to 25", () -> col(lv, "_CName").size() < 8);
		// age counts whole years only, so a birthday 25 years and 11 months ago still passes as
		// 25.
		for (String b : col(lv, "_Birthday")) assertTrue(b, age(b) <= 25);
		assertEquals("[女]", new TreeSet<>(col(lv, "_Gender")).toString());
		a.findViewById(R.id.tv_man).performClick();
		waitUntil("men", () -> col(lv, "_CName").size() == 7);
		a.findViewById(R.id.rb_3).performClick();
		waitUntil("men over 30", () -> col(lv, "_CName").size() < 7);
		assertEquals("[男]", new TreeSet<>(col(lv, "_Gender")).toString());
		for (String b : col(lv, "_Birthday")) assertTrue(b, age(b) > 30);
		a.findViewById(R.id.iv_right).performClick(); // a guest must log in to share
		started(a, LoginOneActivity.class);
		login("U1001", "1");
		// After the login, the test returns to the ranking. Clearing the gender filter restores 10
		// rows, and load-more now works.
		back(a);
		a.findViewById(R.id.tv_man_women).performClick();
		waitUntil("all again", () -> col(lv, "_CName").size() == 10);
		textView(a, "查看更多").performClick();
		waitUntil("page 2 after the login", () -> col(lv, "_CName").size() == 15);
	}

	@Test
	public void j13_j14_loggedInUserPagesThePotentialRankingAndSharesItsGender() {
		login("U1001", "1");
		QianLiBangActivity a = fromHome(R.id.tv_qianli, QianLiBangActivity.class);
		ListView lv = a.findViewById(R.id.lv_list_qianli);
		waitUntil("page 1", () -> col(lv, "_CName").size() == 10);
		textView(a, "查看更多").performClick();
		waitUntil("page 2", () -> col(lv, "_CName").size() == 15);
		assertNotNull(textView(a, "查看更多"));
		a.findViewById(R.id.tv_man).performClick();
		waitUntil("men", () -> col(lv, "_CName").size() == 7);
		// Logged in, share opens FenXiangActivity. The link it logs carries the men filter as
		// gender=male.
		a.findViewById(R.id.iv_right).performClick();
		Activity f = start(FenXiangActivity.class, started(a, FenXiangActivity.class));
		f.findViewById(R.id.iv_weixin).performClick();
		// A short idle lets the share call write its log before shared reads the last entry.
		idle(100);
		String url = shared();
		assertTrue(url, url.contains("gender=male"));
	}

	@Test
	public void j14_shareARankingWithItsFiltersAndReadTheHelp() throws Exception {
		login("U1001", "1");
		Activity a = start(RenQIBangActivity.class, null);
		ListView lv = a.findViewById(R.id.lv_bangdan_renqi);
		waitUntil("page 1", () -> col(lv, "_CName").size() == 10);
		click(a, R.id.ll_nannv);
		click(a, R.id.tv_women);
		click(a, R.id.tv_fen);
		a.findViewById(R.id.iv_share).performClick();
		waitUntil("the share screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		Activity f = start(FenXiangActivity.class, started(a, FenXiangActivity.class));
		f.findViewById(R.id.iv_weixin).performClick();
		idle(100);
		assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
		String url = shared();
		// The shared link keeps all three choices in its query: the 30-day period, female and
		// rating order.
		assertTrue(url, url.startsWith("https://server.example/listrenqi.aspx?type=30&gender=female&orderby=rating"));
		// read fetches the shared page. Its order must match the filtered ranking.
		String page = read(url);
		assertTrue(page.indexOf("苏若溪") > 0 && page.indexOf("苏若溪") < page.indexOf("林晓雨") && !page.contains("赵一鸣"));

		f.findViewById(R.id.iv_help).performClick();
		Activity h = start(HelpActivity.class, started(f, HelpActivity.class));
		waitUntil("the help text", () -> shows(h, "人气榜按人气涨幅或分值排序"));
	}

	@Test
	public void j15_searchHistoryAndFollowFromAResult() {
		login("U1001", "1");
		Activity a = fromHome(R.id.rl_search, SearchActivity.class);
		GridView hot = a.findViewById(R.id.gv_hot_search);
		// The hot list has 8 cells, and tapping the first opens that star's profile.
		waitUntil("the hot list", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 8);
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		assertEquals("赵一鸣", started(a, PersonActivity.class).getStringExtra("personname"));
		EditText et = a.findViewById(R.id.et_search);
		ListView res = a.findViewById(R.id.lv_search_result);
		// Setting the text runs the search without any button press.
		et.setText("若");
		waitUntil("the stars found", () -> col(res, "_CName").equals(Arrays.asList("苏若溪")));
		find(res, v -> v.getId() == R.id.iv_guanzhu).performClick();
		// Following from a result flips its _flag from no to yes.
		waitUntil("the follow", () -> "yes".equals(col(res, "_flag").get(0)));
		et.setText("无此人");
		waitUntil("no star", () -> a.findViewById(R.id.ll_no_start).getVisibility() == View.VISIBLE);

		Activity b = start(SearchActivity.class, null); // the history and the follow read back
		ListView his = b.findViewById(R.id.lv_search_history);
		// Both the typed text and the tapped hot star were saved, newest first.
		waitUntil("the history", () -> col(his, "_personname").equals(Arrays.asList("若", "赵一鸣")));
		// Clearing the history empties its adapter. The next search then becomes the only entry,
		// as the third screen shows.
		b.findViewById(R.id.tv_remove_all).performClick();
		waitUntil("the cleared history", () -> his.getAdapter().getCount() == 0);
		((EditText) b.findViewById(R.id.et_search)).setText("苏若溪");
		ListView res2 = b.findViewById(R.id.lv_search_result);
		waitUntil("the followed star", () -> col(res2, "_flag").equals(Arrays.asList("yes")));
		find(res2, v -> v.getId() == R.id.iv_guanzhu).performClick();
		waitUntil("the unfollow", () -> "no".equals(col(res2, "_flag").get(0)));

		Activity c = start(SearchActivity.class, null);
		ListView his3 = c.findViewById(R.id.lv_search_history);
		waitUntil("the new history", () -> col(his3, "_personname").equals(Arrays.asList("苏若溪")));
		((EditText) c.findViewById(R.id.et_search)).setText("苏");
		ListView res3 = c.findViewById(R.id.lv_search_result);
		waitUntil("the unfollowed star", () -> col(res3, "_flag").equals(Arrays.asList("no")));
	}

	@Test
	public void j15_guestSearchSavesNothingAndFollowAsksToLogIn() {
		// As a guest, following from a result starts the login screen with isLoginUtils set to 1.
		Activity a = start(SearchActivity.class, null);
		((EditText) a.findViewById(R.id.et_search)).setText("陈");
		ListView res = a.findViewById(R.id.lv_search_result);
		waitUntil("the stars found", () -> col(res, "_CName").equals(Arrays.asList("陈子墨")));
		find(res, v -> v.getId() == R.id.iv_guanzhu).performClick();
		assertEquals("1", started(a, LoginOneActivity.class).getStringExtra("isLoginUtils"));
		a.findViewById(R.id.iv_voice_search).performClick(); // the recognizer hears stubs/voice.properties
		Intent voice = started(a, VoiceSearchActivity.class);
		VoiceSearchActivity vs = start(VoiceSearchActivity.class, voice);
		waitUntil("the recognized text", vs::isFinishing);
		// The voice screen finishes with a result, which is handed back to the search activity by
		// hand. That fills the search box and runs the search.
		shadowOf(a).receiveResult(voice, shadowOf(vs).getResultCode(), shadowOf(vs).getResultIntent());
		assertEquals("林晓雨", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
		waitUntil("the star said", () -> col(res, "_CName").equals(Arrays.asList("林晓雨")));
		login("U1001", "1");
		Activity b = start(SearchActivity.class, null);
		waitUntil("the hot list", () -> ((GridView) b.findViewById(R.id.gv_hot_search)).getAdapter() != null);
		ListAdapter h = ((ListView) b.findViewById(R.id.lv_search_history)).getAdapter();
		// Guest searches are not stored, so after login the history adapter is absent or empty.
		assertTrue(h == null || h.getCount() == 0);
	}

	// ------------------------------------------------------------------ helpers

	/** Gives a like on the star page as that user. */
	static void like(String user, String personid) {
		// Each call logs that user in first, so the session ends as the last user who liked.
		login(user, "1");
		start(PersonActivity.class, new Intent().putExtra("personid", personid)).findViewById(R.id.ll_like).performClick();
		waitUntil("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	static View frag(FragmentActivity a, Class<?> cls) {
		// Searches the top-level fragments and one level of their children, returning the first
		// match's view. It fails the test rather than returning null.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) return f.getView();
			for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return c.getView();
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	static int age(String birthday) {
		// Takes the first 10 characters and swaps / for -, so 1999/05/01 parses as 1999-05-01. The
		// value must begin with a full date in that form.
		return Period.between(LocalDate.parse(birthday.substring(0, 10).replace('/', '-')), LocalDate.now()).getYears();
	}

	/** The link of the last share the ShareSDK stand-in logged. */
	static String shared() {
		// Reads the newest log entry under the ShareSDK tag and cuts out the text between url= and
		// the later " image=". An empty log fails on the index.
		List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("ShareSDK");
		String m = l.get(l.size() - 1).msg;
		return m.substring(m.indexOf("url=") + 4, m.indexOf(" image="));
	}

	static String read(String url) throws Exception {
		// Unlike get in FollowFindTest, the URL is opened as given, with no re-encoding.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** Clicks a Home header entry and starts the screen it opens. */
	static <T extends Activity> T fromHome(int entry, Class<T> cls) {
		MainActivity m = start(MainActivity.class, null);
		m.findViewById(entry).performClick();
		// The screen is started from the intent MainActivity requested, so it gets the extras the
		// click set.
		return start(cls, started(m, cls));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idles a second after the tap, so the reload a filter triggers can finish.
		idle(1000);
	}

	/** Lets animations and delayed posts run. */
	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs everything posted up to that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A field of each row the list shows, in order. */
	static List<String> col(ListView lv, String field) {
		List<String> out = new ArrayList<>();
		ListAdapter ad = lv.getAdapter();
		// Walks the adapter rather than the visible children, so rows off screen count too. A
		// missing adapter gives an empty list, null items are skipped, and the field must be
		// public for getField to find it.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			try {
				if (o != null) out.add(String.valueOf(o.getClass().getField(field).get(o)));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return out;
	}

	static void assertDescending(List<String> l) {
		// Neighbours are compared as doubles after % is removed, so 12.5% and 12.5 compare alike.
		// Equal neighbours pass.
		for (int i = 1; i < l.size(); i++)
			assertTrue(l.toString(), Double.parseDouble(l.get(i - 1).replace("%", "")) >= Double.parseDouble(l.get(i).replace("%", "")));
	}

	static TextView textView(Activity a, String text) {
		// Needs an exact text match and returns null when no visible TextView shows it.
		return (TextView) find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
	}

	/** The first shown view below v that matches. */
	static View find(View v, Predicate<View> p) {
		// A view that is not VISIBLE ends the search in its branch, so nothing inside a hidden
		// parent is found. The first visible match in depth-first order wins.
		if (v.getVisibility() != View.VISIBLE || p.test(v)) return v.getVisibility() == View.VISIBLE ? v : null;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), p);
			if (f != null) return f;
		}
		return null;
	}
}
