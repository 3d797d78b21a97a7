/*
 * Fetches a person's records with type=90 plus auth parameters and shows them as a list and an
 * area chart in rl_k. initView builds the views and lists, initData sends the request, and
 * parseJsonThreeMonth refills both lists before initKXianTu adds a chart. onHiddenChanged records
 * visibility in isCurrentShow, clears rl_k on hide and refetches on show. isCurrentShow decides
 * whether an empty Data produces a toast.
 */
package com.alvolio.alvolio_01.fragment.person.renqi;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.adapter.PersonRenQiOneYearAdapter;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.bean.PersonRenQiOneYear;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.quyutu.AreaChart01_OneYearView;

import java.util.ArrayList;

public class PersonRenQiThreeMonthFragment extends BaseTwoFragment {

  private RelativeLayout rl_k;

  PersonRenQiOneYearAdapter personRenQiOneYearAdapter;

  /**
   * Holds the chart most recently created by initKXianTu; each call replaces the reference with a
   * new view.
   */
  private AreaChart01_OneYearView areaChart01_oneYearView;

  /**
   * The lists are created only here, so parseJsonThreeMonth needs this method to have run first.
   */
  @Override public View initView(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.fragment_person_renqi_threemonth, null);

    rl_k = (RelativeLayout) view.findViewById(R.id.rl_k);

    lv_person_renqi_threemonth = (ListView) view.findViewById(R.id.lv_person_renqi_threemonth);

    personRenQiOneYearBiaoItems = new ArrayList<>();
    personRenQiOneYearContentItems = new ArrayList<>();
    return view;
  }

  @Override public void initData(Bundle savedInstanceState) {
    Log.e("", "initData: ");
    System.out.println(
        "url:" + UrlContansts.Starts_RenQi + "?personid=" + ((PersonActivity) mActivity).personid +
            "&type=90");
    // The query is personid from PersonActivity, type=90, and the getAuthParams result for
    // "ActionPopularity" appended as is.
    httpUtils.send(HttpRequest.HttpMethod.GET,
        UrlContansts.Starts_RenQi +
            "?personid=" +
            ((PersonActivity) mActivity).personid
            + "&type=90" + AlvoLioApplication.getAuthParams("ActionPopularity"), new RequestCallBack<String>() {

          @Override public void onSuccess(ResponseInfo<String> responseInfo) {

            // Only bodies that codeError accepts are parsed, and a failed request leaves the
            // screen unchanged.
            if (codeError(responseInfo.result)) {
              parseJsonThreeMonth(responseInfo.result);
            }
          }

          @Override public void onFailure(HttpException error, String msg) {

          }
        });
  }

  private PersonRenQiOneYear personRenQiOneYear;
  private ArrayList<PersonRenQiOneYear.PersonRenQiOneYearBiaoItem> personRenQiOneYearBiaoItems;
  private ArrayList<PersonRenQiOneYear.PersonRenQiOneYearContentItem>
      personRenQiOneYearContentItems;

  public void parseJsonThreeMonth(String result) {
    personRenQiOneYear = GsonUtils.jsonToBean(result, PersonRenQiOneYear.class);

    // A null DataNews is treated as an empty list; the size value itself is unused.
    int size_ItemContent =
        personRenQiOneYear.DataNews == null ? 0 : personRenQiOneYear.DataNews.size();
    // Clearing first makes each response replace the last one instead of adding to it.
    personRenQiOneYearContentItems.clear();
    if (personRenQiOneYear.DataNews != null) {
      personRenQiOneYearContentItems.addAll(personRenQiOneYear.DataNews);
    }
    // A new adapter is built only once. Later responses notify it, since it was given this same
    // content list that was just refilled.
    if (personRenQiOneYearAdapter == null) {
      personRenQiOneYearAdapter =
          new PersonRenQiOneYearAdapter(mActivity, personRenQiOneYearContentItems);
      lv_person_renqi_threemonth.setAdapter(personRenQiOneYearAdapter);
    } else {
      personRenQiOneYearAdapter.notifyDataSetChanged();
    }
    if (personRenQiOneYear.Data.size() == 0) {
      // isCurrentShow starts false and is set only in onHiddenChanged, so before the first
      // visibility change an empty Data produces no toast.
      if (isCurrentShow) {
        ToastUtils.show(mActivity, "最近没有数据更新");
      }
    } else {

      personRenQiOneYearBiaoItems.clear();
      personRenQiOneYearBiaoItems.addAll(personRenQiOneYear.Data);
    }
    initKXianTu();
  }

  private ListView lv_person_renqi_threemonth;
  /**
   * True while the fragment is shown, as last reported to onHiddenChanged.
   */
  boolean isCurrentShow;
  @Override public void onHiddenChanged(boolean hidden) {
    // The flag is set before the refetch below, so a response arriving after the fragment is shown
    // sees the current visibility.
    isCurrentShow=!hidden;
    super.onHiddenChanged(hidden);
    if (hidden&&rl_k!=null) {
      rl_k.removeAllViews();
    }
    if (getActivity() != null && !hidden) {
      initData(null);
    }
  }

  /**
   * Adds a new chart centred in rl_k; onHiddenChanged removes these views on hide, so each showing
   * normally holds the chart from its own fetch.
   */
  private void initKXianTu() {
    FrameLayout fl3 = new FrameLayout(mActivity);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // A factor of 0.99 with int truncation turns 1080 by 1920 pixels into 1069 by 1900.
    int width = (int) (metrics.widthPixels * 0.99);
    int height = (int) (metrics.heightPixels * 0.99);

    RelativeLayout.LayoutParams lp00 = new RelativeLayout.LayoutParams(width, height);

    lp00.addRule(RelativeLayout.CENTER_IN_PARENT);
    areaChart01_oneYearView =
        new AreaChart01_OneYearView(mActivity, personRenQiOneYearBiaoItems);
    rl_k.addView(areaChart01_oneYearView, lp00);
  }

  @Override public void initListener() {

  }

  @Override public void onClick(View v) {

  }
}
