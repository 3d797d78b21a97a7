/*
 * Edits the agency introduction. initData puts the text received in the "introduction" extra into
 * the editor. The back arrow returns the edited text under "intro" with result code 1, which
 * AgentIntroActivity checks for before applying it.
 */
package com.alvolio.alvolio_01.activity.member;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseActivity;

public class CompanyIntroActivity extends BaseActivity {
    private EditText introEt;
    private ImageView backTv;

    @Override
    public void initView() {
        setContentView(R.layout.activity_company_intro);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCenter.setText("公司简介");
        backTv = findViewById(R.id.iv_left);
        introEt = findViewById(R.id.introEt);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String intro = intent.getStringExtra("introduction");
        introEt.setText(intro);
    }

    @Override
    public void initListener() {
        backTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The target class of this intent does not matter for a result, since the caller
                // reads only its extras.
                Intent intent = new Intent(this, AgentIntroActivity.class);
                intent.putExtra("intro", introEt.getText().toString());
                setResult(1, intent);
                finish();
                break;
        }
    }
}
