/*
 * Lets a signed-in user remove the phone number bound to their account using a verification code.
 * The launching Intent supplies the account name, the phone number and the return preference; the
 * number is shown masked, and the stored current-user record supplies the token that both server
 * calls send. Requesting a code starts a 60-second countdown on the request button. Submitting the
 * code calls the unbind endpoint and, on success, rewrites the local current-user and user tables
 * before opening BindMobilePhoneActivity. Every exit path runs onKeyBack, which sets isBack so the
 * code and submit buttons stop sending requests while the screen finishes.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ETextView;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理更换手机号
 */
public class UnBindMobilePhoneActivity extends Activity {
    /**
     * Static, so the list and the current user loaded by fillData are shared by every instance of
     * this activity and outlive any one of them; the list is replaced as a whole on each load.
     */
    protected static List<UserNowBean> usersList = new ArrayList<>();
    /**
     * Starts as an empty bean and stays that way unless fillData finds stored rows; its token is
     * sent by both server calls.
     */
    protected static UserNowBean userNowBean = new UserNowBean();
    private Button btn_title_back, btn_unbind_mobile_phone_get_check_code, btn_unbind__mobile_phone_submit_check;
    private ImageView iv_title_text;
    private ETextView et_unbind_account, et_unbind_mobile_phone_num, et_unbind_mobile_phone_check_code;
    private Context context;
    private int[] views;
    private String strUnBindusername, strUnBindphonenum;
    /**
     * Set only by onKeyBack; once it is true the get-code and submit buttons do nothing, so no
     * request starts while the activity is finishing.
     */
    private boolean isBack = false;
    /**
     * Countdown ticks since the last accepted code request, 0 when idle; it is reset to 0 when it
     * reaches 60 and the button is enabled again.
     */
    private int time = 0;
    /**
     * Read from the isNeedBack extra and true when the extra is absent; only the title back button
     * checks it, not the hardware back key.
     */
    private boolean isNeedBack = true;//返回时是否需要回到用户中心

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout, view ids, drawable and animations are all resolved by resource name and type
        // through ViewUtil.getId.
        setContentView(LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_unbind_mobile_phone", "layout"), null));
        // Both extras must be present: fillData masks the phone number with substring calls, which
        // throw if it is null or shorter than four characters.
        strUnBindusername = getIntent().getStringExtra("UnBindusername");
        strUnBindphonenum = getIntent().getStringExtra("UnBindphonenum");
        isNeedBack = getIntent().getBooleanExtra("isNeedBack", true);
        // findView must run before fillData, because fillData writes into the views that findView
        // looks up.
        findView();
        fillData();
        AndroidUtil.addActivity(this);//添加到list中，用于程序终止时退出该activity
    }

