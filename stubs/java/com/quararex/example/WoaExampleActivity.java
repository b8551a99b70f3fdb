// Stand-in for an app that uses the com.quararex.woa login library: its example host activity.
// It sets its app id and key, turns the library's log on and starts init, then on buttons runs a
// mobile login, a fast login, an experience login, a passport login with the typed account and
// password, a name register and the SMS-intercept check, showing each callback's code and text.
package com.quararex.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.woa.AppConfig;
import com.quararex.woa.AppInfo;
import com.quararex.woa.ExpLoginTask;
import com.quararex.woa.FastLoginCallbackHandler;
import com.quararex.woa.Logger;
import com.quararex.woa.LoginResult2;
import com.quararex.woa.MobileLoginTask;
import com.quararex.woa.PtLoginService;
import com.quararex.woa.SmsInterceptCheckTask;
import com.quararex.woa.UserNameRegisterTask;
import com.quararex.woa.android.OpenAPI;
import com.teldanex.proxy.gen.R;

public class WoaExampleActivity extends Activity {
    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quararex_example);
        log = (TextView) findViewById(R.id.quararex_log);
        AppConfig.appId = "100";
        AppInfo.appKey = "example-app-key";
        Logger.enabled = true;
        OpenAPI.init(this);
        findViewById(R.id.quararex_mobile_login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new MobileLoginTask(WoaExampleActivity.this, (code, msg, sid) -> show("mobile login", code, msg, sid),
                        false, false, null).execute(new String[0]);
            }
        });
        findViewById(R.id.quararex_fast_login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FastLoginCallbackHandler fast = new FastLoginCallbackHandler(2, false,
                        (code, msg, r1, r2) -> show("fast login", code, msg, r2), 2, WoaExampleActivity.this, false, false, null);
                new MobileLoginTask(WoaExampleActivity.this, fast, false, false, null).execute(new String[0]);
            }
        });
        findViewById(R.id.quararex_exp_login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ExpLoginTask(WoaExampleActivity.this, false, (code, msg, token) -> show("experience login", code, msg, token),
                        null).execute(new String[0]);
            }
        });
        findViewById(R.id.quararex_passport_login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String account = text(R.id.quararex_account), password = text(R.id.quararex_password);
                new Thread(new Runnable() {
                    public void run() {
                        final LoginResult2 r = new PtLoginService(account, password, false, WoaExampleActivity.this, null,
                                true, true, false).loginPassport();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                show("passport login", r.code, r.msg != null ? r.msg : OpenAPI.getStatusText(r.code), r.code == 0 ? r.userId + " " + r.sessionId
                                        : r.randomNum != null ? "RandomNum " + r.randomNum : null);
                            }
                        });
                    }
                }).start();
            }
        });
        findViewById(R.id.quararex_register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new UserNameRegisterTask((code, msg, user, x) -> show("register", code, msg, user), text(R.id.quararex_account),
                        text(R.id.quararex_password), WoaExampleActivity.this, null).execute(new String[0]);
            }
        });
        findViewById(R.id.quararex_check).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new SmsInterceptCheckTask((code, msg, intercepted, apps, reason) -> show("intercept check", code, msg,
                        "intercepted=" + intercepted + " apps=" + apps + " " + reason), WoaExampleActivity.this).execute();
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void show(String job, int code, String msg, String result) {
        log.append(job + ": " + code + " " + msg + (result == null ? "" : " " + result) + "\n");
    }
}
