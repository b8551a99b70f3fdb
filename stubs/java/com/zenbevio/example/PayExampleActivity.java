// Stand-in for the app that uses the com.zenbevio.pay.sdk library: its example host activity.
// It builds a PayOrder and the payment, shows each PaymentCallBack call, calls init, then sendSms and pay
// with the typed card fields.
package com.zenbevio.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldanex.proxy.gen.R;
import com.zenbevio.pay.sdk.BankCardPayment;
import com.zenbevio.pay.sdk.PaymentCallBack;
import com.zenbevio.pay.sdk.PaymentHandler;
import com.zenbevio.pay.sdk.model.CardInfo;
import com.zenbevio.pay.sdk.model.PayOrder;

import org.json.JSONObject;

public class PayExampleActivity extends Activity implements PaymentCallBack
{

    private PaymentHandler handler;

    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.zenbevio_example);
	log = (TextView) findViewById(R.id.zenbevio_log);
	PayOrder order = new PayOrder();
	order.setOid_partner("example_partner");
	order.setUser_id("example_user");
	final BankCardPayment payment = new BankCardPayment(this, order);
	payment.setCallBack(this);
	findViewById(R.id.zenbevio_init).setOnClickListener(new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
		payment.init();
	    }
	});
	findViewById(R.id.zenbevio_send_sms).setOnClickListener(new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
		String cardNo = text(R.id.zenbevio_card_no);
		if (handler == null)
		    show("no PaymentHandler: init has not succeeded");
		else
		    handler.sendSms(text(R.id.zenbevio_mobile), cardNo.substring(Math.max(0, cardNo.length() - 4)));
	    }
	});
	findViewById(R.id.zenbevio_pay).setOnClickListener(new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
		CardInfo card = new CardInfo();
		card.setCard_type("0");
		card.setCard_no(text(R.id.zenbevio_card_no));
		card.setBind_mob(text(R.id.zenbevio_mobile));
		card.setId_no(text(R.id.zenbevio_id_no));
		if (handler == null)
		    show("no PaymentHandler: init has not succeeded");
		else
		    handler.pay(card, text(R.id.zenbevio_verify_code));
	    }
	});
    }

    private String text(int id)
    {
	return ((EditText) findViewById(id)).getText().toString();
    }

    private void show(String line)
    {
	log.append(line + "\n");
    }

    public void onInit()
    {
	show("onInit");
    }

    public void onInitSuccess(PaymentHandler paymentHandler, boolean needSendSms)
    {
	handler = paymentHandler;
	show("onInitSuccess needSendSms=" + needSendSms);
    }

    public void onInitFail(String ret_code, String ret_msg)
    {
	show("onInitFail code=" + ret_code + " msg=" + ret_msg);
    }

    public void onSendSms()
    {
	show("onSendSms");
    }

    public void onSendSmsSuccess()
    {
	show("onSendSmsSuccess");
    }

    public void onSendSmsFail(String ret_code, String ret_msg)
    {
	show("onSendSmsFail code=" + ret_code + " msg=" + ret_msg);
    }

    public void onPay()
    {
	show("onPay");
    }

    public void onPaySuccess(JSONObject result)
    {
	show("onPaySuccess " + result);
    }

    public void onPayFail(String ret_code, String ret_msg)
    {
	show("onPayFail code=" + ret_code + " msg=" + ret_msg);
    }
}
