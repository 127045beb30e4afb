/*
 * Shows a list of CzAndXfRecordInfo records as plain two-line TextViews, one row per record, and
 * reuses rows the list recycles instead of building new ones.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaren.entity.CzAndXfRecordInfo;

import java.util.List;

/**
 * 充值、消费、未完成订单记录列表
 */
public class RechargeLogAdaptert extends BaseAdapter {
    /**
     * The raw list is read live, and every element must be a CzAndXfRecordInfo or getView throws
     * ClassCastException.
     */
    private List records;
    private Activity activity;

    public RechargeLogAdaptert(List records, Activity activity) {
        this.records = records;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the color and padding it was given when first built, so only new
        // rows set them.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
            row.setTextColor(Color.BLACK);
            // These padding values are raw pixels, not dp.
            row.setPadding(20, 16, 20, 16);
        }
        CzAndXfRecordInfo info = (CzAndXfRecordInfo) records.get(position);
        // For example, product Gold, amount 6 and status done give "Gold  6元  done", with the
        // order number and time on the second line.
        row.setText(info.getProductname() + "  " + info.getAmt() + "元  " + info.getStatus()
                + "\n" + info.getOrderno() + "  " + info.getCreatetime());
        return row;
    }
}
