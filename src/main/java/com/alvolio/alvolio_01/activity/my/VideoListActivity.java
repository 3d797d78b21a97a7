/*
 * Shows the agency's videos in a VideoFragment and lets the user add one. The flow runs: name
 * dialog, then a storage-permission check, then a camera-or-gallery chooser. onActivityResult
 * turns the result into a file path, and uploadVideo posts the file. sendVideo registers the
 * returned URL under the entered name, and on success the fragment reloads its list. The steps run
 * asynchronously, so mUploadName, mUploadFileUrl, mAgencyId and mVideoFragment carry state between
 * them.
 */
package com.alvolio.alvolio_01.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.UserInfoManager;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.agent.VideoFragment;
import com.alvolio.alvolio_01.base.BaseFragmentActivity;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class VideoListActivity extends BaseFragmentActivity {

    /**
     * Read from shared preferences in initView and sent with each sendVideo request; null if
     * nothing is stored.
     */
    private String mAgencyId;
    /**
     * Cleared before each chooser opens and then set from the upload response, so it holds the URL
     * of the most recent upload only.
     */
    private String mUploadFileUrl;
    /**
     * Reloaded after a successful sendVideo; it is assigned in initView either to a new fragment
     * or to one already in the container.
     */
    private VideoFragment mVideoFragment;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {

        mAgencyId = SharedPreferencesUtil.getStringData(this,"agencyId",null);


        // This reuses the album-list layout, so the title text is replaced below.
        setContentView(R.layout.activity_my_album_list);

        ((TextView)findViewById(R.id.title_text)).setText("我的视频");

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.icon_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddVideoDialog();
            }
        });

        // After recreation the fragment manager may already hold the fragment, so it is reused
        // instead of adding a second copy on top.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.frame_layout);
        if(fragment == null && mVideoFragment==null){
            // The fragment is built from the agency company item held by UserInfoManager at this
            // moment.
            mVideoFragment = VideoFragment.newInstance(UserInfoManager.get().getAgencyCompanyItem());
            fm.beginTransaction()
                    .add(R.id.frame_layout,mVideoFragment)
                    .commit();
        } else if (fragment instanceof VideoFragment) {
            mVideoFragment = (VideoFragment) fragment;
        }
    }

    /**
     * Asks for the video name. An empty name shows a toast and stops, and the dialog still closes
     * because AlertDialog buttons dismiss it by default.
     */
    private void showAddVideoDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_name,null);
        final EditText nameEditView = (EditText) view.findViewById(R.id.name_edit);

        nameEditView.setHint("请输入视频名称");

        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle("创建发布视频");
        dialog.setView(view);
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog,int which)
                    {
                        String name = nameEditView.getText().toString();
                        if(TextUtils.isEmpty(name)){
                            ToastUtils.show(VideoListActivity.this,"视频名称不能为空");
                            return;
                        }

                        addVideo(name);
                    }
                });
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog,int which)
                    {
                    }
                });
        dialog.create();
        dialog.show();
    }

    /**
     * Holds the entered name through permission, picking and upload until sendVideo uses it as the
     * title.
     */
    private String mUploadName;

    private void addVideo(String mUploadName) {

        // The parameter hides the field of the same name, so "this." is needed to store it.
        this.mUploadName = mUploadName;

        // The check is for storage permission; the request asks for storage and CAMERA. Both callbacks reset
        // the previous upload URL before choosing.
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            Nammu.askForPermission(this, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    mUploadFileUrl = null;
                    showVideoChooserDialog();
                }

                @Override
                public void permissionRefused() {
                    // The message is the same whichever permission was refused.
                    Toast.makeText(VideoListActivity.this,
                            "没有权限，请在系统设置里开启App的相机权限",
                            Toast.LENGTH_LONG).show();
                }
            });

        } else {
            mUploadFileUrl = null;
            showVideoChooserDialog();
        }
    }

    private void showVideoChooserDialog() {

        // Choices are matched below by their label text, so a changed label must be changed in the
        // comparisons too, or that choice does nothing.
        final CharSequence[] options = { "打开相机", "打开相册", "取消" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择视频文件");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("打开相机")) {
                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // The camera is told to write temp.mp4 in the external storage root. Request
                    // code 1 tells onActivityResult to look for that file.
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.mp4")));
                    startActivityForResult(takeVideoIntent,1);

                }else if (options[item].equals("打开相册")) {
                    // Request code 2 tells onActivityResult to resolve the picked content URI
                    // through the media store.
                    Intent videoPickerIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    videoPickerIntent.setType("video/*");
                    startActivityForResult(videoPickerIntent,2);

                } else if (options[item].equals("取消")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }



    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled or failed captures and picks end here with nothing uploaded.
        if (resultCode!=Activity.RESULT_OK)
            return;

        if (requestCode == 1) {

            // This finds the recording by scanning the storage root for the name temp.mp4. If the
            // listing returns null, count is 0 and nothing is uploaded.
            File fileDir =  new File(Environment.getExternalStorageDirectory().toString());
            File[] fileArray = fileDir.listFiles();

            // If temp.mp4 is not found, nothing is uploaded.
            File targetFile = null;
            int count = fileArray == null ? 0 : fileArray.length;
            for (int i = 0; i < count; i++) {
                File file = fileArray[i];
                if("temp.mp4".equals(file.getName())){
                    targetFile = file;
                    break;
                }
            }

            if (targetFile == null) {
                return;
            }
            String selectedVideoPath = targetFile.getAbsolutePath();
            Log.d("SelectedVideoPathCamera",selectedVideoPath);

            uploadVideo(selectedVideoPath);

        } else if (requestCode == 2) {

            // The picked URI is queried for its file-path column.
            Uri selectedVideoUri = data.getData();

            String[] filePathColumn = { MediaStore.Video.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedVideoUri, filePathColumn, null, null, null);

            boolean hasRow = cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // If there is no row or no such column the path is null, so nothing is uploaded. The
            // cursor is closed before returning either way.
            String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            String selectedVideoPath = picturePath;
            if (selectedVideoPath == null) {
                return;
            }
            Log.d("SelectedVideoPath",selectedVideoPath);

            uploadVideo(selectedVideoPath);

        }
    }

    /**
     * Uploads the file as multipart field "upload" under pathName "Dynamic", with a 10000 ms
     * timeout and no caching. A path to a missing file returns without any message.
     */
    private void uploadVideo(String path) {
        try {
            File file = new File(path);
            if(!file.exists()) {
                return;
            }
            ToastUtils.show(VideoListActivity.this,"上传中..");
            HttpUtils http = new HttpUtils(10000);
            http.configCurrentHttpCacheExpiry(0);
            http.configDefaultHttpCacheExpiry(0);
            RequestParams params = new RequestParams();
            params.addBodyParameter("upload", file);
            params.addBodyParameter("pathName", "Dynamic");
            http.send(HttpRequest.HttpMethod.POST,
                    UrlContansts.AGENCY_UPLOAD,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {

                                // The uploaded file's URL is taken from the "_User_Pic" field of
                                // the first element of the "Data" array; any further elements are
                                // ignored.
                                String responseText = new String(responseInfo.result);

                                JSONObject JsonResultObj = new JSONObject(responseText);
                                // getJSONArray throws when "Data" is missing or not an array. The
                                // catch then falls through to the failure toast.
                                JSONArray DataArray = JsonResultObj.getJSONArray("Data");

                                if(DataArray!=null && DataArray.length()>0){

                                    JSONObject userPicObj = DataArray.getJSONObject(0);
                                    mUploadFileUrl = userPicObj.optString("_User_Pic");
                                    // Returning here skips the failure toast; an empty "Data"
                                    // array skips this branch and shows it.
                                    sendVideo(mUploadFileUrl,mUploadName);
                                    return;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ToastUtils.show(VideoListActivity.this,"上传失败");
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtils.show(VideoListActivity.this,"发布失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the uploaded file URL with its title, the agency id and the current user code. On
     * success the fragment reloads from its first page; otherwise the server message or a failure
     * toast is shown, and an unparseable body is ignored.
     */
    private void sendVideo(String url, String title) {

        HttpUtils http = new HttpUtils(4000);
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);

        RequestParams params = new RequestParams();
        params.addBodyParameter("Agencyid", mAgencyId);
        params.addBodyParameter("Url", url);
        params.addBodyParameter("Title", title);
        params.addBodyParameter("UserCode", AlvoLioApplication.getInstance().userid);

        http.send(HttpRequest.HttpMethod.POST,
                UrlContansts.ADD_VIDEO,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Result result = GsonUtils.jsonToBean(responseInfo.result,Result.class);
                        if (result == null) {
                            return;
                        }
                        // Same success rule as elsewhere: Code 200 or a Success text equal to
                        // "true" in any letter case.
                        if(result.Code == 200 || "True".equalsIgnoreCase(result.Success)){
                            mVideoFragment.loadFirstData();
                        }else{
                            ToastUtils.show(VideoListActivity.this,result.Msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(VideoListActivity.this,"发布失败");
                    }
                });
    }

    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, VideoListActivity.class));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }


}
