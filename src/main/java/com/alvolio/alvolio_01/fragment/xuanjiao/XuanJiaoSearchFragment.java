/*
 * Casting search screen: the user sets an age range on a two-thumb seek bar, picks gender, field
 * (TV series or film) and role level from fixed two-item grids, and picks region and theme tags
 * that a GET request loads in initView. parseJsonTheme splits that response into TV themes, film
 * themes and regions, and picking a field calls setShiPeiQi to show the matching theme list. The
 * choices live in fields shared by the click listeners: clean resets them, and getData joins the
 * ticked themes with commas and opens XuanJiaoSearchResultActivity, but only once a field is
 * chosen.
 */
package com.alvolio.alvolio_01.fragment.xuanjiao;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoSearchResultActivity;
import com.alvolio.alvolio_01.adapter.TiaoJianAdapter;
import com.alvolio.alvolio_01.adapter.XuanJiaoTiaoJianDiYuAdapter;
import com.alvolio.alvolio_01.base.BaseTwoFragment1;
import com.alvolio.alvolio_01.bean.TiaoJianBean;
import com.alvolio.alvolio_01.bean.XuanJiaoTheme;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.seekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 类说明：选角搜索界面
 */

public class XuanJiaoSearchFragment extends BaseTwoFragment1 {

    private TextView tv_search, tv_nianling, tv_left;
    private GridView gv_lingyu, gv_jiaose, gv_xingbie, gv_xuanjiao_mytiaojian, gv_xuanjiao_diyu;
    /**
     * Defaults match the seek bar range set in initView, so a search with the bar untouched still
     * sends 18 and 35.
     */
    public int startyear = 18;//最小年龄
    public int endyear = 35;//最大年龄

    /**
     * Rebuilt on every getData call, so themes from an earlier search are not carried over.
     */
    StringBuilder sb;//用StringBuilder来拼接客户选择的主题：
    String lingYu;//领域
    String xingBie;//性别
    String jiaoSe;//角色
    /**
     * Starts as an empty string rather than null, and clean resets it to "" too, so the country
     * extra is "" when no region is picked.
     */
    String diYu = "";//地区
    /**
     * Filled in parseJsonTheme in the same order as tiaoJianBeans, so getData can look up a ticked
     * bean's theme by its list index; grown when the server sends more than 20 themes.
     */
    String[] themeStr = new String[20];//定义一个字符串数组，用来存储主题：电视剧
    String[] themeStrFilm = new String[20];//电影
    String[] diQuStr = new String[10];//地区

    private RangeSeekBar rsb_seek;//年龄范围双滑动游标
    private ArrayList<TiaoJianBean> tiaoJianBeans;//创建一个集合用来保存服务器返回的数据：电视剧
    private ArrayList<TiaoJianBean> tiaoJianFilmBeans;//电影
    private ArrayList<TiaoJianBean> tiaoJianDiQuBeans; //地区


    ArrayList<TiaoJianBean> lingYuBeans, xingBieBeans, jiaoSeLevelBeans;//创建领域的集合，存放：电视剧和电影、
    public String theme;//主题
    public String country;//地区
    public String gender;//性别
    public String lv;//角色（主配角）
    public String field;//领域

    /**
     * Rebuilt on each field pick by setShiPeiQi and null until the first pick, which is why clean
     * checks it before notifying.
     */
    TiaoJianAdapter tiaoJianAdapter;
    XuanJiaoTiaoJianDiYuAdapter lingYuAdapter;//领域适配器
    XuanJiaoTiaoJianDiYuAdapter jiaoSeAdapter;//角色适配器
    XuanJiaoTiaoJianDiYuAdapter xingBieAdapter;//性别适配器
    XuanJiaoTiaoJianDiYuAdapter xuanJiaoTiaoJianDiYuAdapter;//地区适配器
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                clean();//清空条件
                break;
            case R.id.tv_search://根据自己选取的条件，跳转到搜索结果界面
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The 4000 passed to HttpUtils is its timeout; both cache expiries are set to 0 so the
        // theme list is fetched fresh rather than served from the xUtils cache.
        httpUtils = new HttpUtils(4000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);

        View view = inflater.inflate(R.layout.fragment_xuanjiao_search, null);

        rsb_seek = (RangeSeekBar) view.findViewById(R.id.rsb_seek);
        tv_nianling = (TextView) view.findViewById(R.id.tv_nianling);
        gv_xingbie = (GridView) view.findViewById(R.id.gv_xingbie);
        gv_lingyu = (GridView) view.findViewById(R.id.gv_lingyu);
        gv_jiaose = (GridView) view.findViewById(R.id.gv_jiaose);
        gv_xuanjiao_diyu = (GridView) view.findViewById(R.id.gv_xuanjiao_diyu);
        gv_xuanjiao_mytiaojian = (GridView) view.findViewById(R.id.gv_xuanjiao_mytiaojian);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_left.setText("清空");

