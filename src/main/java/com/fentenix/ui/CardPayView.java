/*
 * Builds a card payment screen that takes a prepaid card number, password and amount, checks them,
 * and hands them to PayDispatcher.startPay. The constructor inflates the layout and fills the
 * operator list and length limits through initChannels and applyCardLengths, then wires the
 * listeners. Channel type 2 offers fixed face values from PayConfigHelper; other channel types
 * read card kinds from PreferenceStore and let the user type a value. A submit click runs
 * onSubmit, which validates the input and may show a confirm dialog with discount or fee figures,
 * or else calls startPayment directly. The selected operator and face value indices are shared
 * state that onSubmit reads to find the channel key and amount.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CardInputHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.TitleBarHolder;
import com.fentenix.ui.dialog.ConfirmDialogBuilder;
import com.fentenix.ui.util.ResUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A full-screen LinearLayout that is also its own click listener for the operator row, the face
 * value row and the submit button.
 */
public class CardPayView extends LinearLayout implements View.OnClickListener {
    static final String EMPTY_STRING = "";
    static final String TAG = "CardPayView";
    /**
     * Set from orderInfo.getAccountId() in the constructor. The value 2 selects the fixed
     * face-value flow, and any other value selects the typed-value flow; most branches in the
     * class test it.
     */
    int channelType;
    /**
     * Index into channelKeys and operatorNames. onSubmit uses it to pick the channel key and, for
     * type 2, the code from channelCodeMap.
     */
    int selectedOperatorIndex;
    /**
     * Index into faceValues. It is the preselected item of the face value dialog and picks the
     * amount in onSubmit.
     */
    int selectedFaceValueIndex;
    /**
     * Parallel lists filled by initChannels: channelKeys entry i is the key for the label at
     * operatorNames entry i.
     */
    List<String> channelKeys, operatorNames;
    /**
     * Face values as digit strings in hundredths, shown divided by 100. They are filled only for
     * channel type 2, from the first operator that has any.
     */
    List<String> faceValues;
    Context context;

    /**
     * Limits for channel type 2: the input filters use the max lengths and updateSubmitButton uses
     * the min lengths. The game values below serve the other types, and applyCardLengths
     * overwrites them per card kind.
     */
    int cardNoMaxLength = 19;
    int pwdMaxLength = 21;
    int cardNoMinLength = 10;
    int pwdMinLength = 8;
    int gameCardNoLength = 20;
    int gamePwdMaxLength = 15;
    int gamePwdMinLength = 8;

