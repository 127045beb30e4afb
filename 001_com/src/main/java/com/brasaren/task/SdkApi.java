/*
 * Builds requests for the SDK server and fronts a shared account store. signParams and
 * signBasicParams fold a parameter set into one AES-encrypted "param" value that carries an MD5
 * "sign" and a "timestamp". The query and confirm methods fill HttpParams from the shared
 * UserConfig state (initInfo, userInfoBean) and, where given, a PayInfoNew. They pass these to
 * HttpUtils.postRequestData with the caller's Handler and a request code. getInstance creates the
 * singleton and the static AccountStore together, so the account methods work only after it has
 * run.
 */
package com.brasaren.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.Account;
import com.brasaren.entity.PayInfoNew;
import com.brasaren.utils.AES;
import com.brasaren.utils.DateUtils;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.MD5Encrypt;
import com.brasaren.utils.BrasaRenUtil;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SdkApi {
    /**
     * Set only in createInstance; the three account methods delegate to it.
     */
    private static AccountStore store;
    private static SdkApi instance;

    /**
     * Signs the parameters with an MD5 of their sorted values plus the key,
     * then AES-encrypts all of them into a single "param" value.
     */
    public static HttpParams signParams(HttpParams params, String sdkKey, String aesKey) {
        // A null input yields an empty, unsigned set instead of throwing.
        if (params == null) {
            return new HttpParams();
        }
        try {
            // The time is taken before signing and converted into the "timestamp" value after the
            // sign is computed.
            String timeStr = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            // A "param" left from an earlier signing would otherwise be folded into both the
            // signature and the JSON.
            params.remove("param");
            // These common fields are added before hashing so the sign covers them. "qdcode" is
            // added only in channel distribution mode.
            params.put("sdktype", UserConfig.sdktype);
            params.put("gameid", UserConfig.initInfo.getGameId());
            params.put("cpid", UserConfig.initInfo.getAccountNumber());
            if (BrasaRen.isChannelDis()) {
                params.put("qdcode", BrasaRenUtil.getChannelInfo());
            }
            LogUtil.i("BRASAREN","1---> 排序前拼接前参数 = " +params);

            // Sorting before concatenation makes the sign independent of the order in which the
            // caller added parameters.
            params = BrasaRenUtil.sortHttpParams(params);

            LogUtil.i("BRASAREN","2---> 排序后拼接前参数 = " +params);
            // Only values are joined, with keys left out. Each value of a multi-valued key is
            // appended in list order; for example, a=["1"] followed by b=["x","y"] gives "1xy".
            Iterator<Map.Entry<String, List<String>>> iterator = params.urlParamsMap.entrySet().iterator();
            StringBuffer sb = new StringBuffer();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> entry = iterator.next();
                List<String> values = entry.getValue();
                Iterator<String> iterator1 = values.iterator();
                while (iterator1.hasNext()) {
                    String value = iterator1.next();
                    sb.append(value);
                }
            }


            LogUtil.i("BRASAREN","3---> 排序后拼接后参数 = " +sb);

            // the key is masked in the logs below
            int keyStart = sb.length();
            sb.append(sdkKey);
            LogUtil.i("BRASAREN","4---> 串上MD5进行MD5运算前参数 = " +sb.substring(0, keyStart) + "***");
            // The whole string, key included, is URL-encoded as UTF-8 before hashing, so the MD5
            // is taken over the encoded form; for example, a space hashes as "+".
            String str = URLEncoder.encode(sb.toString(), "UTF-8");
            LogUtil.i("BRASAREN","5---> URL编码后参数 = " +URLEncoder.encode(sb.substring(0, keyStart), "UTF-8") + "***");
            String sign = MD5Encrypt.MD5Encode(str);
            // "sign" is added only after hashing, so it is not part of its own input. "timestamp"
            // is added later still, so the sign does not cover it.
            params.put("sign", sign);


            LogUtil.i("BRASAREN","6--->串上MD5进行MD5运算后参数 = " + sign);


            params.put("timestamp", DateUtils.date2TimeStamp(timeStr, "yyyy-MM-dd HH:mm:ss"));
            // A second sort places "sign" and "timestamp" among the other keys before the JSON is
            // built.
            params = BrasaRenUtil.sortHttpParams(params);

            LogUtil.i("BRASAREN","7---> 二次排序拼接前参数 = " +params);

            // Each key becomes one fastjson string field, with its values joined, so ["x","y"]
            // turns into "xy".
            Iterator<Map.Entry<String, List<String>>> iterator2 = params.urlParamsMap.entrySet().iterator();
            JSONObject json = new JSONObject();
            while (iterator2.hasNext()) {
                Map.Entry<String, List<String>> entry = iterator2.next();
                List<String> values = entry.getValue();
                StringBuffer sb1 = new StringBuffer();
                Iterator<String> iterator3 = values.iterator();
                while (iterator3.hasNext()) {
                    String value = iterator3.next();
                    sb1.append(value);
                }

                json.put(entry.getKey(), sb1.toString());
            }
            str = json.toString();

            LogUtil.i("BRASAREN","8---> 二次排序拼接AES加密前参数 = " +str);

            // The JSON text is encrypted with aesKey, and the result becomes the only field sent.
            str = AES.Encrypt(str, aesKey);

            LogUtil.i("BRASAREN","9---> 二次排序拼接AES加密后参数 = " +str);

            // After this, only "param" remains. Earlier puts changed the caller's object, so
            // callers should use the returned set.
            params.clear();
            params.put("param", str);
        } catch (Exception e) {
            // On any failure, the set is returned as it stood at that point, possibly with "sign"
            // but without encryption.
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Same as {@link #signParams} but without the "sdktype" and "qdcode" parameters.
     */
    public static HttpParams signBasicParams(HttpParams params, String sdkKey, String aesKey) {
        if (params == null) {
            return new HttpParams();
        }
        try {
         String timeStr = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            params.remove("param");
            // Only gameid and cpid are added, so sdktype and qdcode are signed and sent only if
            // the caller put them in.
            params.put("gameid", UserConfig.initInfo.getGameId());
            params.put("cpid", UserConfig.initInfo.getAccountNumber());
            LogUtil.i("BRASAREN","1---> 排序前拼接前参数 = "+params);
            // From here on, the steps match signParams: sort, join values, append the key,
            // URL-encode, MD5, add the timestamp, re-sort, build JSON, encrypt.
            params = BrasaRenUtil.sortHttpParams(params);
            LogUtil.i("BRASAREN","2---> 排序后拼接前参数 = "+params);
            Iterator<Map.Entry<String, List<String>>> iterator = params.urlParamsMap.entrySet().iterator();
            StringBuffer sb = new StringBuffer();
            Map.Entry<String, List<String>> entry;
            List<String> values;
            String value;
            while (iterator.hasNext()) {
                entry = iterator.next();
                values = entry.getValue();
                Iterator<String> iterator1 = values.iterator();
                while (iterator1.hasNext()) {
                    value = iterator1.next();
                    sb.append(value);
                }
            }
            LogUtil.i("BRASAREN","3---> 排序后拼接后参数 = "+sb);

            // the key is masked in the logs below
            int keyStart = sb.length();
            sb.append(sdkKey);
            LogUtil.i("BRASAREN","4---> 串上MD5进行MD5运算前参数 = "+sb.substring(0, keyStart) + "***");
            String str = URLEncoder.encode(sb.toString(), "UTF-8");
            LogUtil.i("BRASAREN","5---> URL编码后参数 = "+URLEncoder.encode(sb.substring(0, keyStart), "UTF-8") + "***");
            String sign = MD5Encrypt.MD5Encode(str);
            params.put("sign", sign);
            LogUtil.i("BRASAREN","6--->串上MD5进行MD5运算后参数 = "+sign);
            // The timestamp comes after the sign, so the sign does not cover it.
            params.put("timestamp", DateUtils.date2TimeStamp(timeStr, "yyyy-MM-dd HH:mm:ss"));
            params = BrasaRenUtil.sortHttpParams(params);
            LogUtil.i("BRASAREN","7---> 二次排序拼接前参数 = "+params);
            Iterator<Map.Entry<String, List<String>>> iterator2 = params.urlParamsMap.entrySet().iterator();
            JSONObject json = new JSONObject();
            while (iterator2.hasNext()) {
                entry = iterator2.next();
                values = entry.getValue();
                StringBuffer sb1 = new StringBuffer();
                Iterator<String> iterator3 = values.iterator();
                while (iterator3.hasNext()) {
                    value = iterator3.next();
                    sb1.append(value);
                }
                json.put(entry.getKey(), sb1.toString());
            }
            str = json.toString();

            LogUtil.i("BRASAREN","8---> 二次排序拼接AES加密前参数 = "+str);

            str = AES.Encrypt(str, aesKey);

            LogUtil.i("BRASAREN","9---> 二次排序拼接AES加密后参数 = "+str);
            // The result holds only "param"; on failure, the partly processed set is returned
            // instead.
            params.clear();
            params.put("param", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The first call creates both the singleton and the AccountStore that the account methods
     * below depend on.
     */
    public static SdkApi getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    /**
     * Each run builds a new AccountStore, replacing any earlier one and its cached list.
     */
    private static synchronized SdkApi createInstance() {
        store = new AccountStore();
        return new SdkApi();
    }

    /**
     * Returns the store's cached list, which later saveAccount and removeAccount calls change in
     * place.
     */
    public List loadAccounts(Activity activity) {
        return store.loadAccounts(activity);
    }

    public void saveAccount(Account account) {
        store.saveAccount(account);
    }

    public void removeAccount(Account account) {
        store.removeAccount(account);
    }

    /**
     * Requests page "1" of type "2" messages for the logged-in member, so userInfoBean must
     * already be set.
     */
    public static void queryMessagePage(Context context, Handler mHandler,
                                        int requestCode) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("userid",
                UserConfig.userInfoBean.getMemberId());
        httpParams.put("sdkid",
                UserConfig.initInfo.getSdkId());
        httpParams.put("page", "1");
        httpParams.put("type", "2");
        HttpUtils.postRequestData(context, mHandler, "http://api.example:10040/sdkapi/sdkMsg/findMsgPage", httpParams, requestCode);
    }

    public static void queryPayList(Context context, Handler mHandler,
                                    String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("sdkId", UserConfig.initInfo.getSdkId());
        httpParams.put("type", "2");
        httpParams.put("gameid", UserConfig.initInfo.getGameId());
        httpParams.put("ptype", type);
        httpParams.put("sdktype", UserConfig.initInfo.getSdktype());
        // The request code is fixed here, not passed in, so the Handler must recognise this value
        // for pay-list replies.
        HttpUtils.postRequestData(context, mHandler, "http://api.example:10040/sdkapi/pay/payListnew", httpParams, 50050);
    }
    /**
     * The three order-list queries differ only in type and status: 1 with 2, 2 with 2, and 3 with
     * 0. The page number is sent as a string.
     */
    public static void queryOrderListType1(Context context, int page, Handler mHandler,
                                           int requestCode) {
        postOrderList(context, "1", "2", String.valueOf(page), mHandler, requestCode);
    }

    public static void queryOrderListType2(Context context, int page, Handler mHandler,
                                           int requestCode) {
        postOrderList(context, "2", "2", String.valueOf(page), mHandler, requestCode);
    }

    public static void queryOrderListType3(Context context, int page, Handler mHandler,
                                           int requestCode) {
        postOrderList(context, "3", "0", String.valueOf(page), mHandler, requestCode);
    }

    private static void postOrderList(Context context, String type,
                                      String status, String page, Handler mHandler, int requestCode) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        httpParams.put("type", type);
        httpParams.put("sta", status);
        httpParams.put("page", page);
        // sdktype is read from UserConfig.sdktype, whereas queryPayList reads
        // initInfo.getSdktype().
        httpParams.put("sdktype", UserConfig.sdktype);
        HttpUtils.postRequestData(context, mHandler, "http://api.example:10040/sdkapi/recOrder/sysRecOrderList", httpParams, requestCode);
    }

    /**
     * The four cp-pay confirmations share postPayConfirm and differ only in their endpoint.
     */
    public static void confirmZfbCpPay(Context context, PayInfoNew payInfo, Handler mHandler,
                                       int requestCode) {
        postPayConfirm(context, "http://api.example:10040/sdkapi/cpRecOrder/cpPayZfbConfirm", payInfo, mHandler, requestCode);
    }

    public static void confirmHxZfbCpPay(Context context, PayInfoNew payInfo, Handler mHandler,
                                         int requestCode) {
        HttpParams httpParams = new HttpParams();
        postPayConfirm(context, "http://api.example:10040/sdkapi/cpRecOrder/cpPayhxZfbConfirm", payInfo, mHandler, requestCode);
    }

    public static void confirmHfbCpPay(Context context, PayInfoNew payInfo, Handler mHandler,
                                       int requestCode) {
        postPayConfirm(context, "http://api.example:10040/sdkapi/cpRecOrder/cpPayHfbConfirm", payInfo, mHandler, requestCode);
    }

    public static void confirmPlatformPay(Context context, PayInfoNew payInfo, Handler mHandler,
                                          int requestCode) {
        postPayConfirm(context, "http://api.example:10040/sdkapi/cpRecOrder/platformPayHandler", payInfo, mHandler, requestCode);
    }

    /**
     * Sends the order fields from PayInfoNew with lowercase keys, plus the logged-in member id and
     * the game id.
     */
    private static void postPayConfirm(Context context, String url, PayInfoNew payInfo,
                                       Handler mHandler, int requestCode) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("userid", UserConfig.userInfoBean.getMemberId());
        httpParams.put("orderno", payInfo.getOrderno());
        httpParams.put("paytype", payInfo.getPaytype());
        httpParams.put("sdkid", payInfo.getSdkId());
        httpParams.put("gameid", UserConfig.initInfo.getGameId());
        httpParams.put("submittime", payInfo.getSubmittime());
        httpParams.put("platformcode", payInfo.getPlatformCode());
        httpParams.put("password", payInfo.getPassword());
        HttpUtils.postRequestData(context, mHandler, url, httpParams, requestCode);
    }
    /**
     * Unlike postPayConfirm, this sends amount and product name instead of order number and submit
     * time, with camelCase keys such as userId and sdkId.
     */
    public static void confirmHxPay(Context context, PayInfoNew payInfo, Handler mHandler,
                                    int requestCode){
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        httpParams.put("amt", payInfo.getAmt());
        httpParams.put("paytype", payInfo.getPaytype());
        httpParams.put("sdkId", payInfo.getSdkId());
        httpParams.put("gameid", UserConfig.initInfo.getGameId());
        httpParams.put("platformCode", payInfo.getPlatformCode());
        httpParams.put("productName", payInfo.getProductName());
        HttpUtils.postRequestData(context, mHandler, "http://api.example:10040/sdkapi/recOrder/payHXConfirm", httpParams, requestCode);
    }

    /**
     * Sends the same fields as confirmHxPay to a different endpoint; only the order of the puts
     * differs.
     */
    public static void confirmHfbPay(Context context, PayInfoNew payInfo, Handler mHandler,
                                     int requestCode) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        httpParams.put("amt", payInfo.getAmt());
        httpParams.put("paytype", payInfo.getPaytype());
        httpParams.put("gameid", UserConfig.initInfo.getGameId());
        httpParams.put("sdkId", payInfo.getSdkId());
        httpParams.put("platformCode", payInfo.getPlatformCode());
        httpParams.put("productName", payInfo.getProductName());
        HttpUtils.postRequestData(context, mHandler, "http://api.example:10040/sdkapi/recOrder/payHfbConfirm", httpParams, requestCode);
    }
}
