/* Stand-in for OkGo 3's model.Response: the converted body, or the exception that ended the call. */
package com.lzy.okgo.model;

/**
 * Keeps no raw OkHttp response, status code or cache flag, unlike OkGo's Response.
 */
public class Response<T> {
    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> r = new Response<>();
        r.body = body;
        return r;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> r = new Response<>();
        r.exception = exception;
        return r;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
