/*
 * Shows the user's follow list in an XListView, fetching pages over HTTP GET with userid, pagesize
 * and pageindex. initData registers an "adapter" broadcast receiver, wires the pull-down and
 * pull-up listeners and calls autoRefresh, and onDestroyView unregisters that receiver. Every
 * request goes through getData. The isclear flag, set just before each call, tells the callbacks
 * whether the reply replaces the rows or is appended. pageindex, tempRefresh and tempLoadMore are
 * counters shared by the listeners, the broadcast handler and the callbacks.
 */
package com.alvolio.alvolio_01.fragment.guanzhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.adapter.GuanZhuLieBiaoAdapter;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.bean.GuanZhuLieBiao;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * Follow list on an XListView: pull-down merges new items at the top, pull-up appends the next
 * page, and an "adapter" broadcast fetches page 1 again the way a pull-down does.
 */
public class GuanZhuLieBiaoFragment extends BaseTwoFragment{

	private XListView lv_guanzhu_liebiao;
	private int pageindex=1;
	private int pagesize=10;
	GuanZhuLieBiaoAdapter guanZhuLieBiaoAdapter;
	ArrayList<GuanZhuLieBiao.GuanZhuLieBiaoItem > guanZhuLieBiaoItems;
	private BroadcastReceiver adapterReceiver;

