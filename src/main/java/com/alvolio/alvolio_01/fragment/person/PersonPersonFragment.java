/*
 * Loads one person's profile from the server and shows it: ranks and bio details in text views, a
 * follow toggle, a like counter, and five scores on an MPAndroidChart radar chart. initView binds
 * the views and creates valueAl and bitmapUtils, and initListener routes clicks to onClick.
 * initData sends a statistics request and then calls getData. On success getData calls
 * parseJsonPersonPerson, which fills the views and valueAl and then rebuilds the chart through
 * initMPChart_LeiDaTu1 and setData. Every request takes the person id from the host activity cast
 * to PersonActivity, and the user id from the AlvoLioApplication singleton, so the fragment must
 * be hosted by PersonActivity.
 */
package com.alvolio.alvolio_01.fragment.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.PersonPerson;
import com.alvolio.alvolio_01.bean.QuXiaoGuanZhu;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.isLoginUtils;
import com.alvolio.alvolio_01.view.Introduce2PopupWindow;
import com.alvolio.alvolio_01.view.Introduce4PopupWindow;
import com.alvolio.alvolio_01.view.RoundImageView;
import com.alvolio.alvolio_01.view.leidatu.RadarChart01View;
import com.alvolio.alvolio_01.view.leidatu.mpchart.MyMarkerView;

import java.util.ArrayList;

public class PersonPersonFragment extends BaseFragment {


    /**
     * Parsed response of the latest getData call; it is replaced on each successful load.
     */
    private PersonPerson person;
    /**
     * First element of person.Data. initLeiDaTu reads its score strings, so it is only usable
     * after a load that returned at least one item.
     */
    private PersonPerson.PersonPersonItem personPersonItem;
    /**
     * Created in initView with a disk cache in the activity's cache directory, and R.drawable.head
     * as the image shown when loading fails.
     */
    BitmapUtils bitmapUtils;
    private RoundImageView iv_roundImageView;//人物头像
    private TextView tv_likecount;
    private TextView tv_biye;
    private TextView tv_gongsi;
    private TextView tv_shengao;
    private TextView tv_nianfen;
    private TextView tv_guanzhu;
    LinearLayout ll_guanzhu;
    private TextView tv_renqi_rank;
    private TextView tv_chuantong_rank;
    private TextView tv_movie_rank;
    private TextView tv_wangluo_rank;
    private LinearLayout ll_parent;
    private ImageView iv_plus;
    private RelativeLayout rl_leidatu;
    private TextView iv_xiala;
    private ImageView iv_like;

    private TextView tv_introduce;
    private TextView tv_xiala_top;
    private RadarChart mChart;
    boolean isFirstClick = false;
    /**
     * Loaded from assets each time a chart setup method runs, and shared by the axes, the legend
     * and the value labels.
     */
    private Typeface tf;
    /**
     * Radar axis labels by index. setData places valueAl[i] under label i, so the order in which
     * parseJsonPersonPerson adds scores must match this order.
     */
    private String[] mParties = new String[]{
            "电影", "网络视频", "传统媒体", "人气", "媒体曝光"
    };
    private LinearLayout ll_like;

    /**
     * The act argument is not used; the fragment gets no arguments, and the person id is read from
     * the host activity when data loads.
     */
    public static PersonPersonFragment newInstance(Activity act) {
        return new PersonPersonFragment();
    }

