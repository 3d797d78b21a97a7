/*
 * Lets the user compose a post with a picture, a title and a link, and send it to the server.
 * initView reads the stored agency id, sets the layout and wires the buttons. Picking a picture
 * goes through the inherited chooseImage. The base-class hooks onImageChoosed and onUploadImage
 * then show the preview and keep the uploaded image URL. doSubmit refuses to post until that URL
 * is set, then posts the agency id, image URL, title and link, broadcasts on success and closes
 * the screen.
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
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.io.File;

import pl.tajchert.nammu.Nammu;

public class TweetPostActivity extends BaseActivity {

    /**
     * Read once in initView and sent as Agencyid with each submission; it is null when nothing is
     * stored under "agencyId".
     */
    private String mAgencyId;
    private ImageView mImageView;
    private Uri mImageUri;
    private File mCropCacheFile;
    /**
     * Set only by onUploadImage; doSubmit checks it, so a post cannot be sent until an upload URL
     * has arrived.
     */
    private String mUploadImageUrl;
    private EditText mTitleEditView;
    private EditText mUrlEditView;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {

        mAgencyId = SharedPreferencesUtil.getStringData(this,"agencyId",null);

        // Must run before the findViewById calls below, which would otherwise find no views and
        // fail when listeners are attached.
        setContentView(R.layout.activity_tweet_post);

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

        // These fields are read only inside click handlers, so assigning them after the listeners
        // are wired is enough.
        mImageView = (ImageView) findViewById(R.id.image_view);
        mTitleEditView = (EditText) findViewById(R.id.title_edit);
        mUrlEditView = (EditText) findViewById(R.id.url_edit);
    }

    private void openUrl() {
        String url = mUrlEditView.getText().toString();
        if(!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            startActivity(intent);
        }else{
            ToastUtils.show(this,"无效链接");
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TweetPostActivity.class));
    }


    /**
     * Shows the chosen file as a preview when it exists on disk. The preview alone does not enable
     * submission, because that depends on mUploadImageUrl.
     */
    @Override
    protected void onImageChoosed(File cropFile) {
        super.onImageChoosed(cropFile);
        if(cropFile!=null && cropFile.exists()) {
            Glide.with(this).load(cropFile).into(mImageView);
        }
    }

    @Override
    protected void onUploadImage(String imageUrl) {
        super.onUploadImage(imageUrl);
        mUploadImageUrl = imageUrl;
    }

    /**
     * Passes permission results to Nammu so that callbacks registered through it are delivered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    private void doSubmit() {

        // The picture is the only required input; title and link may be empty strings.
        if(TextUtils.isEmpty(mUploadImageUrl)){
            ToastUtils.show(this, "请选选择照片");
            return;
        }

        // 4000 ms timeout, and cache expiry set to 0 so each post reaches the server instead of
        // being answered from the xUtils cache.
        HttpUtils http = new HttpUtils(4000);
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);

        RequestParams params = new RequestParams();
        params.addBodyParameter("Agencyid",mAgencyId);
        params.addBodyParameter("PicUrl",mUploadImageUrl);
        params.addBodyParameter("Title",mTitleEditView.getText().toString());
        params.addBodyParameter("Url",mUrlEditView.getText().toString());

        http.send(HttpRequest.HttpMethod.POST,
                UrlContansts.POST_TWEET,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A body that cannot be parsed gives null, and nothing is shown to the
                        // user.
                        Result result = GsonUtils.jsonToBean(responseInfo.result,Result.class);
                        if (result == null) {
                            return;
                        }
                        // Either a Code of 200 or a Success text equal to "true" in any letter
                        // case counts as success. The broadcast action lets other screens refresh
                        // before this one closes.
                        if(result.Code==200 || "True".equalsIgnoreCase(result.Success)){
                            ToastUtils.show(TweetPostActivity.this,result.Msg);
                            sendBroadcast("alvolio.tweet.post");
                            finish();
                        }else {
                            ToastUtils.show(TweetPostActivity.this,result.Msg);
                        }
                    }

                    // A network failure is silent; the screen stays open with its input kept.
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }


}
