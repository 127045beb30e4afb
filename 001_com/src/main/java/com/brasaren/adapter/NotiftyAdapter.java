/*
 * Shows notifications in a ListView, one inflated row for each NotiftyInfo, with title, content,
 * date and a dot. Layout and view ids are found by resource name through BrasaRenUtil.getIdByName.
 * A view holder in each row's tag spares recycled rows from the lookups.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaren.floating.NotiftyInfo;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

public class NotiftyAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Raw list whose items must be NotiftyInfo, because getView casts them.
     */
    private ArrayList notifications;

    public NotiftyAdapter(Activity paramActivity, ArrayList paramArrayList) {
        this.activity = paramActivity;
        this.notifications = paramArrayList;
    }

    @Override
    public int getCount() {
        return this.notifications.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.notifications.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The position serves as the id, so ids are not stable across list changes.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        NotiftyViewHolder localNotiftyViewHolder;
        if (paramView == null) {
            // Inflating with a null parent means the layout's root params are not applied.
            paramView = LayoutInflater.from(this.activity).inflate(
                    BrasaRenUtil.getIdByName(this.activity,"layout","xygame_notifty_item_layout"),
                    null
            );

            localNotiftyViewHolder = new NotiftyViewHolder(this, (byte) 0);

            localNotiftyViewHolder.title = ((TextView) paramView
                    .findViewById(BrasaRenUtil.getIdByName(this.activity,
                            "id", "xygame_notifty_title_tv")));

            localNotiftyViewHolder.content = ((TextView) paramView
                    .findViewById(BrasaRenUtil.getIdByName(this.activity,
                            "id", "xygame_notifty_content_tv")));

            localNotiftyViewHolder.date = ((TextView) paramView
                    .findViewById(BrasaRenUtil.getIdByName(this.activity,
                            "id", "xygame_notifty_date_tv")));

            localNotiftyViewHolder.dot = ((TextView) paramView
                    .findViewById(BrasaRenUtil.getIdByName(this.activity,
                            "id", "xygame_notifty_dot_tv")));

            paramView.setTag(localNotiftyViewHolder);

        } else {
            // A recycled row reuses its holder. Every field below is set again, so no text from
            // the old position is left.
            localNotiftyViewHolder = (NotiftyViewHolder) paramView.getTag();
        }

        NotiftyInfo localNotiftyInfo = (NotiftyInfo) this.notifications
                .get(paramInt);

        localNotiftyViewHolder.title.setText(localNotiftyInfo.getTitle());
        localNotiftyViewHolder.content
                .setText(localNotiftyInfo.getContent());
        localNotiftyViewHolder.date.setText(localNotiftyInfo.getDate());

        // 8 is View.GONE and 0 is View.VISIBLE. The dot shows only while isLook() is false. Both
        // branches set the visibility, which matters because a recycled row may have the other
        // state.
        if (localNotiftyInfo.isLook()) {
            localNotiftyViewHolder.dot.setVisibility(8);
        } else {
            localNotiftyViewHolder.dot.setVisibility(0);
        }
        return paramView;
    }
}
