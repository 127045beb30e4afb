/*
 * Keeps one row's icon and name views, stored as the row's tag.
 */
package com.calnolor.pribetra.ui.bank;

import android.widget.ImageView;
import android.widget.TextView;

final class BankListViewHolder
{
    ImageView icon;
    TextView name;

    /*package-local*/BankListViewHolder()
    {
        super();
    }
}
