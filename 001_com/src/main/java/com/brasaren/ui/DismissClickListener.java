/*
 * Click listener that simply closes the given advert dialog when its view is tapped.
 */
package com.brasaren.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private com.brasaren.ui.AdvertDialog dialog;

	DismissClickListener(com.brasaren.ui.AdvertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
