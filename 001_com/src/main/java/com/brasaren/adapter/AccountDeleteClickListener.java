package com.brasaren.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * Deletes the saved account of its row: message 2 with "delete_index" to the login dialog's handler.
 */
final class AccountDeleteClickListener implements View.OnClickListener {
    private MoreAccountAdapter adapter;
    private int position;

    AccountDeleteClickListener(MoreAccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(2);
        Bundle bundle = new Bundle();
        bundle.putInt("delete_index", position);
        msg.setData(bundle);
        adapter.handler.sendMessage(msg);
    }
}
