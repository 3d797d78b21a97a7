/*
 * Shows a paged list of people filtered by range (type) and gender. Rows are fetched over HTTP and
 * shown in an XListView through BangDanMedialAdapter. A filter tap in onClick resets paging,
 * copies the filter into the shared AlvoLioApplication instance and calls autoRefresh, which runs
 * the refresh listener and getData for page 1. A pull-up runs getData for the next page, and
 * parseJsonBandDanMedial replaces the rows (isclear true) or appends them, then stops the matching
 * indicator. Load more is enabled only when the application has a userid; otherwise a footer
 * leading to the login screen is shown.
 */
package com.alvolio.alvolio_01.fragment.bangdan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.adapter.BangDanMedialAdapter;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.BandDanMedial;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.PullToRefreshLayout;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

public class MedialFragment extends BaseFragment
{
	private ImageView iv_nannv;
	private TextView tv_nannv;
	private LinearLayout ll_nannv;
	private RadioGroup rg_sort;
	private RadioButton rb_recent2year;
	MyFreshListener listener;
	private RadioButton rb_quanbu;
	private TextView tv_man;
	private TextView tv_women;
	private TextView tv_man_women;
	private LinearLayout ll_man_women;
	/**
	 * Rows shown by the adapter. A refresh replaces them and a load more appends to them, and item
	 * clicks index into this list, so it must stay in step with what the adapter shows.
	 */
	private ArrayList<BandDanMedial.BandDanMedialItem> bandDanMedialItems;
	private BangDanMedialAdapter bangDanMedialAdapter;
	PullToRefreshLayout mPullToRefreshLayout;
	private XListView mXListView;
	/**
	 * tempRefresh is always 1 when used. tempLoadMore is the last page requested by an XListView
	 * pull-up, and each filter change or non-empty refresh resets it to 1.
	 */
	int tempRefresh = 1;
	int tempLoadMore = 1;
	/**
	 * Last parsed response; every filter change sets it back to null.
	 */
	private BandDanMedial bandDanMedial;
	private XListView lv_bangdan_medial;

	private int pageindex = 1; // 页码
	private int pagesize = 10;

	private String type = "other"; //范围	(all:全部, other:近2年)
	private String sex = "other"; //性别	(other,male,female):男女，男，女
	boolean isclear; //是否是刷新
	/**
	 * Shared application object. The filter and paging values are copied into its type, gender,
	 * pageindex and pagesize fields alongside the local ones.
	 */
	AlvoLioApplication application;
	/**
	 * The range buttons set this to false, and each getdata2 response sets it to true;
	 * loadmoreFinish is called only while it is true.
	 */
	private boolean flag;
	/**
	 * Footer view; checkLogin shows it while userid is null and hides it otherwise.
	 */
	private View tvfooter;

