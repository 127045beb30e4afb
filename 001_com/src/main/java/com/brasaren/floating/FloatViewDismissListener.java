/*
 * When the float view's popup closes, this resets the view's layout width to wrap content,
 * collapses the view and restarts its animator.
 */
package com.brasaren.floating;

import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 悬浮窗弹窗关闭监听
 */
final class FloatViewDismissListener implements PopupWindow.OnDismissListener {

	private FloatView floatView;
	
	FloatViewDismissListener(FloatView floatView) {
		this.floatView = floatView;
	}

	@Override
	public void onDismiss() {
		floatView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		floatView.collapse();
		floatView.animator.start();	
	}
}
