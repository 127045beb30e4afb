/*
 * Builds a reusable dialog from a caller-supplied layout that has one text view and two buttons.
 * Callers set the text, button visibility and cancelability, and they receive clicks through
 * VisitorLoadingOnClickListener with a numeric button id. Each setter stores its value in a field
 * and also applies it to the view when the view already exists, so it works before or after
 * onCreate, which applies the stored values once the views are created.
 */
package com.qualelio.pwdlogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualelio.pwdlogin.common.Util;

public class SetVisitorPwdDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Activity activity = null;
	private TextView textView = null;
	private Button centerBtn = null;
	private Button topBtn = null;
	private VisitorLoadingOnClickListener listenter = null;
	private int viewId;
	private CharSequence showText = "";
	private int centerVisible = View.VISIBLE;
	private int topVisible = View.VISIBLE;
	private boolean canCancelable = false;

	/**
	 * id is a layout resource id passed to setContentView, and the theme is looked up by resource
	 * name.
	 */
	public SetVisitorPwdDialog(Activity activity, int id) {
		super(activity, Util.getResId(activity, "qualelio_account_dialog_theme", "style"));
		this.activity = activity;
		this.viewId = id;
	}

	/**
	 * Same as the other constructor, but with an explicit theme style instead of the looked-up
	 * one.
	 */
	public SetVisitorPwdDialog(Activity activity, int style, int id) {
		super(activity, style);
		this.activity = activity;
		this.viewId = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(viewId);
		// Applies whatever setCanCancele stored before the dialog was created.
		setCancelable(canCancelable);
		textView = (TextView) findViewById(Util.getResId(activity, 
				"qualelio_account_visitor_loading_text", "id"));
		textView.setText(showText);
		centerBtn = (Button) findViewById(Util.getResId(activity, 
				"qualelio_account_visitor_loading_btn1", "id"));
		centerBtn.setOnClickListener(this);
		centerBtn.setVisibility(centerVisible);
		topBtn = (Button) findViewById(Util.getResId(activity, 
						"qualelio_account_visitor_loading_btn2", "id"));
		topBtn.setOnClickListener(this);
		topBtn.setVisibility(topVisible);
		setShowText(Html.fromHtml("xdfasdf"));
	}

	/**
	 * id is 1 for the center button and 2 for the top button, matching setBtnVisible.
	 */
	public interface VisitorLoadingOnClickListener {
		void onClick(int id, View v);
	}

	@Override
	public void onClick(View who) {
		// Clicks are dropped when no listener has been set.
		if (who == centerBtn) {
			if (listenter != null)
				listenter.onClick(1, who);
		} else if (who == topBtn) {
			if (listenter != null)
				listenter.onClick(2, who);
		}
	}

	public void setCanCancele(boolean canCelable) {
		canCancelable = canCelable;
		setCancelable(canCelable);
	}

	public void setOnClickListener(VisitorLoadingOnClickListener listener) {
		listenter = listener;
	}

	public void setShowText(CharSequence text) {
		showText = text;
		if (textView != null)
			textView.setText(text);
	}

	/**
	 * buttonId 1 is the center button and 2 is the top button; any other value is ignored. visible
	 * takes a View visibility constant.
	 */
	public void setBtnVisible(int buttonId, int visible) {
		if (buttonId == 1) {
			centerVisible = visible;
			if (centerBtn != null)
				centerBtn.setVisibility(visible);
		} else if (buttonId == 2) {
			topVisible = visible;
			if (topBtn != null)
				topBtn.setVisibility(visible);
		}
	}

	/**
	 * x and y are in dp and are converted to pixels by screen density, so 300 at density 2.0
	 * becomes 600 px; the window is centered.
	 */
	public void setDialogSize(int x, int y) {
		float density = activity.getResources().getDisplayMetrics().density;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (x * density);
		lp.height = (int) (y * density);
		dialogWindow.setAttributes(lp);
	}
	

}
