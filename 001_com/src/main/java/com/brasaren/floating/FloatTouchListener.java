/*
 * Drives dragging and docking of the floating button, writing its state into fields of FloatView.
 * ACTION_DOWN records where the finger is, and ACTION_MOVE moves the window so that point stays
 * under the finger. ACTION_UP docks the button to the nearer screen edge and restarts the
 * auto-hide timer. A release at the exact down point counts as a click. Raw y values have
 * statusBarHeight subtracted before use.
 */
package com.brasaren.floating;

import android.view.MotionEvent;
import android.view.View;

import com.brasaren.utils.BrasaRenUtil;

/**
 * 功能：悬浮按钮触摸事件
 */
final class FloatTouchListener implements View.OnTouchListener {
	private FloatView floatView;

    FloatTouchListener(FloatView view) {
        this.floatView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY give the finger's offset inside the button, which the move step
                // subtracts to keep that offset while dragging.
                floatView.touchX = event.getX();
                floatView.touchY = event.getY();
                floatView.downX = event.getRawX();
                floatView.downY = event.getRawY() - FloatView.statusBarHeight;
                floatView.currentX = event.getRawX();
                floatView.currentY = event.getRawY() - FloatView.statusBarHeight;
                floatView.floatButton.setBackgroundResource(BrasaRenUtil.getIdByName(floatView.context, "drawable", "xygame_float_btn_show_icon"));
                // Cancelling here stops the button from hiding while it is being touched.
                floatView.hideTimer.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                floatView.currentX = event.getRawX();
                floatView.currentY = event.getRawY() - FloatView.statusBarHeight;
                // onDragMove is called only when both x and y differ from the down point, so a
                // purely horizontal or vertical move does not call it; the position update below
                // runs either way.
                if (floatView.currentX != floatView.downX && floatView.currentY != floatView.downY) {
                    floatView.onDragMove();
                }
                floatView.layoutParams.x = (int) (floatView.currentX - floatView.touchX);
                floatView.layoutParams.y = (int) (floatView.currentY - floatView.touchY);
                floatView.updateFloatPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 松手后贴靠到较近的屏幕边
                if (floatView.currentX < floatView.screenWidth / 2) {
                	floatView.layoutParams.x = 0;
                	floatView.currentSide = floatView.leftSide;
                } else {
                	floatView.layoutParams.x = floatView.screenWidth + 100;
                	floatView.currentSide = floatView.rightSide;
                }
                floatView.floatButton.setBackgroundResource(BrasaRenUtil.getIdByName(floatView.context, "drawable", "xygame_float_btn_hide_icon"));
                floatView.hideTimer.start();
                floatView.updateFloatPosition();
                // Exact float equality means any movement at all, even one pixel, suppresses the
                // click.
                if (floatView.currentX == floatView.downX && floatView.currentY == floatView.downY) {
                	floatView.performFloatClick();
                }
                break;
        }
        return true;
    }
}
