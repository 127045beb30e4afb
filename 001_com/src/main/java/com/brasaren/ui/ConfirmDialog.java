/*
 * Fragment dialog with a message and two buttons, all built in code. show stores the data and
 * handler, then adds the fragment under the tag "ConfirmDialog". onCreateView lays out the text, a
 * cancel button that dismisses, and a confirm button whose listener is given this dialog and its
 * arguments. The no-argument constructor supplies a retry prompt for a failed network connection.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：确认后把 data 作为 what=0 的消息发给 handler
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public final class ConfirmDialog extends DialogFragment
{
    private String message;
    
    private String button;
    
    // Package-private, like data, so the confirm listener that is handed this dialog can read
    // both; show sets them before the dialog is displayed.
    Handler handler;
    
    Object data;
    
    public ConfirmDialog()
    {
        this("网络连接失败，是否重试？", "重试");
    }
    
    public ConfirmDialog(String message, String button)
    {
        this.message = message;
        this.button = button;
    }
    
    public final void show(String data, Activity activity, Handler handler)
    {
        this.data = data;
        this.handler = handler;
        // Skips a second show while the fragment is already attached, but data and handler are
        // still replaced, so a repeated call changes what the confirm button sends.
        if (!isAdded())
        {
            show(activity.getFragmentManager(), "ConfirmDialog");
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Requested while the dialog has no content yet, so it opens without a title bar above the
        // layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        TextView messageView = new TextView(getActivity());
        messageView.setTextColor(Color.BLACK);
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(getActivity());
        Button cancelButton = new Button(getActivity());
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new CloseListener());
        buttons.addView(cancelButton);
        Button sureButton = new Button(getActivity());
        sureButton.setText(button);
        sureButton.setOnClickListener(new ConfirmClickListener(this, getArguments()));
        buttons.addView(sureButton);
        layout.addView(buttons);
        return layout;
    }
    
    private final class CloseListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            dismiss();
        }
    }
}
