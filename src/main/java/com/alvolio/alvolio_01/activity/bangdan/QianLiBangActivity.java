/*
 * Shows the paged "potential" ranking list, filtered by a gender menu and an age radio group.
 * Pull-to-refresh sets pageindex to 1 and load-more increments it; both call getData, which builds
 * the request URL from pageindex, gender and age, then replaces or appends items in the list
 * shared with the adapter. Any filter change resets the matching state and calls autoRefresh on
 * the list. checkLogin runs in initView and again on each onResume, so logged-out users get a
 * login footer and cannot load more. The title-bar right icon opens FenXiangActivity with flag
 * "11", or the login screen when there is no userid.
 */
package com.alvolio.alvolio_01.activity.bangdan;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.adapter.BangQianLiAdapter;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.QianLi;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class QianLiBangActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    ImageView ivNaviLeft;
    ImageView ivNaviright;
    TextView tvTitle;
    String age,gender;
    TextView tvSex,tvMW,tvM,tvW;
    LinearLayout llSex;
    XListView listView;
    View tvfooter;
    BangQianLiAdapter adapter;
    RadioGroup radioGroup;
    RadioButton rb0,rb1,rb1_,rb2,rb3;
    /**
     * Page number, starting at 1: set to 1 on refresh, raised before a load-more, and lowered
     * again when a request for a later page fails.
     */
    int pageindex;
    /**
     * The same list instance is handed to the adapter, so it is only mutated in place and then
     * followed by notifyDataSetChanged.
     */
    List<QianLi.QianLiItem> qlItems;

    @Override
    public void initView() {
        setContentView(R.layout.activity_qianli_bang);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        ivNaviLeft = (ImageView) findViewById(R.id.iv_left);
        ivNaviright = (ImageView) findViewById(R.id.iv_right);
        tvTitle = (TextView) findViewById(R.id.tv_center);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        tvMW = (TextView) findViewById(R.id.tv_man_women);
        tvM = (TextView) findViewById(R.id.tv_man);
        tvW = (TextView) findViewById(R.id.tv_women);
        radioGroup = (RadioGroup) findViewById(R.id.rg_filt);
        rb0 = (RadioButton) findViewById(R.id.rb_0);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb1_ = (RadioButton) findViewById(R.id.rb_1_);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        listView = (XListView) findViewById(R.id.lv_list_qianli);
        // Tapping the footer opens the login screen; checkLogin decides whether its text is
        // visible.
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_login, null);
        tvfooter = footer.findViewById(R.id.tv_footer);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QianLiBangActivity.this.startActivity(new Intent(QianLiBangActivity.this, LoginOneActivity.class));
            }
        });
        listView.addFooterView(footer);
        qlItems = new ArrayList<>();
        adapter = new BangQianLiAdapter(this,qlItems,R.layout.item_bangdan_qianli);
        listView.setAdapter(adapter);
        //刷新
        listView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                //设置当前数据加载的页码
                pageindex = 1;
                //请求数据
                getData();
            }
        });
        //加载更多
        listView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; onFailure lowers it again, so a retry asks for the
                // same page.
                pageindex += 1;
                getData();
            }
        });
        // Initial filters, the same values the "男女" choice in onClick sets.
        gender = "other";
        age = "0";
        listView.autoRefresh();
        checkLogin();
        // A page-view statistics request with pageid B006 and an empty personid; a null userid is
        // sent as an empty string, and the result is only toasted or logged.
        String userid = AlvoLioApplication.getInstance().userid == null?"":AlvoLioApplication.getInstance().userid;
        String strTJUrl = UrlContansts.TongJi + "?userid=" + userid + "&pageid=B006&personid=";
        httpUtils.send(HttpRequest.HttpMethod.GET, strTJUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(getApplicationContext(), "统计失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("success","统计++");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking on resume updates the footer and load-more state after the user returns from
        // the login screen.
        checkLogin();
    }

    /**
     * Without a userid, load-more is disabled and the login footer shown; with one, the reverse.
     */
    private void checkLogin() {
        if (AlvoLioApplication.getInstance().userid==null){
            listView.disablePullLoad();
            tvfooter.setVisibility(View.VISIBLE);
        }else{
            tvfooter.setVisibility(View.GONE);
            listView.enablePullLoad();
        }
    }

    @Override
    public void initData() {

        tvTitle.setText(R.string.qianlibang);
    }

    @Override
    public void initListener() {
        ivNaviLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivNaviright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInfor();
            }
        });
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the gender menu; any state other than INVISIBLE, including GONE, is
                // switched to INVISIBLE.
                if (llSex.getVisibility()==View.INVISIBLE)
                    llSex.setVisibility(View.VISIBLE);
                else
                    llSex.setVisibility(View.INVISIBLE);
            }
        });
        tvMW.setOnClickListener(this);
        tvM.setOnClickListener(this);
        tvW.setOnClickListener(this);
        rb0.setOnCheckedChangeListener(this);
        rb1.setOnCheckedChangeListener(this);
        rb1_.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Used only for the three gender labels registered in initListener, so the cast to
        // TextView holds; the tapped label is recolored after resetSex greys all three.
        resetSex();
        ((TextView)v).setTextColor(getResources().getColor(R.color.blue_renqi));
        switch (v.getId()){
            case R.id.tv_man_women:
                // Every gender choice resets age to "0" and clears the age radio buttons, so the
                // new gender starts without an age filter.
                age = "0";
                tvSex.setText("男女");
                resetYearFiltforSex(false);
                gender = "other";
                break;
            case R.id.tv_man:
                age = "0";
                tvSex.setText("男");
                resetYearFiltforSex(false);
                gender = "male";
                break;
            case R.id.tv_women:
                age = "0";
                tvSex.setText("女");
                // For "女" the age row shows rb_1_ instead of rb_0 and rb_1.
                resetYearFiltforSex(true);
                gender = "female";
                break;
        }
        listView.autoRefresh();
    }

    private void resetSex() {
        llSex.setVisibility(View.INVISIBLE);
        tvMW.setTextColor(getResources().getColor(R.color.renqi_nannv));
        tvM.setTextColor(getResources().getColor(R.color.renqi_nannv));
        tvW.setTextColor(getResources().getColor(R.color.renqi_nannv));
    }

    private void resetYearFiltforSex(boolean isWomen) {
        // Clearing unchecks the current button, which fires onCheckedChanged with isChecked false;
        // that event is ignored, so no extra refresh starts.
        radioGroup.clearCheck();
        if (isWomen){
            rb0.setVisibility(View.GONE);
            rb1.setVisibility(View.GONE);
            rb1_.setVisibility(View.VISIBLE);
        }else{
            rb0.setVisibility(View.VISIBLE);
            rb1.setVisibility(View.VISIBLE);
            rb1_.setVisibility(View.GONE);
        }
    }

    /**
     * On API 19 and up the status bar is made translucent; below that, the status-bar placeholder
     * is hidden and the title bar is given a fixed 88 px height, which requires its parent to be a
     * LinearLayout.
     */
    @Override
    public void initTitleBar(View statusBar, View titleBar) {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            statusBar.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = 88;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleBar.setLayoutParams(params);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts, mapping rb_0→"1", rb_1→"3", rb_1_→"2", rb_2→"4" and
        // rb_3→"5", then refreshing from page 1.
        if (isChecked){
            switch (((RadioButton)buttonView).getId()){
                case R.id.rb_0:
                    age = "1";
                    break;
                case R.id.rb_1:
                    age = "3";
                    break;
                case R.id.rb_1_:
                    age = "2";
                    break;
                case R.id.rb_2:
                    age = "4";
                    break;
                case R.id.rb_3:
                    age = "5";
                    break;
            }
            listView.autoRefresh();
        }
    }

    public void getData() {
    	String userid = AlvoLioApplication.getInstance().userid == null ?"":AlvoLioApplication.getInstance().userid;
    	// Page size is fixed at 10; e.g. pageindex 2, gender "male" and age "3" give
    	// QIANQIANLIST?userid=…&pageindex=2&pagesize=10&gender=male&age=3.
    	String urlPath = UrlContansts.QIANQIANLIST+
                "?userid="+userid+
    			"&pageindex="+String.valueOf(pageindex)+
    			"&pagesize=10&gender="+
    			gender+
    			"&age="+age;
        // Stored so the flag-"11" share URL in FenXiangActivity uses the same gender as this list.
        AlvoLioApplication.getInstance().gender = gender;
        Log.d("URL：", urlPath);
    	httpUtils.send(HttpRequest.HttpMethod.GET, urlPath, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> resI) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // Logged-out users have load-more disabled again after every response, matching
                // checkLogin.
                if (userid.equalsIgnoreCase("")){
                    listView.disablePullLoad();
                }
				QianLi qianLi = GsonUtils.jsonToBean(resI.result, QianLi.class);
				// Any code other than 200 is taken to mean the end of the list, and the pages
				// already loaded stay, unless page 1 was requested.
				if (qianLi.Code==200){
					finalLoadDate(qianLi);
				}else{
					// On page 1 the old rows are cleared so items from the previous filter do not
					// remain; on later pages pageindex is left at the requested page.
					if (pageindex==1){
						qlItems.clear();
						adapter.notifyDataSetChanged();
					}
					ToastUtils.show(mContext, "没有更多数据");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("潜力榜：error", arg1);
				listView.stopRefresh();
				listView.stopLoadMore();
				// Page 1 is never lowered, so pageindex stays at 1 or more.
				if (pageindex>1){
					pageindex -= 1;
				}
			}
		});
	}

    /**
     * Page 1 replaces the list and later pages append; e.g. 10 rows plus a second page of 10 gives
     * 20, while a fresh refresh returns to the first page's rows.
     */
    private void finalLoadDate(QianLi qianLi) {
        if (pageindex==1){
            qlItems.clear();
            qlItems.addAll(qianLi.Data);
        }else{
            qlItems.addAll(qianLi.Data);
        }
        adapter.notifyDataSetChanged();
    }

    private void getInfor() {
    	// A userid is required before sharing; without one the user is sent to log in.
    	if (AlvoLioApplication.getInstance().userid==null){
    		Intent intent = new Intent(this,LoginOneActivity.class);
    		startActivity(intent);
		}else{
			Intent intent = new Intent(this, FenXiangActivity.class);
			//QieHuanFlag为  11 表示潜力榜的分享
			intent.putExtra("QieHuanFlag", "11");
			startActivity(intent);
		}
	}
}
