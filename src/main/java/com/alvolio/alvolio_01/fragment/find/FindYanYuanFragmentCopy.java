/*
 * Shows two stacked cover images for a category fetched as JSON, which the user can swipe like
 * cards or tap to open a detail page. initView puts the two image views in alImageViews, iv_03
 * first and then iv_02, and sets up a disk-cached BitmapUtils. initData requests permission data,
 * visit data and the category list, and parseJsonFindYingShiJu records every cover path and shows
 * the first ones by list position. Both touch listeners pass every event to switchEvent, which
 * keeps the gesture coordinates in shared fields. On ACTION_UP it picks a swipe animation, a no-op
 * for a vertical drag, or a tap.
 */
package com.alvolio.alvolio_01.fragment.find;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.find.FindPingLunActivity;
import com.alvolio.alvolio_01.activity.find.FindYingShiJuAllActivity;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.bean.FindYingShiJu;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;

import java.util.ArrayList;

public class FindYanYuanFragmentCopy extends BaseTwoFragment {
    private ImageView iv_more, iv_02, iv_03;
    private RelativeLayout rl_01;
    /**
     * Gesture coordinates shared by both image listeners. ACTION_DOWN overwrites them, so only one
     * gesture is tracked at a time.
     */
    private int downX, upX, downY, upY, moveX, moveY;
    BitmapUtils bitmapUtils;
    private FindYingShiJu findYingShiJu;
    /**
     * Entry i receives the cover of list item i, so iv_03 shows item 0 and iv_02 shows item 1.
     */
    ArrayList<ImageView> alImageViews;
    ArrayList<String> alPath;
    /**
     * Window position of the image last swiped; its x plus the image width gives the slide
     * distance.
     */
    int[] location1;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // With no response parsed yet, or an empty list, the button does nothing.
                if (findYingShiJu == null || findYingShiJu.Data.size() == 0) {
                    return;
                }
                Intent intent = new Intent(mActivity, FindYingShiJuAllActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_find_yanyuan, null);
        alImageViews = new ArrayList<>();
        iv_02 = (ImageView) view.findViewById(R.id.iv_02);
        iv_03 = (ImageView) view.findViewById(R.id.iv_03);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        alImageViews.add(iv_03);
        alImageViews.add(iv_02);
        rl_01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        // Covers are cached under the activity's cache directory, so mActivity must already be set
        // when initView runs.
        bitmapUtils = new BitmapUtils(mActivity, mActivity.getCacheDir().getAbsolutePath());
        bitmapUtils.configDiskCacheEnabled(true);

