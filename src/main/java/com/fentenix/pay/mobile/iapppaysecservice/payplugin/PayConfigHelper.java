/*
 * Reads payment-channel settings from a PreferenceStore built on the given Context: a merchant id,
 * callback addresses, card denominations and two groups of Alipay keys. Card denominations are
 * stored under each channel key as a single string of amounts joined by '#', which getMaxPayValue
 * and getShenZhouFuPayList2 split and parse. getInstance builds a new helper, with a new store, on
 * every call and overwrites the static field; no lookup method reads that field. Values that look
 * like identifiers or keys are passed through Logger.mask before they are traced.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import java.util.ArrayList;

public final class PayConfigHelper
{

	/**
	 * 拆分返回最大的充值金额
	 * 
	 * @param strKey
	 *            渠道名称，移动：shenzhoufu_pay_szx；联通：shenzhoufu_pay_unicom； 电信：shenzhoufu_pay_telecom
	 */
	private int getMaxPayValue(String strKey)
	{
		// Returns the largest parsable amount in the list stored under strKey; for example,
		// "10#50#30" gives 50. A missing or empty value gives 0, entries that fail to parse are
		// skipped, and negative amounts never beat the starting 0.
		String amounts = prefs.getString(strKey, "");
		int price = 0;
		if (amounts != null && !"".equals(amounts))
		{
			for (String s : amounts.split("#"))
			{
				try
				{
					int p = Integer.parseInt(s);
					price = (p > price ? p : price);
				} catch (Exception e)
				{
				}
			}
		}
		return price;
	}

	private static PayConfigHelper instance;

	/**
	 * Each caller gets the helper built during its own call, and synchronization keeps concurrent
	 * calls from interleaving the two writes.
	 */
	public static synchronized PayConfigHelper getInstance(Context context)
	{
		instance = null;
		instance = new PayConfigHelper(context);
		return instance;
	}

	private PreferenceStore prefs;

	private PayConfigHelper()
	{
	}

	private PayConfigHelper(Context context)
	{
		prefs = new PreferenceStore(context);
	}

	/**
	 * 获得财付通的商家ID
	 * 
	 * @return 如果已经通过配置文件配置了商家ID，则返回商家ID，否则返回空字符串
	 */
	public String getTenPayBargainorId2()
	{
		String id = "";
		id = prefs.getString("bargainor_id", "");
		Logger.trace("PayConfigHelper", "getTenPayBargainorId()", "TENPAY_BARGAINOR_ID = "
				+ Logger.mask(id));
		return id;
	}

	public String getTenPayCallbackUrl()
	{		
		// Falls back to a fixed default address when no callback address has been stored.
		return prefs.getString("tenpay_wappay_callback_url","http://www.paysdk.example/");
	}
	
	/**
	 * 获得神州付的支持的金额列表,如果没有配置金额，会返回null
	 * 
	 * @param cardType
	 *            卡类型，移动：shenzhoufu_pay_szx；联通：shenzhoufu_pay_unicom； 电信：shenzhoufu_pay_telecom
	 * @param filterMinMsg
	 *            （可选）如果填写了最小面额，则会过滤得到大于等于指定金额的面额
	 */
	public ArrayList<String> getShenZhouFuPayList2(String cardType,int... filterMinMsg)
	{
		// Only the first vararg is used. With no vararg the minimum is -1, so every non-negative
		// amount passes. For example, a stored "10#50#100" with filter 50 gives ["50", "100"].
		int filterMin = (filterMinMsg != null && filterMinMsg.length > 0 ? filterMinMsg[0] : -1);
		String amounts = prefs.getString(cardType, "");
		Logger.trace("PayConfigHelper", "getShenZhouFuPayList()",
				"shenzhoufu support card type = " + cardType + " spport price " + amounts);
		ArrayList<String> list = null;
		// Returns null, not an empty list, when nothing is stored. An entry that is not an integer
		// throws NumberFormatException here, whereas getMaxPayValue skips such entries.
		if (amounts != null && !"".equals(amounts))
		{
			list = new ArrayList<String>();
			for (String amount : amounts.split("#"))
				if (Integer.parseInt(amount) >= filterMin)
					list.add(amount);

		}
		return list;
	}

	/**
	 * The largest denomination across the three card-channel keys, or 0 when none of them has a
	 * stored amount.
	 */
	public int getMaxShenZhouFuValue()
	{
		int max = 0;
		int sx = getMaxPayValue("shenzhoufu_pay_szx");
		int sy = getMaxPayValue("shenzhoufu_pay_unicom");
		max = sx > sy ? sx : sy;
		int sz = getMaxPayValue("shenzhoufu_pay_telecom");
		max = (sz > max ? sz : max);
		return max;
	}

	/**
	 * Builds a new config on every call. Most fields default to an empty string, but the WAP
	 * return URL, MD5 key and sign type have fixed defaults, and the sign type defaults to "MD5".
	 */
	public AliPayConfig getAliPayConfig()
	{
		AliPayConfig pConfig = new AliPayConfig();
		// 客户端支付，合作者id
		pConfig.appId =prefs.getString("ali_partner", "");
		// 客户端支付，商家账号
		pConfig.aliSeller = prefs.getString("ali_seller", "");
		// 客户端支付，交易安全校验码，RSA公钥
		pConfig.aliPublicKey =prefs.getString("ali_alipay_public", "");
		pConfig.appKey =prefs.getString("aipaykey", "");
		
		Logger.trace("PayConfigHelper", "getAliPay()", "AliPay appId = "
				+ Logger.mask(pConfig.appId));
		Logger.trace("PayConfigHelper", "getAliPay()", "AliPay aliSeller = "
				+ Logger.mask(pConfig.aliSeller));
		Logger.trace("PayConfigHelper", "getAliPay()", "AliPay aliAliPayPublic = "
				+ Logger.mask(pConfig.aliPublicKey));

		// 支付宝wap支付，合作者id
		pConfig.partner = prefs.getString("ali_wappartner", "");
		// 支付宝wap支付，商家账号
		pConfig.sellerId = prefs.getString("ali_wapseller", "");
		// 支付宝wap支付，商家RSA私钥
		pConfig.privateKey = prefs.getString("ali_waprsa_private", "");
		// 支付宝wap支付，支付宝RSA公钥
		pConfig.publicKey = prefs.getString("ali_wapalipay_public", "");
		pConfig.returnUrl = prefs.getString("ali_wappay_callback_url",
				"http://www.paysdk.example/");
		pConfig.aliWapMd5Key = prefs.getString("ali_wappay_md5_key",
				"YOUR_ALIPAY_WAP_MD5_KEY");

		pConfig.secId = prefs.getString("ali_wappay_sign_type", "MD5");
		return pConfig;
	}

	/**
	 * AliPayConfig is an inner, non-static class, so only a helper instance can create one, and
	 * each config keeps a reference to that helper. The first four fields come from the client
	 * payment keys and the rest from the WAP payment keys.
	 */
	public final class AliPayConfig
	{
		public 
		String appId;
		public String aliSeller;
		public String aliPublicKey;
		public String appKey;
		
		public String partner;
		public String sellerId;
		public String privateKey;
		public String publicKey;
		public String returnUrl;
		public String aliWapMd5Key;
		public String secId;
	}
}
