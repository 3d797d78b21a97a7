/*
 * Shows recommendation items in a swipe-menu list and keeps that list in step with the server.
 * initView builds the list with an edit button and a delete button. initData checks login and
 * permission, loads rows, records a page visit and registers a receiver that reloads on search
 * results; onDestroy unregisters that receiver. Each load clears xuanJiaoRecommendItems, drops the
 * adapter and rebuilds it from the parsed reply, so any adapter wraps that same list object. A
 * delete removes its row locally once the server accepts it, and getCount reports 0 until an
 * adapter exists.
 */
package com.alvolio.alvolio_01.fragment.xuanjiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoTiaoJianActivity;
import com.alvolio.alvolio_01.adapter.XuanJiaoRecommendTiaoJianAdapter;
import com.alvolio.alvolio_01.base.BaseTwoFragment1;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommend;
import com.alvolio.alvolio_01.bean.XuanJiaoTianJiaoDele;
import com.alvolio.alvolio_01.fragment.XuanJiaoFragment;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.isLoginUtils;
import com.alvolio.alvolio_01.view.swipelistview.SwipeMenu;
import com.alvolio.alvolio_01.view.swipelistview.SwipeMenuCreator;
import com.alvolio.alvolio_01.view.swipelistview.SwipeMenuItem;
import com.alvolio.alvolio_01.view.swipelistview.SwipeMenuListView;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;

import java.util.ArrayList;

/**
 * 选较 -调剂Fragment
 */
public class XuanJiaoTiaoJianFragment extends BaseTwoFragment1 {
    private SwipeMenuListView lv_xuanjiao_tuijian;
    private TextView mPermissionRejectedView;

    private XuanJiaoRecommend xuanJiaoRecommend;

    /**
     * Created once in initView and never reassigned; loads clear and refill it in place, so
     * adapter notifications see the new rows.
     */
    private ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> xuanJiaoRecommendItems;
    /**
     * Null until the first non-empty load, and set back to null on each accepted reply so that
     * parsing attaches a fresh adapter.
     */
    XuanJiaoRecommendTiaoJianAdapter xuanJiaoRecommendAdapter;

    /**
     * Set only through newInstance or setParentFragment and may be null, which
     * parseJsonXuanJiaoRecommend checks before using it.
     */
    XuanJiaoFragment parentFragment;
    /**
     * Read only in onHiddenChanged: re-showing the fragment reloads only when this is false, and
     * it is reset to true first.
     */
    boolean isHttpSuccess = true;
    /**
     * Links the new fragment to the parent whose right button is enabled after each parsed load.
     */
    public static XuanJiaoTiaoJianFragment newInstance(XuanJiaoFragment parentFragment){
        XuanJiaoTiaoJianFragment fragment = new XuanJiaoTiaoJianFragment();
        fragment.setParentFragment(parentFragment);
        return fragment;
    }

    public void setParentFragment(XuanJiaoFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_xuanjiao_tiaojian, null);
        lv_xuanjiao_tuijian = (SwipeMenuListView) view.findViewById(R.id.lv_xuanjiao_tuijian);
        mPermissionRejectedView = (TextView) view.findViewById(R.id.tv_permission_rejected);
        xuanJiaoRecommendItems=new ArrayList<>();


