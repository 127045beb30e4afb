/*
 * Handler that FloatManager passes to its network and activity calls, routing each result by its
 * what code. Gift code requests (0) and notification lists (10000) go back into the manager, and a
 * gift code response (10010) opens a GiftCodeDialog on the manager's activity. Gift lists (10086)
 * are parsed from a "list" JSON array into GiftInfo items, codes 4001 to 4003 only parse their
 * JSON, and any other code shows a toast. It reads manager.activity and manager.action, so
 * bindFloat must have set the activity before a message arrives.
 */
package com.brasaren.account;

import android.os.Handler;
import android.os.Message;

import com.brasaren.floating.GiftInfo;
import com.brasaren.floating.IFloatGiftUI;
import com.brasaren.ui.GiftCodeDialog;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FloatHandler extends Handler {
	private FloatManager manager;

	FloatHandler(FloatManager manager){
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Case 0 expects msg.obj to be the card id as a String; any other object type
				// throws ClassCastException here.
				String cardId = (String) msg.obj;
				manager.requestGiftCode(cardId);
				break;

			case 10000:
				manager.handleNotifyList(msg.obj);
				break;

			case 10010:
				GiftCodeDialog dialog = new GiftCodeDialog(msg.obj.toString());
				if (!dialog.isAdded()) {
					dialog.show(manager.activity.getFragmentManager(),
							"GiftDialog");
				}
				break;
			case 10086:
				ArrayList<GiftInfo> list = new ArrayList<GiftInfo>();
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					JSONArray jsonArray = jsonObject.getJSONArray("list");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						GiftInfo info = new GiftInfo();
						info.setId(object.getString(""));
						info.setIconUrl(object.getString("titlelogo"));
						info.setGiftTitle(object.getString("name"));
						info.setContent(object.getString("expalain"));
						info.setEndTime(object.getString("endtime"));
						info.setStartTime(object.getString("statime"));
						info.setUnPickNum(object.getString("unpicknum"));
						info.setUseMethod(object.getString("usemethod"));
						info.setLuckTime(object.getString("lucktime"));
						// Status is the only field read with optString, so an entry without it
						// defaults to "1". Every other missing key throws JSONException and ends
						// the loop, keeping the items parsed so far.
						info.setStatus(object.optString("status", "1"));
						list.add(info);
					}

				} catch (JSONException e) {
					LogUtil.e("", "");
					e.printStackTrace();
				}
				IFloatGiftUI ui = null;
				ui.invalidateView(list);
				break;

			case 4001:
				new ArrayList<>();
				try {
					// 读取分页信息
					JSONObject data = new JSONObject(msg.obj.toString())
							.getJSONObject("data");
					data.getString("currentPage");
					data.getString("totalPage");
					data.getString("currentCount");
					data.getString("totalCount");
				} catch (JSONException e) {
					LogUtil.i("", "");
					e.printStackTrace();
				}
				break;

			case 4002:
				FloatManager.parseJson(msg.obj);
				break;

			case 4003:
				FloatManager.parseJson(msg.obj);
				break;
			default:
				if (msg.what == 11002) {
					BrasaRenUtil.showToast(manager.activity, "");
				} else if (msg.what == 11001) {
					BrasaRenUtil.showToast(manager.activity, "");
				} else {
					// Any unlisted code is taken to carry a String message in msg.obj, which
					// becomes the toast text.
					String temp = (String) msg.obj;
					BrasaRenUtil.showToast(manager.activity, temp);
				}
				if (manager.action.equals("GiftData")) {
					IFloatGiftUI ui2 = null;
					ui2.invalidateView(null);
				}
				break;
		}
	}

}
