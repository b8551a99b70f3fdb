/*
 * Collects the cardholder details that a one-click card payment needs and submits them through a
 * PayPresenter. onCreate fills the presenter from intent extras and calls prepare. It then hides
 * every input group and shows only those named in presenter.requiredInputs, attaching listeners
 * only to the shown groups. The static helpers take the activity as an argument, so the listener
 * objects built with this activity can reach its package-level fields. Each helper reads group
 * visibility to decide what to check. submitPay fills the shared orderParams list and passes it to
 * presenter.submit; the card password arrives through a, which keeps the real text apart from the
 * starred display.
 */
package com.fentenix.oneclickpay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.fastpay.config.PayContext;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.protocol.model.ParamItem;
import com.fentenix.fastpay.protocol.response.GetItemsMessageResponse;
import com.fentenix.fastpay.protocol.response.GetOrderMessageResponse;
import com.fentenix.fastpay.ui.BankCardInfoLinearLayout;
import com.fentenix.fastpay.ui.SmsCountdownHelper;
import com.fentenix.fastpay.util.ResourceUtil;
import com.fentenix.fastpay.widget.CardEndDim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 默认解绑界面
 */
public abstract class BaseUnbindCardActivity extends BaseEndSessionActivity implements com.yeepay.safekeyboard.d {
    /**
     * 持卡人名称输入框组
     */
    View holderNameGroup;
    /**
     * 持卡人名称输入框
     */
    EditText holderNameInput;
    /**
     * 持卡人身份证号输入框组
     */
    View identifyGroup;
    /**
     * 持卡人身份证号输入框
     */
    EditText identifyInput;
    /**
     * 持卡人有效期输入框组
     */
    View creditInfoGroup;
    /**
     * cvv2输入框
     */
    TextView cvv2Input;
    /**
     * 有效期输入框
     */
    TextView validateDateText;


    /**
     * 银行卡消费密码输入框组
     */
    View cardPasswordGroup;
    /**
     * 银行卡消费密码输入框
     */
    EditText cardPasswordInput;

    /**
     * 手机号码输入框组
     */
    View phoneGroup;
    /**
     * 手机号码输入框
     */
    EditText phoneInput;

    /**
     * 短信验证码输入框组
     */
    View smsGroup;
    /**
     * 短信验证码输入框
     */
    EditText smsInput;
    /**
     * 短信验证码清除按钮
     */
    Button smsClearButton;
    /**
     * 协议勾选框
     */
    CheckBox protocolCheck;

    /**
     * 协议链接
     */
    private TextView agreementText;

    /**
     * 支付按钮
     */
    private Button payButton;
    /**
     * 持卡人姓名错误提示
     */
    TextView holderNameError;
    /**
     * 身份证号码错误提示
     */
    TextView identifyError;
    /**
     * 手机号码错误提示
     */
    TextView phoneError;
    /**
     * 银行卡后三位错误提示
     */
    LinearLayout cvv2ErrorTip;

    private TextView payAmountText;

    /**
     * 卡掩码
     */
    private String maskedCardNumber;

    /**
     * Created by the subclass in createPresenter during onCreate; it holds the card number, card
     * info, order response and the names of the required inputs.
     */
    protected PayPresenter presenter;

    private Button identifyClearButton;
    private Button phoneClearButton;

    /**
     * Starts disabled in onCreate and is enabled only by refreshSendSmsButton, once the phone
     * group is visible and holds 11 characters beginning with 1.
     */
    protected Button sendSmsButton;
    /**
     * 控制获取短信验证码按钮
     */
    protected SmsCountdownHelper smsCountdown;

    /**
     * 有效期年份
     */
    String expiryYear;

    /**
     * 有效期月份
     */
    String expiryMonth;

    /**
     * cvv2脱敏实例
     */
    CardEndDim cvv2Dim;

    /**
     * 卡密码
     */
    String cardPasswordValue;


    /**
     * Called once in onCreate, before any presenter field is assigned or read; each subclass
     * chooses the presenter implementation here.
     */
    protected abstract PayPresenter createPresenter();

