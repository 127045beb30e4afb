/*
 * Title-bar back click that finishes the BaseActivity it was given.
 */
package com.brasaren.activity;

import android.view.View;

/**
 * 标题栏返回按钮
 */
final class BackClickListener implements View.OnClickListener {
	private BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
