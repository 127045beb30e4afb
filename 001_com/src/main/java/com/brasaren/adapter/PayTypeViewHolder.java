package com.brasaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of PayTypeAdapter: the pay type's icon and name.
 */
final class PayTypeViewHolder {
    ImageView icon;
    TextView name;

    PayTypeViewHolder(PayTypeAdapter adapter, byte b) {
    }
}
