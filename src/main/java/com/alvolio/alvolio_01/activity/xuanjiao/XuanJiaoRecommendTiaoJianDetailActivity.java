/*
 * Shows a paged grid of recommended entries for the category named by the "typename" intent extra,
 * loaded from the XuanJiao_Recommend_Detail endpoint. initView binds the views and the
 * pull-to-refresh layout, and initData requests the first page and sends a statistics hit. Each
 * pull-up in MyFreshListener raises pageindex and calls getdata2 for the next page. Both loaders
 * pass successful responses to parseJsonXuanJiaoRecommendDetail, which appends to one list backing
 * the grid adapter. The flag field, shared by all four callbacks, keeps loadmoreFinish from being
 * called after the initial load.
 */
package com.alvolio.alvolio_01.activity.xuanjiao;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.adapter.XuanJiaoRecommendDetailAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommendDetail;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.PullToRefreshLayout;

import java.util.ArrayList;

public class XuanJiaoRecommendTiaoJianDetailActivity extends BaseTwoActivity{

	private ImageView iv_left;
	private TextView tv_all;
	private GridView gv_xuanjiao_allstarts;
	private TextView tv_center;

	/**
	 * 分页
	 */
	private int pageindex=1;
	private int pagesize=10;
	
	private XuanJiaoRecommendDetail xuanJiaoRecommendDetail;
	/**
	 * Holds every loaded page in arrival order; it is passed to the adapter once, and later pages
	 * are appended here and followed by notifyDataSetChanged.
	 */
	ArrayList<XuanJiaoRecommendDetail.XuanJiaoRecommendDetailItem> xuanJiaoRecommendDetailItems;
	XuanJiaoRecommendDetailAdapter xuanJiaoRecommendDetailAdapter;
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_left:finish();
			break;
			default:
			break;
		}
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_xuanjiao_allstarts2);
		initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_all = (TextView) findViewById(R.id.tv_all);
		gv_xuanjiao_allstarts = (GridView) findViewById(R.id.gv_xuanjiao_allstarts);
		
		
		listener=new MyFreshListener();
		mPullToRefreshLayout=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		mPullToRefreshLayout.setOnRefreshListener(listener);
		
		xuanJiaoRecommendDetailItems = new ArrayList<XuanJiaoRecommendDetail.XuanJiaoRecommendDetailItem>();
		
		tv_center.setText(getIntent().getStringExtra("typename"));
		tv_all.setText("全部 "+getIntent().getStringExtra("all"));
	}

	@Override
	public void initData() {
		// Loads the first page, then sends a statistics GET tagged XJ04 for this user; its success
		// and failure results are both ignored.
		getData();
		
		//点击统计
		httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.TongJi+"?userid="+AlvoLioApplication.getInstance().userid+"&pageid=XJ04&personid=", new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
	
	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
	}

	
	public void getData(){
		showDialog();
		System.out.println("url:"+UrlContansts.XuanJiao_Recommend_Detail+"?userid="+AlvoLioApplication.getInstance().userid+"&typename="+getIntent().getStringExtra("typename")+"&pagesize="+pagesize+"&pageindex=1");
		// The URL always asks for page 1 whatever pageindex holds; later pages are fetched through
		// getdata2.
		httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.XuanJiao_Recommend_Detail+"?userid="+AlvoLioApplication.getInstance().userid+"&typename="+getIntent().getStringExtra("typename")+"&pagesize="+pagesize+"&pageindex=1", new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (codeError(arg0.result)) {
					hiddenDialog();
					parseJsonXuanJiaoRecommendDetail(arg0.result);
				}
				// When the first load completes, flag is still false, so no load-more finish is
				// reported for it; after that, every completion reports 0 on success or 1 on
				// failure.
				if (flag) {
					mPullToRefreshLayout.loadmoreFinish(0);
				}
				flag=true;
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				hiddenDialog();
				// Undoes the increment from onLoadMore so the same page is requested again next
				// time; on the first load the index was never raised, so it stays at 1.
				if (pageindex > 1) {
					pageindex--;
				}
				if (flag) {
					mPullToRefreshLayout.loadmoreFinish(1);
				}
				flag=true;
			}
		});
	}

	public void parseJsonXuanJiaoRecommendDetail(String json){
		xuanJiaoRecommendDetail = GsonUtils.jsonToBean(json, XuanJiaoRecommendDetail.class);
		// An empty Data list leaves the current items and adapter untouched and only shows a
		// toast, which is how the end of the results appears to the user.
		if (xuanJiaoRecommendDetail.Data.size()==0) {
			ToastUtils.show(mContext, "没有更多数据");
			return;
		}
		xuanJiaoRecommendDetailItems.addAll(xuanJiaoRecommendDetail.Data);
		// The adapter is created and bound to the grid on the first non-empty page; later pages
		// only notify it.
		if (xuanJiaoRecommendDetailAdapter==null) {
			xuanJiaoRecommendDetailAdapter = new XuanJiaoRecommendDetailAdapter(mContext, xuanJiaoRecommendDetailItems);
			gv_xuanjiao_allstarts.setAdapter(xuanJiaoRecommendDetailAdapter);
		}else{
			xuanJiaoRecommendDetailAdapter.notifyDataSetChanged();
		}
	}
	
	public void getdata2(){
		// Uses the current pageindex, which onLoadMore has already raised; for example, the first
		// pull-up moves it from 1 to 2 and requests pageindex=2.
		httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.XuanJiao_Recommend_Detail+"?userid="+AlvoLioApplication.getInstance().userid+"&typename="+getIntent().getStringExtra("typename")+"&pagesize="+pagesize+"&pageindex="+pageindex, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (codeError(arg0.result)) {
					parseJsonXuanJiaoRecommendDetail(arg0.result);
				}
				if (flag) {
					mPullToRefreshLayout.loadmoreFinish(0);
				}
				flag=true;
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Rolls back that increment so the next pull-up asks for the same page again; for
				// example, 2 drops back to 1 and the retry sends 2.
				pageindex--;
				if (flag) {
					mPullToRefreshLayout.loadmoreFinish(1);
				}
				flag=true;
			}
		});
		
	}
	
	
	/**
	 * 首次加载结束后为true，之后每次加载结束都要通知刷新控件
	 */
	private boolean flag;
	PullToRefreshLayout mPullToRefreshLayout;
	MyFreshListener listener;

	class MyFreshListener implements com.alvolio.alvolio_01.view.PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Pull-down does not reload data; after 50 ms, a Handler on the current thread's
			// looper ends the refresh animation with result 0.
			new Handler(){
				public void handleMessage(Message msg) {
					pullToRefreshLayout.refreshFinish(0);
				};
			}.sendEmptyMessageDelayed(0, 50);
			
		}

		@Override
		public void onLoadMore(PullToRefreshLayout arg0) {
			
			pageindex++;
			getdata2();
			// Stores the layout that raised the event in the field that the load callbacks use to
			// report loadmoreFinish.
			mPullToRefreshLayout = arg0;
		}
		
	}
	
}
