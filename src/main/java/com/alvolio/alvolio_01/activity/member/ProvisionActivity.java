/*
 * Static terms-of-service screen: initView loads the layout and sets the title, initListener wires
 * the back icon, and onClick closes the activity when that icon is tapped.
 */
package com.alvolio.alvolio_01.activity.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseTwoActivity;

public class ProvisionActivity extends BaseTwoActivity {
    private TextView mTvTitle;
    private ImageView mIvLeft;

    @Override
    public void initView() {
        setContentView(R.layout.activity_provision);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        mTvTitle = (TextView) findViewById(R.id.tv_center);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle.setText("服务条款");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mIvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has a listener, so iv_left is the sole case handled here.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
