/*
 * Shows the user-center menu and sends each button to another screen or action: account details,
 * help, a web forum, more games or logout. The details button loads the stored current-user row,
 * sends its token to the user-info endpoint, merges the reply with locally kept fields and
 * rewrites the local tables. It then hands a Bundle to UserInfoActivity through a static field.
 * The forum button asks the server for a URL and opens it with an ACTION_VIEW intent. Most
 * navigation actions finish this activity and play the shared biubiu enter and exit animations.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.enter.BraviNex;
import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.LogUtil;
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
 * BiuBiu个人中心activity
 */
public class UserCenterActivity extends Activity {

    /**
     * Static like the field of the same name in UnBindMobilePhoneActivity, but a separate field;
     * it is reloaded from the database on every details tap.
     */
    protected static List<UserNowBean> usersList = new ArrayList<>();
    /**
     * Holds the signed-in user whose token is sent to biuGetUserInfo; it stays empty until
     * getUserInformation finds stored rows.
     */
    protected static UserNowBean userNowBean = new UserNowBean();
    private int[] views;
    private Button btn_user_center_title_back, btn_user_info, btn_contact_customer_service,
            btn_game_bbs, btn_more_games, btn_logout;
    private TextView tv_title_version_name;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_user_center", "layout"), null));
        // findView must come before fillData, which writes to the version TextView that findView
        // looks up.
        findView();
        fillData();
        AndroidUtil.addActivity(this);//添加到list中，用于程序终止时退出该activity
    }

    /**
     * 控件初始化及点击事件设置
     */
    private void findView() {
        // Index order: 0 back, 1 details, 2 help, 3 forum, 4 more games, 5 logout, 6 version
        // label; the casts below depend on it.
        views = new int[]{ViewUtil.getId(context, "biubiu_btn_user_center_title_back", "id"),
                ViewUtil.getId(context, "biubiu_btn_user_info", "id"),
                ViewUtil.getId(context, "biubiu_btn_contact_customer_service", "id"),
                ViewUtil.getId(context, "biubiu_btn_game_bbs", "id"),
                ViewUtil.getId(context, "biubiu_btn_more_games", "id"),
                ViewUtil.getId(context, "biubiu_btn_logout", "id"),
                ViewUtil.getId(context, "biubiu_tv_title_version_name", "id")
        };

        btn_user_center_title_back = (Button) findViewById(views[0]);
        btn_user_info = (Button) findViewById(views[1]);
        btn_contact_customer_service = (Button) findViewById(views[2]);
        btn_game_bbs = (Button) findViewById(views[3]);
        btn_more_games = (Button) findViewById(views[4]);
        btn_logout = (Button) findViewById(views[5]);
        tv_title_version_name = (TextView) findViewById(views[6]);

        btn_user_center_title_back.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                onKeyBack();
            }
        }));

        btn_user_info.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                getUserInformation();
            }
        }));

        btn_contact_customer_service.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                // The help screen replaces this one: it is started first, then this activity
                // finishes, so the user center is not left behind it.
                startActivity(new Intent(UserCenterActivity.this, HelpActivity.class));
                finish();
                overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
            }
        }));

        btn_game_bbs.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                showWebGameBBS();
            }
        }));

        btn_more_games.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                // Same start, finish and animate sequence as the help button.
                startActivity(new Intent(UserCenterActivity.this, MoreGamesActivity.class));
                finish();
                overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
            }
        }));

        btn_logout.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
            @Override
            public void onClicked(View view) {
                // Finishes this screen first, then calls BraviNexLogout; no transition animation
                // is applied on this path.
                finish();
                BraviNex.getInstance().BraviNexLogout();
            }
        }));
    }

    private void fillData() {
        // Shows the string resource biubiuapp_version_code with a leading v, so a value of 1.0.3
        // is shown as v1.0.3.
        tv_title_version_name.setText("v" + getResources().getString(ViewUtil.getId(context, "biubiuapp_version_code", "string")));
    }

    /**
     * 获取当前用户信息
     */
    public void getUserInformation() {
        try {
            // A null query result sends the user to login through the else branch at the end; a
            // non-null list has its first row taken as the current user.
            if (SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null) != null) {
                usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
                // Logs the whole stored list at error level on every details request.
                Log.e("-----UserCenterActivity---showUserInformation-1---", usersList.toString());
                userNowBean = usersList.get(0);
                // An empty token counts as signed out: the user is sent to LoginActivity and this
                // screen finishes with the usual animation.
                if (userNowBean.getToken().isEmpty()) {
                    SPPopupWarn.showSPToast(context, "您还未登录账户，请先登录！", Toast.LENGTH_LONG);
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
                } else {
                    try {
                        // Only the token is sent; the reply's data object becomes a new UserBean.
                        HttpHelper.getInstance().biuGetUserInfo(context, userNowBean.getToken(),
                                new HttpHelper.BIUHttpCallback() {
                                    @Override
                                    public void onBack(JSONObject json) {
                                        try {
                                            if (json.getInt("code") == 0) {
                                                JsonUtil jsonUtil = new JsonUtil();
                                                UserBean user = jsonUtil.parserJson(json.getJSONObject("data"), UserBean.class);

                                                //用户名没有时候
                                                if (TextUtils.isEmpty(user.getUserName())) {
                                                    user.setUserName(userNowBean.getUserName());
                                                }
                                                //参数填充
                                                user.setIMEILogin(userNowBean.isIMEILogin());
                                                user.setIsBind(userNowBean.getIsBind());
                                                user.setLongToken(userNowBean.getLongToken());
                                                user.setRemember(userNowBean.isRemember());
                                                user.setThirdLogin(userNowBean.isThirdLogin());
                                                user.setThirdPartName(userNowBean.getThirdPartName());
                                                user.setSpareStr01(userNowBean.getSpareStr01());

                                                UserNowBean userNow = new UserNowBean();
                                                userNow.setAll(user);

                                                try {
                                                    //修改表单数据
                                                    SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
                                                    SQLiteEasyHelper.getInstance().insertEDB(userNow);
                                                    //更新用户表数据
                                                    SQLiteEasyHelper.getInstance().updateEDB(user, "userId", user.getUserId());
                                                } catch (IllegalAccessException e) {
                                                    e.printStackTrace();
                                                } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                } catch (InvocationTargetException e) {
                                                    e.printStackTrace();
                                                } catch (NoSuchMethodException e) {
                                                    e.printStackTrace();
                                                }

                                                // The details go to the next screen by assigning the
                                                // static UserInfoActivity.bundle before
                                                // startActivity, not as Intent extras, so the
                                                // assignment must come first.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("userid", userNow.getUserId());
                                                bundle.putString("username", userNow.getUserName());
                                                bundle.putInt("isbind", userNow.getIsBind());
                                                bundle.putString("phonenum", userNow.getPhoneNumber());
                                                bundle.putString("nickname", userNow.getNickname());
                                                UserInfoActivity.bundle = bundle;
                                                startActivity(new Intent(UserCenterActivity.this, UserInfoActivity.class));
                                                finish();
                                                overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
                                            } else {
                                                // Any non-zero code shows the reply's message field
                                                // and leaves this screen open.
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
            } else {
                // Unlike the empty-token case, this path finishes without calling
                // overridePendingTransition.
                SPPopupWarn.showSPToast(context, "您还未登录账户，请先登录！", Toast.LENGTH_LONG);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }

        } catch (NoSuchMethodException e) {
            // Reflection failures from the query are only printed, so the tap then has no visible
            // effect.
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
     * 打开游戏社区
     */
    public void showWebGameBBS() {
        //请求服务器获取社区链接
        try {
            HttpHelper.getInstance().biuGetGameBBS(context, new HttpHelper.BIUHttpCallback() {
                @Override
                public void onBack(JSONObject json) {
                    try {
                        // A code of 0 with a non-empty data string opens that string as a URI
                        // through ACTION_VIEW; an empty string logs and shows a not-yet-available
                        // toast instead.
                        if (json.getInt("code") == 0) {
                            String bbsUrl = json.getString("data");
                            if (bbsUrl.equals("")) {
                                LogUtil.log("", "----未配置社区连接-");
                                SPPopupWarn.showSPToast(context, "该功能暂未开放！", Toast.LENGTH_LONG);
                                return;
                            }
                            Uri uri = Uri.parse(bbsUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else {
                            // Any non-zero code gets a fixed toast; the reply's message field is
                            // not shown here.
                            SPPopupWarn.showSPToast(context, "访问异常，请稍后再试！", Toast.LENGTH_LONG);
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
        // Unlike UnBindMobilePhoneActivity, no flag is set here; the exit is only finish followed
        // by the shared animations.
        finish();
        overridePendingTransition(ViewUtil.getId(UserCenterActivity.this.context, "biubiu_ac_enter", "anim"), ViewUtil.getId(UserCenterActivity.this.context, "biubiu_ac_exit", "anim"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with the animation, and super.onKeyDown still handles the key
            // afterwards.
            onKeyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog still showing from an earlier request before the activity
        // is destroyed.
        SPPopupWarn.dismissSPLoadingDialog();
        super.onDestroy();
    }
}
