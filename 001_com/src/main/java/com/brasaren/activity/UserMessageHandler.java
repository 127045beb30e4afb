/*
 * Applies the results of UserActivity's background requests on the main thread. Each message code
 * has its own action: it replaces the shared UserConfig user bean and refreshes the screen, shows
 * a toast, updates the nickname or phone text, or opens the recharge screen. Results come in
 * through message.obj, and which type obj must hold depends on the code. Unknown codes are
 * ignored.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.MD5;
import com.brasaren.utils.MD5Encrypt;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserMessageHandler extends Handler {
    private UserActivity activity;

    UserMessageHandler(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 50030:
                // Concatenating with "" turns a null obj into the text "null" rather than passing
                // null to the parser. The bean is stored before refreshUserInfo so that the
                // refresh reads the new values. A reply that comes after the account was switched
                // out is dropped, so it can't sign the old account back in.
                if (UserConfig.userInfoBean == null) {
                    return;
                }
                UserConfig.userInfoBean = JSON.parseObject(message.obj + "", UserInfoBean.class);
                this.activity.refreshUserInfo();
                LogUtil.i("ss", UserConfig.userInfoBean.toString());
                return;
            case 50028:
                // Only a toast; no state changes for this code. The text asks the user to log back
                // into the game after the change.
                BrasaRenUtil.showToast(this.activity, "修改成功，请重新登录游戏!");
                return;
            case 5001:
                // obj must be a String here, or the cast throws. The nickname is written both to
                // the view and to the shared bean, so later reads of UserConfig see the new name
                // without a refetch.
                String str = (String) message.obj;
                MD5Encrypt.MD5Encode(str);
                MD5.encode(str);
                this.activity.nameView.setText(str);
                UserConfig.userInfoBean.setMemberNick(str);
                return;
            case 50024:
                // The phone text is shown as given, with no parsing, and the shared bean is not
                // touched.
                this.activity.phoneView.setText((String) message.obj);
                return;
            case 50050:
                String str2 = (String) message.obj;
                ArrayList arrayList = new ArrayList();
                try {
                    JSONArray jSONArray = new JSONArray(str2);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                        String string = jSONObject.getString("id");
                        String string2 = jSONObject.getString("img");
                        String string3 = jSONObject.getString("title");
                        String string4 = jSONObject.getString("url");
                        PayTypeInfo payTypeInfo = new PayTypeInfo();
                        payTypeInfo.setId(string);
                        payTypeInfo.setImg(string2);
                        payTypeInfo.setTitle(string3);
                        payTypeInfo.setUrl(string4);
                        arrayList.add(payTypeInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The recharge screen opens whether or not the JSON parsed, because a
                // JSONException is only printed.
                AccountRechargeActivity.startAccountRechargeActivity(this.activity);
                return;
            default:
                return;
        }
    }
}