    private boolean isFromPay;
    private boolean isFromAibei;
    /**
     * Maps each type-2 channel key to the code sent as accountId.
     */
    private Map<String, String> channelCodeMap;
    /**
     * Exact lengths that a type-2 card number may have once spaces are removed; onSubmit checks
     * membership in this set.
     */
    private int[] cardNoLengths = {10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    /**
     * Exact lengths allowed for a type-2 password after spaces are removed.
     */
    private int[] pwdLengths = {8, 17, 18, 19, 21};
    /**
     * The order being paid. It supplies the title text, discount, ifSplit, rechargeRate and the
     * input to the discounted price.
     */
    private PayAccount orderInfo;
    /**
     * When true, startPayment passes the amount as the charge amount, and onSubmit skips the check
     * that a game card value covers the order price.
     */
    boolean isCharge;

    Button submitButton;
    EditText cardNoInput;
    EditText pwdInput;
    Button clearCardNoButton;
    Button clearPwdButton;
    PreferenceStore preferenceStore;
    private TitleBarHolder titleBar;
    private ViewGroup operatorLayout, faceValueLayout;

    private TextView faceValueView;
    TextView keyTypeView;
    TextView cardNoErrTips;
    TextView pwdErrTips;
    private ViewGroup gameCardLayout;
    EditText gameCardValueInput;
    Button clearValueButton;


    public CardPayView(Context context, PayAccount orderInfo, boolean isCharge,
                       boolean isFromPay, boolean isFromAibei) {

        super(context);
        Logger.log("isCharge:" + isCharge + " isFromPay:" + isFromPay
                + " isFromAibei:" + isFromAibei);


        selectedOperatorIndex = 0;
        selectedFaceValueIndex = 0;
        // Created before initChannels because that method appends to it, and type 2 later reads
        // faceValues.get(0).
        faceValues = new ArrayList<String>();
        channelType = 2;

        this.context = context;
        this.isFromPay = isFromPay;
        this.isFromAibei = isFromAibei;

        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (SDKApi.mScreenType == 0) {
            LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, ""), this);
        } else {
            LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, ""), this);
        }

        this.orderInfo = orderInfo;
        this.isCharge = isCharge;

        // Overrides the default of 2 and must run before initChannels, which branches on it.
        // preferenceStore must also exist first, because the non-2 branch reads stored card kinds
        // from it.
        channelType = this.orderInfo.getAccountId();
        preferenceStore = new PreferenceStore(context);
        // Type 2 must end up with at least one face value, since faceValues.get(0) below throws on
        // an empty list. Other types need at least one stored card kind.
        initChannels();

        titleBar = new TitleBarHolder(context, findViewById(ResUtil.getId(context, "v_title_aipay")));
        titleBar.setLeftButtonListener(new TitleBackListener(this));

        titleBar.setTitle(orderInfo.desc);

        operatorLayout = (ViewGroup) findViewById(ResUtil.getId(context, "operatorLayout"));
        faceValueLayout = (ViewGroup) findViewById(ResUtil.getId(context, "faceValueLayout"));
        gameCardLayout = (ViewGroup) findViewById(ResUtil.getId(context, "game_card_layout"));
        gameCardValueInput = (EditText) findViewById(ResUtil.getId(context, "game_card_value"));
        clearValueButton = (Button) findViewById(ResUtil.getId(context, "btn_clear_value"));
        clearValueButton.setOnClickListener(new ClearValueListener(this));
        this.gameCardValueInput.addTextChangedListener(new ClearButtonTextWatcher(this));
        this.gameCardValueInput.setOnFocusChangeListener(new ClearButtonFocusListener(this));
        submitButton = (Button) findViewById(ResUtil.getId(context, "btn_submit"));
        // Starts disabled; updateSubmitButton enables it once both fields are long enough.
        submitButton.setEnabled(false);

        keyTypeView = (TextView) findViewById(ResUtil.getId(context, "keyType"));
        faceValueView = (TextView) findViewById(ResUtil.getId(context, "faceValue"));
        cardNoInput = (EditText) findViewById(ResUtil.getId(context, "pay_no"));
        clearCardNoButton = (Button) findViewById(ResUtil.getId(context, "btn_clear_no"));
        cardNoErrTips = (TextView) findViewById(ResUtil.getId(context, "tv_no_err_tips_aipay"));
        clearCardNoButton.setOnClickListener(new ClearFieldClickListener(this));
        new CardInputHelper(cardNoInput);
        // extra room for the spaces between digit groups
        if (channelType == 2) {
            // The filter allows the digit count plus one per four digits: 19 + 19/4 = 23
            // characters. For game cards it is 20 + 5 = 25, or whatever applyCardLengths set,
            // since that ran earlier inside initChannels.
            cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNoMaxLength + (cardNoMaxLength / 4))});
        } else {
            cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(gameCardNoLength + (gameCardNoLength / 4))});
        }
        this.cardNoInput.addTextChangedListener(new FieldTextWatcher(this));
        this.cardNoInput.setOnFocusChangeListener(new FieldFocusListener(this));
        pwdInput = (EditText) findViewById(ResUtil.getId(context, "pay_pass"));
        clearPwdButton = (Button) findViewById(ResUtil.getId(context, "btn_clear_pass"));
        pwdErrTips = (TextView) findViewById(ResUtil.getId(context, "tv_pwd_err_tips_aipay"));
        clearPwdButton.setOnClickListener(new SecondClearClickListener(this));
        new CardInputHelper(pwdInput);
        if (channelType == 2) {
            // 21 + 21/4 = 26 characters for type 2. Game cards get 15 + 3 = 18 unless
            // applyCardLengths changed gamePwdMaxLength.
            pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdMaxLength + (pwdMaxLength / 4))});
        } else {
            pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(gamePwdMaxLength + (gamePwdMaxLength / 4))});
        }
        this.pwdInput.addTextChangedListener(new SecondFieldTextWatcher(this));
        this.pwdInput.setOnFocusChangeListener(new PwdFocusListener(this));
        this.cardNoInput.setOnEditorActionListener(new CardNoEditorActionListener(this));
        this.pwdInput.setOnEditorActionListener(new PwdEditorActionListener(this));

        // Shows the first operator as preselected, matching selectedOperatorIndex 0.
        if (operatorNames.size() > 0) {
            keyTypeView.setText(operatorNames.get(0));
        }

        if (isCharge) {
            submitButton.setText("");
        } else {
            submitButton.setText("");
        }
        if (channelType == 2) {
            // Shows the first face value. showBalance then replaces the text with that value
            // divided by 100, using the aipay_balance_yuan format.
            faceValueView.setText(faceValues.get(0));
            showBalance(faceValues.get(0));
            //mobile pv
            StatsReporter.onEvent("22601", null);

        } else {
            //game pv
            StatsReporter.onEvent("22701", null);
            // Game cards have no fixed amounts, so the face value row is hidden and the typed
            // value field is shown.
            faceValueLayout.setVisibility(View.GONE);
            gameCardLayout.setVisibility(View.VISIBLE);
        }

        submitButton.setOnClickListener(this);
        this.operatorLayout.setOnClickListener(this);
        faceValueLayout.setOnClickListener(this);
        gameCardValueInput.addTextChangedListener(new GameValueWatcherUpdate(this));
        // The card number key listener is chosen once, from the operator at index 0.
        if ("SNDACARD".equalsIgnoreCase(channelKeys.get(selectedOperatorIndex))) {
            this.cardNoInput.setKeyListener(new SndaKeyListener(this));
        } else {
            this.cardNoInput.setKeyListener(new DefaultCardKeyListener(this));
        }
        this.pwdInput.setKeyListener(new PwdKeyListener(this));
    }


    /**
     * Sets the exact card number length and password limits for a game card kind, matching the key
     * case-insensitively. For example, QQCARD gives 9, 12 and 12. An empty key returns at once,
     * and an unmatched key keeps the previous values.
     */
    final void applyCardLengths(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Logger.log("cardType:" + key);
        if (key.equalsIgnoreCase("")) {
            gameCardNoLength = 13;
            gamePwdMaxLength = 10;
            gamePwdMinLength = 10;
        } else {
            if (key.equalsIgnoreCase("SNDACARD")) {
                gameCardNoLength = 15;
                gamePwdMaxLength = 9;
                gamePwdMinLength = 8;
            } else {
                if (key.equalsIgnoreCase("QQCARD")) {
                    gameCardNoLength = 9;
                    gamePwdMaxLength = 12;
                    gamePwdMinLength = 12;
                } else {
                    if (key.equalsIgnoreCase("WANMEI")) {
                        gameCardNoLength = 10;
                        gamePwdMaxLength = 15;
                        gamePwdMinLength = 15;
                    } else {
                        if (key.equalsIgnoreCase("NETEASE")) {
                            gameCardNoLength = 13;
                            gamePwdMaxLength = 9;
                            gamePwdMinLength = 9;
                        } else {
                            if (key.equalsIgnoreCase("ZONGYOU")) {
                                gameCardNoLength = 15;
                                gamePwdMaxLength = 15;
                                gamePwdMinLength = 15;
                            } else {
                                if (key.equalsIgnoreCase("")) {
                                    gameCardNoLength = 20;
                                    gamePwdMaxLength = 12;
                                    gamePwdMinLength = 12;
                                } else {
                                    if (key.equalsIgnoreCase("")) {
                                        gameCardNoLength = 16;
                                        gamePwdMaxLength = 8;
                                        gamePwdMinLength = 8;
                                    } else {
                                        if (key.equalsIgnoreCase("TIANXIA")) {
                                            gameCardNoLength = 15;
                                            gamePwdMaxLength = 8;
                                            gamePwdMinLength = 8;
                                        } else {
                                            if (key.equalsIgnoreCase("JUNNET")) {
                                                gameCardNoLength = 16;
                                                gamePwdMaxLength = 16;
                                                gamePwdMinLength = 16;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.log("mDiankaCardnoLength:mDiankaPwdMaxLength:mDiankaPwdMinLength = "
                + gameCardNoLength + ":" + gamePwdMaxLength + ":"
                + gamePwdMinLength);
    }


    /**
     * Starts the payment with the current pricing info, the order and a PaymentResultCallback
     * bound to this view. The charge amount argument is amount only when isCharge and 0 otherwise,
     * while the last argument always carries amount as a string.
     */
    final void startPayment(String accountId, int amount, String str, String pwdStr) {
        PayDispatcher.startPay((Activity) context, isCharge, channelType,
                MyApplication.getInstance().mPricingMessageResponse.getPricingInfo(),
                orderInfo, isCharge ? amount : 0,
                new PaymentResultCallback(this), str,
                pwdStr, accountId,
                amount + "");
    }

    /**
     * Returns the face values of one channel that can cover what is owed; keys other than szx and
     * unicom fall back to the telecom list. With isFromPay and isFromAibei the bar is price minus
     * account balance; with isFromPay alone it is the full discounted price; without isFromPay
     * every face passes. Example: price 3000 and balance 1000 give a = 2000, so face 2000 is kept
     * and 1000 is dropped.
     */
    final List<String> getAvailableChannels(String key) {
        int price = PayManager.computeDiscountedAmount(orderInfo, MyApplication.getInstance().mPricingMessageResponse.getPricingInfo());
        int balance = IpayAccountApi.getInstance().mBalance;
        int a = price - balance;
        List<String> list;
        if (!"shenzhoufu_pay_szx".equalsIgnoreCase(key)) {
            if (!"shenzhoufu_pay_unicom".equalsIgnoreCase(key)) {
                list = PayConfigHelper.getInstance(context).getShenZhouFuPayList2("shenzhoufu_pay_telecom");
            } else {
                list = PayConfigHelper.getInstance(context).getShenZhouFuPayList2("shenzhoufu_pay_unicom");
            }
        } else {
            list = PayConfigHelper.getInstance(context).getShenZhouFuPayList2("shenzhoufu_pay_szx");
        }

        List<String> newList = new ArrayList<String>();
        // The three conditions are mutually exclusive on isFromPay and isFromAibei, so each face
        // is added at most once. Integer.parseInt throws on a non-numeric entry.
        for (String face : list) {
            if (isFromPay && isFromAibei && Integer.parseInt(face) >= a) {
                newList.add(face);
            }
            if (this.isFromPay && !isFromAibei && Integer.parseInt(face) >= price) {
                newList.add(face);
            }
            if (!isFromPay) {
                newList.add(face);
            }
        }
        return newList;
    }


    private void initChannels() {
        channelKeys = new ArrayList<String>();
        operatorNames = new ArrayList<String>();
        if (channelType == 2) {
            channelCodeMap = new HashMap<String, String>();
            channelCodeMap.put("shenzhoufu_pay_szx", "0");
            channelCodeMap.put("shenzhoufu_pay_unicom", "1");
            channelCodeMap.put("shenzhoufu_pay_telecom", "2");
            // Operators are added in a fixed order (szx, unicom, telecom) and skipped when they
            // have no usable face values. faceValues comes only from the first operator that is
            // added.
            List<String> list = getAvailableChannels("shenzhoufu_pay_szx");
            if (list.size() > 0) {
                faceValues.addAll(list);
                channelKeys.add("shenzhoufu_pay_szx");
                operatorNames.add(ResUtil.getString(getContext(), "aipay_op_yidong"));
            }
            list = getAvailableChannels("shenzhoufu_pay_unicom");
            if (list.size() > 0) {
                if (faceValues.size() <= 0) {
                    faceValues.addAll(list);
                }
                channelKeys.add("shenzhoufu_pay_unicom");
                operatorNames.add(ResUtil.getString(getContext(), "aipay_op_liantong"));
            }
            list = getAvailableChannels("shenzhoufu_pay_telecom");
            if (list.size() > 0) {
                if (faceValues.size() <= 0) {
                    faceValues.addAll(list);
                }
                channelKeys.add("shenzhoufu_pay_telecom");
                operatorNames.add(ResUtil.getString(getContext(), "aipay_op_dianxin"));
            }
        } else {
            // Stored entries have the form key#label under dianka_0 up to dianka_(count-1). Empty
            // entries are skipped, and an entry without '#' makes arr[1] throw.
            int count = Integer.parseInt(preferenceStore.getString("dianka_num", "0"));
            for (int i = 0; i < count; i++) {
                String keyType = preferenceStore.getString("dianka_" + i, "");
                if (!TextUtils.isEmpty(keyType)) {
                    String[] arr = keyType.split("#");
                    String key = arr[0];
                    String type = arr[1];
                    channelKeys.add(key);
                    operatorNames.add(type);
                }
            }
            // Needs at least one stored entry, because get(0) throws IndexOutOfBoundsException on
            // an empty list. Length limits start from the first card kind.
            applyCardLengths(channelKeys.get(0));
        }
    }

    /**
     * The value must be a decimal string. It is divided by 100 and truncated with intValue, so
     * 5000 gives 50 and 1050 gives 10, since 10.5 is truncated.
     */
    final void showBalance(String value) {
        BigDecimal cardValue = new BigDecimal(value);
        cardValue = cardValue.divide(new BigDecimal(100));
        int tempInt = cardValue.intValue();
        faceValueView.setText(String.format(ResUtil.getString(context, "aipay_balance_yuan"), tempInt));
    }

    /**
     * Validates the entered card data, works out accountId and amount, then either returns, opens
     * a confirm dialog, or starts the payment. Each exit path after validation ends in exactly one
     * of these.
     */
    final void onSubmit() {
        final String str;
        String errorTips = "";
        str = cardNoInput.getText().toString().trim();
        final String pwdStr = pwdInput.getText().toString().trim();

        // Removes inner spaces before the length checks; these stripped values are what is later
        // sent.
        String strTemp = str.replaceAll(" ", "");
        String pwdTemp = pwdStr.replaceAll(" ", "");
        // Only the first empty field is flagged, so an empty card number hides the password check.
        if (TextUtils.isEmpty(strTemp)) {
            cardNoErrTips.setVisibility(View.VISIBLE);
            errorTips = ResUtil.getString(context, "aipay_card_not_empty");
        } else if (TextUtils.isEmpty(pwdTemp)) {
            pwdErrTips.setVisibility(View.VISIBLE);
            errorTips = ResUtil.getString(context, "aipay_pwd_not_empty");
        } else {
            if (channelType == 2) {
                boolean strFlag = false;
                // The card number passes if its digit count is any listed length: 16 passes, while
                // 9 and 20 fail.
                for (int i : cardNoLengths) {
                    if (i == strTemp.length()) {
                        strFlag = true;
                        break;
                    }
                }

                if (!strFlag) {
                    errorTips = ResUtil.getString(context, "aipay_card_invalid");
                    cardNoInput.setSelected(true);
                    cardNoErrTips.setVisibility(View.VISIBLE);
                }

                boolean pwdFlag = false;
                for (int i : pwdLengths) {
                    if (i == pwdTemp.length()) {
                        pwdFlag = true;
                        break;
                    }
                }

                // Sets a message only if the card number passed, so the first failure keeps its
                // message.
                if (!pwdFlag && TextUtils.isEmpty(errorTips)) {
                    errorTips = ResUtil.getString(context, "aipay_pwd_invalid");
                    pwdErrTips.setVisibility(View.VISIBLE);
                    pwdInput.setSelected(true);
                }

                // The step above fills errorTips on every password-length failure, so this branch
                // runs whenever the password fails. It swaps the message for another resource and
                // selects the card field.
                if (!pwdFlag && !TextUtils.isEmpty(errorTips)) {
                    errorTips = ResUtil.getString(context, "");
                    cardNoInput.setSelected(true);
                }
            } else {

                // Game cards need the exact length set by applyCardLengths, for example 15 for
                // SNDACARD.
                if (strTemp.length() != gameCardNoLength) {
                    errorTips = ResUtil.getString(context, "aipay_card_invalid");
                    cardNoErrTips.setVisibility(View.VISIBLE);
                    cardNoInput.setSelected(true);
                }

                // SNDACARD accepts gamePwdMaxLength or one less, which is 9 or 8 with its
                // settings; other kinds need exactly gamePwdMaxLength.
                if ("SNDACARD".equalsIgnoreCase(channelKeys.get(selectedOperatorIndex))) {
                    if (pwdTemp.length() != gamePwdMaxLength && pwdTemp.length() != (gamePwdMaxLength - 1) && TextUtils.isEmpty(errorTips)) {
                        errorTips = ResUtil.getString(context, "aipay_pwd_invalid");
                        pwdInput.setSelected(true);
                    }
                } else {
                    if (pwdTemp.length() != gamePwdMaxLength && TextUtils.isEmpty(errorTips)) {
                        errorTips = ResUtil.getString(context, "aipay_pwd_invalid");
                        pwdErrTips.setVisibility(View.VISIBLE);
                        pwdInput.setSelected(true);
                    }
                }

                // Runs when the password differs from the max length and an error is already set.
                // It can therefore also fire for an SNDACARD password of max minus 1 when the card
                // number failed.
                if (pwdTemp.length() != gamePwdMaxLength && !TextUtils.isEmpty(errorTips)) {
                    errorTips = ResUtil.getString(context, "");
                    pwdErrTips.setVisibility(View.VISIBLE);
                    cardNoInput.setSelected(true);
                }
            }
        }

        // On a validation error the message goes only to StatsReporter, together with the tip
        // views already made visible, and nothing is submitted.
        if (!TextUtils.isEmpty(errorTips)) {
            final HashMap<String, String> dictionary = new HashMap<String, String>();
            if (channelType == 2) {
                dictionary.put("error_clickPayByMobileCards", errorTips);
                StatsReporter.onEvent("22607", dictionary);
            } else {
                dictionary.put("error_clickPayByGameCards", errorTips);
                StatsReporter.onEvent("22707", dictionary);
            }
            return;
        }

        // Discounted order price, in the same hundredths as amount.
        int phonePrice = PayManager.computeDiscountedAmount(orderInfo, MyApplication.getInstance().mPricingMessageResponse.getPricingInfo());
        String accountId;
        int amount = 0;
        if (channelType == 2) {
            // For type 2, accountId is the channel code ('0', '1' or '2') and amount is the chosen
            // face value as stored.
            accountId = channelCodeMap.get(channelKeys.get(selectedOperatorIndex));
            amount = Integer.parseInt(faceValues.get(selectedFaceValueIndex));
        } else {
            // The typed value is in whole units, and each failed check shows a toast and returns.
            // A non-numeric entry makes Integer.parseInt throw.
            String value = gameCardValueInput.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                showToast(ResUtil.getString(context, "aipay_value_not_empty"));
                return;
            }

            if (Integer.parseInt(value) > 1000) {
                showToast(ResUtil.getString(context, "aipay_gamecard_value_strict"));
                return;
            }
            // Unless charging, the card must cover the price: a value of 20 becomes 2000 and is
            // rejected when phonePrice is 2500.
            if (!isCharge && Integer.parseInt(value) * 100 < phonePrice) {
                showToast(ResUtil.getString(context, "aipay_value_not_enough"));
                return;
            }
            // For game cards accountId is the card kind key itself, not a mapped code.
            accountId = channelKeys.get(selectedOperatorIndex);
            int cardValue = Integer.parseInt(value);
            boolean check = cardValue <= 0 || cardValue > 99999;
            if (check) {
                showToast(ResUtil.getString(getContext(), "aipay_value_invalid"));
                return;
            }
            Map<String, String> dictionary = new HashMap<String, String>();
            dictionary.put("", cardValue + "");
            StatsReporter.onEvent("22705", dictionary);
            showBalance(value);
            // Converts to hundredths, so 50 becomes 5000.
            amount = new BigDecimal(cardValue).multiply(new BigDecimal(100)).intValue();
        }

        // Flow without isFromAibei. An exact amount with discount 100 falls through to
        // startPayment, and an exact amount with discount above 100 asks the user to confirm an
        // extra fee. In every other case the method either stops or, for an overpayment with
        // wallet splitting, explains the surplus first.
        if (isFromPay && !isFromAibei) {
            Logger.log("pay mIsFromPay:" + isFromPay + "  mIsFromAibei" + isFromAibei);
            if (amount == phonePrice && orderInfo.discount == 100) {
            } else {
                if (amount == phonePrice && orderInfo.discount > 100) {
                    if (channelType == 2) {
                        Map<String, String> dictionary = new HashMap<String, String>();
                        dictionary.put("type", "2");
                        StatsReporter.onEvent("22602", dictionary);
                    } else {
                        Map<String, String> dictionary = new HashMap<String, String>();
                        dictionary.put("type", "2");
                        StatsReporter.onEvent("22702", dictionary);
                    }

                    // The fee is amount times (discount - 100)/100, so amount 3000 with discount
                    // 110 gives 3000 x 0.1 = 300. Dividing by 100 always terminates, so
                    // BigDecimal.divide never throws here.
                    BigDecimal countPrice = new BigDecimal(amount);
                    BigDecimal countDiscount = new BigDecimal(orderInfo.discount - 100);
                    BigDecimal countHundred = new BigDecimal(100);
                    int payFee = countPrice.multiply(countDiscount.divide(countHundred)).intValue();
                    int integer = ResUtil.getStringId(context, "aipay_cardpay_tips");
                    String vip = AmountFormatter.format(payFee, "");
                    String tips = context.getString(integer, amount, vip);

                    new ConfirmDialogBuilder(context)
                            .setTitle("")
                            .setMessage(tips)
                            .setPositiveButton("", new BalancePayConfirmListener(this, accountId, amount, strTemp, pwdTemp))
                            .show();
                    // Returns here; the dialog's confirm listener is given accountId, amount and
                    // the stripped card data.
                    return;
                } else {
                    // An amount below the price shows a toast and stops, and an equal amount with
                    // discount below 100 also stops, because notifyPriceNeedCharge stays false.
                    // Only an amount above the price goes on, and only when the wallet supports
                    // splitting and ifSplit is 1.
                    boolean notifyPriceNeedCharge = false;
                    if (phonePrice > amount) {
                        Toast.makeText(context, "\u6240\u9009\u9762\u989d\u5c0f\u4e8e\u652f\u4ed8\u91d1\u989d.", Toast.LENGTH_SHORT).show();
                    } else if (phonePrice < amount) {
                        notifyPriceNeedCharge = true;
                    }

                    if (notifyPriceNeedCharge) {
                        if (MyApplication.getInstance().isSupportWallet && orderInfo.ifSplit == 1) {
                        } else {
                            Toast.makeText(context, "\u9762\u989d\u4e0e\u652f\u4ed8\u91d1\u989d\u4e0d\u4e00\u81f4\uff0c\u4e0d\u80fd\u8fdb\u884c\u652f\u4ed8\uff0c\u8bf7\u9009\u62e9\u5176\u5b83\u9762\u989d\u6216\u5176\u5b83\u652f\u4ed8\u65b9\u5f0f", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        return;
                    }

                    DecimalFormat df = new DecimalFormat("0.0");
                    int discountFee = 0;
                    // discountFee is based on MyApplication's price, not on amount, and stays 0
                    // when discount is 100 or less.
                    int p = orderInfo.discount - 100;
                    if (p > 0) {
                        discountFee = new BigDecimal(MyApplication.getInstance().price).multiply(new BigDecimal(p).divide(new BigDecimal(100))).intValue();
                    }
                    // Worked case: amount 5000 and phonePrice 3000 give overAmount 2000. A
                    // rechargeRate of '5' then gives serviceFee 2000 x 0.05 = 100 and chargeAmount
                    // 1900, which is divided by 10 and formatted as 190.0. rechargeRate must parse
                    // as a number.
                    int overAmount = amount - phonePrice;

                    int serviceFee = 0;
                    if (Float.parseFloat(orderInfo.rechargeRate) > 0) {
                        serviceFee = new BigDecimal(overAmount).multiply(new BigDecimal(orderInfo.rechargeRate).divide(new BigDecimal(100))).intValue();
                    }
                    int chargeAmount = overAmount - serviceFee;
                    String realChargeAmount = df.format(new BigDecimal(chargeAmount).divide(new BigDecimal(10)));
                    String msg = null;
                    // Four message templates cover the combinations of discountFee and serviceFee
                    // being zero or not, each with its own argument list.
                    if (discountFee == 0 && serviceFee == 0) {
                        msg = context.getString(ResUtil.getStringId(context, "aipay_cardpay_charge_tips"), AmountFormatter.format(amount, ""), AmountFormatter.format(phonePrice, ""), AmountFormatter.format(overAmount, ""),
                                realChargeAmount);
                    } else if (discountFee != 0 && serviceFee == 0) {
                        msg = context.getString(ResUtil.getStringId(context, "aipay_cardpay_payfee_tips"), AmountFormatter.format(amount, ""), AmountFormatter.format(phonePrice, ""),
                                AmountFormatter.format(discountFee, ""), AmountFormatter.format(overAmount, ""), realChargeAmount);
                    } else if (discountFee == 0 && serviceFee != 0) {
                        msg = context.getString(ResUtil.getStringId(context, "aipay_cardpay_chargefee_tips"), AmountFormatter.format(amount, ""),
                                AmountFormatter.format(phonePrice, ""), AmountFormatter.format(overAmount, ""),
                                realChargeAmount, AmountFormatter.format(serviceFee, ""));
                    } else {
                        msg = context.getString(ResUtil.getStringId(context, "aipay_cardpay_payfee_chargefee_tips"),
                                AmountFormatter.format(amount, ""), AmountFormatter.format(phonePrice, ""),
                                AmountFormatter.format(discountFee, ""), AmountFormatter.format(overAmount, ""),
                                realChargeAmount, AmountFormatter.format(serviceFee, ""));
                    }

                    if (channelType == 2) {
                        Map<String, String> dictionary = new HashMap<String, String>();
                        dictionary.put("type", "3");
                        StatsReporter.onEvent("22602", dictionary);
                    } else {
                        Map<String, String> dictionary = new HashMap<String, String>();
                        dictionary.put("type", "3");
                        StatsReporter.onEvent("22702", dictionary);
                    }
                    // Payment continues only through this dialog's confirm listener, which carries
                    // the same data as startPayment.
                    new ConfirmDialogBuilder(context)
                            .setTitle("")
                            .setMessage(msg)
                            .setPositiveButton("", new PayFeeConfirmListener(this, accountId, amount, strTemp, pwdTemp))
                            .show();
                    return;
                }
            }
        } else if (MyApplication.getInstance().isSupportWallet && orderInfo.ifSplit == 1
                && Float.parseFloat(orderInfo.rechargeRate) > 0) {

            // Reached when isFromPay is false or isFromAibei is true, with wallet splitting,
            // ifSplit 1 and a positive rechargeRate; in these cases the user confirms the fee
            // first.
            if (channelType == 2) {
                Map<String, String> dictionary = new HashMap<String, String>();
                dictionary.put("type", "1");
                StatsReporter.onEvent("22602", dictionary);
            } else {
                Map<String, String> dictionary = new HashMap<String, String>();
                dictionary.put("type", "1");
                StatsReporter.onEvent("22702", dictionary);
            }

            DecimalFormat df = new DecimalFormat("0.0");
            // Amount 5000 with rate '2' gives feeValue 100 and tempAmount 4900, shown as 490.0
            // after division by 10.
            int feeValue = new BigDecimal(amount).multiply(new BigDecimal(orderInfo.rechargeRate).divide(new BigDecimal(100))).intValue();
            int tempAmount = amount - feeValue;
            String result = df.format(new BigDecimal(tempAmount).divide(new BigDecimal(10)));
            String msg = context.getString(ResUtil.getStringId(context, "aipay_chargefeee_tips"), AmountFormatter.format(amount, ""), result, AmountFormatter.format(feeValue, ""));
            new ConfirmDialogBuilder(context).setTitle("").setMessage(msg).setPositiveButton("", new ChargeFeeConfirmListener(
                    this, accountId, amount, strTemp,
                    pwdTemp)).show();
            return;
        }

        // Reached without a dialog: either the exact-price case with discount 100, or when no fee
        // branch applies.
        startPayment(accountId, amount, strTemp, pwdTemp);
    }

    private void showToast(String toastStr) {
        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lists face values divided by 100 as plain decimal strings, so '1050' shows as 10.5. The
     * current index is preselected, and AmountChoiceListener receives the pick.
     */
    private void showFaceValueDialog() {
        String[] tempValues = new String[faceValues.size()];
        BigDecimal temp;
        for (int i = 0; i < faceValues.size(); i++) {
            temp = new BigDecimal(faceValues.get(i));
            temp = temp.divide(new BigDecimal(100));
            tempValues[i] = temp.toString();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(tempValues, selectedFaceValueIndex, new AmountChoiceListener(this));
        builder.show();
    }

    // enables the submit button once card number and password reach their minimum lengths
    static void updateSubmitButton(CardPayView view) {
        // Lengths count inner spaces, since only the ends are trimmed. Game cards must reach the
        // full gameCardNoLength but only gamePwdMinLength for the password.
        if (view.channelType == 2) {
            if (view.cardNoInput.getText().toString().trim().length() >= view.cardNoMinLength
                    && view.pwdInput.getText().toString().trim().length() >= view.pwdMinLength) {
                view.submitButton.setEnabled(true);
                return;
            }
            view.submitButton.setEnabled(false);
            return;
        }
        if (view.cardNoInput.getText().toString().trim().length() >= view.gameCardNoLength
                && view.pwdInput.getText().toString().trim().length() >= view.gamePwdMinLength) {
            view.submitButton.setEnabled(true);
            return;
        }
        view.submitButton.setEnabled(false);
    }

    /**
     * Reports one of two page-view events, chosen by whether channelType is 8.
     */
    public final void reportPageView() {
        String pv = channelType == 8 ? "22712" : "22612";
        StatsReporter.onEvent(pv, null);
    }

    /**
     * Routes by view id, looked up through ResUtil on each click. The operator row opens a
     * single-choice list of operatorNames, the face value row opens the amount list, and submit
     * reports an event and then runs onSubmit.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtil.getId(getContext(), "operatorLayout")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setSingleChoiceItems(operatorNames.toArray(new String[operatorNames.size()]), selectedOperatorIndex, new OperatorSelectListener(this));
            builder.show();
        } else if (view.getId() == ResUtil.getId(getContext(), "faceValueLayout")) {
            showFaceValueDialog();
        } else if (view.getId() == ResUtil.getId(getContext(), "btn_submit")) {
            String pv = channelType == 2 ? "22606" : "22706";
            StatsReporter.onEvent(pv, null);
            onSubmit();
        }
    }
}
