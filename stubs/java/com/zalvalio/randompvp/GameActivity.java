// Stand-in for the game's main activity (the game itself is a Unity player, a host that can't be had here).
// It does the game's part of the adapter: onCreate calls ActivityProxy.onCreate, Bridge.SetListener and Bridge.login;
// it forwards its lifecycle, activity results and new intents to ActivityProxy; it shows what Bridge.Listener
// reported (the login token decoded, logout, exit) and the pay result; its buttons log in, pay for one fixed product,
// log out and exit; back calls Bridge.exit. -Dthird=qq,weixin,weibo turns on those third-party logins, as a game sets
// them on the SDK's InitParamsBean.
package com.zalvalio.randompvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinex.bean.InitParamsBean;
import com.bravinex.enter.BraviNex;
import com.bravinex.listener.BiuBiuAllListener;
import com.bravinex.listener.Listeners;
import com.teldanex.proxy.ActivityProxy;
import com.teldanex.proxy.classs.Bridge;
import com.teldanex.proxy.classs.PayInfo;
import com.teldanex.proxy.classs.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Activity implements Bridge.Listener {
    private TextView status;
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("Game: not logged in");
        layout.addView(status);
        addButton(layout, "Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bridge.login(GameActivity.this);
            }
        });
        addButton(layout, "Pay 6.00", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        addButton(layout, "Logout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bridge.logout(GameActivity.this);
            }
        });
        addButton(layout, "Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bridge.exit(GameActivity.this);
            }
        });
        setContentView(layout);

        ActivityProxy.onCreate(this, savedInstanceState);
        String third = System.getProperty("third", "");
        InitParamsBean init = BraviNex.getInstance().initParamsBean;
        init.setJustShowQQLogin(third.contains("qq"));
        init.setJustShowWeixinLogin(third.contains("weixin"));
        init.setJustShowWeiboLogin(third.contains("weibo"));
        Bridge.SetListener(this);
        Bridge.login(this);
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    // one fixed product: 60 gems for 6.00
    private void pay() {
        RoleInfo role = new RoleInfo();
        role.setServerID("1");
        role.setSdkUID(uid);
        PayInfo pay = new PayInfo();
        pay.setAmount(6.0);
        pay.setProductID("gems60");
        pay.setProductName("60 gems");
        pay.setProductDes("60 gems for 6.00");
        pay.setCpOrder("cp" + System.currentTimeMillis());
        pay.setExtension("randompvp");
        Bridge.pay(this, role, pay);
    }

    @Override
    public void onLogin(String token) {
        String auth = new String(Base64.decode(token, Base64.DEFAULT));
        try {
            uid = new JSONObject(auth).optString("uid");
        } catch (JSONException e) {
            uid = "";
        }
        status.setText("Game: logged in " + auth.replaceAll("\\s+", ""));
    }

    @Override
    public void onLogout() {
        uid = "";
        status.setText("Game: logged out");
        Bridge.login(this);
    }

    @Override
    public void onSwitchAccount(String token) {
        onLogin(token);
    }

    @Override
    public void onLoginCancle() {
        status.setText("Game: login cancelled");
    }

    @Override
    public void onLoginFail() {
        status.setText("Game: login failed");
    }

    @Override
    public void onExit(boolean fromGame) {
        status.setText("Game: exit");
        finish();
    }

    @Override
    public void onBackPressed() {
        Bridge.exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityProxy.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityProxy.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityProxy.onPause();
        showPayResult();
    }

    // The adapter hands the game no pay result (Proxy's pay listener does nothing): once the SDK's pay screen covers
    // the game, the stand-in listens in on the SDK's pay listener to show the result, and hands it on.
    private void showPayResult() {
        final BiuBiuAllListener.BiuBiuPayListener sdk = Listeners.getInstance().biuBiuPayListener;
        if (sdk == null || sdk.getClass().getEnclosingClass() == GameActivity.class)
            return;
        Listeners.getInstance().biuBiuPayListener = new BiuBiuAllListener.BiuBiuPayListener() {
            @Override
            public void onSuccess() {
                status.setText("Game: paid");
                sdk.onSuccess();
            }

            @Override
            public void onFailure() {
                status.setText("Game: not paid");
                sdk.onFailure();
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityProxy.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityProxy.onNewIntent(intent);
    }
}
