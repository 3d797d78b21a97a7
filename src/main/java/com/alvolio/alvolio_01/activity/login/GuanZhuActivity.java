/*
 * Recommended-follows screen: it loads a page of twelve recommended people into a grid, lets the
 * user tick them one by one or all at once, and saves the ticked ids to the server. getData
 * fetches the next page, and parseJsonRecommendGuanZhu replaces the grid's list and adapter. The
 * confirm button joins the selected _personid values into sb, which getDataForOk then sends. Each
 * item's isSelect field holds the selection and is shared by the grid clicks, the select-all
 * toggle and the confirm step. The "flag" intent extra decides where the back button goes and
 * which application flags are set after a successful save.
 */
package com.alvolio.alvolio_01.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.adapter.RecommendGuanZhuAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.GuanZhuSave;
import com.alvolio.alvolio_01.bean.RecommendGuanZhu;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 推荐关注界面
 */
public class GuanZhuActivity extends BaseTwoActivity{

    private ImageView iv_left;
    private GridView gv_recommend_guanzhu;
    private RelativeLayout rl_all_select;
    private RelativeLayout rl_change;
    private RecommendGuanZhu recommendGuanZhu;
    /**
     * Backing list for the grid. It is created empty in initView and refilled in place on each
     * page load, so the adapter and the click handler see the current page.
     */
    private ArrayList<RecommendGuanZhu.RecommendGuanZhuItem> recommendGuanZhuItems;
    /**
     * Null until the first non-empty page arrives; a new adapter is built for each page.
     */
    private RecommendGuanZhuAdapter recommendGuanZhuAdapter;
    private ImageView iv_all_select;
    private RelativeLayout rl_ok;
    /**
     * Holds the comma-joined ids built in the confirm branch of onClick. getDataForOk reads it, so
     * it must be filled first.
     */
    private StringBuffer sb;
    private ImageView iv_right2;
    private TextView tv_right_01;
    private ImageView iv_right;
    private TextView tv_center;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // When the "flag" extra equals "1", back sets QieHuanHomeFlag to "1" and opens
                // MainActivity instead of just closing this screen.
                if ("1".equals(getIntent().getStringExtra("flag"))){
                    Intent intent = new Intent(mContext, MainActivity.class);
                    AlvoLioApplication.getInstance().QieHuanHomeFlag ="1" ;
                    startActivity(intent);
                }else {
                    finish();
                }
                break;
            case R.id.rl_all_select:
                /**需要全选*/
                if (!isAllSelect){
                    isAllSelect = !isAllSelect;
                    iv_all_select.setImageResource(R.drawable.quanxuan);
                    // The adapter is notified only on the last index. An empty list, as before the
                    // first page loads while the adapter is still null, skips the call entirely.
                    for (int i = 0; i < recommendGuanZhuItems.size(); i++) {
                        recommendGuanZhuItems.get(i).isSelect =true;
                        if (i == recommendGuanZhuItems.size()-1){
                            recommendGuanZhuAdapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    isAllSelect = !isAllSelect;
                    iv_all_select.setImageResource(R.drawable.weiquanxuan);
                    for (int i = 0; i < recommendGuanZhuItems.size(); i++) {
                        recommendGuanZhuItems.get(i).isSelect =false;
                        if (i == recommendGuanZhuItems.size()-1){
                            recommendGuanZhuAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case R.id.rl_change:
                // A new page arrives with every item unticked, so the select-all state and icon
                // are reset to match before fetching it.
                isAllSelect = false;
                iv_all_select.setImageResource(R.drawable.weiquanxuan);
                getData();
                break;
            case R.id.rl_ok:
                showDialog();
                // A new buffer is made on each confirm, so ids from an earlier tap are not carried
                // over.
                sb = new StringBuffer();
                /**存放选中明星的id*/
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < recommendGuanZhuItems.size(); i++) {
                    RecommendGuanZhu.RecommendGuanZhuItem recommendGuanZhuItem = recommendGuanZhuItems.get(i);
                    if (recommendGuanZhuItem.isSelect){
                        arrayList.add(recommendGuanZhuItem._personid);
                    }
                }
                /**如果选中数量为0*/
                if (arrayList.size() == 0){
                    // With nothing selected, the dialog is hidden and no request is sent.
                    ToastUtils.show(mContext,"请至少选中一个明星");
                    hiddenDialog();
                    return;
                }
                /**如果选中数量为1*/
                else if (arrayList.size() == 1){
                    sb.append(arrayList.get(0));
                }else{
                    // Joins with a comma after each id except the last. For example, selected ids
                    // a, b, c give "a,b,c"; a single id would come out the same through this loop
                    // as through the branch above.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (i == arrayList.size()-1){
                            sb.append(arrayList.get(i));
                        }else {
                            sb.append(arrayList.get(i) + ",");
                        }
                    }
                }
                getDataForOk();
                break;
            // This button always goes to MainActivity without saving. Its label is set in initView
            // only when flag is not "1".
            case R.id.tv_right_01:
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_recommend_guanzhu);
        initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right2 = (ImageView) findViewById(R.id.iv_right);
        iv_all_select = (ImageView) findViewById(R.id.iv_all_select);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right_01 = (TextView) findViewById(R.id.tv_right_01);
        tv_center = (TextView) findViewById(R.id.tv_center);
        gv_recommend_guanzhu = (GridView) findViewById(R.id.gv_recommend_guanzhu);
        rl_all_select = (RelativeLayout) findViewById(R.id.rl_all_select);
        rl_change = (RelativeLayout) findViewById(R.id.rl_change);
        rl_ok = (RelativeLayout) findViewById(R.id.rl_ok);
        if (!"1".equals(getIntent().getStringExtra("flag"))){
            tv_right_01.setText("跳过");
            tv_right_01.setTextColor(Color.parseColor("#94A4E9"));
        }


        tv_center.setText("推荐关注");
        iv_right2.setVisibility(View.GONE);
        iv_all_select.setImageResource(R.drawable.weiquanxuan);
        recommendGuanZhuItems = new ArrayList<>();
    }

