/*
 * Feeds a list of recommendation groups, each row showing a type name, a total and a nested grid
 * of people. A fresh XuanJiaoRecommendItemAdapter builds that grid from the group's _area list.
 * Tapping either of the row's two "all" text views sends a GET request for the group's filter
 * details. On a reply with Code 200, the first returned theme supplies the search filters, and
 * XuanJiaoSearchResultActivity starts with them plus the row's type name and total. The ViewHolder
 * sits in a field and is reassigned on every getView call.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoSearchResultActivity;
import com.alvolio.alvolio_01.bean.Themes;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommend;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;

import java.util.ArrayList;

public class XuanJiaoRecommendTiaoJianAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> xuanJiaoRecommendItems;
    ArrayList<RoundImageView> roundImageViews = new ArrayList<RoundImageView>();
    ArrayList<TextView> textViews = new ArrayList<TextView>();
    BitmapUtils bitmapUtils;
    ViewHolder holder = null;
    /**
     * One HttpUtils client, created in the constructor, serves every request the rows trigger.
     */
    private HttpUtils httpUtils;

    public XuanJiaoRecommendTiaoJianAdapter(Context mContext, ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> xuanJiaoRecommendItems) {
        this.mContext = mContext;
        this.xuanJiaoRecommendItems = xuanJiaoRecommendItems;
        // 使用BitmapUtils来处理网络图片的缓存
        bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir()
                .getAbsolutePath());
        bitmapUtils.configDiskCacheEnabled(true);
        httpUtils = new HttpUtils();
    }

    /**
     * Only swaps the list reference; the list redraws with the new data only after
     * notifyDataSetChanged is called on this adapter.
     */
    public void setArray(ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> array) {
        this.xuanJiaoRecommendItems = array;
    }


    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Behaves as the base class does, adding a verbose log line each time an observer is
        // detached.
        super.unregisterDataSetObserver(observer);
        LogUtils.v("BangDanAdapter", "解绑");
    }


    @Override
    public int getCount() {
        return xuanJiaoRecommendItems.size();
    }

    @Override
    public Object getItem(int position) {
        return xuanJiaoRecommendItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the ViewHolder stored in a recycled row's tag; from here on the holder field
        // points at the row being bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_xuanjiao, null);
            holder = new ViewHolder();
            holder.gv_xuanjiao_recommend = (GridView) convertView.findViewById(R.id.gv_xuanjiao_recommend);
            holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.tv_quanbu = (TextView) convertView.findViewById(R.id.tv_quanbu);
            holder.tv_quanbu_01 = (TextView) convertView.findViewById(R.id.tv_quanbu_01);
            convertView.setTag(holder);
        }
        final XuanJiaoRecommend.XuanJiaoRecommendItem xuanJiaoRecommendItem = xuanJiaoRecommendItems.get(position);
        holder.tv_type_name.setText(xuanJiaoRecommendItem._typename);
        // _total is a String, since it is passed on as one below, so this uses the text overload
        // of setText and not a resource id.
        holder.tv_quanbu.setText(xuanJiaoRecommendItem._total);
        // The nested grid cannot take focus, which leaves focus with the enclosing list.
        holder.gv_xuanjiao_recommend.setFocusable(false);
        // A new inner adapter is built on every bind, so a recycled row's grid always shows the
        // current group's people.
        XuanJiaoRecommendItemAdapter adapter = new XuanJiaoRecommendItemAdapter(mContext, xuanJiaoRecommendItem._area);
        holder.gv_xuanjiao_recommend.setAdapter(adapter);
        // Both views send the same request with the values captured for this row, so either one
        // opens the full result.
        holder.tv_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataForUpdate(xuanJiaoRecommendItem._typename,xuanJiaoRecommendItem._total);
            }
        });
        holder.tv_quanbu_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataForUpdate(xuanJiaoRecommendItem._typename,xuanJiaoRecommendItem._total);
            }
        });
        return convertView;
    }
    /**
     * Asynchronous: this returns at once and navigation happens later in the callback. total is
     * not sent in the query; it is only carried through to the next screen.
     */
    public void getDataForUpdate(final String typeName,final String total){
        // Only the type name and the user id go into the query; typeName is URL-encoded first.
        final String url0 = UrlContansts.XuanJiao_TiaoJian_Detail+"?userid="+ AlvoLioApplication.getInstance().userid+"&title="+
                EncodeAndDecodeUtil.encodeParam(typeName);
        System.out.println("url0:"+url0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url0, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseJsonUpdate(responseInfo.result,typeName,total);
            }

            // On failure nothing happens and no screen is opened.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    public void parseJsonUpdate(String json,String typeName,String total){
        // The response body is mapped onto Themes, and only its Code and the first Data entry are
        // read.
        Themes themes = GsonUtils.jsonToBean(json, Themes.class);
        if(themes.Code == 200){
            // Example: a reply with Code 200 and two themes opens the search screen with the year
            // range, field, level, gender, country and theme of the first one.
            Themes.ThemeItem data = themes.Data.get(0);
            Intent intent = new Intent(mContext, XuanJiaoSearchResultActivity.class);
            intent.putExtra("startyear", data._StartYear);
            intent.putExtra("endyear",data._EndYear);
            intent.putExtra("field", data._Field);
            intent.putExtra("lv", data._Lv);
            intent.putExtra("gender", data._Gender);
            intent.putExtra("country",data._Country);
            intent.putExtra("theme",data._Theme);
            // typename and all come from the tapped row, not from the response.
            intent.putExtra("typename",typeName);
            intent.putExtra("all",total);
            intent.putExtra("isGetFlag","1");
            mContext.startActivity(intent);


        }
    }

    class ViewHolder {
        GridView gv_xuanjiao_recommend;
        TextView tv_type_name;
        TextView tv_quanbu;
        TextView tv_quanbu_01;
        TextView tv_name_04;
    }
}
