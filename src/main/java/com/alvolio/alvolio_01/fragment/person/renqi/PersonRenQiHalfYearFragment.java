/*
 * Fetches a person's records with type=180 and the auth parameters for "ActionPopularity", then
 * shows them as a list and an area chart in rl_k. initView inflates the layout and creates the two
 * item lists. initData sends the request, and parseJsonHalfYear refills both lists before
 * initKXianTu adds a chart. onHiddenChanged clears the chart container when the fragment is hidden
 * and refetches when it is shown again. Each parse replaces the list contents instead of
 * appending.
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

public class PersonRenQiHalfYearFragment extends BaseTwoFragment {

  private RelativeLayout rl_k;

  PersonRenQiOneYearAdapter personRenQiOneYearAdapter;

  /**
   * Hiding the fragment removes every chart from rl_k, so charts do not pile up over repeated show
   * and hide cycles. Showing it again while attached to an activity calls initData, which
   * refetches and redraws.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden && rl_k != null) {
      rl_k.removeAllViews();
    }
    if (getActivity() != null && !hidden) {
      Log.e("", "initData: ");
      initData(null);
    }
  }

  /**
   * Both lists are created only here, so a response must not be parsed before this method has run.
   */
  @Override public View initView(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.fragment_person_renqi_halfyear, null);

    rl_k = (RelativeLayout) view.findViewById(R.id.rl_k);

    lv_person_renqi_halfyear = (ListView) view.findViewById(R.id.lv_person_renqi_halfyear);

    personRenQiOneYearBiaoItems = new ArrayList<>();
    personRenQiOneYearContentItems = new ArrayList<>();
    return view;
  }

  @Override public void initData(Bundle savedInstanceState) {
    System.out.println("url:"+UrlContansts.Starts_RenQi+"?personid=" + ((PersonActivity) mActivity).personid + "&type=180");
    // The URL is the base address, personid from PersonActivity, type=180, and whatever
    // getAuthParams returns for "ActionPopularity" appended directly after.
    httpUtils.send(HttpRequest.HttpMethod.GET,
        UrlContansts.Starts_RenQi + "?personid=" + ((PersonActivity) mActivity).personid

            + "&type=180"+ AlvoLioApplication.getAuthParams("ActionPopularity"),
        new RequestCallBack<String>() {

          @Override public void onSuccess(ResponseInfo<String> responseInfo) {

            if (codeError(responseInfo.result)) {
              parseJsonHalfYear(responseInfo.result);
              // The reference is dropped right after each parse. The next parse therefore builds a
              // fresh adapter and calls setAdapter again rather than taking the notify branch.
              personRenQiOneYearAdapter=null;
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

  public void parseJsonHalfYear(String result) {
    personRenQiOneYear = GsonUtils.jsonToBean(result, PersonRenQiOneYear.class);

    int size_ItemContent =
        personRenQiOneYear.DataNews == null ? 0 : personRenQiOneYear.DataNews.size();
    // Clearing before adding makes each response replace the previous one. A null DataNews leaves
    // the list empty.
    personRenQiOneYearContentItems.clear();
    if (personRenQiOneYear.DataNews != null) {
      personRenQiOneYearContentItems.addAll(personRenQiOneYear.DataNews);
    }
    if (personRenQiOneYearAdapter == null) {
      personRenQiOneYearAdapter =
          new PersonRenQiOneYearAdapter(mActivity, personRenQiOneYearContentItems);
      lv_person_renqi_halfyear.setAdapter(personRenQiOneYearAdapter);
    } else {
      personRenQiOneYearAdapter.notifyDataSetChanged();
    }
    // With an empty Data the chart list is not cleared, so the chart shows the previous response's
    // points if any were loaded.
    if (personRenQiOneYear.Data.size() == 0) {

      ToastUtils.show(mActivity, "最近没有数据更新");
    } else {
      personRenQiOneYearBiaoItems.clear();
      personRenQiOneYearBiaoItems.addAll(personRenQiOneYear.Data);
    }

    initKXianTu();
  }

  private ListView lv_person_renqi_halfyear;

  /**
   * Adds one chart view, centred in rl_k, on each call. onHiddenChanged is what empties rl_k
   * between showings.
   */
  private void initKXianTu() {
    FrameLayout fl3 = new FrameLayout(mActivity);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // A factor of 0.99 truncated to int gives, for example, 1069 from 1080 pixels and 1900 from
    // 1920.
    int width = (int) (metrics.widthPixels * 0.99);
    int height = (int) (metrics.heightPixels * 0.99);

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
