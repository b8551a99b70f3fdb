/*
 * Builds Volley POST requests for a payment service and turns the JSON replies into typed beans.
 * Every request carries one shared static BasicRequest header. init or setPublicHeader fills it,
 * and each builder overwrites its key and content fields before Gson turns it into a single
 * "jsonData" form parameter for NormalPostRequest. For the encrypted calls, a builder RSA-encrypts
 * the AES key in MyApplication.AES_SECRET_KEY with a certificate read from the app's assets,
 * AES-encrypts the body JSON with that key, and Base64-encodes both; deCryptContent reverses the
 * body step for reply content. Builders need init (or setPublicHeader) first and then
 * getTokenRequest, which creates the AES key that later builders and decryption read.
 */
package cn.caldetra.request.util;

import android.content.Context;
import android.os.Build;

import cn.caldetra.config.Urls;
import cn.caldetra.request.NormalPostRequest;
import cn.caldetra.request.bean.BasicRequest;
import cn.caldetra.request.bean.BindNode;
import cn.caldetra.request.bean.BindNodeResponse;
import cn.caldetra.request.bean.CardBin;
import cn.caldetra.request.bean.GameCardListResponse;
import cn.caldetra.request.bean.GetBindPayInfoRequest;
import cn.caldetra.request.bean.GetBindPayInfoResponse;
import cn.caldetra.request.bean.GetBindPayInfoResponse2;
import cn.caldetra.request.bean.GetCardBelongResponse;
import cn.caldetra.request.bean.GetChannelListResponse;
import cn.caldetra.request.bean.GetRechargeCardResponse;
import cn.caldetra.request.bean.GetRechargeCardResponse2;
import cn.caldetra.request.bean.GetRegargeCardNode;
import cn.caldetra.request.bean.InitTokenResponse;
import cn.caldetra.request.bean.ParListResponse;
import cn.caldetra.request.bean.PartListRequest;
import cn.caldetra.request.bean.PayRequest;
import cn.caldetra.request.bean.PayResponse;
import cn.caldetra.request.bean.ShortMsgNode;
import cn.caldetra.request.bean.ShortMsgResponse;
import cn.caldetra.request.bean.ShortMsgResponse2;
import cn.caldetra.request.bean.UnBindNode;
import cn.caldetra.request.bean.UnBindNodeResponse;
import cn.caldetra.util.AesUtil;
import cn.caldetra.util.MyApplication;
import cn.caldetra.util.SecureUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one header and one queue. A builder
 * writes key and content and then serializes them within the same call, so each builder call must
 * finish before another one starts changing the header.
 */
public class RequestUtil {

	// 当前版本的SDK调用的接口版本号为 1.0.0
	private static final String INTERFACE_VERSION = "1.0.0";
	// SDK版本号
	private static final String SDK_VERSION = "1.0.0";
	/**
	 * Sent as the ostype field of the header that init creates.
	 */
	private static final String OS_TYPE = "01";
	/**
	 * Set by init or setContext. Overloads that take an asset name open the certificate through
	 * it, so it must be set before they run.
	 */
	private static Context mContext;
	private static final boolean DEBUG = true;

	/**
	 * Asset name of the certificate read by the bind and unbind overloads that take no certificate
	 * argument. It must name an existing asset before those calls, or opening it throws.
	 */
	public static String CETIFICATE_STR = "";
	/**
	 * The single form parameter name; every request sends its whole serialized header under it.
	 */
	private static final String JSON_DATA = "jsonData";

	/**
	 * Asset names that can be passed as certificateStrPro or assigned to CETIFICATE_STR.
	 */
	public static final String CERTIFICATE_STR_PRO = "agiledata_pro.cer";
	public static final String CERIFICATE_STR_BETA = "agiledata_beta.cer";
	/**
	 * Created by init or setContext. Nothing in this class adds the built requests to it; builders
	 * only return them.
	 */
	public static RequestQueue mQueue;
	/**
	 * The shared header. init and setPublicHeader replace it, setToken updates it, and every
	 * builder rewrites key and/or content on it. A field that one builder leaves alone keeps the
	 * value from the previous call.
	 */
	private static BasicRequest mRequest;

	/**
	 * Creates the queue and a fresh header with OS type, the Android release string,
	 * INTERFACE_VERSION for both the SDK and interface version fields, and the merchant id. Key,
	 * token and content stay unset, and any token set on an earlier header is dropped with it.
	 */
	public static void init(Context context, String merId) {
		mQueue = Volley.newRequestQueue(context);
		mRequest = new BasicRequest();
		mRequest.setOstype(OS_TYPE);
		mRequest.setOsversion(Build.VERSION.RELEASE);
		mRequest.setSdkversion(INTERFACE_VERSION);
		mRequest.setVersion(INTERFACE_VERSION);
		mRequest.setMerId(merId);
		mContext = context;
	}

