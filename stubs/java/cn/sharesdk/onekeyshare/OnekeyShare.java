// Stands in for ShareSDK's OnekeyShare: show() logs what would be shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
    private String title, comment, site, imageUrl, url;

    public void disableSSOWhenAuthorize() {
    }

    public void setSilent(boolean silent) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only logs the fields; OnekeyShare itself opens a share menu and shares the content.
     */
    public void show(Context context) {
        Log.i("OnekeyShare", "share: title=" + title + " comment=" + comment + " site=" + site + " image=" + imageUrl + " url=" + url);
    }
}