    /**
     * Dispatches on the clicked view's id. A registered view without a case here, such as
     * tv_introduce, does nothing when clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xiala:
                // Both popups are anchored to the chart view and centred with no offset.
                new Introduce2PopupWindow(mActivity).showAtLocation(mChart, Gravity.CENTER, 0, 0);

                break;
            case R.id.iv_xiala_top:
                new Introduce4PopupWindow(mActivity).showAtLocation(mChart, Gravity.CENTER, 0, 0);

                break;


            case R.id.ll_guanzhu:
                // A null userid means no login: the login screen opens and the method returns
                // before any request is sent.
                if (AlvoLioApplication.getInstance().userid == null) {
                    Intent intent = new Intent(getContext(), LoginOneActivity.class);
                    startActivity(intent);
                    return;
                }
                Log.e("guanzhu", "text---" + tv_guanzhu.getText().toString()+"xuanxiang:" + isLoginUtils.isLogin(mActivity, ""));
                // The follow state is read from the label on screen, not from a field. Text set
                // elsewhere must stay exactly "关注" or "已关注"; any other text makes this click send
                // nothing.
                String s = tv_guanzhu.getText().toString().trim();
                if ("关注".equals(s)) {
                    String url = UrlContansts.Starts_GuanZhu_Save;
                    // Follows the person by putting personid in the follows query value, followed
                    // by the application's auth parameters for "FocusActors".
                    getDataFirstForGet(url + "?follows=" + ((PersonActivity) mActivity).personid +
                            AlvoLioApplication.getAuthParams("FocusActors"), new RequestCallBack<String>() {

                        // Message for the failure toast: the server's string when it is non-empty,
                        // otherwise the fixed fallback text.
                        private String text;

                        @Override
                        public void onFailure(HttpException e, String s) {
                            if (!TextUtils.isEmpty(s)) {
                                text = s;
                            } else {
                                text = "关注失败";
                            }
                            ToastUtils.show(mActivity, text);
                            hiddenDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            QuXiaoGuanZhu q = GsonUtils.jsonToBean(responseInfo.result, QuXiaoGuanZhu.class);
                            // Only Code 200 counts as success. It swaps the label and icon to the
                            // followed state, so the next click takes the unfollow branch. Any
                            // other code only shows the server's Msg.
                            if (q.Code == 200) {
                                hiddenDialog();
                                ToastUtils.show(mActivity, "关注成功");
                                tv_guanzhu.setText("已关注");
                                iv_plus.setBackgroundResource(R.drawable.right);
                            } else {
                                ToastUtils.show(mActivity, q.Msg);
                            }
                        }
                    });

                } else if ("已关注".equals(s)) {
                    String url = UrlContansts.Starts_GuanZhu_Delete;
                    // The unfollow request puts userid and follows in the query string and adds no
                    // auth parameters.
                    getDataFirstForGet(url + "?userid=" + AlvoLioApplication.getInstance().userid + "&follows=" + ((PersonActivity) mActivity).personid, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            hiddenDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            QuXiaoGuanZhu q = GsonUtils.jsonToBean(responseInfo.result, QuXiaoGuanZhu.class);
                            // On 200 the label goes back to "关注" and the icon to plus, so the next
                            // click follows again.
                            if (q.Code == 200) {
                                hiddenDialog();
                                tv_guanzhu.setText("关注");
                                iv_plus.setBackgroundResource(R.drawable.plus);

                            } else {
                                ToastUtils.show(mActivity, q.Msg);
                            }
                        }
                    });

                }


                break;
            case R.id.ll_like:

                if (AlvoLioApplication.getInstance().userid==null){
                    Intent intent = new Intent(getContext(), LoginOneActivity.class);
                    startActivity(intent);
                    return;
                }
                // The like is sent as a POST form body with userid and actorid, to a fixed address
                // rather than one from UrlContansts.
                RequestParams params=new RequestParams();
                params.addBodyParameter("userid", AlvoLioApplication.getInstance().userid);
                params.addBodyParameter("actorid",((PersonActivity)mActivity).personid);
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api/actor/like", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Shows the server's message and then calls getData again, so the like
                        // count and chart come from a fresh load.
                        QuXiaoGuanZhu quXiaoGuanZhu = GsonUtils.jsonToBean(responseInfo.result, QuXiaoGuanZhu.class);
                        ToastUtils.show(getContext(),quXiaoGuanZhu.Msg);
                        getData();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
                // send is asynchronous, so the like animation starts right away on the click,
                // before any reply and whatever its outcome.
                iv_like.startAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.like_anim));

        }
    }

    @Override
    public View initView(LayoutInflater inflater) {


        // Inflated with no parent, so the fragment base class attaches the returned root view.
        View view = inflater.inflate(R.layout.fragment_person_person, null);
        iv_roundImageView = (RoundImageView) view.findViewById(R.id.iv_roundImageView);
        tv_likecount = (TextView) view.findViewById(R.id.tv_like_count);
        tv_biye = (TextView) view.findViewById(R.id.tv_biye);
        tv_gongsi = (TextView) view.findViewById(R.id.tv_gongsi);
        tv_shengao = (TextView) view.findViewById(R.id.tv_shengao);
        tv_nianfen = (TextView) view.findViewById(R.id.tv_nianfen);
        tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);

        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);

        iv_plus = (ImageView) view.findViewById(R.id.iv_plus);
        rl_leidatu = (RelativeLayout) view.findViewById(R.id.rl_leidatu);
        iv_xiala = (TextView) view.findViewById(R.id.iv_xiala);
        tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
        ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
        tv_renqi_rank = (TextView) view.findViewById(R.id.tv_renqi_rank);
        tv_chuantong_rank = (TextView) view.findViewById(R.id.tv_chuantong_tank);
        tv_movie_rank = (TextView) view.findViewById(R.id.tv_movie_rank);
        tv_wangluo_rank = (TextView) view.findViewById(R.id.tv_wangluo_rank);
        tv_xiala_top = (TextView) view.findViewById(R.id.iv_xiala_top);


        mChart = (RadarChart) view.findViewById(R.id.chart1);
        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Created before any load. parseJsonPersonPerson clears and refills it, and setData reads
        // indices 0 to 4.
        valueAl = new ArrayList<Float>();

        bitmapUtils = new BitmapUtils(mActivity, mActivity.getCacheDir().getAbsolutePath());
        bitmapUtils.configDiskCacheEnabled(true);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.head);
        ll_like = (LinearLayout) view.findViewById(R.id.ll_like);
        iv_like = (ImageView) view.findViewById(R.id.iv_like);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.i("netnet", getUserVisibleHint() + "");

        if (getUserVisibleHint()) {
            Log.i("netnet", UrlContansts.QuanXian + "?pagecode=FX07");
            // The send below uses httpUtils, so when it is still null refresh() runs first.
            if (httpUtils == null) {
                refresh();
            }
            // A null userid becomes an empty string, so the query ends with "userid=" and no
            // value.
            String userid = AlvoLioApplication.getInstance().userid==null?"":AlvoLioApplication.getInstance().userid;
            Log.i("QuanXian", "QuanXian:" + UrlContansts.QuanXian + "?pagecode=FX07&"+"userid="+userid);
            httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian + "?pagecode=FX07&" + "userid="+userid , new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The if body is empty; any effect of the "bangdan" permission check comes
                    // from HasQuanXian itself.
                    if (!QuanXianUtils.HasQuanXian(mActivity, responseInfo.result, "bangdan")) {

                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Log.i("netnet", UrlContansts.TongJi + "?userid=&pageid=FX07&personid=");
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi +
                "?userid=" + AlvoLioApplication.getInstance().userid + "&pageid=FX07" + "&personid=" + ((PersonActivity) mActivity).personid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("netnet", "fail");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (!QuanXianUtils.HasQuanXian(mActivity, responseInfo.result, "bangdan")) {

                }
            }
        });
        getData();

    }

    /**
     * Sets up the chart for real data. setData runs before animateXY, so the 1.4 s ease-in-out
     * animation plays on the new entries, and the axis and legend styling after it applies to that
     * data.
     */
    public void initMPChart_LeiDaTu1() {
        tf = Typeface.createFromAsset(mActivity.getAssets(), "OpenSans-Regular.ttf");

        mChart.setDescription("");

        mChart.setWebLineWidth(1.5f);
        mChart.setWebLineWidthInner(0.75f);
        mChart.setWebAlpha(100);

        MyMarkerView mv = new MyMarkerView(mActivity, R.layout.custom_marker_view);
        mChart.setMarkerView(mv);
        setData();
        mChart.animateXY(
                1400, 1400,
                Easing.EasingOption.EaseInOutQuad,
                Easing.EasingOption.EaseInOutQuad);


        XAxis xAxis = mChart.getXAxis();

        xAxis.setTypeface(tf);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.parseColor("#7A799F"));
        // Keeps 3 label widths of space between spoke labels.
        xAxis.setSpaceBetweenLabels(3);
        xAxis.setDrawAxisLine(true);


        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(tf);
        // The label count is set but Y labels are turned off below. The later setTextSize(9f)
        // replaces the 10f set here.
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(10f);
        yAxis.setTextColor(Color.parseColor("#7A799F"));
        yAxis.setDrawLabels(false);
        yAxis.setTextSize(9f);
        // Pins the centre to 0, so a score of 0 sits at the middle and spokes are scaled from
        // zero.
        yAxis.setAxisMinValue(0f);


        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setTypeface(tf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        // The legend is styled but disabled, so no legend is drawn for the single unlabelled
        // dataset.
        l.setEnabled(false);
        l.setTextSize(15f);
        l.setTextColor(Color.parseColor("#7A799F"));
    }

