/*
 * Click handler for a gift row's button. It asks the user to confirm claiming that row's gift
 * through a dialog kept on the adapter. It shares the adapter's activity, handler and dialog,
 * which are package-visible for this purpose.
 */
package com.brasaren.adapter;

import android.view.View;

import com.brasaren.floating.GiftInfo;
import com.brasaren.ui.ConfirmDialog;

final class GiftClaimClickListener implements View.OnClickListener {
    private GiftItemAdapter adapter;
    private final GiftInfo  gift;

    GiftClaimClickListener(GiftItemAdapter paramGiftItemAdapter,
            GiftInfo paramGiftInfo) {
        this.adapter = paramGiftItemAdapter;
        this.gift = paramGiftInfo;
    }

    @Override
    public final void onClick(View paramView) {
        // The dialog is created on the first click and then reused for every row. Only the gift id
        // passed to show changes between rows.
        if (this.adapter.claimDialog == null) {
            this.adapter.claimDialog = new ConfirmDialog("是否领取该礼包?",
                    "领取");
        }
        ConfirmDialog localConfirmDialog = this.adapter.claimDialog;

        String str = this.gift.getId();
        // The handler goes along to the dialog. Any result of the claim is then delivered on that
        // handler rather than to this listener.
        localConfirmDialog.show(str, this.adapter.activity,
                this.adapter.handler);
    }
}
