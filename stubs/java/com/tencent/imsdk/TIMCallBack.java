// Stands in for Tencent IM's TIMCallBack: the outcome of login/logout.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
