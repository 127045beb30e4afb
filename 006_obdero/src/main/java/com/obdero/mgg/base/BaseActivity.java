/*
 * Hosts the Unity player and links it to Android. Java code reaches Unity through the static
 * androidCallUnity helpers. Unity-facing instance methods either return the visible window frame
 * as JSON or start VideoActivity from a JSON request.
 */
package com.obdero.mgg.base;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.WindowManager;

import com.obdero.mgg.base.gamevideo.VideoActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends UnityPlayerActivity {
	/**
	 * Set in onCreate to the most recently created activity, and null before that, so static
	 * callers must not use it earlier.
	 */
	public static BaseActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 游戏运行时保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sends to the fixed GameObject path and calls its DeviceCallUnity method; the two-argument
	 * overload lets the caller choose the method name.
	 */
	public static void androidCallUnity(String msg) {
		UnityPlayer.UnitySendMessage("MainRoot/GameBaseModule/Base", "DeviceCallUnity", msg);
	}

	public static void androidCallUnity(String functionName, String msg) {
		UnityPlayer.UnitySendMessage("MainRoot/GameBaseModule/Base", functionName, msg);
	}

	/**
	 * A frame with left 0, top 48, right 1080 and bottom 1920 gives x 0, y 48, width 1080 and
	 * height 1872.
	 */
	public String unityGetWindowVisibleDisplayFrame() {
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("x", r.left);
			jsonObj.put("y", r.top);
			jsonObj.put("width", r.width());
			jsonObj.put("height", r.height());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}

	/**
	 * The JSON needs path, full_path and can_skip. If any of them is missing or has the wrong
	 * type, the exception is logged and no video starts.
	 */
	public void unityPlayVideo(String msg) {
		try {
			JSONObject jsonObj = new JSONObject(msg);
			String path = jsonObj.getString("path");// 视频名称
			String fullPath = jsonObj.getString("full_path");// 视频全路径
			boolean canSkip = jsonObj.getBoolean("can_skip");// 是否可以跳过
			Intent intent = new Intent(this, VideoActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("can_skip", canSkip);
			intent.putExtra("full_path", fullPath);
			startActivity(intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
