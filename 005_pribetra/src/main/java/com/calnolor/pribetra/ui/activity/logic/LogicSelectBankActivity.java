/*
 * Backs a bank selection screen with two tabs, shown according to the sign of the bank codes in
 * bankArray: a positive code counts as type 0 and a negative code as type 1. loadBankList shows a
 * progress dialog and runs SelectBankInfoRequest. refreshList sets the tab visibility from those
 * codes. With listReady set and a non-empty app bank list, it lists the entries matching cardType
 * through ShortPayBankAdapter. Otherwise showBankList filters the codes by sign into bankCodes for
 * BankListAdapter. Both paths also start SelectBankSubmitRequest through requestBanks.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.domain.ShortPayBankInfo;
import com.calnolor.pribetra.ui.bank.BankListAdapter;
import com.calnolor.pribetra.ui.adapter.ShortPayBankAdapter;
import com.calnolor.pribetra.ui.base.BaseActivity;
import com.calnolor.pribetra.ui.base.BaseApplication;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.util.TaskRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LogicSelectBankActivity extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener
{
  protected RadioGroup tabGroup;
  protected RadioButton savingsTab;
  protected RadioButton creditTab;
  protected ListView bankList;
  protected Button addCardButton;
  protected String[] bankCodes;
  protected List cardList;
  protected ShortPayBankAdapter bankAdapter;
  protected BankListAdapter bankListAdapter;
  protected boolean listReady;
  protected int cardType;
  String selectedBankName;
  String selectedBankId;

  Handler bankHandler = new SelectBankHandler(this);

  private void requestBanks(String bankCard)
  {
    // Each call opens a new progress dialog and runs SelectBankSubmitRequest with the given id in
    // the background.
    this.cancelled = false;
    this.progressDialog = showProgressDialog(this, "", "请稍后...");
    TaskRunner.execute(new SelectBankSubmitRequest(this, bankCard));
  }

  private void showBankList(String[] values)
  {
    // Without listReady the id is cleared, so the request goes out with null.
    if (!this.listReady)
      this.selectedBankId = null;
    // The request is started before the list is filtered.
    requestBanks(this.selectedBankId);
    this.cardList = new ArrayList();
    for (int i = 0; i < values.length; i++)
    {
      // Codes are parsed as integers: type 0 keeps codes above 0 and type 1 keeps codes below 0.
      // For example, {"3","-2","0"} gives {"3"} for type 0 and {"-2"} for type 1. Code 0 is
      // dropped either way, and a non-numeric code throws NumberFormatException.
      if ((this.cardType == 0) && (Integer.valueOf(values[i]).intValue() > 0))
      {
        this.cardList.add(values[i]);
      }
      else
      {
        if ((this.cardType != 1) || (Integer.valueOf(values[i]).intValue() >= 0))
          continue;
        this.cardList.add(values[i]);
      }
    }
    this.bankCodes = ((String[])this.cardList.toArray(new String[this.cardList.size()]));
    this.bankListAdapter = new BankListAdapter(this, this.bankCodes, this.bankIconIds, this.bankNames);
    this.bankList.setAdapter(this.bankListAdapter);
  }

  /**
   * Uses the same sign rule as showBankList and returns true at the first match; a type other than
   * 0 or 1 returns false.
   */
  private static boolean hasBankOfType(int type, String[] cards)
  {
    boolean hasType = false;
    for (int i = 0; i < cards.length; i++)
    {
      if ((type == 0) && (Integer.valueOf(cards[i]).intValue() > 0))
      {
        hasType = true;
        break;
      }
      if ((type != 1) || (Integer.valueOf(cards[i]).intValue() >= 0))
        continue;
      hasType = true;
      break;
    }
    return hasType;
  }

  protected final void loadBankList()
  {
    this.cancelled = false;
    this.progressDialog = showProgressDialog(this, "", "正在获取银行信息...");
    TaskRunner.execute(new SelectBankInfoRequest(this));
  }

  protected final void refreshList()
  {
    if (hasBankList())
    {
      // Tab visibility depends only on the codes, whatever listReady is; 0 is View.VISIBLE and 8
      // is View.GONE.
      String[] cards = this.bankArray;
      if (hasBankOfType(0, cards))
        this.savingsTab.setVisibility(0);
      else
        this.savingsTab.setVisibility(8);
      if (hasBankOfType(1, cards))
        this.creditTab.setVisibility(0);
      else
        this.creditTab.setVisibility(8);
      if (this.listReady)
      {
        if (this.app.getBankList().size() > 0)
        {
          this.payTypeList = new ArrayList();
          Iterator bankIterator = this.app.getBankList().iterator();
          while (bankIterator.hasNext())
          {
            ShortPayBankInfo cardsInfo = (ShortPayBankInfo)bankIterator.next();
            // Only entries whose card type equals cardType are added, so the inner checks reduce
            // to cardType 0 or 1. Entries of any other type are skipped, and only the type-0
            // branch makes savingsTab visible.
            if (cardsInfo.getCardType() == this.cardType)
            {
              if ((this.cardType == 0) || (cardsInfo.getCardType() == 0))
              {
                this.savingsTab.setVisibility(0);
                this.payTypeList.add(cardsInfo);
              }
              else if ((this.cardType == 1) || (cardsInfo.getCardType() == 1))
              {
                this.payTypeList.add(cardsInfo);
              }
            }
            // Runs for every entry, matching or not, so the stored bank id ends as the last
            // entry's id, which is then passed to requestBanks.
            this.app.setBankId(cardsInfo.getBankId());
            Logger.log("getCardsInfo:" + cardsInfo.getBankId());
          }

          requestBanks(this.app.getBankId());
          this.bankAdapter = new ShortPayBankAdapter(this, this.payTypeList, this.bankIconIds, this.bankNames, this.api, (BaseApplication)getApplication());
          this.bankList.setAdapter(this.bankAdapter);
        }
        else
        {
          showBankList(cards);
        }
      }
      else
      {
        // Without listReady the add-card button is hidden and the plain filtered list is shown.
        this.addCardButton.setVisibility(8);
        showBankList(cards);
      }
    }
    else
    {
      // Shown when there is no bank list; the message says no matching bank list exists.
      this.toaster.show(this, "没有对应的银行列表");
    }
  }

  protected final boolean isListMode()
  {
    // Within this class payTypeList is set only on the listReady path of refreshList with a
    // non-empty bank list; until then this returns true.
    return this.payTypeList == null;
  }

  @Override
  protected final ReturnValue buildApi()
  {
    return null;
  }

  protected final ReturnValue buildQueryRequest() throws Exception
  {
    // Queries with the token and the app's bank code converted to a string.
    return this.api.queryBankList(this.app.getToken(), String.valueOf(this.app.getBankCode()));
  }
}
