/*
 * Lists saved accounts by mobile number. Each row has a tappable number and a delete icon. Rows
 * are built in code rather than inflated: an outer LinearLayout wraps a white inner row that holds
 * the text and the icon. A view holder in the row tag lets recycled rows skip the building. Each
 * bind sets a select and a delete listener on the row, and both are given the row's position.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaren.entity.Account;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

public class MoreAccountAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Items must be Account objects, because getView casts them. setArrayDatas may replace this
     * list.
     */
    private List accounts;
    Handler   handler;

    public MoreAccountAdapter(Activity paramActivity, List paramList,
            Handler paramHandler) {
        this.activity = paramActivity;
        this.accounts = paramList;
        this.handler = paramHandler;
    }

    @Override
    public int getCount() {
        return this.accounts.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.accounts.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView,
            final ViewGroup paramViewGroup) {
        AccountViewHolder localAccountViewHolder;
        if (paramView == null) {
            localAccountViewHolder = new AccountViewHolder(this);
            LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
            LinearLayout localLinearLayout2 = new LinearLayout(this.activity);

            LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            localLinearLayout2.setBackgroundResource(android.R.color.white);

            TextView localTextView = new TextView(this.activity);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The weight of 1 lets the number take
            // all the width the icon leaves.
            LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
                    -1, -2, 1.0F);

            // Left, top and bottom margins are 10dp each, converted to pixels for the screen
            // density. The right margin is 0, so the icon sits right next to the text.
            localLayoutParams2.setMargins(BrasaRenUtil.dip2px(this.activity,10.0f),BrasaRenUtil.dip2px(this.activity,10.0f), 0, BrasaRenUtil.dip2px(this.activity,10.0f));

            localTextView.setTextSize(12.0f);
            localTextView.setTextColor(this.activity.getResources().getColor(BrasaRenUtil.getIdByName(this.activity,"color","xygame_hint_text_color")));
            localTextView.setPadding(BrasaRenUtil.dip2px(this.activity,10.0f),0,0,0);
            localLinearLayout2.addView(localTextView, localLayoutParams2);

            ImageView localImageView = new ImageView(this.activity);
            LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
            // 17 is Gravity.CENTER, which centres the icon vertically in the row. Its 30 right
            // margin is raw pixels, not dp.
            localLayoutParams3.gravity = 17;
            localLayoutParams3.setMargins(0, 0, 30, 0);
            localImageView.setBackgroundResource(BrasaRenUtil.getIdByName(this.activity, "drawable", "xygame_login_delete_icon"));
            localLinearLayout2.addView(localImageView, localLayoutParams3);

            localLinearLayout1.addView(localLinearLayout2,localLayoutParams1);
            paramView = localLinearLayout1;

            localAccountViewHolder.text = localTextView;
            localAccountViewHolder.delete = localImageView;

            paramView.setTag(localAccountViewHolder);

        } else {
            localAccountViewHolder = (AccountViewHolder) paramView.getTag();
        }
        localAccountViewHolder.text.setText(((Account) this.accounts.get(
                paramInt)).getMobile().toString());

        // Both listeners capture the position, not the Account. They act on whatever the list
        // holds at that index when clicked.
        localAccountViewHolder.text.setOnClickListener(new AccountSelectClickListener(this, paramInt));
        localAccountViewHolder.delete  .setOnClickListener(new AccountDeleteClickListener(this, paramInt));

        return paramView;
    }

    /**
     * Only swaps the list reference. The list view does not redraw until the adapter is notified.
     */
    public void setArrayDatas(List paramList) {
        this.accounts = paramList;
    }
}
