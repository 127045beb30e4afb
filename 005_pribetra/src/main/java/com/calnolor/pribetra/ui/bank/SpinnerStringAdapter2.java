/*
 * Backs a spinner with a string array. Each dropdown row gets black text, a size derived from the
 * item_text dimension, and even padding from DensityUtil. The array passed in is kept both by
 * ArrayAdapter and in items, and items drives the count and item lookup.
 */
package com.calnolor.pribetra.ui.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.DensityUtil;

/**
 * 下拉列表适配器
 */
public final class SpinnerStringAdapter2 extends ArrayAdapter {
    private Context context;
    /**
     * Starts empty and is replaced by the constructor argument. items must not be null, since
     * getCount reads its length.
     */
    private String[] items = new String[0];

    public SpinnerStringAdapter2(Context context, String[] items) {
        super(context, R.layout.simple_spinner_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row skips inflation, but the text and styling below are reapplied on
            // every call, so the row never keeps another row's state.
            view = LayoutInflater.from(context).inflate(
                    R.layout.simple_spinner_list_item, parent, false);
        }

        TextView dropDownText = (TextView) view.findViewById(R.id.ctSpinnerText);

        dropDownText.setText(items[position]);
        dropDownText.setTextColor(context.getResources().getColor(R.color.text_black));
        dropDownText.setTextSize(DensityUtil.getTextSize(context,
                context.getResources().getDimension(
                        R.dimen.item_text)));
        dropDownText.setPadding(DensityUtil.getPadding(context),
                DensityUtil.getPadding(context),
                DensityUtil.getPadding(context),
                DensityUtil.getPadding(context));

        return view;
    }
}
