/*
 * Serves as the single entry point a host game calls for init, login, phone binding, payment, user
 * center and logout. BraviNexInit must run first: it stores the Activity that every later method
 * uses to start screens and show toasts, sets up HttpHelper, registers the two bean tables and
 * configures the image loader. The login, bind, user-center and logout methods each read the first
 * stored UserNowBean row and decide by whether its token is empty. Caller listeners are kept in
 * two places: the init and user-center ones on this object, and the login and pay ones in the
 * shared Listeners holder. The init listener must be set before BraviNexInit to receive the device
 * id.
 */
package com.bravinex.enter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravinex.bean.InitParamsBean;
import com.bravinex.bean.PayParamsBean;
import com.bravinex.bean.RoleInfoBean;
import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.listener.BiuBiuAllListener;
import com.bravinex.listener.Listeners;
import com.bravinex.pop.SPTools;
import com.bravinex.ui.BindMobilePhoneActivity;
import com.bravinex.ui.LoginActivity;
import com.bravinex.ui.LoginNoticeActivity;
import com.bravinex.ui.RechargeListActivity;
import com.bravinex.ui.UnBindMobilePhoneActivity;
import com.bravinex.ui.UserInfoActivity;
import com.sp.util.commonutils.LogUtil;
import com.sp.util.commonutils.NetUtils;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BraviNex {

    /**
     * Database file shared by the UserBean and UserNowBean tables, which initEDB registers in
     * BraviNexInit.
     */
    private static final String DB_NAME = "u9timegc01.db";

    /**
     * Filled on the first getInstance call and reused after that.
     */
    public static BraviNex bravinex = null;
    /**
     * Set by BiuBiuSetInitCallback and read only at the end of BraviNexInit, so it has to be set
     * before init to receive onFinished.
     */
    private BiuBiuAllListener.BiuBiuInitListener mBiuBiuInitListener;
    /**
     * Set by BiuBiuSetUserCenterCallback; BraviNexLogout notifies it with onLogout once the local
     * records are rewritten, and skips it when it is null.
     */
    private BiuBiuAllListener.BiuBiuUserCenterListener mBiuBiuUserCenterListener;

    /**
     * 上下文
     */
    private Activity activity;

    /**
     * SDK运行状态，调用登录、支付等功能时置为true
     */
    public boolean IsRunning = false;

    /**
     * SDK初始化参数Bean
     */
    public InitParamsBean initParamsBean = null;

    /**
     * Written only by setGameCenterIsOpenTest, which also switches HttpHelper's test mode with the
     * same value.
     */
    public static boolean ISDEBUG = false;

    //以下变量来源于initParamsBean类
    public static String APPID = "";

    /**
     * SDK运行状态
     */
    public boolean getIsIsRunning() {

        return IsRunning;
    }

    /**
     * No method in this class sets the flag back to false; the login, bind, pay, user-center and
     * logout methods each set it to true.
     */
    public void setIsRunning(boolean isRunning) {

        IsRunning = isRunning;
    }

    /**
     * Creates the object on the first call; every later call returns the same one.
     */
    public static BraviNex getInstance() {
        if (bravinex == null) {
            bravinex = new BraviNex();
        }
        return bravinex;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private BraviNex() {
    }

    /**
     * SDK初始化方法
     *
     * @param activity       初始化所使用的Activity
     * @param initParamsBean 初始化参数Bean
     */
    public void BraviNexInit(Activity activity, InitParamsBean initParamsBean) {
        // The Activity stored here is what every later method uses for intents, toasts and
        // transitions. Calling them before this init leaves it null and fails with
        // NullPointerException.
        this.activity = activity;
        this.initParamsBean = initParamsBean;

        // Receives the Activity and params before anything else runs here; initParamsBean is
        // dereferenced on the next line, so a null bean fails there.
        HttpHelper.getInstance().biuInit(this.activity, this.initParamsBean);

        APPID = this.initParamsBean.getAppId();

        // Installs the empty default listeners. BraviNexLogin and BraviNexPay later replace them
        // with the caller's listeners.
        Listeners.getInstance().biuBiuOnLoginListener = mOnLoginListener;
        Listeners.getInstance().biuBiuPayListener = mPayListener;

        // 设置数据库
        Class<?>[] clazz = {UserBean.class, UserNowBean.class};
        // Registers both bean classes with the database helper under DB_NAME. The queryListEDB,
        // insertEDB, updateEDB and deleteEDB calls later in this class work on these classes, so
        // this must happen before them.
        SQLiteEasyHelper.getInstance().initEDB(activity, DB_NAME,
                clazz);

        //设置图片加载的框架
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheOnDisc()
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Default options: RGB_565 uses two bytes per pixel instead of four, and images are cached
        // on disc and in memory. Loader threads run two levels below normal priority. Only one
        // size of each image is kept in memory, disc cache files are named by MD5 of the URI, and
        // queued tasks run newest first.
        ImageLoaderConfiguration configuration =
                new ImageLoaderConfiguration.Builder(activity)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory()
                        .discCacheFileNameGenerator(new Md5FileNameGenerator())
                        .defaultDisplayImageOptions(options)
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .build();

        // The image loader must be initialized once before any image is displayed through
        // ImageLoader.getInstance().
        ImageLoader.getInstance().init(configuration);

        NetUtils.DeviceUuidFactory uuid = new NetUtils.DeviceUuidFactory(activity);
        // The device id from NetUtils becomes the fourth argument of onFinished, after the source,
        // the channel id and the fixed platform text "android".
        String bjuuid = uuid.getDeviceUuid().toString();
        // Without a listener the device id is only logged, so BiuBiuSetInitCallback has to be
        // called before BraviNexInit.
        if (mBiuBiuInitListener != null) {
            LogUtil.log("mBiuBiuInitListener.onFinished=>uuid=", bjuuid);
            mBiuBiuInitListener.onFinished(initParamsBean.getDwSource(), initParamsBean.getDwChannelId(), "android", bjuuid);
        } else {
            LogUtil.log("braviNexInit=>", "初始化回调未设置！");
        }
    }

    /**
     * 登录方法
     */
    public void BraviNexLogin(final BiuBiuAllListener.BiuBiuOnLoginListener biuBiuOnLoginListener) {
        IsRunning = true;
        // Replaces the no-op default installed at init, so login results go to this caller.
        Listeners.getInstance().biuBiuOnLoginListener = biuBiuOnLoginListener;
        Intent intent = null;
        UserNowBean userNowBean = null;
        try {
            // The query runs twice, once as a null check and again to read row 0. A non-null but
            // empty result would throw IndexOutOfBoundsException, which none of the catch clauses
            // below handle.
            if (SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null) != null) {
                userNowBean = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null).get(0);
            }
        } catch (NoSuchMethodException e) {
            // Reflection failures are only printed; userNowBean stays null, and the login screen
            // opens.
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

        // With no stored row or an empty token, the full login screen opens.
        if (userNowBean == null || userNowBean.getToken().isEmpty()) {
            intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // If a token exists but the user is neither remembered, nor an IMEI login, nor a
            // third-party login, the login screen opens.
            if (userNowBean.isRemember() || userNowBean.isIMEILogin() || userNowBean.isThirdLogin()) {
                // Any one of the three flags is enough. For example, remember=false, IMEI=true and
                // third=false still opens the notice screen.
                intent = new Intent(activity, LoginNoticeActivity.class);
                activity.startActivity(intent);
            } else {
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
        // These four display flags are set to true on every login call, whichever screen was
        // chosen.
        SPTools.getInstance(activity).setShowPop(true);
        SPTools.getInstance(activity).setShowMoregame(true);
        SPTools.getInstance(activity).setShowLogout(true);
        SPTools.getInstance(activity).SetShowUserinfo(true);
        // Android applies overridePendingTransition to the activity started just before it. The
        // enter and exit animation ids are looked up by resource name.
        activity.overridePendingTransition(ViewUtil.getId(activity, "biubiu_ac_enter", "anim"),
                ViewUtil.getId(activity, "biubiu_ac_exit", "anim"));
    }

    /**
     * 绑定手机号的方法
     */
    public void BraviNexBindPhone() {
        IsRunning = true;
        Intent intent = null;
        List<UserNowBean> list = null;
        UserNowBean nowlist = null;
        try {
            // Reads every stored UserNowBean row, but only row 0 is used below.
            list = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
            if (list != null)
                nowlist = list.get(0);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // With no row or an empty token, the method shows a warning and opens the login screen
        // instead of a phone screen.
        if (nowlist == null || TextUtils.isEmpty(nowlist.getToken())) {
            SPPopupWarn.showSPToast(activity, "您还未登录账户，请先登录！", Toast.LENGTH_LONG);
            intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {

            // A phone number saved locally goes straight to the unbind screen with that number and
            // user name. This check and the one below test opposite conditions, so at most one of
            // the two runs.
            if (list != null && !list.get(0).getPhoneNumber().equals("")) {
                intent = new Intent();
                intent.putExtra("UnBindphonenum", list.get(0).getPhoneNumber());
                intent.putExtra("UnBindusername", list.get(0).getUserName());
                intent.putExtra("isNeedBack", false);
                intent.setClass(activity, UnBindMobilePhoneActivity.class);
                activity.startActivity(intent);
            }

            // 本地没有手机号时，向服务器查询用户信息再决定绑定或解绑
            if (list != null && list.get(0).getPhoneNumber().equals("")) {

                try {
                    // With no local number, the server is asked for the user's info using the
                    // stored token. The screen choice is made in the callback from the returned
                    // data.
                    HttpHelper.getInstance().biuGetUserInfo(activity, nowlist.getToken(), new HttpHelper.BIUHttpCallback() {

                        @Override
                        public void onBack(JSONObject jsonObject) {
                            try {
                                // Only code 0 leads to a screen; any other code, or a
                                // JSONException, ends without opening anything.
                                if (jsonObject.getInt("code") == 0) {
                                    JsonUtil sp = new JsonUtil();
                                    UserBean bean = sp.parserJson(jsonObject.getJSONObject("data"), UserBean.class);
                                    // A server-side number opens the unbind screen; an empty one
                                    // opens the bind screen. Both set isNeedBack to false.
                                    if (!bean.getPhoneNumber().equals("")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("UnBindphonenum", bean.getPhoneNumber());
                                        intent.putExtra("UnBindusername", bean.getUserName());
                                        intent.putExtra("isNeedBack", false);
                                        intent.setClass(BraviNex.getInstance().activity, UnBindMobilePhoneActivity.class);
                                        BraviNex.getInstance().activity.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("isNeedBack", false);
                                        intent.setClass(BraviNex.getInstance().activity, BindMobilePhoneActivity.class);
                                        activity.startActivity(intent);
                                    }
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
        }
        // Applied once after the branches, including the server path where the screen is started
        // inside the callback.
        activity.overridePendingTransition(ViewUtil.getId(activity, "biubiu_ac_enter", "anim"),
                ViewUtil.getId(activity, "biubiu_ac_exit", "anim"));
    }

    /**
     * 支付方法
     */
    public void BraviNexPay(final PayParamsBean payParams, BiuBiuAllListener.BiuBiuPayListener biuBiuPayListener) {
        IsRunning = true;
        // The listener is installed before the parameters are checked, so it is already in place
        // even when the payment is refused below.
        Listeners.getInstance().biuBiuPayListener = biuBiuPayListener;
        // A null bean or a failed paramsCheck shows a toast and returns without calling the pay
        // listener.
        if (payParams == null || !payParams.paramsCheck()) {
            SPPopupWarn.showSPToast(activity, "支付参数有误!无法支付!", Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, RechargeListActivity.class);
        // The whole parameter bean travels to RechargeListActivity under the key "payParams".
        intent.putExtra("payParams", payParams);
        activity.startActivity(intent);
    }

    /**
     * 用户中心界面方法
     */
    public void BraviNexUserCenter() {
        IsRunning = true;
        Intent intent;
        List<UserNowBean> userlist = new ArrayList<>();
        // These defaults are replaced when the query succeeds. If the query throws, the catch
        // clauses below run and no screen opens.
        UserNowBean nowlist = new UserNowBean();
        try {
            userlist = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
            if (userlist != null) {
                nowlist = userlist.get(0);
            }

            // A null result short-circuits before the token check; otherwise an empty token in row
            // 0 also counts as not logged in.
            if (userlist == null || nowlist.getToken().isEmpty()) {
                Toast.makeText(activity, "您还未登录账户，请先登录！", Toast.LENGTH_LONG).show();
                intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
            } else {
                intent = new Intent();
                intent.setClass(activity, UserInfoActivity.class);
                activity.startActivity(intent);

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
     * 注销方法
     */
    public void BraviNexLogout() {
        IsRunning = true;
        List<UserBean> userlist = new ArrayList<>();
        final UserNowBean nowlist;
        Intent intent;
        try {
            // Same double query as in login; a null result goes to the else branch below, which
            // opens the login screen.
            if (SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null) != null) {
                nowlist = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null).get(0);
                if (nowlist.getToken().isEmpty()) {
                    Toast.makeText(activity, "您还未登录账户，请先登录！", Toast.LENGTH_LONG).show();
                    intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    try {
                        // The callback never reads jsonObject, so any response clears the token
                        // locally.
                        HttpHelper.getInstance().biuLogout(activity, nowlist.getToken(), new HttpHelper.BIUHttpCallback() {
                            @Override
                            public void onBack(JSONObject jsonObject) {
                                // The token is cleared before it is copied into bean, so both
                                // records end up with an empty token.
                                nowlist.setToken("");
                                // Mirrors the current user into a UserBean. Expiry, lastLoginTime,
                                // spareStr02 to spareStr04 and the spareBool fields are not
                                // copied.
                                UserBean bean = new UserBean();
                                bean.setUserId(nowlist.getUserId());
                                bean.setToken(nowlist.getToken());
                                bean.setUserName(nowlist.getUserName());
                                bean.setPhoneNumber(nowlist.getPhoneNumber());
                                bean.setIMEILogin(nowlist.isIMEILogin());
                                bean.setIsBind(nowlist.getIsBind());
                                bean.setLongToken(nowlist.getLongToken());
                                bean.setRemember(nowlist.isRemember());
                                bean.setThirdLogin(nowlist.isThirdLogin());
                                bean.setThirdPartName(nowlist.getThirdPartName());
                                bean.setNickname(nowlist.getNickname());
                                bean.setSpareStr01(nowlist.getSpareStr01());
                                try {
                                    // Every UserNowBean row is deleted and the cleared one
                                    // reinserted, so the table holds a single row with an empty
                                    // token. The UserBean row whose userId matches gets the same
                                    // empty token. A later BraviNexLogin therefore sees an empty
                                    // token and opens LoginActivity.
                                    SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
                                    SQLiteEasyHelper.getInstance().insertEDB(nowlist);
                                    SQLiteEasyHelper.getInstance().updateEDB(bean, "userId", bean.getUserId());
                                    // The success toast and onLogout are reached only if all three
                                    // database calls return without throwing.
                                    SPPopupWarn.showSPToast(activity, "注销成功", Toast.LENGTH_LONG);
                                    if (BraviNex.getInstance().mBiuBiuUserCenterListener != null) {
                                        BraviNex.getInstance().mBiuBiuUserCenterListener.onLogout();
                                    }
                                } catch (IllegalAccessException e1) {
                                    e1.printStackTrace();
                                } catch (IllegalArgumentException e1) {
                                    e1.printStackTrace();
                                } catch (InvocationTargetException e1) {
                                    e1.printStackTrace();
                                } catch (NoSuchMethodException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // A null query result is treated the same as an empty token.
                Toast.makeText(activity, "您还未登录账户，请先登录！", Toast.LENGTH_LONG).show();
                intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * 创建角色时调用
     */
    public void BiuBiuCreateRole(RoleInfoBean roleInfoBean) {
        // If the query throws one of the caught exceptions, this default bean remains, and the log
        // shows an empty UserId. A null list is not caught and throws NullPointerException.
        UserNowBean nowlist = new UserNowBean();
        try {
            nowlist = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null).get(0);
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        }
        // The parts are joined without separators. For example, user 7, server 3, role 5 and name
        // A log as "UserId=7ServerId=3RoleId=5RoleName=A".
        LogUtil.log("BiuBiuCreateRole", "UserId=" + nowlist.getUserId() + "ServerId=" + roleInfoBean.getServerId() + "RoleId=" + roleInfoBean.getRoleId() + "RoleName=" + roleInfoBean.getRoleName());
    }

    /**
     * 角色升级时调用
     */
    public void BiuBiuLevelUp(RoleInfoBean roleInfoBean) {
        // Logs the role id and nothing else.
        LogUtil.log("BiuBiuLevelUp", "roleInfo.getRoleId()=" + roleInfoBean.getRoleId());
    }

    /**
     * 进入游戏时调用
     */
    public void BiuBiuEnterGame(RoleInfoBean roleInfoBean) {
    }

    public void BiuBiuGameQuit(Context context, BiuBiuAllListener.BiuBiuGameQuitListener biuBiuGameQuitListener) {
        // 退出的时候调用
        LogUtil.log("BiuBiuGameQuit", "biuBiuGameQuitListener.onSuccess(0)");
        // Reports success with code 0 at once, without any prompt or network call. A null listener
        // throws NullPointerException.
        biuBiuGameQuitListener.onSuccess(0);
    }

    public void BiuBiuGameUpdate() {
    }

    /**
     * This and the other initTrue lifecycle hooks have empty bodies, so calling them has no
     * effect.
     */
    public void initTrueOnCreate(Context context, InitParamsBean initParams) {
    }


    public void initTrueOnStart(Context context) {
    }

    public void initTrueOnPause(Context context) {
    }

    public void initTrueOnRestart(Context context) {
    }

    public void initTrueOnStop(Context context) {
    }

    /**
     * Must be called before BraviNexInit, which is the only place this listener is used.
     */
    public void BiuBiuSetInitCallback(BiuBiuAllListener.BiuBiuInitListener biuBiuInitListener) {
        this.mBiuBiuInitListener = biuBiuInitListener;
    }

    /**
     * The listener is used only by the logout callback.
     */
    public void BiuBiuSetUserCenterCallback(BiuBiuAllListener.BiuBiuUserCenterListener listener) {
        this.mBiuBiuUserCenterListener = listener;
    }

    public void initTrueOnNewIntent(Intent intent) {
    }

    public void initTrueOnResume(Context context) {
    }

    public void initTrueOnActivityResult(int requestCode, int resultCode,
                                         Intent data) {
    }

    public void initTrueOnDestroy(Context context) {

    }

    public void setGameCenterIsOpenTest(boolean isOpen) {
        BraviNex.ISDEBUG = isOpen;
        // The HttpHelper test mode follows the same flag as ISDEBUG.
        HttpHelper.getInstance().isOpenTest(isOpen);
    }

    /**
     * Default no-op login listener, installed at init until BraviNexLogin replaces it.
     */
    private BiuBiuAllListener.BiuBiuOnLoginListener mOnLoginListener = new BiuBiuAllListener.BiuBiuOnLoginListener() {

        // The default discards the token and user id until BraviNexLogin installs the caller's
        // listener.
        @Override
        public void onSuccess(String token, String userId) {
        }

        @Override
        public void onFailure(String message) {
        }
    };

    /**
     * Default no-op pay listener, installed at init until BraviNexPay replaces it.
     */
    private BiuBiuAllListener.BiuBiuPayListener mPayListener = new BiuBiuAllListener.BiuBiuPayListener() {

        // The default ignores payment results until BraviNexPay installs the caller's listener.
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
        }
    };

}
