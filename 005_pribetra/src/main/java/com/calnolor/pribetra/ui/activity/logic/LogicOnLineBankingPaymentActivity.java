/*
 * Lets the user pick an online bank: queryBanks shows a progress dialog and runs
 * OnlineBankingPaymentTask for the given pay value, and showBankList fills the list with the
 * comma-separated channels held by app, together with the inherited icon ids and bank names.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.util.TaskRunner;
import com.calnolor.pribetra.ui.bank.BankIconListAdapter;
import com.calnolor.pribetra.ui.base.BaseActivity;

public abstract class LogicOnLineBankingPaymentActivity extends BaseActivity
    implements AdapterView.OnItemClickListener {
  // page controls
  protected ListView bankList;

  protected BankIconListAdapter bankAdapter;

  protected Handler handler = new OnlineBankingHandler(this);
  @Override
  protected final ReturnValue buildApi() {
    return null;
  }

  protected final void queryBanks(String pay) {
    // The cancelled flag is cleared and the dialog stored in progressDialog before the task
    // starts.
    cancelled = false;
    progressDialog = this.showProgressDialog(this, "", "请稍后...");
    TaskRunner.execute(new OnlineBankingPaymentTask(this, pay));
  }

  protected final void showBankList() {
    if (!TextUtils.isEmpty(app.getBankChannels())) {
      // "a,b" gives two entries; bankIconIds and bankNames are passed alongside the channel codes.
      this.bankAdapter = new BankIconListAdapter(this, app.getBankChannels().split(","), bankIconIds,
          bankNames);
      bankList.setAdapter(bankAdapter);
    } else {
      toaster.show(this, "没有对应的网上银行列表");
    }
  }
}
