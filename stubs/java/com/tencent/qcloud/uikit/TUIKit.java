// Stands in for Tencent's TUIKit: initialises nothing.
package com.tencent.qcloud.uikit;

import android.content.Context;

public class TUIKit {
    public static void init(Context context, int sdkAppId, BaseUIKitConfigs configs) {
    }
}
