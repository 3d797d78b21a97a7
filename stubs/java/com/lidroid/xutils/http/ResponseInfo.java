// Stands in for xUtils 2 ResponseInfo: the body text with the real status line.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;
    public final int statusCode;
    public final String reasonPhrase;

    public ResponseInfo(T result, int statusCode, String reasonPhrase) {
        this.result = result;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }
}
