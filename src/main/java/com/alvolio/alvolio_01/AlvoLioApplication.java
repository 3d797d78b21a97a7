/*
 * Sets up process-wide state for the app: it restores the stored user id and a cached map of
 * per-function permissions from shared preferences, starts the speech, push, crash-report and IM
 * SDKs, and counts started activities through lifecycle callbacks. When that count rises from
 * zero, it refreshes permissions from the server and may ask the server for a newer version,
 * showing an upgrade dialog and then a download progress dialog. Permission lookups read the
 * static permissionMap, which validatePermissionsCache and the server callback refill in place.
 * Static helpers parse permission JSON and build auth query parameters for other classes.
 */
package com.alvolio.alvolio_01;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.TUIKit;
import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.bean.UserPermission;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.AESOperator;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.widgets.UpgradeProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlvoLioApplication extends Application {

    /**
     * Both static references are set to the same object in onCreate, so other classes can reach
     * the application without a Context.
     */
    public static AlvoLioApplication xzApplication;
    private static AlvoLioApplication instance;
    public static final String USER_ID_CUSTOM = "oOj9QwtnjI-35WcKKW1RuiC0E8to";
    public static final String USER_ID_TEST = "3B2F5F7B-18CF-41F4-95A6-9745B2C69958";

    private static final String TAG = "AlvoLioApplication";

    public static final String ACTION_STAR_POST  = "alvolio.star.post";
    public static final String ACTION_TWEET_POST = "alvolio.tweet.post";

    // 页面权限Code
    public static final String PAGE_CHOOSE_ROLE = "ChooseRole";
    public static final String PAGE_CHOOSE_ROLE_RECOMMEND = "SelecttingActorRecommended";
    public static final String PAGE_YANYUAN_RENQI = "ActionPopularity";
    public static final String PAGE_YANYUAN_ZUOPIN = "IndividualActors";
    public static final String PAGE_PERSONAL_LOOK = "PerformerPersonalLook";
    public static final String PAGE_BANGDAN = "BillboardLook";
    public static final String PAGE_FOCUS_ACTOR = "FocusActors";

    // 参数名
    public static final String AUTH_PARAM_USER_ID = "userid";
    public static final String AUTH_PARAM_CODE = "AuthorityCode";

    /**
     * Levels returned by getPermissionTypeByFuncCode; 0, 1 and 2 come from parsing a permission's
     * type string, while -1 and -2 are set locally when there is no user or no usable entry.
     */
    public static final int PERMISSION_TYPE_UNLIMIT = 0;
    public static final int PERMISSION_TYPE_HIGH = 1;      // 1:高权限  2:低权限   -1:未登录  -2:未知
    public static final int PERMISSION_TYPE_LOW = 2;
    public static final int PERMISSION_TYPE_NOT_LOGIN = -1;
    public static final int PERMISSION_TYPE_UNKNOWN = -2;
    /**
     * Keyed by function code. onCreate assigns a new map, but validatePermissionsCache and its
     * server callback clear and refill an existing map in place, so a reference returned earlier
     * by getMap sees the refreshed entries.
     */
    public static Map<String, UserPermission> permissionMap = new HashMap<>();
    public static int mViewCount;

    public Context context;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together by verifyPermissionStorage, with request code
     * REQUEST_EXTERNAL_STORAGE (1), which the activity receives back in its permission result.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static Map<String, UserPermission> getMap(){
        return permissionMap;
    }



    /**
     * A non-empty value means a user is logged in (see hasLogged); it is loaded from preferences
     * in onCreate and again in validatePermissionsCache.
     */
    public String userid;
    public String loginFlag;
    /**
     * Filled only through addActivity and removeActivity; closeOtherActivity and exitt walk it.
     */
    public LinkedList<Activity> mActivitys = new LinkedList<Activity>();


    public String type = "30";
    public String gender = "other";
    public String orderby = "sr";
    public String pagesize = "10";
    public String pageindex = "1";
    public String QieHuanHomeFlag= "1";
    public String QieHuanGuanZhuFlag = "1";

    /**
     * Null and empty both count as not logged in.
     */
    public boolean hasLogged() {
        return !TextUtils.isEmpty(userid);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        xzApplication=this;

        instance = this;

        // These locals shadow the fields; the empty default stands for "nothing stored", and the
        // fields are only overwritten when a value exists.
        String userid = SharedPreferencesUtil.getStringData(getApplicationContext(), AUTH_PARAM_USER_ID, "");
        String loginFlag = SharedPreferencesUtil.getStringData(getApplicationContext(), "loginFlag", "");


        if (!"".equals(userid)) {
            this.userid = userid;
            // With a null default and nothing stored, Gson returns null, the loop in
            // parsePermissions throws, and the exception is caught, so the map becomes empty
            // rather than null.
            String pers = SharedPreferencesUtil.getStringData(getApplicationContext(), "permissions", null);
            permissionMap = parsePermissions(pers);
        }

        if (!"".equals(loginFlag)) {
            this.loginFlag = loginFlag;
        }

        mViewCount = 0;
        // Reads the stored id again and starts an asynchronous server refresh, so permissions
        // update without waiting for an activity to start.
        validatePermissionsCache();
        // Without this registration activityAount never changes, and the foreground permission
        // refresh and upgrade check never run.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);


        SpeechUtility.createUtility(AlvoLioApplication.this, "appid=" + getString(R.string.app_id));//语音

        context = getApplicationContext();

        // 极光
        //开启极光调试日志
        JPushInterface.setDebugMode(true);
        //初始化极光sdk
        JPushInterface.init(this);

        // 多进程初始化
        Context app_context = getApplicationContext();
        // A null name, meaning /proc could not be read, is treated like the main process below.
        String processName = getProcessName(Process.myPid());
        String packageName = app_context.getPackageName(); //应用的包名
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app_context);
        // Crash uploads are enabled only when this is the main process (its name equals the
        // package name) or the name is unknown.
        if (processName == null || processName.equals(packageName)) { // 判断不同进程
            strategy.setUploadProcess(true);
        } else {
            strategy.setUploadProcess(false);
        }
        //初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        // The UI kit is set up only in the main process, so other processes of the app skip it.
        if (SessionWrapper.isMainProcess(getApplicationContext())){
            TUIKit.init(this, 0, BaseUIKitConfigs.getDefaultConfigs());
        }
    }

    /**
     * Needs both the user id and a "userSig" stored in preferences; if either is empty no login is
     * tried. The callbacks ignore the outcome.
     */
    public void imLogin() {
        String userSig = SharedPreferencesUtil.getStringData(getApplicationContext(), "userSig", "");
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(userSig)) {
            TIMManager.getInstance().login(userid, userSig, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }

    }

    /**
     * Logs out of the IM session only when a user id is present.
     */
    public void imLogout() {
        if (hasLogged()) {
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // be loaded when the SDKs initialise.
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    /**
     * 根据Pid得到进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments; readLine returns the process name with any
            // trailing NUL, which trim removes because trim strips every character up to the space
            // character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached on any read failure after the reader is closed in finally, so callers get null
        // instead of an exception.
        return null;
    }

    /**
     * 获取Application实例
     *
     * @return
     */
    public static synchronized AlvoLioApplication getInstance() {
        // Returns the object stored by onCreate; only if called before onCreate does it construct
        // a new object.
        if (instance == null) {
            instance = new AlvoLioApplication();
        }
        return instance;
    }

    /**
     * 关闭除指定Activity外的全部
     *
     * @param activity
     */
    public void closeOtherActivity(Activity activity) {
        // Finishes every listed activity except the given one, compared by identity; the list
        // itself is not changed here.
        for (Activity activity1 : mActivitys) {
            if (activity1 != activity) {
                activity1.finish();
            }
        }
    }

    /**
     * 添加所有activity到列表中，以便销毁
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // addFirst keeps the most recently added activity at the head of the list.
        mActivitys.addFirst(activity);
    }

    /**
     * 移除activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        mActivitys.remove(activity);
    }



    /**
     * 销毁所有的activity
     */
    public void exitt() {
        try {
            for (Activity activity : mActivitys) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the process exits even when finishing an activity throws.
            System.exit(0);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }


    /**
     * On an uncaught exception, appends the exception text to log.txt at the external storage
     * root, restarts MainActivity in a new task, then kills the current process.
     */
    class MyHandler implements Thread.UncaughtExceptionHandler {
        public void uncaughtException(Thread t, Throwable e) {
            System.out.println("产生了异常，被捕获了");
            try {
                Class clazz = Build.class;
                Field[] fields = clazz.getDeclaredFields();// 获取反射对象已经申明好的所有的字段
                for (Field field : fields) {

                }
                // 将异常信息写入到sd卡
                //   getExternalStorageDirectory 获取sd 卡的路径
                File file = new File(Environment.getExternalStorageDirectory(), "log.txt");
                // The true flag opens the file in append mode, so each crash adds to earlier
                // entries.
                FileWriter fw = new FileWriter(file, true);
                fw.write(e.toString());
                fw.flush();
                fw.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // 跳转到MainActivity
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            // NEW_TASK is required because the start comes from the application Context, not from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // 程序终止
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 由authority code获取权限类别
     *
     * @param code
     * @return -1:未登录 0:无业务权限, 1:高权限， 2:低权限, -2:未知
     */
    public int getPermissionTypeByFuncCode(String code) {
        // Example: a stored entry with permission type "2" returns 2 (low); type "abc" throws
        // NumberFormatException and returns -2; a code with no entry returns -2; no user id
        // returns -1 before the map is read.
        String type = null;
        int level = PERMISSION_TYPE_NOT_LOGIN;

        if (TextUtils.isEmpty(userid)) {
            Log.i(TAG, "getPermissionTypeByFuncCode is known.[not login]: functionCode = " + code);
            return level;
        }

        // A null map means no permission data, so the level is reported as unknown (-2), not as
        // "not logged in".
        if (permissionMap == null) {
            Log.i(TAG, "getPermissionTypeByFuncCode is known.[validatePermissionsCache]: functionCode = " + code);
            level = PERMISSION_TYPE_UNKNOWN;
            return level;
        }

        UserPermission permission = permissionMap.get(code);
        if (permission != null) {
            try {
                type = permission.getPermissionType();
                level = Integer.parseInt(type);
                Log.i(TAG, "getPermissionTypeByFuncCode is " + level + ": functionCode = " + code);
                return level;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                level = PERMISSION_TYPE_UNKNOWN;
                Log.i(TAG, "getPermissionTypeByFuncCode is known.[NumberFormatException +" + (TextUtils.isEmpty(type) ? "" : type) + "]: functionCode = " + code);
                return level;
            }
        } else {
            Log.i(TAG, "getPermissionTypeByFuncCode is known.[not found]: functionCode = " + code);
            level = PERMISSION_TYPE_UNKNOWN;
            return level;
        }
    }

    /**
     * 由authority code取出权限
     *
     * @param code
     * @return
     */
    public UserPermission getPermissionByFuncCode(String code) {
        // Returns null when no user is logged in or the code has no entry.
        UserPermission permission = null;
        if (TextUtils.isEmpty(userid)) {
            return permission;
        }

        if (permissionMap == null) {
            // A null map starts an asynchronous refresh; this call still returns null, and a later
            // lookup can see the refreshed data.
            validatePermissionsCache();
            return permission;
        }

        permission = permissionMap.get(code);

        return permission;
    }







    /**
     * 动态申请权限
     */
    public static void verifyPermissionStorage(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only write access is checked, but both storage permissions are requested when it is
        // missing.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }






    /**
     * Holds at most one upgrade dialog; the lifecycle callback also reads it to skip new checks
     * while a dialog is on screen.
     */
    AlertDialog alertDialog = null;

    private void checkUpgrade(final Activity context) {
        // 4-second timeout, and both cache expiries set to 0 so each check reaches the server
        // instead of a cached reply.
        HttpUtils http = new HttpUtils(4*1000);
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        String url = UrlContansts.CHECK_UPGRADE + "?platform=android";
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    System.out.println("checkUpgrade resp:" + responseInfo.result);
                    if (responseInfo.statusCode == 200) {
                        JSONObject result = new JSONObject(responseInfo.result);
                        String data = result.getString("data");
                        // The outer JSON's "data" field is AES-encrypted; only its decrypted text
                        // holds the Code, Msg and Data fields read next.
                        data = AESOperator.getInstance().decrypt(data, "YOUR_16B_AES_KEY", "1000000000000000");
                        result = new JSONObject(data);
                        if (result.getInt("Code") == 200) {
                            JSONObject object = result.getJSONObject("Data");
                            Log.i(TAG, "checkUpgrade onSuccess: " + object);
                            String str_version = object.getString("version");
                            PackageManager pm = context.getApplicationContext().getPackageManager();  //获取包管理器
                            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                            // Versions are compared as floats: installed "1.2" against server
                            // "1.3" gives 1.2 < 1.3, so the dialog is shown. A versionName that is
                            // not a number throws and is logged as failed2.
                            float new_version = Float.parseFloat(str_version);
                            if (packageInfo != null) {
                                if (Float.parseFloat(packageInfo.versionName) < new_version) {
                                    String url = object.getString("url");
                                    showUpgradeDialog(context, str_version, url);
                                }
                            }
                        } else {
                            Log.w(TAG, "checkUpgrade: failed1" + result.getString("Msg"));
                        }
                    } else {
                        Log.w(TAG, "checkUpgrade: failed3" + responseInfo.reasonPhrase);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "checkUpgrade: failed2", e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.w(TAG, "checkUpgrade onFailure: ");
            }
        });
    }

    private void showUpgradeDialog(Activity context, String ver, final String url) {
        // Dismissing the previous dialog first keeps a single upgrade dialog on screen.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = new AlertDialog.Builder(context)
                .setTitle("检查到新版本 " + (TextUtils.isEmpty(ver) ? "" : ver))
                .setPositiveButton("去升级",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showProgressDialog(context, url);
                            }
                        })
                .setCancelable(false)
                .create();

        alertDialog.show();
    }

    ProgressDialog progressDialog = null;
    /**
     * Any earlier progress dialog is dismissed first; with an empty or null url the method stops
     * there and shows nothing.
     */
    private void showProgressDialog(Activity context, String url) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (null == url || "".equals(url)) {
            return;
        }

        progressDialog = new UpgradeProgressDialog(context, url);
        progressDialog.show();

    }


    /**
     * activityAount counts started minus stopped activities, so 0 means no activity is visible and
     * the next start is the app coming to the foreground.
     */
    ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.e(TAG, "onActivityStarted: activityAount = " + activityAount + activity.getClass().getName());
            // Refreshes permissions only on the first start after all activities were stopped.
            if (activityAount == 0) {
                validatePermissionsCache();
            }
            // With no user (except on the login screen) or an upgrade or progress dialog already
            // showing, no check runs; the counter is still incremented so the matching stop keeps
            // the count balanced.
            if ((TextUtils.isEmpty(userid) && !(activity instanceof LoginOneActivity))
                    || (alertDialog != null && alertDialog.isShowing())
                    || (progressDialog != null && progressDialog.isShowing())) {
                activityAount++;
                return;
            }

            // The login screen checks for upgrades on every start; other screens check only on the
            // first start from the background and only when logged in.
            if (activity instanceof LoginOneActivity) {
                checkUpgrade(activity);
            } else if (activityAount == 0 && !TextUtils.isEmpty(userid)) {
                checkUpgrade(activity);
            }
            activityAount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e(TAG, "onActivityStopped: activityAount = " + activityAount + activity.getClass().getName());
            activityAount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Although declared after the callbacks object, it is only read when a callback runs, after
     * construction has finished.
     */
    private int activityAount = 0;


    /**
     * Restores permissions from the stored JSON first, so lookups work before the network reply,
     * then asks the server and replaces them on success. Without a stored user id it returns at
     * once and leaves both userid and the map unchanged.
     */
    private void validatePermissionsCache() {
        String userid = SharedPreferencesUtil.getStringData(AlvoLioApplication.this, AUTH_PARAM_USER_ID, "");
        if (TextUtils.isEmpty(userid)) {
            Log.d(TAG, "validatePermissionsCache: canceled.[user didn't login]");
            return;
        }
        this.userid = userid;
        String pers = SharedPreferencesUtil.getStringData(AlvoLioApplication.this, "permissions", "");
        Map<String, UserPermission> pers_tmp = parsePermissions(pers);
        // An empty cache, such as stored "[]" or unparseable text, leaves the current map as it is
        // instead of wiping it.
        if (pers_tmp.size() != 0) {
            if (permissionMap == null) {
                permissionMap = pers_tmp;
            } else {
                permissionMap.clear();
                permissionMap.putAll(pers_tmp);
            }
        }

        Log.i(TAG, "start getUserPermissions");
        getUserPermissions(userid, new LoginOneActivity.OnGetUserLevelCallback() {
            @Override
            public void onSuccess(Map<String, UserPermission> tmpMap, String pers) {
                Log.e(TAG, "onSuccess: " + pers);
                if (permissionMap == null) {
                    permissionMap = tmpMap;
                } else {
                    permissionMap.clear();
                    permissionMap.putAll(tmpMap);
                }
                // Stores the raw JSON so the next launch and the next foreground refresh can
                // restore this list before the server answers.
                SharedPreferencesUtil.saveStringData(AlvoLioApplication.this, "permissions", pers);
                logPermissionMap(tmpMap);
                Log.i(TAG, "onSuccess: -----------------------");
                logPermissionMap(permissionMap);
            }

            @Override
            public void onFail(String msg) {
                Log.w(TAG, "getUserPermissions failed ");
            }
        });
    }

    public static void logPermissionMap(Map<String, UserPermission> tmpMap) {
        for (Map.Entry<String, UserPermission> entry : tmpMap.entrySet()) {
            Log.i(TAG, "permissionMap: " + entry.getKey() + " = " + entry.getValue());
        }
    }

    /**
     * Expects a JSON array of UserPermission objects and keys each by its function code; a later
     * duplicate code overwrites the earlier one. Null or invalid input yields an empty map, never
     * null.
     */
    public static Map<String, UserPermission> parsePermissions(String pers) {
        Map<String, UserPermission> tmpMap = new HashMap<>();
        try {
            Gson gson = new Gson();
            List<UserPermission> list = gson.fromJson(pers, new TypeToken<List<UserPermission>>() {
            }.getType());
            for (UserPermission permission : list) {
                tmpMap.put(permission.getFunctionCode(), permission);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpMap;
    }


    /**
     * Sends a GET with a 4-second timeout and caching disabled, decrypts the "data" field, and
     * reports back through exactly one of the callback's methods, running on the HTTP library's
     * callback.
     */
    public static void getUserPermissions(final String userid, final LoginOneActivity.OnGetUserLevelCallback callback) {
        HttpUtils http = new HttpUtils(4*1000);
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        String url = UrlContansts.USER_AUTH + "?userID=" + userid;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("res:" + responseInfo.result);
                String msg = "";
                if (responseInfo.statusCode == 200) {
                    try {
                        JSONObject result = new JSONObject(responseInfo.result);
                        String data = result.getString("data");
                        data = AESOperator.getInstance().decrypt(data, "YOUR_16B_AES_KEY", "1000000000000000");
                        result = new JSONObject(data);
                        // A missing "Success" key throws here, so the reply goes to the catch
                        // block and is reported as a failure.
                        result.getString("Success");
                        if (result.getInt("Code") == 200) {
                            // Only the first element of the Data array is used; its JSON text is
                            // passed on both parsed and raw, so the caller can store the raw form.
                            Object object = result.getJSONArray("Data").get(0);
                            String pers = object.toString();
                            Map<String, UserPermission> tmpMap = parsePermissions(pers);
                            callback.onSuccess(tmpMap,pers);
                            // Returning here prevents onFail from also being called after a
                            // success.
                            return;
                        } else {
                            msg = result.getString("Msg");
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "getUserPermissions: failed", e);
                        msg = "获取权限列表失败";
                    }
                } else {
                    msg = responseInfo.reasonPhrase;
                }
                callback.onFail(msg);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFail(s);
            }
        });
    }

    /**
     * 获取权限参数
     *
     * @param code 权限码
     * @return
     */
    public static String getAuthParams(String code) {
        // Uses "&" as the prefix, for URLs that already have a query string.
        return getAuthParams(code, true);
    }

    /**
     * 获取权限参数
     *
     * @param code 权限码
     * @param hasPreParam 前置参数固定为：true--& ; false--?
     * @return
     */
    public static String getAuthParams(String code, boolean hasPreParam) {
        // Example: userid "u1", code "FocusActors" and hasPreParam true give
        // "&userid=u1&AuthorityCode=FocusActors"; hasPreParam false with an empty code gives
        // "?userid=u1". Returns "" if building throws.
        String param = "";
        try {
            String userid = AlvoLioApplication.getInstance().userid;
            // Only null falls back to the fixed id; an empty userid is appended as it is.
            if (userid == null) {
                userid = "o5Snet2UVc8Ekdq7QUOAhENck2Ew";
            }

            StringBuilder builder = new StringBuilder(hasPreParam ? "&" : "?");
            builder.append(AUTH_PARAM_USER_ID).append("=").append(userid);
            if (!TextUtils.isEmpty(code)) {
                builder.append("&").append(AUTH_PARAM_CODE).append("=").append(code);
            }
            param = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }
}
