/*
 * Shows four ranking tabs chosen by a radio group and switches between them with a two-half 3D
 * flip of the content container; the title bar also offers search and share. A tab change calls
 * addFragmentStack, which opens a child transaction in the shared field ft, queues the adds and
 * hides, and starts the first half of the flip. DisplayNextView then posts SwapViews, which shows
 * the chosen tab, runs the second half and only then commits ft. Share takes a screenshot, fetches
 * the user's profile and opens either the share screen, passing the current tab index, or the
 * login screen.
 */
package com.alvolio.alvolio_01.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.bangdan.FenXiangActivity;
import com.alvolio.alvolio_01.activity.bangdan.SearchActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.GeRenInfo;
import com.alvolio.alvolio_01.fragment.bangdan.FilmFragment;
import com.alvolio.alvolio_01.fragment.bangdan.MedialFragment;
import com.alvolio.alvolio_01.fragment.bangdan.RenQiFragment;
import com.alvolio.alvolio_01.fragment.bangdan.VideoFragment;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ScreenUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.Util_Rotate3DAnimation;
import com.alvolio.alvolio_01.view.MyViewPager;
import com.alvolio.alvolio_01.view.SelectPopupWindow;

import java.util.ArrayList;

public class BangDanFragment extends BaseFragment {
	private FrameLayout bangDan_content;
	private RadioGroup rg_bangdan;
	private RadioButton rb_renqi;
	private RadioButton rb_medial;
	private RadioButton rb_video;
	private RadioButton rb_film;
	private ImageView iv_search;
	private ImageView iv_share;
	private ArrayList<BaseFragment> fragments;
	/**
	 * Opened by addFragmentStack and committed later by SwapViews.run, so it stays pending for the
	 * whole first half of the flip; a tab change before the swap runs replaces it with a new
	 * transaction.
	 */
	private FragmentTransaction ft;
	/**
	 * Taken from getFragmentManager(); the tab transactions in this class go through
	 * getChildFragmentManager() instead.
	 */
	protected FragmentManager mFragmentManager;
	private MyViewPager view_pager_bangdan;
	private SelectPopupWindow myWindow;
	private LinearLayout ll;
	/**
	 * Previously shown tab; addFragmentStack compares the new index against it to choose the flip
	 * direction, so it may only be updated after that call.
	 */
	int LastIndex = 0;
	int QieHuanFlag = 0;// 需要传到FenXiangActivity界面，用来判断用户是从哪个列表界面到的此页面

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:// 跳转至搜索界面
			Intent intent = new Intent(mActivity, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_share:
			// 拍快照截图
			ScreenUtils.snapShotWithoutStatusBar(mActivity);
			// Asynchronous: the share or login screen opens only from the success callback, after
			// the screenshot above has been taken.
			getInfor();
			break;
		default:
			break;
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every item closes the popup first; no item id has a branch of its own.
			myWindow.dismiss();
			switch (v.getId()) {
			default:
				break;
			}
		}

	};

	/**
	 * Builds a new popup on each call, replacing any earlier one in myWindow, and positions it
	 * bottom-centre over ll, so initView must have run first.
	 */
	private void getSelectPic() {
		// 实例化SelectPopupWindow
		myWindow = new SelectPopupWindow(mActivity, itemsOnClick);
		// 显示窗口
		// 设置layout在PopupWindow中显示的位置
		myWindow.showAtLocation(ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_bangdan, null);
		// 如果不为空,不需要进行赋值,否则会出现空指针异常
		if (mFragmentManager == null) {
			mFragmentManager = getFragmentManager();
		}
		initTitleBar(view);
		ShareSDK.initSDK(mActivity);
		bangDan_content = (FrameLayout) view
				.findViewById(R.id.bangDan_content);
		ll = (LinearLayout) view.findViewById(R.id.ll_01);
		rg_bangdan = (RadioGroup) view.findViewById(R.id.rg_bangdan);
		rb_renqi = (RadioButton) view.findViewById(R.id.rb_renqi);
		rb_medial = (RadioButton) view.findViewById(R.id.rb_medial);
		rb_video = (RadioButton) view.findViewById(R.id.rb_video);
		rb_film = (RadioButton) view.findViewById(R.id.rb_film);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_share = (ImageView) view.findViewById(R.id.iv_share);
		System.out.println("--fragment--bangdan--initview");
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		System.out.println("--fragment--bangdan--initdata");
		String userid = SharedPreferencesUtil.getStringData(mActivity,
				"userid", "");
		String loginFlag = SharedPreferencesUtil.getStringData(mActivity,
				"loginFlag", "");
		// An empty stored userid, including a missing key, leaves the application-wide userid and
		// permission map untouched; loginFlag is handled separately below.
		if (!"".equals(userid)) {
			AlvoLioApplication.getInstance().userid = userid;
			String permissionsString = SharedPreferencesUtil.getStringData(
					getActivity(), "permissions", null);
			AlvoLioApplication.permissionMap = AlvoLioApplication
					.getInstance().parsePermissions(permissionsString);
		}
		if (!"".equals(loginFlag)) {
			AlvoLioApplication.getInstance().loginFlag = loginFlag;
		}

		if (fragments == null) {
			fragments = new ArrayList<BaseFragment>();
		}
		// Each tab reuses a fragment the child manager restored under its index tag, so recreation
		// does not put a second copy in the container; the add order must match RenQi to Film
		// because fragments.get(index) is looked up by tab index.
		fragments.add(findTab(RenQi, new RenQiFragment()));
		fragments.add(findTab(Medial, new MedialFragment()));
		fragments.add(findTab(Video, new VideoFragment()));
		fragments.add(findTab(Film, new FilmFragment()));
		// After this listener is registered, the rg_bangdan child at CurrentIndex is checked,
		// which fires it to show the first tab; this relies on the radio buttons sitting in the
		// group in RenQi to Film order.
		rg_bangdan
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Each case records the index, removes any queued swap so a stale one
						// cannot show the old tab, starts the flip, and only then updates
						// LastIndex.
						switch (checkId) {
						case R.id.rb_renqi:
							// 传－－说明此时所跳转的界面为人气榜
							CurrentIndex = RenQi;
							QieHuanFlag = CurrentIndex;
							bangDan_content.removeCallbacks(swapViews);
							addFragmentStack(CurrentIndex);
							LastIndex = RenQi;
							break;
						case R.id.rb_medial:
							CurrentIndex = Medial;
							QieHuanFlag = CurrentIndex;
							bangDan_content.removeCallbacks(swapViews);
							addFragmentStack(CurrentIndex);
							LastIndex = Medial;
							break;
						case R.id.rb_video:
							CurrentIndex = Video;
							QieHuanFlag = CurrentIndex;
							bangDan_content.removeCallbacks(swapViews);
							addFragmentStack(CurrentIndex);
							LastIndex = Video;
							break;
						case R.id.rb_film:
							CurrentIndex = Film;
							QieHuanFlag = CurrentIndex;
							bangDan_content.removeCallbacks(swapViews);
							addFragmentStack(CurrentIndex);
							LastIndex = Film;
							break;
						default:
							break;
						}
					}
				});
		((RadioButton) rg_bangdan.getChildAt(CurrentIndex)).setChecked(true);
	}

	/**
	 * Does not commit. Going from Video (2) to RenQi (0), 0 >= 2 is false, so the container turns
	 * 0 to -90 here and 90 to 0 in SwapViews; from RenQi to Film, or on first display when both
	 * are 0, it turns 0 to 90 and then -90 to 0.
	 */
	public void addFragmentStack(int index) {
		ft = getChildFragmentManager().beginTransaction();
		BaseFragment fragment = fragments.get(index);
		if (!fragment.isAdded()) {
			ft.add(R.id.bangDan_content, fragment, String.valueOf(index));
		}

		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				if (index >= LastIndex) {
					applyRotation(true, fragments.get(i), 0, 90);
				} else {
					applyRotation(false, fragments.get(i), 0, -90);
				}
			} else {
				ft.hide(fragments.get(i));
			}
		}
	}

	/**
	 * Uses the same index-string tag that addFragmentStack passes to add, and falls back to the
	 * new instance when nothing is found or the result is not a BaseFragment.
	 */
	private BaseFragment findTab(int index, BaseFragment tab) {
		Fragment restored = getChildFragmentManager().findFragmentByTag(String.valueOf(index));
		return restored instanceof BaseFragment ? (BaseFragment) restored : tab;
	}

	/**
	 * Latest posted swap, kept so tab changes and onDestroy can remove it from the container's
	 * queue before it runs; null until a first half finishes.
	 */
	private SwapViews swapViews;

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param position
	 *            true to rotate forward, false to rotate backward
	 * @param fragment
	 *            the fragment to show once the first half has finished
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	public void applyRotation(boolean position, Fragment fragment, float start,
			float end) {
		// Find the center of the container
		final float centerX = bangDan_content.getWidth() / 2.0f;

		final float centerY = bangDan_content.getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter z is the depth
		// 创建3D动画效果 第一个参数 start 代表开始的角度，第二个参数 end 代表结束的角度 第三跟第四个参数为 XY坐标
		// 第五个参数为 Z轴深度
		final Util_Rotate3DAnimation rotation = new Util_Rotate3DAnimation(
				start, end, centerX, centerY, 300.0f, true);
		// 设置动画持续时长 毫秒为单位
		rotation.setDuration(400);
		// 保持动画完毕后的状态
		rotation.setFillAfter(true);
		// fillAfter keeps the container edge-on at 90 degrees until SwapViews starts the second
		// half, so the fragment swap is not seen; speeding up here and slowing down there joins
		// the halves into one turn.
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position, fragment));

		bangDan_content.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final boolean mPosition;
		private final Fragment mfragment;

		private DisplayNextView(boolean position, Fragment fragment) {
			mPosition = position;
			mfragment = fragment;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posted rather than run inline, and stored in swapViews so a later tab change or
			// onDestroy can still cancel it.
			swapViews = new SwapViews(mPosition, mfragment);
			bangDan_content.postDelayed(swapViews, 0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 当此页面销毁时，将回调销毁
		bangDan_content.removeCallbacks(swapViews);
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final boolean mPosition;
		private final Fragment mfragment;

		public SwapViews(boolean position, Fragment fragment) {
			mPosition = position;
			mfragment = fragment;
		}

		@Override
		public void run() {
			// Finishes what addFragmentStack left pending: queues the show, turns the container
			// from the opposite edge (-90 after a forward turn, 90 after a backward one) back to
			// 0, then commits ft.
			final float centerX = bangDan_content.getWidth() / 2.0f;
			final float centerY = bangDan_content.getHeight() / 2.0f;
			Util_Rotate3DAnimation rotation = null;
			ft.show(mfragment);
			if (mPosition) {
				rotation = new Util_Rotate3DAnimation(-90, 0, centerX, centerY,
						300.0f, false);
			} else {
				rotation = new Util_Rotate3DAnimation(90, 0, centerX, centerY,
						300.0f, false);
			}

			rotation.setDuration(400);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			bangDan_content.startAnimation(rotation);

			// commitAllowingStateLoss does not throw if the fragment state was already saved,
			// which is possible because this runs from a posted callback.
			ft.commitAllowingStateLoss();
			// 设置Z轴次序为普通
			rotation.setZAdjustment(Animation.ZORDER_NORMAL);

			// 当动画停止后清除动画
			rotation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Drops the finished animation so its fillAfter end state no longer stays on
					// the container.
					bangDan_content.clearAnimation();
				}
			});
		}
	}

	@Override
	public void initListener() {
		// 搜索和分享按钮分别设置点击事件
		iv_search.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	// 分享
	public void fenxiang() {
		// Opens ShareSDK's share editor with fixed texts, image and link; disableSSOWhenAuthorize
		// makes authorisation use the web page instead of an installed client.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setSilent(false);// 显示编辑页面
		oks.setTitle(getString(R.string.share));
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setTitle("分享");
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
		oks.setUrl("http://www.baidu.com");

		oks.show(mActivity);

	}

	/**
	 * Tab positions act as indexes into fragments, as child tags and as child positions in
	 * rg_bangdan, so all three must keep this order; CurrentIndex 0 shows RenQi first.
	 */
	private int RenQi = 0;
	private int Medial = 1;
	private int Video = 2;
	private int Film = 3;
	private int CurrentIndex = 0;

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("--fragment--bangdan--onresume");
	}

	// 获取用户信息
	private void getInfor() {
		// Queries the userid held by the application; failures are ignored, and nothing happens
		// when codeError returns false.
		String url = UrlContansts.Member_GeRen_Info + "?userid="
				+ AlvoLioApplication.getInstance().userid;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("result11:" + responseInfo.result);
				boolean errorFlag = codeError(responseInfo.result);
				if (errorFlag) {
					// 隐藏加载图标
					hiddenDialog();
					// 解析json串
					parseJsonGeRenInfo(responseInfo.result);

				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	// 解析json串
	public void parseJsonGeRenInfo(String result) {
		GeRenInfo geRenInfo = GsonUtils.jsonToBean(result, GeRenInfo.class);
		if (geRenInfo == null)
			return;
		// A profile with no first Data entry or no _User_Pic sends the user to login and shows the
		// server's Msg; otherwise the share screen receives QieHuanFlag as a string, for example
		// "2" when Video was last selected.
		if (geRenInfo == null || geRenInfo.Data == null
				|| geRenInfo.Data.size() == 0 || geRenInfo.Data.get(0) == null
				|| geRenInfo.Data.get(0)._User_Pic == null) {
			ToastUtils.show(getActivity(), geRenInfo.Msg);
			startActivity(new Intent(getActivity(), LoginOneActivity.class));

		} else {
			Intent intent = new Intent(mActivity, FenXiangActivity.class);
			intent.putExtra("QieHuanFlag", QieHuanFlag + "");
			startActivity(intent);
		}
	}
}