	/**
	 * Writes into the current header object. It throws NullPointerException before init or
	 * setPublicHeader has run, and the value is lost if either of them runs again afterwards.
	 */
	public static void setToken(String token) {
		mRequest.setToken(token);
	}
	
	/**
	 * Replaces only the queue and the asset-opening context. The header and any token in it are
	 * kept.
	 */
	public static void setContext(Context context){
		mQueue = Volley.newRequestQueue(context);
		mContext = context;
	}

	/**
	 * Adopts the caller's object itself as the shared header, so later builders change that same
	 * instance.
	 */
	public static void setPublicHeader(BasicRequest basic) {
		mRequest = basic;
	}

	/**
	 * Builds a fresh header from all the given public values. Content stays unset until a builder
	 * writes it.
	 */
	public static void setPublicHeader(String key, String token, String ostype, String osversion, String sdkversion, String version, String merId) {
		mRequest = new BasicRequest();
		mRequest.setKey(key);
		mRequest.setToken(token);
		mRequest.setOstype(ostype);
		mRequest.setOsversion(osversion);
		mRequest.setSdkversion(sdkversion);
		mRequest.setVersion(version);
		mRequest.setMerId(merId);
	}

	/**
	 * 获取Token的请求，返回一个Request<JSONObject>对象 该方法将为您返回包括Token的一些初始化资料
	 * 
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static Request<JSONObject> getTokenRequest(String testUrl, Listener<JSONObject> listener, ErrorListener errorListener) {

		// Makes a new AES key on every call and stores it globally. Every later encrypting builder
		// and deCryptContent read it from there, so a reply to a request sent before this call
		// needs the key that was current when that request was built.
		MyApplication.AES_SECRET_KEY = AesUtil.initSecretKey();

		Gson gson = new Gson();
		// new Gson() skips null fields by default, so clearing these keeps any key, token or
		// content left by earlier calls out of the init request.
		mRequest.setKey(null);
		mRequest.setToken(null);
		mRequest.setContent(null);
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The header becomes a string here, so later changes to mRequest do not alter the body of
		// the request returned.
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(testUrl + Urls.INIT_TOKEN_URL, listener, errorListener, paramsMap);
	}

	/**
	 * 解析Token请求的返回结果，返回一个GetTokenResponse对象
	 * 
	 * @param response
	 * @return
	 */
	public static InitTokenResponse parseGetTokenResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, InitTokenResponse.class);
	}

	/**
	 * 返邦请求通用解析方法
	 * 
	 * @param response
	 *            请求返回的结果
	 * @param clazz
	 * @return 返回一个对象
	 */
	public static <T> T parseResponse(JSONObject response, Class<T> clazz) {
		Gson gson = new Gson();
		// Goes through the JSON text so Gson can map it. Reply fields that clazz lacks are
		// ignored, and clazz fields missing from the reply keep their Java defaults.
		String json = response.toString();
		T object = gson.fromJson(json, clazz);
		return object;
	}

	/**
	 * Takes JSON text directly, such as the plaintext that deCryptContent returns.
	 */
	public static <T> T parseResponse(String json, Class<T> clazz) {
		Gson gson = new Gson();
		T object = gson.fromJson(json, clazz);
		return object;
	}

	// 渠道列表
	public static Request<JSONObject> getChannelListRequest(Listener<JSONObject> listener, ErrorListener errorListener) {

		// Only content is cleared; key keeps whatever the previous builder left. The URL is the
		// constant alone, with no base prefix.
		mRequest.setContent(null);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, new Gson().toJson(mRequest));
		return new NormalPostRequest(Urls.GET_CHNNEL_LIST_URL, listener, errorListener, paramsMap);

	}

	// 解析渠道列表
	public static GetChannelListResponse parseGetChannelListResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, GetChannelListResponse.class);
	}

	/**
	 * Shared core of the bind-info overloads, which differ only in how they supply the certificate
	 * and mode. With actual false, the header key is Base64 of the RSA-encrypted AES key and
	 * content is Base64 of the AES-encrypted body. With actual true, key is null and content is
	 * the plain body JSON.
	 */
	private static Request<JSONObject> getBindPayInfoRequest(String testUrl, byte[] aesSecretKeyBytes, InputStream certificateStream, String userCode, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {
		Gson gson = new Gson();

		// 首先进行公钥加密
		byte[] rsaByteArray = SecureUtil.encryptByPublicKey(aesSecretKeyBytes, certificateStream);

		// The RSA step runs in both modes, so the certificate stream must open and encrypt without
		// error even when actual is true and the result goes unused.
		String rsaBase64 = new String(SecureUtil.base64Encode(rsaByteArray), "UTF-8");
		// Diagnostic printing happens only in encrypted mode; it prints the raw RSA bytes and
		// their Base64 form.
		if (!actual) {
			// 对称秘钥加密
			System.out.println("对称秘钥加密后:" + new String(rsaByteArray));
			System.out.println("对称秘钥加密后base64:" + rsaBase64);
		}

		// In plain mode the null key is left out of the serialized header entirely, because Gson
		// skips nulls.
		if (actual) {
			mRequest.setKey(null);
		} else {
			mRequest.setKey(rsaBase64);
		}

		GetBindPayInfoRequest getBindPayInfoRequest = new GetBindPayInfoRequest();

		getBindPayInfoRequest.setUserCode(userCode);

		// This JSON serves twice: it is the plaintext content in plain mode and the AES input in
		// encrypted mode.
		String JSonString = gson.toJson(getBindPayInfoRequest);

		// AES加密
		byte[] encryptedByteArray = AesUtil.encrypt(JSonString.getBytes(), aesSecretKeyBytes);

		// Base64 output is ASCII, so building the String without a charset gives the same text
		// under common default charsets.
		String encryptedBase64 = new String(SecureUtil.base64Encode(encryptedByteArray));
		if (!actual) {
			System.out.println("加密后数据:" + new String(encryptedByteArray));
			System.out.println("加密后数据:" + encryptedBase64);
		}
		// Content always matches the key choice above: plain JSON goes out with no key, and
		// ciphertext goes out with the RSA-wrapped key needed to open it.
		if (actual) {
			mRequest.setContent(JSonString);
		} else {
			mRequest.setContent(encryptedBase64);
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		// testUrl supplies the base and the endpoint path is appended to it.
		return new NormalPostRequest(testUrl + Urls.GET_BINDING_INFO_URL, listener, errorListener, paramsMap);
	}

	/**
	 * 初始化支付请求，返回储蓄|信用卡类型，绑定信息，所属银行等
	 * 
	 * @param userCode
	 *            用户编号
	 * @param listener
	 * @param errorListener
	 * @return
	 * @throws Exception
	 */
	public static Request<JSONObject> getBindPayInfoRequest(String testUrl, String certificateStrPro, String userCode, Listener<JSONObject> listener, ErrorListener errorListener) throws Exception {

		// Opens the named asset through mContext, uses the key from the last getTokenRequest, and
		// always uses encrypted mode.
		return getBindPayInfoRequest(testUrl, MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(certificateStrPro), userCode, listener, errorListener, false);
	}

	/**
	 * Same as the overload above, except the caller chooses the mode.
	 */
	public static Request<JSONObject> getBindPayInfoRequest(String testUrl, String certificateStrPro, String userCode, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		return getBindPayInfoRequest(testUrl, MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(certificateStrPro), userCode, listener, errorListener, actual);
	}

	/**
	 * 返回初始化支付请求的GetBindPayInfoResponse解析结果
	 * 
	 * @param response
	 *            返回结果
	 * @return
	 */
	public static GetBindPayInfoResponse parseBindPayInfoResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, GetBindPayInfoResponse.class);
	}

	/**
	 * Maps the same reply JSON onto a different bean. Only fields whose names match that bean are
	 * filled.
	 */
	public static GetBindPayInfoResponse2 parseBindPayInfoResponse2(JSONObject response) {
		return RequestUtil.parseResponse(response, GetBindPayInfoResponse2.class);
	}

	// 查询所属银行
	public static Request<JSONObject> getCardBelongRequest(String testUrl, String cardNo, Listener<JSONObject> listener, ErrorListener errorListener) {

		// The card lookup is never encrypted: key is cleared and content is the plain JSON of a
		// CardBin holding only the card number.
		Gson gson = new Gson();

		CardBin cardBin = new CardBin();
		cardBin.setCardNo(cardNo);

		String cardBinJsonString = gson.toJson(cardBin);

		mRequest.setKey(null);
		mRequest.setContent(cardBinJsonString);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(testUrl + Urls.GET_BANK_CARD_BIN_URL, listener, errorListener, paramsMap);

	}

	// 解析卡bin集合
	public static GetCardBelongResponse parseGetCardBelongResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, GetCardBelongResponse.class);
	}

	/**
	 * Flat-argument payment core. It copies every argument into a PayRequest, then runs the same
	 * RSA/AES steps and actual switch as the other builders.
	 */
	public static Request<JSONObject> getPayRequest(String testUrl, byte[] aesSecretKeyBytes, InputStream certificateStream,
			String channelType, String cardNo, String merOrderNo, String merOrderTime,
			String proName, String proQty, String externalRefNumber, String userCode, String userName, String expiredDate, String cvv2, String amount, String cardHolderName, String cardHolderId, String idType, String savePciFlag, String phone, String payBatch, String validCode, String token, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		PayRequest request = new PayRequest();
		request.setChannelType(channelType);
		request.setCardNo(cardNo);
		request.setMerOrderNo(merOrderNo);
		request.setMerOrderTime(merOrderTime);
		request.setProName(proName);
		request.setProQty(proQty);
		request.setExternalRefNumber(externalRefNumber);
		request.setUserCode(userCode);
		request.setUserName(userName);
		request.setExpiredDate(expiredDate);
		request.setCvv2(cvv2);
		request.setAmount(amount);
		request.setCardHolderName(cardHolderName);
		request.setCardHolderId(cardHolderId);
		request.setIdType(idType);
		request.setSavePciFlag(savePciFlag);
		request.setPhone(phone);
		request.setPayBatch(payBatch);
		request.setValidCode(validCode);
		// This token goes inside the body and is separate from the header token set by setToken,
		// so both are sent.
		request.setToken(token);

		// 首先进行公钥加密
		byte[] rsaByteArray = SecureUtil.encryptByPublicKey(aesSecretKeyBytes, certificateStream);

		String rsaBase64 = new String(SecureUtil.base64Encode(rsaByteArray), "UTF-8");
		if (!actual) {
			// 对称秘钥加密
			System.out.println("对称秘钥加密后:" + new String(rsaByteArray));
			System.out.println("对称秘钥加密后base64:" + rsaBase64);
		}

		if (actual) {
			mRequest.setKey(null);
		} else {
			mRequest.setKey(rsaBase64);
		}

		Gson gson = new Gson();

		// Every non-null argument becomes a field of content; null arguments are left out by Gson.
		String JSonString = gson.toJson(request);

		// AES加密
		byte[] encryptedByteArray = AesUtil.encrypt(JSonString.getBytes(), aesSecretKeyBytes);

		String encryptedBase64 = new String(SecureUtil.base64Encode(encryptedByteArray));
		if (!actual) {
			System.out.println("加密后数据:" + new String(encryptedByteArray));
			System.out.println("加密后数据:" + encryptedBase64);
		}
		if (actual) {
			mRequest.setContent(JSonString);
		} else {
			mRequest.setContent(encryptedBase64);
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(testUrl + Urls.PAY_URL, listener, errorListener, paramsMap);
	}

	/**
	 * 调用支付请求，返回支付结果
	 * 
	 * @param channelType
	 *            支付渠道
	 */
	public static Request<JSONObject> getPayRequest(String testUrl, String certificateStrPro, String channelType, String cardNo, String merOrderNo, String merOrderTime, String proName, String proQty, String externalRefNumber, String userCode, String userName, String expiredDate, String cvv2, String amount, String cardHolderName, String cardHolderId, String idType, String savePciFlag, String phone, String payBatch, String validCode, String token, Listener<JSONObject> listener, ErrorListener errorListener)
			throws Exception {

		// Asset-name overload of the flat form: opens the certificate through mContext, reads the
		// global AES key, and always uses encrypted mode.
		return getPayRequest(testUrl, MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(certificateStrPro), channelType, cardNo, merOrderNo, merOrderTime, proName, proQty, externalRefNumber, userCode, userName, expiredDate, cvv2, amount, cardHolderName, cardHolderId, idType, savePciFlag, phone, payBatch, validCode, token, listener, errorListener, false);
	}

	/**
	 * Same steps as the flat core but takes a ready PayRequest, so every non-null field of that
	 * bean is sent. The bean overloads below all end here.
	 */
	public static Request<JSONObject> getPayRequest(String testUrl, byte[] aesSecretKeyBytes, InputStream certificateStream, PayRequest request, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		// 首先进行公钥加密
		byte[] rsaByteArray = SecureUtil.encryptByPublicKey(aesSecretKeyBytes, certificateStream);

		String rsaBase64 = new String(SecureUtil.base64Encode(rsaByteArray), "UTF-8");
		if (!actual) {
			// 对称秘钥加密
			System.out.println("对称秘钥加密后:" + new String(rsaByteArray));
			System.out.println("对称秘钥加密后base64:" + rsaBase64);
		}

		if (actual) {
			mRequest.setKey(null);
		} else {
			mRequest.setKey(rsaBase64);
		}

		Gson gson = new Gson();

		String JSonString = gson.toJson(request);

		// AES加密
		byte[] encryptedByteArray = AesUtil.encrypt(JSonString.getBytes(), aesSecretKeyBytes);

		String encryptedBase64 = new String(SecureUtil.base64Encode(encryptedByteArray));
		if (!actual) {
			System.out.println("加密后数据:" + new String(encryptedByteArray));
			System.out.println("加密后数据:" + encryptedBase64);
		}
		if (actual) {
			mRequest.setContent(JSonString);
		} else {
			mRequest.setContent(encryptedBase64);
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(testUrl + Urls.PAY_URL, listener, errorListener, paramsMap);
	}

	/**
	 * Defaults to encrypted mode.
	 */
	public static Request<JSONObject> getPayRequest(String testUrl, byte[] aesSecretKeyBytes, InputStream certificateStream, PayRequest request, Listener<JSONObject> listener, ErrorListener errorListener) throws Exception {

		return getPayRequest(testUrl, aesSecretKeyBytes, certificateStream, request, listener, errorListener, false);

	}

	/**
	 * Opens the named certificate asset and uses the global AES key; the caller chooses the mode.
	 */
	public static Request<JSONObject> getPayRequest(String testUrl, String certificateStrPro, PayRequest request, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		return getPayRequest(testUrl, MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(certificateStrPro), request, listener, errorListener, actual);
	}

	/**
	 * Like the overload above, but fixed to encrypted mode.
	 */
	public static Request<JSONObject> getPayRequest(String testUrl, String certificateStrPro, PayRequest request, Listener<JSONObject> listener, ErrorListener errorListener) throws Exception {

		return getPayRequest(testUrl, MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(certificateStrPro), request, listener, errorListener, false);
	}

	/**
	 * 返回支付请求的解析结果
	 * 
	 * @param response
	 *            返回结果
	 * @return
	 */
	public static PayResponse parsePayResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, PayResponse.class);
	}

	// 绑定卡
	public static Request<JSONObject> getBindRequest(String userCode, String cardHolderName, String idType, String cardHolderId, String cardNo, String expiredDate, String phone, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		// The certificate asset comes from CETIFICATE_STR rather than a parameter, and the AES key
		// is the global one.
		return getBindRequest(MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(CETIFICATE_STR), userCode, cardHolderName, idType, cardHolderId, cardNo, expiredDate, phone, listener, errorListener, actual);

	}

	/**
	 * Binding core. Unlike most builders, it posts to the URL constant alone, with no base prefix.
	 */
	private static Request<JSONObject> getBindRequest(byte[] aesSecretKeyBytes, InputStream certificateStream, String userCode, String cardHolderName, String idType, String cardHolderId, String cardNo, String expiredDate, String phone, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		BindNode node = new BindNode();

		node.setUserCode(userCode);
		node.setCardHolderName(cardHolderName);
		node.setIdType(idType);
		node.setCardHolderId(cardHolderId);
		node.setCardNo(cardNo);
		node.setExpiredDate(expiredDate);
		node.setPhone(phone);

		Gson gson = new Gson();

		// 首先进行公钥加密
		byte[] rsaByteArray = SecureUtil.encryptByPublicKey(aesSecretKeyBytes, certificateStream);

		String rsaBase64 = new String(SecureUtil.base64Encode(rsaByteArray), "UTF-8");
		if (!actual) {
			// 对称秘钥加密
			System.out.println("对称秘钥加密后:" + new String(rsaByteArray));
			System.out.println("对称秘钥加密后base64:" + rsaBase64);
		}

		if (actual) {
			mRequest.setKey(null);
		} else {
			mRequest.setKey(rsaBase64);
		}

		// Worked trace: with actual true, the body has no key field and content is the BindNode
		// JSON. With actual false, key is Base64(RSA(AES key)) and content is Base64(AES(BindNode
		// JSON)).
		String JSonString = gson.toJson(node);

		// AES加密
		byte[] encryptedByteArray = AesUtil.encrypt(JSonString.getBytes(), aesSecretKeyBytes);

		String encryptedBase64 = new String(SecureUtil.base64Encode(encryptedByteArray));
		if (!actual) {
			System.out.println("加密后数据:" + new String(encryptedByteArray));
			System.out.println("加密后数据:" + encryptedBase64);
		}
		if (actual) {
			mRequest.setContent(JSonString);
		} else {
			mRequest.setContent(encryptedBase64);
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(Urls.BINDING_URL, listener, errorListener, paramsMap);

	}

	/**
	 * Uses the CETIFICATE_STR asset and the global AES key.
	 */
	public static Request<JSONObject> getBindRequest(BindNode node, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		return getBindRequest(MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(CETIFICATE_STR), node, listener, errorListener, actual);
	}

	public static Request<JSONObject> getBindRequest(byte[] aesSecretKeyBytes, InputStream certificateStream, BindNode node, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {
		// The node is unpacked into seven fields and rebuilt, so only these seven are sent; any
		// other field set on the caller's node is dropped.
		return getBindRequest(aesSecretKeyBytes, certificateStream, node.getUserCode(), node.getCardHolderName(), node.getIdType(), node.getCardHolderId(), node.getCardNo(), node.getExpiredDate(), node.getPhone(), listener, errorListener, actual);
	}

	/**
	 * 返回绑卡请求的解析结果
	 * 
	 * @param response
	 * @return
	 */
	public static BindNodeResponse parseBindRequest(JSONObject response) {
		return RequestUtil.parseResponse(response, BindNodeResponse.class);
	}

	/**
	 * Uses the CETIFICATE_STR asset and the global AES key, then hands off to the byte-key
	 * overload.
	 */
	public static Request<JSONObject> getUnBindRequest(String userCode, String storablePan, String cardNo, String bankId, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws IOException, Exception {

		return getUnBindRequest(MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(CETIFICATE_STR), userCode, storablePan, cardNo, bankId, listener, errorListener, actual);

	}

	public static Request<JSONObject> getUnBindRequest(UnBindNode node, Listener<JSONObject> listener, ErrorListener errorListener) throws Exception {
		// Fixed to encrypted mode.
		return getUnBindRequest(node.getUserCode(), node.getStorablePan(), node.getCardNo(), node.getBankId(), listener, errorListener, false);

	}

	public static Request<JSONObject> getUnBindRequest(UnBindNode node, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {
		return getUnBindRequest(node.getUserCode(), node.getStorablePan(), node.getCardNo(), node.getBankId(), listener, errorListener, actual);

	}

	/**
	 * Unbinding core. It sends only the four fields copied into a new UnBindNode and posts to the
	 * URL constant alone, with no base prefix.
	 */
	public static Request<JSONObject> getUnBindRequest(byte[] aesSecretKeyBytes, InputStream certificateStream, String userCode, String storablePan, String cardNo, String bankId, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		UnBindNode node = new UnBindNode();
		node.setUserCode(userCode);
		node.setStorablePan(storablePan);
		node.setCardNo(cardNo);
		node.setBankId(bankId);

		// 首先进行公钥加密
		byte[] rsaByteArray = SecureUtil.encryptByPublicKey(aesSecretKeyBytes, certificateStream);

		String rsaBase64 = new String(SecureUtil.base64Encode(rsaByteArray), "UTF-8");
		if (!actual) {
			// 对称秘钥加密
			System.out.println("对称秘钥加密后:" + new String(rsaByteArray));
			System.out.println("对称秘钥加密后base64:" + rsaBase64);
		}

		if (actual) {
			mRequest.setKey(null);
		} else {
			mRequest.setKey(rsaBase64);
		}

		Gson gson = new Gson();

		String JSonString = gson.toJson(node);

		// AES加密
		byte[] encryptedByteArray = AesUtil.encrypt(JSonString.getBytes(), aesSecretKeyBytes);

		String encryptedBase64 = new String(SecureUtil.base64Encode(encryptedByteArray));
		if (!actual) {
			System.out.println("加密后数据:" + new String(encryptedByteArray));
			System.out.println("加密后数据:" + encryptedBase64);
		}
		if (actual) {
			mRequest.setContent(JSonString);
		} else {
			mRequest.setContent(encryptedBase64);
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(Urls.UNBINDING_URL, listener, errorListener, paramsMap);

	}

	/**
	 * This overload is an instance method, so it needs a RequestUtil object. It unpacks the node
	 * the same way as the static overloads.
	 */
	public Request<JSONObject> getUnBindRequest(byte[] aesSecretKeyBytes, InputStream certificateStream, UnBindNode node, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		return getUnBindRequest(aesSecretKeyBytes, certificateStream, node.getUserCode(), node.getStorablePan(), node.getCardNo(), node.getBankId(), listener, errorListener, actual);
	}

	/**
	 * 解析解绑请求的返回结果
	 * 
	 * @param response
	 * @return
	 */
	public static UnBindNodeResponse parseUnBindRequest(JSONObject response) {
		return RequestUtil.parseResponse(response, UnBindNodeResponse.class);
	}

	/**
	 * Opens the named certificate asset, uses the global AES key, and is always in encrypted mode.
	 */
	public static Request<JSONObject> getMsgVerifyCodeRequest(String testUrl, String certificateStrPro, String payBatch, String userCode, String cardHolderName, String idType, String cardHolderId, String cardNo, String phone, String amount, String cvv2, String expiredDate, Listener<JSONObject> listener, ErrorListener errorListener) throws Exception {
		return getMsgVerifyCodeRequest(testUrl, MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(certificateStrPro), payBatch, userCode, cardHolderName, idType, cardHolderId, cardNo, phone, amount, cvv2, expiredDate, listener, errorListener, false);

	}

	/**
	 * Verification-code core. It copies ten fields into a ShortMsgNode, then follows the same key
	 * and content steps as the other builders.
	 */
	public static Request<JSONObject> getMsgVerifyCodeRequest(String testUrl, byte[] aesSecretKeyBytes, InputStream certificateStream, String payBatch, String userCode, String cardHolderName, String idType, String cardHolderId, String cardNo, String phone, String amount, String cvv2, String expiredDate, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {
		ShortMsgNode node = new ShortMsgNode();
		node.setPayBatch(payBatch);
		node.setUserCode(userCode);
		node.setCardHolderName(cardHolderName);
		node.setIdType(idType);
		node.setCardHolderId(cardHolderId);
		node.setCardNo(cardNo);
		node.setPhone(phone);
		node.setAmount(amount);
		node.setCvv2(cvv2);
		node.setExpiredDate(expiredDate);

		// 首先进行公钥加密
		byte[] rsaByteArray = SecureUtil.encryptByPublicKey(aesSecretKeyBytes, certificateStream);

		String rsaBase64 = new String(SecureUtil.base64Encode(rsaByteArray), "UTF-8");
		if (!actual) {
			// 对称秘钥加密
			System.out.println("对称秘钥加密后:" + new String(rsaByteArray));
			System.out.println("对称秘钥加密后base64:" + rsaBase64);
		}

		if (actual) {
			mRequest.setKey(null);
		} else {
			mRequest.setKey(rsaBase64);
		}

		Gson gson = new Gson();

		// Card number, CVV2 and expiry are part of this JSON, so in encrypted mode they go out
		// only inside the AES ciphertext.
		String JSonString = gson.toJson(node);

		// AES加密
		byte[] encryptedByteArray = AesUtil.encrypt(JSonString.getBytes(), aesSecretKeyBytes);

		String encryptedBase64 = new String(SecureUtil.base64Encode(encryptedByteArray));
		if (!actual) {
			System.out.println("加密后数据:" + new String(encryptedByteArray));
			System.out.println("加密后数据:" + encryptedBase64);
		}
		if (actual) {
			mRequest.setContent(JSonString);
		} else {
			mRequest.setContent(encryptedBase64);
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(testUrl + Urls.SHORTMSG_URL, listener, errorListener, paramsMap);

	}

	public static Request<JSONObject> getMsgVerifyCodeRequest(String testUrl, byte[] aesSecretKeyBytes, InputStream certificateStream, ShortMsgNode node, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		// Unpacks the node into the flat core, so only its ten listed fields are sent.
		return getMsgVerifyCodeRequest(testUrl, aesSecretKeyBytes, certificateStream, node.getPayBatch(), node.getUserCode(), node.getCardHolderName(), node.getIdType(), node.getCardHolderId(), node.getCardNo(), node.getPhone(), node.getAmount(), node.getCvv2(), node.getExpiredDate(), listener, errorListener, actual);
	}

	public static Request<JSONObject> getMsgVerifyCodeRequest(String testUrl, String certificateStrPro, ShortMsgNode node, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {
		// Opens the named asset through mContext and uses the global AES key.
		return getMsgVerifyCodeRequest(testUrl, MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(certificateStrPro), node, listener, errorListener, actual);
	}

	/**
	 * 解析短信验证请求的返回结果并返回
	 * 
	 * @param response
	 * @return
	 */
	public static ShortMsgResponse parsegetVerifyCodeResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, ShortMsgResponse.class);
	}

	public static ShortMsgResponse2 parsegetVerifyCodeResponse2(JSONObject response) {
		return RequestUtil.parseResponse(response, ShortMsgResponse2.class);
	}

	public static Request<JSONObject> getRechargeCardRequest(String testUrl, String certificateStrPro, GetRegargeCardNode node, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		// Opens the named certificate asset and uses the global AES key.
		return getRechargeCardRequest(testUrl, MyApplication.AES_SECRET_KEY, mContext.getResources().getAssets().open(certificateStrPro), node, listener, errorListener, actual);

	}

	public static Request<JSONObject> getRechargeCardRequest(String testUrl, String certificateStrPro, GetRegargeCardNode node, Listener<JSONObject> listener, ErrorListener errorListener) throws Exception {

		// Defaults to encrypted mode.
		return getRechargeCardRequest(testUrl, certificateStrPro, node, listener, errorListener, false);

	}

	/**
	 * 游戏点卡充值请求
	 * 
	 * @param node
	 * @param listener
	 * @param errorListener
	 * @return
	 * @throws Exception
	 */
	public static Request<JSONObject> getRechargeCardRequest(String testUrl, byte[] aesSecretKeyBytes, InputStream certificateStream, GetRegargeCardNode node, Listener<JSONObject> listener, ErrorListener errorListener, boolean actual) throws Exception {

		// 首先进行公钥加密
		byte[] rsaByteArray = SecureUtil.encryptByPublicKey(aesSecretKeyBytes, certificateStream);

		// Recharge core: same RSA/AES steps as the others, but the caller's node is serialized
		// whole instead of being rebuilt.
		String rsaBase64 = new String(SecureUtil.base64Encode(rsaByteArray), "UTF-8");
		if (!actual) {
			// 对称秘钥加密
			System.out.println("对称秘钥加密后:" + new String(rsaByteArray));
			System.out.println("对称秘钥加密后base64:" + rsaBase64);
		}

		if (actual) {
			mRequest.setKey(null);
		} else {
			mRequest.setKey(rsaBase64);
		}

		Gson gson = new Gson();

		// Because the node is serialized directly, every non-null field on it is sent, not a fixed
		// subset.
		String jsonString = gson.toJson(node);

		// AES加密
		byte[] encryptedByteArray = AesUtil.encrypt(jsonString.getBytes(), aesSecretKeyBytes);

		String encryptedBase64 = new String(SecureUtil.base64Encode(encryptedByteArray));
		if (!actual) {
			System.out.println("加密后数据:" + new String(encryptedByteArray));
			System.out.println("加密后数据:" + encryptedBase64);
		}
		if (actual) {
			mRequest.setContent(jsonString);
		} else {
			mRequest.setContent(encryptedBase64);
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(testUrl + Urls.GAME_CARD_URL, listener, errorListener, paramsMap);

	}

	/**
	 * 返回点卡充值的解析结果
	 * 
	 * @param response
	 * 
	 * @return
	 */
	public static GetRechargeCardResponse parseRechargeCardResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, GetRechargeCardResponse.class);
	}

	public static GetRechargeCardResponse2 parseRechargeCardResponse2(JSONObject response) {
		return RequestUtil.parseResponse(response, GetRechargeCardResponse2.class);
	}

	/**
	 * Clears both key and content, so this request carries only the remaining header fields such
	 * as device data, merchant id and token.
	 */
	public static Request<JSONObject> getGameCardListRequest(String testUrl, Listener<JSONObject> listener, ErrorListener errorListener) {

		mRequest.setKey(null);
		mRequest.setContent(null);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(JSON_DATA, new Gson().toJson(mRequest));
		return new NormalPostRequest(testUrl + Urls.GAME_CARD_LIST_URL, listener, errorListener, paramsMap);
	}

	// 解析点卡返回结果
	public static GameCardListResponse parseGameCardListResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, GameCardListResponse.class);
	}

	// 查询参数接口
	public static Request<JSONObject> getPartListRequest(String testUrl, PartListRequest request, Listener<JSONObject> listener, ErrorListener errorListener) {

		// The parameter query sends plain JSON in content. Key is not cleared, so it keeps the
		// value left by the previous builder call.
		Map<String, String> paramsMap = new HashMap<String, String>();
		Gson gson = new Gson();
		String partListRequestJson = gson.toJson(request);
		// 封装到content字段中
		mRequest.setContent(partListRequestJson);

		paramsMap.put(JSON_DATA, gson.toJson(mRequest));
		return new NormalPostRequest(testUrl + Urls.PAR_LIST_URL, listener, errorListener, paramsMap);
	}

	public static ParListResponse parseParListResponse(JSONObject response) {
		return RequestUtil.parseResponse(response, ParListResponse.class);
	}

	// ************* 公用 ***********************
	public static String deCryptContent(String appResponseBase64Content, byte[] aesSecretKeyByte) throws Exception {

		// Every call prints the incoming ciphertext and its Base64-decoded bytes to standard
		// output.
		System.out.println("密文:" + appResponseBase64Content);

		// APP响应数据密文(进行base64解析)
		byte[] appResponseContentByte = SecureUtil.base64Decode(appResponseBase64Content.getBytes());

		System.out.println("密文Base64解码后:" + new String(appResponseContentByte));

		// The bytes must have been encrypted with this same AES key. The plaintext is then read as
		// UTF-8 text.
		byte[] appData = AesUtil.decrypt(appResponseContentByte, aesSecretKeyByte);

		return new String(appData, "UTF-8");
	}

	/**
	 * 解密响应密文的内容
	 * 
	 * @param appResponseBase64Content
	 *            在返回结果中，获取到的Content字段，base64后的密文
	 * @return 返回解密后的明文
	 * @throws Exception
	 */
	public static String deCryptContent(String appResponseBase64Content) throws Exception {

		// Uses the key from the latest getTokenRequest; a newer token request replaces it, and
		// with it the key this overload decrypts with.
		return deCryptContent(appResponseBase64Content, MyApplication.AES_SECRET_KEY);
	}
}
