/*
 * Stand-in for the login SDK's identity: who the user is on a channel (a guest device or a
 * social network), obtained before a login or a bind.
 */
package com.alritra.alonesdk.login;

import java.util.HashMap;

public class IdentityInfo {
    /** The login type asked for, such as "tyGuest" or "facebook". */
    public String type;
    /** The channel's own id of the user. */
    public String indentity;
    /** The kind of identity: "guest", or the social network such as "fb". */
    public String snsType;
    /** Channel credentials; a social identity carries its access token under "snsToken". */
    public HashMap<String, String> ids = new HashMap<>();
    /** The extras of the request that obtained it. */
    public HashMap<String, String> extras = new HashMap<>();
}
