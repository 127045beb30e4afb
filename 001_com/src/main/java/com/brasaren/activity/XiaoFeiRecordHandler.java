/*
 * Applies the results of XiaoFeiRecordActivity's record requests to its list. Code 10000 carries a
 * JSON array of records. A pull-to-refresh replaces the list, and a load-more appends to it. Any
 * other code is reported through BrasaRenUtil.error. Both failure paths reset the activity's
 * refreshing and load-more flags and stop the matching indicator. The loading dialog is dismissed
 * after every message.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.entity.CzAndXfRecordInfo;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

final class XiaoFeiRecordHandler extends Handler {
    private XiaoFeiRecordActivity activity;

    XiaoFeiRecordHandler(XiaoFeiRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 10000:
                try {
                    // obj must be a JSON array string. A parse failure or a bad cast goes to the
                    // catch block, which shows a parse-error toast.
                    List parseArray = JSON.parseArray((String) message.obj, CzAndXfRecordInfo.class);
                    if (parseArray != null) {
                        // The refresh flag is checked first, so the old rows are cleared only for
                        // a refresh, before the new page is added. A load-more keeps the rows it
                        // has and appends.
                        if (this.activity.isRefreshing) {
                            this.activity.recordList.clear();
                            this.activity.isRefreshing = false;
                            this.activity.listView.stopRefresh();
                        } else if (this.activity.isLoadingMore) {
                            this.activity.isLoadingMore = false;
                            this.activity.listView.stopLoadMore();
                        }
                        this.activity.recordList.addAll(parseArray);
                        this.activity.adapter.notifyDataSetChanged();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this.activity.getApplicationContext(), "数据解析错误");
                    stopIndicators();
                    break;
                }
                break;
            default:
                BrasaRenUtil.error(this.activity.getApplicationContext(), message);
                stopIndicators();
                break;
        }
        // This runs after every branch, including errors and unknown codes, so the loading dialog
        // never stays up after a reply.
        BrasaRenUtil.dismissLoadAnim(this.activity.loadDialog);
    }

    private void stopIndicators() {
        if (this.activity.isRefreshing) {
            this.activity.isRefreshing = false;
            this.activity.listView.stopRefresh();
        } else if (this.activity.isLoadingMore) {
            this.activity.isLoadingMore = false;
            // Only a failed load-more steps the page counter back by one, for example 3 to 2. A
            // failed refresh leaves page as it is.
            this.activity.page--;
            this.activity.listView.stopLoadMore();
        }
    }
}
