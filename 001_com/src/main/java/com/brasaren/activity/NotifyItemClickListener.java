/*
 * On a tap, marks the chosen notification as read, records its id in the "look" entry of the
 * "papau" preferences, then opens its URL and title in PersonalWebJsActivity.
 */
package com.brasaren.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.brasaren.floating.NotiftyInfo;

final class NotifyItemClickListener implements AdapterView.OnItemClickListener {
	private NotifyActivity activity;

	NotifyItemClickListener(NotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		NotiftyInfo cn = (NotiftyInfo) activity.notifies.get(arg2);
		// Already-read items skip the write, so their id is not appended again.
		if (!cn.isLook()) {
			cn.setLook(true);
			SharedPreferences sp = activity.getSharedPreferences("papau", Context.MODE_PRIVATE);
			String look = sp.getString("look", "");
			// The first id is stored alone and later ones after a comma, e.g. "" to "7" to "7,9".
			if (TextUtils.isEmpty(look)) {
				look += cn.getId();
			} else {
				look = look + "," + cn.getId();
			}
			SharedPreferences.Editor et = sp.edit();
			et.putString("look", look);
			et.commit();
		}
		PersonalWebJsActivity.startActivity(activity, ((NotiftyInfo) activity.notifies.get(arg2)).getUrl(),((NotiftyInfo) activity.notifies.get(arg2)).getTitle());
	}
}
