package com.brasaren.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * Picks the saved account of its row: message 1 with "select_index" to the login dialog's handler.
 */
final class AccountSelectClickListener implements View.OnClickListener {
    private MoreAccountAdapter adapter;
    private int position;

    AccountSelectClickListener(MoreAccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putInt("select_index", position);
        msg.setData(bundle);
        adapter.handler.sendMessage(msg);
    }
}
