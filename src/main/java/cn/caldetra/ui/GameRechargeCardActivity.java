/*
 * Lets a player pay an order with a prepaid game card. It reads an order and a game list from the
 * launching intent and fills a spinner with the games. For each selected game it fetches the card
 * values and shows them in a drop-down popup; the recharge click then posts the card number,
 * password and value. Spinner selection stores selectedGameCard and requests values, and the
 * drop-down button repeats that request and shows the popup. Every exit, cancel included, goes
 * through setResult(String), which returns RESULT_OK with a pay_result extra of success, fail or
 * cancel and finishes.
 */
package cn.caldetra.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.caldetra.bean.Order;
import cn.caldetra.request.VolleyErrorHelper;
import cn.caldetra.request.bean.GameCard;
import cn.caldetra.request.bean.GameCardListResponse;
import cn.caldetra.request.bean.GetRechargeCardResponse2;
import cn.caldetra.request.bean.GetRegargeCardNode;
import cn.caldetra.request.bean.Par;
import cn.caldetra.request.bean.ParListResponse;
import cn.caldetra.request.bean.PartListRequest;
import cn.caldetra.request.bean.RechargeCard;
import cn.caldetra.request.util.RequestUtil;
import cn.caldetra.sdk.Caldetra;
import cn.caldetra.ui.base.BaseActivity;
import cn.caldetra.util.Log;
import cn.caldetra.util.MyApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * The screen is driven by its intent extras, KEY_ORDER and KEY_GAME_LIST. The recharge click reads
 * mCurrentOrder without a null check, so callers are expected to supply KEY_ORDER.
 */
public class GameRechargeCardActivity extends BaseActivity {

    // ===========================================================
    // Constants
    // ===========================================================

    private static final int POP_WID = 100;

    // ===========================================================
    // Fields
    // ===========================================================

    /**
     * 游戏列表
     */
    private Spinner sp_game_name;

    /**
     * 充值的面值
     */
    private EditText et_card_value;

    /**
     * 下拉
     */
    private ImageButton ib_xiala;

    /**
     * 充值卡卡号
     */
    private EditText et_card_num;

    /**
     * 充值卡密码
     */
    private EditText et_card_pwd;

    /**
     * 充值按钮
     */
    private Button btn_recharge;

    /**
     * 充值卡下拉列表
     */
    private PopupWindow mPopupWindow;

    /**
     * List inside the drop-down popup. It stays null until initPopupWindow runs on the first
     * drop-down click, and getParData checks for that before filling it.
     */
    private ListView lv_card_value;

    /**
     * 传递过来的游戏列表
     */
    private GameCard[] gameCards;

    /**
     * 当前的充值订单
     */
    private Order mCurrentOrder;

    /**
     * 当前选中的游戏对象
     */
    private GameCard selectedGameCard;

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setUpViewListener, because the listeners are attached to the
        // views that initView looks up.
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at runtime through Caldetra rather than
        // through R, so the resource names below must exist in the host app.
        setContentView(Caldetra.getIdentifierLayout("ajrd_activity_game_recharge_card"));
        initView();
        setUpViewListener();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        sp_game_name = (Spinner) findViewById(Caldetra.getIdentifierId("sp_game_name"));
        et_card_value = (EditText) findViewById(Caldetra.getIdentifierId("et_card_value"));
        ib_xiala = (ImageButton) findViewById(Caldetra.getIdentifierId("ib_xiala"));
        et_card_num = (EditText) findViewById(Caldetra.getIdentifierId("et_card_num"));
        et_card_pwd = (EditText) findViewById(Caldetra.getIdentifierId("et_card_pwd"));
        btn_recharge = (Button) findViewById(Caldetra.getIdentifierId("btn_recharge"));