    /**
     * Returns true only if every character lies in one of the listed CJK, punctuation or
     * half/full-width blocks. The first character outside them breaks the loop with false. An
     * empty string returns true, so the caller checks the length separately. For example, a Han
     * name with a general-punctuation middle dot passes, while one containing a Latin letter fails
     * at that letter.
     */
    private static boolean isChineseName(String str) {
        char[] ch = str.toCharArray();
        boolean isChinese = true;
        for (int i = 0; i < str.length(); i++) {
            char c = ch[i];
            java.lang.Character.UnicodeBlock ub = java.lang.Character.UnicodeBlock.of(c);
            if (ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    ub == java.lang.Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                    ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                    ub == java.lang.Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                    ub == java.lang.Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                    ub == java.lang.Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                isChinese = true;
            } else {
                isChinese = false;
                break;
            }
        }
        return isChinese;
    }

    /**
     * 校验手机号码，不合法时提示并让输入框获取焦点
     */
    static Boolean checkPhoneNumber(BaseUnbindCardActivity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            activity.showToast("手机号码不能为空");
        } else if (!phone.substring(0, 1).equalsIgnoreCase("1")) {
            activity.showToast("请输入合法的手机号码");
            activity.phoneInput.setText("");
        } else {
            if (phone.length() == 11) {
                return true;
            }
            activity.showToast("手机号码长度必须为11位");
        }
        activity.phoneInput.requestFocus();
        return false;
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void setPayButtonEnabled(boolean enabled) {
        payButton.setEnabled(enabled);
    }

