/*
 * Message-centre screen whose rows come from a GetNotiftyDataListener rather than being loaded
 * here. startActivity keeps the listener in a static field. onCreate registers this activity with
 * it as the IFloatNotiftyUI, shows the loading view and calls getNotiftyDatas. The listener
 * answers through invalidateView, which picks the error, no-data or data view, appends rows to
 * notifies and refreshes the adapter.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.brasaren.adapter.NotiftyAdapter;
import com.brasaren.floating.IFloatNotiftyUI;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

public class NotifyActivity extends BaseActivity implements IFloatNotiftyUI {

	/**
	 * Set only by startActivity. A screen the system recreates in a new process has none, and
	 * closes.
	 */
	private static GetNotiftyDataListener listener;
	ArrayList notifies;
	private ListView listView;
	private NotiftyAdapter adapter;

	public static void startActivity(Activity activity,
			GetNotiftyDataListener l, Handler handler) {
		Intent intent = new Intent(activity, NotifyActivity.class);
		activity.startActivity(intent);
		listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BrasaRenUtil.getIdByName(this, "layout",
				"xygame_notify_activity_layout"));
		listView = (ListView) this.findViewById(BrasaRenUtil.getIdByName(
				this, "id", "xygame_main_listview"));
		if (listener == null) {
			finish();
			return;
		}
		listener.setNotiftyUIListener(this);
		this.setTitle("消息中心");
		showLoadingView();
		notifies = new ArrayList();
		adapter = new NotiftyAdapter(this, notifies);
		listView.setAdapter(adapter);
		listener.getNotiftyDatas(this);
		listView.setOnItemClickListener(new NotifyItemClickListener(this));
	}

	@Override
	public void invalidateView(ArrayList datas) {
		if (datas == null) {
			showErrorView();
			return;
		} else {
			if (datas.size() <= 0) {
				showNoDataView();
				return;
			}
		}
		showDataView();
		this.notifies.addAll(datas);
		adapter.notifyDataSetChanged();
	}

	/**
	 * onCreate calls setNotiftyUIListener before getNotiftyDatas, so an implementation can answer
	 * through the registered UI.
	 */
	public interface GetNotiftyDataListener {
		void setNotiftyUIListener(IFloatNotiftyUI l);

		void getNotiftyDatas(Activity activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Redraws the existing rows whenever an activity result arrives; no new data is requested.
		adapter.notifyDataSetChanged();
	}
}
