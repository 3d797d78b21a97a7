/*
 * Robolectric tests for the follow tab and the discover tab. The follow tab covers the paged list
 * of followed stars, the unfollow dialog and the two-star radar comparison. The discover tab
 * covers the actor and show web pages and the comment screens. Follow state is seeded and checked
 * through HTTP GETs on the server's follow API, while the UI is driven by clicks and polled with
 * waitUntil until each asynchronous load settles. A follow made on another screen reaches the list
 * only after the tab is left and shown again, so several tests depend on that order of steps.
 */
package com.alvolio.alvolio_01;

import static com.alvolio.alvolio_01.PersonTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.find.FindPinLunDetailActivity;
import com.alvolio.alvolio_01.activity.find.FindPingLunActivity;
import com.alvolio.alvolio_01.activity.login.GuanZhuActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.fragment.find.FindYanYuanFragment;
import com.alvolio.alvolio_01.fragment.find.FindYingShiJuFragment;
import com.alvolio.alvolio_01.fragment.guanzhu.GuanZhuCompareFragment;
import com.alvolio.alvolio_01.fragment.guanzhu.GuanZhuLieBiaoFragment;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import backend.Backend;

/** Jobs J23–J27: the Follow tab and the Discover tab. */
public class FollowFindTest extends JobTest {

