/*
 * Robolectric tests that open the agency list from the home header, follow and unfollow agencies,
 * search them by part of a name, and browse one agency's artists, contacts, albums and videos.
 * Rows are found by their text with CastingTest.view, and a row's buttons are reached through the
 * grandparent of that text view. A singleton caches the followed agencies for the life of the
 * process. It is therefore cleared by reflection before each test, and again wherever a test needs
 * the state of a fresh app.
 */
package com.alvolio.alvolio_01;

import static com.alvolio.alvolio_01.CastingTest.click;
import static com.alvolio.alvolio_01.CastingTest.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.agent.AgentCompanyActivity;
import com.alvolio.alvolio_01.activity.agent.AgentCompanyListActivity;
import com.alvolio.alvolio_01.activity.agent.AlbumPhotoListActivity;
import com.alvolio.alvolio_01.activity.agent.SearchAgentCompanyActivity;
import com.alvolio.alvolio_01.activity.agent.VideoPlayerActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.my.PreviewActivity;
import com.alvolio.alvolio_01.bean.AgentAlbumPhoto;
import com.alvolio.alvolio_01.bean.AgentVideo;
import com.alvolio.alvolio_01.view.xlistview.XListView;

/** Jobs J32–J34: agencies (list, search, an agency's page). A tall screen shows every row. */
@Config(qualifiers = "h1000dp")
public class AgencyTest extends JobTest {

