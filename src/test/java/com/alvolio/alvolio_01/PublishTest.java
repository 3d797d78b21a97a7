/*
 * Robolectric tests that drive an agency's publishing work through the app's real screens: the
 * profile and contact settings, artists, posts, videos and album photos, plus a check that albums
 * of another agency are read-only. Each test logs in through agencyTab, which waits until the
 * agency id is stored, then opens screens with MemberTest.open or publish. The helpers stand in
 * for the user and for other apps: positive answers alerts, forResult and pick answer activities
 * started for a result with generated image files, and rows lays lists out so their texts can be
 * read. Most changes are checked twice, once on the open list and again on a freshly started
 * screen, so the stored state is confirmed and not only the one in memory.
 */
package com.alvolio.alvolio_01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.agent.*;
import com.alvolio.alvolio_01.activity.member.*;
import com.alvolio.alvolio_01.activity.my.*;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;

/** Jobs J35–J39: an agency publishes, from the Member tab of an agency login. */
public class PublishTest extends JobTest {

	@Before
	public void storage() {
		// Granted before every test because the pick, crop and video steps below write files into
		// storage.
		shadowOf(AlvoLioApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** The Member tab of the seeded agency xingguang (A001), once the app has read its agency. */
	static MainActivity agencyTab() {
		// Logs in as the seeded agency account.
		login("U2001", "3");
		MainActivity a = MemberTest.memberTab();
		// Both conditions are needed: the Member tab loads the agency asynchronously, and the
		// publishing screens read agencyId from shared preferences, so it must be stored before a
		// test goes on.
		waitUntil("the agency", () -> "A001".equals(SharedPreferencesUtil.getStringData(a, "agencyId", null)) && shows(a, "星光经纪"));
		return a;
	}

	static <T extends Activity> T publish(MainActivity a, int id, Class<T> cls) {
		// Opens My Publish from the Member tab, then the screen behind view id from there, and
		// returns it as cls.
		return MemberTest.open(MemberTest.open(a, R.id.my_publish_layout, MyPublishActivity.class), id, cls);
	}

	/** The next intent started for a result that matches, skipping the others. */
	static Intent forResult(Activity a, Predicate<Intent> p) {
		// A one-element array, so the polling lambda can hand the match out.
		Intent[] found = new Intent[1];
		waitUntil("an activity for a result", () -> {
			// Each poll drains the queue of started activities: intents with a negative request
			// code (plain starts) and non-matching ones are consumed and lost. The loop stops at
			// the first match, so later intents stay queued for the next call.
			for (ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(a).getNextStartedActivityForResult()) != null; )
				if (r.requestCode >= 0 && p.test(r.intent)) found[0] = r.intent;
			return found[0] != null;
		});
		return found[0];
	}

	/** Answers the gallery pick, then the crop, as the user's apps would. */
	static void pick(Activity a, boolean crop) throws Exception {
		ShadowActivity s = shadowOf(a);
		// The gallery pick is recognised by having an action, and the reply carries the URI of a
		// freshly written png.
		s.receiveResult(forResult(a, i -> i.getAction() != null), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(MemberTest.png(a, "pick.png"))));
		if (!crop) return;
		// The crop request is the one that names an output file.
		Intent c = forResult(a, i -> i.hasExtra(MediaStore.EXTRA_OUTPUT));
		Uri out = c.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Moves a new png to the path the crop asked for, so the app finds the file there as if a
		// cropper had written it.
		MemberTest.png(a, "crop.png").renameTo(new File(out.getPath()));
		s.receiveResult(c, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
	}

	/** Waits until no upload shows its progress. */
	static void uploaded() {
		waitUntil("the uploads", () -> {
			// A dismissed progress dialog stays in the shown list but no longer counts; only one
			// still showing keeps the wait going.
			for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
			return true;
		});
	}

	/** Fills the latest alert's input (if given) and presses its OK. */
	static void positive(String input) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Every EditText focusable in the dialog's window gets the same input; with null the
		// dialog's own text is kept.
		if (input != null) for (View t : d.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN)) if (t instanceof EditText) ((EditText) t).setText(input);
		// Cleared first, so MemberTest.toast() afterwards reports only a toast caused by this
		// press.
		ShadowToast.reset();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out (as a frame would) and gives its rows' texts. */
	static List<String> rows(ViewGroup list) {
		// Exact specs of 480 by 4000 pixels make the list create and attach rows for that whole
		// height; without a layout pass an adapter-backed list has no children to read.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return texts(list);
	}

