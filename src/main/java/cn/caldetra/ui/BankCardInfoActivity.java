/*
 * Collects payment details for one order and submits it, either with a card the user has already
 * bound or with card data typed into a form, then finishes with a "pay_result" string extra.
 * onCreate reads the order and the bound-card list from the intent extras, and
 * MyApplication.IS_BIND_PAY_INFO decides whether a bound-card dropdown or the new-card form is
 * shown. Picks in the two popup lists switch panels on and off and set the global flags
 * IS_USE_BIND_CARD_PAY and IS_RE_BIND_NEW_CARD. Those flags then decide what checkDataNotNull
 * validates and which values go into the SMS-code and pay requests. The pay button stays disabled
 * until an SMS-code response decrypts, and that response also supplies the reference number and
 * token that the pay request sends back.
 */
package cn.caldetra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.caldetra.bean.Order;
import cn.caldetra.request.VolleyErrorHelper;
import cn.caldetra.request.bean.BankType;
import cn.caldetra.request.bean.BindPayInfo;
import cn.caldetra.request.bean.GetCardBelongResponse;
import cn.caldetra.request.bean.PayInfo;
import cn.caldetra.request.bean.PayRequest;
import cn.caldetra.request.bean.PayResponse2;
import cn.caldetra.request.bean.ShortMsgNode;
import cn.caldetra.request.bean.ShortMsgResponse2;
import cn.caldetra.request.bean.ShortMsgResponseNode;
import cn.caldetra.request.bean.UnBindNode;
import cn.caldetra.request.bean.UnBindNodeResponse2;
import cn.caldetra.request.bean.UnBindResponseNode;
import cn.caldetra.request.util.RequestUtil;
import cn.caldetra.sdk.Caldetra;
import cn.caldetra.ui.base.BaseActivity;
import cn.caldetra.util.IDCard;
import cn.caldetra.util.Log;
import cn.caldetra.util.MyApplication;
import cn.caldetra.util.Utils;
import cn.passguard.PassGuardEdit;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class BankCardInfoActivity extends BaseActivity {
	private final static String TAG="BankCardInfoActivity";
	
	/**
	 * Set to the activity itself in initView; the adapters and the unbind dialog use it to reach
	 * resources.
	 */
	Context mContext;
	/**
	 * 显示绑定的银行卡的列表的 PopupWindow
	 */
	private PopupWindow popSelectPayCard;
	/**
	 * Holds lv_chose_cardType. It is built in initView2, and initPopSelectPayCardType recreates it
	 * only if it is null.
	 */
	private PopupWindow popSelectPayCardType;

	/**
	 * 显示绑定的银行卡的列表的 ListView
	 */
	private ListView lv_chose_pay_card;
	/**
	 * Inflated with no parent so it can serve as popup content. It always holds the two fixed
	 * BankType rows built in initView2.
	 */
	private ListView lv_chose_cardType;
	
	private LinearLayout ll_deposit_info;
	private RelativeLayout ll_chose_ban_info;
	
	/**
	 * Refilled by addAllViews2 with ll_credit_bind_info at index 0 and ll_deposit_info at index 1;
	 * ChoseCardTypeListener empties it while the type popup is open.
	 */
	private LinearLayout ll_bank_info_all3;
	private LinearLayout ll_credit_bind_info;
	private LinearLayout ll_deposit_bind_info;
	/**
	 * Hidden at start. addAllViews fills it with ll_bank_card2, rl_chose_card_type and
	 * ll_bank_info_all3 in that order, and ChosePayCarListener empties it while the card popup is
	 * open.
	 */
	private LinearLayout ll_remain_data;
	
	private RelativeLayout ll_bank_card;
	private RelativeLayout ll_bank_card2;
	private RelativeLayout rl_chose_card_type;

	/**
	 * 当前订单
	 */
	private Order mCurrentOrder;
	
	/**
	 * Copied from tv_need_pay_value's text by readDatafromUI and sent as the amount without
	 * parsing.
	 */
	private String mMoney;
	/**
	 * Both popups span the full width of their anchor's parent.
	 */
	private static final int POP_WID = LayoutParams.FILL_PARENT;
	
	/**
	 * Disabled in initView. It is enabled when an SMS-code response decrypts, disabled again while
	 * a payment is in flight, and re-enabled after a rejected or failed payment.
	 */
	private Button btn_bind_and_pay;
	/**
	 * Disabled by the countdown in startTimeDownTask and re-enabled when the countdown ends.
	 */
	private Button btn_re_get;
	Button btn_next;  //绑定新银行卡中的确定按钮
	
	//下拉选择银行卡类型
	private Button btn_chose_card_drop;
	private Button btn_chose_card_type_drop;
	private EditText et_chose_pay_card;
	private EditText et_chose_card_type;
	private EditText et_bank_card_num_value2;
	private EditText et_bank_card_num_value3;
	private TextView tv_need_pay_value;
	
	private EditText et_dead_line;
	private EditText et_cvv2_num_value;
	private EditText et_user_name_value;
	private EditText et_identify_num_value;
	private EditText et_phone_num_value;
	
	private EditText et_verify_code_value;
	/**
	 * Must be a PassGuardEdit in the layout, because readDatafromUI casts it to read the entered
	 * password.
	 */
	private EditText aj_pg_et;
	
	/**
	 * Comes from the intent extra. In bound-card mode, initView2 appends an entry of card type "3"
	 * that stands for binding a new card, and MySpPayCardAdapter shares this same list.
	 */
	private List<BindPayInfo> mBindPayInfos;//绑定的银行卡列表
	
	private RelativeLayout rl_need_pay_money;
	
	private LinearLayout ll_credit_card;
	private RelativeLayout rl_cvv2;
	private RelativeLayout rl_phone_panel;
	
	//存储 选中的绑定的支付银行卡  （用快捷支付）
	private BindPayInfo selectedBindPayInfo;
	/**
	 * When empty, isNeedDataNotNull skips the name, ID and phone checks entirely.
	 */
	private String mPwd;
	
	//绑定的新卡接口参数
	private String firstBankCardNum;
	/**
	 * Read from et_bank_card_num_value3, the field shown after the "bind new card" entry is
	 * picked; firstBankCardNum comes from et_bank_card_num_value2 on the initial form.
	 * IS_RE_BIND_NEW_CARD picks which of the two is sent.
	 */
	private String bindNewBankCardNum;
	private String deadLineMonYear;
	private String cvv2;
	private String name;
	private String identifyNum;
	private String phoneNum;
	private String verifyCode;
	/**
	 * Both start empty and are filled from the decrypted SMS-code response. The pay request copies
	 * them only when non-empty.
	 */
	private String mExternalRefNumber="";
	private String mToken="";
	
	private ScrollView sv_panel;
	//选择的银行卡类型
	private BankType selectBankType;
	
	/**
	 * For a payment with entered card data, checked maps to SavePciFlag "1" and unchecked to "0".
	 */
	private CheckBox cb_need_bind;
	
	MySpPayCardAdapter mySpPayCardAdapter;
	
	/**
	 * 支付请求参数
	 */
	PayRequest mRequest;

	/**
	 * 填充测试数据
	 */
	private void simulateData1() {
		// setDefaultData fills mRequest first. Each value is then copied to its view only when
		// non-empty, and the expiry only when it is exactly four characters, so a three-character
		// value leaves et_dead_line unchanged.
		PayRequest.setDefaultData(mRequest);
		if (mRequest.getAmount()!=null && mRequest.getAmount().length()>0) {
			tv_need_pay_value.setText(mRequest.getAmount());
		}
		if (mRequest.getCardNo()!=null && mRequest.getCardNo().length()>0) {
			et_bank_card_num_value2.setText(mRequest.getCardNo());
		}
		if (mRequest.getExpiredDate()!=null && mRequest.getExpiredDate().length()==4) {
			et_dead_line.setText(mRequest.getExpiredDate());
		}
		if (mRequest.getCvv2()!=null && mRequest.getCvv2().length()>0) {
			et_cvv2_num_value.setText(mRequest.getCvv2());
		}
		if (mRequest.getCardHolderName()!=null && mRequest.getCardHolderName().length()>0) {
			et_user_name_value.setText(mRequest.getCardHolderName());
		}
		if (mRequest.getCardHolderId()!=null && mRequest.getCardHolderId().length()>0) {
			et_identify_num_value.setText(mRequest.getCardHolderId());
		}
		if (mRequest.getPhone()!=null && mRequest.getPhone().length()>0) {
			et_phone_num_value.setText(mRequest.getPhone());
		}
	}
	
	/**
	 * 把数据设置到请求参数
	 */
	private void setData() {
		mRequest.setAmount(mMoney);
		// When the user re-binds from the bound-card list, the number comes from the second card
		// field; otherwise it comes from the first form.
		if (MyApplication.IS_RE_BIND_NEW_CARD) {
			mRequest.setCardNo(bindNewBankCardNum);
		}else {
			mRequest.setCardNo(firstBankCardNum);
		}
		mRequest.setExpiredDate(deadLineMonYear);
		mRequest.setCvv2(cvv2);
		mRequest.setCardHolderName(name);
		// ID type "10" is set only together with a holder ID, so an empty ID leaves whatever
		// mRequest already held.
		if (identifyNum!=null && identifyNum.length()>0) {
			mRequest.setCardHolderId(identifyNum);
			mRequest.setIdType("10");
		}
		mRequest.setPhone(phoneNum);
		mRequest.setValidCode(verifyCode);
	}
	
	/**
	 * 从界面读取输入数据
	 */
	private void readDatafromUI() {
		// Every field is read on each call whether or not its panel is visible, so text in hidden
		// fields still lands in these strings.
		mPwd = ((PassGuardEdit)aj_pg_et).getOutput1();
		mMoney = tv_need_pay_value.getText().toString();
		firstBankCardNum = et_bank_card_num_value2.getText().toString();
		bindNewBankCardNum = et_bank_card_num_value3.getText().toString();
		deadLineMonYear = et_dead_line.getText().toString();
		cvv2 = et_cvv2_num_value.getText().toString();
		name = et_user_name_value.getText().toString();
		identifyNum = et_identify_num_value.getText().toString();
		phoneNum = et_phone_num_value.getText().toString();
		verifyCode = et_verify_code_value.getText().toString();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and setUpViewListener runs after
		// initView because it uses the buttons initView assigns.
		setContentView(Caldetra.getIdentifier("ajrd_activity_bank_card_info", "layout"));
		initView();
		setUpViewListener();
	}
	
	private void initView() {
		mContext = this;
		// View ids are resolved by resource name at run time rather than through the generated R
		// class.
		btn_bind_and_pay = (Button) findViewById(Caldetra.getIdentifier("btn_bind_and_pay", "id"));
		btn_bind_and_pay.setEnabled(false);
		btn_re_get = (Button) findViewById(Caldetra.getIdentifier("btn_re_get", "id"));
		aj_pg_et = (EditText) findViewById(Caldetra.getIdentifier("aj_pg_et", "id"));
		btn_re_get.setEnabled(true);
		et_chose_pay_card = (EditText) findViewById(Caldetra.getIdentifier("et_chose_pay_card", "id"));
		btn_chose_card_drop = (Button) findViewById(Caldetra.getIdentifier("btn_chose_card_drop", "id"));
		// Inflated with a null parent so the list can become the content of popSelectPayCard.
		lv_chose_pay_card = (ListView) LayoutInflater.from(mContext).inflate(Caldetra.getIdentifier("ajrd_lv_chose_pay_chard", "layout"), null);
		et_chose_card_type = (EditText) findViewById(Caldetra.getIdentifier("et_chose_card_type", "id"));
		
		btn_chose_card_type_drop = (Button) findViewById(Caldetra.getIdentifier("btn_chose_card_type_drop", "id"));
		lv_chose_cardType = (ListView) LayoutInflater.from(mContext).inflate(Caldetra.getIdentifier("ajrd_lv_chose_card_type", "layout"), null);
		ll_bank_info_all3 = (LinearLayout) findViewById(Caldetra.getIdentifier("ll_bank_info_all3", "id"));
		ll_credit_bind_info = (LinearLayout) findViewById(Caldetra.getIdentifier("ll_credit_bind_info", "id"));
		ll_deposit_bind_info = (LinearLayout) findViewById(Caldetra.getIdentifier("ll_deposit_bind_info", "id"));
		rl_need_pay_money = (RelativeLayout) findViewById(Caldetra.getIdentifier("rl_need_pay_money", "id"));
		rl_cvv2 = (RelativeLayout) findViewById(Caldetra.getIdentifierId("rl_cvv2"));
		rl_phone_panel = (RelativeLayout) findViewById(Caldetra.getIdentifierId("rl_phone_panel"));
		cb_need_bind = (CheckBox) findViewById(Caldetra.getIdentifierId("cb_need_bind"));
		setCheckBoxPadding(cb_need_bind);
		tv_need_pay_value = (TextView) findViewById(Caldetra.getIdentifierId("tv_need_pay_value"));
		
		et_dead_line = (EditText) findViewById(Caldetra.getIdentifierId("et_dead_line"));
		et_cvv2_num_value = (EditText) findViewById(Caldetra.getIdentifierId("et_cvv2_num_value"));
		et_user_name_value = (EditText) findViewById(Caldetra.getIdentifierId("et_user_name_value"));
		et_identify_num_value = (EditText) findViewById(Caldetra.getIdentifierId("et_identify_num_value"));
		et_phone_num_value = (EditText) findViewById(Caldetra.getIdentifierId("et_phone_num_value"));
		
		et_verify_code_value = (EditText) findViewById(Caldetra.getIdentifierId("et_verify_code_value"));
		et_bank_card_num_value3 = (EditText) findViewById(Caldetra.getIdentifierId("et_bank_card_num_value3"));
		
		btn_re_get.setText(Caldetra.getIdentifierString("get_verify_code_txt"));
		sv_panel = (ScrollView) findViewById(Caldetra.getIdentifierId("sv_panel"));
		// The intent must carry extras; both the order and the bound-card list are read as
		// Serializable values, and the list cast is unchecked.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		mCurrentOrder = (Order) extras.getSerializable("KEY_ORDER");
		mBindPayInfos = (List<BindPayInfo>) extras.getSerializable("KEY_BIND_PAY_INFO");
		
		if (mCurrentOrder!=null) {
			Log.e("mCurrentOrder:", ""+mCurrentOrder.toString());
			if (mCurrentOrder.getmTotal()!=null && mCurrentOrder.getmTotal().length()>0) {
				tv_need_pay_value.setText(mCurrentOrder.getmTotal());
			}
		}
		// initView2 needs tv_need_pay_value and both inflated list views, which are assigned
		// above.
		initView2();
	}
	
	private void setCheckBoxPadding(CheckBox cb) {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();  
		float scale = metrics.density;
		Log.d("setCheckBoxPadding", "scale" + scale + " l：" + cb.getPaddingLeft() + " t:" + cb.getPaddingTop() + " r:" + cb.getPaddingRight() + " b:" + cb.getPaddingBottom());
		// Adds 10 dp of left padding converted to pixels and rounded by adding 0.5 before the int
		// cast: density 2.0 gives 20.5, so 20 px, and 1.5 gives 15.5, so 15 px.
		cb.setPadding(cb.getPaddingLeft() + (int) (scale * 10 + 0.5f), cb.getPaddingTop(), cb.getPaddingRight(), cb.getPaddingBottom());
	}
	
	private void initView2() {
		ll_remain_data = (LinearLayout) findViewById(Caldetra.getIdentifierId("ll_remain_data"));
		// Stays hidden until a card or card type is chosen or the card-type lookup answers.
		ll_remain_data.setVisibility(View.GONE);
		
		ll_credit_card = (LinearLayout) findViewById(Caldetra.getIdentifierId("ll_credit_card"));
		ll_deposit_info = (LinearLayout) findViewById(Caldetra.getIdentifierId("ll_deposit_info"));
		
		rl_chose_card_type = (RelativeLayout) findViewById(Caldetra.getIdentifierId("rl_chose_card_type"));
		
		ll_bank_card2 = (RelativeLayout) findViewById(Caldetra.getIdentifierId("ll_bank_card2"));
		ll_bank_card2.setVisibility(View.GONE);
		
		// Fixed order: position 0 is code "01" and position 1 is code "02". BtnNextListener
		// selects rows by these positions.
		List<BankType> bankTypes = new ArrayList<BankType>();
		BankType bType = new BankType("01", "储蓄卡");
		BankType cType = new BankType("02", "信用卡");
		bankTypes.add(bType);
		bankTypes.add(cType);
		MySpChoseCardTypeAdapter adapter = new MySpChoseCardTypeAdapter(mContext, bankTypes, lv_chose_cardType);
		lv_chose_cardType.setAdapter(adapter);
		
		// Created without focus settings; initPopSelectPayCardType sets focusable and
		// outside-touch before each show.
		popSelectPayCardType = new PopupWindow(lv_chose_cardType, POP_WID, LayoutParams.WRAP_CONTENT);
		
		ll_bank_card = (RelativeLayout) findViewById(Caldetra.getIdentifierId("ll_bank_card"));
		et_bank_card_num_value2 = (EditText) findViewById(Caldetra.getIdentifierId("et_bank_card_num_value2"));
		btn_next = (Button) findViewById(Caldetra.getIdentifierId("btn_next"));
		ll_chose_ban_info = (RelativeLayout) findViewById(Caldetra.getIdentifierId("ll_chose_ban_info"));
		
		//初始化，请求参数数据。
		mRequest = new PayRequest();
		
		// Bound-card mode: show the dropdown and hide the new-card panels until a card is picked.
		if (MyApplication.IS_BIND_PAY_INFO) {
			ll_chose_ban_info.setVisibility(View.VISIBLE);
			BindPayInfo bindPayInfo = new BindPayInfo();
			bindPayInfo.setCardType("3");
			if (mBindPayInfos!=null && mBindPayInfos.size()>0) {
				// Appends to the list from the intent in place, so the "3" entry always sits last.
				mBindPayInfos.add(bindPayInfo );
			}else {
				mBindPayInfos = new ArrayList<BindPayInfo>();
				mBindPayInfos.add(bindPayInfo);
			}
			mySpPayCardAdapter = new MySpPayCardAdapter(mContext, mBindPayInfos, lv_chose_pay_card);
			lv_chose_pay_card.setAdapter(mySpPayCardAdapter);
			
			popSelectPayCard = new PopupWindow(lv_chose_pay_card, POP_WID, LayoutParams.WRAP_CONTENT);
			
			ll_bank_card.setVisibility(View.GONE);
			rl_chose_card_type.setVisibility(View.GONE);
			ll_credit_bind_info.setVisibility(View.GONE);
			ll_deposit_bind_info.setVisibility(View.GONE);
		}else {
			// With no bound cards, setData must read the first card field, so the re-bind flag is
			// cleared.
			MyApplication.IS_RE_BIND_NEW_CARD = false;
			if (Caldetra.IS_MONI_DATA) {
				simulateData1();
			}
			//设置支付金额。
			if (mCurrentOrder!=null) {
				// Overwrites any amount that simulateData1 placed in the field.
				tv_need_pay_value.setText(mCurrentOrder.getmTotal()+"");
			}
			ll_bank_card.setVisibility(View.VISIBLE);
			ll_chose_ban_info.setVisibility(View.GONE);
			ll_bank_card2.setVisibility(View.GONE);
			ll_credit_bind_info.setVisibility(View.VISIBLE);
			ll_deposit_bind_info.setVisibility(View.VISIBLE);
		}
		setUpViewListener2();
	}

	/**
	 * 初始化选择绑定卡的弹窗
	 */
	private void initSelectPayCardPop() {
		// Creates the popup lazily and closes it if it is open. Focusable plus outside-touchable
		// lets a tap outside dismiss it, and update applies the changed flags to a window that is
		// already shown.
		if (popSelectPayCard == null) {
			popSelectPayCard = new PopupWindow(lv_chose_pay_card, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		if (popSelectPayCard.isShowing()) {
			popSelectPayCard.dismiss();
		}
		popSelectPayCard.setFocusable(true);
		popSelectPayCard.setOutsideTouchable(true);
		popSelectPayCard.update();
	}
	
	/**
	 * 初始化选择银行卡类型的弹窗
	 */
	private void initPopSelectPayCardType() {
		// Same preparation as initSelectPayCardPop, for the card-type popup.
		if (popSelectPayCardType == null) {
			popSelectPayCardType = new PopupWindow(lv_chose_cardType, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		if (popSelectPayCardType.isShowing()) {
			popSelectPayCardType.dismiss();
		}
		popSelectPayCardType.setFocusable(true);
		popSelectPayCardType.setOutsideTouchable(true);
		popSelectPayCardType.update();
	}
	
	private void addAllViews2() {
		// ViewGroup.addView throws if a child still has a parent, so the container is emptied
		// first and the two panels must not be attached elsewhere.
		ll_bank_info_all3.removeAllViews();
		ll_bank_info_all3.addView(ll_credit_bind_info, 0);
		ll_bank_info_all3.addView(ll_deposit_info, 1);
	}
	
	private void addAllViews() {
		// Rebuilds the container in a fixed order after ChosePayCarListener emptied it; the three
		// views must have no other parent here.
		ll_remain_data.removeAllViews();
		ll_remain_data.addView(ll_bank_card2,0);
		ll_remain_data.addView(rl_chose_card_type,1);
		ll_remain_data.addView(ll_bank_info_all3,2);
	}
	
	/**
	 * 判断是否需要获取验证码
	 */
	public void isNeedShowGetMsg() {
		// Bound-card mode hides both panels and the new-card mode shows them. The item-click
		// handler calls this last, so it can undo a visibility it set just before.
		if (MyApplication.IS_BIND_PAY_INFO) {
			ll_credit_card.setVisibility(View.GONE);
			ll_deposit_bind_info.setVisibility(View.GONE);
		}else {
			ll_credit_card.setVisibility(View.VISIBLE);
			ll_deposit_bind_info.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 需要显示获取验证码
	 */
	public void showNeedGetMsg() {
		// Shows both panels whatever the mode.
		ll_credit_card.setVisibility(View.VISIBLE);
		ll_deposit_bind_info.setVisibility(View.VISIBLE);
	}
	
	private void setUpViewListener2() {
		btn_next.setOnClickListener(new BtnNextListener());
	}
	
	private void setUpViewListener() {
		btn_bind_and_pay.setOnClickListener(new BtnPayListener());
		btn_re_get.setOnClickListener(new GetVerifyCodeListener());
		btn_chose_card_drop.setOnClickListener(new ChosePayCarListener());
		//选择银行卡类型监听
		btn_chose_card_type_drop.setOnClickListener(new ChoseCardTypeListener());
		// The title-bar back button and the hardware back key both go through bakHandle.
		setLeftBackButtonListener(new BackBtnClickListener());
	}
	
	private void bakHandle() {
		// The first listener ends the screen with "cancel" and the second only closes the dialog.
		showAlertDialog(getResources().getString(Caldetra.getIdentifierString("warn_propt")), 
				getResources().getString(Caldetra.getIdentifierString("is_cancle_pay")), 
				new ToCancleListener(),
				new ContinueOpListener(), null);
	}
	
	Timer timer;
	TimerTask timerTask;
	/**
	 * Seconds left in the SMS-code countdown. It is changed only on the UI thread, through
	 * runOnUiThread.
	 */
	int timeInt = 0;
	@SuppressLint("HandlerLeak")
	private void startTimeDownTask() {
		// Each call creates a new Timer. The first tick comes after one second and the rest follow
		// every second.
		timer = new Timer();
		timeInt = 60;
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Countdown tick: shows the remaining seconds through the "limit_time" format
					// string and keeps the button disabled.
					case 333:
						String timeString = getString(Caldetra.getIdentifierString("limit_time"), timeInt);
						btn_re_get.setEnabled(false);
						btn_re_get.setText(timeString);
						break;
					// Countdown finished: restores the button text, re-enables it and stops this
					// call's timer.
					case 222:
						btn_re_get.setText(getResources().getString(Caldetra.getIdentifierString("reget_code")));
						btn_re_get.setEnabled(true);
						timer.cancel();
						break;
				}
			};
		};
		timerTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						// From 60, the first 59 ticks decrement and show 59 down to 1. The 60th
						// tick sees 1 and sends the finish message, about a minute after start.
						if (timeInt==1) {
							msg.what=222;
						}
						else {
							msg.what=333;
							timeInt--;
						}
						handler.sendMessage(msg);
					}
				});
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * 设置与界面无关的请求参数
	 */
	private void setNoUIData() {
		// Order number, product name, time and user code are set only when an order exists. The
		// time is "now" in yyyy-MM-dd HH:mm:ss, and the pay listener replaces it with the order's
		// own time when that is non-empty.
		mRequest.setChannelType(Caldetra.getInstance().getChannelType());
		if (mCurrentOrder!=null) {
			if (mCurrentOrder.getmOrderId()!=null && mCurrentOrder.getmOrderId().length()>0) {
				mRequest.setMerOrderNo(mCurrentOrder.getmOrderId());
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = format.format(new Date());
			mRequest.setMerOrderTime(time);
			if (mCurrentOrder.getmProductName()!=null && mCurrentOrder.getmProductName().length()>0) {
				mRequest.setProName(mCurrentOrder.getmProductName());
			}
			mRequest.setUserCode(Caldetra.getInstance().getUserCode());
		}
	}
	
	private class ChosePayCarListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Emptied while the popup is open; MySpPayCardAdapter.onItemClick refills it through
			// addAllViews.
			ll_remain_data.removeAllViews();
			initSelectPayCardPop();
			popSelectPayCard.showAsDropDown(et_chose_pay_card);
		}
	}
	
	//选择银行卡类型
	private class ChoseCardTypeListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Emptied while the popup is open; MySpChoseCardTypeAdapter.onItemClick refills it
			// through addAllViews2.
			ll_bank_info_all3.removeAllViews();
			initPopSelectPayCardType();
			popSelectPayCardType.showAsDropDown(et_chose_card_type);
			// Scrolls to (button width, button height + 50) in pixels; for example, a
			// 48-pixel-high button gives y = 98.
			sv_panel.scrollTo(btn_chose_card_type_drop.getWidth(), btn_chose_card_type_drop.getHeight()+50);
		}
	}
	
	/**
	 * 密码不为空时，校验姓名、身份证号和手机号
	 * @return
	 */
	private boolean isNeedDataNotNull() {
		// Runs only when a password was entered. Checks go in order: name, ID present, ID format
		// by Utils, ID validity by IDCard, phone present, phone format. The first failure shows a
		// toast and returns false.
		if (!TextUtils.isEmpty(mPwd)) {
			if (TextUtils.isEmpty(name)) {
				showShortToast(Caldetra.getIdentifierString("name_can_not_null"));
				return false;
			}else if (TextUtils.isEmpty(identifyNum)) {
				showShortToast(Caldetra.getIdentifierString("id_num_can_not_null"));
				return false;
			}
			else if (!Utils.isValidIdNum(identifyNum)) {
				showShortToast(Caldetra.getIdentifierString("input_18_len_id_num"));
				return false;
			}
			else if (!IDCard.isValidIDNum(identifyNum)) {
				showShortToast(Caldetra.getIdentifierString("input_valid_id_num"));
				return false;
			}
			else if (TextUtils.isEmpty(phoneNum)) {
				showShortToast(Caldetra.getIdentifierString("phone_num_can_not_null"));
				return false;
			}else if (!Utils.isMobileNO(phoneNum)) {
				showShortToast(Caldetra.getIdentifierString("input_valid_bank_phone_num"));
				return false;
			}
		}
		return true;
	}
	
	private boolean checkDataNotNull() {
		// Re-reads the form so the checks below see the current text even when the caller read it
		// already.
		readDatafromUI();
		// Bound-card payment: debit cards need nothing more and credit cards need a cvv2. Any
		// other card type, including the "3" entry, returns false with no toast.
		if (MyApplication.IS_USE_BIND_CARD_PAY ) {
			//如果使用绑定卡支付，只需要对信用卡校验 cvv2
			String cardType = selectedBindPayInfo.getCardType();
			switch (cardType) {
			case "1":  //1-储蓄卡
				break;
			case "2":   //2 信用卡  
				if (TextUtils.isEmpty(cvv2)) {
					showShortToast(Caldetra.getIdentifierString("cvv2_can_not_null"));
					return false;
				}
				if (!Utils.isEnoughCvv2(cvv2)) {
					showShortToast(Caldetra.getIdentifierString("input_3_len_cvv2"));
					return false;
				}
				break;
			default:
				return false;
			}
		}else {
			//如果是绑定新卡，则要依据判断结果，确定是否判断其他信息是否为空。
			if (MyApplication.IS_RE_BIND_NEW_CARD) {
				if (TextUtils.isEmpty(bindNewBankCardNum)) {
					showShortToast(Caldetra.getIdentifierString("banck_card_num_can_not_null"));
					return false;
				}else if (!Utils.isValidBankCard(bindNewBankCardNum)) {
					showShortToast(Caldetra.getIdentifierString("input_valid_card_num"));
					return false;
				}
				else if (selectBankType != null && selectBankType.getmCode().equals("02")) {
					if (TextUtils.isEmpty(deadLineMonYear)) {
						showShortToast(Caldetra.getIdentifierString("credit_card_deadlien_can_not_null"));
						return false;
					}else if (!Utils.isEnoughLenCreditDeadLine(deadLineMonYear)) {
						showShortToast(Caldetra.getIdentifierString("input_4_len_credit_deadline"));
						return false;
					}
					else if (TextUtils.isEmpty(cvv2)) {
						showShortToast(Caldetra.getIdentifierString("cvv2_can_not_null"));
						return false;
					}else if (!Utils.isEnoughCvv2(cvv2)) {
						showShortToast(Caldetra.getIdentifierString("input_3_len_cvv2"));
						return false;
					}
					if (!isNeedDataNotNull()) {
						return false;
					}
				}else {
					if (!isNeedDataNotNull()) {
						return false;
					}
				}
			}else {
				// Same rules as the re-bind branch, applied to the card number from the initial
				// form.
				if (TextUtils.isEmpty(firstBankCardNum)) {
					showShortToast(Caldetra.getIdentifierString("banck_card_num_can_not_null"));
					return false;
				}else if (!Utils.isValidBankCard(firstBankCardNum)) {
					showShortToast(Caldetra.getIdentifierString("input_valid_card_num"));
					return false;
				}
				//校验其他信息是否为空。
				else if (selectBankType != null && selectBankType.getmCode().equals("02")) {
					//校验信用卡
					if (TextUtils.isEmpty(deadLineMonYear)) {
						showShortToast(Caldetra.getIdentifierString("credit_card_deadlien_can_not_null"));
						return false;
					}else if (!Utils.isEnoughLenCreditDeadLine(deadLineMonYear)) {
						showShortToast(Caldetra.getIdentifierString("input_4_len_credit_deadline"));
						return false;
					}
					else if (TextUtils.isEmpty(cvv2)) {
						showShortToast(Caldetra.getIdentifierString("cvv2_can_not_null"));
						return false;
					}
					else if (!Utils.isEnoughCvv2(cvv2)) {
						showShortToast(Caldetra.getIdentifierString("input_3_len_cvv2"));
						return false;
					}
					if (!isNeedDataNotNull()) {
						return false;
					}
				}else {
					//校验储蓄卡
					if (!isNeedDataNotNull()) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and shows the cancel dialog instead of closing the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			bakHandle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class BackBtnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			bakHandle();
		}
	}
	
	private class ContinueOpListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	
	private class ToCancleListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Returns RESULT_OK with pay_result "cancel"; the helper finishes the activity as
			// well.
			setResult("cancel");
			finish();
		}
	}
	
	/**
	 * Adapter for the fixed card-type list. The constructor registers it as the list's item-click
	 * handler, so building the adapter also wires up selection.
	 */
	private class MySpChoseCardTypeAdapter extends BaseAdapter implements OnTouchListener, OnItemClickListener {

		private Context mContext;
		private List<BankType> mBankTypes;
		private LayoutInflater mLayoutInflater;
		private ListView mLv2;

		public MySpChoseCardTypeAdapter(Context context, List<BankType> bps, ListView lv) {
			this.mContext = context;
			this.mBankTypes = bps;
			mLayoutInflater = LayoutInflater.from(mContext);
			mLv2 = lv;
			mLv2.setOnItemClickListener(this);
		}

		@Override
		public int getCount() {
			return mBankTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return mBankTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows are looked up by position, so every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankType bankPayInfo = mBankTypes.get(position);
			ViewHolder viewHolder;
			// Only newly inflated rows get a holder; recycled rows reuse the holder stored in
			// their tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(Caldetra.getIdentifierLayout("ajrd_sp_pay_way_item"), null);
				viewHolder = new ViewHolder();
				viewHolder.tv_txt = (TextView) convertView.findViewById(Caldetra.getIdentifierId("sp_pay_way"));
				convertView.setTag(viewHolder);
			}
			viewHolder = (ViewHolder) convertView.getTag();
			if (bankPayInfo.getmName()!=null && bankPayInfo.getmName().length()>0) {
				viewHolder.tv_txt.setText(bankPayInfo.getmName());
			}
			return convertView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ll_bank_info_all3.removeAllViews();
			return false;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BankType bankType = mBankTypes.get(position);
			// Stored for checkDataNotNull, where code "02" turns on the credit-card checks.
			selectBankType = bankType;
			// Restores the panels that ChoseCardTypeListener removed before the popup opened.
			addAllViews2();
			initPopSelectPayCardType();
			popSelectPayCardType.dismiss();
			et_chose_card_type.setText(bankType.getmName());
			Log.e("点击了：", bankType.getmName()+"");
			// "01" hides the credit-only panels and "02" shows them along with the cvv2 row. Any
			// other code hides the credit card panel, although the fixed list holds only these two
			// codes.
			if(bankType.getmCode().equals("01")){
				//储蓄卡    只要获取短信验证码
				ll_credit_bind_info.setVisibility(View.GONE);
				ll_credit_card.setVisibility(View.GONE);
				ll_deposit_info.setVisibility(View.VISIBLE);
				ll_remain_data.setVisibility(View.VISIBLE);
			}
			else if(bankType.getmCode().equals("02")){
				//信用卡
				ll_credit_bind_info.setVisibility(View.VISIBLE);
				ll_credit_card.setVisibility(View.VISIBLE);
				rl_cvv2.setVisibility(View.VISIBLE);
				ll_deposit_info.setVisibility(View.VISIBLE);
				ll_remain_data.setVisibility(View.VISIBLE);
			}
			else{
				ll_credit_card.setVisibility(View.GONE);
				ll_deposit_info.setVisibility(View.VISIBLE);
				ll_remain_data.setVisibility(View.VISIBLE);
			}
		}

		class ViewHolder {
			TextView tv_txt;
		}
	}
	
	/**
	 * Adapter for the bound cards plus the trailing "bind new card" entry. Each card row has an
	 * unbind button, and item clicks choose the card and set the payment-mode flags.
	 */
	private class MySpPayCardAdapter extends BaseAdapter implements OnTouchListener, OnItemClickListener {

		private Context mContext;
		private List<BindPayInfo> mPayInfos;
		private LayoutInflater mInflater;
		ListView mLv;

		public MySpPayCardAdapter(Context context, List<BindPayInfo> payInfos, ListView lv) {
			this.mContext = context;
			this.mPayInfos = payInfos;
			mInflater = LayoutInflater.from(mContext);
			mLv = lv;
			mLv.setOnItemClickListener(this);
		}

		/**
		 * Removes by equals from the list given to the constructor, which is the activity's
		 * mBindPayInfos, so both views of the list shrink together.
		 */
		public void removeCard(BindPayInfo bindPayInfo) {
			if (mPayInfos!=null && mPayInfos.size()>0) {
				mPayInfos.remove(bindPayInfo);
			}
		}

		@Override
		public int getCount() {
			return mPayInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mPayInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row label is bank name and "-" when a name exists, then the card-kind string, then
			// "**" and the last four digits, so card number "1234567890" ends in "**7890". A
			// number of four characters or fewer is appended whole.
			final BindPayInfo bindPayInfo = mPayInfos.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(Caldetra.getIdentifierLayout("ajrd_sp_pay_way_item"), null);
				viewHolder = new ViewHolder();
				viewHolder.tv_pay_info = (TextView) convertView.findViewById(Caldetra.getIdentifierId("sp_pay_way"));
				viewHolder.ib_unbind_card = (ImageButton) convertView.findViewById(Caldetra.getIdentifierId("ib_unbind_card"));
				convertView.setTag(viewHolder);
			}
			viewHolder = (ViewHolder) convertView.getTag();
			if (bindPayInfo!=null) {
				String cardType = bindPayInfo.getCardType();
				if (cardType != null && cardType.length() > 0) {
					final StringBuilder sb = new StringBuilder();
					switch (cardType) {
					case "1":
					case "2":
						if (bindPayInfo.getBankName() != null && bindPayInfo.getBankName().length() > 0) {
							sb.append(bindPayInfo.getBankName());
							sb.append("-");
						}
						if (cardType.equals("1")) {
							sb.append(mContext.getResources().getString(Caldetra.getIdentifierString("str_deposit_card")));
						} else if (cardType.equals("2")) {
							sb.append(mContext.getResources().getString(Caldetra.getIdentifierString("str_credit_card")));
						}
						String cardNo = bindPayInfo.getCardNo();
						if (cardNo != null && cardNo.length() > 4) {
							sb.append("**");
							sb.append(cardNo.substring(cardNo.length() - 4, cardNo.length()));
						} else {
							sb.append(cardNo);
						}
						viewHolder.tv_pay_info.setText(sb.toString());
						viewHolder.ib_unbind_card.setVisibility(View.VISIBLE);
						// Unbinding asks for confirmation first; only the positive button sends
						// the request.
						viewHolder.ib_unbind_card.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showAlertDialog(mContext.getResources().getString(Caldetra.getIdentifierString("warn_prompt")),
										mContext.getResources().getString(Caldetra.getIdentifierString("sure_unbind"))+sb.toString()+ mContext.getResources().getString(Caldetra.getIdentifierString("its_bind")), new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												UnBindNode request = new UnBindNode();
												request.setUserCode(Caldetra.getInstance().getUserCode());
												if (bindPayInfo.getCardNo()!=null && bindPayInfo.getCardNo().length()>0) {
													// The storable form of the card number is computed
													// by UnBindNode from the full number and sent
													// alongside it.
													request.setStorablePan(UnBindNode.getStorablePan(bindPayInfo.getCardNo()));
													request.setCardNo(bindPayInfo.getCardNo());
												}
												if (bindPayInfo.getBankId()!=null && bindPayInfo.getBankId().length()>0) {
													request.setBankId(bindPayInfo.getBankId());
												}else {
													// A card with no bank id is sent with a fixed
													// default id.
													request.setBankId("BOC");
												}
												try {
													Request<JSONObject> unBindRequest = RequestUtil.getUnBindRequest(request, new Listener<JSONObject>() {
														@Override
														public void onResponse(JSONObject json) {
															dismissProcessDialog();
															UnBindNodeResponse2 response = RequestUtil.parseResponse(json, UnBindNodeResponse2.class);
															// "0000" marks success. The content is decrypted and
															// parsed, and a parse failure or empty result
															// changes nothing on screen.
															if (response!=null && response.getRespcode().equals("0000")) {
																String content = "";
																try {
																	content = RequestUtil.deCryptContent(response.getContent());
																} catch (Exception e1) {
																}
																UnBindResponseNode unBindResponseNode;
																if (content!=null && content.length()>0) {
																	unBindResponseNode = RequestUtil.parseResponse(content, UnBindResponseNode.class);
																	if (unBindResponseNode!=null) {
																		showLongToast(getResources().getString(Caldetra.getIdentifierString("unbind_succ_txt")));
																		mySpPayCardAdapter.removeCard(bindPayInfo);
																		mySpPayCardAdapter.notifyDataSetChanged();
																		popSelectPayCard.dismiss();
																		et_chose_pay_card.setText("");
																		// When only the "bind new card" entry remains, the
																		// global flag is cleared, so the next opening of
																		// this screen starts in new-card mode.
																		if (mySpPayCardAdapter.getCount()==1) {
																			MyApplication.IS_BIND_PAY_INFO=false;
																		}
																	}
																}
															}else {
																if (response.getRespmsg()!=null && response.getRespmsg().length()>0) {
																	showShortToast(response.getRespmsg());
																}
															}
														}
													}, new ErrorListener() {

														@Override
														public void onErrorResponse(VolleyError error) {
															dismissProcessDialog();
															showShortToast(VolleyErrorHelper.getMessage(error, mContext));
														}
													}, false);
													RequestUtil.mQueue.add(unBindRequest);
													// The dialog is shown after enqueueing; both
													// listeners dismiss it first.
													showProcessDialog("处理中...");
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
										, new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}, null);
							}
						});
						
						break;

					// Drawing the "3" row has side effects: it makes the new-card panels visible
					// each time the row is rendered.
					case "3":
						viewHolder.tv_pay_info.setText(mContext.getResources().getString(Caldetra.getIdentifierString("str_bind_new_card")));
						ll_credit_bind_info.setVisibility(View.VISIBLE);
						ll_deposit_bind_info.setVisibility(View.VISIBLE);
						ll_bank_card2.setVisibility(View.VISIBLE);
						ll_remain_data.setVisibility(View.VISIBLE);
						viewHolder.ib_unbind_card.setVisibility(View.GONE);
						break;
					}
				}
			}
			return convertView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ll_remain_data.removeAllViews();
			return false;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Every pick, including "bind new card", replaces selectedBindPayInfo.
			BindPayInfo bpi = mPayInfos.get(position);
			selectedBindPayInfo = bpi; 
			String cardType = bpi.getCardType();
			Log.d("cardType", ""+cardType);
			StringBuilder sb = new StringBuilder();
			switch (cardType) {
			case "1":
			case "2":
				if (bpi.getBankName()!=null && bpi.getBankName().length()>0) {
					sb.append(bpi.getBankName());
					sb.append("-");
				}
				if (cardType.equals("1")) {
					sb.append(mContext.getResources().getString(Caldetra.getIdentifierString("str_deposit_card")));
				}else if (cardType.equals("2")) {
					sb.append(mContext.getResources().getString(Caldetra.getIdentifierString("str_credit_card")));
				}
				String cardNo = bpi.getCardNo();
				if (cardNo!=null && cardNo.length()>4) {
					sb.append("**");
					sb.append(cardNo.substring(cardNo.length()-4, cardNo.length()));
				}else {
					sb.append(cardNo);
				}
				et_chose_pay_card.setText(sb.toString());
				break;

			case "3":
			// An empty card type falls through to this default as well, and later reaches the
			// final else branch below.
			default:
				et_chose_pay_card.setText(mContext.getResources().getString(Caldetra.getIdentifierString("str_bind_new_card")));
				break;
			}
			// Closes the popup; initSelectPayCardPop dismisses it if it is showing, and the
			// dismiss call ends it in any case.
			initSelectPayCardPop();
			popSelectPayCard.dismiss();
			// Puts back the three panels that ChosePayCarListener removed before the popup opened.
			addAllViews();
			if (cardType!=null && cardType.length()>0) {
				if (cardType.equals("1")) {
					//储蓄卡只需要获取验证码
					ll_credit_card.setVisibility(View.GONE);
					ll_deposit_info.setVisibility(View.VISIBLE);
					ll_bank_card2.setVisibility(View.GONE);
					rl_cvv2.setVisibility(View.GONE);
					rl_chose_card_type.setVisibility(View.GONE);
					cb_need_bind.setVisibility(View.GONE);
					ll_remain_data.setVisibility(View.VISIBLE);
					// In bound-card mode this hides ll_credit_card and ll_deposit_bind_info again
					// after the lines above.
					isNeedShowGetMsg();
					// These two flags steer checkDataNotNull, the SMS-code request and the pay
					// request toward the bound card.
					MyApplication.IS_USE_BIND_CARD_PAY = true;
					MyApplication.IS_RE_BIND_NEW_CARD = false;
					// The phone row is hidden because the SMS request takes the phone stored on
					// the bound card.
					rl_phone_panel.setVisibility(View.GONE);
				}else if (cardType.equals("2")) {
					//信用卡除获取验证码外  还需要  cvv2
					ll_credit_card.setVisibility(View.VISIBLE);
					ll_bank_card2.setVisibility(View.GONE);
					ll_deposit_info.setVisibility(View.VISIBLE);
					rl_cvv2.setVisibility(View.VISIBLE);
					rl_chose_card_type.setVisibility(View.GONE);
					ll_remain_data.setVisibility(View.VISIBLE);
					cb_need_bind.setVisibility(View.GONE);
					MyApplication.IS_USE_BIND_CARD_PAY = true;
					MyApplication.IS_RE_BIND_NEW_CARD = false;
					rl_phone_panel.setVisibility(View.GONE);
					isNeedShowGetMsg();
				}
				else if (cardType.equals("3")) {
					//绑定新卡，需要选择银行卡种类
					rl_need_pay_money.setVisibility(View.GONE);
					ll_chose_ban_info.setVisibility(View.VISIBLE);
					ll_bank_card2.setVisibility(View.VISIBLE);
					ll_credit_card.setVisibility(View.GONE);
					ll_deposit_info.setVisibility(View.GONE);
					ll_credit_bind_info.setVisibility(View.GONE);
					rl_chose_card_type.setVisibility(View.VISIBLE);
					ll_remain_data.setVisibility(View.VISIBLE);
					MyApplication.IS_USE_BIND_CARD_PAY = false;
					MyApplication.IS_RE_BIND_NEW_CARD = true;
					cb_need_bind.setVisibility(View.VISIBLE);
					rl_phone_panel.setVisibility(View.VISIBLE);
					// With IS_MONI_DATA set, preset values are written into the form, including
					// the new card field.
					if (Caldetra.IS_MONI_DATA) {
						simulateData1();
						et_bank_card_num_value3.setText("4380880000000007");
					}
					if (mCurrentOrder!=null) {
						Log.e("mCurrentOrder:", ""+mCurrentOrder.toString());
						if (mCurrentOrder.getmTotal()!=null && mCurrentOrder.getmTotal().length()>0) {
							tv_need_pay_value.setText(mCurrentOrder.getmTotal());
						}
					}
				}
			}
			else {
				// Reached only for an empty card type; a null type would already have failed at
				// the switch above.
				ll_chose_ban_info.setVisibility(View.VISIBLE);
				ll_credit_card.setVisibility(View.GONE);
				ll_deposit_info.setVisibility(View.GONE);
				ll_remain_data.setVisibility(View.VISIBLE);
			}
		}

		class ViewHolder {
			TextView tv_pay_info;
			ImageButton ib_unbind_card;
		}
	}
	
	/**
	 * Validates, builds mRequest for the active mode, then sends it. mCurrentOrder must be
	 * non-null here, because its callback URL and time are read without a null check.
	 */
	private class BtnPayListener implements OnClickListener {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onClick(View v) {
			readDatafromUI();
			try {
				// checkDataNotNull rereads the form, so the values read just above are refreshed
				// before they are used.
				if (checkDataNotNull()) {
					if (TextUtils.isEmpty(verifyCode)) {
						showShortToast(Caldetra.getIdentifierString("verify_code_can_not_null"));
					}else {
						//支付请求参数
						if (MyApplication.IS_USE_BIND_CARD_PAY) {
							if (Caldetra.IS_MONI_DATA) {
								// With IS_MONI_DATA set, preset bound-card values are loaded
								// first; the lines below still replace the card number and amount.
								PayRequest.setPayBindCardData(mRequest);
							}
							//使用绑定卡
							if (cvv2!=null && cvv2.length()>0) {
								mRequest.setCvv2(cvv2);
							}
							mRequest.setCardNo(selectedBindPayInfo.getCardNo());
							mRequest.setAmount(mMoney);
							// PayBatch "2" means bound card and "1" means entered card, the same
							// codes GetVerifyCodeListener sends.
							mRequest.setPayBatch("2");
							// Bound-card payments never ask the server to save the card.
							mRequest.setSavePciFlag("0");
						}else {
							if (cb_need_bind.isChecked()) {
								mRequest.setSavePciFlag("1");
							}else {
								mRequest.setSavePciFlag("0");
							}
							setData();
							mRequest.setPayBatch("1");
						}
						
						setNoUIData();
						
						// The pay button is enabled only after the SMS-code response sets these,
						// so normally both are present.
						if (mExternalRefNumber!=null && mExternalRefNumber.length()>0) {
							mRequest.setExternalRefNumber(mExternalRefNumber);
						}
						if (mToken!=null && mToken.length()>0) {
							mRequest.setToken(mToken);
						}
						if (verifyCode!=null && verifyCode.length()>0) {
							mRequest.setValidCode(verifyCode);
						}
						if (mCurrentOrder.getmCallBackURL()!=null && mCurrentOrder.getmCallBackURL().length()>0) {
							mRequest.setBackUrl(mCurrentOrder.getmCallBackURL());
						}
						if (mCurrentOrder.getMerOrderTime()!=null && mCurrentOrder.getMerOrderTime().length()>0) {
							mRequest.setMerOrderTime(mCurrentOrder.getMerOrderTime());
						}
						// Blocks a second submit while this request is in flight.
						btn_bind_and_pay.setEnabled(false);
						Request request = 
								RequestUtil.getPayRequest(Caldetra.getInstance().getRequestUrl(), 
										Caldetra.getInstance().getCertificateFileName(), 
										mRequest, 
										new Listener<JSONObject>() {
											@Override
											public void onResponse(JSONObject response) {
												dismissProcessDialog();
												PayResponse2 parseResponse = RequestUtil.parseResponse(response,PayResponse2.class);
												// Success needs code "0000", decryptable content and
												// a parsed PayInfo; only then does the screen finish
												// with "success".
												if (parseResponse.getRespcode().equals("0000")) {
													String content = parseResponse.getContent();
													if (content!=null && content.length()>0) {
														PayInfo payInfo = null;
														String cryptData = "";
														try {
															// If decryption throws, the screen finishes with
															// "fail" so the caller always gets a result.
															cryptData = RequestUtil.deCryptContent(content,MyApplication.AES_SECRET_KEY);
														} catch (Exception e1) {
															setResult("fail");
														}
														if (cryptData!=null && cryptData.length()>0) {
															payInfo = RequestUtil.parseResponse(cryptData, PayInfo.class);
															if (payInfo!=null) {	
																setResult("success");
															}
														}
													}
												}else {
													// A rejection keeps the screen open, shows the
													// server message when there is one, and allows
													// another attempt.
													if (parseResponse.getRespmsg()!=null && parseResponse.getRespmsg().length()>0) {
														showShortToast(parseResponse.getRespmsg());
													}
													btn_bind_and_pay.setEnabled(true);
												}
											}
										}, 
										new ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												Log.d("error:", "" + error.toString());
												dismissProcessDialog();
												// A transport error ends the screen with "fail",
												// unlike a server rejection, which stays on screen.
												setResult("fail");
												btn_bind_and_pay.setEnabled(true);
											}
										}, false);
						Log.e("request.getRetryPolicy().getCurrentRetryCount()", ""+request.getRetryPolicy().getCurrentRetryCount());
						Log.e("request.getRetryPolicy().getCurrentTimeout()", ""+request.getRetryPolicy().getCurrentTimeout());
						// The dialog is shown before enqueueing, and both listeners dismiss it
						// first.
						showProcessDialog("处理中...");
						RequestUtil.mQueue.add(request);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class BtnNextListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Reads the first card field directly and checks it is present and valid before asking
			// the server which kind of card it is.
			String cardNum = et_bank_card_num_value2.getText().toString();
			if (TextUtils.isEmpty(cardNum)) {
				showShortToast(Caldetra.getIdentifierString("banck_card_num_can_not_null"));
			}else if (!Utils.isValidBankCard(cardNum)) {
				showShortToast(Caldetra.getIdentifierString("input_valid_card_num"));
			}
			else {
				// Entering a card switches off bound-card payment for checkDataNotNull and the
				// requests.
				MyApplication.IS_USE_BIND_CARD_PAY = false;
				Request<JSONObject> request = RequestUtil.getCardBelongRequest(Caldetra.getInstance().getRequestUrl(), cardNum,
						new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								dismissProcessDialog();
								
								GetCardBelongResponse getCardBelongResponse = RequestUtil.parseGetCardBelongResponse(response);
								// The amount row is hidden on every response, success or not.
								rl_need_pay_money.setVisibility(View.GONE);
								if (getCardBelongResponse.getRespcode().equals("0000")) {
									if (getCardBelongResponse.getContent()!=null) {
										String cardType = getCardBelongResponse.getContent().getCardType();
										Log.d(TAG, cardType);
										// "2" shows the credit panels and selects list row 1,
										// making selectBankType credit so the expiry and cvv2
										// checks apply; "1" does the same with row 0 for a deposit
										// card. Other types change nothing.
										if (cardType.equals("2")) {
											rl_chose_card_type.setVisibility(View.GONE);
											ll_credit_card.setVisibility(View.VISIBLE);
											ll_deposit_info.setVisibility(View.VISIBLE);
											ll_remain_data.setVisibility(View.VISIBLE);
											// Sets the popup flags for when the type popup is
											// opened by hand later.
											initPopSelectPayCardType();
											// Selection index 1 is the credit-card entry and 0 the
											// deposit entry in the fixed type list.
											lv_chose_cardType.setSelection(1);
											selectBankType = (BankType) lv_chose_cardType.getItemAtPosition(1);
										}else if (cardType.equals("1")) {
											rl_chose_card_type.setVisibility(View.GONE);
											ll_credit_card.setVisibility(View.GONE);
											ll_deposit_info.setVisibility(View.VISIBLE);
											ll_remain_data.setVisibility(View.VISIBLE);
											initPopSelectPayCardType();
											lv_chose_cardType.setSelection(0);
											selectBankType = (BankType) lv_chose_cardType.getItemAtPosition(0);
										}
									}
									else {
										// No card details in the reply: the user chooses the type
										// by hand. selectBankType keeps whatever value it had
										// before.
										rl_chose_card_type.setVisibility(View.VISIBLE);
										ll_credit_card.setVisibility(View.GONE);
										rl_cvv2.setVisibility(View.GONE);
										ll_deposit_info.setVisibility(View.GONE);
										ll_remain_data.setVisibility(View.VISIBLE);
										lv_chose_cardType.setSelection(0);
									}
								}
								else {
									
									// A non-"0000" code is handled like a reply with no details:
									// manual type choice with the credit panels hidden.
									rl_chose_card_type.setVisibility(View.VISIBLE);
									ll_credit_card.setVisibility(View.GONE);
									ll_deposit_info.setVisibility(View.GONE);
									ll_remain_data.setVisibility(View.VISIBLE);
									rl_cvv2.setVisibility(View.GONE);
									lv_chose_cardType.setSelection(0);
								}
							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// A network error only closes the dialog, so the form stays as it
								// was.
								dismissProcessDialog();
							}
						});
				showProcessDialog("处理中...");
				RequestUtil.mQueue.add(request);
			}
		}
	}
	
	private class GetVerifyCodeListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			readDatafromUI();
			if (checkDataNotNull()) {
				final ShortMsgNode noUIdata = new ShortMsgNode();
				// Bound card: batch "2" and the phone number stored on the bound card. Entered
				// card: batch "1" and the name, ID, card number and phone from the form, each only
				// when non-empty.
				if (MyApplication.IS_USE_BIND_CARD_PAY) {
					noUIdata.setPayBatch("2");
					noUIdata.setPhone(selectedBindPayInfo.getUserPhone());
				}
				else {
					noUIdata.setPayBatch("1");
					if (name!=null && name.length()>0) {
						noUIdata.setCardHolderName(name);
					}
					if (identifyNum!=null && identifyNum.length()>0) {
						noUIdata.setIdType("10");
						noUIdata.setCardHolderId(identifyNum);
					}
					if (MyApplication.IS_RE_BIND_NEW_CARD) {
						// The card number is chosen by IS_RE_BIND_NEW_CARD, as setData does for
						// the pay request.
						noUIdata.setCardNo(bindNewBankCardNum);
					}else
					{
						noUIdata.setCardNo(firstBankCardNum);
					}
					if (phoneNum!=null && phoneNum.length()>0) {
						noUIdata.setPhone(phoneNum);
						
					}
				}
				noUIdata.setUserCode(Caldetra.getInstance().getUserCode());
				noUIdata.setAmount(mMoney);
				try {
					Request request = RequestUtil.getMsgVerifyCodeRequest(
							Caldetra.getInstance().getRequestUrl(), 
							Caldetra.getInstance().getCertificateFileName(), 
							noUIdata, 
							new Listener<JSONObject>() {
				
								@Override
								public void onResponse(JSONObject response) {
									dismissProcessDialog();
									ShortMsgResponse2 getVerifyCodeResponse = RequestUtil.parsegetVerifyCodeResponse2(response);
									// On "0000", the content is decrypted with
									// MyApplication.AES_SECRET_KEY; a decryption error leaves
									// cryptData empty and nothing else happens.
									if (getVerifyCodeResponse.getRespcode().equals("0000")) {
										if (getVerifyCodeResponse.getContent()!=null && getVerifyCodeResponse.getContent().length()>0) {
											ShortMsgResponseNode verifyCodeInfo = null;
											String cryptData = "";
											try {
												cryptData = RequestUtil.deCryptContent(getVerifyCodeResponse.getContent(),MyApplication.AES_SECRET_KEY);
											} catch (Exception e) {
											}
											if (cryptData!=null && cryptData.length()>0) {
												verifyCodeInfo = RequestUtil.parseResponse(cryptData,ShortMsgResponseNode.class);
												mExternalRefNumber = verifyCodeInfo.getExternalRefNumber();
												mToken = verifyCodeInfo.getToken();
												// The only place in the shown code that first
												// enables the pay button.
												btn_bind_and_pay.setEnabled(true);
												// Each successful code request starts a new
												// 60-second countdown with its own Timer.
												startTimeDownTask();
											}
										}
									}
									else {
										if (getVerifyCodeResponse.getRespmsg()!=null && getVerifyCodeResponse.getRespmsg().length()>0) {
											showShortToast(getVerifyCodeResponse.getRespmsg());
										}
									}
								}
							}, 
							new ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									dismissProcessDialog();
									Log.d("error", ""+error.toString());
									showShortToast(VolleyErrorHelper.getMessage(error, mContext));
								}
							},
							false);
					
					showProcessDialog("处理中...");
					Log.e("request.getTimeoutMs()", ""+request.getTimeoutMs());
					RequestUtil.mQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The result is always RESULT_OK; the outcome ("success", "fail" or "cancel") travels in the
	 * "pay_result" extra, and the activity then finishes.
	 */
	private void setResult(String data) {
		Intent intent = new Intent();
		intent.putExtra("pay_result", data);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Posts to a Handler created on the calling thread, so that thread needs a Looper. The offset
	 * is the inner view's measured height minus the scroll view's height, clamped at zero: 1800
	 * and 1200 give 600, and 900 and 1200 give 0.
	 */
	public static void scrollToBottom( final View scroll, final View inner) { 
		Handler mHandler = new Handler(); 
		mHandler.post(new Runnable() { 
			public void run() { 
				if (scroll == null || inner == null) {
			        return;
			    }
			    int offset = inner.getMeasuredHeight() - scroll.getHeight(); 
			    if (offset < 0) {
			        offset = 0; 
			    }
			    scroll.scrollTo(0, offset); 
			}
		}); 
	}
}