	/** The followed-agency cache lives as long as the process: each test starts as a fresh app does. */
	@Before
	public void freshUserInfo() throws Exception {
		// Nulling the static instance field drops the cached followed set held by the singleton.
		java.lang.reflect.Field f = UserInfoManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	static View root(Activity a) {
		// Searching from the decor view covers the whole window.
		return a.getWindow().getDecorView();
	}

	/** The agency list, opened from the home header of a newly started app once it has the followed agencies. */
	static AgentCompanyListActivity list(String followed) {
		MainActivity main = start(MainActivity.class, null);
		waitUntil("the home header", () -> main.findViewById(R.id.agent_text) != null);
		// When an agency id is given, the list is opened only after that id counts as followed.
		if (followed != null) waitUntil("followed agencies", () -> UserInfoManager.get().isAgencyFollowed(followed));
		main.findViewById(R.id.agent_text).performClick();
		AgentCompanyListActivity a = start(AgentCompanyListActivity.class, started(main, AgentCompanyListActivity.class));
		// One known agency name is the sign that the first page has arrived.
		waitUntil("agencies", () -> shows(a, "青山影视"));
		return a;
	}

	/**
	 * The name text's grandparent is the row, and its follow_view toggles following.
	 */
	static void follow(Activity a, String agency) {
		((View) view(root(a), agency).getParent().getParent()).findViewById(R.id.follow_view).performClick();
	}

	/** The agency page of a list row. */
	static AgentCompanyActivity open(Activity list, String agency) {
		View row = (View) view(root(list), agency).getParent().getParent();
		XListView lv = list.findViewById(R.id.list_view);
		// The adapter position is taken from the list itself, so header rows are counted in.
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		AgentCompanyActivity a = start(AgentCompanyActivity.class, started(list, AgentCompanyActivity.class));
		assertTrue(shows(a, agency));
		return a;
	}

	static void settle() throws InterruptedException {
		// Sleeps half a second for background replies, then passes through waitUntil with a
		// condition that already holds.
		Thread.sleep(500);
		waitUntil("idle", () -> true);
	}

	static void tab(AgentCompanyActivity a, String name, String shown) {
		click(root(a), name);
		waitUntil(shown, () -> shows(a, shown));
	}

	@Test
	public void j32FollowAndUnfollowAnAgency() throws Exception {
		login("U1001");
		// A002 starts out followed, so the taps below follow one agency and unfollow the other.
		AgentCompanyListActivity a = list("A002");
		assertTrue(shows(a, "星光经纪") && shows(a, "华耀文化"));
		follow(a, "星光经纪");
		waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		settle(); // the follow reloads the followed set; a user's next tap comes after it
		follow(a, "华耀文化");
		waitUntil("unfollowed", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The 已关注 filter must then list only the agency just followed.
		click(root(a), "已关注");
		waitUntil("the followed only", () -> !shows(a, "华耀文化") && !shows(a, "青山影视"));
		assertTrue(shows(a, "星光经纪"));

		// A fresh cache and a new list must show the same follow state, so that state has to come
		// back from the reply, not only from memory.
		freshUserInfo();
		AgentCompanyListActivity b = list("A001");
		click(root(b), "已关注");
		waitUntil("the followed only", () -> !shows(b, "华耀文化"));
		assertTrue(shows(b, "星光经纪"));
	}

	@Test
	public void j32AGuestsTapDoesNothing() throws Exception {
		AgentCompanyListActivity a = list(null);
		XListView lv = a.findViewById(R.id.list_view);
		// Paging first shows a loading footer; after page 2 the list holds 3 agencies once header
		// and footer rows are subtracted.
		click(root(a), "查看更多");
		assertTrue(shows(a, "正在加载"));
		waitUntil("page 2", () -> shows(a, "查看更多"));
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// A guest's follow tap must show no toast and follow nothing, and the followed filter must
		// then show none.
		follow(a, "星光经纪");
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfoManager.get().isAgencyFollowed("A001"));
		click(root(a), "已关注");
		waitUntil("none followed", () -> !shows(a, "星光经纪"));
	}

	@Test
	public void j33SearchByPartOfAName() {
		AgentCompanyListActivity list = list(null);
		click(root(list), "搜索");
		SearchAgentCompanyActivity s = start(SearchAgentCompanyActivity.class, started(list, SearchAgentCompanyActivity.class));
		((EditText) s.findViewById(R.id.search_edit)).setText("文化");
		// Typing filters without a submit, and a partial name matches only the names that contain
		// it.
		waitUntil("matches", () -> shows(s, "华耀文化"));
		assertFalse(shows(s, "星光经纪") || shows(s, "青山影视"));
		((EditText) s.findViewById(R.id.search_edit)).setText("");
		// An empty query must clear the results rather than list every agency.
		waitUntil("cleared", () -> !shows(s, "华耀文化"));
		((EditText) s.findViewById(R.id.search_edit)).setText("青山");
		waitUntil("matches", () -> shows(s, "青山影视"));
		// open works from the search screen too, since it only needs a list row carrying the text.
		open(s, "青山影视");
	}

	@Test
	public void j34AnAgencysArtistsAndContacts() {
		login("U1001");
		AgentCompanyActivity a = open(list("A002"), "华耀文化");
		// Once logged in, all four male artists show and the login prompt row is hidden.
		waitUntil("male artists", () -> shows(a, "刘一帆"));
		assertTrue(shows(a, "陈子墨") && shows(a, "顾北辰") && shows(a, "王子昂"));
		assertFalse(shows(a, "登录后查看更多"));
		click((View) view(root(a), "陈子墨").getParent().getParent(), "查看资料");
		// The profile button opens PersonActivity with the artist's person id.
		assertEquals("P002", started(a, PersonActivity.class).getStringExtra("personid"));

		// Each entry pairs a dialog item prefix with the intent action and URI expected after
		// tapping that item.
		String[][] picks = {{"邮箱", "android.intent.action.SENDTO", "mailto:wangza@huayao.example"},
				{"手机", Intent.ACTION_DIAL, "tel:13700000010"}, {"电话", Intent.ACTION_DIAL, "tel:021-64000010"}};
		for (String[] p : picks) {
			// A tap closes the contact dialog, so it is reopened each round and its items re-read;
			// their order must be mobile, landline, email.
			click((View) view(root(a), "王子昂").getParent().getParent(), "私信");
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			List<String> items = new ArrayList<>();
			for (int i = 0; i < d.getListView().getCount(); i++) items.add(d.getListView().getItemAtPosition(i).toString());
			assertEquals(List.of("手机：13700000010", "电话：021-64000010", "邮箱：wangza@huayao.example"), items);
			// The position of the first item starting with the prefix is the one clickOnItem taps.
			int i = items.indexOf(items.stream().filter(x -> x.startsWith(p[0])).findFirst().get());
			shadowOf(d).clickOnItem(i);
			Intent sent = shadowOf(a).getNextStartedActivity();
			assertEquals(p[1], sent.getAction());
			assertEquals(p[2], sent.getData().toString());
		}
		click((View) view(root(a), "刘一帆").getParent().getParent(), "私信");
		// An artist with no contact data gets a toast instead of a dialog.
		assertEquals("该艺人经纪人没有提供联系方式", ShadowToast.getTextOfLatestToast());
		// Each tab switch must show an artist of that tab.
		tab(a, "女艺人", "周可欣");
		tab(a, "男艺人", "刘一帆");
	}

	@Test
	public void j34AnAgencysAlbumsAndVideos() {
		AgentCompanyActivity a = open(list(null), "星光经纪");
		tab(a, "相册", "2024春季写真");
		assertTrue(shows(a, "剧组探班"));
		((View) view(root(a), "2024春季写真").getParent()).performClick();
		AlbumPhotoListActivity album = start(AlbumPhotoListActivity.class, started(a, AlbumPhotoListActivity.class));
		waitUntil("photos", () -> album.findViewById(R.id.album_view) != null);
		// The second cell of the photo grid is tapped, so the preview must receive the whole album
		// of 2 and start at index 1.
		View grid = album.findViewById(R.id.recycler_view);
		((android.view.ViewGroup) grid).getChildAt(1).findViewById(R.id.album_view).performClick();
		Intent i = started(album, PreviewActivity.class);
		ArrayList<AgentAlbumPhoto.AgentAlbumPhotoItem> items = i.getParcelableArrayListExtra("items");
		assertEquals(2, items.size());
		assertEquals("https://server.example/img/album/AP02.jpg", items.get(1)._PhotoUrl);
		PreviewActivity p = start(PreviewActivity.class, i);
		assertEquals(1, ((ViewPager) p.findViewById(R.id.vp_preview)).getCurrentItem());

		tab(a, "视频", "林晓雨试镜片段");
		((View) view(root(a), "林晓雨试镜片段").getParent()).performClick();
		Intent v = started(a, VideoPlayerActivity.class);
		// The video row passes its item as a Parcelable extra, and the player screen shows its
		// title.
		AgentVideo.AgentVideoItem video = v.getParcelableExtra("videoItem");
		assertEquals("https://server.example/video/V01.mp4", video._Url);
		assertTrue(shows(start(VideoPlayerActivity.class, v), "林晓雨试镜片段"));
	}

	@Test
	public void j34AGuestSeesTheFirstFewArtists() {
		AgentCompanyActivity a = open(list(null), "华耀文化");
		// A guest sees only the first few male artists, plus a login prompt row in place of the
		// rest.
		waitUntil("male artists", () -> shows(a, "王子昂"));
		assertFalse(shows(a, "刘一帆"));
		((View) view(root(a), "登录后查看更多").getParent()).performClick();
		started(a, LoginOneActivity.class);
		// Logging in while the agency page is in the background, then going back, must show every
		// artist and drop the prompt.
		login("U1001");
		back(a);
		waitUntil("all male artists after the login", () -> shows(a, "刘一帆") && !shows(a, "登录后查看更多"));
	}
}
