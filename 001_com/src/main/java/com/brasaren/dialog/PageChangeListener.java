/*
 * Keeps the registration dialog in step when the user swipes its pager. Only onPageSelected acts:
 * it records the page as the dialog's mode, then slides the tab indicator through the dialog's
 * cached animations and switchTab.
 */
package com.brasaren.dialog;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.TranslateAnimation;

final class PageChangeListener implements OnPageChangeListener {
	private RegistDialog dialog;

	PageChangeListener(RegistDialog registDialog) {
		this.dialog = registDialog;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		this.dialog.currentMode = position;
		if (position == 0) {
			if (this.dialog.toPhoneAnimation == null) {
				this.dialog.toPhoneAnimation = new TranslateAnimation(
						this.dialog.indicatorOffset, 0, 0, 0);
			}
			this.dialog.switchTab(this.dialog.toPhoneAnimation, true, 0);
		} else {
			if (this.dialog.toUsernameAnimation == null) {
				// The offset is the phone tab's measured width, read only when this animation is
				// first built; later swipes reuse the cached animation.
				this.dialog.indicatorOffset = this.dialog.phoneTabButton
						.getWidth();
				this.dialog.toUsernameAnimation = new TranslateAnimation(
						0, this.dialog.indicatorOffset, 0, 0);
			}
			this.dialog.switchTab(this.dialog.toUsernameAnimation, false, 1);
		}
	}
}
