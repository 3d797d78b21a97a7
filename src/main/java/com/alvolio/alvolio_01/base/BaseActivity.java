/*
 * Base for the app's activities. onCreate removes the title bar and registers the activity with
 * the application. It builds an xUtils HttpUtils with caching off, calls the subclass hooks
 * initView, initListener and initData in that order, and then checks connectivity. Subclasses send
 * requests through the GET and POST helpers and screen the results with httpError and codeError.
 * Images go chooseImage, then Crop pick, then crop into a cache file, then onImageChoosed, then
 * uploadImage, and finally onUploadImage with the returned URL. Subclasses can override those last
 * two hooks.
 */
package com.alvolio.alvolio_01.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.soundcloud.android.crop.Crop;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.FileUtils;
import com.alvolio.alvolio_01.utils.MyToast;
import com.alvolio.alvolio_01.utils.PhotoUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.SFProgrssDialog3;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Activity 父
 */

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Custom progress dialog made by showDialog. hiddenDialog and codeError's failure branches
     * dereference it, so showDialog must have run first or they throw NullPointerException.
     */
    protected SFProgrssDialog3 sfProgrssDialog3;

    /**
     * Dialog used only by showProgressBar, pdProgress and pdHidden; the last two need
     * showProgressBar to have run.
     */
    protected ProgressDialog pd;
    protected Context mContext;
    protected HttpUtils httpUtils;
    /**
     * Target file of the crop in progress; a new pick deletes the old file before this is
     * replaced.
     */
    private File mCropCacheFile;
    /**
     * Cleared whenever picking starts and set to the "_User_Pic" value after a successful upload.
     */
    private String mUploadImageUrl;
    /**
     * Set in checkNetworkState, which onCreate calls.
     */
    protected ConnectivityManager manager;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title-less mode must be requested before content is set, which is why it comes ahead of
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        AlvoLioApplication.getInstance().addActivity(this);
        // Timeout argument 4000; the one client is shared by all four request helpers.
        httpUtils = new HttpUtils(4000);
        // Both the current and the default cache expiry are 0, so a repeated GET is sent again and
        // not answered from the xUtils cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        // Views are created before listeners are attached, and data loads last so that it can fill
        // views that already exist.
        initView();
        initListener();
        initData();
        checkNetworkState();
    }

    /**
     * 初始化状态栏
     *
     * @param mTopView
     * @param title
     */
    public void initTitleBar(View mTopView, View title) {
        // From API 19 on, the status bar becomes translucent. Below that, the top spacer view is
        // hidden and the title bar is set to 88 pixels high at full width. This requires the
        // title's layout params to be LinearLayout params, or the cast throws.
        if (Build.VERSION.SDK_INT >= 19) {// 4.4 及以上
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            // 隐藏掉 玻璃状态栏
            mTopView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title
                    .getLayoutParams();
            layoutParams.height = 88;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

            title.setLayoutParams(layoutParams);
        }
    }


    /**
     * All four helpers send through the shared client with the result going to the callback; the
     * First and Second variants behave the same.
     */
    public void getDataFirstForGet(String url, RequestCallBack<String> callBack) {
        httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    public void getDataSecondForGet(String url, RequestCallBack<String> callBack) {
        httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    public void getDataFirstForPost(String url, RequestParams params, RequestCallBack<String> callBack) {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    public void getDataSecondForPost(String url, RequestParams params, RequestCallBack<String> callBack) {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }



    /**
     * True means the status was 200. Any other status shows msg as a toast and returns false.
     */
    public boolean httpError(int statusCode, String msg) {

        if (statusCode == 200) {
            return true;
        } else {
            ToastUtils.show(mContext, msg);
            return false;
        }

    }

    /**
     * Reads the integer "Code" from the JSON result. 200, 202, 207, 212 and 214 return true. 101
     * and 109 show a message, start MainActivity, call exitt, hide the dialog and return false.
     * Any other code shows the "Msg" text, hides the dialog and returns false. Unparseable text or
     * a missing "Code" is caught and returns true. Example: {"Code":300,"Msg":"x"} shows "x" and
     * returns false.
     */
    public boolean codeError(String result) {


        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("Code") == 202) {
                return true;
            } else if (jsonObject.getInt("Code") == 212) {
                return true;

            } else if (jsonObject.getInt("Code") == 214) {
                return true;

            } else if (jsonObject.getInt("Code") == 101) {
                MyToast.showMyToast(mContext, "登录失效了");
                this.startActivity(new Intent(mContext, MainActivity.class));
                AlvoLioApplication.getInstance().exitt();
                hiddenDialog();
                return false;
            } else if (jsonObject.getInt("Code") == 109) {
                MyToast.showMyToast(mContext, "账号不存在");
                this.startActivity(new Intent(mContext, MainActivity.class));
                AlvoLioApplication.getInstance().exitt();
                hiddenDialog();
                return false;
            } else if (jsonObject.getInt("Code") == 207) {
                return true;

            } else if (jsonObject.getInt("Code") == 200) {
                return true;

            } else {
                MyToast.showMyToast(mContext, jsonObject.getString("Msg"));
                hiddenDialog();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return true;
    }


    //验证网络
    private boolean checkNetworkState() {
        // Returns true only when there is an active network and it reports itself available;
        // otherwise a toast is shown.
        boolean flag = false;
        //得到网络连接信息
        manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        if (!flag) {
            ToastUtils.show(getApplicationContext(), "没有任何网络");
        } else {
            isNetworkAvailable();
        }
        return flag;
    }

    private void isNetworkAvailable() {
        try {

            NetworkInfo.State mobile = manager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
            NetworkInfo.State wifi = manager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI).getState();
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            }
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private void setNetwork() {

        Toast.makeText(getApplicationContext(), "wifi is closed!",
                Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("设置网络");
        builder.setMessage("是否设置网络");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                // Above API 10, the Wi-Fi settings action is used. Older releases get the settings
                // component named directly, with a VIEW action.
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(
                            Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 初始化View
     */
    public  abstract void initView();

    /**
     * 初始化事件
     */
    public  abstract void  initListener();

    /**
     * 内容
     */
    public  abstract void initData();






    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with addActivity in onCreate, so the application only lists live activities.
        AlvoLioApplication.getInstance().removeActivity(this);
    }

    /**
     * 开启新的页面 之后 关闭本页面
     *
     * @param cls
     */
    public void startAndFinish(Class<?> cls) {
        // finish runs right after startActivity, so Back from the new page does not return here.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();

    }


    private boolean isTopActivity(String cmdName) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = manager.getRunningAppProcesses();
        if (appProcessInfoList.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : appProcessInfoList) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(cmdName)) {
                return true;
            }

        }
        return false;

    }

    public void showDialog() {
        // Each call makes a new dialog and overwrites the field, so hiddenDialog hides only the
        // most recent one.
        sfProgrssDialog3 = SFProgrssDialog3.createProgrssDialog(this);
        sfProgrssDialog3.showCustomProgrssDialog();
    }

    public void hiddenDialog() {
        sfProgrssDialog3.hideCustomProgressDialog();
    }
    /**
     * 初始化进度条
     */
    public void showProgressBar() {
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("图片上传中...");
        pd.getWindow().setGravity(Gravity.CENTER);
        pd.setMax(100);
        pd.show();
    }

    /**
     * 进度条更新
     */
    public void pdProgress(final int progress) {
        // The one-second sleep runs on the new thread after the progress is set, so the caller is
        // not delayed.
        new Thread(new Runnable() {
            public void run() {
                pd.setProgress(progress);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 隐藏
     */
    public void pdHidden() {
        // run is called directly rather than posted, so hide happens at once on the calling
        // thread.
        new Runnable() {
            public void run() {
                pd.hide();
            }
        }.run();
    }

    /**
     * Sends a broadcast with only the given action set.
     */
    public void sendBroadcast(String act) {
        Intent intent = new Intent(act);
        sendBroadcast(intent);
    }

    /**
     * The check and the request are both for storage permission; image picking starts only once
     * that request is granted.
     */
    protected void chooseImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    // The old upload URL is cleared before picking, so the field never holds a
                    // previous image's URL while a new one is chosen.
                    mUploadImageUrl = null;
                    Crop.pickImage(BaseActivity.this);
                }

                @Override
                public void permissionRefused() {
                    Toast.makeText(BaseActivity.this, "没有权限，请在系统设置里开启App的存储权限", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            mUploadImageUrl = null;
            Crop.pickImage(BaseActivity.this);
        }
    }

    public void uploadImage(File file) {



        try {
            // This local dialog hides the field pd, so pdProgress and pdHidden do not affect it;
            // it is dismissed only in the response callbacks.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setTitle("请稍等");
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMessage("图片上传中......");
            pd.getWindow().setGravity(Gravity.CENTER);
            pd.setMax(100);
            pd.show();

            // The image is compressed first, and the compressed file at the returned path is what
            // gets sent.
            String fileName = PhotoUtil.compressImage(file.getPath());
            file = new File(fileName);
            AsyncHttpClient client = new AsyncHttpClient();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            // The file goes in the "upload" field, with "pathName" set to "Dynamic".
            params.put("upload", file);
            params.put("pathName", "Dynamic");
            client.post(UrlContansts.AGENCY_UPLOAD, params, new AsyncHttpResponseHandler() {

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // The percentage is written bytes over total times 100. Example: 50,000 of
                    // 200,000 bytes gives 25.
                    pd.setProgress((int) ((float) bytesWritten / (float) totalSize * 100));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    pd.dismiss();

                    // Only 200 and 201 are parsed. Any other success status just closes the
                    // dialog.
                    if (statusCode == 200 || statusCode == 201) {

                        try {
                            JSONObject json = new JSONObject(new String(responseBody));

                            JSONArray array = json.getJSONArray("Data");
                            // Only the first element's "_User_Pic" is used. An empty "Data" array
                            // means onUploadImage is not called, and a missing key gives an empty
                            // string.
                            if (array != null && array.length() > 0) {
                                JSONObject jsonObj = array.getJSONObject(0);
                                mUploadImageUrl = jsonObj.optString("_User_Pic");
                                onUploadImage(mUploadImageUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    pd.dismiss();

                    error.printStackTrace();
                    ToastUtils.show(getApplicationContext(), "图片上传失败");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished crop is turned into a file path and passed to onImageChoosed. A finished pick
        // starts a crop of the chosen image.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(data);
            if (uri != null) {
                String filePath = FileUtils.getPath(getApplicationContext(), uri);
                onImageChoosed(new File(filePath));
            }
        } else if (requestCode == Crop.REQUEST_PICK && data != null && data
                .getData() != null) {


            Uri sourceUri = data.getData();
            if (sourceUri != null) {

                // The previous crop file is deleted so that only one cached crop file remains.
                if (mCropCacheFile != null && mCropCacheFile.exists()) {
                    mCropCacheFile.delete();
                    mCropCacheFile = null;
                }

                // The file is named after the current time in milliseconds, with a .png ending, in
                // the app cache directory.
                mCropCacheFile = new File(getCacheDir(), System.currentTimeMillis() + ".png");
                Crop.of(sourceUri, Uri.fromFile(mCropCacheFile)).start(this);
            }
        }
    }

    /**
     * By default the chosen image is uploaded; an override can replace that step.
     */
    protected void onImageChoosed(File file) {
        uploadImage(file);
    }

    /**
     * Empty hook that receives the uploaded image's URL from uploadImage; subclasses override it
     * to use the URL.
     */
    protected void onUploadImage(String fileUrl) {

    }


}
