/*
 * Singleton that binds FloatService for the floating window and opens the SDK's account screens on
 * the stored activity. bindFloat records the activity and binds through a FloatConnection or a
 * ReCreateFloatConnection, and the connection writes the service binder back into the binder
 * field; unbind releases the connection and clears the bound state. Network results arrive on a
 * FloatHandler built with this manager, which calls back into requestGiftCode and
 * handleNotifyList. Every open method uses the activity from the last bindFloat, so a bind must
 * come first.
 */
package com.brasaren.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.activity.ChongZhiRecordActivity;
import com.brasaren.activity.GiftActivity;
import com.brasaren.activity.NoPayOrderActivity;
import com.brasaren.activity.NotifyActivity;
import com.brasaren.activity.PersonalWebJsActivity;
import com.brasaren.activity.RealNameActivity;
import com.brasaren.activity.UserActivity;
import com.brasaren.activity.XiaoFeiRecordActivity;
import com.brasaren.constant.UserConfig;
import com.brasaren.floating.FloatService;
import com.brasaren.floating.IFloatNotiftyUI;
import com.brasaren.floating.NotiftyInfo;
import com.brasaren.task.SdkApi;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FloatManager
 * @Description: 悬浮框管理类
 */

@SuppressLint("HandlerLeak")
public final class FloatManager implements NotifyActivity.GetNotiftyDataListener {

    /**
     * Set by the connection classes once the service connects; it stays null until then and unbind
     * does not clear it.
     */
    FloatService.FloatBinder binder;
    private Intent intent;
    private ServiceConnection connection;
    private boolean bound = false;
    Activity activity;
    /**
     * Set to "GiftCode" by requestGiftCode; FloatHandler's default branch compares it with
     * "GiftData".
     */
    String action = "";
    private static FloatManager instance;

    private Handler handler = new FloatHandler(this);

    /**
     * 单例模式
     */
    public static synchronized FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    /**
     * 绑定服务
     *
     * @param activity
     */
    public void bindFloat(Activity activity) {
        this.activity = activity;
        // Always builds a new intent and ReCreateFloatConnection, replacing any earlier
        // connection, and leaves bound unchanged, so isBound keeps its previous value.
        intent = new Intent(activity, FloatService.class);
        connection = new ReCreateFloatConnection(this);
        activity.getApplicationContext().bindService(intent, connection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 绑定服务
     *
     * @param activity
     */
    public void bindFloat(Activity activity, Handler handler) {
        this.activity = activity;
        // Intent and FloatConnection are created only when no intent exists, so a repeat call
        // reuses whichever connection the last bind created; unbind clears intent to force a fresh
        // one.
        if (intent == null) {
            intent = new Intent(activity, FloatService.class);
            connection = new FloatConnection(this);
        }
        activity.getApplicationContext().bindService(intent, connection,
                Context.BIND_AUTO_CREATE);
        bound = true;
        // This sends message 0 on the handler argument, which shadows the field; LoginManager
        // passes its own handler here.
        handler.sendEmptyMessage(0);
    }

    /**
     * 解绑服务
     */
    public void unbind() {
        // Guarded on connection, so a second unbind, or one with no bind before it, does nothing.
        if (connection != null) {
            activity.getApplicationContext().unbindService(connection);
            connection = null;
            bound = false;
            intent = null;
        }
    }

    // 是否绑定
    public boolean isBound() {
        return bound;
    }

    // 打开用户中心
    public void openUserCenter() {
        UserActivity.startUserActivity(activity);
    }

    // 点击礼包
    public void openGift(String id) {
        GiftActivity.startActivity(activity, id);
    }

    // 点击消息
    public void openNotify() {
        NotifyActivity.startActivity(activity, this, handler);
    }

    // 点击帮助
    public void openHelp() {
        PersonalWebJsActivity.startActivity(activity,
                "http://api.example:10040/sdkapi/help/index", "");
    }

    // 打开实名认证
    public void openRealName() {
        Intent intent = new Intent(activity, RealNameActivity.class);
        activity.startActivity(intent);
    }

    // 打开充值记录
    public void openRechargeRecord() {
        ChongZhiRecordActivity.startChongZhiRecordActivity(activity);
    }

    // 打开消费记录
    public void openConsumeRecord() {
        XiaoFeiRecordActivity.startXiaoFeiRecordActivity(activity);
    }

    // 打开未支付订单
    public void openNoPayOrder() {
        NoPayOrderActivity.startNoPayOrderActivity(activity);
    }

    /**
     * 提供给消息的数据
     */
    @Override
    public void getNotiftyDatas(Activity activity) {
        // The activity parameter is not read; the query uses the stored activity and code 10000,
        // which FloatHandler routes to handleNotifyList.
        SdkApi.queryMessagePage(this.activity, handler, 10000);
    }

    // 领取礼包码
    protected void requestGiftCode(String cardId) {
        action = "GiftCode";
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        httpParams.put("cardId", cardId);
        // 10010 matches the case in FloatHandler that shows the response text in a GiftCodeDialog.
        HttpUtils.postRequestData(this.activity, handler,
                "http://api.example:10040/sdkapi/Card/grapNo", httpParams, 10010);
    }

    private IFloatNotiftyUI notiftyUI;

    @Override
    public void setNotiftyUIListener(IFloatNotiftyUI l) {
        notiftyUI = l;
    }

    /**
     * Builds NotiftyInfo items from the response's "list" array and marks an item as looked at
     * when its msgid appears in the comma-separated "look" value of the "papau" preferences. For
     * example, with look = "3,7", the entry with msgid 7 gets setLook(true) and msgid 5 does not.
     * A JSON error stops the loop, but the partly filled list is still passed on.
     */
    protected void handleNotifyList(Object response) {

        ArrayList<NotiftyInfo> list = new ArrayList<NotiftyInfo>();
        try {
            JSONArray jsonArray = new JSONObject(response.toString())
                    .getJSONArray("list");
            SharedPreferences sharedPreferences = activity
                    .getSharedPreferences("papau", Context.MODE_PRIVATE);
            String ids = sharedPreferences.getString("look", "");
            String[] id = ids.split(",");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                NotiftyInfo info = new NotiftyInfo();
                String tempId = object.getString("msgid");
                for (int j = 0; j < id.length; j++) {
                    if (tempId.equals(id[j])) {
                        info.setLook(true);
                    }
                }
                info.setId(tempId);
                info.setUrl(object.getString(""));
                info.setTitle(object.getString("msgtitle"));
                info.setContent(object.getString("msgcontent"));
                info.setDate(object.getString("msgtime"));
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // notiftyUI is called without a null check, so setNotiftyUIListener must have run before a
        // 10000 message arrives.
        notiftyUI.invalidateView(list);
    }

    protected static void parseJson(Object response) {
        new ArrayList<>();
        try {
            // The response is cast to String, so a non-String object throws ClassCastException,
            // which the catch does not handle.
            new JSONObject((String) response);
        } catch (JSONException e) {
            LogUtil.i("", "");
            e.printStackTrace();
        }
    }

}
