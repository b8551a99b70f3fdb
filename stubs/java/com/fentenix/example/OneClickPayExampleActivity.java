// Stand-in for an app that uses com.fentenix's one-click pay: its example host activity.
// The pay button calls PayUtil.pay with the typed order id (the gateway stand-in holds FP-DEMO-0001) and shows
// each IPayCallBack result.
package com.fentenix.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.oneclickpay.PayUtil;
import com.teldanex.proxy.gen.R;

public class OneClickPayExampleActivity extends Activity implements IPayCallBack {
    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fentenix_oneclickpay_example);
        log = (TextView) findViewById(R.id.oneclickpay_example_log);
        final EditText order = (EditText) findViewById(R.id.oneclickpay_example_order);
        order.setText("FP-DEMO-0001");
        findViewById(R.id.oneclickpay_example_pay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new PayUtil().pay(OneClickPayExampleActivity.this, order.getText().toString(), OneClickPayExampleActivity.this);
            }
        });
    }

    public void payfailed(int code, String msg) {
        log.append("payfailed " + code + " " + msg + "\n");
    }

    public void paysuccess(String orderID) {
        log.append("paysuccess " + orderID + "\n");
    }
}
