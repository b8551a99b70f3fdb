/*
 * Holds device and client attributes and flattens them into a JSON array of name/value objects.
 * toJsonArray walks the fields in a fixed order and appends one {ParamName, ParamValue} object for
 * each field that has a value. It also increases paramCount for each entry it appends, so
 * getParamCount means something only after toJsonArray has run. Every string field except osType
 * starts as an empty string, so a field is sent only once a caller assigns it a value.
 */
package com.fentenix.pay.mobile.payment.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo
  implements Serializable
{
  /**
   * The empty-string defaults mean an unset field is skipped by toJsonArray, not sent as an empty
   * value. Assigning null has the same effect, since every check rejects both null and empty.
   */
  public String androidId = "";
  public String appType = "";
  public String chipType = "";
  public String clientVersion = "";
  public String cpid = "";
  public String imei = "";
  public String imsi = "";
  public String isTouchScreen = "";
  public String macId = "";
  public String middleWare = "";
  public String model = "";
  /**
   * Starts at "2", so OSType is always the first entry unless setOsType is given null or an empty
   * string.
   */
  public String osType = "2";
  public String osVersion = "";
  /**
   * Counts the entries appended by toJsonArray. Nothing in this class sets it back to zero, so
   * each call on the same instance adds to the earlier total; for example, two calls with three
   * set fields leave it at 6.
   */
  private int paramCount;
  public String pixel = "";
  public String projectId = "";
  /**
   * A number rather than a string, so an unset value is 0.0 instead of an empty string.
   */
  public double ramSize;
  public String resolution = "";
  public String runTimeEnv = "";
  public String simCardNum = "";
  public String smsc = "";
  public String storeProjectId = "";
  public String terminalType = "";
  public String wapVersion = "";

  public final int getParamCount()
  {
    return this.paramCount;
  }

  public final void setClientVersion(String clientVersion)
  {
    this.clientVersion = clientVersion;
  }

  public final void setOsType(String osType)
  {
    this.osType = osType;
  }

  public final void setSmsc(String smsc)
  {
    this.smsc = smsc;
  }

  /**
   * The output order follows the if-blocks below, not the order the fields are declared in.
   * Example: with the default osType and imei = "x" and nothing else set, the result is
   * [{ParamName:"OSType", ParamValue:"2"}, {ParamName:"IMEI", ParamValue:"x"}] and paramCount
   * grows by 2.
   */
  public final JSONArray toJsonArray()
    throws JSONException
  {
    JSONArray array = new JSONArray();
    JSONObject object;
    // This explicit null-or-empty test accepts and rejects the same values as the
    // TextUtils.isEmpty checks used from ClientVersion onward, so both styles behave alike.
    if ((this.osType != null) && (!"".equals(this.osType)))
    {
      object = new JSONObject();
      object.put("ParamName", "OSType");
      object.put("ParamValue", this.osType);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.osVersion != null) && (!"".equals(this.osVersion)))
    {
      object = new JSONObject();
      object.put("ParamName", "OSVersion");
      object.put("ParamValue", this.osVersion);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.imsi != null) && (!"".equals(this.imsi)))
    {
      object = new JSONObject();
      object.put("ParamName", "IMSI");
      object.put("ParamValue", this.imsi);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.smsc != null) && (!"".equals(this.smsc)))
    {
      object = new JSONObject();
      object.put("ParamName", "SMSC");
      object.put("ParamValue", this.smsc);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.cpid != null) && (!"".equals(this.cpid)))
    {
      object = new JSONObject();
      object.put("ParamName", "CPID");
      object.put("ParamValue", this.cpid);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.projectId != null) && (!"".equals(this.projectId)))
    {
      object = new JSONObject();
      object.put("ParamName", "ProjectID");
      object.put("ParamValue", this.projectId);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.storeProjectId != null) && (!"".equals(this.storeProjectId)))
    {
      object = new JSONObject();
      object.put("ParamName", "StoreProjectID");
      object.put("ParamValue", this.storeProjectId);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.appType != null) && (!"".equals(this.appType)))
    {
      object = new JSONObject();
      object.put("ParamName", "AppType");
      object.put("ParamValue", this.appType);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.chipType != null) && (!"".equals(this.chipType)))
    {
      object = new JSONObject();
      object.put("ParamName", "ChipType");
      object.put("ParamValue", this.chipType);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.pixel != null) && (!"".equals(this.pixel)))
    {
      object = new JSONObject();
      object.put("ParamName", "Pixel");
      object.put("ParamValue", this.pixel);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.isTouchScreen != null) && (!"".equals(this.isTouchScreen)))
    {
      object = new JSONObject();
      object.put("ParamName", "IsTouchScreen");
      object.put("ParamValue", this.isTouchScreen);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.runTimeEnv != null) && (!"".equals(this.runTimeEnv)))
    {
      object = new JSONObject();
      object.put("ParamName", "RunTimeEnv");
      object.put("ParamValue", this.runTimeEnv);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.middleWare != null) && (!"".equals(this.middleWare)))
    {
      object = new JSONObject();
      object.put("ParamName", "MiddleWare");
      object.put("ParamValue", this.middleWare);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.wapVersion != null) && (!"".equals(this.wapVersion)))
    {
      object = new JSONObject();
      object.put("ParamName", "WapVersion");
      object.put("ParamValue", this.wapVersion);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.simCardNum != null) && (!"".equals(this.simCardNum)))
    {
      object = new JSONObject();
      object.put("ParamName", "SimCardNum");
      object.put("ParamValue", this.simCardNum);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    // Any non-zero value is sent, negatives included, and it goes in as a JSON number.
    // JSONObject.put throws JSONException for NaN or infinity. That exception reaches the caller
    // after paramCount has already counted the earlier entries.
    if (this.ramSize != 0.0D)
    {
      object = new JSONObject();
      object.put("ParamName", "RamSize");
      object.put("ParamValue", this.ramSize);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if (!TextUtils.isEmpty(this.clientVersion))
    {
      object = new JSONObject();
      object.put("ParamName", "ClientVersion");
      object.put("ParamValue", this.clientVersion);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if (!TextUtils.isEmpty(this.terminalType))
    {
      object = new JSONObject();
      object.put("ParamName", "TerminalType");
      object.put("ParamValue", this.terminalType);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if (!TextUtils.isEmpty(this.resolution))
    {
      object = new JSONObject();
      object.put("ParamName", "Resolution");
      object.put("ParamValue", this.resolution);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if (!TextUtils.isEmpty(this.model))
    {
      object = new JSONObject();
      object.put("ParamName", "Model");
      object.put("ParamValue", this.model);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if (!TextUtils.isEmpty(this.imei))
    {
      object = new JSONObject();
      object.put("ParamName", "IMEI");
      object.put("ParamValue", this.imei);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if (!TextUtils.isEmpty(this.androidId))
    {
      object = new JSONObject();
      object.put("ParamName", "AndroidID");
      object.put("ParamValue", this.androidId);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if (!TextUtils.isEmpty(this.macId))
    {
      object = new JSONObject();
      object.put("ParamName", "MacID");
      object.put("ParamValue", this.macId);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    return array;
  }
}