    /**
     * Visibility is changed only when it differs from the requested state, so repeated calls from
     * listeners cause no extra view updates.
     */
    private void setIdentifyClearVisible(boolean visible) {
        if (visible) {
            if (identifyClearButton.getVisibility() != View.VISIBLE) {
                identifyClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (identifyClearButton.getVisibility() != View.GONE) {
                identifyClearButton.setVisibility(View.GONE);
            }
        }
    }

    private void setPhoneClearVisible(boolean visible) {
        if (visible) {
            if (phoneClearButton.getVisibility() != View.VISIBLE) {
                phoneClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (phoneClearButton.getVisibility() != View.GONE) {
                phoneClearButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新按钮状态
     */
    final void refreshPayButton() {
        if (holderNameGroup.getVisibility() == View.VISIBLE && TextUtils.isEmpty(holderNameInput.getText().toString())) {
            setPayButtonEnabled(false);
            return;
        }
        if (identifyGroup.getVisibility() == View.VISIBLE && TextUtils.isEmpty(identifyInput.getText().toString())) {
            setPayButtonEnabled(false);
            return;
        }
        // authentication card
        if (creditInfoGroup.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(cvv2Input.getText().toString())) {
                setPayButtonEnabled(false);
                return;
            }
            if (TextUtils.isEmpty(validateDateText.getText().toString())) {
                setPayButtonEnabled(false);
                return;
            }
        }
        // validate phone
        if (phoneGroup.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                setPayButtonEnabled(false);
                return;
            }
            // Safe to take the first character because the empty case returned above.
            if (!phoneInput.getText().toString().substring(0, 1).equalsIgnoreCase("1")) {
                setPayButtonEnabled(false);
                return;
            }
            if (phoneInput.getText().toString().length() != 11) {
                setPayButtonEnabled(false);
                return;
            }
        }
        // validate sms code
        if (smsGroup.getVisibility() == View.VISIBLE) {
            // The SMS code needs at least six characters: 12345 keeps the button off, while 123456
            // or longer turns it on. There is no upper limit or digit check.
            if (TextUtils.isEmpty(smsInput.getText().toString()) || smsInput.getText().toString().length() < 6) {
                setPayButtonEnabled(false);
                return;
            }
        }
        if (protocolCheck.getVisibility() == View.VISIBLE) {
            // validate check protocal.
            if (!protocolCheck.isChecked()) {
                setPayButtonEnabled(false);
                return;
            }
        }
        if (cardPasswordGroup.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(cardPasswordInput.getText().toString())) {
                setPayButtonEnabled(false);
                return;
            }
        }

        setPayButtonEnabled(true);
    }

    /**
     * 弹出安全键盘输入卡密码
     */
    static void showSafeKeyboard(BaseUnbindCardActivity activity) {
        // The second argument reports whether the password field already shows text; the activity
        // itself is registered, and its a method receives the entered password.
        com.yeepay.safekeyboard.c keyboard = new com.yeepay.safekeyboard.c(activity,
                activity.cardPasswordInput.getText().length() > 0);
        keyboard.a(activity);
        // Touching outside the keyboard does not cancel it.
        keyboard.setCanceledOnTouchOutside(false);
        keyboard.show();
    }

    /**
     * The clear button shows only while the identity field is both non-empty and focused, so it
     * has to be refreshed on text and on focus changes.
     */
    static void refreshIdentifyClear(BaseUnbindCardActivity activity) {
        String text = activity.identifyInput.getText().toString();
        boolean focused = activity.identifyInput.isFocused();
        activity.setIdentifyClearVisible(!TextUtils.isEmpty(text) && focused);
    }

    static void refreshPhoneClear(BaseUnbindCardActivity activity) {
        String text = activity.phoneInput.getText().toString();
        boolean focused = activity.phoneInput.isFocused();
        activity.setPhoneClearVisible(!TextUtils.isEmpty(text) && focused);
    }

    /**
     * 手机号码合法时才允许获取短信验证码
     */
    static void refreshSendSmsButton(BaseUnbindCardActivity activity) {
        if (activity.phoneGroup.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(activity.phoneInput.getText().toString())
                    || !activity.phoneInput.getText().toString().substring(0, 1).equalsIgnoreCase("1")
                    || activity.phoneInput.getText().toString().length() != 11) {
                activity.sendSmsButton.setEnabled(false);
                return;
            }
            activity.sendSmsButton.setEnabled(true);
        }
    }

    /**
     * Fails only when the checkbox is visible and unchecked; a hidden checkbox counts as agreed.
     * On failure it shows a toast and sends analytics event 22507 with the channel type and the
     * message.
     */
    static Boolean checkProtocol(BaseUnbindCardActivity activity) {
        boolean agreed;
        if (activity.protocolCheck.getVisibility() == View.VISIBLE && !activity.protocolCheck.isChecked()) {
            activity.showToast("请同意一键支付协议");
            Map<String, String> map = new HashMap<String, String>();
            map.put("payChannelType", "" + PayContext.payChannelType);
            map.put("error", "请同意一键支付协议");
            Analytics.track("22507", map);
            agreed = false;
        } else {
            agreed = true;
        }
        return agreed;
    }

    /**
     * 校验各输入组，收集支付参数并提交
     */
    static void submitPay(BaseUnbindCardActivity activity) {
        // Groups are checked in a fixed order and the first invalid one shows its error, disables
        // the button and returns. Items added by earlier groups remain in orderParams on that
        // return; the list is cleared first, so a retry sends each item once.
        Map<String, String> map;
        activity.orderParams.clear();
        // CVV2 must be exactly three characters after trimming. On failure the error tip shows,
        // the field is marked selected, and event 22507 records the reason.
        if (activity.creditInfoGroup.getVisibility() == View.VISIBLE) {
            String cvv2 = activity.cvv2Input.getText().toString().trim();
            if (cvv2.length() != 3) {
                activity.cvv2ErrorTip.setVisibility(View.VISIBLE);
                activity.cvv2Input.setSelected(true);
                activity.setPayButtonEnabled(false);
                map = new HashMap<String, String>();
                map.put("payChannelType", "" + PayContext.payChannelType);
                map.put("error", "请输入卡后三位安全码");
                Analytics.track("22507", map);
                return;
            }
            ParamItem timeItem = new ParamItem();
            timeItem.name = "TimeAvailable";
            // Expiry is sent as the year without its first two characters, followed by the month:
            // year 2027 and month 09 give 2709. Both fields must be set before submission, and
            // expiryYear needs at least two characters.
            timeItem.value = activity.expiryYear.substring(2) + activity.expiryMonth;
            activity.orderParams.add(timeItem);
            ParamItem cvv2Item = new ParamItem();
            cvv2Item.name = "CVN2";
            cvv2Item.value = cvv2;
            activity.orderParams.add(cvv2Item);
        }
        if (activity.holderNameGroup.getVisibility() == View.VISIBLE) {
            // Spaces are removed anywhere in the name, so a name typed with a space between its
            // two characters is sent as two characters. The result needs at least two characters,
            // all in the blocks isChineseName accepts.
            String name = activity.holderNameInput.getText().toString().replaceAll(" ", "");
            if (name.length() < 2 || !isChineseName(name)) {
                activity.holderNameError.setVisibility(View.VISIBLE);
                activity.holderNameInput.setSelected(true);
                activity.setPayButtonEnabled(false);
                map = new HashMap<String, String>();
                map.put("payChannelType", "" + PayContext.payChannelType);
                map.put("error", "请输入持卡人姓名");
                Analytics.track("22507", map);
                return;
            }
            ParamItem nameItem = new ParamItem();
            nameItem.name = "UserName";
            nameItem.value = name;
            activity.orderParams.add(nameItem);
        }
        if (activity.identifyGroup.getVisibility() == View.VISIBLE) {
            String identifyNo = activity.identifyInput.getText().toString().trim();
            // Accepts 15 or 18 characters: 14 or 17 digits, then one digit or X/x. For example, 17
            // digits followed by X passes, while 16 digits fail.
            if (!identifyNo.matches("^(\\d{14}|\\d{17})(\\d|[xX])$")) {
                activity.identifyError.setVisibility(View.VISIBLE);
                activity.identifyError.setSelected(true);
                activity.setPayButtonEnabled(false);
                map = new HashMap<String, String>();
                map.put("payChannelType", "" + PayContext.payChannelType);
                map.put("error", "证件号码错误");
                Analytics.track("22507", map);
                return;
            }
            ParamItem typeItem = new ParamItem();
            typeItem.name = "CDTType";
            // The document type is fixed at 01 whenever the identity group is shown.
            typeItem.value = "01";
            activity.orderParams.add(typeItem);
            ParamItem numItem = new ParamItem();
            numItem.name = "CDTNum";
            numItem.value = identifyNo;
            activity.orderParams.add(numItem);
        }
        if (activity.phoneGroup.getVisibility() == View.VISIBLE) {
            String phone = activity.phoneInput.getText().toString().trim();
            // Only the length is checked after trimming; the leading 1 is required by
            // refreshPayButton and checkPhoneNumber, not here.
            if (phone.length() != 11) {
                activity.phoneError.setVisibility(View.VISIBLE);
                activity.phoneError.setSelected(true);
                activity.setPayButtonEnabled(false);
                map = new HashMap<String, String>();
                map.put("payChannelType", "" + PayContext.payChannelType);
                map.put("error", "手机号码不合法");
                Analytics.track("22507", map);
                return;
            }
            ParamItem phoneItem = new ParamItem();
            phoneItem.name = "PhoneNum";
            phoneItem.value = phone;
            activity.orderParams.add(phoneItem);
        }
        // The SMS code is sent untrimmed and unchecked here; its length is checked only in
        // refreshPayButton.
        if (activity.smsGroup.getVisibility() == View.VISIBLE) {
            ParamItem smsItem = new ParamItem();
            smsItem.name = "SmsCheckCode";
            smsItem.value = activity.smsInput.getText().toString();
            activity.orderParams.add(smsItem);
        }
        if (activity.cardPasswordGroup.getVisibility() == View.VISIBLE) {
            ParamItem pwdItem = new ParamItem();
            pwdItem.name = "CardPwd";
            // Sends cardPasswordValue, the raw text stored by a, not the stars shown in the field;
            // it stays null if a never ran.
            pwdItem.value = activity.cardPasswordValue;
            activity.orderParams.add(pwdItem);
        }
        activity.protocolCheck.getVisibility();
        // Only parameter names are logged, never their values.
        Logger.print(activity, describeParamNames(activity.orderParams));
        // A false result from the presenter shows the "get an SMS code" toast and sends event
        // 22507.
        if (!activity.presenter.submit(activity.orderParams)) {
            Map<String, String> smsMap = new HashMap<String, String>();
            smsMap.put("payChannelType", "" + PayContext.payChannelType);
            smsMap.put("error", "短信验证码不能为空");
            Analytics.track("22507", smsMap);
            Toast.makeText(activity, "请获取短信验证码!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the item names in list order: two items give [UserName, PhoneNum], and an empty list
     * gives []. The length check is greater than 1 because the opening bracket is already in the
     * builder, so separators appear only between items. Entries that are not ParamItem print as ?.
     */
    private static String describeParamNames(ArrayList params) {
        StringBuilder sb = new StringBuilder("[");
        for (Object o : params) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(o instanceof ParamItem ? ((ParamItem) o).name : "?");
        }
        return sb.append("]").toString();
    }

    /**
     * The null check guards calls made before onCreate has bound smsInput.
     */
    protected final void setSmsCode(String code) {
        if (smsInput != null) {
            smsInput.setText(code);
        }
    }

    @Override
    public final void a(String text, int len) {
        String star = "";
        for (int i = 0; i < len; i++) {
            star += "*";
        }
        cardPasswordInput.setText(star);
        cardPasswordInput.setSelection(cardPasswordInput.length());
        cardPasswordValue = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在setContentView前执行
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceUtil.getLayoutId(this, "fentenix_oneclickpay_layout_pay_dialog"));

        presenter = createPresenter();

        // All three extras are assigned before prepare, and prepare runs before cardInfo and
        // requiredInputs are read below.
        presenter.cardNo = (String) getIntent().getSerializableExtra("CARD_NO");

        presenter.itemsResponse = (GetItemsMessageResponse) getIntent()
                .getSerializableExtra("GetItemsMessageResponse");
        presenter.orderResponse = (GetOrderMessageResponse) getIntent().getSerializableExtra("GetOrderMessageResponse");
        presenter.prepare();

        String[] card_types = getResources().getStringArray(
                ResourceUtil.getArrayId(this, "card_type"));
        // cardType is a 1-based index into the card_type array, so 1 selects the first entry. A
        // non-numeric value or an out-of-range value throws.
        String cardType = card_types[Integer.parseInt(presenter.cardInfo.cardType) - 1];
        String cardNo = presenter.cardNo;
        // Masking rules: null or empty becomes empty; a number already containing * is kept as is;
        // an unmasked number longer than 8 characters becomes three star blocks plus its last
        // four, so 6222021234567890 shows as ****  ****  ****  7890; a number of 8 or fewer
        // characters is shown unchanged.
        if (TextUtils.isEmpty(cardNo)) {
            cardNo = "";
        } else if (!cardNo.contains("*")) {
            if ((cardNo.length()) > 8) {
                cardNo = "****  ****  ****  "
                        + cardNo.subSequence(cardNo.length() - 4, cardNo.length());
            }
        }
        maskedCardNumber = cardNo;
        BankCardInfoLinearLayout BankCardInfoLinearLayout = (BankCardInfoLinearLayout) findViewById(ResourceUtil.getId(this, "bank_card_info"));
        BankCardInfoLinearLayout.setCardInfo(presenter.cardInfo.bankName, cardType, maskedCardNumber);

        payAmountText = (TextView) findViewById(ResourceUtil.getId(this, "pay_amount"));

        // The amount is in cents and is divided by 100: 12345 becomes 123.45, formatted into the
        // pay_amount string resource.
        String msg = String.format(ResourceUtil.getString(
                this, "pay_amount"), String.format("%2.2f", presenter.orderResponse.amount / 100F));
        payAmountText.setText(msg);

        holderNameGroup = findViewById(ResourceUtil.getId(this, "gp_card_holder_name"));
        holderNameInput = (EditText) findViewById(ResourceUtil.getId(this, "ownerNameEditText"));
        holderNameError = (TextView) findViewById(ResourceUtil.getId(this, "tv_name_err_tip"));


        identifyGroup = findViewById(ResourceUtil.getId(this, "gp_card_holder_identify"));
        identifyInput = (EditText) findViewById(ResourceUtil.getId(this, "identifyNumber"));
        identifyInput.setKeyListener(new IdentifyKeyListener(this));

        identifyClearButton = (Button) findViewById(ResourceUtil.getId(this, "btn_identify_clear"));
        identifyClearButton.setOnClickListener(new IdentifyClearListener(this));

        identifyError = (TextView) findViewById(ResourceUtil.getId(this, "tv_identify_err_tip"));

        creditInfoGroup = findViewById(ResourceUtil.getId(this, "gp_credit_card_info"));
        validateDateText = (TextView) findViewById(ResourceUtil.getId(this, "validateTextView"));
        cvv2Input = (TextView) findViewById(ResourceUtil.getId(this, "cvv2_id"));
        cvv2ErrorTip = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_cvv2_err_tip"));
        cvv2Dim = new CardEndDim(this, ResourceUtil.getString(this, "card_end_dim"));
        cvv2Dim.bindTextView(cvv2Input);
        // The password input type hides the CVV2 characters, and the field is made non-focusable;
        // its input comes through the click, text and dim listeners attached below when the credit
        // group is shown.
        cvv2Input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        cvv2Input.setFocusable(false);

        cardPasswordGroup = findViewById(ResourceUtil.getId(this, "gp_card_password"));
        cardPasswordInput = (EditText) findViewById(ResourceUtil.getId(this, "card_password"));


        phoneGroup = findViewById(ResourceUtil.getId(this, "gp_card_holder_phone"));
        phoneInput = (EditText) findViewById(ResourceUtil.getId(this, "phoneNumber"));

        phoneClearButton = (Button) findViewById(ResourceUtil.getId(this, "btn_phone_clear"));
        phoneClearButton.setOnClickListener(new PhoneClearListener(this));

        phoneError = (TextView) findViewById(ResourceUtil.getId(this, "tv_phonenumber_err_tip"));

        smsGroup = findViewById(ResourceUtil.getId(this, "gp_card_holder_phone_valid"));
        smsInput = (EditText) findViewById(ResourceUtil.getId(this, "smsCode"));
        sendSmsButton = (Button) findViewById(ResourceUtil.getId(this, "getSmsCodeButton"));
        sendSmsButton.setEnabled(false);

        smsClearButton = (Button) findViewById(ResourceUtil.getId(this, "btn_smscode_clear"));
        smsClearButton.setOnClickListener(new SmsClearListener(this));

        smsCountdown = new SmsCountdownHelper();
        smsCountdown.bind(this, sendSmsButton);

        payButton = (Button) findViewById(ResourceUtil.getId(this, "payButton"));
        setPayButtonEnabled(false);

        protocolCheck = (CheckBox) findViewById(ResourceUtil.getId(this, "protocolCheckBox"));
        agreementText = (TextView) findViewById(ResourceUtil.getId(this, "agree"));
        agreementText.setText("《一键支付协议》");
        //初始化各输入组
        cardPasswordGroup.setVisibility(View.GONE);
        holderNameGroup.setVisibility(View.GONE);
        phoneGroup.setVisibility(View.GONE);
        smsGroup.setVisibility(View.GONE);
        creditInfoGroup.setVisibility(View.GONE);
        identifyGroup.setVisibility(View.GONE);
        //设置输入组可见性
        if (presenter.requiredInputs != null) {
            for (int i = 0; i < presenter.requiredInputs.length; i++) {
                // The password group appears only when CardPwd is requested and cardType is 1;
                // otherwise that entry is ignored. CVN2 and TimeAvailable share one group, as do
                // CDTType and CDTNum, so repeated names are harmless.
                if (presenter.requiredInputs[i].equalsIgnoreCase("CardPwd") && "1".equalsIgnoreCase(presenter.cardInfo.cardType)) {
                    cardPasswordGroup.setVisibility(View.VISIBLE);
                } else if (presenter.requiredInputs[i].equalsIgnoreCase("UserName")) {
                    holderNameGroup.setVisibility(View.VISIBLE);
                } else if (presenter.requiredInputs[i].equalsIgnoreCase("PhoneNum")) {
                    phoneGroup.setVisibility(View.VISIBLE);
                } else if (presenter.requiredInputs[i].equalsIgnoreCase("SmsCheckCode")) {
                    smsGroup.setVisibility(View.VISIBLE);
                } else if (presenter.requiredInputs[i].equalsIgnoreCase("CVN2")
                        || presenter.requiredInputs[i].equalsIgnoreCase("TimeAvailable")) {
                    creditInfoGroup.setVisibility(View.VISIBLE);
                } else if (presenter.requiredInputs[i].equalsIgnoreCase("CDTType") || presenter.requiredInputs[i].equalsIgnoreCase("CDTNum")) {
                    identifyGroup.setVisibility(View.VISIBLE);
                }
            }
        }

        if (creditInfoGroup.getVisibility() == View.VISIBLE) {
            // Whenever the credit group is shown, focus is placed on the none_et field.
            EditText newew = (EditText) findViewById(ResourceUtil.getId(this, "none_et"));
            newew.requestFocus();
        }
        //----------一些事件监听

        //信用卡信息输入组
        if (creditInfoGroup.getVisibility() == View.VISIBLE) {
            cvv2Input.setOnClickListener(new Cvv2ClickListener(this));

            cvv2Input.addTextChangedListener(new Cvv2TextWatcher(this));

            validateDateText.addTextChangedListener(new ValidateDateTextWatcher(this));

            cvv2Input.setOnFocusChangeListener(new Cvv2FocusListener(this));

            cvv2Input.addTextChangedListener(new Cvv2ValidWatcher(this));

            cvv2Dim.setCallback(new CardEndDimCallback(this));

            validateDateText.setOnClickListener(new ValidateDateClickListener(this));
        }
        //卡密码
        if (cardPasswordGroup.getVisibility() == View.VISIBLE) {
            cardPasswordInput.setOnTouchListener(new CardPasswordTouchListener(this));
            cardPasswordInput.addTextChangedListener(new CardPasswordTextWatcher(this));
        }
        // 持卡人姓名
        if (holderNameGroup.getVisibility() == View.VISIBLE) {
            holderNameInput.addTextChangedListener(new HolderNameWatcher(this));
        }
        //持卡人证件组
        if (identifyGroup.getVisibility() == View.VISIBLE) {
            identifyInput.addTextChangedListener(new IdentifyWatcher(this));
            identifyInput.setOnFocusChangeListener(new IdentifyFocusListener(this));
        }
        //手机组
        if (phoneGroup.getVisibility() == View.VISIBLE) {
            phoneInput.addTextChangedListener(new PhoneWatcher(this));
            phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        }
        // This key listener is attached even when the phone group is hidden, unlike the phone
        // watcher and focus listener above.
        phoneInput.setKeyListener(new PhoneKeyListener(this));
        //短信组
        if (smsGroup.getVisibility() == View.VISIBLE) {
            smsInput.addTextChangedListener(new SmsWatcher(this));
            smsInput.setOnFocusChangeListener(new SmsFocusListener(this));

            sendSmsButton.setOnClickListener(new SmsSendClickListener(this));
        }

        // 是否同意协议CheckBox
        protocolCheck.setOnCheckedChangeListener(new ProtocolCheckListener(this));

        agreementText.setOnClickListener(new AgreementClickListener(this));

        payButton.setOnClickListener(new PayClickListener(this));


        // Computes the initial button state once, after group visibility is final.
        refreshPayButton();

        // Page-view analytics event 22508, tagged with the channel type.
        java.util.Map<String, String> map = new HashMap<String, String>();
        map.put("payChannelType", "" + PayContext.payChannelType);
        Analytics.track("22508", map);
        Logger.debug("statistics", "onclickpay -------------> [" + PayContext.payChannelType + "] " + "pv_OCP2Pay");

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override

    /** 初始化dialog */
    protected Dialog onCreateDialog(int id) {
        // Every id, including 3, gets a new ProgressDialog; the id 3 message and cancel behaviour
        // are set in onPrepareDialog.
        Dialog dialog = null;
        switch (id) {
            case 3:
                dialog = new ProgressDialog(this);
                break;
            default:
                dialog = new ProgressDialog(this);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 3 shows a processing message and cannot be cancelled; other ids fall back to the
        // default preparation.
        switch (id) {
            case 3:
                ((ProgressDialog) dialog).setMessage("正在处理中,请稍候...");
                ((ProgressDialog) dialog).setCancelable(false);
                break;
            default:
                super.onPrepareDialog(id, dialog);
        }
    }


    @Override
    public final void onBack() {
        // The superclass handles the back action first, then analytics event 22517 is sent.
        super.onBack();
        java.util.Map<String, String> map = new HashMap<String, String>();
        map.put("payChannelType", "" + PayContext.payChannelType);
        Analytics.track("22517", map);
        Logger.debug("statistics", "onclickpay -------------> [" + PayContext.payChannelType + "] " + "backFromOCP2");
    }

    @Override
    public final void onExitConfirmed() {
        // Event 22519 follows the superclass exit handling.
        super.onExitConfirmed();
        java.util.Map<String, String> map = new HashMap<String, String>();
        map.put("payChannelType", "" + PayContext.payChannelType);
        Analytics.track("22519", map);
        Logger.debug("statistics", "onclickpay -------------> [" + PayContext.payChannelType + "] " + "sureToEscOCP2");
    }

    @Override
    public final void onExitCancelled() {
        // Event 22518 follows the superclass cancel handling.
        super.onExitCancelled();
        java.util.Map<String, String> map = new HashMap<String, String>();
        map.put("payChannelType", "" + PayContext.payChannelType);
        Analytics.track("22518", map);
        Logger.debug("statistics", "onclickpay -------------> [" + PayContext.payChannelType + "] " + "cancelToEscOCP2");
    }

    /**
     * A raw list shared by submitPay and presenter.submit. It is cleared at the start of each
     * submit and holds ParamItem entries in group order.
     */
    ArrayList orderParams = new ArrayList();



}
