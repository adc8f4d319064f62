/*
 * Stand-in for the login SDK's server result: code 0 with data on success, otherwise the
 * server's error code and message.
 */
package com.alritra.alonesdk.internal.data.server;

public class Result<T> {
    public static final int OK = 0;

    public final int code;
    public final String msg;
    public final T data;

    public Result(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> Result<T> ok(T data) {
        return new Result<>(OK, "success", data);
    }

    public static <T> Result<T> fail(int code, String msg) {
        return new Result<>(code, msg, null);
    }
}