	static View row(ViewGroup list, String text) {
		rows(list);
		// Returns the first laid-out child whose texts contain text. When none does, it fails with
		// every text found, which shows what the list held instead.
		for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	static void clickRow(ListView lv, String text) {
		View r = row(lv, text);
		// The position comes from the list itself rather than the child index, which can differ
		// once the list is scrolled.
		lv.performItemClick(r, lv.getPositionForView(r), 0);
	}

	/** A finger pulling the list down. */
	static void pull(View v) {
		// Down at y 10, then a move and an up at y 300: a 290-pixel downward pull at x 100, all
		// with one timestamp.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	/** A finger dragging the row at from onto the row at to (the drag starts as on a long press). */
	static void drag(RecyclerView rv, int from, int to) {
		rows(rv);
		View v = rv.getChildAt(from);
		// Each move goes down by 0.6 of a row height, so two moves cross about one row. Example:
		// from 0 to 2 with rows of height h makes 4 moves, ending 2.4h below the centre of row 0
		// (0.5h), at 2.9h, inside row 2. With to not below from the loop makes no moves.
		float y = (v.getTop() + v.getBottom()) / 2f, step = v.getHeight() * 0.6f;
		long t = SystemClock.uptimeMillis();
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// ItemTouchHelper attaches as an item decoration, so it is found there, and startDrag
		// stands in for the long press.
		for (int i = 0; i < rv.getItemDecorationCount(); i++)
			if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) ((ItemTouchHelper) rv.getItemDecorationAt(i)).startDrag(rv.getChildViewHolder(v));
		for (int i = 1; i <= (to - from) * 2; i++) {
			rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + i * step, 0));
			// Laying out after each move applies the swaps the helper made, so the next move is
			// measured against the new row positions.
			rows(rv);
		}
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + (to - from) * 2 * step, 0));
		// Gives the drop, and any work it delays, two seconds of looper time to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static RecyclerView albums(FragmentActivity a) {
		// Null until an AlbumFragment has created its view, which is why callers test for null
		// inside their waits.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof AlbumFragment && f.getView() != null) return f.getView().findViewById(R.id.recycler_view);
		return null;
	}

	/** An agency's page, opened from the agency directory. */
	static AgentCompanyActivity agencyPage(String name) {
		AgentCompanyListActivity l = start(AgentCompanyListActivity.class, null);
		ListView lv = l.findViewById(R.id.list_view);
		waitUntil("the directory", () -> rows(lv).contains(name));
		clickRow(lv, name);
		// The agency page is started from the intent the directory started when its row was
		// clicked.
		return start(AgentCompanyActivity.class, started(l, AgentCompanyActivity.class));
	}

	@Test
	public void profile() throws Exception {
		MainActivity a = agencyTab();
		AgentIntroActivity p = MemberTest.open(a, R.id.iv_roundImageView, AgentIntroActivity.class);
		// The address only appears once the profile has loaded.
		waitUntil("the profile", () -> shows(p, "北京市朝阳区建国路88号"));

		SetContactActivity c = MemberTest.open(p, R.id.ll_contact, SetContactActivity.class);
		c.findViewById(R.id.tv_mail).performClick();
		// Tapping the mail field opens an input alert; this types the address and confirms it.
		positive("info@xingguang.example");
		waitUntil("saved", () -> "更新成功".equals(MemberTest.toast()));
		MemberTest.click(c, R.id.swich_mail, "更新成功");
		c.findViewById(R.id.iv_left).performClick();
		((TextView) p.findViewById(R.id.companyNameTv)).setText("");
		// Hands the contact screen's result code back to the profile, as the system would on
		// return.
		shadowOf(p).receiveResult(new Intent(p, SetContactActivity.class), shadowOf(c).getResultCode(), null);
		waitUntil("the profile re-read", () -> MemberTest.text(p, R.id.companyNameTv).equals("星光经纪"));

		CompanyIntroActivity i = MemberTest.open(p, R.id.introLl, CompanyIntroActivity.class);
		MemberTest.type(i, R.id.introEt, "新的公司简介");
		i.findViewById(R.id.iv_left).performClick();
		// The intro screen's result intent carries the new text back to the profile.
		shadowOf(p).receiveResult(new Intent(p, CompanyIntroActivity.class), shadowOf(i).getResultCode(), shadowOf(i).getResultIntent());
		p.findViewById(R.id.iv_left).performClick();
		// The intro is saved when the profile is left, so the step waits for the profile to
		// finish.
		waitUntil("the intro saved", p::isFinishing);

		AgentIntroActivity q = MemberTest.open(a, R.id.iv_roundImageView, AgentIntroActivity.class);
		waitUntil("the new intro", () -> shows(q, "新的公司简介"));
		q.findViewById(R.id.logoImg).performClick();
		pick(q, true);
		// The expected toast starts with a space.
		waitUntil("the upload", () -> " onUploadImage".equals(MemberTest.toast()));
		q.findViewById(R.id.iv_left).performClick();
		waitUntil("the logo saved", q::isFinishing);

		// A fresh Member tab must show both the new intro and the uploaded logo.
		MainActivity b = MemberTest.memberTab();
		ImageView logo = MemberTest.view(b, R.id.iv_roundImageView);
		waitUntil("the Member tab", () -> shows(b, "新的公司简介") && MemberTest.shown(logo));
		AgentIntroActivity r = MemberTest.open(b, R.id.iv_roundImageView, AgentIntroActivity.class);
		waitUntil("the profile", () -> shows(r, "新的公司简介"));
		SetContactActivity d = MemberTest.open(r, R.id.ll_contact, SetContactActivity.class);
		assertTrue(shows(d, "info@xingguang.example") && ((Switch) d.findViewById(R.id.swich_mail)).isChecked());
		// The public agency page must show the change as well.
		assertTrue(shows(agencyPage("星光经纪"), "新的公司简介"));
	}

	@Test
	public void artists() throws Exception {
		// Opens the artist manager through My Publish.
		StarManagerActivity m = publish(agencyTab(), R.id.tv_star_manager, StarManagerActivity.class);
		RecyclerView rv = m.findViewById(R.id.recyclerview);
		waitUntil("the artists", () -> rows(rv).contains("李小萌"));

		StartPostActivity s = MemberTest.open(m, R.id.iv_right, StartPostActivity.class);
		s.findViewById(R.id.starNameEt).performClick();
		// The name goes in through an alert, after which the form starts a search for a result.
		positive("程逸飞");
		Intent look = forResult(s, i -> i.hasExtra("result"));
		// The search screen is started from that intent, so it receives the typed name.
		SearchStarListActivity l = start(SearchStarListActivity.class, look);
		ListView lv = l.findViewById(R.id.lv_star);
		// The first row's view is built from the adapter and clicked to choose that match.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		shadowOf(s).receiveResult(look, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		s.findViewById(R.id.starSexRl).performClick();
		// Confirms the sex dialog with what it preselects.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		s.findViewById(R.id.starAvatarImg).performClick();
		pick(s, true);
		uploaded();
		MemberTest.type(s, R.id.starSpecEt, "武术");
		s.findViewById(R.id.starScheduleStartLl).performClick();
		positive(null); // a schedule that starts today, with no end yet
		MemberTest.click(s, R.id.tv_right_01, "艺人保存成功");
		// Both the name and the speciality line of the new artist must be listed.
		waitUntil("the new artist", () -> rows(rv).contains("程逸飞") && rows(rv).contains("特长：武术"));

		row(rv, "李小萌").findViewById(R.id.editImg).performClick();
		StartPostActivity e = start(StartPostActivity.class, started(m, StartPostActivity.class));
		MemberTest.type(e, R.id.starSpecEt, "唱歌、跳舞");
		MemberTest.click(e, R.id.tv_right_01, "艺人保存成功");
		waitUntil("the edited artist", () -> rows(rv).contains("特长：唱歌、跳舞"));

		row(rv, "苏若溪").findViewById(R.id.deleteImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_alert_sure).performClick();
		waitUntil("deleted", () -> !rows(rv).contains("苏若溪"));
		row(rv, "程逸飞").findViewById(R.id.deleteImg).performClick(); // the next delete takes the row's current place
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_alert_sure).performClick();
		// Two deletes leave three artists in this order.
		waitUntil("deleted too", () -> rows(rv).equals(Arrays.asList("林晓雨", "档期： - ", "特长：古典舞", "查看资料", "韩星宇", "档期： - ", "特长：街舞", "查看资料",
				"李小萌", "档期： - ", "特长：唱歌、跳舞")));

		// Drags the first artist onto the third place.
		drag(rv, 0, 2);
		waitUntil("the new order", () -> "排序成功".equals(MemberTest.toast()));
		pull(m.findViewById(R.id.refreshLayout));
		// After a refresh the order read back shows the first artist moved to third, so the new
		// order was stored.
		waitUntil("the stored list", () -> rows(rv).equals(Arrays.asList("韩星宇", "档期： - ", "特长：街舞", "查看资料", "李小萌", "档期： - ", "特长：唱歌、跳舞",
				"林晓雨", "档期： - ", "特长：古典舞", "查看资料")));
	}

	@Test
	public void posts() throws Exception {
		TweetListActivity t = publish(agencyTab(), R.id.tv_tweet, TweetListActivity.class);
		ListView lv = t.findViewById(R.id.list_view);
		waitUntil("the posts", () -> rows(lv).contains("祝贺《长安月明》收官"));
		TweetPostActivity p = MemberTest.open(t, R.id.icon_post, TweetPostActivity.class);
		// Submitting with no photo must be refused with a prompt to choose one.
		MemberTest.click(p, R.id.submit_text, "请选选择照片");
		p.findViewById(R.id.image_group).performClick();
		pick(p, true);
		// The upload must end before the form is submitted.
		uploaded();
		MemberTest.type(p, R.id.title_edit, "新戏开机");
		MemberTest.type(p, R.id.url_edit, "https://server.example/news/1");
		MemberTest.click(p, R.id.submit_text, "发布成功");
		waitUntil("the new post", () -> rows(lv).contains("新戏开机"));

		// Clicking a post opens its edit screen.
		clickRow(lv, "新戏开机");
		TweetEditActivity e = start(TweetEditActivity.class, started(t, TweetEditActivity.class));
		assertTrue(shows(e, "https://server.example/news/1"));
		MemberTest.type(e, R.id.title_edit, "新戏开机啦");
		MemberTest.click(e, R.id.submit_text, "修改成功");
		waitUntil("the edited post", () -> rows(lv).contains("新戏开机啦"));

		row(lv, "祝贺《长安月明》收官").findViewById(R.id.remove_view).performClick();
		// Confirms the delete alert.
		positive(null);
		waitUntil("deleted", () -> "删除成功".equals(MemberTest.toast()));
		// A new list activity reads the posts again, so the delete and the edit are checked as
		// stored.
		ListView stored = start(TweetListActivity.class, null).findViewById(R.id.list_view);
		waitUntil("the stored posts", () -> rows(stored).equals(Arrays.asList("新戏开机啦", "星光经纪2024新人招募", "查看更多")));
	}

	@Test
	public void videos() throws Exception {
		VideoListActivity v = publish(agencyTab(), R.id.tv_video, VideoListActivity.class);
		RecyclerView rv = v.findViewById(R.id.recycler_view);
		waitUntil("the videos", () -> rows(rv).contains("林晓雨试镜片段"));
		v.findViewById(R.id.icon_post).performClick();
		positive("新剧试镜");
		// After the name alert, the first entry of the next list alert is chosen, which leads to
		// the video camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = forResult(v, i -> MediaStore.ACTION_VIDEO_CAPTURE.equals(i.getAction()));
		// Writes a few bytes to the path the camera request names, so a file exists there when the
		// result arrives.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
		}
		shadowOf(v).receiveResult(camera, Activity.RESULT_OK, new Intent());
		waitUntil("the new video", () -> rows(rv).contains("新剧试镜"));

		// A long press on a video offers its deletion, confirmed next.
		row(rv, "林晓雨试镜片段").performLongClick();
		positive(null);
		waitUntil("deleted", () -> "删除成功".equals(MemberTest.toast()));
		// A freshly started list must hold only the new video.
		RecyclerView stored = start(VideoListActivity.class, null).findViewById(R.id.recycler_view);
		waitUntil("the stored videos", () -> rows(stored).equals(Arrays.asList("新剧试镜")));
	}

	@Test
	public void albumPhotos() throws Exception {
		MainActivity a = agencyTab();
		MyPublishActivity m = MemberTest.open(a, R.id.my_publish_layout, MyPublishActivity.class);
		waitUntil("the albums", () -> albums(m) != null && rows(albums(m)).contains("2024春季写真"));
		row(albums(m), "2024春季写真").performClick();
		AlbumPhotoListActivity l = start(AlbumPhotoListActivity.class, started(m, AlbumPhotoListActivity.class));
		RecyclerView photos = l.findViewById(R.id.recycler_view);
		waitUntil("the photos", () -> photos.getAdapter().getItemCount() == 2);
		l.findViewById(R.id.icon_post).performClick();
		// Photos are added from the gallery without a crop step.
		pick(l, false);
		// The count goes from two to three.
		waitUntil("the added photo", () -> "添加成功".equals(MemberTest.toast()) && photos.getAdapter().getItemCount() == 3);
		rows(photos);
		// Tapping a photo opens a dialog whose delete entry is found by its text.
		photos.getChildAt(0).findViewById(R.id.album_view).performClick();
		for (View t : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables())
			if (t instanceof TextView && ((TextView) t).getText().toString().equals("删除")) t.performClick();
		positive(null);
		waitUntil("the photo deleted", () -> "删除成功".equals(MemberTest.toast()) && photos.getAdapter().getItemCount() == 2);

		// A long press on an album offers its deletion.
		row(albums(m), "剧组探班").performLongClick();
		positive(null);
		waitUntil("the album deleted", () -> !rows(albums(m)).contains("剧组探班"));
		// Reopening My Publish confirms that only one album is stored, still holding its two
		// photos.
		MyPublishActivity again = MemberTest.open(a, R.id.my_publish_layout, MyPublishActivity.class);
		waitUntil("the stored albums", () -> albums(again) != null && rows(albums(again)).equals(Arrays.asList("2024春季写真")));
		row(albums(again), "2024春季写真").performClick();
		RecyclerView stored = start(AlbumPhotoListActivity.class, started(again, AlbumPhotoListActivity.class)).findViewById(R.id.recycler_view);
		waitUntil("the stored photos", () -> stored.getAdapter().getItemCount() == 2);
	}

	/** Another's album, from its agency page: no delete, no adding. */
	static void notMine(String agency, String album) {
		AgentCompanyActivity c = agencyPage(agency);
		((RadioGroup) c.findViewById(R.id.rg_agent)).getChildAt(2).performClick();
		waitUntil("the albums", () -> albums(c) != null && rows(albums(c)).contains(album));
		// A false return means no long-click handler is set, so the album cannot be deleted from
		// here.
		assertFalse(row(albums(c), album).performLongClick());
		row(albums(c), album).performClick();
		// The add button is hidden in another agency's album.
		assertEquals(View.GONE, start(AlbumPhotoListActivity.class, started(c, AlbumPhotoListActivity.class)).findViewById(R.id.icon_post).getVisibility());
	}

	@Test
	public void onlyOwnAlbums() {
		// First checks as a non-agency account.
		login("U1001", "1");
		notMine("星光经纪", "2024春季写真");
		// Then as the agency, against another agency's album.
		agencyTab();
		notMine("华耀文化", "年会合影");
	}
}
