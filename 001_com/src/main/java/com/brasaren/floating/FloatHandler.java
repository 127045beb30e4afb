/*
 * Compares the notices returned by the server with the ids stored as read, and turns on the float
 * view's red dot when any notice is unread. It runs on the looper FloatService passes in, so
 * handleMessage can touch floatView directly. It handles only messages whose what is 10000, the
 * code FloatService gives to SdkApi.queryMessagePage. Any exception, such as msg.obj not being
 * JSON with a data array, is printed and leaves the stored ids unchanged.
 */
package com.brasaren.floating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class FloatHandler extends Handler {
	private FloatService floatService;

    FloatHandler(FloatService service, Looper looper) {
        super(looper);
        this.floatService = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 10000: {
                    //公告id
                    SharedPreferences sp = floatService.getSharedPreferences("papau", Context.MODE_PRIVATE);
                    String idList = sp.getString("look", "");
                    // The stored value is a comma-separated list of read ids, kept under key
                    // "look" in the "papau" preferences.
                    String[] ids = idList.split(",");
                    JSONObject results = JSON.parseObject(msg.obj.toString());
                    JSONArray arr = JSON.parseArray(results.getString("data"));
                    List<String> idsAdd = new ArrayList<String>();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject object = (JSONObject) arr.get(i);
                        String id = object.getString("id");
                        // Collects each returned id that appears in the stored list; an id stored
                        // twice is added twice.
                        for (int j = 0; j < ids.length; j++) {
                            if (id.equals(ids[j])) {
                                idsAdd.add(id);
                            }
                        }

                    }
                    //有未看过的公告时显示红点，并只保留仍存在的已看id
                    if (idsAdd.size() != arr.size()) {
                        floatService.floatView.setDotStatus(true);
                        idList = "";
                        if (idsAdd.size() != 0) {
                            for (int i = 0; i < idsAdd.size(); i++) {
                                if (i != 0) {
                                    idList += "," + idsAdd.get(i);
                                } else {
                                    idList += idsAdd.get(i);
                                }
                            }
                        }
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("look", idList);
                    editor.commit();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
