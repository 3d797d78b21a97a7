// Stands in for Tencent TUIKit's BaseUIKitConfigs: holds nothing.
package com.tencent.qcloud.uikit;

public class BaseUIKitConfigs {
    public static BaseUIKitConfigs getDefaultConfigs() {
        return new BaseUIKitConfigs();
    }
}
