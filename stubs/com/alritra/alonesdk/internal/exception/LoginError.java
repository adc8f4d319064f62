/*
 * Stand-in for the login SDK's login error, with the SDK's error codes.
 */
package com.alritra.alonesdk.internal.exception;

public class LoginError extends Exception {
    /** The server could not be reached (no usable server address is configured). */
    public static final int NETWORK = 100;
    /** No channel handles the login type. */
    public static final int UNSUPPORTED = 1;
    /** The channel (a plug-in such as Facebook) failed or was cancelled. */
    public static final int CHANNEL = 2;
    /** The token was never issued by the server. */
    public static final int INVALID_TOKEN = 6;
    /** The identity lacks its id or its channel token. */
    public static final int INVALID_IDENTITY = 7;
    /** No account has the user id. */
    public static final int USER_NOT_FOUND = 8;
    /** The identity already belongs to an account. */
    public static final int IDENTITY_BOUND = 18;
    /** The account already has a channel identity bound. */
    public static final int USER_BOUND = 19;

    public final int code;

    public LoginError(String message) {
        this(CHANNEL, message);
    }

    public LoginError(int code, String message) {
        super(message);
        this.code = code;
    }
}
