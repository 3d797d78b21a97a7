/*
 * Lets the user choose search conditions and opens XuanJiaoSearchResultActivity with them as
 * extras. The conditions are an age range from a two-thumb RangeSeekBar, gender, field (TV series
 * "电视剧" or film "电影"), role level, region, and the themes for the chosen field. initView builds
 * the fixed two-item option grids and requests the theme and region lists. parseJsonTheme fills
 * those lists, binds the region grid and then calls getDataForUpdate, which preselects saved
 * conditions through parseJsonUpdate only when the launching intent carries isGetFlag "1". Choices
 * live in the beans' isClick flags and in the String fields that getData reads, and a
 * "xuanJiaoSearchResult" broadcast closes the screen.
 */
package com.alvolio.alvolio_01.activity.xuanjiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.adapter.TiaoJianAdapter;
import com.alvolio.alvolio_01.adapter.XuanJiaoTiaoJianDiYuAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.Themes;
import com.alvolio.alvolio_01.bean.TiaoJianBean;
import com.alvolio.alvolio_01.bean.XuanJiaoTheme;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.seekbar.RangeSeekBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class XuanJiaoTiaoJianActivity extends BaseTwoActivity {

    private GridView gv_xingbie;
    private RangeSeekBar rsb_seek;
    private TextView tv_nianling;
    private GridView gv_lingyu;
    private GridView gv_jiaose;
    ArrayList<TiaoJianBean> jiaoSeLevelBeans;
    ArrayList<TiaoJianBean> xingBieBeans;
    ArrayList<TiaoJianBean> lingYuBeans;
    TiaoJianAdapter tiaoJianAdapter;
    private GridView gv_xuanjiao_mytiaojian;
    /**
     * Themes for the "电视剧" field, in server order, so index j matches themeStr[j]; getData and
     * parseJsonUpdate rely on that alignment.
     */
    private ArrayList<TiaoJianBean> tiaoJianBeans;
    /**
     * Region options from the "地区" group; the region grid is single-select.
     */
    private ArrayList<TiaoJianBean> tiaoJianDiQuBeans;
    /**
     * Themes for the "电影" field, index-aligned with themeStrFilm in the same way.
     */
    private ArrayList<TiaoJianBean> tiaoJianFilmBeans;
    private TextView tv_search;
    private BroadcastReceiver broadcastReceiver;
    private TextView tv_center;
    private ImageView iv_right;
    private TextView tv_left;
    /**
     * Holds the saved theme string after it is split on commas in parseJsonUpdate.
     */
    private String[] themeTemps;
    private GridView gv_xuanjiao_diyu;
    public String gender;
    /**
     * The age defaults match the slider range set in initView and restored by clean.
     */
    public int startyear = 18;
    public int endyear = 35;
    public String field;
    public String lv;
    XuanJiaoTiaoJianDiYuAdapter lingYuAdapter;
    XuanJiaoTiaoJianDiYuAdapter jiaoSeAdapter;
    XuanJiaoTiaoJianDiYuAdapter xingBieAdapter;
    XuanJiaoTiaoJianDiYuAdapter xuanJiaoTiaoJianDiYuAdapter;
    /**
     * Theme labels that getData reads by bean index; starts at 20 slots and is replaced with a
     * larger array when the server sends more entries, but is never shrunk.
     */
    String[] themeStr=new String[20];
    String[] themeStrFilm=new String[20];

    String[] diQuStr=new String[10];
    public String country;
    public String theme;

    String xingBie;//性别
    String lingYu;//领域
    String jiaoSe;//角色
    /**
     * Starts as "" rather than null, so the "country" extra is an empty string when no region is
     * picked; clean resets it to "" as well.
     */
    String diYu="";//地域
    StringBuilder sb;
    /**
     * The "count" extra passed through unchanged to the results screen; it is Integer.MAX_VALUE
     * when the launching intent has none.
     */
    private int mCurrCount;

    @Override
    public void initView() {
        mCurrCount = getIntent().getIntExtra("count", Integer.MAX_VALUE);
        setContentView(R.layout.activity_xuanjiao_mytiaojian);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        rsb_seek = (RangeSeekBar) findViewById(R.id.rsb_seek);
        tv_nianling = (TextView) findViewById(R.id.tv_nianling);
        gv_xingbie = (GridView) findViewById(R.id.gv_xingbie);
        gv_lingyu = (GridView) findViewById(R.id.gv_lingyu);
        gv_jiaose = (GridView) findViewById(R.id.gv_jiaose);
        gv_xuanjiao_diyu = (GridView) findViewById(R.id.gv_xuanjiao_diyu);
        gv_xuanjiao_mytiaojian = (GridView) findViewById(R.id.gv_xuanjiao_mytiaojian);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_left = (TextView) findViewById(R.id.tv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_center.setText("我的条件");
        tv_left.setText("清空");

        tiaoJianBeans = new ArrayList<>();
        tiaoJianFilmBeans = new ArrayList<>();
        tiaoJianDiQuBeans = new ArrayList<>();
        xingBieBeans = new ArrayList<>();
        lingYuBeans = new ArrayList<>();
        jiaoSeLevelBeans = new ArrayList<>();
        //自定义双滑块View
        rsb_seek.setRange(18, 35);
        rsb_seek.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(float min, float max) {
                // Adding 0.5 before the int cast rounds the non-negative slider floats to the
                // nearest year, e.g. min 20.6 becomes 21.1 and then 21, and max 29.4 becomes 29.
                tv_nianling.setText((int) (min + 0.5) + "-" + (int) (max + 0.5) + "岁");
                startyear = (int) (min + 0.5);
                endyear = (int) (max + 0.5);
            }
        });
        //性别
        for (int i = 0; i < 2; i++) {
            TiaoJianBean tiaoJianBean = new TiaoJianBean();
            tiaoJianBean.isClick = false;
            if (i == 0) {
                tiaoJianBean.theme = "男";
            } else if (i == 1) {
                tiaoJianBean.theme = "女";
            }
            xingBieBeans.add(tiaoJianBean);
        }
        xingBieAdapter = new XuanJiaoTiaoJianDiYuAdapter(mContext, xingBieBeans);
        gv_xingbie.setAdapter(xingBieAdapter);
        gv_xingbie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped bean's flag is set here and the other bean's flag is left as it
                // is; the String field holds the label of the last tap.
                xingBieBeans.get(position).isClick = true;
                xingBie = xingBieBeans.get(position).theme;
                xingBieAdapter.setPosition(position);
            }
        });
        //领域
        for (int i = 0; i < 2; i++) {
            TiaoJianBean tiaoJianBean = new TiaoJianBean();
            tiaoJianBean.isClick = false;
            if (i == 0) {
                tiaoJianBean.theme = "电视剧";
            } else if (i == 1) {
                tiaoJianBean.theme = "电影";

            }
            lingYuBeans.add(tiaoJianBean);
        }
        lingYuAdapter = new XuanJiaoTiaoJianDiYuAdapter(mContext, lingYuBeans);
        gv_lingyu.setAdapter(lingYuAdapter);
        gv_lingyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lingYuBeans.get(position).isClick = true;
                lingYuAdapter.setPosition(position);
                lingYu = lingYuBeans.get(position).theme;
                // Position 0 ("电视剧") shows the TV theme list and position 1 ("电影") shows the film
                // list in the theme grid. The isClick flag is set above first because setShiPeiQi
                // checks these flags.
                if (position == 0) {
                    setShiPeiQi(tiaoJianBeans);
                } else if (position == 1) {
                    setShiPeiQi(tiaoJianFilmBeans);
                }
            }
        });
        //角色
        for (int i = 0; i < 2; i++) {
            TiaoJianBean tiaoJianBean = new TiaoJianBean();
            tiaoJianBean.isClick = false;
            if (i == 0) {
                tiaoJianBean.theme = "主角";
            } else if (i == 1) {
                tiaoJianBean.theme = "配角";
            }
            jiaoSeLevelBeans.add(tiaoJianBean);
        }
        jiaoSeAdapter = new XuanJiaoTiaoJianDiYuAdapter(mContext, jiaoSeLevelBeans);
        gv_jiaose.setAdapter(jiaoSeAdapter);
        gv_jiaose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jiaoSe = jiaoSeLevelBeans.get(position).theme;
                jiaoSeLevelBeans.get(position).isClick = true;
                jiaoSeAdapter.setPosition(position);
            }
        });

        /**
         * 我的条件
         */
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.XuanJiao_Theme, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body is parsed only when codeError returns true for the raw response.
                if (codeError(responseInfo.result)) {
                    parseJsonTheme(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }
/**
 * Splits the response by each item's _typename into TV themes, film themes and regions. Every
 * _area entry becomes a new bean that is appended to its list without clearing it first, and TV
 * and film labels are also written to the parallel arrays at the same index.
 */
public void parseJsonTheme(String json) {
    System.out.println("diqu:"+json);
    XuanJiaoTheme fromJson = GsonUtils.jsonToBean(json, XuanJiaoTheme.class);
    if (fromJson.Code == 200) {
        for (int i = 0; i < fromJson.Data.size(); i++) {
            if ("电视剧".equals(fromJson.Data.get(i)._typename)) {
                XuanJiaoTheme.XuanJiaoThemeItem item = fromJson.Data.get(i);
                // The array is replaced only when the server sends more themes than it can hold; a
                // shorter list leaves earlier slots in place past the list's size.
                if (item._area.size() > themeStr.length) {
                    themeStr = new String[item._area.size()];
                }
                for (int j = 0; j < item._area.size(); j++) {
                    TiaoJianBean tiaoJianBean = new TiaoJianBean();
                    tiaoJianBean.theme = item._area.get(j)._theme;
                    themeStr[j]=tiaoJianBean.theme;
                    tiaoJianBeans.add(tiaoJianBean);
                }
            } else if ("电影".equals(fromJson.Data.get(i)._typename)) {
                XuanJiaoTheme.XuanJiaoThemeItem item = fromJson.Data.get(i);
                if (item._area.size() > themeStrFilm.length) {
                    themeStrFilm = new String[item._area.size()];
                }
                for (int j = 0; j < item._area.size(); j++) {
                    TiaoJianBean tiaoJianBean = new TiaoJianBean();
                    tiaoJianBean.theme = item._area.get(j)._theme;
                    themeStrFilm[j]=tiaoJianBean.theme;
                    tiaoJianFilmBeans.add(tiaoJianBean);
                }
            } else if ("地区".equals(fromJson.Data.get(i)._typename)) {
                XuanJiaoTheme.XuanJiaoThemeItem item = fromJson.Data.get(i);
                // Each region entry becomes an unselected bean; the region grid later reads its
                // labels from tiaoJianDiQuBeans, not from diQuStr.
                for (int j = 0; j < item._area.size(); j++) {
                    TiaoJianBean tiaoJianBean = new TiaoJianBean();
                    tiaoJianBean.theme = item._area.get(j)._theme;
                    System.out.println("diqu1:"+ item._area.get(j)._theme);
                    diQuStr[i]=tiaoJianBean.theme;
                    tiaoJianDiQuBeans.add(tiaoJianBean);
                }

            }
        }

        //GridView适配器进行绑定
        xuanJiaoTiaoJianDiYuAdapter = new XuanJiaoTiaoJianDiYuAdapter(mContext, tiaoJianDiQuBeans);
        gv_xuanjiao_diyu.setAdapter(xuanJiaoTiaoJianDiYuAdapter);
        gv_xuanjiao_diyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                diYu=tiaoJianDiQuBeans.get(position).theme;
                tiaoJianDiQuBeans.get(position).isClick = true;
                xuanJiaoTiaoJianDiYuAdapter.setPosition(position);
            }
        });

        // Must run after the lists above are filled, because parseJsonUpdate matches the saved
        // themes and country against these beans and arrays.
        getDataForUpdate();//请求条件后再获取 我的条件更新 数据
    }
}

    /**
     * 根据领域修改我的条件
     */
    public void setShiPeiQi(final ArrayList<TiaoJianBean> tiaoJianBeans) {
        System.out.println("--修改条件，设置适配器");
        if(lingYuBeans.get(0).isClick) {
            tiaoJianAdapter = new TiaoJianAdapter(mContext, tiaoJianBeans);
            gv_xuanjiao_mytiaojian.setAdapter(tiaoJianAdapter);
        }else if (lingYuBeans.get(1).isClick) {
            tiaoJianAdapter = new TiaoJianAdapter(mContext, tiaoJianBeans);
            gv_xuanjiao_mytiaojian.setAdapter(tiaoJianAdapter);
        }else {
            tiaoJianBeans.clear();
            tiaoJianAdapter = new TiaoJianAdapter(mContext, tiaoJianBeans);
            gv_xuanjiao_mytiaojian.setAdapter(tiaoJianAdapter);
        }
        gv_xuanjiao_mytiaojian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Theme items toggle on each tap and several can be selected at once, unlike the
                // single-choice gender, field, role and region grids.
                if (!tiaoJianBeans.get(position).isClick) {
                    tiaoJianBeans.get(position).isClick = true;
                } else {
                    tiaoJianBeans.get(position).isClick = false;
                }
                tiaoJianAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        // Any broadcast with action "xuanJiaoSearchResult" closes this screen. The receiver is
        // registered here and unregistered in onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter("xuanJiaoSearchResult"));

    }


    @Override
    public void initListener() {
        tv_left.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the search, which is blocked in getData when no field is chosen.
            case R.id.tv_search://搜索查询
                getData();
                break;
            case R.id.tv_left://清空
                clean();
                break;
            case R.id.iv_right://关闭自己
                finish();
                break;
        }

    }

    /**
     * Restores the defaults: age 18–35, and no gender, field, role, themes or region. It only
     * clears flags on the option whose label equals the stored String.
     */
    public void clean() {
        /**
         * 重置页面状态
         */
        rsb_seek.setRange(18, 35);
        tv_nianling.setText("18--35岁");
        startyear = 18;
        endyear =35;
        if (xingBieBeans.get(0).theme.equals(xingBie)) {
            xingBieBeans.get(0).isClick = false;
            xingBieAdapter.setPosition(100);
        } else if (xingBieBeans.get(1).theme.equals(xingBie)) {
            xingBieBeans.get(1).isClick = false;
            xingBieAdapter.setPosition(100);
        }
        xingBie=null;
        // Only the theme list of the currently selected field has its flags cleared; the other
        // field's list keeps its selections.
        if (lingYuBeans.get(0).theme.equals(lingYu)) {
            lingYuBeans.get(0).isClick = false;
            lingYuAdapter.setPosition(100);
            for (int i = 0; i < tiaoJianBeans.size(); i++) {
                if (tiaoJianBeans.get(i).isClick) {
                    tiaoJianBeans.get(i).isClick = false;
                }
            }
            if (tiaoJianAdapter!=null) {
                tiaoJianAdapter.notifyDataSetChanged();
            }
            lingYu=null;
        } else if (lingYuBeans.get(1).theme.equals(lingYu)) {
            lingYuBeans.get(1).isClick = false;
            lingYuAdapter.setPosition(100);
            for (int i = 0; i < tiaoJianFilmBeans.size(); i++) {
                if (tiaoJianFilmBeans.get(i).isClick) {
                    tiaoJianFilmBeans.get(i).isClick = false;
                }
            }
            if (tiaoJianAdapter!=null) {
                tiaoJianAdapter.notifyDataSetChanged();
            }
            lingYu=null;
        }
        if (jiaoSeLevelBeans.get(0).theme.equals(jiaoSe)) {
            jiaoSeLevelBeans.get(0).isClick = false;
            jiaoSeAdapter.setPosition(100);
        } else if (jiaoSeLevelBeans.get(1).theme.equals(jiaoSe)) {
            jiaoSeLevelBeans.get(1).isClick = false;
            jiaoSeAdapter.setPosition(100);
        }
        jiaoSe=null;
        // The loop stops at the first flagged region because at most one region is expected to be
        // selected.
        for (int i = 0; i < tiaoJianDiQuBeans.size(); i++) {
            if (tiaoJianDiQuBeans.get(i).isClick) {
                tiaoJianDiQuBeans.get(i).isClick = false;
                xuanJiaoTiaoJianDiYuAdapter.setPosition(100);
                break;
            }
        }
        // Reset to "" rather than null, matching the field's initial value.
        diYu="";

    }

    /**
     * Joins the selected theme labels of the chosen field with commas, reading labels from
     * themeStr or themeStrFilm by bean index. For example, if TV beans 0 and 2 are flagged, theme
     * is themeStr[0] + "," + themeStr[2]. The result, the age bounds as strings and the chosen
     * labels go into the intent.
     */
    public void getData() {
        sb = new StringBuilder();
        if(lingYuBeans.get(0).theme.equals(lingYu)) {
            boolean isFirst = true;
            for (int i = 0; i < tiaoJianBeans.size(); i++) {
                if(tiaoJianBeans.get(i).isClick) {
                    if (isFirst) {
                        sb.append(themeStr[i]);
                        isFirst = false;
                    } else {
                        sb.append("," + themeStr[i]);

                    }
                }
            }
        }else if (lingYuBeans.get(1).theme.equals(lingYu)) {
            boolean isFirst = true;
            for (int i = 0; i < tiaoJianFilmBeans.size(); i++) {
                if(tiaoJianFilmBeans.get(i).isClick) {
                    if (isFirst) {
                        sb.append(themeStrFilm[i]);
                        isFirst = false;
                    } else {
                        sb.append("," + themeStrFilm[i]);

                    }
                }
            }
        }
        // theme is an empty string when no field is chosen or no theme is flagged.
        theme=sb.toString();

        Intent intent = new Intent(mContext, XuanJiaoSearchResultActivity.class);
        intent.putExtra("startyear", startyear + "");
        intent.putExtra("endyear", endyear + "");
        intent.putExtra("field", lingYu);
        intent.putExtra("lv", jiaoSe);
        intent.putExtra("gender", xingBie);
        intent.putExtra("country", diYu);
        intent.putExtra("theme", theme);
        // In edit mode the flag and the original typename are forwarded so the results screen
        // receives the same context.
        if("1".equals(getIntent().getStringExtra("isGetFlag"))){
            intent.putExtra("isGetFlag","1");
            intent.putExtra("typename",getIntent().getStringExtra("typename"));
        }
        // The check runs after the intent is filled; with no field chosen a toast is shown and
        // nothing is started.
        if(TextUtils.isEmpty(lingYu)) {
            ToastUtils.show(mContext, "领域是必填的");
            return;
        }
        intent.putExtra("count", mCurrCount);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
    }
    /**
     * Runs only when the intent has isGetFlag "1". It requests the saved conditions for the user
     * id held by AlvoLioApplication and the given typename.
     */
    public void getDataForUpdate() {
        System.out.println("--isGetFlag:"+getIntent().getStringExtra("isGetFlag"));
        if("1".equals(getIntent().getStringExtra("isGetFlag"))){
            String typename = getIntent().getStringExtra("typename");
            try {
                // typename is URL-encoded as UTF-8 because it is appended directly to the query
                // string as the title parameter; if encoding throws, the raw value is used.
                typename = URLEncoder.encode(typename,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            System.out.println("url:"+UrlContansts.XuanJiao_TiaoJian_Detail+"?userid="+ AlvoLioApplication.getInstance().userid+"&title="+typename);
            httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.XuanJiao_TiaoJian_Detail+"?userid="+ AlvoLioApplication.getInstance().userid+"&title="+typename, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (codeError(responseInfo.result)) {
                        parseJsonUpdate(responseInfo.result);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });

        }
    }

    /**
     * Applies the first saved condition item to the UI and to the selection fields, using the same
     * bean positions as initView: 0/1 for gender, field and role.
     */
    public void parseJsonUpdate(String json) {
        Themes fromJson = GsonUtils.jsonToBean(json, Themes.class);
        System.out.println("--主题："+fromJson.Data.get(0)._Theme);
        if (fromJson.Code == 200) {
                Themes.ThemeItem item = fromJson.Data.get(0);
                // The saved years go through the same setRange call used for the 18–35 defaults.
                // The label rounds them like the slider listener, while startyear and endyear use
                // Integer.parseInt, which needs whole-number strings such as "20".
                rsb_seek.setRange(Float.parseFloat(item._StartYear), Float.parseFloat(item._EndYear));
                tv_nianling.setText((int) (Float.parseFloat(item._StartYear) + 0.5) + "-" + (int) (Float.parseFloat(item._EndYear) + 0.5) + "岁");
                startyear = Integer.parseInt(item._StartYear);
                endyear = Integer.parseInt(item._EndYear);
                if("男".equals(item._Gender)) {
                    xingBieBeans.get(0).isClick = true;
                    xingBieBeans.get(1).isClick = false;
                    xingBieAdapter.setPosition(0);
                    xingBie="男";
                }else if("女".equals(item._Gender)) {
                    xingBieBeans.get(1).isClick = true;
                    xingBieBeans.get(0).isClick = false;
                    xingBieAdapter.setPosition(1);
                    xingBie="女";
                }
                // Selecting the field here also picks the theme list. Both flags are set
                // explicitly so that setShiPeiQi takes the matching branch.
                if("电视剧".equals(item._Field)) {
                    lingYuBeans.get(0).isClick = true;
                    lingYuBeans.get(1).isClick = false;
                    lingYuAdapter.setPosition(0);
                    lingYu="电视剧";
                    // An empty saved theme string skips the matching, but the field's theme grid
                    // is still bound.
                    if(!"".equals(item._Theme)) {
                        themeTemps = item._Theme.split(",");
                        for (int i = 0; i < themeTemps.length; i++) {
                            // Each saved label is compared against every array slot, and the bean
                            // at the matching index is flagged. Labels found in no slot are
                            // ignored.
                            for (int j = 0; j < themeStr.length; j++) {
                                if(themeTemps[i].equals(themeStr[j])) {
                                    tiaoJianBeans.get(j).isClick=true;
                                }
                            }
                        }
                        System.out.println("--马上要更新设置适配器了--电视剧");
                        setShiPeiQi(tiaoJianBeans);
                    }else {
                        setShiPeiQi(tiaoJianBeans);
                    }
                }else if("电影".equals(item._Field)) {
                    lingYuBeans.get(1).isClick = true;
                    lingYuBeans.get(0).isClick = false;
                    lingYuAdapter.setPosition(1);
                    lingYu="电影";
                    if(!"".equals(item._Theme)) {
                        themeTemps = item._Theme.split(",");
                        for (int i = 0; i < themeTemps.length; i++) {
                            // Here the loop is bounded by themeStrFilm.length, so the indices stay
                            // within themeStrFilm.
                            for (int j = 0; j < themeStrFilm.length; j++) {
                                if(themeTemps[i].equals(themeStrFilm[j])) {
                                    tiaoJianFilmBeans.get(j).isClick=true;
                                }
                            }
                        }
                        System.out.println("--马上要更新设置适配器了--电影");
                        setShiPeiQi(tiaoJianFilmBeans);
                    }else {
                        setShiPeiQi(tiaoJianFilmBeans);
                    }
                }
                // The saved role is mapped back to position 0 ("主角") or 1 ("配角"); any other value
                // leaves the role unselected.
                if("主角".equals(item._Lv)){
                    jiaoSeLevelBeans.get(0).isClick = true;
                    jiaoSeLevelBeans.get(1).isClick = false;
                    jiaoSeAdapter.setPosition(0);
                    jiaoSe="主角";
                }else if("配角".equals(item._Lv)) {
                    jiaoSeLevelBeans.get(1).isClick = true;
                    jiaoSeLevelBeans.get(0).isClick = false;
                    jiaoSeAdapter.setPosition(1);
                    jiaoSe="配角";
                }
            // The saved country is matched against region labels, and only the first match is
            // selected; if none matches, diYu keeps its current value.
            for (int i = 0; i < tiaoJianDiQuBeans.size(); i++) {
                if(item._Country.equals(tiaoJianDiQuBeans.get(i).theme)) {
                    tiaoJianDiQuBeans.get(i).isClick = true;
                    xuanJiaoTiaoJianDiYuAdapter.setPosition(i);
                    diYu=tiaoJianDiQuBeans.get(i).theme;
                    break;
                }
            }


        }
    }


}
