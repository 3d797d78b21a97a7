/*
 * Shows a set of image URLs as full-screen swipeable pages with an "n/total" position label. The
 * URL list and the starting page arrive as intent extras. initView builds one ImageView per URL,
 * loads each through xUtils BitmapUtils, and hands the views to the pager adapter along with the
 * parent layout and the recorded touch point. A page-change listener keeps the label in step with
 * the pager.
 */
package com.alvolio.alvolio_01.activity.person;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.adapter.TuPianBigViewPagerAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageShowerActivity extends BaseTwoActivity {
    private ViewPager view_pager;
    private TextView tv_index;
    private ArrayList<String> urlArrayList;
    private String currentIndex;
    private List<View> lists;
    private int currentX;
    private int currentY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currentX = (int) event.getRawX();
            currentY = (int) event.getRawY();
        }
        // Returning true marks every event that reaches the activity as consumed, including moves
        // and ups, which are not recorded.
        return true;
    }

    public void initView() {
        setContentView(R.layout.guide_tupian_scale);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tv_index = (TextView) findViewById(R.id.tv_index);

        RelativeLayout rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);

        urlArrayList = new ArrayList<>();
        urlArrayList = getIntent().getStringArrayListExtra("urlArray");
        System.out.println("gson:boolean:" + (urlArrayList == null));
        // The start page arrives as a string holding a zero-based index. It is parsed with
        // Integer.parseInt below, which throws NumberFormatException if the value is null or not
        // numeric.
        currentIndex = getIntent().getStringExtra("currentIndex");
        System.out.println("gson:urllength:" + urlArrayList.size() + ",currentIndex:" + currentIndex);
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        lists = new ArrayList<>();
        // Views are built in URL order, so page i of the pager shows urlArrayList.get(i); display
        // starts the load, and the bitmap fills in when it is ready.
        for (int i = 0; i < urlArrayList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            System.out.println("gson:urlpath:" + urlArrayList.get(i));
            bitmapUtils.display(imageView, urlArrayList.get(i));
            lists.add(imageView);
        }
        // currentX and currentY are ints, so the adapter receives copies of the values held at
        // this moment.
        TuPianBigViewPagerAdapter tuPianViewPagerAdapter = new TuPianBigViewPagerAdapter(ImageShowerActivity.this, lists, rl_parent, currentX, currentY);
        view_pager.setAdapter(tuPianViewPagerAdapter);
        view_pager.setCurrentItem(Integer.parseInt(currentIndex));
        int int_currentIndex = Integer.parseInt(currentIndex) + 1;
        // The label is one-based: a currentIndex of "2" with five URLs gives "3/5".
        tv_index.setText(int_currentIndex + "/" + urlArrayList.size());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int page) {
                int int_currentIndex = page + 1;
                tv_index.setText(int_currentIndex + "/" + urlArrayList.size());
            }

            public void onPageScrolled(int arg0, float arg1, int tt) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
