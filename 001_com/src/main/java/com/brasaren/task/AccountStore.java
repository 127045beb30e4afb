/*
 * Keeps a list of saved login accounts (mobile and password) in Android SharedPreferences, stored
 * as one JSON string under the "account" key. loadAccounts parses that string into a cached list
 * and also records the activity and preferences handle. saveAccount and removeAccount change the
 * cached list, then rewrite the whole list through buildAccountJson and saveAccountJson. Writes
 * use the handle that loadAccounts sets, so loadAccounts must have run with a valid activity
 * before a save or remove can persist anything.
 */
package com.brasaren.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brasaren.entity.Account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountStore extends SdkApi {
    private Activity activity;

    private List<Account> accounts;

    private SharedPreferences sp;

    private boolean isRepeat = false;

    /**
     * Produces {"account":[{"mobile":..,"password":..},...]} in list order. If a JSONException
     * occurs inside the loop, "account" is never added, so an empty object is stored and the next
     * load finds no array and returns an empty list.
     */
    private JSONObject buildAccountJson(List<Account> accounts) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < accounts.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", accounts.get(i).getMobile());
                jsonObject.put("password", accounts.get(i).getPassword());
                array.put(i, jsonObject);
            }
            json.put("account", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void saveAccountJson(JSONObject json) {
        try {
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("account", json.toString());
            // commit writes synchronously, so a loadAccounts that follows sees the new string.
            ed.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final List loadAccounts(Activity activity) {
        this.activity = activity;
        // The same list instance is reused, so a list returned earlier reflects each reload.
        if (accounts == null) {
            accounts = new ArrayList<Account>();
        } else {
            accounts.clear();
        }
        try {
            sp = activity.getSharedPreferences("papayou", Context.MODE_PRIVATE);
            String data = sp.getString("account", "");
            // An empty string means nothing was ever saved, so parsing is skipped and an empty
            // list is returned.
            if (!"".equals(data)) {
                JSONObject json = new JSONObject(data);
                JSONArray list = json.getJSONArray("account");
                for (int i = 0; i < list.length(); i++) {
                    Account account = new Account();
                    JSONObject jsonObj = list.getJSONObject(i);
                    account.setMobile(jsonObj.optString("mobile", null));
                    account.setPassword(jsonObj.optString("password", null));
                    // Entries with no mobile are dropped, so every cached account has a non-null
                    // mobile for the equals calls in saveAccount and removeAccount.
                    if (account.getMobile() != null) {
                        accounts.add(account);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure keeps any entries added before it and returns a partial list.
            e.printStackTrace();
        }
        return accounts;
    }

    @Override
    public final void saveAccount(Account account) {
        // The list is reloaded from storage first, so the merge works against what is persisted.
        accounts = loadAccounts(activity);
        if (accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                // A matching mobile replaces the entry and moves it to the front. For example,
                // saving B' into [A,B,C] removes index 1 to give [A,C], then inserts at 0 to give
                // [B',A,C].
                if (accounts.get(i).getMobile().equals(account.getMobile())) {
                    accounts.remove(i);
                    accounts.add(0, account);
                    isRepeat = true;
                }
            }
            if (!isRepeat) {
                accounts.add(0, account);
            }
            // isRepeat is a field that outlives this call, so it is reset for the next save.
            isRepeat = false;
        } else {
            accounts.add(account);
        }
        JSONObject json = buildAccountJson(accounts);
        saveAccountJson(json);
    }

    @Override
    public final void removeAccount(Account account) {
        // This acts on the list from the last load. Only the first entry with a matching mobile is
        // removed and saved.
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getMobile().toString()
                        .equals(account.getMobile().toString())) {
                    accounts.remove(i);
                    JSONObject json = buildAccountJson(accounts);
                    saveAccountJson(json);
                    break;
                }
            }
        }
    }
}
