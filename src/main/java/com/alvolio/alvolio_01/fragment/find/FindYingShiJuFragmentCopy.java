/*
 * Shows up to three stacked poster images for a TV-series listing fetched over HTTP, and turns
 * touches on them into swipe animations or into opening a comment screen. initView stores the
 * three ImageViews in alImageViews in reverse order, and initData fires a permission query and
 * then getData. getData's response is parsed into findYingShiJu and drawn into the views in list
 * order. Each image's touch listener passes a fixed index to switchEvent, which uses the shared
 * down/move/up fields to choose between a horizontal swipe, an ignored vertical drag and a tap;
 * swipes call huaJinSetAlpha or huaChuSetAlpha to shift and fade the other images.
 */
package com.alvolio.alvolio_01.fragment.find;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.find.FindPingLunActivity;
import com.alvolio.alvolio_01.activity.find.FindYingShiJuAllActivity;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.bean.FindYingShiJu;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;

import java.util.ArrayList;

public class FindYingShiJuFragmentCopy extends BaseTwoFragment {

	private ImageView iv_01;
	private ImageView iv_02;
	private ImageView iv_03;
	private RelativeLayout rl_01;
	/**
	 * Touch coordinates shared by all three images' listeners; switchEvent overwrites them on each
	 * DOWN, MOVE and UP, so they describe one gesture at a time.
	 */
	private int moveX;
	private int moveY;
	private int downX;
	private int downY;
	private int upX;
	private int upY;
	/**
	 * Holds iv_03, iv_02, iv_01 in that order; both the poster display and the tap-to-data mapping
	 * depend on this order.
	 */
	ArrayList<ImageView> alImageViews;
	private ImageView iv_more;
	private FindYingShiJu findYingShiJu;
	BitmapUtils bitmapUtils;
	ArrayList<String> alPath;
	/**
	 * Starts true and is set false only when the listing request fails, after which showing the
	 * fragment again calls getData.
	 */
	boolean isHttpSuccess = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more:
			// The full list is opened only after a response has been parsed and it holds at least
			// one item.
			if (findYingShiJu != null && findYingShiJu.Data.size() != 0) {
				Intent intent = new Intent(mActivity,
						FindYingShiJuAllActivity.class);
				intent.putExtra("isActor", "1");
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_find_yingshiju, null);
		alImageViews = new ArrayList<ImageView>();
		iv_01 = (ImageView) view.findViewById(R.id.iv_01);
		iv_02 = (ImageView) view.findViewById(R.id.iv_02);
		iv_03 = (ImageView) view.findViewById(R.id.iv_03);
		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		// Reversed on purpose: list slot 0 is iv_03, so the first data item shows on iv_03 and the
		// last filled slot can be iv_01.
		alImageViews.add(iv_03);
		alImageViews.add(iv_02);
		alImageViews.add(iv_01);
		rl_01 = (RelativeLayout) view.findViewById(R.id.rl_01);

		// Posters load through BitmapUtils with its cache under the app cache directory and disk
		// caching turned on.
		bitmapUtils = new BitmapUtils(mActivity, mActivity.getCacheDir()
				.getAbsolutePath());
		bitmapUtils.configDiskCacheEnabled(true);
		alPath = new ArrayList<String>();

