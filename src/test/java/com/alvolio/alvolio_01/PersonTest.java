/*
 * Drives the star page for star "P001", its header and its tabbed pages, against the seeded
 * Backend. open starts the page with the id and name extras and waits for a loaded profile. tab
 * clicks a radio button, checks that the ViewPager followed and returns the matching fragment's
 * view. Helpers read adapters (rows, more), search views (find) and read private fields by
 * reflection (field) to count rows, read chart data and press the list footer. Level-gated tabs
 * are checked twice: at the seeded level the tip shows and the content is hidden, and after
 * Backend.setLevel to 2 plus a new login the content loads.
 */
package com.alvolio.alvolio_01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.person.ImageShowerActivity;
import com.alvolio.alvolio_01.activity.person.YuQingDetailActivity;
import com.alvolio.alvolio_01.fragment.person.*;
import com.alvolio.alvolio_01.view.quyutu.AreaChart01_OneYearView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;

import backend.Backend;

/** Jobs J16–J22: the star page, as a star row opens it. */
public class PersonTest extends JobTest {

	/**
	 * Each call builds a new activity, so tests use it to see what a fresh load reads from the
	 * server.
	 */
	static PersonActivity open() {
		Intent i = new Intent(AlvoLioApplication.getInstance(), PersonActivity.class);
		i.putExtra("personid", "P001");
		i.putExtra("personname", "林晓雨");
		PersonActivity a = start(PersonActivity.class, i);
		waitUntil("the profile", () -> shows(a, "北京电影学院"));
		return a;
	}

	/** Selects tab i of the star page and returns its page's view. */
	static View tab(PersonActivity a, int i, Class<? extends Fragment> cls) {
		((RadioGroup) a.findViewById(R.id.rg_person_tab)).getChildAt(i).performClick();
		// Guards that radio button i moves the pager to page i, i.e. that radio order matches page
		// order.
		assertEquals(i, ((ViewPager) a.findViewById(R.id.vp_person)).getCurrentItem());
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
		throw new AssertionError(cls + " not shown");
	}

	static int rows(View v, int list) {
		ListView l = (ListView) v.findViewById(list);
		// Counts data rows only, without headers and footers: 11 entries plus the "查看更多" footer
		// gives 10. With no adapter yet it gives 0, so polls just keep waiting.
		return l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses. A
			// missing field fails the test as an AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) { throw new AssertionError(e); }
	}

	/** Clicks the list's footer, "查看更多". */
	static void more(View v, int list) {
		ListView l = (ListView) v.findViewById(list);
		// The footer is the last adapter position, and its first child is the clickable TextView.
		TextView f = (TextView) ((ViewGroup) l.getAdapter().getView(l.getCount() - 1, null, l)).getChildAt(0);
		assertEquals("查看更多", f.getText().toString());
		f.performClick();
	}

