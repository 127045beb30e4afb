package com.brasaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of MoreAccountAdapter: the account text and its delete icon.
 */
final class AccountViewHolder {
    TextView text;
    ImageView delete;
    private MoreAccountAdapter adapter;

    AccountViewHolder(MoreAccountAdapter adapter) {
        this.adapter = adapter;
    }
}