    @Override
    public void initData() {
        getData();
    }
    /**获取推荐关注数据*/
    int pageindex = 0 ;
    /**
     * pageindex starts at 0, and getData raises it before each request. So the first load asks for
     * page 1, each change tap asks for the next page of pagesize items, and the index is never
     * reset.
     */
    int pagesize = 12 ;
    public void getData() {
        showDialog();
        pageindex++;
        // The userid comes from the application singleton, and the query is built by plain
        // concatenation.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.GuanZhu_Recommend+"?pagesize=" + pagesize + "&pageindex=" + pageindex + "&userid=" + AlvoLioApplication.getInstance().userid,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // codeError comes from the base activity. The dialog is hidden either way, and on
                // success it is hidden before parsing.
                if (codeError(responseInfo.result)){
                    hiddenDialog();
                    parseJsonRecommendGuanZhu(responseInfo.result);
                } else {
                    hiddenDialog();
                }
            }

        });
    }
    /**全选标志*/
    boolean isAllSelect = false ;
    public void getDataForOk() {
        System.out.println("tuijianguanzhu:"+sb.toString());
        String followers= null;
        try {
            // URL-encoding turns the commas into %2C, so "a,b" is sent as "a%2Cb" in the follows
            // parameter. UTF-8 is always supported, so followers is not left null by the catch.
            followers = URLEncoder.encode(sb.toString(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Starts_GuanZhu_Save + "?userid=" + AlvoLioApplication.getInstance().userid + "&follows=" + followers,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // When codeError rejects the result, nothing further runs in this callback.
                if (codeError(responseInfo.result)){
                    parseJsonSaveGuanZhu(responseInfo.result);
                }
            }
        });
    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        rl_change.setOnClickListener(this);
        rl_all_select.setOnClickListener(this);
        rl_ok.setOnClickListener(this);
        tv_right_01.setOnClickListener(this);
    }
    /**保存关注*/
    public void parseJsonSaveGuanZhu(String result) {
        GuanZhuSave guanZhuSave = GsonUtils.jsonToBean(result, GuanZhuSave.class);
        // For codes 209 and 220, the server's own message is shown; any other code falls through
        // to the Success check.
        if (guanZhuSave.Code == 209||guanZhuSave.Code==220){
            ToastUtils.show(this,guanZhuSave.Msg);
            hiddenDialog();
            return;
        }else {
            // Success is compared with "True"; for any other value, no message or navigation
            // follows.
            if (guanZhuSave.Success.equals("True")){
                ToastUtils.show(mContext,"保存成功");
                // Both branches open MainActivity. With flag "1", the home and follow flags in the
                // application are first set to "2".
                if ("1".equals(getIntent().getStringExtra("flag"))){
                    AlvoLioApplication.getInstance().QieHuanHomeFlag ="2" ;
                    AlvoLioApplication.getInstance().QieHuanGuanZhuFlag = "2";
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                }
            }
        }

    }
    /**推荐关注解析*/
    public void parseJsonRecommendGuanZhu(String result) {
        recommendGuanZhu = GsonUtils.jsonToBean(result, RecommendGuanZhu.class);
        // An empty page leaves the current list and selection on screen and only shows a toast;
        // pageindex has still moved on.
        if (recommendGuanZhu.Data.size() == 0){
            ToastUtils.show(mContext,"没有更多数据了");
            return;
        }else {
            for (int i = 0; i < recommendGuanZhu.Data.size(); i++) {
                // Every new item starts unticked, matching the select-all reset done in the change
                // branch.
                recommendGuanZhu.Data.get(i).isSelect = false ;
            }
            recommendGuanZhuItems.clear();
            recommendGuanZhuItems.addAll(recommendGuanZhu.Data);
            recommendGuanZhuAdapter = new RecommendGuanZhuAdapter(mContext,recommendGuanZhuItems);
            gv_recommend_guanzhu.setAdapter(recommendGuanZhuAdapter);

            // The click listener is set again with each page. A tap flips that item's isSelect and
            // redraws the whole grid.
            gv_recommend_guanzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    recommendGuanZhuItems.get(position).isSelect = !recommendGuanZhuItems.get(position).isSelect;
                    recommendGuanZhuAdapter.notifyDataSetChanged();
                }
            });
        }

    }

}
