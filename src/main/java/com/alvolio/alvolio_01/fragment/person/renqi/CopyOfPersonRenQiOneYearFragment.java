/*
 * Fetches a person's records with type=360 and shows them as a list plus an area chart. initView
 * inflates the layout and creates the two item lists. initData sends a GET request whose success
 * callback passes the body to parseJsonOneYear when codeError accepts it. That method puts
 * DataNews into the list adapter and Data into the chart list, then calls initKXianTu to add an
 * AreaChart01_OneYearView to rl_k. The same two list objects are handed to the adapter and the
 * chart, so initView must run before any response is parsed.
 */
package com.alvolio.alvolio_01.fragment.person.renqi;

import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.adapter.PersonRenQiOneYearAdapter;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.bean.PersonRenQiOneYear;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.quyutu.AreaChart01_OneYearView;

import java.util.ArrayList;

public class CopyOfPersonRenQiOneYearFragment extends BaseTwoFragment {

  /**
   * Holds the chart views that initKXianTu adds. It is looked up in initView, so initKXianTu
   * depends on initView having run first.
   */
  private RelativeLayout rl_k;

  PersonRenQiOneYearAdapter personRenQiOneYearAdapter;

  /**
   * Both lists are created only here. parseJsonOneYear calls addAll on them, so it needs initView
   * to have run first.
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
    // The personid is read by casting mActivity to PersonActivity, so this fragment expects to be
    // hosted by that activity. The query carries only personid and type=360.
    httpUtils.send(HttpRequest.HttpMethod.GET,
        UrlContansts.Starts_RenQi + "?personid=" + ((PersonActivity) mActivity).personid

            + "&type=360", new RequestCallBack<String>() {

          @Override public void onSuccess(ResponseInfo<String> responseInfo) {

            // Parsing runs only when codeError returns true for the body. A failed request or a
            // rejected body leaves the list and chart as they were.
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

    // An empty DataNews only shows a toast; execution continues, so the adapter is still created
    // or refreshed.
    if (personRenQiOneYear.DataNews.size() == 0) {

      ToastUtils.show(mActivity, "暂无数据");
    }
    // Items are appended without clearing first, so each successful response adds its entries
    // after those of earlier responses.
    personRenQiOneYearContentItems.addAll(personRenQiOneYear.DataNews);
    // The first parse builds the adapter over the content list and attaches it to the ListView.
    // Later parses only notify it, because it was given that same list object.
    if (personRenQiOneYearAdapter == null) {
      personRenQiOneYearAdapter =
          new PersonRenQiOneYearAdapter(mActivity, personRenQiOneYearContentItems);
      lv_person_renqi_oneyear.setAdapter(personRenQiOneYearAdapter);
    } else {
      personRenQiOneYearAdapter.notifyDataSetChanged();
    }
    // When Data is empty the chart list keeps whatever it already held, and initKXianTu still
    // draws from it.
    if (personRenQiOneYear.Data.size() == 0) {

      ToastUtils.show(mActivity, "最近没有数据更新");
    } else {
      personRenQiOneYearBiaoItems.addAll(personRenQiOneYear.Data);
    }

    initKXianTu();
  }

  private ListView lv_person_renqi_oneyear;

  /**
   * Adds a new chart view centred in rl_k without removing earlier ones, so each call places
   * another chart in the container.
   */
  private void initKXianTu() {
    FrameLayout fl3 = new FrameLayout(mActivity);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // A factor of 1.0 keeps the full display size; a 1080 by 1920 pixel screen gives a chart of
    // 1080 by 1920.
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