	@Override
	public View initView(LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.fragment_guanzhu_liebiao, null);
        lv_guanzhu_liebiao = (XListView )view.findViewById(R.id.lv_guanzhu_liebiao);
        guanZhuLieBiaoItems=new ArrayList<GuanZhuLieBiao.GuanZhuLieBiaoItem>();
        // The adapter is attached once here, and later replies only pass the same list to it
        // through setArray.
        guanZhuLieBiaoAdapter=new GuanZhuLieBiaoAdapter(mActivity);
        lv_guanzhu_liebiao.setAdapter(guanZhuLieBiaoAdapter);
		return view;
	}
	
	/**
	 * True for a request from a pull-down or the broadcast and false for a pull-up, so the
	 * callbacks know whether to stop the header or the footer.
	 */
	boolean isclear;
	/**
	 * Pull-down always restarts at page 1, and once page 1 has arrived tempLoadMore starts
	 * counting again from 1.
	 */
	int tempRefresh=1;
	/**
	 * Last page asked for by a pull-up. After page 1 a pull-up asks for 2, and if page 2 fails or
	 * comes back empty, this drops back to 1.
	 */
	int tempLoadMore=1;
	
	public void getData(){
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.GuanZhu_LieBiao+"?userid="
				+AlvoLioApplication.getInstance().userid
				+"&pagesize="+pagesize
				+"&pageindex="+pageindex, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			// A failed pull-down only stops the header, while a failed pull-up also undoes its
			// page increment so the next pull-up retries that page.
			if(isclear){
				lv_guanzhu_liebiao.stopRefresh();
			}else{
				tempLoadMore--;
				lv_guanzhu_liebiao.stopLoadMore();
			}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The reply reaches parseJsonGuanZhu only when codeError returns true.
				if(codeError(arg0.result)){
					parseJsonGuanZhu(arg0.result);
				}
			}
		});
	}
	
	public void parseJsonGuanZhu(String arg0){
		GuanZhuLieBiao guanZhuLieBiao=GsonUtils.jsonToBean(arg0, GuanZhuLieBiao.class);
	// Code 209 shows the server's Msg and stops both header and footer, leaving the rows and
	// counters as they were.
	if(guanZhuLieBiao.Code==209){
			ToastUtils.show(getActivity(), guanZhuLieBiao.Msg);
			lv_guanzhu_liebiao.stopRefresh();
			lv_guanzhu_liebiao.stopLoadMore();
			return;
		}
	if(guanZhuLieBiao.Code==200){
		if(isclear){
			// Emptying the list first means a pull-down or broadcast replaces every row, including
			// those loaded by earlier pull-ups.
			guanZhuLieBiaoItems.clear();
			tempLoadMore=1;
			if(guanZhuLieBiao.Data.size()!=0){
			//列表首项不在新数据中时，把新数据加到列表前面
			boolean isNew=true;
			if(guanZhuLieBiaoItems.size()>0){
				for(int i=0;i<guanZhuLieBiao.Data.size();i++){
					if(guanZhuLieBiao.Data.get(i)._personid.equals(guanZhuLieBiaoItems.get(0)._personid)){
						isNew=false;
						break;
					}
				}
			}
			if(isNew){
				for (int i = 0; i < guanZhuLieBiao.Data.size(); i++) {
					// Each incoming row is marked as followed before it is inserted.
					guanZhuLieBiao.Data.get(i).isGuan=true;
				}
				guanZhuLieBiaoItems.addAll(0,guanZhuLieBiao.Data);
				guanZhuLieBiaoAdapter.setArray(guanZhuLieBiaoItems);
			}
			}
			lv_guanzhu_liebiao.stopRefresh();
		}else{
			if(guanZhuLieBiao.Data.size()==0){
				ToastUtils.show(mActivity, "没有更多数据了");
				// An empty page moves pageindex and tempLoadMore back, so the next pull-up asks
				// for the same page again.
				pageindex--;
				tempLoadMore--;
				lv_guanzhu_liebiao.stopLoadMore();
				return;
			}
			for (int i = 0; i < guanZhuLieBiao.Data.size(); i++) {
				guanZhuLieBiao.Data.get(i).isGuan=true;
			}
			// Appended rows go after the existing ones, and the adapter receives the whole
			// accumulated list.
			guanZhuLieBiaoItems.addAll(guanZhuLieBiao.Data);
			guanZhuLieBiaoAdapter.setArray(guanZhuLieBiaoItems);
			lv_guanzhu_liebiao.stopLoadMore();
		}
	}else{
		// Any code other than 200 or 209 shows the no-more-data toast and stops both the header
		// and the footer.
		ToastUtils.show(mActivity, "没有更多数据了");
		lv_guanzhu_liebiao.stopLoadMore();
		lv_guanzhu_liebiao.stopRefresh();
	}
	//listviewitem 点击事件
	lv_guanzhu_liebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			//位置0是下拉刷新的头部
			if(arg2<1){
				return;
			}
			Intent intent=new Intent(mActivity,PersonActivity.class);
			// Tapping the first row gives position 1, which reads list index 0.
			intent.putExtra("personid", guanZhuLieBiaoItems.get(arg2-1)._personid);
			intent.putExtra("personname", guanZhuLieBiaoItems.get(arg2-1)._personname);
			startActivity(intent);
		}
	});
	}
	

	@Override
	public void initData(Bundle savedInstanceState) {
		//关注时候，刷新关注列表
		mActivity.registerReceiver(adapterReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				refreshFirstPage();
			}
		}, new IntentFilter("adapter"));
		lv_guanzhu_liebiao.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
			@Override
			public void onRefresh() {
				tempRefresh=1;
				pageindex=tempRefresh;
				isclear=true;
				getData();
			}
		});
		lv_guanzhu_liebiao.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Pull-up asks for one page past the last one loaded and clears isclear so the
				// reply is appended.
				tempLoadMore+=1;
				pageindex=tempLoadMore;
				isclear=false;
				getData();
			}
		});
		// No request is sent from initView or onResume, so this call is the first load.
		lv_guanzhu_liebiao.autoRefresh();
	}

	/** Loads page 1 again in place of the rows shown, the way a pull-down does. */
	public void refreshFirstPage(){
		tempRefresh=1;
		pageindex=tempRefresh;
		isclear=true;
		getData();
	}
	

	@Override
	public void initListener() {
	
	}

	@Override
	public void onClick(View v) {
		
	}
    

    @Override 
    public void onResume() { 
        super.onResume(); 
    }

    @Override
    public void onDestroyView() {
        // initData registered the receiver on the activity, so it is removed here, and nulling it
        // makes a second call skip the removal.
        if(adapterReceiver!=null){
            mActivity.unregisterReceiver(adapterReceiver);
            adapterReceiver=null;
        }
        super.onDestroyView();
    }
	
}
