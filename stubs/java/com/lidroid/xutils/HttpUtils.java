// Stands in for xUtils 2 HttpUtils: makes the real HTTP request on a worker thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtils {
    private final int timeout;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    /**
     * This stub caches no replies, so the expiry is ignored; xUtils 2 can cache GET replies for
     * the given time.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /**
     * Ignored for the same reason: every request here goes to the network.
     */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final StringBuilder u = new StringBuilder(String.valueOf(url));
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.query.entrySet()) {
                u.append(u.indexOf("?") < 0 ? '?' : '&').append(form(e.getKey(), e.getValue()));
            }
            body.putAll(params.body);
        }
        // Each request starts its own new thread, with no limit on how many run at once; xUtils 2
        // queues requests on a small shared thread pool.
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(encodeUrl(u.toString())).openConnection();
                c.setConnectTimeout(timeout);
                c.setReadTimeout(timeout);
                c.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST) {
                    c.setDoOutput(true);
                    writeBody(c, body);
                }
                int code = c.getResponseCode();
                String reason = c.getResponseMessage() != null ? c.getResponseMessage() : String.valueOf(code);
                if (code < 300) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    copy(c.getInputStream(), text);
                    ResponseInfo<String> info = new ResponseInfo<String>(text.toString("UTF-8"), code, reason);
                    main.post(() -> callBack.onSuccess(info));
                } else {
                    main.post(() -> callBack.onFailure(new HttpException(code, reason), reason));
                }
            } catch (Exception e) {
                HttpException error = new HttpException(e);
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }).start();
    }

    private static void writeBody(HttpURLConnection c, Map<String, Object> body) throws Exception {
        boolean multipart = false;
        for (Object v : body.values()) multipart |= v instanceof File;
        if (!multipart) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : body.entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(form(e.getKey(), (String) e.getValue()));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String boundary = "----xutils" + System.nanoTime();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, Object> e : body.entrySet()) {
                Object v = e.getValue();
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\""
                        + (v instanceof File ? "; filename=\"" + ((File) v).getName() + "\"\r\nContent-Type: application/octet-stream"
                        : "\r\nContent-Type: text/plain; charset=UTF-8") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                if (v instanceof File) copy(new FileInputStream((File) v), out);
                else if (v != null) out.write(((String) v).getBytes(StandardCharsets.UTF_8));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String form(String name, String value) {
        try {
            return URLEncoder.encode(name, "UTF-8") + (value == null ? "" : "=" + URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Percent-encodes what a URI may not hold (non-ASCII, spaces, quotes...), as the app concatenates raw text into URLs. */
    static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int ch = b & 0xff;
            if (ch > 0x20 && ch < 0x7f && "\"<>\\^`{|}".indexOf(ch) < 0) sb.append((char) ch);
            else sb.append(String.format("%%%02X", ch));
        }
        return sb.toString();
    }

    static void copy(InputStream in, OutputStream out) throws Exception {
        try (InputStream i = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }
}
