/*
 * Stand-in for the login SDK's token info: a login token the server issued, the login type it
 * belongs to, and whether its account was created by the request that issued it.
 */
package com.alritra.alonesdk.internal.data.info;

public class TokenInfo {
    public final String token;
    public final String type;
    public final boolean isCreate;

    public TokenInfo(String token, String type, boolean isCreate) {
        this.token = token;
        this.type = type;
        this.isCreate = isCreate;
    }
}
