/*
 * Shared helpers that the account, choose, pay, role and logout screens inherit. login is the
 * common path: it adds config and device ids to the form, posts it on a worker thread, then on the
 * UI thread saves the loginName and uid prefs, merges the account through addUser and broadcasts
 * uid and scode before closing. The other screens later read that uid and the loginInfo config,
 * falling back to empty strings when these are absent.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melraria.zwq.kxwansdk.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the OKWan screens: toasts, md5, the accounts saved on the device (prefs "kxwUsers"), the
 * SIM and phone ids, and the POSTs to the OKWan API. The API answers JSON {"code":1,"msg":…,"data":{…}};
 * code 1 is success and the POST helpers return the fields of "data", anything else an empty map.
 */
public class KxwBaseActivity extends Activity {

    /**
     * Prefs file holding one key, "users", whose value is a JSON array of account objects.
     */
    private static final String USERS = "kxwUsers";

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hex MD5 of the UTF-8 bytes: the 16 bytes become 32 lowercase hex digits, and b & 0xff turns
     * a negative byte such as -1 into 255 so it prints as "ff" rather than a sign-extended value.
     */
    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rebuilds the list from the saved JSON on each call. A missing key reads as "[]" and gives an
     * empty list; unreadable JSON is logged, and whatever was parsed before the error is returned.
     */
    public List<UserInfo> getUserList(Context context) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences(USERS, Context.MODE_PRIVATE).getString("users", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                UserInfo user = new UserInfo();
                user.setGid(o.optString("gid"));
                user.setLoginName(o.optString("loginName"));
                user.setUid(o.optString("uid"));
                user.setKey(o.optString("key"));
                users.add(user);
            }
        } catch (JSONException e) {
            Log.e("kxw", "saved users", e);
        }
        return users;
    }

    /** Saves the account; one with the same login name and game id is replaced. */
    public void addUser(Context context, UserInfo user) {
        // Rewrites the whole array: every saved entry except a match is copied, then the new one
        // is appended, so a replaced account moves to the end. Example: saved [a/g1, b/g1], adding
        // a/g1 gives [b/g1, a/g1].
        JSONArray array = new JSONArray();
        try {
            for (UserInfo saved : getUserList(context)) {
                // equals is called on the saved entry, whose fields come from optString and are
                // never null, so a null name or gid in the new user simply matches nothing.
                if (!(saved.getLoginName().equals(user.getLoginName()) && saved.getGid().equals(user.getGid()))) {
                    array.put(json(saved));
                }
            }
            // org.json's put drops a key whose value is null, so a null field of user is stored
            // absent and reads back as "".
            array.put(json(user));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(USERS, Context.MODE_PRIVATE).edit().putString("users", array.toString()).commit();
    }

    private static JSONObject json(UserInfo user) throws JSONException {
        return new JSONObject().put("gid", user.getGid()).put("loginName", user.getLoginName())
                .put("uid", user.getUid()).put("key", user.getKey());
    }

    /** The SIM's serial number, "" without a SIM or without the phone-state permission. */
    public String getSimNumber() {
        try {
            String sim = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            return sim == null ? "" : sim;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getPhoneId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The promotion tag the game package carries (asset kxw_attach.txt), "" when there is none. */
    public String readFile() {
        try (InputStream in = getAssets().open("kxw_attach.txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            // read returns -1 at the end, which ends the loop; an empty asset leaves the buffer
            // empty and gives "".
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** The sign login's POST (same answer as sendPOSTRequest). */
    public Map<String, String> sendPOSTRequestForKey2(String path, Map<String, String> params, String enc) {
        return sendPOSTRequest(path, params, enc);
    }

    public Map<String, String> sendPOSTRequest(String path, Map<String, String> params, String enc) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            // Builds an x-www-form-urlencoded body: keys go in unescaped, values are URL-encoded
            // with enc, and a null value is sent as empty. Example: name "a b" and gid null give
            // name=a+b and gid= joined by &, in HashMap iteration order, which is not fixed.
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), enc));
            }
            URL url = new URL(path);
            // When the JVM property sdk.server is set, its text replaces the scheme, host and port
            // of path; getFile keeps the path and query, so /api/login on the default host is sent
            // to /api/login on that server.
            String server = System.getProperty("sdk.server");
            if (server != null) {
                url = new URL(server + url.getFile());
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Five seconds each to connect and to read; a timeout throws and ends in the catch
            // with an empty map.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + enc);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(enc));
            }
            // Any status other than 200 gives the empty map without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return result;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            // A body that is not JSON throws JSONException, which the catch below handles, so
            // callers again get an empty map.
            JSONObject json = new JSONObject(answer.toString(enc));
            // optInt reads 0 when code is missing and also accepts "1" as text. A code of 1 with
            // no data object also returns an empty map, which callers cannot tell apart from a
            // failure.
            if (json.optInt("code") == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        result.put(key, data.optString(key));
                    }
                }
            } else {
                Log.e("kxw", path + ": " + json.optString("msg"));
            }
        } catch (Exception e) {
            Log.e("kxw", path, e);
        }
        return result;
    }

    /** Hands a logged-in account to the game: the package-local ordered broadcast "zwq" with uid and scode. */
    protected void sendLoginBroadcast(String uid, String scode) {
        Intent intent = new Intent("zwq");
        intent.setPackage(getPackageName());
        intent.putExtra("uid", uid);
        intent.putExtra("scode", scode);
        // An ordered broadcast reaches receivers one at a time by priority, and any of them may
        // abort it.
        sendOrderedBroadcast(intent, null);
    }

    /**
     * The login of the account screens (name and password, register, phone code): POSTs params with
     * the game's gid and api_key; on success keeps the account like the account login does and hands
     * it to the game, else toasts failure.
     */
    protected void login(final String path, final Map<String, String> params, final String failure) {
        // gid, api_key and the device ids go into the caller's own params map and overwrite any
        // keys of the same name.
        final String gid = loginInfo().getString("gid", "");
        params.put("gid", gid);
        params.put("api_key", loginInfo().getString("api_key", ""));
        params.put("phone_sim", getSimNumber());
        params.put("phone_id", getPhoneId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = sendPOSTRequest(path, params, "UTF-8");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty map means failure of any kind: network, HTTP status, bad JSON
                        // or a code other than 1.
                        if (result.isEmpty()) {
                            showToast(failure);
                            return;
                        }
                        // Both prefs are written with commit before the broadcast, so code that
                        // reads uidInfo after receiving it sees the new uid; the pay, role and
                        // logout screens read the uid from there.
                        getSharedPreferences("loginName", Context.MODE_PRIVATE).edit().putString("loginName", result.get("loginName")).commit();
                        getSharedPreferences("uidInfo", Context.MODE_PRIVATE).edit().putString("uid", result.get("uid")).commit();
                        UserInfo user = new UserInfo();
                        user.setGid(gid);
                        user.setLoginName(result.get("loginName"));
                        user.setUid(result.get("uid"));
                        user.setKey(result.get("key"));
                        addUser(KxwBaseActivity.this, user);
                        sendLoginBroadcast(result.get("uid"), result.get("scode"));
                        finish();
                    }
                });
            }
        }).start();
    }

    /** The account of the game's OKWan config (prefs "loginInfo": gid, api_key, secret_key). */
    protected SharedPreferences loginInfo() {
        return getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    /** A form of account name and password (sent as md5) whose button posts them to path and logs in. */
    protected void showAccountForm(String action, final String path, final String failure) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("账号");
        final EditText password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText(action);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                // The name is trimmed but the password is hashed as typed, spaces included; an
                // empty password still hashes to a 32-digit value.
                params.put("loginName", name.getText().toString().trim());
                params.put("password", md5(password.getText().toString()));
                login(path, params, failure);
            }
        });
        layout.addView(name);
        layout.addView(password);
        layout.addView(login);
        setContentView(layout);
    }
}
