/*
 * Shows a ranking screen with three tabbed fragments and a two-stage 3D flip whenever a tab is
 * chosen, plus back and share buttons in the title bar. Choosing a radio button calls
 * addFragmentStack, which builds a fragment transaction in the shared field ft without committing
 * it. The first half of the flip then runs, and when it ends a posted SwapViews shows the
 * fragment, runs the second half and commits ft. Share loads the user's profile first and opens
 * the share screen only when the profile has a picture; otherwise it sends the user to login.
 */
package com.alvolio.alvolio_01.activity.bangdan;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.base.BaseFragmentActivity;
import com.alvolio.alvolio_01.bean.GeRenInfo;
import com.alvolio.alvolio_01.fragment.bangdan.FilmFragment;
import com.alvolio.alvolio_01.fragment.bangdan.MedialFragment;
import com.alvolio.alvolio_01.fragment.bangdan.VideoFragment;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.Util_Rotate3DAnimation;
import com.alvolio.alvolio_01.view.MyViewPager;
import com.alvolio.alvolio_01.view.SelectPopupWindow;

import java.util.ArrayList;

public class ZuoPinBangActivity extends BaseFragmentActivity {
	private ImageView iv_left, iv_search, iv_share;
	private RadioGroup rg_bangdan;
	private RadioButton rb_medial, rb_video, rb_film, rb_renqi;
	private MyViewPager view_pager_bangdan;
	private ArrayList<BaseFragment> fragments;

	private FrameLayout bangDan_content;
	private SelectPopupWindow myWindow;
	private LinearLayout ll;
	/**
	 * Medial, Video and Film are indexes into fragments, so they must match the order in which
	 * initData adds the fragments; QieHuanFlag holds the chosen index plus one (1 to 3) for the
	 * share screen.
	 */
	private int RenQi = 0, Medial = 0, Video = 1, Film = 2;
	private int CurrentIndex = 0;
	private SwapViews swapViews;
	private FragmentTransaction ft;
	int LastIndex = 0;
	int QieHuanFlag = 0;

	protected FragmentManager mFragmentManager;

	@Override
	public void initView() {
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		setContentView(R.layout.activity_zuopin_bang);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		ShareSDK.initSDK(this);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		bangDan_content = (FrameLayout) findViewById(R.id.bangDan_content);
		ll = (LinearLayout) findViewById(R.id.ll_01);
		rg_bangdan = (RadioGroup) findViewById(R.id.rg_bangdan);

		rb_medial = (RadioButton) findViewById(R.id.rb_medial);
		rb_video = (RadioButton) findViewById(R.id.rb_video);
		rb_film = (RadioButton) findViewById(R.id.rb_film);

		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_share = (ImageView) findViewById(R.id.iv_share);

	}

