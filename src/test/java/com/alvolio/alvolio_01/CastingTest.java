/*
 * Robolectric tests for the casting tab: a search form of grids and an age range bar, a result
 * list with paging and sorting, saved search conditions, and recommendation lists. Helpers reach
 * the form through the tab's XuanJiaoFragment, tap grid cells by position, drag the age bar with
 * synthetic touch events, and read result rows straight from the adapter. view and click, which
 * AgencyTest also uses, find views by exact visible text. Several tests set the account's level
 * through Backend before logging in, since saving and viewing conditions depend on it.
 */
package com.alvolio.alvolio_01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.Period;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoRecommendActivity;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoRecommendDetailActivity;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoSearchResultActivity;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoTiaoJianActivity;
import com.alvolio.alvolio_01.bean.XuanJiaoSearchResult.XuanJiaoSearchResultItemItem;
import com.alvolio.alvolio_01.fragment.XuanJiaoFragment;
import com.alvolio.alvolio_01.view.EditAlertDialog;
import com.alvolio.alvolio_01.view.seekbar.RangeSeekBar;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import backend.Backend;

/** Jobs J28–J31: the casting tab (选角). */
public class CastingTest extends JobTest {

	/** The casting tab of the main screen; its search page's view. */
	static View castingTab(MainActivity main) {
		((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(2).performClick();
		// tab returns null until the fragment is attached, and page 0 is the search form. The wait
		// goes on until the region grid has an adapter, since picks need its cells.
		waitUntil("the casting tab", () -> tab(main) != null && tab(main).fragments.get(0).getView() != null);
		View v = tab(main).fragments.get(0).getView();
		waitUntil("themes", () -> ((AdapterView<?>) v.findViewById(R.id.gv_xuanjiao_diyu)).getAdapter() != null);
		return v;
	}

	static XuanJiaoFragment tab(MainActivity main) {
		// Scans the attached fragments; null tells callers the tab is not there yet.
		for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof XuanJiaoFragment) return (XuanJiaoFragment) f;
		return null;
	}

	static void pick(View form, int grid, int p) {
		AdapterView<?> g = form.findViewById(grid);
		// getChildAt(p) is the p-th laid-out cell, so it matches position p only while the grid
		// shows from its first item; p is also passed as the item id.
		g.performItemClick(g.getChildAt(p), p, p);
	}

	/** Drags the age bar's two thumbs to the given ages. */
	static void ages(View form, int from, int to) {
		RangeSeekBar b = form.findViewById(R.id.rsb_seek);
		// Thumb centres run from r to width - r. For example, width 330 and height 30 give r = 10
		// and w = 310, so age 20 sits at 10 + 310 * 20 / 100 = 72.
		float r = Math.max(1, b.getHeight() / 3f), w = b.getWidth() - 2 * r;
		// The presses land at the 18 and 35 marks, and each thumb is dragged from there to its new
		// age.
		drag(b, r + w * 18 / 100, r + w * from / 100);
		drag(b, r + w * 35 / 100, r + w * to / 100);
	}

	static void drag(View v, float x0, float x1) {
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp and the bar's mid-height; DOWN is at x0, while MOVE
		// and UP are at x1.
		for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, a == MotionEvent.ACTION_DOWN ? x0 : x1, v.getHeight() / 2f, 0));
	}

	/** Taps 搜索 on the form and opens the result screen it starts, once its first page is in. */
	static XuanJiaoSearchResultActivity search(MainActivity main, View form) {
		form.findViewById(R.id.tv_search).performClick();
		XuanJiaoSearchResultActivity a = start(XuanJiaoSearchResultActivity.class, started(main, XuanJiaoSearchResultActivity.class));
		// Stops waiting once rows arrive or the refresh text is gone, so an empty result also
		// returns.
		waitUntil("results", () -> !((XListView) a.findViewById(R.id.lv_xuanjiao_searchresult)).getAdapter().isEmpty() || !shows(a, "正在刷新"));
		return a;
	}

	static List<XuanJiaoSearchResultItemItem> rows(XuanJiaoSearchResultActivity a) {
		XListView lv = a.findViewById(R.id.lv_xuanjiao_searchresult);
		List<XuanJiaoSearchResultItemItem> l = new ArrayList<>();
		// The adapter count includes header and footer rows, and only result items are kept.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof XuanJiaoSearchResultItemItem) l.add((XuanJiaoSearchResultItemItem) lv.getItemAtPosition(i));
		return l;
	}

	static List<String> names(XuanJiaoSearchResultActivity a) {
		return rows(a).stream().map(r -> r._CName).collect(Collectors.toList());
	}

	/** The visible text view showing exactly this text. */
	static View view(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree, so matches inside it are skipped.
		if (root.getVisibility() != View.VISIBLE) return null;
		// The text must match exactly, and the first hit in depth-first child order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
			View v = view(((ViewGroup) root).getChildAt(i), text);
			if (v != null) return v;
		}
		return null;
	}

	static void click(View root, String text) {
		View v = view(root, text);
		// Fails with the missing text as the message.
		assertNotNull(text, v);
		v.performClick();
	}

	@Test
	public void j28SearchByConditions() {
		login("U1001");
		MainActivity main = start(MainActivity.class, null);
		View form = castingTab(main);
		form.findViewById(R.id.tv_search).performClick();
		// Without a 领域 choice, the search is refused locally and starts nothing.
		assertEquals("领域是必填的", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		pick(form, R.id.gv_lingyu, 0);              // 电视剧
		pick(form, R.id.gv_xingbie, 1);             // 女
		pick(form, R.id.gv_xuanjiao_mytiaojian, 0); // 古装
		XuanJiaoSearchResultActivity a = search(main, form);
		// Only three rows match these filters, and the count label must read 全部3.
		assertEquals(List.of("林晓雨", "周可欣", "宋安然"), names(a));
		assertTrue(shows(a, "全部3"));
		((XListView) a.findViewById(R.id.lv_xuanjiao_searchresult)).performItemClick(null, 2, 2);
		assertEquals("P005", started(a, PersonActivity.class).getStringExtra("personid"));
	}

	@Test
	public void j28PagesForAUserAndStopsAtPageOneForAGuest() {
		// The guest runs first, because the login made in the second round persists afterwards.
		for (String user : new String[]{null, "U1001"}) {
			if (user != null) login(user);
			MainActivity main = start(MainActivity.class, null);
			View form = castingTab(main);
			// An 18 to 60 range gives 12 matches, and the first page holds 10 of them.
			ages(form, 18, 60);
			pick(form, R.id.gv_lingyu, 0);
			XuanJiaoSearchResultActivity a = search(main, form);
			assertEquals(10, rows(a).size());
			assertTrue(shows(a, "全部12"));
			XListView lv = a.findViewById(R.id.lv_xuanjiao_searchresult);
			lv.setSelection(lv.getCount() - 1);
			// Scrolling to the end brings the footer into view: a login prompt for a guest, a
			// load-more row for a user.
			waitUntil("the list's end", () -> lv.getLastVisiblePosition() == lv.getCount() - 1);
			assertEquals(user == null, shows(a, "登录后查看更多"));
			assertEquals(user != null, view(a.getWindow().getDecorView(), "查看更多") != null);
			if (user != null) {
				click(a.getWindow().getDecorView(), "查看更多");
				// The second page adds the last 2 rows.
				waitUntil("page 2", () -> rows(a).size() == 12);
			}
		}
	}

	@Test
	public void j28EachFilterNarrowsAndEachOrderSorts() {
		login("U1001");
		MainActivity main = start(MainActivity.class, null);
		View form = castingTab(main);
		pick(form, R.id.gv_lingyu, 0);
		ages(form, 20, 26);
		List<XuanJiaoSearchResultItemItem> young = rows(search(main, form));
		assertFalse(young.isEmpty());
		for (XuanJiaoSearchResultItemItem r : young) {
			// Age is counted in whole years from birthday to today, so a birthday 26 years and 364
			// days ago still counts as 26.
			int age = Period.between(LocalDate.parse(r._Birthday), LocalDate.now()).getYears();
			assertTrue(r._CName, age >= 20 && age <= 26);
		}
		ages(form, 18, 60);
		assertTrue(shows(search(main, form), "全部12"));
		pick(form, R.id.gv_xingbie, 1);
		XuanJiaoSearchResultActivity women = search(main, form);
		assertTrue(shows(women, "全部7"));
		for (XuanJiaoSearchResultItemItem r : rows(women)) assertEquals("女", r._Gender);
		pick(form, R.id.gv_xuanjiao_mytiaojian, 0);
		List<String> guzhuang = names(search(main, form));
		pick(form, R.id.gv_jiaose, 0);
		List<String> lead = names(search(main, form));
		// Each added filter must keep a subset of the previous results: the women include the 古装
		// ones, which in turn include the lead-role ones.
		assertTrue(names(women).containsAll(guzhuang) && guzhuang.containsAll(lead) && guzhuang.size() == 3);
		assertEquals(List.of("林晓雨", "周可欣"), lead);
		pick(form, R.id.gv_xuanjiao_diyu, 1);       // 香港
		// Region index 1 leaves no match among these filters.
		assertTrue(rows(search(main, form)).isEmpty());

		// tv_left clears the form, so only 领域 is set for the sorting checks.
		form.findViewById(R.id.tv_left).performClick(); // 清空
		pick(form, R.id.gv_lingyu, 0);
		XuanJiaoSearchResultActivity a = search(main, form);
		// Each pair holds a sort button and an index into {rating, index, counts}; that field must
		// not increase down the list.
		for (int[] o : new int[][]{{R.id.rb_rq, 0}, {R.id.rb_zhishu, 1}, {R.id.rb_bs, 2}}) {
			a.findViewById(o[0]).performClick();
			waitUntil("sorted", () -> rows(a).size() == 10);
			List<XuanJiaoSearchResultItemItem> l = rows(a);
			for (int i = 1; i < l.size(); i++) {
				String[] x = {l.get(i - 1)._rating, l.get(i - 1)._index, l.get(i - 1)._counts}, y = {l.get(i)._rating, l.get(i)._index, l.get(i)._counts};
				// The values are compared as numbers, so "10" correctly ranks above "9".
				assertTrue(Double.parseDouble(x[o[1]]) >= Double.parseDouble(y[o[1]]));
			}
		}
	}

	/** Searches 电视剧/女/古装 and saves it under the title; the result screen closes on success. */
	static void saveSearch(MainActivity main, View form, String title) {
		pick(form, R.id.gv_lingyu, 0);
		pick(form, R.id.gv_xingbie, 1);
		pick(form, R.id.gv_xuanjiao_mytiaojian, 0);
		XuanJiaoSearchResultActivity a = search(main, form);
		a.findViewById(R.id.tv_save).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_my_alert_sure).performClick();
		// An empty title is refused, and the dialog stays open for another try.
		assertEquals("您输入的名字不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.et_my_alert)).setText(title);
		d.findViewById(R.id.tv_my_alert_sure).performClick();
		// The result screen finishing is the sign that the save is done.
		waitUntil("saved", a::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the 条件 sub-tab; its view. */
	static View conditions(MainActivity main) {
		main.findViewById(R.id.rb_xuanjiao_if).performClick();
		// Page 1 of the tab's fragments is the conditions list.
		waitUntil("the conditions page", () -> tab(main).fragments.get(1).getView() != null);
		return tab(main).fragments.get(1).getView();
	}

	/** Swipes the list's first row to the left, showing its menu. */
	static void swipe(View list) {
		long t = SystemClock.uptimeMillis();
		// y is half the height of the first tv_type_name found, so the touch falls in the first
		// row; x starts 10 px inside the right edge.
		float y = list.findViewById(R.id.tv_type_name).getHeight() / 2f, x = list.getWidth() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The UP lands 300 px to the left, with no MOVE in between.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 300, y, 0));
	}

	@Test
	public void j29SaveSearchUnderATitle() {
		// The level is set before the login so that this account may save and list conditions.
		Backend.setLevel("U1001", 2);
		login("U1001");
		MainActivity main = start(MainActivity.class, null);
		View form = castingTab(main);
		View list = conditions(main);
		// The conditions list starts empty, which the app signals with a toast.
		waitUntil("the empty list", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.rb_xujiao_recommend).performClick();
		saveSearch(main, form, "古装女演员");
		main.findViewById(R.id.rb_xuanjiao_if).performClick();
		waitUntil("the list reloaded", () -> view(list, "古装女演员") != null);
		// The saved row shows its result count, 3.
		assertNotNull(view(list, "3"));
		main.findViewById(R.id.rb_xujiao_recommend).performClick();
		// A title containing & must be saved and shown unchanged.
		saveSearch(main, form, "古装&武侠");
		main.findViewById(R.id.rb_xuanjiao_if).performClick();
		waitUntil("a title with &", () -> view(list, "古装&武侠") != null);
	}

	@Test
	public void j30RunEditAndDeleteASavedCondition() {
		Backend.setLevel("U1001", 3);
		login("U1001");
		MainActivity main = start(MainActivity.class, null);
		saveSearch(main, castingTab(main), "古装女演员");
		View list = conditions(main);
		waitUntil("the list", () -> view(list, "古装女演员") != null);

		// Tapping the count runs the saved condition and opens its results.
		click(list, "3");
		waitUntil("the condition", () -> shadowOf(main).peekNextStartedActivity() != null);
		XuanJiaoSearchResultActivity run = start(XuanJiaoSearchResultActivity.class, started(main, XuanJiaoSearchResultActivity.class));
		waitUntil("results", () -> rows(run).size() == 3);
		assertEquals(List.of("林晓雨", "周可欣", "宋安然"), names(run));

		swipe(list);
		click(list, "修改");
		XuanJiaoTiaoJianActivity edit = start(XuanJiaoTiaoJianActivity.class, started(main, XuanJiaoTiaoJianActivity.class));
		// The edit screen loads the saved condition asynchronously, and the filter grid's adapter
		// is the sign that it is ready.
		waitUntil("the saved condition", () -> edit.findViewById(R.id.gv_xuanjiao_mytiaojian) != null && ((AdapterView<?>) edit.findViewById(R.id.gv_xuanjiao_mytiaojian)).getAdapter() != null);
		pick(edit.getWindow().getDecorView(), R.id.gv_jiaose, 0); // 主角
		edit.findViewById(R.id.tv_search).performClick();
		XuanJiaoSearchResultActivity a = start(XuanJiaoSearchResultActivity.class, started(edit, XuanJiaoSearchResultActivity.class));
		waitUntil("results", () -> rows(a).size() == 2);
		assertEquals(List.of("林晓雨", "周可欣"), names(a));
		a.findViewById(R.id.tv_save).performClick();
		// Saving the edited condition closes both the result and edit screens, and the row's count
		// becomes 2.
		waitUntil("updated", () -> a.isFinishing() && edit.isFinishing());
		waitUntil("the list reloaded", () -> view(list, "2") != null);

		swipe(list);
		click(list, "删除");
		waitUntil("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil("the row gone", () -> view(list, "古装女演员") == null);
		// A newly started main screen must not list the deleted row either, so the row was not
		// merely removed from the open list.
		MainActivity again = start(MainActivity.class, null);
		castingTab(again);
		View list2 = conditions(again);
		waitUntil("the empty list", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(view(list2, "古装女演员"));
	}

	@Test
	public void j31Recommendations() {
		Backend.setLevel("U1001", 2);
		login("U1001");
		MainActivity main = start(MainActivity.class, null);
		castingTab(main);
		main.findViewById(R.id.iv_right).performClick();
		XuanJiaoRecommendActivity r = start(XuanJiaoRecommendActivity.class, started(main, XuanJiaoRecommendActivity.class));
		waitUntil("categories", () -> shows(r, "实力派"));
		assertTrue(shows(r, "古装气质") && shows(r, "青春偶像"));
		View row = (View) view(r.getWindow().getDecorView(), "青春偶像").getParent();
		// The category row's count label shows 5.
		assertNotNull(view(row, "5"));
		click(row, "全部");
		Intent i = started(r, XuanJiaoRecommendDetailActivity.class);
		assertEquals("青春偶像", i.getStringExtra("typename"));
		XuanJiaoRecommendDetailActivity d = start(XuanJiaoRecommendDetailActivity.class, i);
		XListView lv = d.findViewById(R.id.lv_xuanjiao_recommend);
		// The detail list must hold all 5, counting only item rows.
		waitUntil("the full list", () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 5);
		assertTrue(shows(d, "苏若溪") && shows(d, "全部 5"));
		lv.performItemClick(null, 1, 1);
		assertEquals("P003", started(d, PersonActivity.class).getStringExtra("personid"));
	}

	@Test
	public void guestIsSentToLoginAndLevelOneIsDenied() {
		MainActivity main = start(MainActivity.class, null);
		View form = castingTab(main);
		main.findViewById(R.id.rb_xuanjiao_if).performClick();
		started(main, LoginOneActivity.class);
		// A guest's tap on the conditions tab sends them to login and leaves the recommend tab
		// checked.
		assertTrue(((RadioButton) main.findViewById(R.id.rb_xujiao_recommend)).isChecked());
		main.findViewById(R.id.iv_right).performClick();
		started(main, LoginOneActivity.class);
		pick(form, R.id.gv_lingyu, 0);
		XuanJiaoSearchResultActivity a = search(main, form);
		a.findViewById(R.id.tv_save).performClick();
		started(a, LoginOneActivity.class);

		login("U1001");
		// Logged in without the needed level, saving is refused with a toast and no title dialog
		// opens.
		a.findViewById(R.id.tv_save).performClick();
		assertEquals("无权限", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof EditAlertDialog);
		View list = conditions(main);
		// The conditions page shows a no-permission message and hides its list.
		assertTrue(shows(main, "您没有权限查看"));
		assertEquals(View.GONE, list.findViewById(R.id.lv_xuanjiao_tuijian).getVisibility());
		// Starting the recommendations screen directly shows the same message.
		XuanJiaoRecommendActivity r = start(XuanJiaoRecommendActivity.class, null);
		assertTrue(shows(r, "您没有权限查看"));
	}
}
