/*
 * Holds the four text views of one NotiftyAdapter row; the constructor stores nothing.
 */
package com.brasaren.adapter;

import android.widget.TextView;

final class NotiftyViewHolder {
    TextView title;
    TextView content;
    TextView date;
    TextView dot;

    NotiftyViewHolder(NotiftyAdapter adapter, byte b) {
    }
}
