/*
 * Puts a draggable floating button into the activity's window through the WindowManager and opens
 * a five-item menu under it. The constructor builds a button with a hidden red dot, places it at
 * the left edge a third of the way down the screen, attaches the touch and click listeners and
 * starts the hide timer. performFloatClick toggles the menu and holds keepShown true while it is
 * open; collapse sets it back and restarts the timer. removeAllWindow comes last, since it nulls
 * floatLayout and updateFloatPosition then does nothing.
 */
package com.brasaren.floating;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaren.account.FloatManager;
import com.brasaren.constant.UserConfig;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 悬浮按钮：贴边的小球（有未读公告时显示红点），点击展开菜单
 */
public class FloatView implements View.OnClickListener {

	/**
	 * These are static, so each new FloatView replaces the window manager and status-bar height
	 * seen by every instance.
	 */
	static WindowManager wManager;
	static int statusBarHeight;
	boolean keepShown = false;
	final int leftSide = 0;
	final int rightSide = 1;
	int currentSide = leftSide;
	float hideOffset;
	View floatButton;
	View floatLayout;
	WindowManager.LayoutParams layoutParams;
	View.OnTouchListener touchListener;
	Context context;
	float touchX, touchY, downX, downY, currentX, currentY;
	int screenWidth;
	CountDownTimer hideTimer;
	ObjectAnimator animator;
	private TextView dotView;
	private PopupWindow menu;
	private TextView userItem, notifyItem, giftItem, helpItem, realNameItem;

	public FloatView(Activity activity) {
		context = activity;
		wManager = activity.getWindowManager();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		int size = dp(48);
		// This is half the button size: at density 3, dp(48) is 144 px, so the offset is 72.
		hideOffset = size / 2f;

		FrameLayout layout = new FrameLayout(activity);
		ImageView button = new ImageView(activity);
		button.setBackgroundResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_float_btn_hide_icon"));
		layout.addView(button, new FrameLayout.LayoutParams(size, size));
		dotView = new TextView(activity);
		dotView.setBackgroundColor(Color.RED);
		dotView.setVisibility(View.GONE);
		layout.addView(dotView, new FrameLayout.LayoutParams(dp(10), dp(10), Gravity.TOP | Gravity.RIGHT));
		floatButton = button;
		floatLayout = layout;

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.format = PixelFormat.RGBA_8888;
		// The window never takes focus, so key input keeps going to the activity underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.x = 0;
		// The button starts at the left edge, a third of the way down the screen; on a 1920 px
		// tall display, y is 640.
		layoutParams.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
		layoutParams.setTitle("FloatView");

		touchListener = new FloatTouchListener(this);
		floatButton.setOnTouchListener(touchListener);
		floatButton.setOnClickListener(new FloatClickListener(this));
		// Fades the button from half to full opacity over 300 ms.
		animator = ObjectAnimator.ofFloat(floatButton, "alpha", 0.5f, 1f);
		animator.setDuration(300);
		// The timer is built with 5000 and 5000 and is started only after the view has been added
		// below.
		hideTimer = new FloatAutoHideTimer(this, 5000, 5000);

		wManager.addView(floatLayout, layoutParams);
		hideTimer.start();
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel. For example, dp(10) at density 2.75
	 * is 27.5 + 0.5, which truncates to 28.
	 */
	private int dp(int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * All items share this view as their click listener, and onClick tells them apart by identity.
	 */
	private TextView menuItem(LinearLayout menuLayout, String text) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(Color.WHITE);
		item.setPadding(dp(10), dp(10), dp(10), dp(10));
		item.setOnClickListener(this);
		menuLayout.addView(item);
		return item;
	}

	/**
	 * 点击悬浮球：展开菜单，展开期间不自动隐藏
	 */
	void performFloatClick() {
		// Clicking the button again closes an open menu instead of opening a second one.
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
			return;
		}
		// Auto-hide stays off while the menu is open; collapse turns it back on.
		keepShown = true;
		hideTimer.cancel();
		LinearLayout menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		menuLayout.setBackgroundColor(Color.DKGRAY);
		// The items are rebuilt on every open, so these fields always point at the views of the
		// menu now shown, which onClick compares against.
		userItem = menuItem(menuLayout, "用户中心");
		notifyItem = menuItem(menuLayout, "消息");
		giftItem = menuItem(menuLayout, "礼包");
		helpItem = menuItem(menuLayout, "帮助");
		realNameItem = menuItem(menuLayout, "实名认证");
		// The popup is focusable, with a background and outside touch enabled, so a touch outside
		// it closes the menu.
		menu = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		menu.setOutsideTouchable(true);
		menu.setOnDismissListener(new FloatViewDismissListener(this));
		menu.showAsDropDown(floatButton);
	}

	@Override
	public void onClick(View v) {
		FloatManager manager = FloatManager.getInstance();
		// The menu closes before dispatch, whichever item was tapped.
		menu.dismiss();
		if (v == userItem) {
			manager.openUserCenter();
		} else if (v == notifyItem) {
			// Opening the messages clears the unread dot.
			setDotStatus(false);
			manager.openNotify();
		} else if (v == giftItem) {
			// With no logged-in user the id part is empty, so the link ends at userId=.
			manager.openGift("http://api.example:10040/sdkapi/Card/index?userId="
					+ (UserConfig.userInfoBean != null ? UserConfig.userInfoBean.getMemberId() : ""));
		} else if (v == helpItem) {
			manager.openHelp();
		} else if (v == realNameItem) {
			manager.openRealName();
		}
	}

	/**
	 * 菜单关闭后恢复自动隐藏
	 */
	void collapse() {
		keepShown = false;
		updateFloatPosition();
		// Cancel followed by start runs the countdown again from its full length rather than
		// resuming it.
		hideTimer.cancel();
		hideTimer.start();
	}

	/**
	 * 拖动时收起菜单
	 */
	void onDragMove() {
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
		}
	}

	void updateFloatPosition() {
		// floatLayout is null after removeAllWindow, so later calls do nothing.
		if (floatLayout != null) {
			wManager.updateViewLayout(floatLayout, layoutParams);
		}
	}

	void setDotStatus(boolean show) {
		dotView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void removeAllWindow() {
		hideTimer.cancel();
		if (menu != null && menu.isShowing()) {
			// The listener is cleared first, so this dismissal does not fire the dismiss listener.
			menu.setOnDismissListener(null);
			menu.dismiss();
		}
		if (floatLayout != null) {
			wManager.removeView(floatLayout);
			// floatLayout is set to null so that a second call, and updateFloatPosition, skip the
			// removed view.
			floatLayout = null;
		}
	}
}
