/*
 * Base of every incoming message. parseJson copies the "Header" object into the public fields,
 * rejects a reply whose CommandID differs from the id given to the constructor, and hands the
 * "Body" string to the subclass's parseBody. Header fields that are absent keep their Java
 * defaults, so a missing RetCode reads as 0 and a missing TokenID as null. Two static helpers turn
 * JSON arrays into a string array or a list of ParamSchema, returning null rather than an empty
 * container.
 */
package com.fentenix.fastpay.message.base;

import com.fentenix.fastpay.exception.EncryptException;
import com.fentenix.fastpay.exception.InvalidResponseException;
import com.fentenix.fastpay.log.Logger;
import com.fentenix.fastpay.util.StringUtil2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 报文基类
 * 
 */
public abstract class BaseResponse implements Serializable {

    /**
     * 命令字
     */
    public int commandId;

    /**
     * 消息ID号
     */
    public int msgId;

    /**
     * 报文版本标志
     */
    public int version;

    /**
     * 令牌
     */
    public String tokenId;

    /**
     * 返回码
     */
    public int retCode;

    /**
     * 错误消息
     */
    public String errorMsg;

    /**
     * 密钥序号
     */
    public int keySeq;
    
    /** 期望CommandId */
    private int expectedCommandId;

    /**
     * 初始化构造器
     */
    public BaseResponse(int expectedCommandId) {
        // The expected id is only compared against the parsed CommandID; it never changes after
        // construction.
        this.expectedCommandId = expectedCommandId;
    }

    /**
     * 处理Body部分
     * 
     */
    public abstract void parseBody(String body) throws InvalidResponseException, EncryptException, JSONException;

    /**
     * 转换从JSONObject对象
     * 
     */
    public final void parseJson(JSONObject obj) throws InvalidResponseException, EncryptException, JSONException {

        Logger.debug("IResponse", "parseJson");
        // A null object leaves every field at its default and raises no error, so the call alone
        // cannot tell it apart from a valid empty reply.
        if (obj == null) {
            return;
        }
        // Header
        JSONObject header = null;
        if (!obj.isNull("Header")) {
            header = obj.getJSONObject("Header");
        }
        // A missing or JSON-null "Header" is the one structural error; every field inside it is
        // optional.
        if (header == null) {
            throw new InvalidResponseException("response is invalid.");
        }
        // The command check runs only when CommandID is present: expected 3 with CommandID 4
        // throws, but a header with no CommandID is accepted and commandId stays 0.
        if (!header.isNull("CommandID")) {
            this.commandId = header.getInt("CommandID");
            if (expectedCommandId != this.commandId) {
                throw new InvalidResponseException("response is invalid.");
            }
        }
        if (!header.isNull("MsgID")) {
            this.msgId = header.getInt("MsgID");
        }
        if (!header.isNull("Version")) {
            this.version = header.getInt("Version");
        }
        if (!header.isNull("TokenID")) {
            this.tokenId = header.getString("TokenID");
        }
        if (!header.isNull("RetCode")) {
            // org.json getInt also accepts numeric strings, so "0" and 0 both give 0, while
            // non-numeric text throws JSONException.
            this.retCode = header.getInt("RetCode");
        }
        if (!header.isNull("ErrorMsg")) {
            this.errorMsg = header.getString("ErrorMsg");
        }
        if (!header.isNull("KeySeq")) {
            this.keySeq = header.getInt("KeySeq");
        }

        // Body
        String body = null;
        if (!obj.isNull("Body")) {
            // Body is read as text; getString turns a non-string value into its text form.
            body = obj.getString("Body");
        }
        // parseBody is called only for a non-empty body, so subclasses never receive null or "".
        if (!StringUtil2.isEmpty(body)) {
            parseBody(body);
        }
    }

    /**
     * 将JSONArray转换为字符串数组
     * 
     */
    public static String[] parseStringArray(JSONArray data) throws JSONException {
        if (data == null) {
            return null;
        }
        int nLen = data.length();
        // An empty array returns null, not a zero-length array, so callers must check for null.
        if (nLen == 0) {
            return null;
        }
        String[] list = new String[nLen];
        for (int i = 0; i < nLen; i++) {
            list[i] = data.getString(i);
        }
        return list;
    }

    /**
     * 格式化ParamSchema
     * 
     */
    public static ArrayList parseParamSchemas(JSONArray data) throws InvalidResponseException,
            JSONException {
        if (data == null) {
            return null;
        }
        int nLen = data.length();
        if (nLen == 0) {
            return null;
        }
        ArrayList list = new ArrayList(nLen);
        for (int i = 0; i < nLen; i++) {
            String json = data.getString(i);
            // Each array element is a string holding a JSON object, which is parsed a second time;
            // a value that is not an object fails the cast and throws ClassCastException.
            Object value = new JSONTokener(json).nextValue();
            JSONObject obj = (JSONObject) value;
            ParamSchema schema = new ParamSchema();
            if (obj == null) {
                throw new InvalidResponseException("JSONObject[ParamSchema] is null");
            }
            // UserName is recorded first but is overwritten when any key below is present, e.g.
            // {"UserName":"a","CardNum":"1"} ends with name CardNum and value "1".
            if (!obj.isNull("UserName")) {
                schema.name = "UserName";
                schema.value = obj.getString("UserName");
            }
            // 取第一个非空的参数名及其值
            String key = null;
            // Only one pair is kept per element, by the fixed order below:
            // {"BankCode":"x","CPID":"y"} yields BankCode and "x", and CPID is ignored.
            if (!obj.isNull("BankName")) {
                key = "BankName";
            } else if (!obj.isNull("CardType")) {
                key = "CardType";
            } else if (!obj.isNull("BankCode")) {
                key = "BankCode";
            } else if (!obj.isNull("CPID")) {
                key = "CPID";
            } else if (!obj.isNull("UserID")) {
                key = "UserID";
            } else if (!obj.isNull("NotifyURL")) {
                key = "NotifyURL";
            } else if (!obj.isNull("AgreeNo")) {
                key = "AgreeNo";
            } else if (!obj.isNull("SignType")) {
                key = "SignType";
            } else if (!obj.isNull("SignKey")) {
                key = "SignKey";
            } else if (!obj.isNull("PhoneNum")) {
                key = "PhoneNum";
            } else if (!obj.isNull("CardNum")) {
                key = "CardNum";
            } else if (!obj.isNull("SecondConfirm")) {
                key = "SecondConfirm";
            }
            if (key != null) {
                schema.name = key;
                schema.value = obj.getString(key);
            }
            // An element with none of the known keys is still added, with no name or value set by
            // this method.
            list.add(schema);
        }
        return list;
    }

}
