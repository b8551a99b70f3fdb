/*
 * Runs the sign-in screen: it binds the layout's views by resource name, prefills the most
 * recently used bound account from the local database, and then starts one of several server
 * logins: typed account and password, a saved-token re-login, a guest login, or a third-party
 * login. Each path posts a request through HttpHelper and handles the JSON reply in a
 * BIUHttpCallback. On code 0 it replaces the single current-user row, updates the saved account
 * row, reports to the shared login listener, and closes the screen after a welcome animation or by
 * opening another activity. The static lists and usersLastLogin carry the chosen account between
 * getUserInfo, the account dropdown and accountLogin.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.adapter.AccountRemberLoginAdapter;
import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.enter.BraviNex;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.httphelper.HttpHelper.BIUHttpCallback;
import com.bravinex.listener.Listeners;
import com.bravira.android.wxapi.WXEntryActivity;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.other.RegexPattern;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.overwrite.OnAllClickListener.OnThisClicked;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity{
	private Context context;
	private EditText et_Login_account;
	private EditText et_login_password;
	private ImageView btn_choose_account;
	private ImageView btn_login_account_delete;
	private ImageView btn_login_third_facebook;

	private Button btn_login_find_password;
	private Button btn_login;

	private Button btn_rember_agreement_check_ok;
	private Button btn_login_tourists;
	private Button btn_login_register;

	private ImageView btn_login_third_qq;
	private ImageView btn_login_third_sina;
	private ImageView btn_login_third_wx;

	private TextView tv_login_in_title_username;
	private LinearLayout ll_login_in_animation;
	private LinearLayout ll_loginuser_in_animation;
	
	/**
	 * Resource ids looked up by name in findView; findView reads them back by position (views[0]
	 * to views[15]), so inserting or reordering a name shifts which view each field receives.
	 */
	private int[] views; 
	
	/**
	 * Saved accounts loaded by getUserInfo, keeping only rows with isBind == 1; static, so the
	 * list outlives this activity instance and is shared by every LoginActivity.
	 */
	protected static ArrayList<UserBean> usersList = new ArrayList<UserBean>();
	protected static ArrayList<UserNowBean> usersNowList = new ArrayList<UserNowBean>();
	/**
	 * Account whose stored credentials accountLogin reuses; set to the newest account by
	 * getUserInfo or to the row picked in the dropdown, and starts as an empty UserBean until
	 * either runs.
	 */
	protected static UserBean usersLastLogin = new UserBean();
	/**
	 * Filled only by getLastLoginUserInfo; quickByUsersLastLogin reads it, so that method must run
	 * first or this is still null.
	 */
	protected static UserNowBean mUserNowBean;

	/**
	 * Checkbox state toggled by btn_rember_agreement_check_ok; the typed-password login stores it
	 * as the account's remember flag.
	 */
	private boolean ischecked_agreement=true;
	/**
	 * Overwrites whatever action the caller set on the intent with "TOURISTS" before broadcasting
	 * it through the given context.
	 */
	public static void sendLoginBroadcast(Context context,Intent intent){
		intent.setAction("TOURISTS");
		context.sendBroadcast(intent);
	}
	/**
	 * Any message simply closes the screen; success paths post a delayed empty message (2000 or
	 * 3000 ms) so the welcome animation is visible before finish runs.
	 */
	Handler userLoginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
		}
	};
	private String facebookemail="";
	private String facebookusername="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=LoginActivity.this;
		// The layout id is resolved at runtime from its name and resource type through
		// ViewUtil.getId instead of a compiled R constant.
		setContentView(LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_login", "layout"), null));

		// Order matters: fillData and getUserInfo both dereference the view fields that findView
		// assigns.
		findView();
		fillData();
		getUserInfo();
	}

	 
	/**
	 * 查找视图
	 */
	private void findView() {
		// Sixteen ids in a fixed order; each name must exist in the layout or findViewById below
		// returns null for that slot.
		views = new int[] {
			 ViewUtil.getId(context, "biubiu_et_Login_account", "id"),
			 ViewUtil.getId(context, "biubiu_btn_choose_account", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login_account_delete", "id"),
			 ViewUtil.getId(context, "biubiu_et_login_password", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login_find_password", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login_third_qq", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login_third_sina", "id"),
			 ViewUtil.getId(context, "tv_login_in_title_username", "id"),
			 ViewUtil.getId(context, "ll_login_in_animation", "id"),
			 ViewUtil.getId(context, "ll_loginuser_in_animation", "id"),
			 ViewUtil.getId(context, "btn_rember_agreement_check_ok", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login_tourists", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login_register", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login_third_facebook", "id"),
			 ViewUtil.getId(context, "biubiu_btn_login_third_wx", "id")
		};

		et_Login_account = (EditText) findViewById(views[0]);
		btn_choose_account = (ImageView) findViewById(views[1]);
		btn_login_account_delete = (ImageView) findViewById(views[2]);
		et_login_password = (EditText) findViewById(views[3]);
		btn_login_find_password = (Button) findViewById(views[4]);
		btn_login = (Button) findViewById(views[5]);
		btn_rember_agreement_check_ok=(Button)findViewById(views[11]);

		btn_login_third_qq = (ImageView) findViewById(views[6]);
		// Each third-party button is shown only when its flag in BraviNex's init params is true;
		// fillData still attaches a listener to hidden buttons.
		btn_login_third_qq.setVisibility(BraviNex.getInstance().initParamsBean.isJustShowQQLogin()?View.VISIBLE:View.GONE);
		btn_login_third_sina = (ImageView) findViewById(views[7]);
		btn_login_third_sina.setVisibility(BraviNex.getInstance().initParamsBean.isJustShowWeiboLogin()?View.VISIBLE:View.GONE);
		tv_login_in_title_username = (TextView) findViewById(views[8]);
		ll_login_in_animation=(LinearLayout)findViewById(views[9]);
		ll_loginuser_in_animation=(LinearLayout)findViewById(views[10]);
		btn_login_tourists = (Button) findViewById(views[12]);
		btn_login_register = (Button) findViewById(views[13]);
		btn_login_third_facebook = (ImageView) findViewById(views[14]);
		btn_login_third_facebook.setVisibility(BraviNex.getInstance().initParamsBean.isShowFaceBookLogin()?View.VISIBLE:View.GONE);
		btn_login_third_wx = (ImageView) findViewById(views[15]);
		btn_login_third_wx.setVisibility(BraviNex.getInstance().initParamsBean.isJustShowWeixinLogin()?View.VISIBLE:View.GONE);
	}

	private void fillData() {
		et_Login_account.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Restores the plain account hint whenever the text changes.
				et_Login_account.setHint("请输入账号");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_login_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Replacing the hint matters: getUserInfo may set the hint to "******", which
				// accountLogin treats as a request for token login, so any typing switches back to
				// a password login.
				et_login_password.setHint("请输入密码");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_choose_account.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				// The dropdown opens only when getUserInfo found at least one bound account.
				if (usersList.size() > 0) {
					chooseAccountLogin();
				}
			}
		}));
		btn_login_account_delete.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			
			@Override
			public void onClicked(View v) {
				et_Login_account.setText("");
				et_login_password.setText("");
			}
		}));
		btn_login_find_password.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			
			@Override
			public void onClicked(View v) {
				// Leaves for password recovery and closes this screen; overridePendingTransition
				// after startActivity and finish applies the named enter and exit animations.
				startActivity(new Intent(context, FindPasswordActivity.class));
				finish();
				LoginActivity.this.overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
			}
		}));
		btn_login.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				accountLogin();
			}
		}));
		// Uses a plain OnClickListener rather than the OnAllClickListener wrapper; each click
		// flips the flag and swaps the checkbox drawable to match.
		btn_rember_agreement_check_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ischecked_agreement){
					ischecked_agreement=false;
					btn_rember_agreement_check_ok.setBackgroundResource(ViewUtil.getId(context, "biubiu_check_null", "drawable"));
				}else{
					ischecked_agreement=true;
					btn_rember_agreement_check_ok.setBackgroundResource(ViewUtil.getId(context, "biubiu_check_ok", "drawable"));
				}
			}
		});
		btn_login_tourists.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				// Guest login with no account fields; the server reply decides the account.
				quickVisitInByIMEI();
			}
		}));
		btn_login_register.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				finish();
				LoginActivity.this.overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
			}
		}));
		btn_login_third_qq.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				thirdAccountLogin("qq");
			}
		}));
		btn_login_third_wx.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				Log.e("---weixin----", "登录微信");
				// Hands off to WXEntryActivity.sendAuth and closes this screen at once, without
				// waiting for any result here.
				WXEntryActivity.sendAuth(context);
				finish();
			}
		}));
		btn_login_third_sina.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				thirdAccountLogin("weibo");
			}
		}));
		btn_login_third_facebook.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {

			}
		}));
	}

	/**
	 * Loads saved accounts, keeps the bound ones, picks the latest login and prefills the form; if
	 * the query returns null, the list and fields stay as they were.
	 */
	public void getUserInfo() {
		try {
			if (SQLiteEasyHelper.getInstance().queryListEDB(UserBean.class, null, null) != null) {
				usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserBean.class, null, null);
				Log.e("---LoginActivity--getUserInfo----", usersList.toString());
				
				// Keeps only rows with isBind == 1; for example, rows with isBind 1, 0, 1 leave
				// two accounts.
				ArrayList<UserBean> listSource = new ArrayList<UserBean>();
				if (usersList != null && usersList.size() > 0) {
					for (int i = 0; i < usersList.size(); i++) {
						if (usersList.get(i).getIsBind() == 1) {
							listSource.add(usersList.get(i));
						}
					}
				}
				// The filtered copy replaces the contents of usersList in place, so usersList
				// holds only bound accounts from here on.
				usersList.clear();
				usersList.addAll(listSource);
				if(usersList.size()>0){
					// Linear scan for the greatest lastLoginTime using its compareTo; the strict >
					// keeps the earlier entry on ties, so with times B, C, C the first C wins.
					usersLastLogin=usersList.get(0);
					for(int j=1;j<usersList.size();j++){
						if (usersList.get(j).getLastLoginTime().compareTo(usersLastLogin.getLastLoginTime()) > 0) {
							usersLastLogin = usersList.get(j);
						}
					}
					et_Login_account.setText(usersLastLogin.getUserName());
					
					// Three-way prefill: remember plus a non-empty token sets the password hint
					// "******" (token login); remember plus a non-empty spareStr01, or any
					// IMEI-login account, sets the text "******" (stored password); anything else
					// clears the text. Since && binds tighter than ||, an IMEI-login account gets
					// the text even when remember is false.
					if(usersLastLogin.isRemember()&&!usersLastLogin.getToken().isEmpty()){
						et_login_password.setHint("******");
					}else if(usersLastLogin.isRemember()&&!usersLastLogin.getSpareStr01().isEmpty()||usersLastLogin.isIMEILogin()){
						et_login_password.setText("******");
					}else{
						et_login_password.setText("");
					}
					
					
				}
			}
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){                                                          
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}catch(InstantiationException e)  {
			e.printStackTrace();
		}
	}
	

	private void chooseAccountLogin() {
		ListView account_list = new ListView(this);
		// The popup is as wide as the account field and 172 pixels tall, since PopupWindow sizes
		// are in pixels.
		final PopupWindow pop = new PopupWindow(account_list, et_Login_account.getWidth(), 172);
		Drawable dr = getResources().getDrawable(ViewUtil.getId(context, "biubiu_list_bg_rember_account", "drawable"));
		pop.setBackgroundDrawable(dr);
		// A background drawable plus focus lets the popup take input and be dismissed by Back or a
		// tap outside.
		pop.setFocusable(true);
		pop.showAsDropDown(et_Login_account);
		account_list.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
		Drawable draw_bg = getResources().getDrawable(ViewUtil.getId(context, "biubiu_line_horizontal", "drawable"));
		account_list.setSelector(android.R.color.transparent);
		account_list.setAdapter(new AccountRemberLoginAdapter(this, usersList));
		
		account_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Position indexes usersList directly, which holds because the adapter is built
				// from that same list.
				usersLastLogin = usersList.get(position);
				et_Login_account.setText(usersLastLogin.getUserName());
				
				// Same three-way rule as getUserInfo; the two copies must stay in step or the
				// prefill and the login branch disagree.
				if(usersLastLogin.isRemember()&&!usersLastLogin.getToken().isEmpty()){
					et_login_password.setHint("******");
				}else if(usersLastLogin.isRemember()&&!usersLastLogin.getSpareStr01().isEmpty()||usersLastLogin.isIMEILogin()){
					et_login_password.setText("******");
				}else{
					et_login_password.setText("");
				}
				
				pop.dismiss();
			}
		});
	}
	
	/**
	 * 用户输入账号密码登录
	 */
	private void accountLogin() {
		try {
			if(!et_login_password.getHint().toString().equals("******")){
				final String useraccount=et_Login_account.getText().toString();
				String passwordStr;
				// The stored spareStr01 is already in the form executePass produces, so it is sent
				// as is and skips the format checks below.
				if (et_login_password.getText().toString().equals("******")) {
					passwordStr = usersLastLogin.getSpareStr01();
				} else {
					passwordStr = HttpHelper.getInstance().executePass(et_login_password.getText().toString());
					// Checks run in order (empty fields, account format, password format), and the
					// first failure shows its message and returns before any request is sent.
					if (TextUtils.isEmpty(et_login_password.getText().toString())||
							TextUtils.isEmpty(useraccount)) {
						SPPopupWarn.showSPToast(LoginActivity.this.context, "帐号或密码不能为空！", Toast.LENGTH_LONG);
						return;
					}
					if (!RegexPattern.isLoginName(useraccount)) {
						et_Login_account.requestFocus();
						et_Login_account.setError("帐号格式错误，请使用a-zA-Z0-9@._|组成的4-50位字符进行登录");
						return;
					}
					if (!RegexPattern.isPassWord(et_login_password.getText().toString())) {
						et_login_password.requestFocus();
						et_login_password.setError("密码格式错误，请使用a-zA-Z0-9!@#$%^&*()_+=-组成的6-20位字符进行登录");
						return;
					}
				}
				// Final copy so the callbacks below can capture the chosen password.
				final String password = passwordStr;

				// A saved IMEI account with the "******" text goes to the guest endpoint instead
				// of biuLogin; the typed account name is used only in the welcome title.
				if (usersLastLogin.isIMEILogin()&&et_login_password.getText().toString().equals("******")) {
					try {
						BIUHttpCallback callback = new BIUHttpCallback() {
							@Override
							public void onBack(JSONObject jsonObject) {
								try {
									if (jsonObject.getInt("code") == 0) {
										JSONObject object = jsonObject.getJSONObject("data");
										object.getInt("n");

										// Builds the account from the reply's short keys id, t, b
										// and l, and names it "游客" with the IMEI flag set.
										UserBean mUserBean = new UserBean();
										mUserBean.setUserId(object.getString("id"));
										mUserBean.setToken(object.getString("t"));
										mUserBean.setIsBind(object.getInt("b"));
										mUserBean.setExpiry(object.getString("l"));
										mUserBean.setUserName("游客");
										mUserBean.setIMEILogin(true);

										UserNowBean mUserNowBean = new UserNowBean();
										mUserNowBean.setAll(mUserBean);
										try {
											// Delete-all then insert keeps exactly one UserNowBean
											// row, the current user; the update rewrites the saved
											// row whose userId matches.
											SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
											SQLiteEasyHelper.getInstance().insertEDB(mUserNowBean);	
											SQLiteEasyHelper.getInstance().updateEDB(mUserBean, "userId", mUserBean.getUserId());
											
											tv_login_in_title_username.setText("  "+useraccount+" !");
											// The welcome animation resource is chosen by screen
											// orientation, landscape or portrait.
											if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
												Animation animation = AnimationUtils.loadAnimation(
														LoginActivity.this.context,
														ViewUtil.getId(LoginActivity.this.context, "biubiu_quick_in_title_enter_land", "anim"));
												ll_login_in_animation.startAnimation(animation);
											}else {
												Animation animation = AnimationUtils.loadAnimation(
														LoginActivity.this.context,
														ViewUtil.getId(LoginActivity.this.context, "biubiu_quick_in_title_enter_portrait", "anim"));
												ll_login_in_animation.startAnimation(animation);
											}
											// Shows the welcome banner and hides the login form
											// block.
											ll_login_in_animation.setVisibility(View.VISIBLE);
											ll_loginuser_in_animation.setVisibility(View.GONE);

											String message = jsonObject.getString("message");
											SPPopupWarn.showSPToast(LoginActivity.this.context, message, Toast.LENGTH_LONG);

											Listeners.getInstance().biuBiuOnLoginListener.onSuccess(mUserBean.getToken(),mUserBean.getUserId());
											// Closes the screen 2000 ms later through
											// userLoginHandler.
											userLoginHandler.sendEmptyMessageDelayed(0, 2000);
										} catch (IllegalAccessException e) {
											e.printStackTrace();
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (InvocationTargetException e) {
											e.printStackTrace();
										} catch (NoSuchMethodException e) {
											e.printStackTrace();
										}
									} else {
										// Non-zero code: the server message goes to the listener
										// and into a failure toast, and the screen stays open.
										String message = jsonObject.getString("message");
										Listeners.getInstance().biuBiuOnLoginListener.onFailure(message);
										SPPopupWarn.showSPToast(LoginActivity.this.context, "登录失败  " + message, Toast.LENGTH_LONG);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						};
						HttpHelper.getInstance().biuQuickVisitIn(this.context,callback);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else {
					try {
						BIUHttpCallback callback = new BIUHttpCallback() {
							@Override
							public void onBack(JSONObject jsonObject) {
								try {
									if (jsonObject.getInt("code") == 0) {
										JSONObject object = jsonObject.getJSONObject("data");
										// The parsed account is then marked bound, non-third-party
										// and non-IMEI, with remember taken from the checkbox;
										// spareStr01 keeps the processed password so a later
										// "******" login can resend it.
										UserBean user = new JsonUtil().parserJson(object, UserBean.class);
										user.setUserName(useraccount);
										user.setIMEILogin(false);
										user.setIsBind(1);
										user.setThirdLogin(false);
										user.setRemember(ischecked_agreement);
										user.setSpareStr01(password);
										UserNowBean mUserNowBean = new UserNowBean();
										mUserNowBean.setAll(user);
										// Database errors here are only printed; the success UI
										// and listener call below still run because they sit
										// outside this try.
										try {
											SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
											SQLiteEasyHelper.getInstance().insertEDB(mUserNowBean);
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

										tv_login_in_title_username.setText("  "+useraccount+" !");
										if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
											Animation animation = AnimationUtils.loadAnimation(
													LoginActivity.this.context,
													ViewUtil.getId(LoginActivity.this.context, "biubiu_quick_in_title_enter_land", "anim"));
											ll_login_in_animation.startAnimation(animation);
										}else {
											Animation animation = AnimationUtils.loadAnimation(
													LoginActivity.this.context,
													ViewUtil.getId(LoginActivity.this.context, "biubiu_quick_in_title_enter_portrait", "anim"));
											ll_login_in_animation.startAnimation(animation);
										}
										ll_login_in_animation.setVisibility(View.VISIBLE);
										ll_loginuser_in_animation.setVisibility(View.GONE);

										SPPopupWarn.showSPToast(LoginActivity.this.context, "登录成功", Toast.LENGTH_LONG);
										Listeners.getInstance().biuBiuOnLoginListener.onSuccess(user.getToken(),user.getUserId());
										userLoginHandler.sendEmptyMessageDelayed(0, 2000);

									} else {
										String message = jsonObject.getString("message");
										Listeners.getInstance().biuBiuOnLoginListener.onFailure(message);
										SPPopupWarn.showSPToast(LoginActivity.this.context, "登录失败  " + message, Toast.LENGTH_LONG);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						};
						HttpHelper.getInstance().biuLogin(this.context,useraccount, password,true,callback);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else {
				
				// Token login: the reply carries fresh server fields, and everything else is
				// copied from usersLastLogin so the updated saved row keeps its name, flags and
				// stored password.
				BIUHttpCallback callback=new BIUHttpCallback() {
					@Override
					public void onBack(JSONObject jsonObject) {
						try {
							int code=jsonObject.getInt("code");
							if (code == 0) {
								JsonUtil json = new JsonUtil();
								UserBean user = json.parserJson(jsonObject.getJSONObject("data"), UserBean.class);
								user.setUserName(usersLastLogin.getUserName());
								user.setIMEILogin(usersLastLogin.isIMEILogin());
								user.setIsBind(usersLastLogin.getIsBind());
								user.setRemember(usersLastLogin.isRemember());
								user.setThirdLogin(usersLastLogin.isThirdLogin());
								user.setThirdPartName(usersLastLogin.getThirdPartName());
								user.setNickname(usersLastLogin.getNickname());
								user.setPhoneNumber(usersLastLogin.getPhoneNumber());
								user.setSpareStr01(usersLastLogin.getSpareStr01());
								
								UserNowBean nowBean = new UserNowBean();
								nowBean.setAll(user);
								try {
									SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
									SQLiteEasyHelper.getInstance().insertEDB(nowBean);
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
								
								tv_login_in_title_username.setText("  "+usersLastLogin.getUserName()+" !");
								if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
									Animation animation = AnimationUtils.loadAnimation(
											LoginActivity.this.context,
											ViewUtil.getId(LoginActivity.this.context, "biubiu_quick_in_title_enter_land", "anim"));
									ll_login_in_animation.startAnimation(animation);
								}else {
									Animation animation = AnimationUtils.loadAnimation(
											LoginActivity.this.context,
											ViewUtil.getId(LoginActivity.this.context, "biubiu_quick_in_title_enter_portrait", "anim"));
									ll_login_in_animation.startAnimation(animation);
								}
								ll_login_in_animation.setVisibility(View.VISIBLE);
								ll_loginuser_in_animation.setVisibility(View.GONE);

								String message = jsonObject.getString("message");
								SPPopupWarn.showSPToast(LoginActivity.this.context, "登录成功:" + message, Toast.LENGTH_LONG);
								Listeners.getInstance().biuBiuOnLoginListener.onSuccess(user.getToken(),user.getUserId());
								// This path waits 3000 ms before closing instead of 2000.
								userLoginHandler.sendEmptyMessageDelayed(0, 3000);
							} else if(code == 322 || code == 321) {
								et_login_password.setText("");
								et_login_password.setText("");
								String message = jsonObject.getString("message");
								Listeners.getInstance().biuBiuOnLoginListener.onFailure(message);								
								SPPopupWarn.showSPToast(LoginActivity.this.context,"登录失败 " + message, Toast.LENGTH_LONG);
							}else {
								et_login_password.setText("");
			          			et_login_password.setText("");
								String message = jsonObject.getString("message");
								Listeners.getInstance().biuBiuOnLoginListener.onFailure(message);
								SPPopupWarn.showSPToast(LoginActivity.this.context, "登录失败 " + message, Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}							
					}
				};
				// Sends both the short and the long token of the selected account.
				HttpHelper.getInstance().biuAutoTokenLogin(this.context,usersLastLogin.getToken(),usersLastLogin.getLongToken(),callback);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for an entry url plus success and failure urls, then opens the matching
	 * login activity; "qq" and "weibo" are the only handled types, and any other type opens
	 * nothing but still closes this screen.
	 */
	private void thirdAccountLogin(final String thirdtype){
		BIUHttpCallback callback=new BIUHttpCallback() {
			@Override
			public void onBack(JSONObject jsonObject) {
				try {
					if(jsonObject.getInt("code")==0){
						final String thirdPartyUrl=jsonObject.getJSONObject("data").getString("url");
						final String okUrl=jsonObject.getJSONObject("data").getString("okurl");
						final String failedUrl=jsonObject.getJSONObject("data").getString("failurl");
						Bundle bundle=new Bundle();
						bundle.putString("thirdPartyUrl", thirdPartyUrl);
						bundle.putString("okUrl", okUrl);
						bundle.putString("failedUrl", failedUrl);
						bundle.putString("thirdtype", thirdtype);
						// The bundle is passed through a static field of ThirdPartyLoginActivity
						// rather than intent extras, and must be set before either activity
						// starts.
						ThirdPartyLoginActivity.bundle = bundle;
						if(thirdtype.equals("qq")){
							startActivity(new Intent(LoginActivity.this,ThridforQQActivity.class));
						}else if(thirdtype.equals("weibo")){
							startActivity(new Intent(LoginActivity.this,ThirdPartyLoginActivity.class));
						}
						overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
						finish();
					}else{
						// Failure only notifies the listener; no toast is shown here.
						String message=jsonObject.getString("message");
						Listeners.getInstance().biuBiuOnLoginListener.onFailure(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		HttpHelper.getInstance().biuThirdPartyLogin(this,thirdtype,callback);
	}
	
	/**
	 * Logs in again with the name and stored password of mUserNowBean, which getLastLoginUserInfo
	 * must load first; on success it opens LoginNoticeAnimationActivity with the new current-user
	 * bean.
	 */
	private void quickByUsersLastLogin(){
		try {
			BIUHttpCallback callback=new BIUHttpCallback() {

				@Override
				public void onBack(JSONObject jsonObject) {
					try {
						if (jsonObject.getInt("code") == 0) {
							JsonUtil json = new JsonUtil();
							UserBean user = json.parserJson(jsonObject.getJSONObject("data"), UserBean.class);
							user.setUserName(mUserNowBean.getUserName());
							user.setIMEILogin(false);
							user.setIsBind(1);
							user.setThirdLogin(false);
							// Always marks the account as remembered, whatever the checkbox says.
							user.setRemember(true);
							user.setSpareStr01(mUserNowBean.getSpareStr01());
							UserNowBean nowBean = new UserNowBean();
							nowBean.setAll(user);
							try {
								SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
								SQLiteEasyHelper.getInstance().insertEDB(nowBean);
								SQLiteEasyHelper.getInstance().updateEDB(user, "userId", user.getUserId());							
								jsonObject.getString("message");
								SPPopupWarn.showSPToast(LoginActivity.this.context, "登录成功", Toast.LENGTH_LONG);
								Listeners.getInstance().biuBiuOnLoginListener.onSuccess(user.getToken(),user.getUserId());
								startActivity(new Intent(LoginActivity.this,LoginNoticeAnimationActivity.class).putExtra("UserNowBean", nowBean));
								finish();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							}
						} else {
							String message = jsonObject.getString("message");
							SPPopupWarn.showSPToast(LoginActivity.this.context, "登录失败  " + message, Toast.LENGTH_LONG);
							Listeners.getInstance().biuBiuOnLoginListener.onFailure("登录失败 " + message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			HttpHelper.getInstance().biuLogin(this.context,mUserNowBean.getUserName(), mUserNowBean.getSpareStr01(),true,callback);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the current-user rows and keeps the first; an empty or null result leaves mUserNowBean
	 * unchanged.
	 */
	public void getLastLoginUserInfo() {
		try {
			if (SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null) != null) {
				usersNowList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
				if (usersNowList.size() > 0) {
					mUserNowBean = usersNowList.get(0);
				}
			}
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){                                                          
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}catch(InstantiationException e)  {
			e.printStackTrace();
		}
	}

	/**
	 * 直接游客登录 通过IMEI
	 */
	private void quickVisitInByIMEI() {
		BIUHttpCallback callback=new BIUHttpCallback() {
			@Override
			public void onBack(JSONObject jsonObject) {
				try {
					if (jsonObject.getInt("code") == 0) {
						JSONObject object = jsonObject.getJSONObject("data");
						
						UserNowBean mUserNowBean = new UserNowBean();
						mUserNowBean.setUserId(object.getString("id"));
						mUserNowBean.setToken(object.getString("t"));
						mUserNowBean.setIsBind(object.getInt("b"));
						mUserNowBean.setExpiry(object.getString("l"));
						mUserNowBean.setUserName("游客");
						mUserNowBean.setIMEILogin(true);
						
						// Broadcasts the "TOURISTS" action with extra "游客" set to "0" before
						// leaving the screen.
						sendLoginBroadcast(LoginActivity.this.context,new Intent().setAction("TOURISTS").putExtra("游客","0"));
						
						startActivity(new Intent(LoginActivity.this,QuickVisitInActivity.class).putExtra("UserNowBean", mUserNowBean));
						finish();
						jsonObject.getString("message");
						SPPopupWarn.showSPToast(LoginActivity.this.context, "登录成功", Toast.LENGTH_LONG);
						// The custom transition is applied only when b is 0; otherwise the default
						// transition is used.
						if(object.getInt("b") == 0) {
							LoginActivity.this.overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
						}
					} else {
						String message = jsonObject.getString("message");
						Listeners.getInstance().biuBiuOnLoginListener.onFailure("登录失败 " + message);
						SPPopupWarn.showSPToast(LoginActivity.this.context, message, Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the other callbacks, JSON errors here are also reported to the login
					// listener.
					Listeners.getInstance().biuBiuOnLoginListener.onFailure(e.getMessage());
				}
			}
		};
		try {
			HttpHelper.getInstance().biuQuickVisitIn(this.context,callback);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Listeners.getInstance().biuBiuOnLoginListener.onFailure(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			Listeners.getInstance().biuBiuOnLoginListener.onFailure(e.getMessage());
		}
	}


	/**
	 * Back closes the screen directly.
	 */
	private void onKeyBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onKeyBack();
			break;
		default:
			break;
		}
		// Back still reaches the default handling and its return value is passed through.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any loading dialog shown through SPPopupWarn so it does not outlive the
		// screen.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
