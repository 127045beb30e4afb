/*
 * Lists payment methods in a ListView. Each row is inflated from a layout found by name and shows
 * an icon and a title. The icon is chosen from the item's code string, and several codes share the
 * same drawable. A view holder in each row's tag spares recycled rows from the view lookups.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.entity.PayTypeInfo;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Items must be PayTypeInfo, because getView casts them.
     */
    private List payTypes;

    public PayTypeAdapter(Activity paramActivity, List paramList) {
        this.payTypes = paramList;
        this.activity = paramActivity;
    }

    @Override
    public int getCount() {
        return this.payTypes.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.payTypes.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The position is the id, so ids move when the list changes.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        PayTypeViewHolder localPayTypeViewHolder;
        if (paramView == null) {

            paramView = LayoutInflater.from(this.activity).inflate(
                    BrasaRenUtil.getIdByName(
                            this.activity,
                            "layout",
                            "xygame_pay_list_item"),
                    null
            );

            localPayTypeViewHolder = new PayTypeViewHolder(this, (byte) 0);

            localPayTypeViewHolder.icon = ((ImageView) paramView.findViewById(
                    BrasaRenUtil.getIdByName(this.activity, "id", "iv_pay_img")));

            localPayTypeViewHolder.name = ((TextView) paramView.findViewById(
                    BrasaRenUtil.getIdByName(this.activity, "id", "iv_pay_name")));

            paramView.setTag(localPayTypeViewHolder);

        } else {
            // A recycled row keeps its holder. The icon and name are both set again below, so
            // nothing from the old row is left.
            localPayTypeViewHolder = (PayTypeViewHolder) paramView.getTag();
        }

        PayTypeInfo localPayTypeInfo = (PayTypeInfo) this.payTypes.get(paramInt);

        // The codes compare as exact strings. 18 maps to the kjzf icon. 30, 9 and 10 map to the wx
        // icon. 22, 7 and 8 map to the zfb icon. Every other code gets the pb icon. A null code
        // would throw on the first equals.
        if (localPayTypeInfo.getCode().equals("18")) {
            localPayTypeViewHolder.icon.setImageResource(BrasaRenUtil.getIdByName(this.activity,"drawable","xygame_pay_item_kjzf_icon"));

        } else if (localPayTypeInfo.getCode().equals("30")) {
            localPayTypeViewHolder.icon.setImageResource(BrasaRenUtil.getIdByName(this.activity,"drawable","xygame_pay_item_wx_icon"));

        } else if (localPayTypeInfo.getCode().equals("22")) {
            localPayTypeViewHolder.icon.setImageResource(BrasaRenUtil.getIdByName(this.activity, "drawable",
                            "xygame_pay_item_zfb_icon"));

        } else if ((localPayTypeInfo.getCode().equals("7")) ||
                   (localPayTypeInfo.getCode().equals("8"))) {
            localPayTypeViewHolder.icon.setImageResource(BrasaRenUtil.getIdByName(this.activity, "drawable",
                            "xygame_pay_item_zfb_icon"));

        } else if ((localPayTypeInfo.getCode().equals("9")) ||
                   (localPayTypeInfo.getCode().equals("10"))) {
            localPayTypeViewHolder.icon.setImageResource(BrasaRenUtil.getIdByName(this.activity, "drawable",
                            "xygame_pay_item_wx_icon"));
        } else {
            localPayTypeViewHolder.icon.setImageResource(BrasaRenUtil.getIdByName(this.activity, "drawable",
                            "xygame_pay_item_pb_icon"));
        }

        // The visible label comes from the title. The code only chooses the icon.
        localPayTypeViewHolder.name.setText(localPayTypeInfo.getTitle());

        return paramView;
    }
}
