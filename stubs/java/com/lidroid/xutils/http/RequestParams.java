// Stands in for xUtils 2 RequestParams: query and body parameters, read when HttpUtils.send runs.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;

public class RequestParams {
    public final LinkedHashMap<String, String> query = new LinkedHashMap<String, String>();
    public final LinkedHashMap<String, Object> body = new LinkedHashMap<String, Object>();

    public void addQueryStringParameter(String name, String value) {
        // A repeated name replaces the earlier value; xUtils keeps both pairs.
        query.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        body.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        body.put(name, file);
    }
}