    private void findView() {
        // The order of names fixes the indexes used below: 0 title image, 1 back, 2 account, 3
        // phone, 4 code input, 5 get-code button, 6 submit button.
        views = new int[]{ViewUtil.getId(context, "iv_title_text", "id"), ViewUtil.getId(context, "btn_title_back", "id"),
                ViewUtil.getId(context, "biubiu_et_unbind_account", "id"), ViewUtil.getId(context, "biubiu_et_unbind_phonenum", "id"),
                ViewUtil.getId(context, "biubiu_et_unbind_mobile_phone_check_code", "id"), ViewUtil.getId(context, "biubiu_btn_unbind_mobile_phone_get_check_code", "id"),
                ViewUtil.getId(context, "biubiu_btn_unbind__mobile_phone_submit_check", "id")};

        iv_title_text = (ImageView) findViewById(views[0]);
        btn_title_back = (Button) findViewById(views[1]);
        et_unbind_account = (ETextView) findViewById(views[2]);
        et_unbind_mobile_phone_num = (ETextView) findViewById(views[3]);
        et_unbind_mobile_phone_check_code = (ETextView) findViewById(views[4]);
        btn_unbind_mobile_phone_get_check_code = (Button) findViewById(views[5]);
        btn_unbind__mobile_phone_submit_check = (Button) findViewById(views[6]);

        btn_title_back.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                // Any loading dialog is dismissed first. The user-center screen is then opened
                // only when isNeedBack is true, and this screen finishes in either case.
                SPPopupWarn.dismissSPLoadingDialog();
                if (isNeedBack) {
                    //返回用户中心
                    Intent intent = new Intent();
                    intent.setClass(context, UserCenterActivity.class);
                    startActivity(intent);
                }
                onKeyBack();
            }
        }));

        btn_unbind_mobile_phone_get_check_code.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                // Empty branch: after onKeyBack has set isBack, taps are ignored.
                if (isBack) {
                } else {
                    //获取验证码
                    getUnBindPhoneCheckCode();
                }
            }
        }));

        btn_unbind__mobile_phone_submit_check.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                // The code field must not be empty before submitting; otherwise the field takes
                // focus and shows the error inline.
                if (TextUtils.isEmpty(et_unbind_mobile_phone_check_code.getText().toString())) {
                    et_unbind_mobile_phone_check_code.requestFocus();
                    et_unbind_mobile_phone_check_code.setError("请输入验证码");
                    return;
                }
                if (isBack) {

                } else {
                    //提交验证码，注销当前绑定账号
                    submitUnBindPhone();
                }
            }
        }));
    }

    private void fillData() {
        //设置头部标题
        iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_change_bind_phone", "drawable"));
        et_unbind_account.setText(strUnBindusername);

        // Masks the number as its first four characters, four asterisks and its last three, so
        // 13812345678 becomes 1381****678; everything in between is dropped whatever the length.
        StringBuilder mphone = new StringBuilder(strUnBindphonenum.substring(0, 4)).append("****");
        String str = mphone.append(strUnBindphonenum.substring(
                strUnBindphonenum.length() - 3,
                strUnBindphonenum.length())).toString();
        et_unbind_mobile_phone_num.setText(str);

        try {
            // Reads the stored current-user rows. When the result is null, or the helper throws a
            // reflection error that is only printed, the static userNowBean keeps its previous
            // value.
            if (SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null) != null) {
                usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
                // The first row is taken as the signed-in user; the rewrite paths delete all rows
                // before inserting, so the table holds one current-user row.
                userNowBean = usersList.get(0);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取解绑验证码
     */
    public void getUnBindPhoneCheckCode() {
        try {
            // Sends the token, the full unmasked phone number and the purpose string unbindphone;
            // the callback handles the JSON reply.
            HttpHelper.getInstance().biuApplyBindPhoneCode(context, userNowBean.getToken(),
                    strUnBindphonenum, "unbindphone", new HttpHelper.BIUHttpCallback() {
                        @Override
                        public void onBack(JSONObject json) {
                            try {
                                // A code of 0 means the request was accepted; any other value
                                // shows the reply's message field as a long toast.
                                if (json.getInt("code") == 0) {
                                    //解决多次点击问题
                                    final Handler[] handler = {new Handler()};
                                    handler[0].post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The first run happens at once and sets time to 1,
                                            // showing 59秒. Each later run comes 1000 ms after the
                                            // previous one, so the label reaches 0秒 when time is
                                            // 60, and the next run resets the button.
                                            if (time < 60) {
                                                time++;
                                                String btn_value = String.valueOf(60 - time);
                                                btn_value += "秒";
                                                // Disabling the button for the whole countdown is
                                                // what blocks repeated requests, and the shared time
                                                // field cannot be restarted while it runs.
                                                btn_unbind_mobile_phone_get_check_code.setEnabled(false);
                                                btn_unbind_mobile_phone_get_check_code.setText(btn_value);
                                                handler[0].postDelayed(this, 1000);
                                            } else {
                                                // Nothing more is posted from this branch; the
                                                // counter and the label return to their idle state.
                                                handler[0].removeCallbacks(this);
                                                time = 0;
                                                btn_unbind_mobile_phone_get_check_code.setEnabled(true);
                                                btn_unbind_mobile_phone_get_check_code.setText("获取验证码");
                                            }
                                        }
                                    });
                                } else {
                                    String responseInfo = json.getString("message");
                                    SPPopupWarn.showSPToast(context, responseInfo, Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 进行验证并注销该号码
     */

    public void submitUnBindPhone() {

        // This is the same empty check as the submit listener but with a different message; it
        // only matters when this public method is called without going through that listener.
        if (et_unbind_mobile_phone_check_code.getText().toString().equals("")) {
            et_unbind_mobile_phone_check_code.requestFocus();
            et_unbind_mobile_phone_check_code.setError("验证码不正确!");
            return;
        }

        try {
            // Sends the token, the unmasked number and the entered code; on success the reply's
            // data object is parsed into a new UserBean.
            HttpHelper.getInstance().biuUnBindPhone(context, userNowBean.getToken(),
                    strUnBindphonenum, et_unbind_mobile_phone_check_code.getText().toString(),
                    new HttpHelper.BIUHttpCallback() {
                        @Override
                        public void onBack(JSONObject json) {
                            try {
                                if (json.getInt("code") == 0) {
                                    //注销解绑，跳转到绑定页面
                                    JsonUtil jsonUtil = new JsonUtil();
                                    UserBean user = jsonUtil.parserJson(json.getJSONObject("data"), UserBean.class);

                                    //参数填充
                                    user.setUserName(userNowBean.getUserName());
                                    user.setIMEILogin(userNowBean.isIMEILogin());
                                    user.setIsBind(userNowBean.getIsBind());
                                    user.setRemember(userNowBean.isRemember());
                                    user.setThirdLogin(userNowBean.isThirdLogin());
                                    user.setThirdPartName(userNowBean.getThirdPartName());
                                    user.setNickname(userNowBean.getNickname());
                                    // This comes after the earlier setIsBind copy, so the stored
                                    // isBind always ends as 1 here, whatever it was before.
                                    user.setIsBind(1);
                                    user.setUserId(userNowBean.getUserId());
                                    // The stored phone number is the number this screen was
                                    // launched with, not a value from the reply.
                                    user.setPhoneNumber(strUnBindphonenum);
                                    user.setSpareStr01(userNowBean.getSpareStr01());

                                    UserNowBean userNow = new UserNowBean();
                                    // userNow mirrors every field of user for the current-user
                                    // table.
                                    userNow.setAll(user);

                                    try {
                                        //修改表单数据
                                        SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
                                        SQLiteEasyHelper.getInstance().insertEDB(userNow);
                                        //更新用户表数据
                                        SQLiteEasyHelper.getInstance().updateEDB(user, "userId",
                                                user.getUserId());
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    }
                                    // A database failure above is only printed, so the screen
                                    // still moves on to BindMobilePhoneActivity and finishes.
                                    SPPopupWarn.dismissSPLoadingDialog();

                                    Intent intent = new Intent();
                                    intent.setClass(context, BindMobilePhoneActivity.class);
                                    startActivity(intent);
                                    onKeyBack();
                                } else {
                                    String responseInfo = json.getString("message");
                                    SPPopupWarn.showSPToast(context, responseInfo, Toast.LENGTH_LONG);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void onKeyBack() {
        // Set before finish so that button taps are ignored from here on.
        isBack = true;
        finish();
        // Called right after finish so the biubiu enter and exit animations are applied to this
        // transition.
        overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers onKeyBack; super.onKeyDown still receives every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog that is still showing so it does not outlive this activity.
        SPPopupWarn.dismissSPLoadingDialog();
        super.onDestroy();
    }
}
