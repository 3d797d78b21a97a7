/*
 * Base class for FragmentActivity screens. onCreate hides the title, registers the activity with
 * AlvoLioApplication and builds an xUtils client with cache expiry 0. It then runs the subclass's
 * initView, initListener and initData in that order, and shows a toast when no network is active.
 * Subclasses get GET and POST helpers, a progress dialog, and codeError to vet JSON replies, which
 * here accepts only Code 200. In the image flow, chooseImage gets storage permission and opens a
 * picker, onActivityResult sends the pick to a cropper, and the cropped file is uploaded by
 * multipart POST, with the returned URL handed to the onUploadImage hook.
 */
package com.alvolio.alvolio_01.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    protected ConnectivityManager manager;
    protected SFProgrssDialog3 sfProgrssDialog3;
    protected HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts window features only before content is added, so this must stay ahead of
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // This registration is undone by removeActivity in onDestroy.
        AlvoLioApplication.getInstance().addActivity(this);
        // One client per activity, shared by all four request helpers; 4000 goes to the xUtils
        // constructor, and both cache expiry values are set to 0.
        httpUtils = new HttpUtils(4000);
        httpUtils.configCurrentHttpCacheExpiry(0).configDefaultHttpCacheExpiry(0);
        initView();
        initListener();
        initData();
        // Runs after initData, so the no-network toast comes after anything initData starts.
        checkNetworkState();
    }

    /**
     * 初始化查找view
     */
    public abstract void initView();

    /**
     * 初始化标题栏
     */
    public void initTitleBar(View v, View ll) {
        // API 19 and up gets a translucent status bar. Below that, v is hidden and ll, whose
        // parent must be a LinearLayout, becomes 88 pixels high and MATCH_PARENT wide.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            v.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.height = 88;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            ll.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化监听
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * Both GET helpers send the same request, and callBack receives the body as a String.
     */
    public void getDataFirstForGet(String url, RequestCallBack<String> callBack) {
        httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    public void getDataSecondForGet(String url, RequestCallBack<String> callBack) {
        httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    /**
     * Both POST helpers send requestParams with the request to the given URL.
     */
    public void getDataFirstForPost(String string, RequestParams requestParams, RequestCallBack<String> callBack) {
        httpUtils.send(HttpRequest.HttpMethod.POST, string, requestParams, callBack);
    }

    public void getDataSecondForPost(String url, RequestParams requestParams, RequestCallBack<String> callBack) {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, callBack);
    }

    /**
     * Returns true when the reply may be used. Code 101 or 109 shows a toast, opens MainActivity
     * and calls exitt(). Any Code other than 200 shows Msg as a toast. For example,
     * {"Code":202,"Msg":"ok"} shows ok and returns false here. Text that is not JSON, or a reply
     * missing Code or Msg, is caught and returns true.
     */
    public boolean codeError(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getInt("Code") == 101) {
                MyToast.showMyToast(mContext, "登录失效了");
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                AlvoLioApplication.getInstance().exitt();
                return false;
            }
            if (jsonObject.getInt("Code") == 109) {
                MyToast.showMyToast(mContext, "账号不存在");
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                AlvoLioApplication.getInstance().exitt();
                return false;
            }
            if (jsonObject.getInt("Code") != 200) {
                MyToast.showMyToast(mContext, jsonObject.getString("Msg"));
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检测网络接连状态
     *
     * @return
     */
    private boolean checkNetworkState() {
        boolean flag = false;
        // 得到网络连接信息
        manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // 去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            // flag stays false when getActiveNetworkInfo returned null.
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        // With no usable network only a toast is shown; the activity keeps running and the flag
        // goes back to the caller.
        if (!flag) {
            ToastUtils.show(getApplicationContext(), "没有任何网络");
        } else {
            isNetworkAvailable();
        }
        return flag;
    }

    /**
     * getNetworkInfo returns null for a network type the device lacks, and the
     * NullPointerException from getState() is caught and logged.
     */
    private void isNetworkAvailable() {
        try {
            NetworkInfo.State gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
            }

            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog that offers to open network settings; the cancel button only closes it.
     */
    private void setNetwork() {
        Toast.makeText(getApplicationContext(), "wifi is closed!", Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("设置网络");
        builder.setMessage("是否设置网络");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                // 先判断当前系统版本
                if (android.os.Build.VERSION.SDK_INT > 10) { // 3.0以上
                    intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);

                } else {
                    intent = new Intent();
                    // API 10 and below open the settings app's WirelessSettings screen by explicit
                    // component, not by the Wi-Fi settings action.
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlvoLioApplication.getInstance().removeActivity(this);
    }

    /**
     * 启动这个Activity的同时，把当前的Activity销毁
     */
    public void startAndFinish(Class mClass) {
        // Calling finish() right after startActivity takes this screen off the back stack, so Back
        // from mClass does not return here.
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
        finish();
    }

    /**
     * 判断指定进程是否在前台
     */
    private boolean isTopActivity(String packageName) {
        // Returns true only when a process named packageName has foreground importance; an empty
        // process list gives false.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasksInfo = activityManager.getRunningAppProcesses();
        if (tasksInfo.size() == 0) {
            return false;
        } else {
            for (ActivityManager.RunningAppProcessInfo rapi : tasksInfo) {
                if (rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && rapi.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void showDialog() {
        // Each call builds a new dialog and overwrites the field, so hiddenDialog hides only the
        // one from the latest showDialog and needs at least one showDialog first.
        sfProgrssDialog3 = SFProgrssDialog3.createProgrssDialog(BaseFragmentActivity.this);
        sfProgrssDialog3.showCustomProgrssDialog();
    }

    public void hiddenDialog() {
        sfProgrssDialog3.hideCustomProgressDialog();
    }

    /**
     * Sends an Intent whose action is BroadId, with no extras.
     */
    public void sendBroadcast(String BroadId) {
        sendBroadcast(new Intent(BroadId));
    }

    /**
     * URL from the last upload, cleared whenever a new pick begins.
     */
    private String mUploadImageUrl;
    /**
     * Output file of the crop in the cache directory. Only the latest is kept, because the
     * previous one is deleted on the next pick.
     */
    private File mCropCacheFile;

    protected void chooseImage() {
        // The check and the request are both for storage permission. Once it is granted the
        // previous upload URL is cleared before the picker opens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Nammu.askForPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    mUploadImageUrl = null;
                    Crop.pickImage(BaseFragmentActivity.this);
                }

                @Override
                public void permissionRefused() {
                    Toast.makeText(BaseFragmentActivity.this, "没有权限，请在系统设置里开启App的存储权限", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            mUploadImageUrl = null;
            Crop.pickImage(BaseFragmentActivity.this);
        }
    }

    /**
     * Subclass hook; by default every cropped image is uploaded at once.
     */
    protected void onImageChoosed(File chosedFile) {
        uploadImage(chosedFile);
    }

    /**
     * Subclass hook that receives the URL from a successful upload; it does nothing by default.
     */
    protected void onUploadImage(String imageUrl) {
    }

    public void uploadImage(File chosedFile) {
        try {
            // The dialog is shown before the request and hidden in both onSuccess and onFailure.
            showDialog();
            AsyncHttpClient client = new AsyncHttpClient();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            // Multipart fields: upload carries the file and pathName is Dynamic. put throws
            // FileNotFoundException for a missing file, which the outer catch logs.
            params.put("upload", chosedFile);
            params.put("pathName", "Dynamic");
            client.post(UrlContansts.AGENCY_UPLOAD, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    hiddenDialog();
                    // Any other status reaching onSuccess is ignored, and onUploadImage is not
                    // called.
                    if (statusCode == 200 || statusCode == 201) {
                        try {
                            // The body is decoded with the platform default charset.
                            String response = new String(responseBody);
                            JSONObject res = new JSONObject(response);
                            // getJSONArray throws when Data is absent, and an empty array skips
                            // the hook. Only the first element's _User_Pic is read; optString
                            // gives an empty string when that key is missing, and it is still
                            // passed on.
                            JSONArray array = res.getJSONArray("Data");
                            if (array != null && array.length() > 0) {
                                JSONObject data = array.getJSONObject(0);
                                mUploadImageUrl = data.optString("_User_Pic");
                                onUploadImage(mUploadImageUrl);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data,
                                      Throwable error) {
                    hiddenDialog();
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry no data Intent are ignored.
        if (data == null)
            return;
        // Second step: a successful crop yields the cropped file's URI, which FileUtils turns into
        // a path for onImageChoosed.
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Uri uri = Crop.getOutput(data);// resultCode 标志状态的码: -1成功
            if (uri != null) {
                String path = FileUtils.getPath(getApplicationContext(), uri);
                onImageChoosed(new File(path));
            }
        } else if (requestCode == Crop.REQUEST_PICK) {
            Uri uri = data.getData();
            if (uri == null)
                return;
            if (mCropCacheFile != null && mCropCacheFile.exists()) {
                mCropCacheFile.delete();
                mCropCacheFile = null;
            }
            mCropCacheFile = new File(getCacheDir(), System.currentTimeMillis() + ".png");
            Uri outFile = Uri.fromFile(mCropCacheFile);
            // uri为原图地址,outFile为输出地址
            Crop.of(uri, outFile).start(this);// 启动裁剪
        }
    }
}
