// Stands in for Tencent IM's TIMManager: login and logout connect nothing and report success on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(callBack::onSuccess);
    }

    public void logout(TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(callBack::onSuccess);
    }
}
