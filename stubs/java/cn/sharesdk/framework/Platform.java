// Stands in for ShareSDK 2.x Platform: sign-in answers with the WeChat identity of PlatformDb; a share is logged and completes.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private PlatformDb db;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db = null;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * Reads the identity from a local file through PlatformDb instead of asking WeChat, then
     * reports on the main thread; a missing file goes to onError.
     */
    public void showUser(String account) {
        try {
            db = new PlatformDb();
            main.post(() -> listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>()));
        } catch (IOException e) {
            main.post(() -> listener.onError(this, ACTION_USER_INFOR, e));
        }
    }

    /**
     * Only logs the parameters and reports completion; nothing is sent to any platform.
     */
    public void share(ShareParams sp) {
        Log.i("ShareSDK", name + " share: type=" + sp.shareType + " text=" + sp.text + " url=" + sp.url + " image=" + sp.imagePath);
        main.post(() -> listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>()));
    }

    public static class ShareParams {
        public String text;
        private int shareType;
        private String imagePath;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
