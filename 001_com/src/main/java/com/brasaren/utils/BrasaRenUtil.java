/*
 * Static helpers used across the SDK for configuration, device and telephony queries, SMS sending,
 * UI feedback and request-parameter ordering. Configuration can come from an XML asset parsed with
 * SAX or from manifest meta-data. getAssestCpConfiInfo(Activity, SdkTypeEnum) and getCpConfiInfo
 * turn it into an InitInfo and store it in UserConfig.initInfo as a side effect. The SDK id comes
 * from getSdkId and is held in the static cachedSdkId for the rest of the process. The UI helpers
 * share a single static Toast and create and dismiss WaitRefreshDialog instances in pairs.
 */
package com.brasaren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.okgo.model.HttpParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.ConfigBean;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.UpdateUserInfo;
import com.brasaren.enums.SdkTypeEnum;
import com.brasaren.ui.WaitRefreshDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.greenrobot.eventbus.EventBus;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BrasaRenUtil {
    /**
     * One Toast reused by showToast, so rapid calls replace the text instead of queuing new
     * toasts; it keeps the Context from the first call.
     */
    private static Toast toast;
    /**
     * Filled by getSdkId; once non-null, later calls skip the APK scan.
     */
    private static String cachedSdkId = null;
    public static String PhoneNumber = "";

    /**
     * The pattern "\\d*" also matches the empty string at each non-digit position, so empty
     * matches are dropped; e.g. "a12b345" gives ["12", "345"], in order.
     */
    public static List GetNumberInString(String str) {
        List num = new ArrayList();
        Matcher mcher = Pattern.compile("\\d*").matcher(str);
        while (mcher.find()) {
            if (!"".equals(mcher.group())) {
                num.add(mcher.group());
            }
        }
        return num;
    }

    /**
     * Returns the first digit run that is exactly 11 characters long, or "" if there is none; runs
     * are maximal, so a 12-digit run never matches.
     */
    public static String GetPhoneNumberFromSMSText(String str) {
        String phoneNumber = "";
        Iterator iter = GetNumberInString(str).iterator();
        while (iter.hasNext()) {
            String cur = (String) iter.next();
            if (cur.length() == 11) {
                phoneNumber = cur;
                break;
            }
        }
        return phoneNumber;
    }

    /**
     * Both PendingIntents wrap activity intents carrying action strings, with request code 0 and
     * no flags.
     */
    public static void SendSMS2(String phonenumber, String bodycontent, Context context) {
        PendingIntent sentPI = PendingIntent.getActivity(context, 0, new Intent("sms_sent"), 0);
        PendingIntent deliveryPI = PendingIntent.getActivity(context, 0, new Intent("sms_delivered"), 0);
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phonenumber, null, bodycontent, sentPI, deliveryPI);
    }

    /**
     * find() means a single listed ASCII or full-width punctuation character anywhere in str is
     * enough to return true.
     */
    public static boolean compileExChar(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Matcher m = Pattern.compile(regEx).matcher(str);
        return m.find();
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest; e.g. density 1.5 and 10.3 dp give 15.45 +
     * 0.5 = 15.95, which becomes 15.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * A null dialog, or one that is no longer added, is ignored, so a second call does nothing.
     */
    public static void dismissLoadAnim(WaitRefreshDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    public static void displayImage(Context context, ImageView img, String imgPath) {
        if (img != null && !TextUtils.isEmpty(imgPath) && context != null) {
            // Paths without "http" are treated as relative and get the fixed host prepended.
            if (!TextUtils.isEmpty(imgPath) && !imgPath.contains("http")) {
                imgPath = "http://app.sdkhost.example" + imgPath;
            }
            // The placeholder and the error image are the same drawable, looked up by name. The
            // image is fitted inside 220x300 dp, and the NO_CACHE/NO_STORE policies bypass
            // Picasso's memory cache, so a changed image at the same URL is fetched again.
            Picasso.with(context).load(Uri.parse(imgPath)).placeholder(getIdByName(context, "drawable", "xygame_gift_error_icon")).error(getIdByName(context, "drawable", "xygame_gift_error_icon")).resize(dip2px(context, 220.0f), dip2px(context, 300.0f)).centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(img);
        }
    }

    /**
     * The codes 11002 (parse error) and 11001 (network error) get fixed texts. Any other what
     * casts msg.obj to String, so senders must put the message text there, as both callback
     * classes do for non-zero server codes.
     */
    public static void error(Context context, Message msg) {
        if (msg != null && context != null) {
            String info;
            if (msg.what == 11002) {
                info = "解析错误";
            } else if (msg.what == 11001) {
                info = "请求网络错误";
                LogUtil.i("BRASAREN", "请求网络错误");
            } else {
                info = (String) msg.obj;
            }
            ToastUtil.showToast(context, info);
        }
    }

    /**
     * Failures are only printed. A failure before the bean is created (opening the asset or
     * building the parser) returns null, while a failure during parsing returns a partly filled
     * bean.
     */
    public static ConfigBean getAssestCpConfiInfo(Activity activity) {
        ConfigBean papaTvConfigBean = null;
        ConfigSaxUtils handler = null;
        LogUtil.i("BRASAREN", "从Assest获取配置文件信息");
        InputStream is = null;
        try {
            is = activity.getAssets().open("cp_key_string.xml");
            InputSource inputSource = new InputSource(is);
            SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
            XMLReader reader = sp.getXMLReader();
            papaTvConfigBean = new ConfigBean();
            handler = new ConfigSaxUtils(papaTvConfigBean);
            reader.setContentHandler(handler);
            reader.parse(inputSource);
            LogUtil.i("BRASAREN", "初始化的游戏ID:" + papaTvConfigBean.getPAPA_GAME_ID() + "  初始化的商户编号:" + papaTvConfigBean.getPAPA_ACCOUN_TNUMBER() + "  初始化的商户sdkID:" + papaTvConfigBean.getPAPA_DEACON_ID());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released whether parsing succeeds or
            // throws.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return papaTvConfigBean;
    }

    /**
     * If the asset bean is null, the resulting exception is caught and null is returned, and
     * UserConfig.initInfo keeps its previous value.
     */
    public static InitInfo getAssestCpConfiInfo(Activity activity, SdkTypeEnum sdkType) {
        InitInfo initInfo = null;
        try {
            ConfigBean cpConfiBean = getAssestCpConfiInfo(activity);
            String gameId = cpConfiBean.getPAPA_GAME_ID();
            String accountNo = cpConfiBean.getPAPA_ACCOUN_TNUMBER();
            String apikey = cpConfiBean.getPAPA_API_KEY();
            String sdkId = getSdkId(activity);
            String gameVersionId = cpConfiBean.getPAPA_VERSION_ID();
            LogUtil.i("BRASAREN", "初始化的游戏ID:" + gameId + "  初始化的商户编号:" + accountNo + "  初始化的商户sdkID:" + sdkId + "  游戏版本ID" + gameVersionId);
            initInfo = new InitInfo(accountNo, apikey, gameId, sdkId, sdkType.getValue(), gameVersionId);
            UserConfig.initInfo = initInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initInfo;
    }

    public static String getChannelInfo() {
        return BrasaRen.getChannelInfo();
    }

    /**
     * Reads the same fields from manifest meta-data instead of assets. Unlike the assets variant,
     * it has no catch, and getMetaData yields "" for a field it cannot read.
     */
    public static InitInfo getCpConfiInfo(Activity activity, SdkTypeEnum sdkType) {
        LogUtil.i("BRASAREN", "从values获取配置文件信息");
        InitInfo initInfo = null;
        String gameId = getMetaData(activity, Constants.AndroidManifestConstants.PAPA_GAME_ID);
        String accountNo = getMetaData(activity, Constants.AndroidManifestConstants.PAPA_ACCOUN_TNUMBER);
        String apikey = getMetaData(activity, Constants.AndroidManifestConstants.PAPA_API_KEY);
        String sdkId = getSdkId(activity);
        String gameVersionId = getMetaData(activity, Constants.AndroidManifestConstants.PAPA_VERSION_ID);
        LogUtil.i("BRASAREN", "初始化的游戏ID:" + gameId + "  初始化的商户编号:" + accountNo + "  初始化的商户sdkID:" + sdkId + "  游戏版本ID" + gameVersionId);
        initInfo = new InitInfo(accountNo, apikey, gameId, sdkId, sdkType.getValue(), gameVersionId);
        UserConfig.initInfo = initInfo;
        return initInfo;
    }

    @SuppressLint("MissingPermission")
    public static String getDevicesId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String devicesId;
        // Falls back to ANDROID_ID only when the telephony device id is null.
        if (telephonyManager.getDeviceId() != null) {
            devicesId = telephonyManager.getDeviceId();
        } else {
            devicesId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        LogUtil.i("ss", "设备号:" + devicesId);
        return devicesId;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    public static int getIdByName(Context context, String className, String resName) {
        String packageName = context.getPackageName();
        int identifier = context.getResources().getIdentifier(resName, className, packageName);
        return identifier;
    }

    /**
     * The flag 128 is PackageManager.GET_META_DATA, which makes metaData populated. toString turns
     * numeric values into strings, and only NameNotFoundException leads to the "" default.
     */
    public static String getMetaData(Activity activity, String key) {
        String s = "";
        try {
            s = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 128).metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.i("WelcomeSDKActivity", e.toString());
        }
        return s;
    }

    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    /**
     * Known IMSI prefixes map to a carrier name; a null IMSI or any other prefix returns null.
     */
    @SuppressLint("MissingPermission")
    public static String getProvidersName(Context context) {
        String providersName = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager.getSubscriberId();
        System.out.println(IMSI);
        if (IMSI != null) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                providersName = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                providersName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                providersName = "中国电信";
            }
        }
        return providersName;
    }

    // The SDK id comes from a "META-INF/papau_<id>" entry in the APK; falls back to the configured value.
    public static String getSdkId(Activity activity) {
        ZipFile zipfile = null;
        try {
            // The scan is skipped once the cache is non-null, even if it is empty; the fallback
            // below still re-runs whenever it is empty.
            if (cachedSdkId == null) {
                zipfile = new ZipFile(activity.getApplicationInfo().sourceDir);
                Enumeration<?> entries = zipfile.entries();
                // Stops at the first entry containing the prefix and strips it, e.g.
                // "META-INF/papau_1024" gives "1024".
                while (true) {
                    if (entries.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                        String entryName = zipEntry.getName();
                        if (entryName.contains("META-INF/papau_")) {
                            cachedSdkId = entryName.replace("META-INF/papau_", "");
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the APK file handle is released even if enumeration throws.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        // The fallback source is chosen by BrasaRen.isConfigInfoInAssets(). The result can still
        // be null if the assets parse fails.
        if (TextUtils.isEmpty(cachedSdkId)) {
            if (BrasaRen.isConfigInfoInAssets()) {
                ConfigBean assestCpConfiInfo = getAssestCpConfiInfo(activity);
                if (assestCpConfiInfo != null) {
                    cachedSdkId = assestCpConfiInfo.getPAPA_DEACON_ID();
                }
            } else {
                cachedSdkId = getMetaData(activity, Constants.AndroidManifestConstants.PAPA_DEACON_ID);
            }
        }
        LogUtil.i("BRASAREN", "SdkId:" + cachedSdkId);
        return cachedSdkId;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; every caller shares the "papau" file.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("papau", 0);
    }

    /**
     * Uses reflection on the platform's internal R$dimen class to find the status_bar_height
     * resource id; any failure leaves the result at 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        Class<?> c = null;
        int sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int statusStrId = ((Integer) c.getField("status_bar_height").get(obj)).intValue();
            sbar = activity.getResources().getDimensionPixelSize(statusStrId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    public static String getTime() {
        // Gives month, day, hour and minute with no year, e.g. "03-07 14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        return sdf.format(date);
    }

    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static boolean isChinese(String str) {
        // The range U+4E00 to U+9FFF must cover the whole string; the + makes an empty string
        // return false.
        Matcher matcher = Pattern.compile("^[一-鿿]+$").matcher(str);
        LogUtil.i("BRASAREN", matcher.matches() + "");
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    public static boolean isMobileNO(String mobiles) {
        // Requires 11 digits starting with 1 and an allowed second/third digit pair; e.g.
        // "13912345678" matches and "12012345678" does not.
        Matcher matcher = Pattern.compile("^1(3[0-9]|4[5-8]|5[0-35-9]|6[6]|7[0135678]|8[0-9]|9[89])\\d{8}$").matcher(mobiles);
        LogUtil.i("BRASAREN", matcher.matches() + "");
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    public static void sendUserData() {
        // Posts to the default EventBus; subscribers to UpdateUserInfo decide what to refresh.
        EventBus.getDefault().post(new UpdateUserInfo());
    }

    /**
     * This is an instance method, unlike the rest of the class. Its sent PendingIntent relaunches
     * the caller's own activity class, and no delivery report is requested.
     */
    public void SendSMS(String phonenumber, String bodycontent, Context context) {
        PendingIntent sentPI = PendingIntent.getActivity(context, 0, new Intent(context, context.getClass()), 0);
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phonenumber, null, bodycontent, sentPI, null);
    }

    /**
     * Keys are sorted in natural order, so they must be mutually Comparable, and values must be
     * Strings. All keys are concatenated first, then all values; e.g. {b="2", a="1"} gives "ab12".
     */
    public static String setParamKey(Map param) {
        Object[] key = param.keySet().toArray();
        Arrays.sort(key);
        String itemKey = "";
        String itemValue = "";
        for (int i = 0; i < key.length; i++) {
            itemKey = itemKey + key[i].toString();
            itemValue = itemValue + (String) param.get(key[i]);
        }
        return itemKey + itemValue;
    }

    public static WaitRefreshDialog showLoadAnim(Activity context, String message) {
        WaitRefreshDialog loadingDialog = null;
        // Returns null and shows nothing when the context is null or the message is empty; pass
        // the result to dismissLoadAnim.
        if (!(context == null || TextUtils.isEmpty(message))) {
            loadingDialog = new WaitRefreshDialog();
            loadingDialog.showWaitRefresh(context, message);
        }
        return loadingDialog;
    }

    public static WaitRefreshDialog showLoadAnim(FragmentActivity context) {
        if (context == null) {
            return null;
        }
        WaitRefreshDialog loadingDialog = new WaitRefreshDialog();
        loadingDialog.showWaitRefresh(context, "加载中...");
        return loadingDialog;
    }

    public static void showToast(Context context, String msg) {
        // Toast duration 0 is Toast.LENGTH_SHORT.
        if (toast == null) {
            toast = Toast.makeText(context, msg, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static HttpParams sortHttpParams(HttpParams httpParams) {
        LinkedHashMap<String, List<String>> map = httpParams.urlParamsMap;
        // The entries are copied to a list before clear(), so clearing the map does not empty the
        // list being re-inserted.
        List<Map.Entry<String, List<String>>> listEntry = new ArrayList<>(map.entrySet());
        Collections.sort(listEntry, new ParamComparator());
        httpParams.clear();
        // Re-putting in sorted order works because urlParamsMap is a LinkedHashMap, which keeps
        // insertion order. Only the first value of each key is kept.
        for (Map.Entry<String, List<String>> entry : listEntry) {
            httpParams.put(entry.getKey(), entry.getValue().get(0), new boolean[0]);
        }
        return httpParams;
    }
}
