/*
 * Home screen that shows a list whose scrolling header holds a search entry, an image banner, four
 * ranking shortcuts and an agent link. initView builds the header and adds it to the ListView.
 * initData fetches the banner images. Each onResume calls getData, which empties the shared
 * mRecommendItems list and drops the adapter. The fetched JSON then goes to
 * parseJsonXuanJiaoRecommend, which fills that list and builds a fresh adapter. Header clicks go
 * through onClick, which maps view ids to activities, except the agent link, which has its own
 * listener.
 */
package com.alvolio.alvolio_01.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.agent.AgentCompanyListActivity;
import com.alvolio.alvolio_01.activity.bangdan.QianLiBangActivity;
import com.alvolio.alvolio_01.activity.bangdan.RenQIBangActivity;
import com.alvolio.alvolio_01.activity.bangdan.SearchActivity;
import com.alvolio.alvolio_01.activity.bangdan.XiAiBangActivity;
import com.alvolio.alvolio_01.activity.bangdan.ZuoPinBangActivity;
import com.alvolio.alvolio_01.adapter.HomeRecommendAdapter;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.BannerBean;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommend;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.JumpHelper;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.widgets.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {


	private ListView mLvHome;
	HomeRecommendAdapter mHomeRecommendAdapter;
	private ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> mRecommendItems;
	private XuanJiaoRecommend xuanJiaoRecommend;

	private View mRlSearch;

	private Banner mBanner;

	private TextView mTvRenqi;
	private TextView mTvZuopin;
	private TextView mTvXiai;
	private TextView mTvQianli;
	private TextView mAgentTextView;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		initTitleBar(view);
		mLvHome = (ListView)view.findViewById(R.id.lv_fragment_home);
		// The header is attached before parseJsonXuanJiaoRecommend sets any adapter, so it stays
		// the list's first row, above the recommendation items.
		View headerView = inflater.inflate(R.layout.header_fragment_home,null);
		mRlSearch = headerView.findViewById(R.id.rl_search);
		mBanner = (Banner)headerView.findViewById(R.id.banner_home);
		mTvRenqi = (TextView)headerView.findViewById(R.id.tv_renqi);
		mTvZuopin = (TextView)headerView.findViewById(R.id.tv_zuopin);
		mTvXiai = (TextView)headerView.findViewById(R.id.tv_xiai);
		mTvQianli = (TextView)headerView.findViewById(R.id.tv_qianli);
		mAgentTextView = headerView.findViewById(R.id.agent_text);
		mLvHome.addHeaderView(headerView);

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// getData and parseJsonXuanJiaoRecommend both use this list, so it has to exist before the
		// first onResume refresh.
		mRecommendItems = new ArrayList<>();
		/**
		 * 以下是轮播数据
		 */

		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.BANNER, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BannerBean bannerBean = GsonUtils.jsonToBean(responseInfo.result, BannerBean.class);
				final List<BannerBean.DataBean> data = bannerBean.getData();

				// Image URLs are added in the same order as data, so a banner position maps
				// straight back to its entry; clicking slide 2 reads data.get(2).
				List<String> strings = new ArrayList<>();
				for (int i = 0; i < data.size(); i++) {
					strings.add(data.get(i).get_cover_img());
				}
				mBanner.setImageLoader(new BannerImageLoader()).setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position) {
						// The type and target of the clicked entry are passed as they are to
						// JumpHelper, which picks where to navigate.
						BannerBean.DataBean data1 = data.get(position);
						String type = data1.get_type();
						String target = data1.get_target();
						JumpHelper.jumpFromBanner(getContext(),type,target);
					}
				}).setImages(strings).start();
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	public void getData() {
		// The dialog is hidden in both onFailure and onSuccess, so it never stays open after a
		// request ends.
		showDialog();
		mRecommendItems.clear();
		// The old adapter is notified after clearing so the ListView sees an empty list while the
		// request runs. It is then dropped so that a successful response builds a new one.
		if (mHomeRecommendAdapter != null) {
			mHomeRecommendAdapter.notifyDataSetChanged();
		}
		mHomeRecommendAdapter = null;
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.HOME_LIST, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				hiddenDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hiddenDialog();
				parseJsonXuanJiaoRecommend(responseInfo.result);
			}
		});
	}

	public void parseJsonXuanJiaoRecommend (String result){

		xuanJiaoRecommend = GsonUtils.jsonToBean(result, XuanJiaoRecommend.class);
		// An empty Data array shows a "no more data" toast and returns early. Because getData has
		// already cleared the list, the list stays empty.
		if(xuanJiaoRecommend.Data.size()==0){
			ToastUtils.show(getContext(),"没有更多数据");
			return;
		}

		mRecommendItems.addAll(xuanJiaoRecommend.Data);

		// After getData the adapter is always null, so each refresh takes this branch. The else
		// branch only runs if this method is called again without going through getData.
		if(mHomeRecommendAdapter == null){
			mHomeRecommendAdapter = new HomeRecommendAdapter(getContext(),mRecommendItems);
			mLvHome.setAdapter(mHomeRecommendAdapter);
		} else {
			mHomeRecommendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initListener() {
		mRlSearch.setOnClickListener(this);
		mTvRenqi.setOnClickListener(this);
		mTvZuopin.setOnClickListener(this);
		mTvXiai.setOnClickListener(this);
		mTvQianli.setOnClickListener(this);
		// The agent link opens its screen through its own listener instead of the shared onClick
		// switch.
		mAgentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgentCompanyListActivity.start(getActivity());
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the five views registered in initListener call this method, and each id selects
		// exactly one target activity class.
		switch (v.getId()) {
			case R.id.rl_search:
				intent.setClass(mActivity, SearchActivity.class);
				break;
			case R.id.tv_renqi:
				intent.setClass(mActivity, RenQIBangActivity.class);
				break;
			case R.id.tv_zuopin:
				intent.setClass(mActivity, ZuoPinBangActivity.class);
				break;
			case R.id.tv_xiai:
				intent.setClass(mActivity, XiAiBangActivity.class);
				break;
			case R.id.tv_qianli:
				intent.setClass(mActivity, QianLiBangActivity.class);
				break;

		}
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The recommendations reload every time the fragment resumes, for example after coming
		// back from a ranking page.
		getData();
	}
}
