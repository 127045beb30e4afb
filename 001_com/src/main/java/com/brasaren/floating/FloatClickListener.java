/*
 * Brings a hidden floating button back when it is clicked. It animates the button to zero offset,
 * which cancels the displacement FloatAutoHideTimer left, and sets floatView.touchListener again
 * so the button can be dragged. It then refreshes the window layout when floatLayout exists.
 */
package com.brasaren.floating;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class FloatClickListener implements View.OnClickListener {
	private FloatView floatView;

    FloatClickListener(FloatView view) {
        floatView = view;
    }

    @Override
    public final void onClick(View v) {
        if(floatView.currentSide == floatView.leftSide) {
            // From and to are both 0, so the button snaps back at once and fillAfter holds it at
            // its docked position.
            TranslateAnimation mShowAction = 
            		new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
            mShowAction.setDuration(10000);
            mShowAction.setFillAfter(true);
            floatView.floatButton.startAnimation(mShowAction);
            floatView.floatButton.setOnTouchListener(floatView.touchListener);
        } else {
            TranslateAnimation mShowAction = 
            		new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
            mShowAction.setDuration(10000);
            mShowAction.setFillAfter(true);
            floatView.floatButton.startAnimation(mShowAction);
            floatView.floatButton.setOnTouchListener(floatView.touchListener);
        }
        
        if (floatView.floatLayout != null) {
        	FloatView.wManager.updateViewLayout(floatView.floatLayout, floatView.layoutParams);
        }
        floatView.floatButton.setOnTouchListener(floatView.touchListener);
    }
}
