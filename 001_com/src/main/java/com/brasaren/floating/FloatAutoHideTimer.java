/*
 * Hides the floating button some time after the user lets go of it. Unless floatView.keepShown is
 * set, onFinish moves the button by hideOffset toward the side it is docked on and removes its
 * touch listener. FloatTouchListener starts this timer on ACTION_UP and cancels it on ACTION_DOWN.
 * FloatClickListener sets the touch listener again.
 */
package com.brasaren.floating;

import android.os.CountDownTimer;
import android.view.animation.TranslateAnimation;

final class FloatAutoHideTimer extends CountDownTimer {
	private FloatView floatView;

    // 传入的时长不使用，固定5秒后隐藏
    FloatAutoHideTimer(FloatView view, long millisInFuture, long countDownInterval) {
        super(5000, 5000);
        this.floatView = view;
    }

    @Override
    public final void onFinish() {
        if (!floatView.keepShown) {
            if (floatView.currentSide == floatView.leftSide) {
                TranslateAnimation mHiddenAction = 
                		new TranslateAnimation(-floatView.hideOffset, -floatView.hideOffset, 0.0f, 0.0f);
                mHiddenAction.setDuration(10000);
                mHiddenAction.setFillAfter(true);
                floatView.floatButton.startAnimation(mHiddenAction);
                // Without a touch listener, drags have no effect until the listener is set again,
                // as FloatClickListener does.
                floatView.floatButton.setOnTouchListener(null);
                if (floatView.floatLayout != null) {
                	FloatView.wManager.updateViewLayout(floatView.floatLayout, floatView.layoutParams);
                }
            } else {
                // Right side: the same steps with a positive offset, pushing the button past the
                // right edge.
                TranslateAnimation mHiddenAction = 
                		new TranslateAnimation(floatView.hideOffset, floatView.hideOffset, 0.0f, 0.0f);
                mHiddenAction.setDuration(10000);
                mHiddenAction.setFillAfter(true);
                floatView .floatButton.startAnimation(mHiddenAction);
                floatView.floatButton.setOnTouchListener(null);
                if (floatView.floatLayout != null) {
                	FloatView.wManager.updateViewLayout(floatView.floatLayout, floatView.layoutParams);
                }
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
