/*
 * Shows the photos of one agent album in a fragment and, when the signed-in agency owns the album,
 * lets the user pick a gallery image and add it to the album. start() puts the album item in the
 * intent, and initView reads it back, decides the manage right by comparing agency ids, sets the
 * title and attaches or reuses an AlbumPhotoFragment. chooseImage secures storage permission and
 * opens the system picker. onActivityResult turns the chosen URI into a File for the base class's
 * onImageChoosed. onUploadImage, the base hook overridden here, posts the received URL to the
 * add-photo endpoint and reloads the fragment on success.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseFragmentActivity;
import com.alvolio.alvolio_01.bean.AgentAlbum;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.FileUtils;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.io.File;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class AlbumPhotoListActivity extends BaseFragmentActivity {

    /**
     * Read from the intent in initView, which finishes the activity when it is null, so later code
     * relies on it being set.
     */
    private AgentAlbum.AgentAlbumItem mAgentAlbumItem;
    private AlbumPhotoFragment mAlbumPhotoFragment;
    private String mAgencyId;
    /**
     * True only when the album's _Agencyid equals the stored "agencyId"; it controls whether the
     * upload icon is shown.
     */
    private boolean hasManagePermissions = false;
    private String mUploadImageUrl;
    private final static int PHOTO_REQUEST_GALLERY = 2;

    /**
     * The item goes under the key "agentAlbumItem", which initView reads back with
     * getParcelableExtra.
     */
    public static void start(Activity activity, AgentAlbum.AgentAlbumItem item) {
        Intent intent = new Intent(activity, AlbumPhotoListActivity.class);
        intent.putExtra("agentAlbumItem", item);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {

        // Null when no agency id is stored; the comparison below then yields false, because
        // equals(null) is false.
        mAgencyId = SharedPreferencesUtil.getStringData(this, "agencyId", null);
        mAgentAlbumItem = getIntent().getParcelableExtra("agentAlbumItem");

        // Returning here stops before setContentView, so no view code runs without an album.
        if (mAgentAlbumItem == null) {
            finish();
            return;
        }

        // Example: stored "agencyId" A1 and album _Agencyid A1 give true; any other stored id, or
        // none, gives false.
        hasManagePermissions = mAgentAlbumItem != null && mAgentAlbumItem._Agencyid.equals(mAgencyId);

        setContentView(R.layout.activity_my_album_list);

        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText(mAgentAlbumItem._AlbumName);
        findViewById(R.id.iv_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        View rightIcon = findViewById(R.id.icon_post);
        // Only the owning agency gets a visible, clickable post icon; for everyone else it is
        // GONE.
        if (hasManagePermissions) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseImage();
                    }
                }
            );
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.frame_layout);

        // After a configuration change the fragment manager restores the fragment itself, so a
        // second one is only added when none is attached; otherwise the restored fragment is
        // kept in mAlbumPhotoFragment.
        if (fragment == null && mAlbumPhotoFragment == null) {
            // The fragment is built from the album's agency id and album id.
            mAlbumPhotoFragment = AlbumPhotoFragment.newInstance(mAgentAlbumItem._Agencyid, mAgentAlbumItem._AlbumID);
            fm.beginTransaction().add(R.id.frame_layout, mAlbumPhotoFragment).commit();
        } else if (fragment instanceof AlbumPhotoFragment) {
            mAlbumPhotoFragment = (AlbumPhotoFragment) fragment;
        }
    }

    @Override
    protected void chooseImage() {
        // The check and the request are both for storage permission; the
        // picker only opens after the callback grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The picker opens only from permissionGranted; the else branch repeats the same
            // picker setup when permission is already held.
            Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    mUploadImageUrl = null;
                    // 使用系统自带的相册功能
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }

                @Override
                public void permissionRefused() {
                    // On refusal the picker stays closed, and the toast asks the user to enable
                    // storage permission in system settings.
                    Toast.makeText(AlbumPhotoListActivity.this, "没有权限，请在系统设置里开启App的存储权限", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            mUploadImageUrl = null;
            // 使用系统自带的相册功能
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick can arrive with null data, so nothing is read from it.
        if (data == null) {
            return;
        }
        // The result is accepted when resultCode is RESULT_OK or equals the value 2; requestCode
        // is not compared.
        if (resultCode == PHOTO_REQUEST_GALLERY || resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                // FileUtils converts the content URI to a path string, which is wrapped in a File
                // and passed to onImageChoosed.
                String path = FileUtils.getPath(getApplicationContext(), uri);
                File file = new File(path);
                onImageChoosed(file);
            }
        }
    }

    @Override
    protected void onUploadImage(String url) {
        // The base handling runs first, then the URL is registered with this album on the server.
        super.onUploadImage(url);
        addPhoto(url);
    }

    private void addPhoto(String url) {
        // The argument 4000 is the connection timeout in milliseconds; both cache expiries are 0,
        // so responses are not served from the cache.
        HttpUtils utils = new HttpUtils(4000);
        utils.configCurrentHttpCacheExpiry(0);
        utils.configDefaultHttpCacheExpiry(0);
        String path = UrlContansts.ADD_ALBUM_PHOTO;
        RequestParams params = new RequestParams();
        // The POST body carries the album id, the uploaded photo URL and the current user id.
        params.addBodyParameter("AlbumID", mAgentAlbumItem._AlbumID);
        params.addBodyParameter("PhotoUrl", url);
        params.addBodyParameter("UserCode", AlvoLioApplication.getInstance().userid);
        utils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Result result = GsonUtils.jsonToBean(responseInfo.result, Result.class);
                // Either test counts as success; for example, Code 500 with Success "true" still
                // counts, because equalsIgnoreCase ignores case.
                if (result != null && (result.Code == 200 || "True".equalsIgnoreCase(result.Success))) {
                    ToastUtils.show(AlbumPhotoListActivity.this, "添加成功");
                    // Reloads the list so the new photo shows; this needs mAlbumPhotoFragment,
                    // which is set when this activity creates or restores the fragment.
                    mAlbumPhotoFragment.loadFirstData();
                } else {
                    // Shows the server's Msg when the response parsed; otherwise it shows the
                    // generic failure text.
                    ToastUtils.show(AlbumPhotoListActivity.this, result != null ? result.Msg : "添加失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Network and HTTP failures show the same generic failure text.
                ToastUtils.show(AlbumPhotoListActivity.this, "添加失败");
            }
        });
    }

    /**
     * All setup happens in initView, so these required hooks stay empty.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

}
