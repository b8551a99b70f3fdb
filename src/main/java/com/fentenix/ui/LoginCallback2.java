/*
 * Receives a login result for the AccountView reached through the BalanceRegisterClickListener it
 * was built with, handling it as AccountExCallback does but through the two-argument callback
 * interface. Code 0 replaces the register section with the account section and fills name, balance
 * and unit from IpayAccountApi. Code 2 and any other code only show a toast, leaving the register
 * prompt in place.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import java.math.BigDecimal;

final class LoginCallback2 implements IAccountCallback {

    final BalanceRegisterClickListener accountView;

    LoginCallback2(BalanceRegisterClickListener listener) {
        accountView = listener;
    }

    @Override
    public final void onCallBack(int resultCode, String message) {
        if (resultCode == 0) {
            accountView.accountView.accountInfoLayout.setVisibility(View.VISIBLE);
            accountView.accountView.registerLayout.setVisibility(View.GONE);
            accountView.accountView.nameView.setText(AmountFormatter.format(IpayAccountApi.getInstance().mUserName));
            // The balance shows as the stored value divided by ten; the division always
            // terminates, so 7 reads as 0.7.
            BigDecimal balance = new BigDecimal(IpayAccountApi.getInstance().mBalance);
            BigDecimal ten = new BigDecimal(10);
            accountView.accountView.balanceView.setText(balance.divide(ten).toString());
            accountView.accountView.unitView.setText(new PreferenceStore(accountView.accountView.context).getString("yingyongdou_unit", "币"));
        } else if (resultCode == 2) {
            Toast.makeText(accountView.accountView.context, "取消登录", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(accountView.accountView.context, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
