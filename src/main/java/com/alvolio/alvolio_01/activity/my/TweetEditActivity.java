/*
 * Edits an existing agency tweet passed in the starting intent: it pre-fills the title, link and
 * picture from that item, lets the user pick a new picture and preview the link, then posts all
 * fields back to the server. The picture URL that gets submitted lives in mUploadImageUrl. It is
 * seeded from the item's picture and replaced through onUploadImage, and doSubmit refuses to send
 * while it is empty. After a successful post it sends the alvolio.tweet.post signal and closes;
 * TweetListActivity reloads on that action.
 */
package com.alvolio.alvolio_01.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.AgentTweet;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.io.File;

import pl.tajchert.nammu.Nammu;

public class TweetEditActivity extends BaseActivity {

    private Uri mImageUri;
    private File mCropCacheFile;
    private String mUploadImageUrl;
    private boolean mSubmiting = false;
    private String mAgencyId;
    private ImageView mImageView;
    private EditText mTitleEditView;
    private EditText mUrlEditView;
    private AgentTweet.AgentTweetItem agentTweetItem;

    /**
     * Passes the item as an extra under the same key that initView reads back with
     * getParcelableExtra.
     */
    public static void start(Activity activity, AgentTweet.AgentTweetItem item) {
        Intent intent = new Intent(activity, TweetEditActivity.class);
        intent.putExtra("agentTweetItem", item);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        mAgencyId = SharedPreferencesUtil.getStringData(this, "agencyId", null);
        agentTweetItem = (AgentTweet.AgentTweetItem) getIntent().getParcelableExtra("agentTweetItem");
        // Without an item there is nothing to edit, so the activity closes before any layout is
        // set and the view fields stay null.
        if(agentTweetItem == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_tweet_edit);

        findViewById(R.id.submit_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });

        findViewById(R.id.image_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage();
            }
        });

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.oepn_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });

        mImageView = (ImageView) findViewById(R.id.image_view);
        mTitleEditView = (EditText) findViewById(R.id.title_edit);
        mUrlEditView = (EditText) findViewById(R.id.url_edit);

        mTitleEditView.setText(agentTweetItem._Title);
        mUrlEditView.setText(agentTweetItem._Url);

        // Seeding mUploadImageUrl with the existing picture lets the user resubmit without
        // choosing a new one; if the item has no picture, doSubmit blocks until an upload sets it.
        if(agentTweetItem._PicUrl != null) {
            mUploadImageUrl = agentTweetItem._PicUrl;
            Glide.with(this).load(agentTweetItem._PicUrl).into(mImageView);
        }
    }

    private void openUrl() {
        String url = mUrlEditView.getText().toString();
        if(TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            ToastUtils.show(TweetEditActivity.this, "无效链接");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onImageChoosed(File file) {
        super.onImageChoosed(file);

        // This is only a local preview; the URL that is actually posted comes from onUploadImage.
        if(file != null && file.exists()) {
            Glide.with(this).load(file).into(mImageView);
        }
    }

    @Override
    protected void onUploadImage(String url) {
        super.onUploadImage(url);

        // Replaces whatever picture URL was seeded from the item, so the most recent upload is the
        // one submitted.
        mUploadImageUrl = url;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the permission result to Nammu so its pending permission callbacks can
        // complete.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void doSubmit() {
        // The picture URL is the only field checked here; title and link may be posted empty.
        if(TextUtils.isEmpty(mUploadImageUrl)) {
            ToastUtils.show(this, "请选选择照片");
            return;
        }
        showDialog();
        // A 4000 ms timeout, and both cache expiries set to 0 so no cached response is reused for
        // this request.
        HttpUtils httpUtils = new HttpUtils(4000);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.configDefaultHttpCacheExpiry(0L);

        RequestParams param = new RequestParams();
        // InfoID identifies which tweet the server updates; Agencyid comes from preferences and
        // may be null if it was never stored.
        param.addBodyParameter("Agencyid", mAgencyId);
        param.addBodyParameter("InfoID", agentTweetItem._InfoID);
        param.addBodyParameter("PicUrl", mUploadImageUrl);
        param.addBodyParameter("Title", mTitleEditView.getText().toString());
        param.addBodyParameter("Url", mUrlEditView.getText().toString());

        httpUtils.send(HttpRequest.HttpMethod.POST, UrlContansts.POST_TWEET, param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hiddenDialog();
                Result result = GsonUtils.jsonToBean(responseInfo.result, Result.class);
                if(result == null) {
                    return;
                }
                // Treated as a failure only when Code is not 200 and Success is not True in any
                // letter case; either signal alone counts as success, e.g. Code 500 with Success
                // true still shows the message and closes the screen.
                if(result.Code != 200 && !"True".equalsIgnoreCase(result.Success)) {
                    hiddenDialog();
                    ToastUtils.show(TweetEditActivity.this, result.Msg);
                    return;
                }

                ToastUtils.show(TweetEditActivity.this, result.Msg);
                // Uses the action string that TweetListActivity's receiver filters on, so an open
                // list reloads from page 1.
                sendBroadcast("alvolio.tweet.post");
                finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only hides the dialog; the screen stays open with the user's
                // edits for another try.
                hiddenDialog();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initListener() {

    }
}
