/*
 * Fragment dialog that shows a gift code with one copy button. The fragment is its own click
 * listener, so a click copies the code to the clipboard as plain text, shows a toast through
 * BrasaRenUtil and closes the dialog.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaren.utils.BrasaRenUtil;

/**
 * 领取到的礼包码；“复制”把它放进剪贴板
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public final class GiftCodeDialog extends DialogFragment implements View.OnClickListener
{
    private String code;
    
    public GiftCodeDialog(String code)
    {
        this.code = code;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Called before the layout is returned, while the dialog has no content yet, so it opens
        // without a title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        TextView codeView = new TextView(getActivity());
        codeView.setTextColor(Color.BLACK);
        codeView.setText("礼包码：" + code);
        layout.addView(codeView);
        Button copyButton = new Button(getActivity());
        copyButton.setText("复制");
        copyButton.setOnClickListener(this);
        layout.addView(copyButton);
        return layout;
    }
    
    @Override
    public final void onClick(View v)
    {
        // Uses the fragment's activity for both the clipboard service and the toast, so this
        // depends on the click arriving while the fragment is attached.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
        BrasaRenUtil.showToast(getActivity(), "礼包码已复制");
        dismiss();
    }
}
