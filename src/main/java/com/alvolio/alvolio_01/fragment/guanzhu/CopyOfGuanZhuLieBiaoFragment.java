/*
 * Shows a paged follow list in a ListView inside a PullToRefreshLayout, fetching pages over HTTP
 * GET with userid, pagesize and pageindex. Each onResume calls getData, which empties the list,
 * resets to page 1 and drops the adapter. A pull-up raises pageindex and calls getdata2 to append
 * the next page. Both requests hand successful bodies to parseJsonGuanZhu, which appends rows,
 * marks them as followed and passes the whole list to the adapter, while a pull-down only closes
 * its header and fetches nothing.
 */
package com.alvolio.alvolio_01.fragment.guanzhu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.adapter.GuanZhuLieBiaoAdapter;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.bean.GuanZhuLieBiao;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.PullToRefreshLayout;

import java.util.ArrayList;

public class CopyOfGuanZhuLieBiaoFragment extends BaseTwoFragment{

	private ListView lv_guanzhu_liebiao;
	/**
	 * Page last requested, starting at 1: getData resets it to 1, a pull-up adds 1, and an empty
	 * reply takes 1 back.
	 */
	private int pageindex=1;
	private int pagesize=10;
	/**
	 * Stays false until the first response of either request arrives, so that first response never
	 * calls loadmoreFinish; every later response does.
	 */
	private boolean flag;
	GuanZhuLieBiaoAdapter guanZhuLieBiaoAdapter;
	ArrayList<GuanZhuLieBiao.GuanZhuLieBiaoItem > guanZhuLieBiaoItems;
	PullToRefreshLayout mPullToRefreshLayout;
	MyFreshListener listener;
	@Override
	public View initView(LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.fragment_guanzhu_liebiao, null);
		listener = new MyFreshListener();
        mPullToRefreshLayout = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        mPullToRefreshLayout.setOnRefreshListener(listener);
        lv_guanzhu_liebiao = (ListView)view.findViewById(R.id.lv_guanzhu_liebiao);
        guanZhuLieBiaoItems=new ArrayList<GuanZhuLieBiao.GuanZhuLieBiaoItem>();
		return view;
	}
	
	public void getData(){
		showDialog();
		// Resetting the rows, the page and the adapter before sending makes the reply rebuild the
		// list from page 1 instead of appending to old rows.
		guanZhuLieBiaoItems.clear();
		pageindex=1;
		guanZhuLieBiaoAdapter = null;
		// The URL always asks for page 1 here, matching the reset pageindex.
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.GuanZhu_LieBiao+"?userid="
				+AlvoLioApplication.getInstance().userid
				+"&pagesize="+pagesize
				+"&pageindex="+1, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(mActivity, getString(R.string.http_failure));
				hiddenDialog();
				// After the first response, a failure closes the load-more footer with 1.
				if(flag){
					mPullToRefreshLayout.loadmoreFinish(1);
				}
				flag = true;
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The body is parsed only when codeError returns true, and the footer is closed
				// with 0 either way once flag is set.
				if(codeError(arg0.result)){
					hiddenDialog();
					parseJsonGuanZhu(arg0.result);
				}
				if(flag){
					mPullToRefreshLayout.loadmoreFinish(0);
				}
				flag = true;
			}
			
		});
	}
	
	public void getdata2(){
		// Same request as getData but for the current pageindex and without clearing, so the reply
		// is appended to the rows already shown.
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.GuanZhu_LieBiao+"?userid="
				+AlvoLioApplication.getInstance().userid
				+"&pagesize="+pagesize
				+"&pageindex="+pageindex, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(mActivity, getString(R.string.http_failure));
				hiddenDialog();
				if(flag){
					mPullToRefreshLayout.loadmoreFinish(1);
				}
				flag = true;
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(codeError(arg0.result)){
					parseJsonGuanZhu(arg0.result);
					hiddenDialog();
				}
				if(flag){
					mPullToRefreshLayout.loadmoreFinish(0);
				}
				flag = true;
			}
			
		});
	}
	
	public void parseJsonGuanZhu(String arg0){
		GuanZhuLieBiao guanZhuLieBiao=GsonUtils.jsonToBean(arg0, GuanZhuLieBiao.class);
		// An empty page undoes the pull-up's increment: if page 3 comes back empty, pageindex
		// drops to 2, and the next pull-up asks for 3 again.
		if(guanZhuLieBiao.Data.size()==0){
			ToastUtils.show(mActivity, "没有更多数据");
			pageindex--;
			return;
		}
		guanZhuLieBiaoItems.addAll(guanZhuLieBiao.Data);
		// The loop marks every row in the list as followed, not only those from the new page.
		for (int i = 0; i < guanZhuLieBiaoItems.size(); i++) {
			guanZhuLieBiaoItems.get(i).isGuan=true;
		}
		// getData drops the adapter on each reload, so a new one is attached here.
		if(guanZhuLieBiaoAdapter==null){
			guanZhuLieBiaoAdapter=new GuanZhuLieBiaoAdapter(mActivity);
			lv_guanzhu_liebiao.setAdapter(guanZhuLieBiaoAdapter);
		}
		guanZhuLieBiaoAdapter.setArray(guanZhuLieBiaoItems);
	}
	

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void initListener() {
	
	}

	@Override
	public void onClick(View v) {
		
	}
	
    class MyFreshListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
	            // A Handler on the current thread closes the refresh header with 0 after 50 ms; no
	            // request is sent.
	            new Handler(){
	                @Override
	                public void handleMessage(Message msg) {
	                	pullToRefreshLayout.refreshFinish(0);
	                }
	            }.sendEmptyMessageDelayed(0, 50);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout  mPullToRefreshLayout) {
			// The page is raised before the request so getdata2 builds its URL with it, and this
			// layout is kept so the callbacks finish the same one.
			pageindex++;
			getdata2();
			CopyOfGuanZhuLieBiaoFragment.this.mPullToRefreshLayout=mPullToRefreshLayout;
		}
    }
    
    @Override 
    public void onResume() { 
        super.onResume(); 
        // Each resume reloads from page 1, so rows added by pull-ups are dropped.
        getData();
    }

}
