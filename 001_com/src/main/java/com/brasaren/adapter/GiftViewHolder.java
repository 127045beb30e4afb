/*
 * Holds the five view references of one GiftItemAdapter row; the constructor stores nothing.
 */
package com.brasaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder {
    ImageView icon;
    TextView title;
    TextView surplus;
    TextView content;
    TextView button;

    GiftViewHolder(GiftItemAdapter adapter, byte b) {
    }
}
