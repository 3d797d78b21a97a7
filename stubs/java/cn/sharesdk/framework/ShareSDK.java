// Stands in for ShareSDK 2.x: hands out the stand-in platforms; there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name) {
        };
    }
}
