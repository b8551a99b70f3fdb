/*
 * Holds one recharge order as read-only values. Gson sets the fields from the reply keys with the
 * same snake_case names, so renaming a field loses its value.
 */
package com.bravinex.bean;

/**
 * 充值记录: one order of the server's /orderlist reply (read with Gson).
 */
public class PayHistoryBean {
	private String order_sn;	//订单号
	private String pay_time;	//时间
	private String amount;		//金额
	private int status;			//0 取消订单, 1 发货中, 2 交易成功, 3 支付失败

	public String getOrder_sn() {
		return order_sn;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getAmount() {
		return amount;
	}

	public int getStatus() {
		return status;
	}
}