	@Override
	public void onClick(View v) {
		// Each range or gender choice resets state the same way before autoRefresh: the adapter is
		// emptied, tempLoadMore goes back to 1 and the application's pageindex to "1". The refresh
		// listener then requests page 1 with the new filter.
		switch (v.getId()) {
			// 范围
			case R.id.rb_quanbu: // 全部
				bangDanMedialAdapter.clearList(); // 清空列表的数据
				bandDanMedial = null;
				tempLoadMore = 1;
				type = "all";
				application.type = "all";
				application.pageindex = "1";
				flag = false;
				lv_bangdan_medial.autoRefresh();
				break;
			case R.id.rb_recent2year: // 近2年
				bangDanMedialAdapter.clearList(); // 清空列表的数据
				bandDanMedial = null;
				tempLoadMore = 1;
				type = "other";
				application.type = "other";
				application.pageindex = "1";
				flag = false;
				lv_bangdan_medial.autoRefresh();
				break;

			// 性别
			case R.id.ll_nannv:
				// ll_nannv only opens or closes the gender dropdown, and the list is disabled
				// while the dropdown is open. Each gender choice below closes it, restores the
				// arrow and re-enables the list.
				if (ll_man_women.getVisibility() == View.GONE) {
					ll_man_women.setVisibility(View.VISIBLE);
					iv_nannv.setBackgroundResource(R.drawable.xiala_pressed);
					lv_bangdan_medial.setEnabled(false); // 禁止使用
				} else {
					ll_man_women.setVisibility(View.GONE);
					iv_nannv.setBackgroundResource(R.drawable.xiala);
					lv_bangdan_medial.setEnabled(true);
				}
				break;
			case R.id.tv_man_women: // 男女
				bangDanMedialAdapter.clearList(); // 清空列表的数据
				bandDanMedial=null;
				tempLoadMore = 1;
				sex = "other";
				application.gender = "other";
				application.pageindex = "1";
				ll_man_women.setVisibility(View.GONE);
				iv_nannv.setBackgroundResource(R.drawable.xiala);
				lv_bangdan_medial.setEnabled(true);
				tv_nannv.setText("男女");
				lv_bangdan_medial.autoRefresh();
				break;
			case R.id.tv_man: // 男
				bangDanMedialAdapter.clearList(); // 清空列表的数据
				bandDanMedial = null;
				tempLoadMore = 1;
				sex = "male";
				application.gender = "male";
				application.pageindex = "1";
				ll_man_women.setVisibility(View.GONE);
				iv_nannv.setBackgroundResource(R.drawable.xiala);
				lv_bangdan_medial.setEnabled(true);
				tv_nannv.setText("男");
				lv_bangdan_medial.autoRefresh();

				break;
			case R.id.tv_women: // 女
				bangDanMedialAdapter.clearList(); // 清空列表的数据
				bandDanMedial = null;
				tempLoadMore = 1;
				sex = "female";
				application.gender = "female";
				application.pageindex = "1";
				ll_man_women.setVisibility(View.GONE);
				iv_nannv.setBackgroundResource(R.drawable.xiala);
				lv_bangdan_medial.setEnabled(true);
				tv_nannv.setText("女");
				lv_bangdan_medial.autoRefresh();

				break;
			default:
				break;
		}
	}


