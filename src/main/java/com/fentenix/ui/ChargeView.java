/*
 * Builds the recharge screen: a grid of preset yuan amounts, a custom amount field with a
 * predicted-value line, a clear button and a submit button. Preset clicks reach valueListener
 * through AmountClickListener, and typing reaches AmountTextWatcher; both write the shared amount
 * field and the prediction text, and each resets the other's highlight or input. Submission, from
 * the button or the keyboard's Done action, validates amount, reports a statistics event and hands
 * the amount in fen to PayDispatcher, whose result goes to PayResultListener. Statistics events
 * are chosen per account id.
 */
package com.fentenix.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BuildConfigUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.TitleBarHolder;
import com.fentenix.ui.util.ResUtil;
import com.fentenix.ui.util.UiUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChargeView extends LinearLayout implements
		View.OnClickListener {
	Context context;
	/**
	 * Preset amounts in yuan, laid out row by row; they must be positive, because
	 * createValueButton turns a non-positive amount into an empty filler cell.
	 */
	private int[] presetAmounts;
	/** 支付主界面 */
	PayContentView payHost;
	/** 是否是卡支付 */
	private boolean isCardPay;
	/** 标题栏 */
	private TitleBarHolder titleBar;
	/** 预设金额按钮容器 */
	private LinearLayout valuesLayout;
	/** 预设金额按钮 */
	private List<View> valueButtons;
	/** 预设金额按钮的列的数量 */
	private int columnCount = 3;
	/** 金额输入框 */
	EditText otherValueInput;
	/** 预计值显示 */
	TextView predictValueView;
	/** 充值确认按钮 */
	private Button submitButton;
	/** 清空其他金额按钮 */
	Button clearButton;
	/** 支付账户信息 */
	PayAccount orderInfo;
	/** 当前选择或输入的充值金额（元） */
	int amount = 0;

	public ChargeView(Context context, PayContentView payHost,
			boolean isCardPay, PayAccount mPayAccount) {
		super(context);

		this.context = context;
		// Wide screens get four columns and others three; this must be set before
		// buildValueButtons runs.
		columnCount = BuildConfigUtil.isWideScreen ? 4 : 3;
		this.payHost = payHost;
		this.isCardPay = isCardPay;
		orderInfo = mPayAccount;

		valueButtons = new ArrayList<View>();
		presetAmounts = new int[] {1, 2, 5, 10, 15, 20, 25, 30, 50, 75, 100 };

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// 屏幕类型为0时使用横向布局
		if (SDKApi.mScreenType == 0) {
			LayoutInflater.from(getContext()).inflate(
					ResUtil.getLayoutId(context, "aipay_charge_face_h"), this);
		} else {
			LayoutInflater.from(getContext()).inflate(
					ResUtil.getLayoutId(context, "aipay_charge_face_v"), this);
		}
		valuesLayout = (LinearLayout) findViewById(ResUtil.getId(context,
				"v_charge_values"));
		otherValueInput = (EditText) findViewById(ResUtil.getId(context,
				"et_other_value"));
		predictValueView = (TextView) findViewById(ResUtil.getId(context,
				"tv_predict_value"));
		submitButton = (Button) findViewById(ResUtil.getId(context,
				"btn_submit"));
		clearButton = (Button) findViewById(ResUtil.getId(context,
				"btn_clear"));
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		otherValueInput.setOnClickListener(this);
		// amountWatcher and valueListener are field initializers, which run right after
		// super(context) and before this body, so both are already set here.
		otherValueInput.addTextChangedListener(amountWatcher);
		otherValueInput.setOnEditorActionListener(new EditorActionListener(this));

		buildValueButtons();

		titleBar = new TitleBarHolder(context, findViewById(ResUtil.getId(context,
				"v_title_bar")));
		titleBar.setLeftButtonListener(new ConfirmClickListener(this));
		titleBar.setTitle(mPayAccount.desc);
        // 按支付方式上报统计事件
        switch (this.orderInfo.accountId) {
            // Each case returns, so this switch must stay last in the constructor; other account
            // ids report nothing.
            case 15 :
                StatsReporter.reportEvent("22531", null);
                return;
            case 9 :
                StatsReporter.reportEvent("22431", null);
                return;
            case 1 :
                StatsReporter.reportEvent("22331", null);
                return;
            case 22 :
                StatsReporter.reportEvent("22131", null);
                return;
            case 20 :
                StatsReporter.reportEvent("22331", null);
                return;
            case 21 :
                StatsReporter.reportEvent("22431", null);
                return;
        }
	}

	/**
	 * Creates one 40dp-high, equal-weight cell. A positive amount gets its yuan label, the amount
	 * as tag and the selectable background; anything else becomes a transparent filler with no
	 * tag, and that missing tag is how highlightButton and the click wiring skip it.
	 */
	private Button createValueButton(int presetAmount, int leftMargin,
			int rightMagin) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				UiUtils.dp2px(
						40.0F, getContext()));
		params.setMargins(leftMargin, 0, rightMagin, 0);
		params.weight = 1.0F;
		Button button = new Button(getContext());
		button.setLayoutParams(params);
		int normalTextColor = getContext().getResources()
				.getColor((ResUtil.getColorId(getContext(),
								"aipay_charge_textcolor_selector")));
		button.setTextColor(normalTextColor);
		if (presetAmount > 0) {
			button.setText( String.format( ResUtil.getString( getContext(), "aipay_balance_yuan" ), presetAmount ) );
			button.setTag(presetAmount);
			button.setBackgroundResource(ResUtil.getDrawableId(getContext(),
					"aipay_charge_value_selector"));
		} else {
			button.setBackgroundColor(getContext()
					.getResources()
					.getColor( (ResUtil.getColorId(getContext(),
									"aipay_transparent") )) );
		}
		return button;
	}

	/**
	 * Paints the cell at index blue with white text and every other tagged cell light grey with
	 * black text; -1 matches no cell and so clears all highlights. index is a position in
	 * valueButtons, fillers included.
	 */
	void highlightButton(int index) {
		for (int i = 0; i < valueButtons.size(); i++) {
			int bcolor;
			Button item = (Button) valueButtons.get(i);
			if (item.getTag() == null) {
				continue;
			}
			if (i == index) {
				bcolor = ResUtil.getColorId(getContext(),
						"aipay_blue");
				int tcolor = (ResUtil.getColorId(getContext(),
						"aipay_white"));
				item.setBackgroundResource(bcolor);
				item.setTextColor(getContext().getResources().getColor(tcolor));
			} else {
				bcolor = ResUtil.getColorId(getContext(),
						"aipay_grey_light");
				int tcolor = (ResUtil.getColorId(getContext(),
						"aipay_black_2"));
				item.setBackgroundResource(bcolor);
				item.setTextColor(getContext().getResources().getColor(tcolor));
			}
		}
	}

	private TextWatcher amountWatcher = new AmountTextWatcher(this);

	private void showToast(String content) {
		Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills rows of columnCount cells and pads the last row with fillers. With 11 amounts and 3
	 * columns, 11 % 3 = 2, so 11 / 3 + 1 = 4 rows and 12 cells, the last a filler; 4 columns give
	 * 3 rows and again one filler.
	 */
	private void buildValueButtons() {
		int maxIndex = 0;
		int rowCount = presetAmounts.length % columnCount == 0 ? presetAmounts.length
				/ columnCount : presetAmounts.length / columnCount + 1;
		for (int i = 0; i < rowCount; i++) {
			Button button;
			int topMargin = UiUtils.dp2px(
					12.0F, getContext());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, topMargin, 0, 0);
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(HORIZONTAL);
			row.setLayoutParams(params);
			valuesLayout.addView(row);
			// The first column carries its gap on the right, the last column on the left, and
			// middle columns split it.
			for (int j = 0; j < columnCount; j++) {
				int amount = maxIndex < presetAmounts.length ? presetAmounts[maxIndex]
						: 0;
				button = null;
				// The last column maps to style 2, the first to 0 and any middle column to 1; a
				// single column counts as last.
				switch (j == columnCount - 1 ? 2 : Math.min(j, 1)) {
					case 0 :
						button = createValueButton(amount, 0,
								UiUtils.dp2px(
										10.0F, getContext()));
						break;
					case 1 :
						button = createValueButton(
								amount, UiUtils.dp2px(
										5.0F, getContext()),
								UiUtils.dp2px(
										5.0F, getContext()));
						break;
					case 2 :
						button = createValueButton(
								amount, UiUtils.dp2px(
										10.0F, getContext()), 0);
				}
				row.addView(button);
				// valueButtons holds every cell in grid order, fillers included, so a list
				// position equals the index later passed to highlightButton.
				valueButtons.add(button);
				maxIndex++;
			}

		}

		for (int i = 0; i < valueButtons.size(); i++) {
			Button button = (Button) valueButtons.get(i);
			if (button.getTag() == null) {
				continue;
			}

			button.setOnClickListener(new AmountClickListener(this, i, button));
		}
	}

	ValueSelectListener valueListener = new PresetValueListener(this);

	/**
	 * Amounts outside 1 to 99999 yuan only get the error toast.
	 */
	public final void submitPayment() {
		if (amount <= 0 || amount > 99999) {
			showToast(ResUtil.getString(getContext(),
					"aipay_pay_value_error"));
		} else if ((orderInfo.accountId == 15 || orderInfo.accountId == 22)
				&& amount < orderInfo.minPayFee / 100) {
			// For account ids 15 and 22, minPayFee is compared in whole yuan by integer division
			// (1000 gives 10), and the toast shows it as an exact BigDecimal yuan value.
			showToast("银行卡最小充值金额为"
					+ new BigDecimal(orderInfo.minPayFee).divide(new BigDecimal(
							100))
					+ "元，请重新输入");
		} else {
            // The reported face value is in fen, so 10 yuan reports "1000".
            Map<String, String> params = new HashMap<String, String>();
            params.put("面额", amount * 100 + "");
            switch (this.orderInfo.accountId) {
                case 15 :
                    StatsReporter.reportEvent( "22532", params);
                    break;
                case 9 :
                    StatsReporter.reportEvent( "22432", params);
                    break;
                case 1 :
                    StatsReporter.reportEvent( "22332", params);
                    break;
                case 22 :
                    StatsReporter.reportEvent( "22132", params);
                    break;
                case 20 :
                    StatsReporter.reportEvent( "22332", params);
                    break;
                case 21 :
                    StatsReporter.reportEvent( "22432", params);
                    break;
            }
			// The charge amount is passed in fen, and PayResultListener receives the result for
			// this view.
			PayDispatcher.startPay(payHost.activity,
					isCardPay,
					orderInfo.accountId,
					MyApplication.getInstance().mPricingMessageResponse.getPricingInfo(),
					orderInfo,new BigDecimal(amount)
					.multiply(new BigDecimal(100))
					.intValue(), new PayResultListener(this));

		}
	}

	/**
	 * Reports a per-account page-shown event; account ids outside the listed cases report nothing.
	 */
	public final void reportPayPageShown() {
        switch (this.orderInfo.accountId) {
            case 15 :
                StatsReporter.reportEvent( "22533", null);
                return;
            case 9 :
                StatsReporter.reportEvent( "22433", null);
                return;
            case 1 :
                StatsReporter.reportEvent( "22333", null);
                return;
            case 22 :
                StatsReporter.reportEvent( "22133", null);
                return;
            case 20 :
                StatsReporter.reportEvent( "22333", null);
                return;
            case 21 :
                StatsReporter.reportEvent( "22433", null);
                return;
        }
	}

	@Override
	public final void onClick(View v) {
		// Views are matched by ids looked up by resource name; the checks are independent ifs, so
		// a view with none of these ids is ignored.
		if (v.getId() == ResUtil.getId(getContext(),
				"btn_submit")) {
			submitPayment();
		}
		if (v.getId() == ResUtil.getId(getContext(),
				"btn_clear")) {
			// Emptying the text also fires AmountTextWatcher's empty branch, which applies the
			// same reset of amount, highlight and visibility.
			otherValueInput.setText("");
			amount = 0;
			highlightButton(-1);
			predictValueView.setVisibility(GONE);
			clearButton.setVisibility(GONE);
		}
		// Tapping the field shows the cursor again after PresetValueListener hid it on a preset
		// choice.
		if (v.getId() == ResUtil.getId(getContext(),
				"et_other_value"))
			otherValueInput.setCursorVisible(true);
	}

	/**
	 * i is the cell position in valueButtons and j the amount in yuan.
	 */
	public interface ValueSelectListener {
		void onValueSelected(int i, int j);
	}
}
