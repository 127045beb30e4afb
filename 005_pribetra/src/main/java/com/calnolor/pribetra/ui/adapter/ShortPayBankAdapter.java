/*
 * Feeds the cards of the session's bank list to a list view. getView looks up each card's bank
 * through FaceValueFormatter.getBankIndex and uses that index in the two parallel arrays given to
 * the constructor. Positions double as item ids.
 */
package com.calnolor.pribetra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.domain.ShortPayBankInfo;
import com.calnolor.pribetra.net.api.PribetraApi;
import com.calnolor.pribetra.ui.base.BaseApplication;
import com.calnolor.pribetra.util.FaceValueFormatter;

import java.util.List;

/**
 * 已绑定银行卡适配器: one row per card bound for quick pay, with its bank's icon and name and the
 * card's last digits. editMode is switched by the screen's edit entry.
 */
public final class ShortPayBankAdapter extends BaseAdapter {
    public boolean editMode;
    private final Context context;
    /**
     * Raw list that must hold ShortPayBankInfo items; getView casts each one.
     */
    private final List cards;
    /**
     * Icons and names share indexes, and the last entry of each serves any bank that getBankIndex
     * does not know.
     */
    private final int[] bankIcons;
    private final String[] bankNames;

    public ShortPayBankAdapter(Context context, List cards, int[] bankIcons, String[] bankNames, PribetraApi api,
            BaseApplication app) {
        this.context = context;
        this.cards = cards;
        this.bankIcons = bankIcons;
        this.bankNames = bankNames;
    }

    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent, and only when no recycled row is passed in.
            view = LayoutInflater.from(context).inflate(R.layout.activity_select_bank_item, null);
        }
        ShortPayBankInfo card = (ShortPayBankInfo) cards.get(position);
        // Bank code 3 or -3 gives index 2; 0 or 25 gives -1, which falls back to the last icon and
        // name.
        int bankIndex = FaceValueFormatter.getBankIndex(Integer.valueOf(card.getBankCode()));
        if (bankIndex < 0) {
            bankIndex = bankIcons.length - 1;
        }
        ((ImageView) view.findViewById(R.id.ivBankIcon)).setImageResource(bankIcons[bankIndex]);
        ((TextView) view.findViewById(R.id.tvBankName)).setText(bankNames[bankIndex] + " 尾号" + card.getCardNum());
        return view;
    }
}
