/*
 * Builds a RelativeLayout account screen with two pages: mode 0 shows the scrolling account
 * section with the charge button, and mode 1 shows the list of charge options. The constructor
 * inflates the layout and wires click listeners that receive this view and read or change its
 * package-private fields. It then shows either account details or a register prompt, depending on
 * IpayAccountApi's active flag. The charge list comes from a response cached in MyApplication, or
 * from a network request whose callback caches it before ChargeListLoader fills the adapter. Back
 * presses, balance refreshes and option selections are passed on to PayContentView.showTop().
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.request.GetChargeListRequest;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.TitleBarHolder;
import com.fentenix.ui.paytype.PayTypeAdapter;
import com.fentenix.ui.util.ResUtil;
import com.fentenix.ui.widget.ChargeListListener;
import com.fentenix.ui.widget.PageModeHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AccountView extends RelativeLayout implements PayTypeAdapter.OnPayTypeSelectListener, PageModeHolder {
    private static final String TAG = "c";
    
    private ScrollView scrollView;
    TextView nameView;
    TextView balanceView;
    private TextView chargeButton;
    private TextView registerButton;
    PayTypeAdapter payTypeAdapter;
    /**
     * ChargeListLoader clears and refills this same list, so the adapter keeps its reference.
     */
    List<PayAccount> chargeItems = new ArrayList<PayAccount>();
    private TextView aboutView;
    private TextView registerTipView;
    RelativeLayout registerLayout;
    RelativeLayout accountInfoLayout;
    TextView unitView;
    private ListView payTypeList;
    Context context;
    /**
     * currentMode is the page now shown and changes with charge and back clicks. initialMode is
     * the page the view was opened on; it never changes and decides whether back leaves the
     * screen.
     */
    int currentMode;
    int initialMode;
    private TextView serviceButton;
    private TitleBarHolder titleBar;
    /**
     * The pay type passed in at construction. onSelect and the charge-list filter both check
     * whether its accountId is 7.
     */
    PayAccount selectedItem;

    /**
     * The stats event is reported only after the private constructor has built the whole view.
     */
    public AccountView(Context context, int mode, PayAccount sourcePayType) {
        this(context, mode, sourcePayType, (byte) 0);
        StatsReporter.onEvent("24200", null);
    }

    /**
     * The byte argument only distinguishes this constructor from the public one. The context must
     * be an Activity wherever the charge list is loaded, because loadChargeList casts it.
     */
    private AccountView(Context context, int mode, PayAccount sourcePayType, byte unused) {
        super(context, null);
        this.context = context;
        initialMode = mode;
        currentMode = initialMode;
        selectedItem = sourcePayType;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflation has to come first, because every findViewById below searches the views added
        // here, with ids resolved by name through ResUtil.
        LayoutInflater.from(context).inflate(ResUtil.getLayoutId(this.context, "aipay_account_layout"), this);
        titleBar = new TitleBarHolder(this.context, findViewById(ResUtil.getId(this.context, "v_titlebar_aipay")));
        titleBar.setTitleRes(ResUtil.getStringId(this.context, "aipay_account"));
        titleBar.setLeftButtonListener(new BackClickListener(this));
        accountInfoLayout = (RelativeLayout) findViewById(ResUtil.getId(this.context, "rl_account_info_aipay"));
        nameView = (TextView) findViewById(ResUtil.getId(this.context, "tv_name_aipay"));
        balanceView = (TextView) findViewById(ResUtil.getId(this.context, "tv_balance_aipay"));
        unitView = (TextView) findViewById(ResUtil.getId(this.context, "tv_unit_aipay"));
        registerLayout = (RelativeLayout) findViewById(ResUtil.getId(this.context, "rl_register_aipay"));
        registerTipView = (TextView) findViewById(ResUtil.getId(this.context, "tv_reason_aipay"));
        registerButton = (TextView) findViewById(ResUtil.getId(this.context, "tv_register_aipay"));
        scrollView = (ScrollView) findViewById(ResUtil.getId(this.context, "sv_aipay"));
        chargeButton = (TextView) findViewById(ResUtil.getId(this.context, "tv_charge_aipay"));
        chargeButton.setOnClickListener(new ChargeClickListener(this));
        serviceButton = (TextView) findViewById(ResUtil.getId(this.context, "tv_service_aipay"));
        serviceButton.setOnClickListener(new ServiceClickListener(this));
        aboutView = (TextView) findViewById(ResUtil.getId(this.context, "tv_about_aipay"));
        if (aboutView != null) {
            aboutView.setOnClickListener(new AboutClickListener(this));
        }
        payTypeList = (ListView) findViewById(ResUtil.getId(this.context, "ll_paytype_aipay"));
        payTypeAdapter = new PayTypeAdapter(this.context, true);
        payTypeList.setAdapter(payTypeAdapter);
        if (!MyApplication.getInstance().isSupportWallet) {
            chargeButton.setVisibility(View.INVISIBLE);
        }
        // showPage uses scrollView, payTypeList, titleBar and chargeButton, so it can only run
        // after all of them are found.
        showPage(currentMode);
        if (IpayAccountApi.getInstance().mIsActive) {
            accountInfoLayout.setVisibility(View.VISIBLE);
            registerLayout.setVisibility(View.GONE);
            nameView.setText(AmountFormatter.format(IpayAccountApi.getInstance().mUserName));
            BigDecimal balance = new BigDecimal(IpayAccountApi.getInstance().mBalance);
            BigDecimal ten = new BigDecimal(10);
            balanceView.setText(balance.divide(ten).toString());
            unitView.setText(new PreferenceStore(this.context).getString("yingyongdou_unit", "币"));
        } else {
            accountInfoLayout.setVisibility(View.GONE);
            registerLayout.setVisibility(View.VISIBLE);
            // With a positive balance, the tip embeds the balance with its unit (for example 125
            // and unit 币 give 12.5币), and the button registers through
            // BalanceRegisterClickListener. With zero or less, a plain tip and
            // AccountRegisterClickListener are used.
            if (IpayAccountApi.getInstance().mBalance > 0) {
                registerTipView.setText(this.context.getString(ResUtil.getStringId(this.context, "aipay_register_tips"), new Object[]{new BigDecimal(IpayAccountApi.getInstance().mBalance).divide(new BigDecimal(10)) + new PreferenceStore(this.context).getString("yingyongdou_unit", "币")}));
                registerButton.setText(ResUtil.getStringId(this.context, "aipay_register_for_balance"));
                registerButton.setOnClickListener(new BalanceRegisterClickListener(this));
            } else {
                registerTipView.setText(ResUtil.getStringId(this.context, "aipay_register_tips0"));
                registerButton.setText(ResUtil.getStringId(this.context, "aipay_register_for_acconut"));
                registerButton.setOnClickListener(new AccountRegisterClickListener(this));
            }
        }
        // A view opened on the charge page loads the list at once; in mode 0 the list waits for
        // the charge button.
        if (initialMode == 1) {
            loadChargeList();
        }
    }

    void showPage(int mode) {
        switch (mode) {
            case 0:
                scrollView.setVisibility(View.VISIBLE);
                payTypeList.setVisibility(View.GONE);
                titleBar.setTitleRes(ResUtil.getStringId(context, "aipay_account"));
                chargeButton.setVisibility(View.VISIBLE);
                return;
            case 1:
                scrollView.setVisibility(View.GONE);
                payTypeList.setVisibility(View.VISIBLE);
                titleBar.setTitleRes(ResUtil.getStringId(context, "aipay_charge"));
                chargeButton.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * If MyApplication already holds a response, no request is sent and ChargeListLoader reads
     * that response itself. Otherwise the request carries network info encrypted with the
     * OpenIdManager random key, and ChargeListRequestCallback stores the filtered reply before
     * calling the same loader.
     */
    final void loadChargeList() {
        ChargeListListener listener = new ChargeListLoader(this);
        if (MyApplication.getInstance().mGetChargeListMsgResponse != null) {
            listener.onChargeListReady();
            return;
        }
        GetChargeListRequest chargesRequest = new GetChargeListRequest();
        // The cast throws ClassCastException if the view was built with a Context that is not an
        // Activity.
        chargesRequest.encryptedData = DesProxy.encrypt(NetworkUtils.getNetworkInfo((Activity) context),
                OpenIdManager.getInstance().getRANDOM_KEY());
        RequestManager.getInstance().send((Activity) context, chargesRequest,
                new ChargeListRequestCallback(this, (Activity) context, "正在获取充值列表, 请稍侯...", listener));
    }
    
    /**
     * Back leaves the screen from the account page, and from a charge page the view was opened on.
     * From a charge page reached through the charge button, it returns to the account page and
     * redraws the balance. refreshBalance does not leave in that case, because initialMode is not
     * 1.
     */
    public final void handleBack() {
        switch (currentMode) {
            case 0:
                PayContentView.showTop().showPrevious();
                return;
            case 1:
                if (initialMode == 1) {
                    PayContentView.showTop().showPrevious();
                    return;
                } else {
                    currentMode = 0;
                    showPage(currentMode);
                    refreshBalance();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onSelect(PayAccount accountInfo) {
        if (accountInfo == null)
            return;
        Message msg;
        if (accountInfo.accountId == 2) {
            msg = new Message();
            msg.what = 5;
            msg.obj = accountInfo;
            msg.arg1 = PayManager.payMethod;
            Bundle bundle = new Bundle();
            boolean[] viewParams = new boolean[2];
            viewParams[0] = initialMode == 1;
            viewParams[1] = selectedItem != null && selectedItem.accountId == 7;
            bundle.putBooleanArray("account_view_param", viewParams);
            msg.setData(bundle);
        } else if (accountInfo.accountId != 8) {
            msg = new Message();
            msg.what = 3;
            msg.obj = accountInfo;
            msg.arg1 = PayManager.payMethod;
        } else {
            msg = new Message();
            msg.what = 5;
            msg.obj = accountInfo;
            msg.arg1 = PayManager.payMethod;
            Bundle bundle = new Bundle();
            boolean[] viewParams = new boolean[2];
            viewParams[0] = initialMode == 1;
            viewParams[1] = selectedItem != null && selectedItem.accountId == 7;
            bundle.putBooleanArray("account_view_param", viewParams);
            msg.setData(bundle);
        }
        PayContentView.showTop().sendMessage(msg);
    }

    public final int getPage() {
        return currentMode;
    }

    @Override
    public final void refreshBalance() {
        balanceView.setText(new BigDecimal(IpayAccountApi.getInstance().mBalance)
                .divide(new BigDecimal(10)).toString());
        if (initialMode == 1) {
            PayContentView.showTop().showPrevious();
        }
    }

}
