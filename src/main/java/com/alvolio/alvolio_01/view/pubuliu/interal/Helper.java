/*
 * Network helpers for the picture wall: checks whether there is an active, connected network, and
 * performs a blocking GET that returns the response body as a UTF-8 string.
 */
package com.alvolio.alvolio_01.view.pubuliu.interal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片墙用的网络工具。
 */
public class Helper {

    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** GET 请求，返回响应正文（UTF-8）。 */
    public static String getStringFromUrl(String url) throws IOException {
        // The call blocks, so it must be made off the UI thread.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends when read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            // Runs after the try-with-resources has closed the stream, including when the read
            // throws.
            conn.disconnect();
        }
    }
}
