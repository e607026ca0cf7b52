/*
 * Holds one live account shared by the whole process. register and login post the user id and the
 * MD5 hex of the password as JSON through TCHTTPMgr. A login answered with code 200 fills the
 * in-memory fields from its data object and saves the id and password under live_userid and
 * live_password, which autoLogin reads to log in again. The getters return empty strings until a
 * login succeeds.
 */
package com.privevel.kekebo.login;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.common.net.TCHTTPMgr;
import com.privevel.kekebo.common.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播账号：在直播账号服务器注册、登录，保存登录后的用户信息
 */
public class TCUserMgr {

    /**
     * Both endpoints are built on HttpUtils.BASE_URL.
     */
    private static final String REGISTER_URL = HttpUtils.BASE_URL + "/live/register";
    private static final String LOGIN_URL = HttpUtils.BASE_URL + "/live/login";

    /**
     * Created eagerly; every caller shares its fields.
     */
    private static final TCUserMgr instance = new TCUserMgr();

    private String userId = "";
    private String userToken = "";
    private String nickname = "";
    private String avatar = "";
    private String coverPic = "";

    public static TCUserMgr getInstance() {
        return instance;
    }

    public void register(String userId, String password, TCHTTPMgr.Callback callback) {
        // Registering changes no saved field; the callback gets TCHTTPMgr's result unchanged.
        TCHTTPMgr.getInstance().request(REGISTER_URL, account(userId, password), callback);
    }

    /**
     * 登录成功（code 200）后保存用户信息和账号，供自动登录使用
     */
    public void login(final String userId, final String password, final TCHTTPMgr.Callback callback) {
        TCHTTPMgr.getInstance().request(LOGIN_URL, account(userId, password), new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing code reads as 0 and fails like any other non-200 code.
                int code = data.optInt("code", 0);
                if (code != 200) {
                    // Goes through this wrapper's onFailure, so the caller sees the server's code
                    // and message in its own onFailure.
                    onFailure(code, data.optString("message", ""));
                    return;
                }
                JSONObject user = data.optJSONObject("data");
                // Qualified because the parameter userId shadows the field.
                TCUserMgr.this.userId = userId;
                // Without a data object only the user id is updated; the token and profile keep
                // their earlier values.
                if (user != null) {
                    userToken = user.optString("token", "");
                    nickname = user.optString("nickname", "");
                    avatar = user.optString("avatar", "");
                    coverPic = user.optString("frontcover", "");
                }
                // Saved only after a 200, so autoLogin retries the last account that logged in.
                SPStaticUtils.put("live_userid", userId);
                SPStaticUtils.put("live_password", password);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 用上次登录的账号重新登录
     */
    public void autoLogin(TCHTTPMgr.Callback callback) {
        String lastUserId = SPStaticUtils.getString("live_userid");
        if (lastUserId.isEmpty()) {
            if (callback != null) {
                // No saved account ends here with code -1 and no request is sent.
                callback.onFailure(-1, "no account");
            }
            return;
        }
        // The saved password goes back through account, which hashes it again just as on the first
        // login.
        login(lastUserId, SPStaticUtils.getString("live_password"), callback);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCoverPic() {
        return coverPic;
    }

    /**
     * Request body shared by register and login; the password is sent as its MD5 hex string.
     */
    private static JSONObject account(String userId, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("userid", userId);
            body.put("password", EncryptUtils.encryptMD5ToString(password));
        } catch (JSONException e) {
            // The keys are constants, so a JSONException is turned into an unchecked error instead
            // of being declared.
            throw new IllegalStateException(e);
        }
        return body;
    }
}