        SwipeMenuCreator creator=new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(mActivity);//设置“修改”功能菜单的图片和宽度
                openItem.setWidth(120);
                openItem.setBackground(R.drawable.xiugai);
                openItem.setTitle("修改");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);//设置“删除”功能菜单的图片和宽度
                deleteItem.setWidth(120);
                deleteItem.setBackground(R.drawable.shanchu);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        lv_xuanjiao_tuijian.setMenuCreator(creator);
        // position is the tapped row in xuanJiaoRecommendItems; index follows the order the
        // creator added the buttons, 0 for edit and 1 for delete.
        lv_xuanjiao_tuijian.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Passes isGetFlag "1" and the tapped row's _typename as extras to the
                        // next screen.
                        Intent intent = new Intent(mActivity, XuanJiaoTiaoJianActivity.class);
                        intent.putExtra("isGetFlag","1");
                        intent.putExtra("typename",xuanJiaoRecommendItems.get(position)._typename);
                        startActivity(intent);

                        break;
                    case 1:
                        // Sends the row's _typename, encoded by EncodeAndDecodeUtil, as Title
                        // along with the current userid as the delete request.
                        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.XuanJiao_TiaoJian_Dele + "?Title=" +
                                EncodeAndDecodeUtil.encodeParam(xuanJiaoRecommendItems.get(position)._typename)+"&userid="+AlvoLioApplication.getInstance().userid, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The row is removed only for a reply that codeError accepts;
                                // parseJsonDele then decides whether to toast and redraw.
                                if(codeError(responseInfo.result)) {
                                    xuanJiaoRecommendItems.remove(position);
                                    parseJsonDele(responseInfo.result);
                                }
                            }
                            @Override
                            public void onFailure(HttpException e, String s) {
                            }
                        });
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Toasts and notifies the adapter only when Code is 200; the caller has already removed the
     * row from xuanJiaoRecommendItems.
     */
    public void parseJsonDele(String json) {
        XuanJiaoTianJiaoDele xuanJiaoTianJiaoDele = GsonUtils.jsonToBean(json, XuanJiaoTianJiaoDele.class);
        if (xuanJiaoTianJiaoDele.Code == 200) {
            ToastUtils.show(mActivity, "删除成功");
            xuanJiaoRecommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        //判断用户是否 已登录
        if(isLoginUtils.isLogin(mActivity,"aaa")){
            return;
        }
        // Visibility is settled first, and the load below runs only if the permission check left
        // the list visible.
        refreshPageByPermissionType();
        if(lv_xuanjiao_tuijian.getVisibility()==View.VISIBLE){
            getData();
        }

        //客户页面统计
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?userid="+AlvoLioApplication.getInstance().userid+"&pageid=XJ03&personid="+AlvoLioApplication.getAuthParams("ChooseRole"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
        // Reloads on each "xuanJiaoSearchResult" broadcast, again only while the list is visible.
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //选较搜索返回
                if(lv_xuanjiao_tuijian.getVisibility()==View.VISIBLE){
                    getData();
                }
            }
        } ;
        // Registered on the activity, so onDestroy must unregister it from the same activity.
        mActivity.registerReceiver(broadcastReceiver,new IntentFilter("xuanJiaoSearchResult"));
    }

    private void refreshPageByPermissionType() {
        // Types 0 and 1 show the list; any other value, such as 2, hides it and shows the
        // rejection text, which also skips each getData call gated on list visibility.
        int permissionType = AlvoLioApplication.getInstance().getPermissionTypeByFuncCode("ChooseRole");
        if(permissionType==0||permissionType==1){
            mPermissionRejectedView.setVisibility(View.GONE);
            lv_xuanjiao_tuijian.setVisibility(View.VISIBLE);
        }else{
            lv_xuanjiao_tuijian.setVisibility(View.GONE);
            mPermissionRejectedView.setVisibility(View.VISIBLE);
        }
    }

    BroadcastReceiver broadcastReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initData may have returned before registering the receiver
        if(broadcastReceiver!=null){
            mActivity.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver=null;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    public void getData(){
        // Clears rows and redraws any existing adapter before the request, so old entries
        // disappear while the reply is awaited.
        showDialog();
        xuanJiaoRecommendItems.clear();
        if(xuanJiaoRecommendAdapter!=null){
            xuanJiaoRecommendAdapter.notifyDataSetChanged();
        }
        System.out.println("gsonUtils:"+UrlContansts.XuanJiao_TiaoJian+"?userid="+AlvoLioApplication.getInstance().userid);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.XuanJiao_TiaoJian+AlvoLioApplication.getAuthParams("ChooseRole",false), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // hiddenDialog runs here only for replies codeError accepts; onFailure hides it
                // too.
                if(codeError(responseInfo.result)) {
                    hiddenDialog();
                    //刷新页面之前  清空adapter
                    xuanJiaoRecommendAdapter = null;
                    parseJsonXuanJiaoRecommend(responseInfo.result);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
                System.out.println("gsonUtils:请求服务器失败了，HttpException:"+e.getMessage()+",String参数:"+s.toString());
            }
        });
    }
    /**
     * Enables the parent's right button before parsing, so this happens even when the reply is
     * empty or cannot be parsed.
     */
    public void parseJsonXuanJiaoRecommend(String json) {
        if(parentFragment!=null){
            parentFragment.setRightBtnEnable();
        }
        xuanJiaoRecommend = GsonUtils.jsonToBean(json, XuanJiaoRecommend.class);
        if(xuanJiaoRecommend==null){
            ToastUtils.show(mActivity,"空了");
            return;
        }
        // An empty Data list after getData leaves the adapter null, so getCount then reports 0.
        if(xuanJiaoRecommend.Data.size()==0){
            ToastUtils.show(mActivity,"没有更多数据");
            return;
        }
        xuanJiaoRecommendItems.addAll(xuanJiaoRecommend.Data);
        // After getData the adapter is null here, so a new one is attached; the else branch runs
        // only when this method is called without getData resetting it.
        if(xuanJiaoRecommendAdapter==null) {
            xuanJiaoRecommendAdapter = new XuanJiaoRecommendTiaoJianAdapter(mActivity,xuanJiaoRecommendItems);
            lv_xuanjiao_tuijian.setAdapter(xuanJiaoRecommendAdapter);
        }else{
            xuanJiaoRecommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            System.out.println("--隐藏了Fragment" );

        }
        else {
            System.out.println("--显示了Fragment" );
            // One re-show triggers at most one reload: the flag is reset before permission is
            // rechecked and data is reloaded.
            if(!isHttpSuccess){
                isHttpSuccess=true;
                refreshPageByPermissionType();
                refresh();
                if(lv_xuanjiao_tuijian.getVisibility()==View.VISIBLE){
                    getData();
                }
            }
        }
    }

    public int getCount() {
        // 0 while no adapter exists, including when the last accepted reply had no rows.
        return xuanJiaoRecommendAdapter!=null?xuanJiaoRecommendAdapter.getCount():0;
    }
}
