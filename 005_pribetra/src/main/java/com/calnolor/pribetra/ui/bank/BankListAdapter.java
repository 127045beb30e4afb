/*
 * Lists banks by code, one row each, showing the icon and name found through
 * FaceValueFormatter.getBankIndex in two parallel arrays. Rows are recycled, and a
 * BankListViewHolder saved in each row's tag means its views are not looked up again.
 */
package com.calnolor.pribetra.ui.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.FaceValueFormatter;

/**
 * 银行名称适配器
 */
public final class BankListAdapter extends BaseAdapter {
    private Context context;
    private String[] bankCodes;
    private int[] bankIcons;
    private String[] bankNames;

    public BankListAdapter(Context context, String[] bankCodes, int[] bankIcons, String[] bankNames) {
        this.context = context;
        this.bankCodes = bankCodes;
        this.bankIcons = bankIcons;
        this.bankNames = bankNames;
    }

    @Override
    public final int getCount() {
        // The row count comes from bankCodes only, and the icon and name arrays may be sized
        // differently.
        return bankCodes.length;
    }

    @Override
    public final Object getItem(int position) {
        return bankCodes[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        BankListViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_select_bank_item, null);

            viewHolder = new BankListViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.ivBankIcon);
            viewHolder.name = (TextView) view.findViewById(R.id.tvBankName);

            view.setTag(viewHolder);
        } else {
            viewHolder = (BankListViewHolder) view.getTag();
        }

        // getBankIndex receives the code parsed as an Integer. Text that is not a decimal number
        // throws NumberFormatException, and a non-negative result must index both bankIcons and
        // bankNames.
        final int bankIndex = FaceValueFormatter.getBankIndex(Integer.valueOf(bankCodes[position]));
        if (bankIndex >= 0) {
            viewHolder.icon.setImageResource(bankIcons[bankIndex]);
            viewHolder.name.setText(bankNames[bankIndex]);
        } else {
            // For a negative index the last icon and name act as the default row, for example
            // index 4 of five-element arrays.
            viewHolder.icon.setImageResource(bankIcons[bankIcons.length - 1]);
            viewHolder.name.setText(bankNames[bankNames.length - 1]);
        }

        return view;
    }
}
