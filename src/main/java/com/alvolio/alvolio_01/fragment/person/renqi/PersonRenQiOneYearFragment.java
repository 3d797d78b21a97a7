/*
 * Fetches a person's records with type=360 plus the auth parameters for "ActionPopularity", and
 * shows them as a list and an area chart in rl_k. initView creates the views and the two lists.
 * initData sends the request, and parseJsonOneYear rebuilds the content list from DataNews. It
 * keeps only titled items, sorts them by _month, and refills the chart list from Data before
 * initKXianTu draws. onHiddenChanged empties rl_k on hide and calls initData again on show, so
 * every showing refetches and redraws.
 */
package com.alvolio.alvolio_01.fragment.person.renqi;

import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Collections;
import java.util.Comparator;

public class PersonRenQiOneYearFragment extends BaseTwoFragment {

  private RelativeLayout rl_k;

  PersonRenQiOneYearAdapter personRenQiOneYearAdapter;

  /**
   * Clearing rl_k on hide matters because initKXianTu only adds views. Without it, each show would
   * leave one more chart in the container.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if(hidden&&rl_k!=null){
      rl_k.removeAllViews();
    }
    if (getActivity() != null&&!hidden) {
      Log.e("", "initData: ");
      initData(null);
    }
  }

  /**
   * The lists are created only here, and parseJsonOneYear calls clear and add on them, so a
   * response must not arrive before this runs.
   */
  @Override public View initView(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.fragment_person_renqi_oneyear, null);

    rl_k = (RelativeLayout) view.findViewById(R.id.rl_k);

    lv_person_renqi_oneyear = (ListView) view.findViewById(R.id.lv_person_renqi_oneyear);

    personRenQiOneYearBiaoItems = new ArrayList<>();
    personRenQiOneYearContentItems = new ArrayList<>();

    return view;
  }

  @Override public void initData(Bundle savedInstanceState) {

    System.out.println("url:"+UrlContansts.Starts_RenQi+"?personid=" + ((PersonActivity) mActivity).personid + "&type=360");
    // getAuthParams("ActionPopularity") is appended straight after type=360, so its result is
    // expected to begin with its own separator.
    httpUtils.send(HttpRequest.HttpMethod.GET,
        UrlContansts.Starts_RenQi + "?personid=" + ((PersonActivity) mActivity).personid

            + "&type=360" + AlvoLioApplication.getAuthParams(

            "ActionPopularity"),

        new RequestCallBack<String>() {

          @Override public void onSuccess(ResponseInfo<String> responseInfo) {

            // Only bodies accepted by codeError reach the parser. onFailure does nothing, so the
            // previous list and chart stay on screen.
            if (codeError(responseInfo.result)) {
              parseJsonOneYear(responseInfo.result);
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

  public void parseJsonOneYear(String result) {
    personRenQiOneYear = GsonUtils.jsonToBean(result, PersonRenQiOneYear.class);
    // The list is cleared even when DataNews is null, so a response without DataNews empties the
    // visible list.
    personRenQiOneYearContentItems.clear();
    if (personRenQiOneYear.DataNews != null) {

      for (PersonRenQiOneYear.PersonRenQiOneYearContentItem tmp : personRenQiOneYear.DataNews) {

        // TextUtils.isEmpty is true for null or zero-length text, so entries without a _title
        // never reach the adapter.
        if (!TextUtils.isEmpty(tmp._title)) {

          personRenQiOneYearContentItems.add(tmp);
        }
      }

      // newest month first
      Collections.sort(personRenQiOneYearContentItems,
          new Comparator<PersonRenQiOneYear.PersonRenQiOneYearContentItem>() {

            @Override
            public int compare(PersonRenQiOneYear.PersonRenQiOneYearContentItem o1,
                PersonRenQiOneYear.PersonRenQiOneYearContentItem o2) {

              // If either _month is null the pair counts as equal. Otherwise the arguments are
              // swapped: when o1._month compares below o2._month the result is positive, so o1 is
              // placed after o2.
              if (o1._month != null && o2._month != null) {

                return o2._month.compareTo(o1._month);
              } else {

                return 0;
              }
            }
          });
    }
    // The first parse attaches an adapter built over the content list. Later parses only call
    // notifyDataSetChanged, because the clear, add and sort above changed that same list object in
    // place.
    if (personRenQiOneYearAdapter == null) {
      personRenQiOneYearAdapter =
          new PersonRenQiOneYearAdapter(mActivity, personRenQiOneYearContentItems);

      Log.e("ContentItems", personRenQiOneYearContentItems.toString());
      lv_person_renqi_oneyear.setAdapter(personRenQiOneYearAdapter);
    } else {
      personRenQiOneYearAdapter.notifyDataSetChanged();
    }
    // An empty Data shows a toast and leaves the chart list as it was; a non-empty Data replaces
    // it entirely.
    if (personRenQiOneYear.Data.size() == 0) {

      ToastUtils.show(mActivity, "最近没有数据更新");
    } else {
      personRenQiOneYearBiaoItems.clear();
      personRenQiOneYearBiaoItems.addAll(personRenQiOneYear.Data);
    }

    initKXianTu();
  }

  private ListView lv_person_renqi_oneyear;

  /**
   * Builds a chart over the chart list sized to the full display (factor 1.0), centred in rl_k,
   * and adds it without removing earlier charts.
   */
  private void initKXianTu() {
    FrameLayout fl3 = new FrameLayout(mActivity);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int width = (int) (metrics.widthPixels * 1.0);
    int height = (int) (metrics.heightPixels * 1.0);

    RelativeLayout.LayoutParams lp00 = new RelativeLayout.LayoutParams(width, height);

    lp00.addRule(RelativeLayout.CENTER_IN_PARENT);
    AreaChart01_OneYearView v = new AreaChart01_OneYearView(mActivity, personRenQiOneYearBiaoItems);
    rl_k.addView(v, lp00);
  }

  @Override public void initListener() {

  }

  @Override public void onClick(View v) {

  }
}
