/*
 * Shows a non-cancellable waiting dialog that stays open for at least 3 seconds. Both dismiss2 and
 * the end of WaitCountDownTimer clear active. Whichever runs second finds it already false, closes
 * the dialog and, if shouldNotify is still set, calls onWaitTimeout. The change-account button
 * instead calls onChangeAccount, clears shouldNotify and closes the dialog at once. The callback
 * is static and is read both here and by the timer.
 */
package com.brasaren.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.brasaren.ui.DialogHost;
import com.brasaren.utils.BrasaRenUtil;

/**
 * @Describe 等待进度Dialog
 */
@SuppressLint("NewApi")
public final class WaitProgressDialog extends DialogFragment implements DialogHost, OnClickListener {
    private View rootView;
    private Button changeAccountButton;
    private int changeAccountButtonId;
    /**
     * True from showDialog until the first of dismiss2 or the timer's finish. A second of the two
     * then closes the dialog.
     */
    boolean active = true;
    /**
     * Set to false once the timeout has been reported or the user switched accounts, so
     * onWaitTimeout is not called again.
     */
    boolean shouldNotify = true;

    private CountDownTimer timer;
    /**
     * Static, so the last setCallback applies to all instances. A dialog that the system restores
     * in a new process has none, and closes.
     */
    static WaitDialogCallback callback;
    Activity activity;


    @Override
    public void dismiss2() {
        // For example, dismiss2 at 1s only clears active, and the timer closes the dialog at 3s.
        // dismiss2 at 5s finds active already cleared by the timer and closes at once.
        if (!active) {
            this.dismiss();
            if (shouldNotify) callback.onWaitTimeout(activity);//接口类调用回调
        }
        active = false;
    }

    @Override
    public void showDialog(Activity context) {
        if (!isAdded()) {
            // Each showing resets both flags and starts a new 3-second timer.
            shouldNotify = true;
            this.show(context.getFragmentManager(), "WaitProgressDialog");
            active = true;
            timer = new WaitCountDownTimer(this, 3000, 3000);
            timer.start();
        }
    }

    @Override
    public void setCallback(WaitDialogCallback target) {
        callback = target;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public void refresh(Activity context) {
        // Closes the dialog, looking it up by its show tag if dismiss throws. It also stops the
        // timer so that its finish cannot close or notify again.
        try {
            this.dismiss();
        } catch (Exception e) {
            DialogFragment dialog = (DialogFragment) context.getFragmentManager().findFragmentByTag("WaitProgressDialog");
            if (dialog != null) dialog.dismiss();
        }
        if (timer != null) timer.cancel();
        active = false;
    }


    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (changeAccountButtonId == id) {
            // Clears shouldNotify before the callback so that no later path reports a timeout for
            // this showing.
            shouldNotify = false;
            callback.onChangeAccount(getActivity());
            try {
                this.dismiss();
            } catch (Exception e) {
            }
            timer.cancel();
            active = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this.getActivity();
        this.rootView = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_wiat_progress_dialog_layout"), null);
        changeAccountButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_wait_changeAccount_btn");
        // Not cancellable, so the back key and outside touches do not close it. Only the paths
        // above close it.
        this.setCancelable(false);

        changeAccountButton = (Button) rootView.findViewById(changeAccountButtonId);
        changeAccountButton.setOnClickListener(this);

        return rootView;
    }

}
