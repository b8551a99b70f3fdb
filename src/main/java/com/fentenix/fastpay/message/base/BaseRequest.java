/*
 * Base of every outgoing message. The constructor fills the header from the command id and the
 * shared token, a subclass supplies the body text, and toJson joins both into one JSON string with
 * "Header" and "Body" keys. Required header fields make toJson throw JSONException when null,
 * while optional ones are left out when empty. Fields are read only when toJson runs, so callers
 * may change them after construction.
 */
package com.fentenix.fastpay.message.base;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.util.StringUtil2;
import com.fentenix.fastpay.util.ValueParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报文基类
 * 
 */
public abstract class BaseRequest {

	/**
	 * 命令字
	 */
	public Integer commandId;

	/**
	 * 消息ID号
	 */
	public Integer msgId;

	/**
	 * 报文版本标志
	 */
	public Integer version;

	/**
	 * 令牌
	 */
	public String tokenId;

	/**
	 * 返回码
	 */
	public Integer retCode;

	/**
	 * 错误消息
	 */
	public String errorMsg;

	/**
	 * 密钥序号
	 */
	public Integer keySeq;

	/**
	 * 初始化构造器
	 */
	public BaseRequest(Integer cmdId) {
		this.commandId = cmdId;
		// Falls back to Constants.DEFAULT_TOKEN_ID whenever the stored token is empty.
		this.tokenId = StringUtil2.isEmpty(Constants.tokenId) ? Constants.DEFAULT_TOKEN_ID : Constants.tokenId;
		// msgId is derived from the token text through ValueParser.parseInt; if that yields null,
		// toJson later throws for a null MsgID.
		this.msgId = ValueParser.parseInt(tokenId);
		// Version is fixed at 3 for all requests; retCode, errorMsg and keySeq start null so
		// toJson omits them unless a subclass or caller sets them.
		this.version = 3;
		this.retCode = null;
		this.errorMsg = null;
		this.keySeq = null;
	}

	/**
	 * 获取Body部分
	 * 
	 */
	public abstract String buildBody() throws EncryptException, JSONException;

	/**
	 * 转换为JSON字符串
	 * 
	 */
	public final String toJson() throws EncryptException, JSONException {
		JSONObject obj = new JSONObject();
		// Header
		JSONObject header = new JSONObject();
		Integer idValue = this.commandId;
		if (idValue == null) {
			throw new JSONException("header's CommandID is null");
		}
		header.put("CommandID", idValue);
		idValue = this.msgId;
		if (idValue == null) {
			throw new JSONException("header's MsgID is null");
		}
		header.put("MsgID", idValue);
		idValue = this.version;
		if (idValue == null) {
			throw new JSONException("header's Version is null");
		}
		header.put("Version", idValue);
		if (!StringUtil2.isEmpty(this.tokenId)) {
			header.put("TokenID", this.tokenId);
		}
		if (this.retCode != null) {
			header.put("RetCode", this.retCode);
		}
		if (!StringUtil2.isEmpty(this.errorMsg)) {
			header.put("ErrorMsg", this.errorMsg);
		}
		if (this.keySeq != null) {
			header.put("KeySeq", this.keySeq);
		}
		obj.put("Header", header);

		// Body
		String body = buildBody();
		if (!StringUtil2.isEmpty(body)) {
			obj.put("Body", body);
		}
		return obj.toString();
	}

	/**
	 * 将ParamSchema列表转换为JSONArray
	 * 
	 */
	protected static JSONArray toJsonArray(ArrayList data) throws JSONException {
		JSONArray array = new JSONArray();
		if (data == null) {
			return array;
		}
		if (data.isEmpty()) {
			return array;
		}
		for (int i = 0; i < data.size(); i++) {
			// Each element is cast to ParamSchema, so any other type throws ClassCastException;
			// null and empty lists both give an empty array.
			array.put(i, ((ParamSchema) data.get(i)).toJson());
		}
		return array;
	}

}
