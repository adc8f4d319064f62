/*
 * Stand-in for the login SDK's answer callback (the login SDK is not rebuilt here).
 */
package com.alritra.alonesdk;

public interface Callback<T> {
    /**
     * status is 0 when the request was answered and -1 when the server could not be reached;
     * response is never null.
     */
    void call(int status, Response<T> response);
}