        tiaoJianBeans = new ArrayList<>();
        tiaoJianFilmBeans = new ArrayList<>();
        tiaoJianDiQuBeans = new ArrayList<>();
        xingBieBeans = new ArrayList<>();
        lingYuBeans = new ArrayList<>();
        jiaoSeLevelBeans = new ArrayList<>();

        // Same bounds as the startyear and endyear defaults, keeping the bar and the fields in
        // step.
        rsb_seek.setRange(18, 35);//设置年龄范围拖动条的范围
        rsb_seek.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(float min, float max) {
                // The seek bar reports floats, so adding 0.5 and truncating rounds to the nearest
                // year, e.g. min 24.6 gives (int) 25.1 = 25; this works because the range is never
                // negative.
                tv_nianling.setText((int) (min + 0.5) + "-" + (int) (max + 0.5) + "岁");
                startyear = (int) (min + 0.5);
                endyear = (int) (max + 0.5);
            }
        });

        ///////////////////////////性别/////////////////////////////////////////////////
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
        xingBieAdapter = new XuanJiaoTiaoJianDiYuAdapter(getContext(), xingBieBeans);
        gv_xingbie.setAdapter(xingBieAdapter);
        gv_xingbie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set but never cleared here, so picking one gender and then the other
                // leaves both flagged; xingBie holds only the latest pick, and that value is what
                // getData sends.
                xingBieBeans.get(position).isClick = true;
                xingBie = xingBieBeans.get(position).theme;//存放用户选择的主题到边变量里
                xingBieAdapter.setPosition(position);
            }
        });
        ////////////////////////////////////领域1//////////////////////////////////////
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
        lingYuAdapter = new XuanJiaoTiaoJianDiYuAdapter(getContext(), lingYuBeans);
        gv_lingyu.setAdapter(lingYuAdapter);
        gv_lingyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag must be set before setShiPeiQi runs, since that method decides what to
                // show from these flags.
                lingYuBeans.get(position).isClick = true;
                lingYuAdapter.setPosition(position);
                lingYu = lingYuBeans.get(position).theme;
                //修改条件：设置适配器
                if (position == 0) {//电视剧
                    setShiPeiQi(tiaoJianBeans);
                } else if (position == 1) {//电影
                    setShiPeiQi(tiaoJianFilmBeans);
                }
            }
        });
        ////////////////////////////////////角色//////////////////////////////////////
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
        jiaoSeAdapter = new XuanJiaoTiaoJianDiYuAdapter(getContext(), jiaoSeLevelBeans);
        gv_jiaose.setAdapter(jiaoSeAdapter);
        gv_jiaose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jiaoSe = jiaoSeLevelBeans.get(position).theme;//存放用户选择的主题到边变量里
                jiaoSeLevelBeans.get(position).isClick = true;
                jiaoSeAdapter.setPosition(position);
            }
        });

        ////////////////////////////////////地区2//////////////////////////////////////
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.XuanJiao_Theme,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body is parsed only when codeError accepts the raw response.
                        if (codeError(responseInfo.result)) {
                            parseJsonTheme(responseInfo.result);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
        return view;
    }

    public void parseJsonTheme(String json) {
        System.out.println("diqu:" + json);
        XuanJiaoTheme xuanJiaoTheme = GsonUtils.jsonToBean(json,
                XuanJiaoTheme.class);
        // Anything other than Code 200 is ignored, leaving the region grid without an adapter.
        if (xuanJiaoTheme.Code == 200) {
            for (int i = 0; i < xuanJiaoTheme.Data.size(); i++) {

                // Each Data entry is routed by its _typename: TV series and film entries feed the
                // two theme lists, and the region entry feeds the region grid.
                if ("电视剧".equals(xuanJiaoTheme.Data.get(i)._typename)) {
                    XuanJiaoTheme.XuanJiaoThemeItem xuanJiaoThemeItem = xuanJiaoTheme.Data.get(i);
                    // Arrays.copyOf keeps existing entries and only grows the array, e.g. 25
                    // themes turn length 20 into 25, while 12 leave it at 20, so themeStr[j] never
                    // goes out of bounds.
                    themeStr = Arrays.copyOf(themeStr, Math.max(themeStr.length, xuanJiaoThemeItem._area.size()));
                    for (int j = 0; j < xuanJiaoThemeItem._area.size(); j++) {
                        TiaoJianBean tiaoJianBean = new TiaoJianBean();
                        tiaoJianBean.theme = xuanJiaoThemeItem._area.get(j)._theme;
                        themeStr[j] = tiaoJianBean.theme;
                        tiaoJianBeans.add(tiaoJianBean);
                    }
                } else if ("电影".equals(xuanJiaoTheme.Data.get(i)._typename)) {
                    XuanJiaoTheme.XuanJiaoThemeItem xuanJiaoThemeItem = xuanJiaoTheme.Data.get(i);
                    themeStrFilm = Arrays.copyOf(themeStrFilm, Math.max(themeStrFilm.length, xuanJiaoThemeItem._area.size()));
                    for (int j = 0; j < xuanJiaoThemeItem._area.size(); j++) {
                        TiaoJianBean tiaoJianBean = new TiaoJianBean();
                        tiaoJianBean.theme = xuanJiaoThemeItem._area.get(j)._theme;
                        themeStrFilm[j] = tiaoJianBean.theme;
                        tiaoJianFilmBeans.add(tiaoJianBean);
                    }
                } else if ("地区".equals(xuanJiaoTheme.Data.get(i)._typename)) {
                    XuanJiaoTheme.XuanJiaoThemeItem xuanJiaoThemeItem = xuanJiaoTheme.Data.get(i);
                    for (int j = 0; j < xuanJiaoThemeItem._area.size(); j++) {
                        TiaoJianBean tiaoJianBean = new TiaoJianBean();
                        tiaoJianBean.theme = xuanJiaoThemeItem._area.get(j)._theme;
                        System.out.println("diqu1:" + xuanJiaoThemeItem._area.get(j)._theme);
                        diQuStr[i] = tiaoJianBean.theme;
                        tiaoJianDiQuBeans.add(tiaoJianBean);
                    }

                }
            }
            // Built after the loop, so the region grid gets an adapter even when the response has
            // no region entry (it is then empty).
            xuanJiaoTiaoJianDiYuAdapter = new XuanJiaoTiaoJianDiYuAdapter(getContext(), tiaoJianDiQuBeans);
            gv_xuanjiao_diyu.setAdapter(xuanJiaoTiaoJianDiYuAdapter);
            gv_xuanjiao_diyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // diYu holds only the latest tap; earlier flagged items keep isClick true
                    // until clean clears one.
                    diYu = tiaoJianDiQuBeans.get(position).theme;
                    tiaoJianDiQuBeans.get(position).isClick = true;
                    xuanJiaoTiaoJianDiYuAdapter.setPosition(position);
                }
            });

        }
    }


    /**
     * 修改条件：设置适配器
     */
    public void setShiPeiQi(final ArrayList<TiaoJianBean> tiaoJianBeans) {
        System.out.println("--修改条件，设置适配器");
        if (lingYuBeans.get(0).isClick) {//如果电视剧条目被选中了，那么就设置电视主题的适配器
            tiaoJianAdapter = new TiaoJianAdapter(getContext(), tiaoJianBeans);
            gv_xuanjiao_mytiaojian.setAdapter(tiaoJianAdapter);
        } else if (lingYuBeans.get(1).isClick) {//如果电影条目被选中一，那么就设置电影主题的适配器
            tiaoJianAdapter = new TiaoJianAdapter(getContext(), tiaoJianBeans);
            gv_xuanjiao_mytiaojian.setAdapter(tiaoJianAdapter);
        } else {//如果领域条目都没有选中，那么就清空集合并设置空的适配器
            tiaoJianBeans.clear();//清空集合
            tiaoJianAdapter = new TiaoJianAdapter(getContext(), tiaoJianBeans);
            gv_xuanjiao_mytiaojian.setAdapter(tiaoJianAdapter);
        }
        // The listener captures the list passed in, so taps toggle flags on whichever theme list
        // was shown last, allowing several themes to be ticked at once.
        gv_xuanjiao_mytiaojian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!tiaoJianBeans.get(position).isClick) {//如果原来是,false,然后点击一下
                    tiaoJianBeans.get(position).isClick = true;
                } else {
                    tiaoJianBeans.get(position).isClick = false;
                }
                // Redraws the grid so the toggled flag shows at once.
                tiaoJianAdapter.notifyDataSetChanged();
            }
        });
    }

    //清空条件
    public void clean() {
        // Resets the bar to its starting bounds and writes the label by hand; the text uses "--"
        // while the range listener writes a single "-".
        rsb_seek.setRange(18, 35);
        tv_nianling.setText("18--35岁");
        startyear = 18;
        endyear = 35;

        // Only the item whose text equals the current choice has its flag cleared before 100 is
        // passed to setPosition; if no gender was picked, equals(null) is false and both branches
        // are skipped.
        if (xingBieBeans.get(0).theme.equals(xingBie)) {
            xingBieBeans.get(0).isClick = false;
            xingBieAdapter.setPosition(100);
        } else if (xingBieBeans.get(1).theme.equals(xingBie)) {
            xingBieBeans.get(1).isClick = false;
            xingBieAdapter.setPosition(100);
        }
        xingBie = null;

        // Only the theme list for the current field has its ticks cleared, so ticks on the other
        // field's list survive a clean.
        if (lingYuBeans.get(0).theme.equals(lingYu)) {
            lingYuBeans.get(0).isClick = false;
            lingYuAdapter.setPosition(100);

            for (int i = 0; i < tiaoJianBeans.size(); i++) {
                if (tiaoJianBeans.get(i).isClick) {
                    tiaoJianBeans.get(i).isClick = false;
                }
            }
            // Null until a field has been picked at least once.
            if (tiaoJianAdapter != null) {
                tiaoJianAdapter.notifyDataSetChanged();
            }

            lingYu = null;
        } else if (lingYuBeans.get(1).theme.equals(lingYu)) {
            lingYuBeans.get(1).isClick = false;
            lingYuAdapter.setPosition(100);

            for (int i = 0; i < tiaoJianFilmBeans.size(); i++) {
                if (tiaoJianFilmBeans.get(i).isClick) {
                    tiaoJianFilmBeans.get(i).isClick = false;
                }
            }
            if (tiaoJianAdapter != null) {
                tiaoJianAdapter.notifyDataSetChanged();
            }

            lingYu = null;
        }


        if (jiaoSeLevelBeans.get(0).theme.equals(jiaoSe)) {
            jiaoSeLevelBeans.get(0).isClick = false;
            jiaoSeAdapter.setPosition(100);
        } else if (jiaoSeLevelBeans.get(1).theme.equals(jiaoSe)) {
            jiaoSeLevelBeans.get(1).isClick = false;
            jiaoSeAdapter.setPosition(100);
        }
        jiaoSe = null;

        // Stops at the first flagged region, so if several regions were tapped, the later ones
        // keep isClick true.
        for (int i = 0; i < tiaoJianDiQuBeans.size(); i++) {
            if (tiaoJianDiQuBeans.get(i).isClick) {
                tiaoJianDiQuBeans.get(i).isClick = false;
                xuanJiaoTiaoJianDiYuAdapter.setPosition(100);
                break;
            }
        }
        diYu = "";
    }


    //根据自己选取的条件，跳转到搜索结果界面
    public void getData() {
        //1：根据领域  -- 是电视剧还是电影
        sb = new StringBuilder();
        // Keeps the comma off the first theme so the list never starts with one.
        boolean isFirst = true;//是否是第一次添加，默认是true

        // Comparing text with lingYu, not isClick flags, picks the field last tapped, since both
        // flags can be true after switching fields.
        if (lingYuBeans.get(0).theme.equals(lingYu)) {//拿到电视剧

            for (int i = 0; i < tiaoJianBeans.size(); i++) {
                if (tiaoJianBeans.get(i).isClick) {
                    if (isFirst) {//如果是第一次添加条目，那么久不需要在前面添加","这个逗号
                        sb.append(themeStr[i]);//STR[I] 就是我们服务器接口上传递上去的
                        isFirst = false;//设置之后，就变成false
                    } else {//如果不是第一次添加，那就添加逗号
                        sb.append("," + themeStr[i]);
                    }
                }
            }

        } else if (lingYuBeans.get(1).theme.equals(lingYu)) {//电影
            for (int i = 0; i < tiaoJianFilmBeans.size(); i++) {
                if (tiaoJianFilmBeans.get(i).isClick) {
                    if (isFirst) {
                        sb.append(themeStrFilm[i]);
                        isFirst = false;
                    } else {
                        sb.append("," + themeStrFilm[i]);
                    }
                }
            }
        }
        theme = sb.toString();
        Intent intent = new Intent(getContext(), XuanJiaoSearchResultActivity.class);
        // Ages are sent as strings via concatenation, e.g. 18 becomes "18".
        intent.putExtra("startyear", startyear + "");
        intent.putExtra("endyear", endyear + "");
        intent.putExtra("field", lingYu);
        // lv and gender stay null when those grids were never tapped, so the result screen can
        // receive null extras.
        intent.putExtra("lv", jiaoSe);
        intent.putExtra("gender", xingBie);
        intent.putExtra("country", diYu);
        intent.putExtra("theme", theme);

        // Field is the only required choice: the Intent is always built, but startActivity runs
        // only when lingYu is non-empty, otherwise a toast asks for it.
        if (TextUtils.isEmpty(lingYu)) {
            ToastUtils.show(getContext(), "领域是必填的");
        } else {
            startActivity(intent);
        }
    }


    @Override
    public void initListener() {
        // The fragment itself is the click listener; onClick tells the two buttons apart by view
        // id, with tv_left (labelled "清空") clearing and tv_search searching.
        tv_left.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


}