        alPath = new ArrayList<>();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A null user id becomes an empty string, so this query reads userid= instead of
        // userid=null.
        String userid = "";
        if (AlvoLioApplication.getInstance().userid == null){
            userid = "";
        }else{
            userid = AlvoLioApplication.getInstance().userid;
        }
        Log.i("QuanXian","QuanXian:"+UrlContansts.QuanXian+"?pagecode=FX04&userid="+userid);

        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian+"?pagecode=FX04&userid="+userid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Checks the permission reply for the bangdan key through QuanXianUtils.
                if (!QuanXianUtils.HasQuanXian(mActivity, responseInfo.result, "bangdan")){
                    return;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

        // The dialog opened here is closed in both callbacks of the list request, so it does not
        // stay on screen after a network failure.
        showDialog();
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Find_YingShiJu + "?type=演员", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hiddenDialog();
                // Only replies that pass codeError are parsed, and the parser still checks Code
                // itself.
                if (codeError(responseInfo.result)) {
                    parseJsonFindYingShiJu(responseInfo.result);
                }
            }
        });
        // Here the user id is concatenated directly, so when it is null Java string concatenation
        // sends the text null.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi+"?userid="+ AlvoLioApplication.getInstance().userid+"&pageid=FX04"+"&personid=", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }
        });
    }

    @Override
    public void initListener() {
        iv_more.setOnClickListener(this);
        // Returning true consumes every event, including DOWN, so the view keeps receiving MOVE
        // and UP for the same gesture. iv_02 is passed index 1 and iv_03 index 2.
        iv_02.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchEvent(iv_02, 1, event.getAction(), event);
                return true;
            }
        });

        iv_03.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchEvent(iv_03, 2, event.getAction(), event);
                return true;
            }
        });
    }


    public void parseJsonFindYingShiJu(String json) {
        // A reply whose Code is not 200 still leaves findYingShiJu set, but it adds nothing to
        // alPath and loads no covers.
        findYingShiJu = GsonUtils.jsonToBean(json, FindYingShiJu.class);
        if (findYingShiJu.Code != 200) {
            return;
        }
        // Every item's path is appended to alPath without clearing it first, so a second parse
        // adds to the earlier entries. Only the first alImageViews.size() items, two here, are
        // displayed: with three items, items 0 and 1 are shown and item 2 is only recorded.
        for (int i = 0; i < findYingShiJu.Data.size(); i++) {
            alPath.add(findYingShiJu.Data.get(i)._FMpath);
            if (i < alImageViews.size()) {
                bitmapUtils.display(alImageViews.get(i), findYingShiJu.Data.get(i)._FMpath);
            }
        }
    }

    // Horizontal swipe animates the cards, a plain tap opens the item's detail page
    public void switchEvent(final ImageView imageView, final int index, int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                moveX = downX;
                moveY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();

                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                // Uses the last MOVE position, not the UP position. A swipe needs more than 100 px
                // of horizontal travel and more horizontal than vertical. A tap with no MOVE
                // compares the DOWN position with itself.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY) && Math.abs(moveX - downX) > 100) {
                    // Example: DOWN at (100, 50) and last MOVE at (260, 80) give 160 px across and
                    // 30 px down, so this branch runs as a rightward swipe.
                    location1 = new int[2];
                    imageView.getLocationInWindow(location1);
                    int[] location3 = new int[2];
                    imageView.getLocationOnScreen(location3);

                    Log.d("location", "LocationInWindow:x" + location1[0] + ",LocationInWindow:y" + location1[1] + ",iv_height:" + imageView.getHeight());
                    Log.d("location", "LocationOnScreen:x" + location3[0] + ",LocationOnScreen:y" + location3[1]);
                    // Negative horizontal travel is a leftward swipe. The card starts offset to
                    // the right by x plus width and slides to its place; for an image at x 40 that
                    // is 300 wide, that offset is 340 px. huaJinSetAlpha acts on this only for
                    // index 1.
                    if (moveX - downX < 0) {
                        TranslateAnimation translateAnimation = new TranslateAnimation(location1[0]+imageView.getWidth(), 0, 0, 0);
                        translateAnimation.setDuration(200);

                            huaJinSetAlpha(index, translateAnimation);
                    } else {
                        // Rightward swipe: the card slides out to the right by the same distance.
                        // Only index 2, iv_03, is animated and hidden, so for index 1 the listener
                        // below never fires.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, location1[0]+imageView.getWidth(), 0, 0);
                        translateAnimation.setDuration(200);

                        if (index != 1) {
                            imageView.startAnimation(translateAnimation);
                            // INVISIBLE rather than GONE keeps the card's space, so the layout
                            // does not shift when it leaves.
                            imageView.setVisibility(View.INVISIBLE);
                        }
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                huaChuSetAlpha(imageView, index);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }

                } else if (Math.abs(moveX - downX) < Math.abs(moveY - downY) && Math.abs(moveY - downY) > 200) {
                    // A mostly vertical drag longer than 200 px, such as 30 px across and 250 px
                    // down, counts as neither swipe nor tap and does nothing.
                    return;
                } else {
                    // Everything else counts as a tap, including short drags such as 80 px across
                    // and 60 px down. Because index is 1-based, the list must hold at least index
                    // items.
                    if (findYingShiJu == null || findYingShiJu.Data == null || findYingShiJu.Data.size() < index) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, FindPingLunActivity.class);
                    // Index 1 reads Data item 0 and index 2 reads item 1.
                    intent.putExtra("titleid", findYingShiJu.Data.get(index - 1)._titleid);
                    // Flag 1 goes with a titleid here, while the web-based pages send flag 0
                    // together with a url.
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Runs as iv_03 starts sliding out: iv_02 becomes nearly opaque and moves 20 px right and 20
     * px down over 100 ms. Any index other than 2 changes nothing.
     */
    public void huaChuSetAlpha(ImageView imageView, int index) {
        if (index == 2) {
            iv_02.setAlpha(0.9f);
            ObjectAnimator txa = ObjectAnimator.ofFloat(iv_02, "translationX", 20);
            ObjectAnimator tya = ObjectAnimator.ofFloat(iv_02, "translationY", 20);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(100);
            animatorSet.playTogether(txa, tya);
            animatorSet.start();
        }
    }

    /**
     * Counterpart of huaChuSetAlpha for a leftward swipe on iv_02: iv_03 is shown again and slides
     * in, while iv_02 fades to 0.3 alpha and returns to zero translation. Only index 1 acts.
     */
    public void huaJinSetAlpha(int index, TranslateAnimation translateAnimation) {
        if (index == 1) {
            iv_03.setVisibility(View.VISIBLE);
            iv_03.startAnimation(translateAnimation);

            iv_02.setAlpha(0.3f);
            ObjectAnimator txa = ObjectAnimator.ofFloat(iv_02, "translationX", 0);
            ObjectAnimator tya = ObjectAnimator.ofFloat(iv_02, "translationY", 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(100);
            animatorSet.playTogether(txa, tya);
            animatorSet.start();

        }
    }


}
