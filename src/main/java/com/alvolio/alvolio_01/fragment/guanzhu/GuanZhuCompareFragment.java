/*
 * Compares two followed people on a radar chart and lets the user pick the pair from a paged grid
 * of the people they follow. initData calls getData, which fetches comparison data only once both
 * person ids are set. The parsed pair flows through initLeiDaTu into two five-value lists that
 * initMPChart_LeiDaTu and setData draw. Tapping a head opens the picker and loads page 1, and
 * load-more appends later pages into the same list. A grid tap animates a thumbnail onto the
 * chosen head, and tv_sure copies the chosen ids and calls getData again.
 */
package com.alvolio.alvolio_01.fragment.guanzhu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.GuanZhuActivity;
import com.alvolio.alvolio_01.adapter.GuanZhuStartsAdapter;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.bean.GuanZhuCompare;
import com.alvolio.alvolio_01.bean.GuanZhuStarts;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.DensityUtil;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.Introduce2PopupWindow;
import com.alvolio.alvolio_01.view.PullToRefreshLayout;
import com.alvolio.alvolio_01.view.RoundImageView;
import com.alvolio.alvolio_01.view.leidatu.mpchart.MyMarkerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GuanZhuCompareFragment extends BaseTwoFragment {

    //首次请求之后才结束上拉加载状态
    private boolean flag;
    MyFreshListener listener;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both head branches reset the picker to page 1, hide the chart, remember the side in
            // leftOrRight (1 left, 2 right) and clear the list so parseJsonGuanZhuStarts appends
            // to an empty list instead of duplicating items.
            case R.id.iv_left_head:
                pageindex = 1;
                ll_tan.setVisibility(View.VISIBLE);
                ll_leidatu.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                guanZhuStartsItems.clear();
                leftOrRight = 1;
                getGuanZhuStarts();
                break;
            case R.id.iv_right_head:
                pageindex = 1;
                ll_tan.setVisibility(View.VISIBLE);
                ll_leidatu.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                guanZhuStartsItems.clear();
                leftOrRight = 2;
                getGuanZhuStarts();
                break;
            case R.id.tv_sure:
                ll_tan.setVisibility(View.GONE);
                ll_leidatu.setVisibility(View.VISIBLE);
                mChart.setVisibility(View.VISIBLE);
                //设置对比的明星
                if(guanZhuStartsItems.size()>0) {
                    if (leftPosition >=0 && rightPosition>=0 && leftPosition<guanZhuStartsItems.size() && rightPosition<guanZhuStartsItems.size()) {
                        leftpersonid = guanZhuStartsItems.get(leftPosition)._personid;
                        rightpersonid = guanZhuStartsItems.get(rightPosition)._personid;
                        //请求雷达图所需数据
                        getData();
                    }
                }
                break;
            case R.id.iv_xiala:
                // Opens the explanatory popup centred over the chart view.
                new Introduce2PopupWindow(mActivity).showAtLocation(mChart, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_guanzhu_comp, null);
        iv_left_head = (RoundImageView) view.findViewById(R.id.iv_left_head);
        iv_right_head = (RoundImageView) view.findViewById(R.id.iv_right_head);
        rl_leidatu = (RelativeLayout) view.findViewById(R.id.rl_leidatu);
        tv_jieshao = (TextView) view.findViewById(R.id.tv_jieshao);
        ll_tan = (LinearLayout) view.findViewById(R.id.ll_tan);
        ll_leidatu = (LinearLayout) view.findViewById(R.id.ll_leidatu);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
        tv_left_head = (TextView) view.findViewById(R.id.tv_left_head);
        tv_right_head = (TextView) view.findViewById(R.id.tv_right_head);
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        mChart = (RadarChart) view.findViewById(R.id.chart1);
        iv_xiala = (TextView) view.findViewById(R.id.iv_xiala);
        // The radar chart is drawn with a software layer rather than hardware acceleration.
        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        listener = new MyFreshListener();
        mPullToRefreshLayout = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        mPullToRefreshLayout.setOnRefreshListener(listener);
        gv_guanzhu_compare = (GridView) view.findViewById(R.id.gv_guanzhu_compare);
        // Images are cached on disk under the activity cache directory and reused for the heads
        // and the flying thumbnail.
        bitmapUtils=new BitmapUtils(mActivity, mActivity.getCacheDir().getAbsolutePath());
        bitmapUtils.configDiskCacheEnabled(true);
        // The lists are created here, before any request, because initLeiDaTu and
        // parseJsonGuanZhuStarts use them without null checks.
        guanZhuStartsItems=new ArrayList<>();
        valueAlLeft=new ArrayList<>();
        valueAlRight=new ArrayList<>();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showDialog();
        getData();
    }

    @Override
    public void initListener() {
        iv_left_head.setOnClickListener(this);
        iv_right_head.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_jieshao.setOnClickListener(this);
        iv_xiala.setOnClickListener(this);
    }

    //请求雷达图所需数据
    public void getData() {
        // While either id is null or empty, as both are at start, this only hides the dialog that
        // initData showed and sends nothing.
        if (leftpersonid==null||"".equals(leftpersonid)|| rightpersonid==null||"".equals(rightpersonid)){
            hiddenDialog();
            return;
        }
        System.out.println("urlguanzhu:" + UrlContansts.GuanZhu_Compare + "?userid=" + AlvoLioApplication.getInstance().userid+"&leftpersonid="+leftpersonid+"&rightpersonid="+rightpersonid);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.GuanZhu_Compare + "?userid=" + AlvoLioApplication.getInstance().userid+"&leftpersonid="+leftpersonid+"&rightpersonid="+rightpersonid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hiddenDialog();
                System.out.println("url:"+responseInfo.result);
                // The body is parsed only when codeError accepts it; the dialog is hidden on every
                // outcome.
                if (codeError(responseInfo.result)) {
                    //解析雷达图数据
                    parseJsonGuanZhuCompare(responseInfo.result);
                }
            }
        });
    }
    private GuanZhuCompare guanZhuCompare;
    /**解析雷达图数据
     * @param result
     */
    public void parseJsonGuanZhuCompare(String result) {
        guanZhuCompare=GsonUtils.jsonToBean(result,GuanZhuCompare.class);
        // Code 209 shows the server message as a toast and leaves the chart unchanged.
        if(guanZhuCompare.Code==209){
            ToastUtils.show(getActivity(),guanZhuCompare.Msg);
            return;
        }
        // Short-circuit order matters: Data.get(0) is read only when Msg is not the "no data
        // found" text. Either case opens GuanZhuActivity with extra flag "1" instead of drawing.
        if ("没有查询到数据".equals(guanZhuCompare.Msg) || "1".equals(guanZhuCompare.Data.get(0)._total)) {
            Intent intent = new Intent(mActivity, GuanZhuActivity.class);
            intent.putExtra("flag", "1");
            startActivity(intent);
            return;
        }
        // Index 0 of _area is the left person and index 1 the right; both are kept so a later list
        // load can find their grid positions.
        leftCompare = guanZhuCompare.Data.get(0)._area.get(0);
        rightCompare = guanZhuCompare.Data.get(0)._area.get(1);
        initLeiDaTu(guanZhuCompare.Data.get(0)._area.get(0), guanZhuCompare.Data.get(0)._area.get(1));
        //加载左右两边的头
        if(!TextUtils.isEmpty(leftCompare._path)) {
            bitmapUtils.display(iv_left_head, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(leftCompare._path));
        }
        if(!TextUtils.isEmpty(rightCompare._path)) {
            bitmapUtils.display(iv_right_head, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(rightCompare._path));
        }

        tv_left_head.setText(leftCompare._personname);
        tv_right_head.setText(rightCompare._personname);

        // These read the left head's current size, which is 0 if the view has not been laid out
        // yet.
        headHeight=iv_left_head.getHeight();
        headWidth=iv_left_head.getWidth();
    }
    ArrayList<GuanZhuStarts.GuanZhuStartsItem> guanZhuStartsItems;
    /**
     * 获取关注的明星列表
     */
    public void getGuanZhuStarts() {
        showDialog();
        // The page number sent here is the literal 1, not pageindex; later pages come only through
        // getdata2.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.GuanZhu_LieBiao + "?userid=" + AlvoLioApplication.getInstance().userid + "&pagesize=" + pagesize + "&pageindex=" + 1, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
                // On failure pageindex is decremented even though this request was for page 1.
                pageindex--;
                if(flag) {
                    mPullToRefreshLayout.loadmoreFinish(1);
                }
                flag = true;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (codeError(responseInfo.result)) {
                    hiddenDialog();
                    parseJsonGuanZhuStarts(responseInfo.result);
                }
                if(flag){
                    mPullToRefreshLayout.loadmoreFinish(0);
                }
                flag = true;
            }
        });
    }

    int headHeight;
    int headWidth;

    /**
     * 解析关注明星列表数据
     *
     * @param result
     */
    public void parseJsonGuanZhuStarts(String result) {
        GuanZhuStarts guanZhuStarts = GsonUtils.jsonToBean(result, GuanZhuStarts.class);
        // An empty page means the end of the list: pageindex is rolled back so the next load-more
        // asks for the same page again.
        if (guanZhuStarts.Data.size()==0){
            ToastUtils.show(mActivity,"没有更多数据");
            pageindex--;
            return;
        }
        guanZhuStartsItems.addAll(guanZhuStarts.Data);
        // The whole accumulated list is scanned, but a side is seeded only while its position is
        // still -1. The last position is seeded with it, so tapping the already compared person
        // counts as a repeat tap.
        for (int i = 0; i < guanZhuStartsItems.size(); i++) {
            if((leftCompare!=null) && guanZhuStartsItems.get(i)._personid.equals(leftCompare._personid)&&leftPosition==-1){
                leftPosition=i;
                lastLeftPosition=leftPosition;
            }
            if((rightCompare!=null) && guanZhuStartsItems.get(i)._personid.equals(rightCompare._personid)&&rightPosition==-1){
                rightPosition=i;
                lastRightPosition=rightPosition;
            }
        }
        // Every page builds a new adapter over the full list and a new click listener. The
        // listener always refers to the newest adapter; for example, after page two the grid shows
        // 24 items from one adapter.
        final GuanZhuStartsAdapter guanZhuStartsAdapter = new GuanZhuStartsAdapter(mActivity, guanZhuStartsItems,leftPosition,rightPosition);
        gv_guanzhu_compare.setAdapter(guanZhuStartsAdapter);
        gv_guanzhu_compare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The cell height is stored for doAnimation, which starts the thumbnail half a
                // cell above the cell's window position.
                itemWidth = view.getWidth();
                itemHeight = view.getHeight();

                rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);
                layoutParams = rl_background.getLayoutParams();
                // Both heads stay unclickable while a choice is in progress so the side cannot
                // change mid-animation. Every branch that does not animate restores them at once.
                iv_right_head.setClickable(false);
                iv_left_head.setClickable(false);
                if(leftOrRight==1) {
                    // The same person cannot sit on both sides, so tapping the item already chosen
                    // for the other side only shows a toast.
                    if (rightPosition!=position) {
                        // Tapping the position that is already selected returns early, so the
                        // animation is not replayed. That early return makes the heads clickable
                        // again itself, because onAnimationEnd never runs to restore them.
                        if (position==lastLeftPosition){
                            iv_right_head.setClickable(true);
                            iv_left_head.setClickable(true);
                            return;
                        }
                        lastLeftPosition=position;
                        guanZhuStartsAdapter.setPositionLeft(position);
                        leftPosition=position;
                        doAnimation(rl_background,iv_left_head,tv_left_head,leftPosition);
                    }else{
                        iv_right_head.setClickable(true);
                        iv_left_head.setClickable(true);
                        ToastUtils.show(mActivity,"您不能选择相同的明星");
                    }
                }else if(leftOrRight==2){
                    // Mirrors the left-side branch with the roles of leftPosition and
                    // rightPosition swapped.
                    if(leftPosition!=position) {
                        if(position==lastRightPosition){
                            iv_right_head.setClickable(true);
                            iv_left_head.setClickable(true);
                            return;
                        }
                        lastRightPosition=position;
                        guanZhuStartsAdapter.setPositionRight(position);
                        rightPosition=position;
                        doAnimation(rl_background,iv_right_head,tv_right_head,rightPosition);
                    }else{
                        iv_right_head.setClickable(true);
                        iv_left_head.setClickable(true);
                        ToastUtils.show(mActivity,"您不能选择相同的明星");
                    }
                }
            }
        });
    }
    /**
     * Flies a 64dp round copy of the tapped person's picture from the grid cell toward the target
     * head, then writes the picture and name onto that head.
     */
    private void doAnimation(RelativeLayout rl_background, final View head, final TextView textView, final int position) {
        // Both positions are window coordinates, so the translation deltas below are valid across
        // different parent layouts.
        int[] location=new int[2];
        rl_background.getLocationInWindow(location);
        int[] head_location=new int[2];
        head.getLocationInWindow(head_location);
        int headwidth=head.getWidth();
        int headheight=head.getHeight();
        TranslateAnimation animation;
        final LinearLayout linearLayout = new LinearLayout(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mActivity, 64),DensityUtil.dip2px(mActivity,64));
        final RoundImageView iv = new RoundImageView(mActivity);
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmapUtils.display(iv, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(guanZhuStartsItems.get(position)._path));
        linearLayout.addView(iv);
        // The thumbnail is added to rl_parent inside a fresh LinearLayout and placed at the cell's
        // x and at the cell's y minus half a cell.
        rl_parent.addView(linearLayout);
        iv.setX(location[0]);
        iv.setY(location[1]-itemHeight/2 );
        System.out.println("headHeight:"+headheight+",headPosition:"+head_location[1]);
        // The translation runs from an offset of (50, 25) to the head position relative to the
        // cell, minus 10 and 35 pixels. For a cell at (100, 800) and a head at (40, 200), it ends
        // at (-70, -635).
        animation = new TranslateAnimation(50, head_location[0]-location[0]-10, 25, head_location[1]-location[1]-35);
        animation.setDuration(500);
        iv.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clicking is restored here after a selection. If the animation never ends, both
                // heads stay unclickable.
                iv_left_head.setClickable(true);
                iv_right_head.setClickable(true);
                // The thumbnail is hidden and detached from its wrapper once the head shows the
                // same picture; the head's picture and name change only here, after the flight.
                iv.setVisibility(View.GONE);
                bitmapUtils.display(head, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(guanZhuStartsItems.get(position)._path));
                textView.setText(guanZhuStartsItems.get(position)._personname);
                linearLayout.removeAllViews();
            }
        });
    }
    public void getdata2() {
        // Used by load-more with the already-incremented pageindex. Unlike getGuanZhuStarts, it
        // shows no dialog, and it rolls back pageindex on a network failure.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.GuanZhu_LieBiao + "?userid=" + AlvoLioApplication.getInstance().userid + "&pagesize=" + pagesize + "&pageindex=" + pageindex, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                pageindex--;
                if(flag) {
                    mPullToRefreshLayout.loadmoreFinish(1);
                }
                flag = true;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (codeError(responseInfo.result)) {
                    parseJsonGuanZhuStarts(responseInfo.result);
                }
                // Load-more is finished as a success (0) whenever a response arrives, even when
                // codeError rejects the body.
                if(flag){
                    mPullToRefreshLayout.loadmoreFinish(0);
                }
                flag = true;
            }
        });
    }

    private RelativeLayout rl_left;
    private RelativeLayout rl_right;
    private TextView tv_left_head;
    private TextView tv_right_head;
    private RelativeLayout rl_parent;
    private TextView iv_xiala;
    /**
     * Size of the most recently tapped grid cell; itemHeight is used by doAnimation.
     */
    private int itemWidth;
    private int itemHeight;
    private ViewGroup.LayoutParams layoutParams;
    PullToRefreshLayout mPullToRefreshLayout;
    RelativeLayout rl_background;

    /**
     * 初始化雷达图表
     */
    public void initLeiDaTu(GuanZhuCompare.GuanZhuCompareItemItem leftStars, GuanZhuCompare.GuanZhuCompareItemItem rightStars) {
        FrameLayout frameLayout = new FrameLayout(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * 0.99);
        int height = (int) (dm.heightPixels * 0.99);
        RelativeLayout.LayoutParams layoutParamss = new RelativeLayout.LayoutParams(width, height);
        layoutParamss.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Both lists are cleared first so a repeat comparison replaces the values. This keeps
        // exactly five per list, which setData reads by index 0 to 4.
        valueAlRight.clear();
        valueAlLeft.clear();
        float leftRmovie,leftRf,leftRTV,leftRating,leftRMD,rightRmovie,rightRf,rightRTV,rightRating,rightRMD;

        // Each metric is read in a fixed order (_RMOVIE, _RF, _RTV, _rating, _RMD) that matches
        // the label order in mParties. An empty string becomes 0; null or non-numeric text makes
        // Float.parseFloat throw.
        if ("".equals(leftStars._RMOVIE)) {
            leftRmovie = 0;
        } else {
            leftRmovie = Float.parseFloat(leftStars._RMOVIE);
            System.out.println("person:电影：" + leftRmovie);
        }
        valueAlLeft.add(leftRmovie);


        if ("".equals(leftStars._RF)) {
            leftRf = 0;
        } else {
            leftRf = Float.parseFloat(leftStars._RF);
            System.out.println("person:新媒体：" + leftRf);
        }
        valueAlLeft.add(leftRf);

        if ("".equals(leftStars._RTV)) {
            leftRTV = 0;
        } else {
            leftRTV = Float.parseFloat(leftStars._RTV);
            System.out.println("person:传统媒体：" + leftRTV);
        }
        valueAlLeft.add(leftRTV);

        if ("".equals(leftStars._rating)) {
            leftRating = 0;
        } else {
            leftRating = Float.parseFloat(leftStars._rating);
            System.out.println("person:人气：" + leftRating);
        }
        valueAlLeft.add(leftRating);

        if ("".equals(leftStars._RMD)) {
            leftRMD = 0;
        } else {
            leftRMD = Float.parseFloat(leftStars._RMD);
            System.out.println("person:媒体曝光：" + leftRMD);
        }
        valueAlLeft.add(leftRMD);


        // The right person's five values follow the same order and empty-string rule as the
        // left's.
        if ("".equals(rightStars._RMOVIE)) {
            rightRmovie = 0;
        } else {
            rightRmovie = Float.parseFloat(rightStars._RMOVIE);
            System.out.println("person:电影：" + rightRmovie);
        }
        valueAlRight.add(rightRmovie);

        if ("".equals(rightStars._RF)) {
            rightRf = 0;
        } else {
            rightRf = Float.parseFloat(rightStars._RF);
            System.out.println("person:新媒体：" + rightRf);
        }
        valueAlRight.add(rightRf);

        if ("".equals(rightStars._RTV)) {
            rightRTV = 0;
        } else {
            rightRTV = Float.parseFloat(rightStars._RTV);
            System.out.println("person:传统媒体：" + rightRTV);
        }
        valueAlRight.add(rightRTV);

        if ("".equals(rightStars._rating)) {
            rightRating = 0;
        } else {
            rightRating = Float.parseFloat(rightStars._rating);
            System.out.println("person:人气：" + rightRating);
        }
        valueAlRight.add(rightRating);

        if ("".equals(rightStars._RMD)) {
            rightRMD = 0;
        } else {
            rightRMD = Float.parseFloat(rightStars._RMD);
            System.out.println("person:媒体曝光：" + rightRMD);
        }
        valueAlRight.add(rightRMD);
        initMPChart_LeiDaTu();
    }

    private Typeface tf;

    public void initMPChart_LeiDaTu() {
        // The font asset is loaded on every redraw and shared by the axes, legend and value labels
        // through the tf field.
        tf = Typeface.createFromAsset(mActivity.getAssets(), "OpenSans-Regular.ttf");

        mChart.setDescription("");
        mChart.setWebLineWidth(1.5f);
        mChart.setWebLineWidthInner(0.75f);
        mChart.setWebAlpha(100);
        mChart.setMinimumWidth(300);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(mActivity, R.layout.custom_marker_view);

        // set the marker to the chart
        mChart.setMarkerView(mv);

        // setData must run before animateXY so the animation plays the newly set values.
        setData();

        mChart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.parseColor("#7A799F"));
        xAxis.setSpaceBetweenLabels(3);
        xAxis.setDrawAxisLine(true);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(tf);
        // Y labels are hidden and the minimum is pinned at 0, so every polygon grows from the
        // centre and the two people share one scale.
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(15f);
        yAxis.setTextColor(Color.parseColor("#7A799F"));
        yAxis.setDrawLabels(false);
        yAxis.setAxisMinValue(0f);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setTypeface(tf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        // The legend is switched off, so the styling after it has no visible effect.
        l.setEnabled(false);
        l.setTextSize(15f);
        l.setTextColor(Color.parseColor("#7A799F"));
    }

    BitmapUtils bitmapUtils;

    /**
     * -1 means no grid item is chosen for that side; tv_sure requires both to be valid indexes.
     */
    int leftPosition = -1;
    int rightPosition = -1;
    String leftpersonid = "";
    String rightpersonid = "";
    /**
     * Last grid item chosen per side; a tap on the same item is ignored without replaying the
     * animation.
     */
    int lastRightPosition = -1;
    int lastLeftPosition = -1;
    /**
     * Side being chosen in the picker: 1 for the left head, 2 for the right.
     */
    int leftOrRight=1;
    public void setData() {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();

        // Entry x indexes 0 to 4 tie each value to the label at the same index; fewer than five
        // values would throw here.
        for (int i = 0; i < 5; i++) {
            yVals1.add(new Entry((valueAlLeft.get(i)), i));
        }

        for (int i = 0; i < 5; i++) {
            yVals2.add(new Entry(valueAlRight.get(i), i));
        }

        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            // The modulo wraps labels if there were more than five points; with five labels it is
            // the identity.
            xVals.add(mParties[i % mParties.length]);
        }

        // set1 holds the left person's values and set2 the right's, each in its own colour with a
        // filled polygon.
        RadarDataSet set1 = new RadarDataSet(yVals1, "");
        set1.setColor(Color.parseColor("#58DFF5"));
        set1.setFillColor(Color.parseColor("#58DFF5"));
        set1.setDrawFilled(true);
        set1.setLineWidth(1f);
        set1.setValueTextColor(Color.parseColor("#58DFF5"));
        set1.setValueTextSize(15);

        RadarDataSet set2 = new RadarDataSet(yVals2, "");
        set2.setColor(Color.parseColor("#DCD2FB"));
        set2.setFillColor(Color.parseColor("#DCD2FB"));
        set2.setDrawFilled(true);
        set2.setValueTextColor(Color.parseColor("#DCD2FB"));
        set2.setLineWidth(1f);

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);
        sets.add(set2);

        RadarData data = new RadarData(xVals, sets);
        data.setValueTypeface(tf);
        data.setValueTextSize(12f);
        data.setDrawValues(true);
        // Every value label is shown with one decimal: 12.36 becomes "12.4" and 3 becomes "3.0".
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                System.out.println("--data:"+String.valueOf(value));
                DecimalFormat decimalFormat=new DecimalFormat("#0.0");
                String result=decimalFormat.format(value);
                return result;
            }
        });

        mChart.setData(data);

        mChart.invalidate();
    }

    ArrayList<Float> valueAlLeft;
    ArrayList<Float> valueAlRight;


    private GridView gv_guanzhu_compare;
    private RoundImageView iv_left_head;
    private RoundImageView iv_right_head;
    private RelativeLayout rl_leidatu;
    private TextView tv_jieshao;
    private LinearLayout ll_tan;
    private LinearLayout ll_leidatu;
    private RadarChart mChart;
    private TextView tv_sure;

    private int pageindex = 1;
    private int pagesize = 12;

    GuanZhuCompare.GuanZhuCompareItemItem leftCompare;
    GuanZhuCompare.GuanZhuCompareItemItem rightCompare;


    class MyFreshListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Pull-to-refresh reloads nothing: the Handler, bound to the thread that calls
            // onRefresh, only closes the refresh header after 50 ms.
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0,50);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The page is incremented before the request so getdata2 asks for the next page; a
            // failure or an empty page rolls it back.
            pageindex++;
            getdata2();
            mPullToRefreshLayout = pullToRefreshLayout;
        }
    }
    /**
     * Five radar axis labels, in the same order as the values that initLeiDaTu adds.
     */
    private String[] mParties = new String[]{
            "电影", "网络视频", "传统媒体", "人气", "媒体曝光",
    };

}
