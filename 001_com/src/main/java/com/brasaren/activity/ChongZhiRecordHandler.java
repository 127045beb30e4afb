/*
 * Receives recharge-record pages for ChongZhiRecordActivity and merges them into the activity's
 * shared records list. The activity's isRefreshing and isLoadingMore flags decide whether a page
 * replaces or extends the list, and every path ends by dismissing the loading dialog.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.entity.CzAndXfRecordInfo;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

final class ChongZhiRecordHandler extends Handler {
	private ChongZhiRecordActivity activity;

	ChongZhiRecordHandler(ChongZhiRecordActivity activity) {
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
				if (list != null) {
					// A refresh clears old rows before adding the new page, while a load-more
					// appends it; either way the matching pull indicator is stopped.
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
				stopPulling();
				ToastUtil.showToast(activity.getApplicationContext(),
						"数据解析错误");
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
	 * Resets whichever pull state is active after a failure; a failed load-more also decrements
	 * pageIndex, so a failed load at page 3 leaves it at 2.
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
