/*
 * Lets the user pick a bank, or one of their bound cards, from a list split into a savings tab and
 * a credit tab, and sends the choice on to the matching payment screen. onCreate wires the views
 * to the listener methods below, sets up the title bar from the "mark" extra, then calls the
 * inherited refreshList. A tab change sets cardType, swaps the tab highlight and refreshes the
 * list again. The title-bar setting button toggles the adapter's edit mode. The add-card button
 * clears the bound-card data and sets listReady to false before it refreshes.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.domain.ShortPayBankInfo;
import com.calnolor.pribetra.ui.activity.logic.LogicSelectBankActivity;
import com.calnolor.pribetra.util.AnimationHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.util.ThemeHelper;

public class SelectBankActivity extends LogicSelectBankActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        ThemeHelper.applyTheme(this);
        tabGroup = (RadioGroup) findViewById(R.id.rgBankListTabs);
        savingsTab = (RadioButton) findViewById(R.id.rbSavingsCard);
        creditTab = (RadioButton) findViewById(R.id.rbCreditCard);
        // At start only the savings tab gets the white background; the credit tab keeps its
        // default until onCheckedChanged swaps the two colours.
        savingsTab.setBackgroundColor(getResources().getColor(R.color.list_background_white));
        bankList = (ListView) findViewById(R.id.lvBankList);
        addCardButton = (Button) findViewById(R.id.btnAddBankCard);
        tabGroup.setOnCheckedChangeListener(this);
        bankList.setOnItemClickListener(this);
        addCardButton.setOnClickListener(this);

        // A "mark" of 1 (which startBankCardPayment sends when there are no bound cards) gives a
        // title bar with -1 as its last argument and no setting listener. Any other value passes 1
        // and hooks titleSetting to onClick so the edit toggle can work. With no extra, no title
        // bar is set up here.
        boolean hasExtra = hasExtra2("mark");
        if (hasExtra) {
            final int extra = getIntent().getExtras().getInt("mark");
            if (extra == 1) {
                setupTitleBar(true, getResources().getString(R.string.select_bank), -1);
            } else {
                setupTitleBar(true, getResources().getString(R.string.select_bank), 1);
                titleSetting.setOnClickListener(this);
            }
        }
        // listReady is true for this first refresh; the add-card click sets it to false before its
        // own refreshList call, so the refresh can tell the two cases apart.
        listReady = true;
        refreshList();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending toast, then empties and drops the list and array fields that the
        // parent fills, so they are not kept past this screen.
        super.onDestroy();
        toaster.cancel();
        if (cardList != null) {
            cardList.clear();
            cardList = null;
        }
        if (payTypeList != null) {
            payTypeList.clear();
            payTypeList = null;
        }
        if (payTypeArray != null) {
            payTypeArray = null;
        }
        if (bankCodes != null) {
            bankCodes = null;
        }
        if (bankIconIds != null) {
            bankIconIds = null;
        }
        if (bankNames != null) {
            bankNames = null;
        }
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // A fast repeat tap on the tab already shown is ignored; a change to the other tab is
        // always applied so cardType and highlight follow the checked tab.
        if (UiHelper.isFastClick() && checkedId == (cardType == 0 ? R.id.rbSavingsCard : R.id.rbCreditCard)) {
            return;
        }
        // Savings maps to cardType 0 and credit to 1, the same values ShortPayBankInfo.getCardType
        // uses to choose the payment screen. Each case swaps the two highlight colours and reloads
        // the list for the new type.
        switch (checkedId) {
            case R.id.rbSavingsCard:
                cardType = 0;
                savingsTab.setBackgroundColor(getResources().getColor(R.color.list_background_white));
                creditTab.setBackgroundColor(getResources().getColor(R.color.layout_background));
                refreshList();
                break;
            case R.id.rbCreditCard:
                cardType = 1;
                savingsTab.setBackgroundColor(getResources().getColor(R.color.layout_background));
                creditTab.setBackgroundColor(getResources().getColor(R.color.list_background_white));
                refreshList();
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (UiHelper.isFastClick()) {
            return;
        }
        // In list mode, position indexes bankCodes and the entry is parsed with Integer.valueOf,
        // so a non-numeric entry throws NumberFormatException. Otherwise position indexes
        // payTypeList, whose entries are cast to ShortPayBankInfo.
        if (isListMode()) {
            app.setBankCode(Integer.valueOf(bankCodes[position]));
            loadBankList();
        } else {
            final ShortPayBankInfo bankInfo = (ShortPayBankInfo) payTypeList.get(position);
            app.setBankCode(bankInfo.getBankCode());
            // The bundle keys bank_code and bank_card_num match the ones startBankCardPayment
            // sends to the same two payment screens.
            final Bundle bundle = new Bundle();
            bundle.putInt("bank_code", bankInfo.getBankCode());
            bundle.putString("bank_card_num", bankInfo.getCardNum());
            app.setBankName(bankInfo.getBankName());
            Logger.log("-------SelectBankActivity--bank_code:" + bankInfo.getBankCode());
            Logger.log("-------SelectBankActivity--bank_card_num:" + bankInfo.getCardNum());
            Logger.log("onItemClick:" + bankInfo.getBankName());
            // Card type 0 opens the savings-card screen and anything else opens the credit-card
            // screen. Both branches finish this screen after starting the next one.
            if (bankInfo.getCardType() == 0) {
                openActivityWithExtras(SavingCardPaymentActivity.class, bundle);
                finishActivity();
            } else {
                openActivityWithExtras(CreditCardPaymentActivity.class, bundle);
                finishActivity();
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Flips the adapter's edit flag and changes the title label to match. Entering edit
            // mode fades the add-card button in over 500 ms and leaving it fades the button out.
            // notifyDataSetChanged makes the rows redraw for the new mode.
            case R.id.tvTitleSetting:
                bankAdapter.editMode = !bankAdapter.editMode;
                if (bankAdapter.editMode) {
                    titleSetting.setText("完成");
                    new AnimationHelper();
                    AnimationHelper.fadeIn(addCardButton, 500L);
                } else {
                    titleSetting.setText("编辑");
                    new AnimationHelper().fadeOut(addCardButton);
                }
                bankAdapter.notifyDataSetChanged();
                break;
            case R.id.btnAddBankCard:
                payTypeList = null;
                // Clears the app's shared bound-card list in place, the same list
                // startBankCardPayment checks. It then hides the button and sets listReady to
                // false before refreshing.
                app.getBankList().clear();
                addCardButton.setVisibility(View.GONE);
                listReady = false;
                refreshList();
                break;
        }
    }
}