	/** A GET to the stand-in, as any client makes it. */
	static String get(String url) throws Exception {
		// The URL is parsed and re-emitted with toASCIIString, so non-ASCII query text is
		// percent-encoded before openStream. The whole body is then read and decoded as UTF-8.
		try (InputStream in = new URI(new URI(url).toASCIIString()).toURL().openStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
	}

	static void follow(String uid, String ids) throws Exception {
		// Seeds follows as a comma-separated list of star ids. The reply must contain Code 200, so
		// a failed seed stops the test here rather than later in the UI.
		assertTrue(get("https://server.example/api/GetFollow/SaveFollows/?userid=" + uid + "&follows=" + ids).contains("\"Code\":200"));
	}

	/**
	 * The reply is not checked; callers rely on what the UI shows afterwards.
	 */
	static void unfollow(String uid, String ids) throws Exception {
		get("https://server.example/api/GetFollow/DeleteFollows/?userid=" + uid + "&follows=" + ids);
	}

	static String followed(String uid) throws Exception {
		// pagesize=100 is far above what any test follows, so one reply holds the whole list that
		// callers search by name.
		return get("https://server.example/api/GetFollow/GetFollowByUserid/?userid=" + uid + "&pagesize=100");
	}

	/** The view of the shown page of that class in the activity. */
	static View page(Activity a, Class<? extends Fragment> cls) {
		// A tab click creates its page asynchronously, so the lookup below can return null unless
		// this wait comes first.
		waitUntil(cls.getSimpleName(), () -> fragment(a, cls) != null);
		return fragment(a, cls).getView();
	}

	static Fragment fragment(Activity a, Class<? extends Fragment> cls) {
		// A fragment qualifies only if it is an instance of cls, has a view and is visible, so a
		// hidden page of the same class is skipped. The activity must be a support
		// FragmentActivity, or the cast fails.
		for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
			if (cls.isInstance(f) && f.getView() != null && f.isVisible()) return f;
		return null;
	}

	static MainActivity followTab() {
		MainActivity m = start(MainActivity.class, null);
		// The follow tab's content appears after the click, so the wait checks for its radio group
		// before callers use it.
		m.findViewById(R.id.rb_guanzhu).performClick();
		waitUntil("the follow tab", () -> m.findViewById(R.id.rg_guanzhu) != null);
		return m;
	}

	static View followList(MainActivity m) {
		// Selecting the list sub-tab makes GuanZhuLieBiaoFragment the shown page; page then waits
		// for it.
		m.findViewById(R.id.rb_guanzhu_liebiao).performClick();
		return page(m, GuanZhuLieBiaoFragment.class);
	}

	@Test
	public void j23_followListPagesOpensAndUnfollows() throws Exception {
		Backend.setLevel("U1001", 2);
		// Eleven follows fill the first page of 10 and leave 1 for a second page.
		follow("U1001", "P001,P002,P003,P004,P005,P006,P007,P008,P009,P010,P011");
		login("U1001");
		MainActivity m = followTab();
		View v = followList(m);
		waitUntil("page 1", () -> rows(v, R.id.lv_guanzhu_liebiao) == 10);
		ListView l = (ListView) v.findViewById(R.id.lv_guanzhu_liebiao);
		// A twelfth star is followed from its profile while the list is open, so the server now
		// holds 12 follows.
		PersonActivity p = start(PersonActivity.class, new Intent().putExtra("personid", "P012").putExtra("personname", "程逸飞"));
		waitUntil("the profile", () -> ((TextView) p.findViewById(R.id.tv_like_count)).length() > 0);
		tap(p.findViewById(R.id.tv_guanzhu));
		waitUntil("followed on the star's page", () -> shows(p, "已关注"));
		// Leaving the tab and selecting it again reloads the list, and the newly followed star
		// then appears in row 1.
		m.findViewById(R.id.rb_home).performClick();
		m.findViewById(R.id.rb_guanzhu).performClick();
		waitUntil("the server's page 1", () -> rows(v, R.id.lv_guanzhu_liebiao) == 10
				&& "程逸飞".equals(((TextView) l.getChildAt(1).findViewById(R.id.tv_name)).getText().toString()));
		// The first load-more adds the last 2 rows (10 + 2 = 12). A further request finds nothing
		// and only shows the end toast.
		more(v, R.id.lv_guanzhu_liebiao);
		waitUntil("page 2", () -> rows(v, R.id.lv_guanzhu_liebiao) == 12);
		more(v, R.id.lv_guanzhu_liebiao);
		waitUntil("the end", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		TextView name = (TextView) l.getChildAt(1).findViewById(R.id.tv_name);
		String first = name.getText().toString();
		// A row tap starts PersonActivity with that row's name as the personname extra.
		l.performItemClick(l.getChildAt(1), 1, 0);
		assertEquals(first, started(m, PersonActivity.class).getStringExtra("personname"));

		// Unfollowing goes through a confirm dialog, and only its sure button sends the request.
		l.getChildAt(1).findViewById(R.id.iv_guanzhu).performClick();
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_alert_msg);
		assertEquals("确定不再关注？", msg.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_alert_sure).performClick();
		// With 11 rows left, the removed name must be gone both from the view and from the
		// server's follow list.
		waitUntil("the row removed", () -> rows(v, R.id.lv_guanzhu_liebiao) == 11);
		assertFalse(texts(v).contains(first));
		assertFalse(followed("U1001").contains(first));
		// 11 follows remain, so the list settles back to one page of 10, and load-more adds the
		// last 1 for 11 rows.
		waitUntil("page 1 again once the first row went", () -> rows(v, R.id.lv_guanzhu_liebiao) == 10);
		more(v, R.id.lv_guanzhu_liebiao);
		waitUntil("page 2 after it", () -> rows(v, R.id.lv_guanzhu_liebiao) == 11);
	}

	@Test
	public void emptyFollowListFillsWhenTheTabIsShownAgain() throws Exception {
		// No follows are seeded, so once the refreshing text is gone the list has 0 rows.
		login("U1001");
		MainActivity m = followTab();
		View v = followList(m);
		waitUntil("the answer", () -> !texts(v).contains("正在刷新..."));
		assertEquals(0, rows(v, R.id.lv_guanzhu_liebiao));
		// open comes from PersonTest. The follow made there shows in the list only after the tab
		// is shown again.
		PersonActivity p = open();
		p.findViewById(R.id.ll_guanzhu).performClick();
		waitUntil("followed", () -> shows(p, "已关注"));
		m.findViewById(R.id.rb_home).performClick();
		m.findViewById(R.id.rb_guanzhu).performClick();
		waitUntil("the reload", () -> rows(v, R.id.lv_guanzhu_liebiao) == 1);
		assertTrue(texts(v).contains("林晓雨"));
	}

	@Test
	public void j24_compareTwoFollowedStarsThenTooFewSendsToPick() throws Exception {
		// Exactly two follows, so each picker grid holds 2 cells.
		follow("U1001", "P001,P002");
		login("U1001");
		MainActivity m = followTab();
		View v = page(m, GuanZhuCompareFragment.class);
		android.widget.GridView g = (android.widget.GridView) v.findViewById(R.id.gv_guanzhu_compare);
		// Each head opens the picker of followed stars. The head turning clickable again marks the
		// end of the pick animation.
		v.findViewById(R.id.iv_left_head).performClick();
		waitUntil("the picker", () -> g.getAdapter() != null && g.getChildCount() == 2);
		g.performItemClick(g.getChildAt(1), 1, 0);
		waitUntil("the flying head", () -> v.findViewById(R.id.iv_right_head).isClickable());
		assertEquals("林晓雨", text(v, R.id.tv_left_head));
		// The old adapter is kept, so the next wait passes only once the picker has been rebuilt
		// for the right head.
		Object old = g.getAdapter();
		v.findViewById(R.id.iv_right_head).performClick();
		waitUntil("the picker", () -> g.getAdapter() != old && g.getChildCount() == 2);
		g.performItemClick(g.getChildAt(0), 0, 0);
		waitUntil("the flying head", () -> v.findViewById(R.id.iv_left_head).isClickable());
		v.findViewById(R.id.tv_sure).performClick();
		// The chart's data field is read by reflection. Set 0 belongs to the left star and set 1
		// to the right, with five values each.
		waitUntil("the radar", () -> field(v.findViewById(R.id.chart1), "data") != null);
		assertEquals("林晓雨", text(v, R.id.tv_left_head));
		assertEquals("陈子墨", text(v, R.id.tv_right_head));
		RadarData d = (RadarData) field(v.findViewById(R.id.chart1), "data");
		assertEquals(List.of(62.5f, 71.0f, 88.1f, 78.9f, 80.2f), values(d, 0));
		assertEquals(List.of(78.4f, 60.3f, 81.6f, 73.4f, 77.0f), values(d, 1));

		// With one follow left, confirm no longer draws a chart. It starts GuanZhuActivity with
		// flag 1 instead.
		unfollow("U1001", "P002");
		v.findViewById(R.id.tv_sure).performClick();
		waitUntil("the pick screen", () -> shadowOf(m).peekNextStartedActivity() != null);
		assertEquals("1", started(m, GuanZhuActivity.class).getStringExtra("flag"));
	}

	static List<Float> values(RadarData d, int set) {
		List<Float> l = new ArrayList<>();
		// Reads the dataSets and entries fields directly and keeps each entry's value in order.
		for (Entry e : ((RadarDataSet) d.dataSets.get(set)).entries) l.add(e.getVal());
		return l;
	}

	@Test
	public void j25_discoverLoadsShowAndActorPagesAndOpensAShow() throws Exception {
		// No login happens, so the actor page URL ends with an empty userid.
		MainActivity m = start(MainActivity.class, null);
		m.findViewById(R.id.rb_find).performClick();
		WebView actors = (WebView) page(m, FindYanYuanFragment.class).findViewById(R.id.wv_all);
		// The WebView's last loaded URL is fetched again so its HTML can be checked for both
		// stars.
		String url = shadowOf(actors).getLastLoadedUrl();
		assertEquals("https://server.example/Movies.aspx?type=演员&pagesize=100&pageindex=1&userid=", url);
		String html = get(url);
		assertTrue(html.contains("林晓雨") && html.contains("陈子墨"));

		m.findViewById(R.id.rb_find_yingshiju).performClick();
		WebView shows = (WebView) page(m, FindYingShiJuFragment.class).findViewById(R.id.wv_all);
		html = get(shadowOf(shows).getLastLoadedUrl());
		// Group 1 captures the href of the anchor with that title whose link contains MoviesInfo.
		// It then drives the WebViewClient and is compared with the comment screen's URL.
		Matcher link = Pattern.compile("href=\"([^\"]*MoviesInfo[^\"]*)\">长安月明<").matcher(html);
		assertTrue(html.contains("城市之光") && !html.contains("深海营救") && link.find());
		// true means the client handled the link itself by starting FindPingLunActivity instead of
		// loading it in the WebView.
		assertTrue(shadowOf(shows).getWebViewClient().shouldOverrideUrlLoading(shows, link.group(1)));
		Intent i = started(m, FindPingLunActivity.class);
		FindPingLunActivity d = start(FindPingLunActivity.class, i);
		waitUntil("the count", () -> shows(d, "2评论"));
		assertEquals(link.group(1), shadowOf((WebView) d.findViewById(R.id.wv_pinglun)).getLastLoadedUrl());
		assertTrue(get(link.group(1)).contains("林晓雨的古装太美了"));
	}

	static FindPingLunActivity show(String titleid) {
		// Builds the intent the discover page would send: the show's MoviesInfo URL with an empty
		// userid and flag 0.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FindPingLunActivity.class);
		i.putExtra("url", "https://server.example/MoviesInfo.aspx?userid=&titleid=" + titleid);
		i.putExtra("flag", "0");
		FindPingLunActivity a = start(FindPingLunActivity.class, i);
		// A counter of digits followed by 评论 shows that the comment count has loaded.
		waitUntil("the count", () -> text(a.getWindow().getDecorView(), R.id.tv_pinglun).matches("\\d+评论"));
		return a;
	}

	/** Writes text into the open comment popup and sends it. */
	static void send(String text) {
		// The comment box is a popup window, so it is reached through the application's latest
		// popup, and it must already be open.
		View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) p.findViewById(R.id.et_pinglun)).setText(text);
		p.findViewById(R.id.tv_send).performClick();
	}

	@Test
	public void j26_commentCountGrowsWhenAUserPosts() throws Exception {
		// As a guest, tapping add comment leads to LoginOneActivity instead of the popup.
		FindPingLunActivity guest = show("T001");
		guest.findViewById(R.id.tv_pinglun_add).performClick();
		started(guest, LoginOneActivity.class);

		login("U1001");
		FindPingLunActivity a = show("T001");
		assertEquals("2评论", text(a.getWindow().getDecorView(), R.id.tv_pinglun));
		a.findViewById(R.id.tv_pinglun_add).performClick();
		// Empty text is rejected locally with a toast, and the count stays at 2.
		send("");
		assertEquals("提交的评论不能为空", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_pinglun_add).performClick();
		// A posted comment raises the count from 2 to 3, and its ampersand comes back HTML-escaped
		// as &amp; in the show page.
		send("剧情紧凑 & 好看");
		waitUntil("the new count", () -> shows(a, "3评论"));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(get("https://server.example/MoviesInfo.aspx?titleid=T001").contains("剧情紧凑 &amp; 好看"));
	}

	static FindPinLunDetailActivity comments(FindPingLunActivity a) {
		a.findViewById(R.id.tv_pinglun).performClick();
		// Tapping the counter requests FindPinLunDetailActivity, which is then started from that
		// intent.
		FindPinLunDetailActivity d = start(FindPinLunDetailActivity.class, started(a, FindPinLunDetailActivity.class));
		// Waits until the list has rows and every row is laid out as a child, so getChildAt
		// indexes match adapter positions.
		waitUntil("the comments", () -> ((ListView) d.findViewById(R.id.lv_pinglun)).getChildCount() == ((ListView) d.findViewById(R.id.lv_pinglun)).getCount() && ((ListView) d.findViewById(R.id.lv_pinglun)).getCount() > 0);
		return d;
	}

	@Test
	public void j27_allCommentsReplyAndDeleteOwnOnly() {
		FindPinLunDetailActivity guest = comments(show("T001"));
		ListView gl = (ListView) guest.findViewById(R.id.lv_pinglun);
		// A guest sees no delete icon, and a row tap only shows the login toast.
		assertEquals(View.GONE, gl.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
		gl.performItemClick(gl.getChildAt(0), 0, 0);
		assertEquals("只有登录后才能进行评论", ShadowToast.getTextOfLatestToast());

		login("U1001");
		FindPinLunDetailActivity d = comments(show("T001"));
		ListView l = (ListView) d.findViewById(R.id.lv_pinglun);
		assertTrue(shows(d, "评论(2)"));
		// newest first: zhangsan's reply to lisi, then lisi's comment
		assertEquals(List.of("zhangsan", "回复了lisi:", "同意，服化道也很用心。"), texts(l.getChildAt(0)).subList(0, 3));
		// Delete shows only on the logged-in user's own comment: row 0 has it and row 1 does not.
		assertEquals(View.VISIBLE, l.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
		assertEquals(View.GONE, l.getChildAt(1).findViewById(R.id.iv_delete).getVisibility());
		assertFalse(texts(l.getChildAt(1)).contains("回复了"));

		// Tapping row 1 opens the reply popup for it. The reply becomes the new row 0, and the
		// header count goes from 2 to 3.
		l.performItemClick(l.getChildAt(1), 1, 0);
		send("谢谢推荐");
		waitUntil("the reply", () -> shows(d, "评论(3)"));
		assertEquals(List.of("zhangsan", "回复了lisi:", "谢谢推荐"), texts(l.getChildAt(0)).subList(0, 3));

		// Deleting that reply drops the count back to 2 and removes its text.
		l.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		waitUntil("the delete", () -> shows(d, "评论(2)"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(shows(d, "谢谢推荐"));
	}
}
