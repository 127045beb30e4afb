/*
 * Starts a short-pay bank payment from a dialog click, using the stored bank's id and the order id
 * held by the dialogs' activity.
 */
package com.calnolor.pribetra.ui.bank;

import android.content.DialogInterface;

import com.calnolor.pribetra.domain.ShortPayBankInfo;

final class BankItemClickListener implements DialogInterface.OnClickListener
{
    private final ShortPayBankInfo bankInfo;

    /*package-local*/BankItemClickListener(BankDialogs dialogs, ShortPayBankInfo bankInfo)
    {
        super();
        this.dialogs = dialogs;
        this.bankInfo = bankInfo;
    }

    public final void onClick(DialogInterface dialogInterface, int input)
    {
        // input is ignored, so every dialog button triggers the same call.
        BankPaymentHelper.payWithShortPayBank(dialogs.activity, bankInfo.getBankId(), dialogs.activity.orderInfo.getOrderId());
    }

    final BankDialogs dialogs;
}
