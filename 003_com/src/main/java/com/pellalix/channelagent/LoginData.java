/*
 * Collects four login strings through setters and renders them as the JSON text that LoginCallBack
 * hands to the engine.
 */
package com.pellalix.channelagent;

import org.json.JSONException;
import org.json.JSONObject;

/** The account a login hands to the game. */
public class LoginData {
    private String accountId;
    private String token;
    private String userName;
    private String timeStamp;

    public void SetAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void SetToken(String token) {
        this.token = token;
    }

    public void SetUserName(String userName) {
        this.userName = userName;
    }

    public void SetTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** As the game receives it: {"accountId","token","userName","timeStamp"}. */
    @Override
    public String toString() {
        try {
            // org.json's put removes the key for a null value, so a field that was never set is
            // left out rather than written as null.
            return new JSONObject().put("accountId", accountId).put("token", token)
                    .put("userName", userName).put("timeStamp", timeStamp).toString();
        } catch (JSONException e) {
            // Rethrown as an unchecked exception so toString keeps Object's signature.
            throw new IllegalStateException(e);
        }
    }
}
