/*
 * Applies JSON record pages, parsed as CzAndXfRecordInfo items, to NoPayOrderActivity's shared
 * records list. The activity's refresh and load-more flags pick replace or append, and the loading
 * dialog is dismissed after every message.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.entity.CzAndXfRecordInfo;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

final class NoPayOrderHandler extends Handler {
	private NoPayOrderActivity activity;

	NoPayOrderHandler(NoPayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 10000:

			try {
				String response = (String) msg.obj;
				List list = JSON.parseArray(response,
						CzAndXfRecordInfo.class);
				// On refresh the old rows go first; on load-more the page is appended after the
				// existing rows.
				if (list != null) {
					if (activity.isRefreshing) {
						activity.records.clear();
						activity.isRefreshing = false;
						activity.listView.stopRefresh();
					} else if (activity.isLoadingMore) {
						activity.isLoadingMore = false;
						activity.listView.stopLoadMore();
					}
					activity.records.addAll(list);
					activity.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(activity.getApplicationContext(),
						"数据解析错误");
				// A parse failure rolls back the pull state the same way a non-10000 message does.
				stopPulling();
			}
			break;
		default:
			BrasaRenUtil.error(activity.getApplicationContext(), msg);
			stopPulling();
			break;

		}
		BrasaRenUtil.dismissLoadAnim(activity.loadingDialog);

	}

	/**
	 * Clears both pull modes independently; only a failed load-more decrements pageIndex, e.g.
	 * from 4 to 3.
	 */
	private void stopPulling() {
		if (activity.isRefreshing) {
			activity.isRefreshing = false;
			activity.listView.stopRefresh();
		}
		if (activity.isLoadingMore) {
			activity.isLoadingMore = false;
			activity.pageIndex--;
			activity.listView.stopLoadMore();
		}
	}
}