    /**
     * The five scores for the chart in label order: movie, RF, RTV, rating, RMD.
     */
    ArrayList<Float> valueAl;

    /**
     * Builds one filled dataset from valueAl and hands it to the chart. valueAl must hold at least
     * five values, or get(i) throws; parseJsonPersonPerson adds exactly five right after clearing
     * it.
     */
    public void setData() {

        int cnt = 5;

        ArrayList<Entry> entries1 = new ArrayList<Entry>();


        for (int i = 0; i < cnt; i++) {
            // The Entry takes the value and its x index. For example, valueAl[0] = 7.5 becomes
            // Entry(7.5, 0), drawn on the "电影" spoke.
            entries1.add(new Entry(valueAl.get(i), i));
            System.out.println("person:" + valueAl.get(i) + "");
        }


        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < cnt; i++)
            labels.add(mParties[i % mParties.length]);

        RadarDataSet set1 = new RadarDataSet(entries1, "");
        // VORDIPLOM colours: index 1 for the outline and value text, index 0 for the fill and the
        // highlight circle.
        set1.setColor(ColorTemplate.VORDIPLOM_COLORS[1]);
        set1.setFillColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        set1.setDrawFilled(true);
        set1.setLineWidth(1f);
        set1.setValueTextColor(ColorTemplate.VORDIPLOM_COLORS[1]);
        set1.setValueTextSize(20);
        set1.setHighlightCircleFillColor(ColorTemplate.VORDIPLOM_COLORS[0]);

        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        sets.add(set1);