	@Override
	public void initData() {

		System.out.println("--fragment--bangdan--initdata");

		// Values read from preferences are copied into the application singleton only when they
		// are non-empty; the permissions string defaults to null when absent.
		String userid = SharedPreferencesUtil.getStringData(this, "userid", "");
		String loginFlag = SharedPreferencesUtil.getStringData(this, "loginFlag", "");
		if (!"".equals(userid)) {
			AlvoLioApplication.getInstance().userid = userid;
			AlvoLioApplication.getInstance();
			AlvoLioApplication.permissionMap = AlvoLioApplication.parsePermissions(
					SharedPreferencesUtil.getStringData(this, "permissions", null));
		}
		if (!"".equals(loginFlag)) {
			AlvoLioApplication.getInstance().loginFlag = loginFlag;
		}

		if (fragments == null) {
			fragments = new ArrayList<BaseFragment>();
		}

		// List positions 0, 1 and 2 must line up with Medial, Video and Film.
		fragments.add(new MedialFragment());
		fragments.add(new VideoFragment());
		fragments.add(new FilmFragment());


		rg_bangdan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_medial:
					CurrentIndex = Medial;
					QieHuanFlag = CurrentIndex + 1;
					// Cancelling a pending SwapViews first stops the previous flip's second half
					// from running against the new transaction now being built in ft.
					bangDan_content.removeCallbacks(swapViews);
					addFragmentStack(CurrentIndex);
					LastIndex = Medial;
					break;
				case R.id.rb_video:
					CurrentIndex = Video;
					QieHuanFlag = CurrentIndex + 1;
					bangDan_content.removeCallbacks(swapViews);
					addFragmentStack(CurrentIndex);
					LastIndex = Video;
					break;
				case R.id.rb_film:
					CurrentIndex = Film;
					QieHuanFlag = CurrentIndex + 1;
					bangDan_content.removeCallbacks(swapViews);
					addFragmentStack(CurrentIndex);
					LastIndex = Film;
					break;
				default:
					break;
				}

			}
		});
		// Checking the child at CurrentIndex (0 at start) through the listener opens the first tab
		// with the same flip used for later switches.
		RadioButton checkedRadio = (RadioButton) rg_bangdan.getChildAt(CurrentIndex);
		checkedRadio.setChecked(true);


	}

	/**
	 * Direction comes from comparing with LastIndex, which the listener updates only after this
	 * call: going from Medial (0) to Film (2) gives 2 >= 0, a 0 to 90 turn, while Film back to
	 * Medial gives 0 < 2, a 0 to -90 turn. The first tab starts at 0 against LastIndex 0 and so
	 * turns forward.
	 */
	public void addFragmentStack(int position) {
		ft = getSupportFragmentManager().beginTransaction();
		Fragment to = fragments.get(position);

		// Fragments are added once and afterwards only hidden or shown, so each keeps its state
		// between switches.
		if (!to.isAdded()) {
			ft.add(R.id.bangDan_content, to);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == position) {
				if (position >= LastIndex) {
					applyRotation(true, fragments.get(i), 0, 90);
				} else {
					applyRotation(false, fragments.get(i), 0, -90);
				}
			} else {
				ft.hide(fragments.get(i));
			}

		}

	}

	// First half of the flip; the transaction is shown and committed in SwapViews
	public void applyRotation(boolean position, Fragment ft, float start, float end) {
		final float centerX = bangDan_content.getWidth() / 2.0f;
		final float centerY = bangDan_content.getHeight() / 2.0f;

		// Turns the whole container around its centre with a depth of 300; fillAfter holds it
		// edge-on at ±90 until SwapViews starts the second half.
		final Util_Rotate3DAnimation rotation = new Util_Rotate3DAnimation(start, end, centerX, centerY, 300.0f, true);
		rotation.setDuration(400);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position, ft));
		bangDan_content.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final boolean mPosition;
		private final Fragment mfragment;

		private DisplayNextView(boolean position, Fragment fragment) {
			mPosition = position;
			mfragment = fragment;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Keeping the posted runnable in swapViews lets a later tab change or onDestroy remove
			// it before it runs.
			bangDan_content.postDelayed(swapViews = new SwapViews(mPosition, mfragment), 0);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final boolean mPosition;
		private final Fragment mfragment;

		public SwapViews(boolean position, Fragment fragment) {
			mPosition = position;
			mfragment = fragment;
		}

		/**
		 * The second half starts from the opposite edge (-90 after a forward turn, 90 after a
		 * backward one) and eases to 0, so the new content appears to finish the same rotation.
		 */
		public void run() {
			final float centerX = bangDan_content.getWidth() / 2.0f;
			final float centerY = bangDan_content.getHeight() / 2.0f;
			Util_Rotate3DAnimation rotation;
			ft.show(mfragment);
			if (mPosition) {
				rotation = new Util_Rotate3DAnimation(-90, 0, centerX, centerY, 300.0f, false);

			} else {
				rotation = new Util_Rotate3DAnimation(90, 0, centerX, centerY, 300.0f, false);
			}

			rotation.setDuration(400);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			bangDan_content.startAnimation(rotation);
			// Allowing state loss lets the commit go through even if the delayed runnable runs
			// after the activity's state has been saved.
			ft.commitAllowingStateLoss();

			rotation.setZAdjustment(Animation.ZORDER_NORMAL);
			rotation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// Clearing the animation once it ends removes the filled-after transform from
					// the container.
					bangDan_content.clearAnimation();
				}

				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued second half so it cannot touch fragments after the activity is
		// destroyed.
		bangDan_content.removeCallbacks(swapViews);
	}

	@Override
	public void initListener() {
		iv_share.setOnClickListener(this);
		iv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_share:
			getInfor();
			break;
		default:
			break;
		}
	}

	/**
	 * With no user id in the application, the user is sent to login and no request is made.
	 */
	private void getInfor() {

		if (AlvoLioApplication.getInstance().userid == null) {
			Intent intent = new Intent(this, LoginOneActivity.class);
			startActivity(intent);
			return;
		}

		showDialog();

		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_GeRen_Info + "?userid="
				+ AlvoLioApplication.getInstance().userid, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						hiddenDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println("result11:" + result);

						// The response is parsed only when codeError accepts it; the dialog is
						// hidden on that path and on failure.
						if (codeError(result)) {
							hiddenDialog();
							parseJsonGeRenInfo(result);
						}
					}
				});
	}

	/**
	 * The share screen needs a first profile record with a non-null picture; any other parsed
	 * result shows the server's Msg and opens login, and an unparseable result does nothing.
	 */
	public void parseJsonGeRenInfo(String result) {

		GeRenInfo Data = GsonUtils.jsonToBean(result, GeRenInfo.class);
		if (Data == null) {
			return;
		}
		if (Data != null && Data.Data != null && Data.Data.size() != 0 && Data.Data.get(0) != null
				&& Data.Data.get(0)._User_Pic != null) {
			Intent intent = new Intent(ZuoPinBangActivity.this, FenXiangActivity.class);
			// Passed as a string, for example "2" when the video tab is selected.
			intent.putExtra("QieHuanFlag", "" + QieHuanFlag);
			startActivity(intent);
		} else {
			ToastUtils.show(ZuoPinBangActivity.this, Data.Msg);
			Intent intent = new Intent(this, LoginOneActivity.class);
			startActivity(intent);
		}
	}
}
