/*
 * Stand-in for the login SDK's login info: the account fields of a login answer, read from the
 * server's JSON, which is kept whole in originalJson.
 */
package com.alritra.alonesdk.internal.data.info;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {
    public String userId;
    public String avatar;
    public String userName;
    public int changePwdCount;
    public String userEmail;
    public int connectTimeOut;
    public String mobile;
    public int log_report;
    public int exception_report;
    public String userType;
    public String token;
    public String authorCode;
    public int heartBeat;
    public String appId;
    public String userPwd;
    public boolean isCreate;
    public String snsId;
    public String snsName;
    public String snsPic;
    /** The server's answer as it came, {"code":..,"msg":..,"result":{..}}. */
    public String originalJson;

    /**
     * Reads the account fields from the "result" object of a server answer.
     */
    public static LoginInfo fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json).getJSONObject("result");
        LoginInfo info = new LoginInfo();
        info.userId = result.optString("userId");
        info.avatar = result.optString("avatar");
        info.userName = result.optString("userName");
        info.changePwdCount = result.optInt("changePwdCount");
        info.userEmail = result.optString("userEmail");
        info.connectTimeOut = result.optInt("connectTimeOut");
        info.mobile = result.optString("mobile");
        info.log_report = result.optInt("log_report");
        info.exception_report = result.optInt("exception_report");
        info.userType = result.optString("userType");
        info.token = result.optString("token");
        info.authorCode = result.optString("authorCode");
        info.heartBeat = result.optInt("heartBeat");
        info.appId = result.optString("appId");
        info.userPwd = result.optString("userPwd");
        info.isCreate = result.optBoolean("isCreate");
        info.snsId = result.optString("snsId");
        info.snsName = result.optString("snsName");
        info.snsPic = result.optString("snsPic");
        info.originalJson = json;
        return info;
    }
}