        /**
         * 初始化传入的数据
         */
        Bundle bundle = getIntent().getExtras();
        // Without extras, the spinner gets no adapter and selectedGameCard stays null, so no card
        // values are ever requested.
        if (bundle != null) {
            // 当前订单
            mCurrentOrder = (Order) bundle.getSerializable("KEY_ORDER");
            GameCardListResponse gameListResponse = (GameCardListResponse) bundle
                    .getSerializable("KEY_GAME_LIST");
            // A null game list or an empty content array leaves the spinner without an adapter.
            if (gameListResponse != null) {
                // 游戏列表
                gameCards = gameListResponse.getContent();
                if (gameCards != null && gameCards.length > 0) {
                    // The adapter's constructor registers itself as the spinner's selection
                    // listener. When the spinner reports its first selection, that stores
                    // selectedGameCard and starts the first card-value request.
                    sp_game_name.setAdapter(new MyGameSpAdapter(this, sp_game_name, gameCards));
                }
            }

        }

        // Prefills the card number and password when Caldetra.IS_MONI_DATA is set.
        if (Caldetra.IS_MONI_DATA) {
            et_card_num.setText("302100095340100");
            et_card_pwd.setText("76345672");
        }
    }

    /**
     * 重置显示
     */
    private void resetPop() {
        // The popup is never rebuilt. Later calls only dismiss the existing window so the caller
        // can show it again, while the first call creates it without showing it.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        // The popup is built on the first drop-down click, after layout, so the widths read below
        // are the measured sizes of the views.
        View contentView = LayoutInflater.from(this).inflate(Caldetra.getIdentifierLayout("ajrd_card_value_list"), null);
        lv_card_value = (ListView) contentView.findViewById(Caldetra.getIdentifierId("lv_card_value"));
        // The width spans the value field plus the drop-down button, so the list lines up under
        // both; the height wraps the list's rows.
        mPopupWindow = new PopupWindow(contentView, et_card_value.getWidth() + ib_xiala.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background drawable lets a touch outside the popup, or the back
        // key, dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.white));
        mPopupWindow.setTouchable(true);
        mPopupWindow.update();
    }

    /**
     * 获取充值卡面值数据
     */
    private void getParData() {
        // 发起请求，请求面值
        PartListRequest parReqeust = new PartListRequest();
        // This requires selectedGameCard to be set first; the spinner's selection callback does
        // that before any request is made.
        parReqeust.setId(selectedGameCard.getId());
        Request<JSONObject> request = RequestUtil.getPartListRequest(Caldetra.getInstance().getRequestUrl(),
                parReqeust, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("response:", response.toString());

                ParListResponse parListResponse = RequestUtil.parseParListResponse(response);
                Log.d("ParListResponse", parListResponse + "");
                if (parListResponse != null) {
                    // Only code "0000" counts as success; any other code shows the server message
                    // as a toast.
                    if (parListResponse.getRespcode().equals("0000")) {
                        // 成功
                        if (parListResponse.getContent() != null
                                && parListResponse.getContent().length > 0) {
                            Par[] pars = parListResponse.getContent();
                            // If the first selection's reply arrives before the popup exists, the
                            // values are not kept. The next drop-down click requests them again
                            // after creating the popup.
                            if (lv_card_value != null) {
                                lv_card_value.setAdapter(new MyCardValueAdapter(
                                        GameRechargeCardActivity.this, lv_card_value, pars));
                            }
                            // 重置面值
                            et_card_value.setText("");

                        }
                    } else {
                        showShortToast(parListResponse.getRespmsg());
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error, GameRechargeCardActivity.this));
            }
        });
        // The request is asynchronous, and its callbacks run later on the main thread. This is why
        // BtnXialaClickListener can call this before resetPop and still have the list exist when
        // the reply comes.
        RequestUtil.mQueue.add(request);
    }

    /**
     * 设置监听
     */
    private void setUpViewListener() {
        // The left back button and the hardware back key in onKeyDown both lead to the same cancel
        // confirmation in bakHandle.
        btn_recharge.setOnClickListener(new BtnRechargeListener());
        setLeftBackButtonListener(new BackBtnClickListener());
        ib_xiala.setOnClickListener(new BtnXialaClickListener());
    }

    /**
     * Asks the user to confirm cancelling the payment. Confirming returns pay_result "cancel"
     * through setResult(String), and declining only closes the dialog and leaves the screen open.
     */
    private void bakHandle() {
        showAlertDialog(getResources().getString(Caldetra.getIdentifierString("warn_propt")), getResources().getString(Caldetra.getIdentifierString("is_cancle_pay")),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 结束支付返回取消
                        setResult("cancel");
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
    }

    /**
     * Every outcome, whether success, fail or cancel, returns RESULT_OK. The caller has to read
     * the pay_result extra to learn the result, and the screen closes here.
     */
    private void setResult(String result) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    // ===========================================================
    // Listeners
    // ===========================================================

    private class BtnXialaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The old value is cleared before new values are fetched, so a value left from the
            // previous list is never submitted by mistake.
            et_card_value.setText("");
            getParData();
            resetPop();
            // The popup is shown 5 pixels below the value field. On the first click its list is
            // still empty and is filled when the card values arrive.
            mPopupWindow.showAsDropDown(et_card_value, 0, 5);
        }
    }

    private class BackBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            bakHandle();
        }
    }

    /**
     * 充值卡充值按钮的监听
     */
    private class BtnRechargeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 判断面值
            String card_value = et_card_value.getText().toString();
            // The checks run in this order: value, card number, password, then order total. Only
            // the first failing check shows its toast.
            if (TextUtils.isEmpty(card_value)) {
                showShortToast(Caldetra.getIdentifierString("input_or_select_money"));
                return;
            }
            // 卡号
            String card_num = et_card_num.getText().toString();
            // 卡密码
            String card_pwd = et_card_pwd.getText().toString();

            if (TextUtils.isEmpty(card_num)) {
                showShortToast(Caldetra.getIdentifierString("recharge_card_num_can_not_null"));
                return;
            }
            if (TextUtils.isEmpty(card_pwd)) {
                showShortToast(Caldetra.getIdentifierString("recharge_card_pwd_can_not_null"));
                return;
            }
            // This is an exact string comparison. An order total of "50" matches a value of "50"
            // but not "50.00", and it calls mCurrentOrder.getmTotal() on the order.
            if (!(mCurrentOrder.getmTotal()).equals(card_value)) {
                showShortToast(Caldetra.getIdentifierString("order_amount_and_recharge_amount_not_same"));
                return;
            }
            try {
                // 发送请求，充值游戏卡
                GetRegargeCardNode rechargeCardNode = new GetRegargeCardNode();
                // Each optional field of the request is set only when its source is non-empty, and
                // the product quantity only when the count is not zero. Blank values are left
                // unset and not sent as empty strings.
                if (Caldetra.getInstance().getUserCode() != null
                        && Caldetra.getInstance().getUserCode().length() > 0) {
                    rechargeCardNode.setUserCode(Caldetra.getInstance().getUserCode());
                }
                if (Caldetra.getInstance().getUserName() != null
                        && Caldetra.getInstance().getUserName().length() > 0) {
                    rechargeCardNode.setUserName(Caldetra.getInstance().getUserName());
                }
                if (mCurrentOrder.getmOrderId() != null && mCurrentOrder.getmOrderId().length() > 0) {
                    rechargeCardNode.setMerOrderNo(mCurrentOrder.getmOrderId());
                }
                if (mCurrentOrder.getMerOrderTime() != null
                        && mCurrentOrder.getMerOrderTime().length() > 0) {
                    rechargeCardNode.setMerOrderTime(mCurrentOrder.getMerOrderTime());
                }
                if (mCurrentOrder.getmProductName() != null
                        && mCurrentOrder.getmProductName().length() > 0) {
                    rechargeCardNode.setProName(mCurrentOrder.getmProductName());
                }
                if (mCurrentOrder.getmCount() != 0) {
                    rechargeCardNode.setProQty(String.valueOf(mCurrentOrder.getmCount()));
                }
                if (card_value != null && card_value.length() > 0) {
                    rechargeCardNode.setPar(card_value);
                }
                // The game id comes from the game picked in the spinner, so selectedGameCard must
                // be set by then.
                if ((selectedGameCard.getGameId() != null)
                        && selectedGameCard.getGameId().length() > 0) {
                    rechargeCardNode.setGameId(selectedGameCard.getGameId());
                }
                if (card_num != null && card_num.length() > 0) {
                    rechargeCardNode.setCardNum(card_num);
                }
                if (card_pwd != null && card_pwd.length() > 0) {
                    rechargeCardNode.setCardPwd(card_pwd);
                }
                if (mCurrentOrder.getmCallBackURL() != null
                        && mCurrentOrder.getmCallBackURL().length() > 0) {
                    rechargeCardNode.setBackUrl(mCurrentOrder.getmCallBackURL());
                }
                // Disabled to block double submits. It is re-enabled only on a failure code or a
                // network error. A success code with empty or undecryptable content, or a reply
                // that cannot be parsed, reports a failure and closes the screen.
                btn_recharge.setEnabled(false);
                // The request is built with the request URL, the certificate file name and the
                // filled node. The final false argument is passed through unchanged.
                Request<JSONObject> request = RequestUtil.getRechargeCardRequest(Caldetra.getInstance()
                                .getRequestUrl(), Caldetra.getInstance().getCertificateFileName(), rechargeCardNode,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                // 关闭加载圈
                                dismissProcessDialog();
                                Log.d("response:", response.toString());
                                GetRechargeCardResponse2 rechargeCardResponse2 = RequestUtil
                                        .parseRechargeCardResponse2(response);
                                // A null parse result is reported as a failure, since the
                                // surrounding try/catch does not cover this callback.
                                if (rechargeCardResponse2 == null) {
                                    setResult("fail");
                                    return;
                                }
                                // A success code with non-empty content still has to decrypt to
                                // non-empty text before "success" is returned. For example,
                                // content that fails to decrypt leaves data as "" and falls
                                // through to "fail".
                                if (rechargeCardResponse2.getRespcode().equals("0000")) {
                                    // 成功
                                    if (rechargeCardResponse2.getContent() != null
                                            && rechargeCardResponse2.getContent().length() > 0) {
                                        // 解密
                                        String data = "";
                                        try {
                                            // The content is decrypted with the AES key before
                                            // use. A decryption failure leaves data empty and is
                                            // reported as a failure.
                                            data = RequestUtil.deCryptContent(
                                                    rechargeCardResponse2.getContent(),
                                                    MyApplication.AES_SECRET_KEY);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (data != null && data.length() > 0) {
                                            // The decrypted data is parsed into a RechargeCard
                                            // only for the log. The result sent back to the caller
                                            // is just the word "success".
                                            Log.d("rechargeCard:",
                                                    RequestUtil.parseResponse(data, RechargeCard.class) + "");
                                            // 通知支付成功
                                            setResult("success");
                                            return;
                                        }
                                    }
                                    setResult("fail");
                                } else {
                                    // 充值失败,打开按钮
                                    btn_recharge.setEnabled(true);
                                    if (rechargeCardResponse2.getRespmsg() != null
                                            && rechargeCardResponse2.getRespmsg().length() > 0) {
                                        showShortToast(rechargeCardResponse2.getRespmsg());
                                    }
                                }
                            }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 关闭加载圈
                        dismissProcessDialog();
                        // 通知支付失败
                        setResult("fail");
                        // setResult has already called finish here, so re-enabling the button only
                        // matters until the screen closes.
                        btn_recharge.setEnabled(true);
                    }
                }, false);

                // The progress dialog is shown before the request is queued. Both the success and
                // error callbacks dismiss it first.
                showProcessDialog("处理中...");

                RequestUtil.mQueue.add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 选择游戏列表里面的适配器
     */
    private class MyGameSpAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {

        private Context mContext;
        private GameCard[] mGameCards;
        private Spinner mSpinner;

        /**
         * The adapter also acts as the spinner's selection listener, which ties choosing a game to
         * requesting its card values.
         */
        public MyGameSpAdapter(Context context, Spinner spinner, GameCard[] gameCards) {
            this.mContext = context;
            this.mSpinner = spinner;
            this.mGameCards = gameCards;
            mSpinner.setOnItemSelectedListener(this);
        }

        @Override
        public int getCount() {
            return mGameCards.length;
        }

        @Override
        public Object getItem(int position) {
            return mGameCards[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and no code here uses item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            GameCard gameCard = mGameCards[position];
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(Caldetra.getIdentifierLayout("ajrd_sp_game_card_item"), null);

                holder.tv_game_name = (TextView) view
                        .findViewById(Caldetra.getIdentifierId("tv_game_name"));
                // save tag
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // A null entry in the game array leaves the recycled row showing whatever it displayed
            // before.
            if (gameCard != null) {
                if (gameCard.getName() != null && gameCard.getName().length() > 0) {
                    holder.tv_game_name.setText(gameCard.getName());
                }
                // Drawing a row also sets whether the value field can be typed in: parFlag "1"
                // enables it, "0" disables it, and any other value leaves it unchanged.
                // getParFlag() is called on every non-null game.
                if (gameCard.getParFlag().equals("1")) {
                    // 可以手动输入面值
                    et_card_value.setEnabled(true);
                } else if (gameCard.getParFlag().equals("0")) {
                    // 不能手动输入面值
                    et_card_value.setEnabled(false);
                }
            }
            return view;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Each new selection replaces selectedGameCard and sends a new card-value request. Its
            // reply clears et_card_value, so a value chosen for the previous game is dropped.
            selectedGameCard = (GameCard) this.getItem(position);
            getParData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        class ViewHolder {

            TextView tv_game_name;
        }
    }

    /**
     * 充值面值选择列表的适配器
     */
    private class MyCardValueAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private Context mContext;

        private ListView mListView;

        private Par[] mPars;

        /**
         * The adapter sets itself as the list's click listener. Each new reply replaces both the
         * adapter and the listener, so clicks always refer to the newest values.
         */
        public MyCardValueAdapter(Context context, ListView listView, Par[] pars) {
            this.mContext = context;
            this.mListView = listView;
            this.mPars = pars;
            this.mListView.setOnItemClickListener(this);
        }

        @Override
        public int getCount() {
            return mPars.length;
        }

        @Override
        public Object getItem(int position) {
            return mPars[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            Par par = mPars[position];
            String value = par.getPar();
            if (convertView == null) {
                holder = new ViewHolder();
                // Value rows reuse the game row layout and its tv_game_name text view to show the
                // card value.
                view = LayoutInflater.from(mContext).inflate(Caldetra.getIdentifierLayout("ajrd_sp_game_card_item"), null);

                holder.tv_game_name = (TextView) view
                        .findViewById(Caldetra.getIdentifierId("tv_game_name"));
                // save tag
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // An empty or null value leaves the recycled row's earlier text in place.
            if (value != null && value.length() > 0) {
                holder.tv_game_name.setText(value);
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Choosing a value closes the popup and puts that value into the field. The recharge
            // click then compares it with the order total.
            mPopupWindow.dismiss();
            et_card_value
                    .setText(((Par) this.getItem(position)).getPar() + "");
        }

        class ViewHolder {

            TextView tv_game_name;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the cancel confirmation and waits for it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            bakHandle();
            // Returning true consumes the back key, so the screen only closes if the user confirms
            // the cancel dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