	/** The shown view of that class below v, or null. */
	static <T extends View> T find(View v, Class<T> cls) {
		// Depth-first, first match in child order. isShown also needs every ancestor visible, so a
		// view in a hidden section is passed over.
		if (cls.isInstance(v) && v.isShown()) return cls.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) return t;
		}
		return null;
	}

	@Test
	public void j16_profileShowsStoredFactsRanksAndRadar() {
		PersonActivity a = open();
		for (String t : new String[]{"林晓雨", "星光经纪", "168cm", "1996-03-12", "120", "关注"}) assertTrue(t, shows(a, t));
		// Each rank cell holds the category, a newline and the rank; "-" stands where the star has
		// no movie rank.
		assertEquals("人气\n8", text(a.getWindow().getDecorView(), R.id.tv_renqi_rank));
		assertEquals("电影\n-", text(a.getWindow().getDecorView(), R.id.tv_movie_rank));
		assertEquals("传统媒体\n1", text(a.getWindow().getDecorView(), R.id.tv_chuantong_tank));
		RadarData d = (RadarData) field(a.findViewById(R.id.chart1), "data");
		List<Float> vals = new ArrayList<>();
		for (Entry e : ((com.github.mikephil.charting.data.RadarDataSet) d.dataSets.get(0)).entries) vals.add(e.getVal());
		// Values pair with xVals by position, e.g. 62.5 for "电影" and 80.2 for "媒体曝光".
		assertEquals(List.of(62.5f, 71.0f, 88.1f, 78.9f, 80.2f), vals);
		assertEquals(List.of("电影", "网络视频", "传统媒体", "人气", "媒体曝光"), d.xVals);
	}

	@Test
	public void guestIsSentToLoginForFollowAndLike() {
		PersonActivity a = open();
		a.findViewById(R.id.ll_guanzhu).performClick();
		started(a, LoginOneActivity.class);
		a.findViewById(R.id.ll_like).performClick();
		started(a, LoginOneActivity.class);
		assertTrue(shows(a, "关注") && !shows(a, "已关注") && shows(a, "120"));
	}

	@Test
	public void j17_followAndUnfollow() {
		login("U1001");
		PersonActivity a = open();
		TextView b = (TextView) a.findViewById(R.id.tv_guanzhu);
		// tap sends real touches, so this also runs through any touch handling on the button, not
		// only its click listener.
		tap(b);
		waitUntil("followed", () -> b.getText().toString().equals("已关注"));
		// A second page instance must already show "已关注", so the follow was stored on the server.
		PersonActivity again = open();
		TextView b2 = (TextView) again.findViewById(R.id.tv_guanzhu);
		assertEquals("已关注", b2.getText().toString());
		tap(again.findViewById(R.id.iv_plus));
		waitUntil("unfollowed", () -> b2.getText().toString().equals("关注"));
		assertEquals("关注", ((TextView) open().findViewById(R.id.tv_guanzhu)).getText().toString());
	}

	@Test
	public void j18_likeCountsOncePerDay() {
		login("U1001");
		PersonActivity a = open();
		TextView count = (TextView) a.findViewById(R.id.tv_like_count);
		a.findViewById(R.id.ll_like).performClick();
		// One like raises the seeded 120 to 121.
		waitUntil("the new count", () -> count.getText().toString().equals("121"));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.ll_like).performClick();
		waitUntil("the answer", () -> "今天已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
		// The second like on the same day is refused, and the count read again stays at 121.
		waitUntil("the reload", () -> count.getText().toString().equals("121"));
	}

	@Test
	public void j19_worksByTypeForAllowedLevelOnly() {
		login("U1001");
		View low = tab(open(), 1, PersonZuoPinFragment.class);
		assertEquals(View.VISIBLE, low.findViewById(R.id.tv_tips).getVisibility());
		assertEquals(View.GONE, low.findViewById(R.id.fl_content).getVisibility());

		// login(uid) reads the permissions again into AlvoLioApplication.permissionMap, so it must
		// be repeated after the level changes.
		Backend.setLevel("U1001", 2);
		login("U1001");
		View v = tab(open(), 1, PersonZuoPinFragment.class);
		assertEquals(View.GONE, v.findViewById(R.id.tv_tips).getVisibility());
		// All works: 2 rows; TV filter: 1; film: 0; the potential filter lists "锦绣未央".
		waitUntil("all works", () -> rows(v, R.id.lv_person_zuopin) == 2);
		assertTrue(texts(v).containsAll(List.of("长安月明", "山海谣")));
		v.findViewById(R.id.rb_person_watch).performClick();
		waitUntil("TV works", () -> rows(v, R.id.lv_person_zuopin) == 1);
		assertTrue(texts(v).contains("长安月明"));
		v.findViewById(R.id.rb_person_film).performClick();
		waitUntil("film works", () -> rows(v, R.id.lv_person_zuopin) == 0);
		v.findViewById(R.id.rb_person_qianli).performClick();
		waitUntil("potential works", () -> texts(v).contains("锦绣未央"));
	}

	@Test
	public void j20_popularityPeriodsForAllowedLevelOnly() {
		login("U1001");
		View low = tab(open(), 2, PersonRenQiFragment.class);
		assertEquals(View.VISIBLE, low.findViewById(R.id.tv_tips).getVisibility());
		assertEquals(View.GONE, low.findViewById(R.id.fl_person_renqi).getVisibility());

		Backend.setLevel("U1001", 2);
		login("U1001");
		PersonActivity a = open();
		View v = tab(a, 2, PersonRenQiFragment.class);
		// Each row holds the radio id, the list id, the expected news rows and the expected chart
		// points. One year gives 11 and 26, three months 2 and 13, half a year 3 and 26.
		int[][] periods = {{R.id.rb_person_renqi_oneyear, R.id.lv_person_renqi_oneyear, 11, 26},
				{R.id.rb_person_renqi_threemonth, R.id.lv_person_renqi_threemonth, 2, 13},
				{R.id.rb_person_renqi_halfyear, R.id.lv_person_renqi_halfyear, 3, 26}};
		for (int[] p : periods) {
			v.findViewById(p[0]).performClick();
			// A period's list may not exist until its radio is chosen, hence the null check.
			waitUntil("news of the period", () -> v.findViewById(p[1]) != null && rows(v, p[1]) == p[2]);
			waitUntil("the chart", () -> find(v, AreaChart01_OneYearView.class) != null);
			// find returns only the chart that is shown, so the count read here belongs to the
			// period just chosen.
			assertEquals(p[3], ((List<?>) field(find(v, AreaChart01_OneYearView.class), "mItems")).size());
		}
	}

	@Test
	public void j21_newsPagesAndOpens() {
		PersonActivity a = open();
		View v = tab(a, 3, PersonYuQingFragment.class);
		// Paging: the first page gives 10 rows, the second adds 1, and a third request returns
		// nothing and toasts "没有更多数据了".
		waitUntil("page 1", () -> rows(v, R.id.lv_person_yuqing) == 10);
		more(v, R.id.lv_person_yuqing);
		waitUntil("page 2", () -> rows(v, R.id.lv_person_yuqing) == 11);
		more(v, R.id.lv_person_yuqing);
		waitUntil("the end", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		more(v, R.id.lv_person_yuqing); // the footer is ready again
		ListView l = (ListView) v.findViewById(R.id.lv_person_yuqing);
		// Position 1 with a null view; the detail page's WebView must then load exactly the URL
		// from the extra.
		l.performItemClick(null, 1, 0);
		Intent i = started(a, YuQingDetailActivity.class);
		assertTrue(i.getStringExtra("url").startsWith("https://server.example/News.aspx?id="));
		YuQingDetailActivity d = start(YuQingDetailActivity.class, i);
		assertEquals(i.getStringExtra("url"), shadowOf((android.webkit.WebView) d.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void j22_photoWallPagesOpensAndSaves() throws Exception {
		PersonActivity a = open();
		View v = tab(a, 4, PersonPicFragment.class);
		waitUntil("page 1", () -> rows(v, R.id.list) == 20);
		more(v, R.id.list);
		waitUntil("page 2", () -> rows(v, R.id.list) == 21);
		ListView l = (ListView) v.findViewById(R.id.list);
		// Position 1 after any headers is the second picture, so the viewer opens at "2/21" with
		// all 21 URLs.
		View row = l.getAdapter().getView(1 + l.getHeaderViewsCount(), null, l);
		row.findViewById(R.id.news_pic).performClick();
		Intent i = started(a, ImageShowerActivity.class);
		assertEquals(21, i.getStringArrayListExtra("urlArray").size());
		ImageShowerActivity s = start(ImageShowerActivity.class, i);
		assertTrue(shows(s, "2/21"));
		ViewPager p = (ViewPager) s.findViewById(R.id.view_pager);
		// pages is the adapter's private list of page views; index 1 is the picture just opened.
		ImageView page = (ImageView) ((List<?>) field(p.getAdapter(), "pages")).get(1);
		waitUntil("the image", () -> page.getDrawable() != null);
		// The save needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File("/sdcard/SpyCameraPicture"); // where the app saves, a path the code fixes
		boolean had = dir.exists();
		// Files already present are listed, so only the new file is counted and later deleted.
		List<String> before = had ? List.of(dir.list()) : List.of();
		page.performLongClick();
		// Clicking the popup's content view is what triggers the save.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		List<String> added = new ArrayList<>(List.of(dir.list()));
		added.removeAll(before);
		try {
			assertEquals(1, added.size());
			File saved = new File(dir, added.get(0));
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved.getName()) && saved.length() > 0);
		} finally {
			for (String n : added) new File(dir, n).delete();
			// The folder and its parent are removed only if the test created them; File.delete
			// leaves a directory that isn't empty in place.
			if (!had) { dir.delete(); dir.getParentFile().delete(); }
		}
	}
}
