/*
 * Stand-in for the Unity engine's player view and its bridge into the C# scripts. There is no engine:
 * the view is a plain coloured frame, and UnitySendMessage prints the object, method and message it
 * was handed and keeps them in "messages" for the example and the tests.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** The activity that holds the player, as the engine sets it. */
    public static Activity currentActivity;

    /** Every message sent to the scripts, as "object.method(message)". */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.rgb(40, 60, 90));
        TextView label = new TextView(activity);
        label.setText("Unity");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String text = gameObject + "." + method + "(" + message + ")";
        messages.add(text);
        System.out.println("[unity] " + text);
    }
}