	@Override
	public View initView(LayoutInflater inflater) {
		// Only views are found and defaults are set here. The list itself is looked up in
		// initData, so anything that touches lv_bangdan_medial needs initData to have run.
		View view=inflater.inflate(R.layout.fragment_medial,null);

		iv_nannv = (ImageView) view.findViewById(R.id.iv_nannv); // 男女下拉的箭头
		tv_nannv = (TextView) view.findViewById(R.id.tv_nannv); // 男女
		ll_nannv = (LinearLayout) view.findViewById(R.id.ll_nannv); // 点击展开男女下拉
		rg_sort = (RadioGroup) view.findViewById(R.id.rg_sort); // 排序
		rb_recent2year = (RadioButton) view.findViewById(R.id.rb_recent2year); // 近2年
		rb_quanbu = (RadioButton) view.findViewById(R.id.rb_quanbu); // 全部
		listener = new MyFreshListener();
		mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		tv_man = (TextView) view.findViewById(R.id.tv_man); // 男
		tv_women = (TextView) view.findViewById(R.id.tv_women); // 女
		tv_man_women = (TextView) view.findViewById(R.id.tv_man_women); // 男女
		ll_man_women = (LinearLayout) view.findViewById(R.id.ll_man_women); // 下拉的男女

		bandDanMedialItems = new ArrayList<BandDanMedial.BandDanMedialItem>();
		rg_sort.check(R.id.rb_recent2year); // 默认选中近两年

		// The application's fields start at the same values as the local fields: type other,
		// gender other, page 1, size 10.
		application = AlvoLioApplication.getInstance();
		application.type = "other";
		application.gender = "other";
		application.pageindex = "1";
		application.pagesize = "10";



		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		iv_nannv.setBackgroundResource(R.drawable.xiala);

		// 设置权限
		String id ;
		// A null userid is sent as an empty userid parameter in both requests below.
		if(AlvoLioApplication.getInstance().userid==null){
			id ="";
		}else{
			id =AlvoLioApplication.getInstance().userid;
		}
		Log.i("QuanXian", "QuanXian:"+UrlContansts.QuanXian + "?pagecode=BD02&userid="+id);
		// Both requests have empty callbacks, so a failure is not reported and does not hold up
		// the list setup that follows.
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian
				+ "?pagecode=BD02"
				+"&userid="+id, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}
		});

		// 添加统计
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi
				+ "?userid="
				+ id
				+ "&pageid=BD02"
				+ "&personid=",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

					}
				});

		lv_bangdan_medial = (XListView) view.findViewById(R.id.lv_bangdan_medial);
		// Tapping the footer opens the login screen; checkLogin decides whether the footer is
		// visible.
		View footer = LayoutInflater.from(getContext()).inflate(R.layout.footer_login, null);
		tvfooter = footer.findViewById(R.id.tv_footer);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), LoginOneActivity.class));
			}
		});
		lv_bangdan_medial.addFooterView(footer);
		bangDanMedialAdapter = new BangDanMedialAdapter(mActivity);
		lv_bangdan_medial.setAdapter(bangDanMedialAdapter);
		// A pull-down always asks for page 1 and sets isclear, so the response replaces the rows.
		lv_bangdan_medial.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
			@Override
			public void onRefresh() {
				tempRefresh =1;
				pageindex = tempRefresh;
				isclear=true;
				getData();
			}
		});

		// 只有登录后才能加载更多


		lv_bangdan_medial.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// pageindex follows tempLoadMore, which is 1 after a refresh, so the first pull-up
				// requests page 2.
				tempLoadMore++;
				pageindex = tempLoadMore;
				isclear=false;
				getData();
			}
		});
		// setPullLoadListener enables pull-load, so the login state is applied at once.
		checkLogin();

		// autoRefresh runs the refresh listener above, which loads page 1.
		lv_bangdan_medial.autoRefresh();




	}

	/**
	 * Requests the current type, sex, pageindex and pagesize with the auth parameters for
	 * BillboardLook. The isclear value set by the caller decides whether the result replaces or
	 * extends the rows.
	 */
	public void getData(){
			System.out.println("onResume:"+UrlContansts.BangDan_Medial+"?type=" + type+ "&gender=" + sex+ "&pageindex=1&pagesize=" + (pageindex*10));
			getDataFirstForGet(UrlContansts.BangDan_Medial
					+"?type=" + type
					+ "&gender=" + sex
					+ "&pageindex="	+ pageindex
					+ "&pagesize=" + pagesize
					+ AlvoLioApplication.getAuthParams("BillboardLook"), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The body is parsed only when codeError accepts it; otherwise the indicator
					// this request started is stopped.
					if (codeError(responseInfo.result)) {
						parseJsonBandDanMedial(responseInfo.result);
					} else if(isclear){
						lv_bangdan_medial.stopRefresh();
					}else{
						lv_bangdan_medial.stopLoadMore();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// A failed refresh only stops its indicator. A failed load more also steps
					// tempLoadMore back, for example from 3 to 2, so the next pull asks for page 3
					// again.
					if(isclear){
						lv_bangdan_medial.stopRefresh();
					}else{
						tempLoadMore--;
						lv_bangdan_medial.stopLoadMore();
					}
				}
			});
	}

	/**
	 * Runs at setup and again after most parsed responses, so a login takes effect on the next
	 * response.
	 */
	private void checkLogin(){
		if(AlvoLioApplication.getInstance().userid==null){
			lv_bangdan_medial.disablePullLoad(); //禁用加载更多
			tvfooter.setVisibility(View.VISIBLE); // 显示尾部
		}else{
			tvfooter.setVisibility(View.GONE); // 隐藏尾部
			lv_bangdan_medial.enablePullLoad();
		}
	}

	public void parseJsonBandDanMedial(final String result) {
		bandDanMedial = GsonUtils.jsonToBean(result, BandDanMedial.class);
		// Code 200 is the only success value; any other code shows the no-more-data toast and
		// stops both indicators.
		if (bandDanMedial.Code == 200) {
			// isclear picks the branch: true for a pull-down, which replaces the rows, and false
			// for a pull-up, which appends them.
			if(isclear){
				// An empty refresh page leaves the current rows untouched and only stops the
				// indicator.
				if (bandDanMedial.Data.size() !=0) {
					bandDanMedialItems.clear();
					// A non-empty refresh restarts load-more paging, so the next pull-up requests
					// page 2.
					tempLoadMore = 1;
					boolean proSize=true;
					if (bandDanMedialItems.size() > 0) {
						for (int i= 0 ; i < bandDanMedial.Data.size(); i++){
							if (bandDanMedial.Data.get(i)._personid.equals(bandDanMedialItems.get(0)._personid)){
								proSize=false;
								break;
							}else{
								proSize=true;
							}
						}
					}
					if (proSize){
						// The list is emptied before page 1 is added, so each refresh replaces
						// the rows rather than growing them.
						bandDanMedialItems.addAll(0, bandDanMedial.Data);
						bangDanMedialAdapter.setArray(bandDanMedialItems);
					}
					}
					// stopRefresh is reached for every refresh response, with or without rows.
					lv_bangdan_medial.stopRefresh();
				}else{
					if(bandDanMedial.Data.size()==0){
						ToastUtils.show(mActivity, "没有更多数据了");
						// An empty load-more page steps pageindex back, so the next pull asks for
						// the same page again. The return skips checkLogin.
						tempLoadMore--;
						pageindex--;
						application.pageindex = "" +pageindex;
						lv_bangdan_medial.stopLoadMore();
						return;
					}else{
						// New rows are appended after the existing ones in server order, and the
						// adapter receives the whole list again through setArray.
						bandDanMedialItems.addAll(bandDanMedial.Data);
						bangDanMedialAdapter.setArray(bandDanMedialItems);
						lv_bangdan_medial.stopLoadMore();
					}
				}
			} else {
				ToastUtils.show(mActivity, "没有更多数据了");
				lv_bangdan_medial.stopLoadMore();
				lv_bangdan_medial.stopRefresh();
			}


		checkLogin();

		// The listener reads bandDanMedialItems when tapped, so it reflects the current rows.
		// Position 0 is ignored and position n maps to row n-1; for example, tapping position 3
		// opens the person in row 2 with its _personid and _CName.
		lv_bangdan_medial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position<1){
				}else{
					Intent intent = new Intent(mActivity, PersonActivity.class);
					intent.putExtra("personid",bandDanMedialItems.get(position-1)._personid);
					intent.putExtra("personname",bandDanMedialItems.get(position-1)._CName);
					startActivity(intent);
				}
			}
		});
	}


	@Override
	public void initListener() {
		// The fragment is the click handler for every filter view, and onClick tells them apart by
		// id.
		ll_nannv.setOnClickListener(this);
		tv_man.setOnClickListener(this);
		tv_women.setOnClickListener(this);
		tv_man_women.setOnClickListener(this);
		rb_quanbu.setOnClickListener(this);
		rb_recent2year.setOnClickListener(this);
	}

	/**
	 * Loading path for the PullToRefreshLayout, driven by MyFreshListener.onLoadMore. Unlike
	 * getData, it sends no auth parameters and does not set isclear, so parsing follows whatever
	 * isclear value the last XListView pull left.
	 */
	public void getdata2() {
		getDataSecondForGet(UrlContansts.BangDan_Medial
				+ "?type=" + type
				+ "&gender=" + sex
				+ "&pageindex="
				+ pageindex+"&pagesize=" + pagesize,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// loadmoreFinish receives 1 here and 0 in onSuccess. The first response
						// after flag was cleared skips the call.
						if (flag) { // 不是第一次的时候
							mPullToRefreshLayout
									.loadmoreFinish(1);
						}
						flag = true;
					}


					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The layout is finished with 0 even when codeError rejects the body.
						if (codeError(arg0.result)) {
							parseJsonBandDanMedial(arg0.result);
						}
						if (flag) { // 不是第一次的时候
							mPullToRefreshLayout
									.loadmoreFinish(0);
						}
						flag = true;
					}
				});

	}

	/**
	 * Pull-down only closes the layout's header; pull-up loads the next page through getdata2.
	 */
	class MyFreshListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
		    new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout
                            .refreshFinish(0);
                }
             }.sendEmptyMessageDelayed(0, 50);
		}
		
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			pageindex++;
			application.pageindex = "" + pageindex;
			getdata2();
			// The callbacks in getdata2 call loadmoreFinish on mPullToRefreshLayout, the layout
			// stored here.
			mPullToRefreshLayout = pullToRefreshLayout;
		}

	}

}