		return view;
	}

	/**
	 * Filled by switchEvent with the swiped image's window coordinates; its x plus the image width
	 * sets how far a slide goes.
	 */
	int[] location1;

	@Override
	public void initData(Bundle savedInstanceState) {
		String userid;
		// A null user id becomes an empty string, since concatenating null in Java would put the
		// text "null" in the query.
		if (AlvoLioApplication.getInstance().userid == null) {
			userid = "";
		} else {
			userid = AlvoLioApplication.getInstance().userid;
		}
		Log.i("QuanXian", "QuanXian:" + UrlContansts.QuanXian
				+ "?pagecode=FX01&userid=" + userid);
		// Sent asynchronously; getData runs straight after without waiting for this response.
		this.httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian
				+ "?pagecode=FX01&userid=" + userid, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (QuanXianUtils.HasQuanXian(mActivity,
						responseInfo.result, "bangdan")) {
					return;
				}
			}
		});

		getData();
	}

	@Override
	public void initListener() {
		iv_01.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the gesture, so this listener keeps receiving the MOVE
				// and UP events that switchEvent needs.
				switchEvent(iv_01, 0, event.getAction(), event);
				return true;
			}

		});

		iv_02.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switchEvent(iv_02, 1, event.getAction(), event);
				return true;
			}

		});

		iv_03.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switchEvent(iv_03, 2, event.getAction(), event);
				return true;
			}

		});

		iv_more.setOnClickListener(this);
	}

	/**
	 * 把解析的json解析出对应海报的网址，并显示
	 * 
	 * @param json
	 */
	public void parseJsonFindYingShiJu(String json) {
		System.out.println("yingshiju11:" + json);
		findYingShiJu = GsonUtils.jsonToBean(json, FindYingShiJu.class);

		// Any code other than 200 leaves the images untouched, though findYingShiJu still holds
		// the parsed object.
		if (findYingShiJu.Code != 200) {
			return;
		}
		// Bounded by both sizes: with two data items only iv_03 and iv_02 get posters and iv_01
		// keeps its previous image.
		for (int i = 0; i < findYingShiJu.Data.size() && i < alImageViews.size(); i++) {

			bitmapUtils.display(alImageViews.get(i),
					findYingShiJu.Data.get(i)._FMpath);
		}
	}

	/**
	 * 
	 * 打开评论界面
	 */
	public void switchEvent(final ImageView iv_current, final int index,
			int action, MotionEvent event) {
		Intent intent;
		switch (action) {
		// Seeding the move point with the down point makes a gesture with no MOVE measure as zero
		// distance.
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			moveX = downX;
			moveY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getX();
			moveY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			upX = (int) event.getX();
			upY = (int) event.getY();
			// A swipe counts only when the horizontal distance exceeds the vertical one and is
			// over 100 px. moveX/moveY start at the DOWN point, so a tap with no MOVE counts as a
			// tap.
			if (Math.abs(moveX - downX) > Math.abs(moveY - downY)
					&& Math.abs(moveX - downX) > 100) {
				location1 = new int[2];
				iv_current.getLocationInWindow(location1);// 获取在当前窗口内的绝对坐标
				int[] location2 = new int[2];
				iv_current.getLocationOnScreen(location2);// 获取在整个屏幕内的绝对坐标
				Log.d("location", "LocationInWindow:x" + location1[0]
						+ ",LocationInWindow:y" + location1[1] + ",iv_height:"
						+ iv_current.getHeight());
				Log.d("location", "LocationOnScreen:x" + location2[0]
						+ ",LocationOnScreen:y" + location2[1]);
				// Leftward swipe: the animation starts offset by the image's window x plus its
				// width and ends at 0, so the image below reappears sliding in from the right.
				if (moveX - downX < 0) {
					TranslateAnimation tl1 = new TranslateAnimation(
							location1[0] + iv_current.getWidth(), 0, 0, 0);
					tl1.setDuration(200);
					huaJinSetAlpha(index, tl1);
				} else {
					// Rightward swipe slides the current image out by the same distance and then
					// hides it; the bottom image iv_01 (index 0) is neither animated nor hidden.
					TranslateAnimation tl = new TranslateAnimation(0,
							location1[0] + iv_current.getWidth(), 0, 0);
					tl.setDuration(200);

					if (index != 0) {
						iv_current.startAnimation(tl);

						iv_current.setVisibility(View.INVISIBLE);
					}
					tl.setAnimationListener(new Animation.AnimationListener() {

						// huaChuSetAlpha runs when the slide-out starts, so the remaining images
						// shift while this one leaves.
						@Override
						public void onAnimationStart(Animation animation) {
							// 设置透明
							huaChuSetAlpha(iv_current, index);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
				}
			} else if (Math.abs(moveX - downX) < Math.abs(moveY - downY)
					&& Math.abs(moveY - downY) > 200) {
				return;
			} else if (findYingShiJu != null
					&& alImageViews.size() - 1 - index < findYingShiJu.Data.size()) {
				intent = new Intent(mActivity, FindPingLunActivity.class);
				intent.putExtra("titleid",
						findYingShiJu.Data.get(alImageViews.size() - 1 - index)._titleid);
				intent.putExtra("flag", "1");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置动画结束时的状态
	 * @param iv_current
	 * @param index
	 */
	public void huaChuSetAlpha(ImageView iv_current, final int index) {
		// Swiping out iv_03 sets iv_02 to 0.9 alpha and moves iv_02 and iv_01 to a 20 px
		// right-and-down offset over 100 ms. translationX/Y are absolute values, so repeating this
		// sets the same offset instead of adding to it.
		if (index == 2) {
			iv_02.setAlpha(0.9f);
			ObjectAnimator anim1 = ObjectAnimator
					.ofFloat(iv_02, "translationX", 20);
			ObjectAnimator anim2 = ObjectAnimator
					.ofFloat(iv_02, "translationY", 20);
			AnimatorSet animSet = new AnimatorSet();
			animSet.setDuration(100);// 持续时间

			animSet.playTogether(anim1, anim2);// 然后两个动画一起播放
			animSet.start();// 启动animSet
			anim1 = ObjectAnimator.ofFloat(iv_01, "translationX", 20);
			anim2 = ObjectAnimator.ofFloat(iv_01, "translationY", 20);
			animSet = new AnimatorSet();
			animSet.setDuration(100);// 持续时间

			animSet.playTogether(anim1, anim2);// 然后两个动画一起播放
			animSet.start();// 启动animSet
		} else if (index == 1) {
			iv_01.setAlpha(0.9f);
			ObjectAnimator anim1 = ObjectAnimator
					.ofFloat(iv_01, "translationX", 40);
			ObjectAnimator anim2 = ObjectAnimator
					.ofFloat(iv_01, "translationY", 40);
			AnimatorSet animSet = new AnimatorSet();
			animSet.setDuration(100); // 持续时间

			animSet.playTogether(anim1, anim2); // 然后两个动画一起播放
			animSet.start(); // 启动animSet
		}
	}

	/**
	 * 设置要进入时的透明度和动画结束时的状态
	 * @param index
	 * @param tl1
	 */
	public void huaJinSetAlpha(int index, TranslateAnimation tl1) {
		// An index of 2 matches an empty branch; nothing is done.
		if (index == 2) {

		} else if (index == 1) {
			iv_03.setVisibility(View.VISIBLE);
			iv_03.startAnimation(tl1);
			iv_02.setAlpha(0.3f);

			ObjectAnimator anim1 = ObjectAnimator
					.ofFloat(iv_02, "translationX", 0);
			ObjectAnimator anim2 = ObjectAnimator
					.ofFloat(iv_02, "translationY", 0);
			AnimatorSet animSet = new AnimatorSet();
			animSet.setDuration(200); // 持续时间

			animSet.playTogether(anim1, anim2); // 然后两个动画一起播放
			animSet.start(); // 启动animSet

			anim1 = ObjectAnimator.ofFloat(iv_01, "translationX", 0);
			anim2 = ObjectAnimator.ofFloat(iv_01, "translationY", 0);
			animSet = new AnimatorSet();
			animSet.setDuration(200);// 持续时间

			animSet.playTogether(anim1, anim2); // 然后两个动画一起播放
			animSet.start(); // 启动animSet
		} else if (index == 0) {
			iv_02.setVisibility(View.VISIBLE);
			iv_02.startAnimation(tl1);
			iv_01.setAlpha(0.1f);

			ObjectAnimator anim1 = ObjectAnimator
					.ofFloat(iv_01, "translationX", 20);
			ObjectAnimator anim2 = ObjectAnimator
					.ofFloat(iv_01, "translationY", 20);
			AnimatorSet animSet = new AnimatorSet();
			animSet.setDuration(200);// 持续时间

			animSet.playTogether(anim1, anim2);// 然后两个动画一起播放
			animSet.start(); // 启动animSet
		}
	}

	@Override
	public void onHiddenChanged(boolean hiddenChanged) {
		super.onHiddenChanged(hiddenChanged);
		if (hiddenChanged) {
			// 不在最前端显示 相当于调用了onPause();
			System.out.println("--隐藏了Fragment");
		} else {
			// 在最前端显示 相当于调用了onResume();
			System.out.println("--显示了Fragment");
			// Showing the fragment again retries the listing only after a failed request.
			if (!isHttpSuccess) {
				getData();
			}

		}

	}

	/**
	 * Shows the loading dialog, requests the listing with type set, then sends a statistics
	 * request using the same params object, so that request also carries the type value.
	 */
	public void getData() {
		System.out.println("dianshiju00:" + UrlContansts.Find_YingShiJu
				+ "?type=电视剧");
		showDialog();
		params.addQueryStringParameter("type", "电视剧");

		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Find_YingShiJu, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hiddenDialog();
						// The response is parsed only when codeError returns true.
						if (!codeError(responseInfo.result))
							return;
						parseJsonFindYingShiJu(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hiddenDialog();
						// The dialog is closed on failure too, and the flag makes onHiddenChanged
						// retry on the next show.
						isHttpSuccess = false;
					}
				});
		// 添加统计参数
		params.addQueryStringParameter("userid",
				AlvoLioApplication.getInstance().userid);
		params.addQueryStringParameter("pageid", "FX01");
		params.addQueryStringParameter("personid", "");
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
}