        // Pairs the five labels with the dataset. setData replaces any previous data, and
        // invalidate forces a redraw.
        RadarData data = new RadarData(labels, sets);
        data.setValueTypeface(tf);
        data.setValueTextSize(12);

        mChart.setData(data);
        mChart.invalidate();
    }

    @Override
    public void initListener() {
        ll_guanzhu.setOnClickListener(this);
        iv_xiala.setOnClickListener(this);
        tv_xiala_top.setOnClickListener(this);
        // tv_introduce gets this listener, but onClick has no case for its id.
        tv_introduce.setOnClickListener(this);
        ll_like.setOnClickListener(this);

    }


    /**
     * Shows the loading dialog and fetches the person by personid and userid. On success it parses
     * only when codeError accepts the body, and hiddenDialog is called only inside that branch. On
     * failure it shows a toast and hides the dialog.
     */
    public void getData() {
        showDialog();
        System.out.println("bupersonid:" + ((PersonActivity) mActivity).personid);
        System.out.println("bu空了:" + UrlContansts.Starts_Person + "?personid=" + ((PersonActivity) mActivity).personid + "&userid=" + AlvoLioApplication.getInstance().userid);
        Log.i("aaa", "bu空了:" + UrlContansts.Starts_Person + "?personid=" + ((PersonActivity) mActivity).personid + "&userid=" + AlvoLioApplication.getInstance().userid);
        getDataFirstForGet(UrlContansts.Starts_Person + "?personid=" + ((PersonActivity) mActivity).personid +  "&userid=" + AlvoLioApplication.getInstance().userid, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (codeError(responseInfo.result)) {
                    parseJsonPersonPerson(responseInfo.result);
                    hiddenDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(mActivity, "请求服务器失败了");
                hiddenDialog();

            }
        });

    }

    /**
     * Turns the JSON into views. Code 220 shows the server Msg in a long toast and stops. Missing
     * or empty Data shows the not-registered toast. Otherwise the first item is used.
     */
    public void parseJsonPersonPerson(String json) {

        person = GsonUtils.jsonToBean(json, PersonPerson.class);
        if (person.Code == 220) {
            ToastUtils.show(getActivity(), person.Msg, Toast.LENGTH_LONG);
            return;
        }
        if (person == null || person.Data == null || person.Data.size() == 0) {

            ToastUtils.show(getActivity(), "用户未注册");
            return;
        }


        personPersonItem = person.Data.get(0);

        Log.i("aaa", personPersonItem.toString());

        // The avatar loads only when _path is non-empty, and the path goes through
        // EncodeAndDecodeUtil first; otherwise the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(personPersonItem._path)) {
            System.out.println("--path:" + personPersonItem._path);
            bitmapUtils.display(iv_roundImageView, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(personPersonItem._path));

        }

        String _renqi_rank = personPersonItem._RENQIRANK;
        // A rank of "0" is shown as "-". For example, _RENQIRANK "0" gives "人气\n-" and "12" gives
        // "人气\n12", with the newline putting the label above the value.
        if ("0".equals(_renqi_rank)) {
            _renqi_rank = "-";
        }
        tv_renqi_rank.setText("人气" + "\n" + _renqi_rank);

        String _MOVIE_RANK = personPersonItem._MOVIERANK;
        if ("0".equals(_MOVIE_RANK)) {
            _MOVIE_RANK = "-";
        }
        tv_movie_rank.setText("电影" + "\n" + _MOVIE_RANK);

        String _WEB_RANK = personPersonItem._WEBRANK;
        if ("0".equals(_WEB_RANK)) {
            _WEB_RANK = "-";
        }
        tv_wangluo_rank.setText("网络视频" + "\n" + _WEB_RANK);

        String _TV_RANK = personPersonItem._TVRANK;
        if ("0".equals(_TV_RANK)) {
            _TV_RANK = "-";
        }
        tv_chuantong_rank.setText("传统媒体" + "\n" + _TV_RANK);

        tv_biye.setText(personPersonItem._School);
        tv_gongsi.setText(personPersonItem._Company);
        // Height arrives as a bare number and gets a "cm" suffix here.
        tv_shengao.setText(personPersonItem._Height + "cm");
        tv_nianfen.setText(personPersonItem._Birthday);

        Log.i("aaa", personPersonItem._flag + "");

        Log.e("---------like_count",personPersonItem._LikeCount);
        tv_likecount.setText(personPersonItem._LikeCount);






        // Only _flag "no" shows the unfollowed state. Any other value, null included, shows "已关注",
        // and that label decides the branch the next follow click takes.
        if ("no".equals(personPersonItem._flag)) {
            tv_guanzhu.setText("关注");
            iv_plus.setBackgroundResource(R.drawable.plus);

        } else {
            tv_guanzhu.setText("已关注");
            iv_plus.setBackgroundResource(R.drawable.right);

        }





        // Cleared first so each load leaves exactly five current values instead of adding to the
        // previous ones.
        valueAl.clear();
        float Movie;
        // An empty string becomes 0; anything else is parsed as a float. For example, "" gives 0f
        // and "8.6" gives 8.6f. The same pattern repeats for the other four scores.
        if ("".equals(personPersonItem._RMOVIE)) {
            Movie = 0;
        } else {
            Movie = Float.parseFloat(personPersonItem._RMOVIE);
            System.out.println("person:电影：" + Movie);
        }
        valueAl.add(Movie);

        float RF;
        if ("".equals(personPersonItem._RF)) {
            RF = 0;
        } else {
            RF = Float.parseFloat(personPersonItem._RF);
            System.out.println("person:新媒体：" + RF);
        }
        valueAl.add(RF);
        float RTV;
        if ("".equals(personPersonItem._RTV)) {
            RTV = 0;
        } else {
            RTV = Float.parseFloat(personPersonItem._RTV);
            System.out.println("person:传统媒体：" + RTV);
        }
        valueAl.add(RTV);
        float rating;
        if ("".equals(personPersonItem._rating)) {
            rating = 0;
        } else {
            rating = Float.parseFloat(personPersonItem._rating);
            System.out.println("person:人气：" + rating);
        }
        valueAl.add(rating);
        float RMD;
        if ("".equals(personPersonItem._RMD)) {
            RMD = 0;
        } else {
            RMD = Float.parseFloat(personPersonItem._RMD);
            System.out.println("person:媒体曝光：" + RMD);
        }
        valueAl.add(RMD);

        // The chart is rebuilt after every successful load, including the reload that follows a
        // like.
        initMPChart_LeiDaTu1();


    }

    /**
     * Same chart setup as initMPChart_LeiDaTu1, but filled by setData1. The axes are only given
     * size and typeface, and the legend stays enabled.
     */
    public void initMPChart_LeiDaTu() {
        tf = Typeface.createFromAsset(mActivity.getAssets(), "OpenSans-Regular.ttf");

        mChart.setDescription("");

        mChart.setWebLineWidth(1.5f);
        mChart.setWebLineWidthInner(0.75f);
        mChart.setWebAlpha(100);

        MyMarkerView mv = new MyMarkerView(mActivity, R.layout.custom_marker_view);
        mChart.setMarkerView(mv);
        setData1();
        mChart.animateXY(
                1400, 1400,
                Easing.EasingOption.EaseInOutQuad,
                Easing.EasingOption.EaseInOutQuad);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(9f);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(tf);
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinValue(0f);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setTypeface(tf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
    }

    /**
     * Fills the chart with two datasets of five random values each. Math.random() is in [0,1), so
     * each value is in [5,15); for example, 0.3 gives 0.3*10+5 = 8.0.
     */
    public void setData1() {

        float mult = 10;
        float min = 5;
        int cnt = 5;

        ArrayList<Entry> entries1 = new ArrayList<Entry>();
        ArrayList<Entry> entries2 = new ArrayList<Entry>();


        for (int i = 0; i < cnt; i++) {
            float val1 = (float) (Math.random() * mult) + min;
            entries1.add(new Entry(val1, i));
        }

        for (int i = 0; i < cnt; i++) {
            float val2 = (float) (Math.random() * mult) + min;
            entries2.add(new Entry(val2, i));
        }


        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < cnt; i++)
            labels.add(mParties[i % mParties.length]);

        RadarDataSet set1 = new RadarDataSet(entries1, "Set 1");
        set1.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        set1.setFillColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        set1.setDrawFilled(true);
        set1.setLineWidth(2f);

        RadarDataSet set2 = new RadarDataSet(entries2, "Set 2");
        set2.setColor(ColorTemplate.VORDIPLOM_COLORS[4]);
        set2.setFillColor(ColorTemplate.VORDIPLOM_COLORS[4]);
        set2.setDrawFilled(true);
        set2.setLineWidth(2f);

        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        sets.add(set1);
        sets.add(set2);

        RadarData data = new RadarData(labels, sets);
        data.setValueTypeface(tf);
        data.setValueTextSize(8f);
        // Value labels are hidden, so only the two filled shapes and the legend show.
        data.setDrawValues(false);

        mChart.setData(data);
        mChart.invalidate();
    }




    /**
     * Draws the five scores with the custom RadarChart01View inside rl_leidatu, sized to 99% of
     * the screen and centred. It reads personPersonItem, so it needs a completed load first.
     */
    public void initLeiDaTu() {
        FrameLayout mFrameLayout = new FrameLayout(mActivity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT; //or any other gravity constant

        DisplayMetrics dm = getResources().getDisplayMetrics();
        double wi_pixles = (double) dm.widthPixels;//获取屏幕宽度像素
        double hi_pixles = (double) dm.heightPixels;//获取屏幕高度像素
        // Truncation to int rounds down. For example, a 1080 px wide screen gives (int)(1069.2) =
        // 1069.
        int width = (int) (wi_pixles * 0.99);
        int height = (int) (hi_pixles * 0.99);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Same empty-string-to-zero rule as parseJsonPersonPerson, but parsed as doubles for the
        // custom view.
        double rating = "".equals(personPersonItem._rating) ? 0 : Double.parseDouble(personPersonItem._rating);
        double rmd = "".equals(personPersonItem._RMD) ? 0 : Double.parseDouble(personPersonItem._RMD);
        double movie = "".equals(personPersonItem._RMOVIE) ? 0 : Double.parseDouble(personPersonItem._RMOVIE);
        double tv = "".equals(personPersonItem._RTV) ? 0 : Double.parseDouble(personPersonItem._RTV);
        double rf = "".equals(personPersonItem._RF) ? 0 : Double.parseDouble(personPersonItem._RF);

        // Arguments are passed as movie, rf, tv, rating, rmd, which is not the order of the parse
        // lines above. Any change must follow the constructor's parameter order.
        RadarChart01View radarChartView = new RadarChart01View(mActivity, movie, rf, tv, rating, rmd);
        rl_leidatu.addView(radarChartView, layout);

    }
}
