/*
 * Stand-in for the login SDK's answer: the SDK's code, its message and the data of a success.
 */
package com.alritra.alonesdk;

public class Response<T> {
    public final int code;
    public final String msg;
    public final T data;

    public Response(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
