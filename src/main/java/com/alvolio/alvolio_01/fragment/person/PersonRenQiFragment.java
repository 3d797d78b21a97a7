/*
 * Shows a person's popularity in three switchable time ranges: three months, half a year and one
 * year. A RadioGroup picks which child fragment in a FrameLayout is shown. When the permission
 * type for ActionPopularity is 2, the content is hidden and a tip is shown instead;
 * addFragmentStack, setUserVisibleHint and initData then do nothing. Otherwise, becoming visible
 * sends a permission query for page code FX09, and initData sends a statistics request with the
 * user id and the person id.
 */
package com.alvolio.alvolio_01.fragment.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.fragment.person.renqi.PersonRenQiHalfYearFragment;
import com.alvolio.alvolio_01.fragment.person.renqi.PersonRenQiOneYearFragment;
import com.alvolio.alvolio_01.fragment.person.renqi.PersonRenQiThreeMonthFragment;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.QuanXianUtils;

import java.util.ArrayList;

public class PersonRenQiFragment extends BaseFragment {

    private RadioGroup rg_person;

    /**
     * These indexes serve both as positions in renQiFragments and as child positions in rg_person,
     * so the three radio buttons must be its first children in this order.
     */
    private int ThreeMonth = 0;
    private int HalfYear = ThreeMonth + 1;
    private int OneYear = ThreeMonth + 2;
    /**
     * Starts at OneYear (2), so the one-year range is the one checked when the view is built.
     */
    private int CurrentIndex  = OneYear;
    private FrameLayout mContentView;
    private TextView mNoPermissionTipsView;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_person_renqi,null);
        rg_person = (RadioGroup)view.findViewById(R.id.rg_person);
        mContentView = (FrameLayout)view.findViewById(R.id.fl_person_renqi);
        mNoPermissionTipsView = (TextView) view.findViewById(R.id.tv_tips);
        // Permission type 2 hides the content; addFragmentStack and initData both test the
        // resulting visibility and stop early.
        if (AlvoLioApplication.getInstance().getPermissionTypeByFuncCode("ActionPopularity") == 2) {
            mContentView.setVisibility(View.GONE);
            mNoPermissionTipsView.setVisibility(View.VISIBLE);
        }

        rb_person_renqi_threemonth = (RadioButton)view.findViewById(R.id.rb_person_renqi_threemonth);
        rb_person_renqi_halfyear = (RadioButton)view.findViewById(R.id.rb_person_renqi_halfyear);
        rb_person_renqi_oneyear = (RadioButton)view.findViewById(R.id.rb_person_renqi_oneyear);
        // The list is created once and then reused.
        if (renQiFragments == null)
        {
            renQiFragments = new ArrayList<BaseTwoFragment>();
        }
        // findTab reuses a child fragment restored under tag "0", "1" or "2", so recreation does
        // not add a second copy under the same tag.
        renQiFragments.add(findTab(ThreeMonth, new PersonRenQiThreeMonthFragment()));
        renQiFragments.add(findTab(HalfYear, new PersonRenQiHalfYearFragment()));
        renQiFragments.add(findTab(OneYear, new PersonRenQiOneYearFragment()));
        // Checking a button fires this listener, and the setChecked call after it selects the
        // starting tab through the same path.
        rg_person.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i)
                {
                    case R.id.rb_person_renqi_threemonth:
                        addFragmentStack(ThreeMonth);
                        CurrentIndex = ThreeMonth;
                        break;
                    case R.id.rb_person_renqi_halfyear:
                        addFragmentStack(HalfYear);
                        CurrentIndex = HalfYear;
                        break;
                    case R.id.rb_person_renqi_oneyear:
                        addFragmentStack(OneYear);
                        CurrentIndex = OneYear;
                        break;

                }
            }
        });

        ((RadioButton)rg_person.getChildAt(CurrentIndex)).setChecked(true);

        return view;
    }

    ArrayList<BaseTwoFragment> renQiFragments;

    /**
     * 显示第 i 个 fragment（未添加时先添加），隐藏其余的
     *
     * @param i fragment 的下标
     */
    public void addFragmentStack(int i) {
        // Without permission the container is hidden, and no transaction is made.
        if (mContentView.getVisibility() != View.VISIBLE)
        {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = renQiFragments.get(i);
        // Child fragments are added only once, tagged with their index so findTab can find them
        // again.
        if (!fragment.isAdded()) {
            ft.add(R.id.fl_person_renqi, fragment, String.valueOf(i));
        }
        for (int j = 0; j < renQiFragments.size(); j++) {
            if (j == i) {
                // When ThreeMonth is shown, the half-year fragment is removed rather than only
                // hidden, so choosing HalfYear later adds it again because isAdded is false.
                if (j == ThreeMonth)
                {
                    if (i == 0)
                    {
                        ft.remove(renQiFragments.get(1));
                    }

                }
                ft.show(renQiFragments.get(j));
            } else {
                // Every other fragment is hidden, not removed, so it keeps its state while it is
                // out of view.
                ft.hide(renQiFragments.get(j));
            }
        }
        ft.commit();
    }

    private BaseTwoFragment findTab(int index, BaseTwoFragment tab) {
        Fragment restored = getChildFragmentManager().findFragmentByTag(String.valueOf(index));
        // Returns the restored fragment only if it is a BaseTwoFragment; otherwise it returns the
        // new instance that was passed in.
        return restored instanceof BaseTwoFragment ? (BaseTwoFragment) restored : tab;
    }

    private RadioButton rb_person_renqi_oneyear;

    private RadioButton rb_person_renqi_halfyear;

    private RadioButton rb_person_renqi_threemonth;


    @Override
    public void onClick(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility alone is not enough; the query also needs the ActionPopularity permission
        // type to differ from 2.
        boolean hasPermission = (AlvoLioApplication.getInstance().getPermissionTypeByFuncCode("ActionPopularity") != 2);
        if (isVisibleToUser && hasPermission) {
            Log.i("netnet", UrlContansts.QuanXian + "?pagecode=FX09");
            if (httpUtils==null)
            {
                refresh();
            }
            String userid="";
            if (AlvoLioApplication.getInstance().userid==null)
            {
                userid="";
            }else{
                userid=AlvoLioApplication.getInstance().userid;
            }
            Log.i("QuanXian","QuanXian:"+UrlContansts.QuanXian+"?pagecode=FX09&userid="+userid);
            // The request appends getAuthParams("ActionPopularity") to the page code; the userid
            // built above appears only in the log line.
            httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.QuanXian+"?pagecode=FX09"+
                    AlvoLioApplication.getAuthParams("ActionPopularity"),
                    new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Same handling as the picture tab: the reply goes to
                    // QuanXianUtils.HasQuanXian with key bangdan, and a failure is ignored.
                    if (QuanXianUtils.HasQuanXian(mActivity,responseInfo.result,"bangdan"))
                    {
                        return;
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // do nothing if no permission
        if (mNoPermissionTipsView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Statistics request for page FX09; both outcomes are ignored. Here userid is concatenated
        // directly, so a null id is sent as the text null.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?userid="
                + AlvoLioApplication.getInstance().userid + "&pageid=FX09&personid=" +
                ((PersonActivity) mActivity).personid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
