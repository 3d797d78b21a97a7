package com.alvolio.alvolio_01.activity.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.QuanXian;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;

import java.util.List;

public class VipDetailActivity extends BaseTwoActivity {

    ImageView iv_left;

    TextView tv_center;

    TextView tv_level_1;
    TextView tv_level_2;
    TextView tv_level_3;

    TextView tv_name_1;
    TextView tv_name_2;
    TextView tv_name_3;

    @Override
    public void initView() {
        setContentView(R.layout.activity_vip_detail);

        initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));

        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_level_1 = (TextView) findViewById(R.id.tv_level_1);
        tv_level_2 = (TextView) findViewById(R.id.tv_level_2);
        tv_level_3 = (TextView) findViewById(R.id.tv_level_3);

        tv_name_1 = (TextView) findViewById(R.id.tv_name_1);
        tv_name_2 = (TextView) findViewById(R.id.tv_name_2);
        tv_name_3 = (TextView) findViewById(R.id.tv_name_3);

        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setText("会员福利");
    }

    @Override
    public void initData() {

        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.BASEURL + "rolehelp/GetHelp",
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        if (true == codeError(responseInfo.result)) {

                            QuanXian quanXian = GsonUtils.jsonToBean(
                                    responseInfo.result, QuanXian.class);

                            List<QuanXian.QuanXianItem> listQuanxian = quanXian.Data;

                            tv_level_1.setText(listQuanxian.get(0).Description);
                            tv_level_2.setText(listQuanxian.get(1).Description);
                            tv_level_3.setText(listQuanxian.get(2).Description);

                            tv_name_1.setText(listQuanxian.get(0).Name);
                            tv_name_2.setText(listQuanxian.get(1).Name);
                            tv_name_3.setText(listQuanxian.get(2).Name);

                        }

                    }

                });
    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                finish();
            }
            break;
        }
    }
}
