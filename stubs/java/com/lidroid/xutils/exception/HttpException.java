// Stands in for xUtils 2 HttpException: a failed request, with the HTTP status code if there was one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(String.valueOf(cause), cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
