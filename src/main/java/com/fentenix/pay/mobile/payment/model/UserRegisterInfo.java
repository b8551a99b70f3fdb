/*
 * Carries user registration fields and flattens the ones that are set into a JSON array of
 * {ParamName, ParamValue} objects in a fixed order. Each appended entry is counted in paramCount.
 * String fields start as null and are sent only when non-null and non-empty. getParamCount returns
 * the count left by toJsonArray.
 */
package com.fentenix.pay.mobile.payment.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserRegisterInfo
  implements Serializable
{
  public String email;
  public String ifSmsNotify;
  public String msisdn;
  public String password;
  /**
   * Nothing here resets it, so repeated toJsonArray calls on one instance keep adding to it; for
   * example, two calls with four set fields leave it at 8.
   */
  private int paramCount;
  public String payPwd;
  public int questionId;
  public String regSource;
  public String pwdAns;
  public String userName;

  public final int getParamCount()
  {
    return this.paramCount;
  }

  /**
   * Entries come out in the order RegSource, Msisdn, Email, UserName, Password, PayPwd,
   * ifSmsNotify, QuestionID, PwdAns, with unset ones skipped. Example: a fresh instance with only
   * msisdn set yields Msisdn and then QuestionID with value 0, two entries in all.
   */
  public final JSONArray toJsonArray()
    throws JSONException
  {
    JSONArray array = new JSONArray();
    JSONObject object;
    if ((this.regSource != null) && (!"".equals(this.regSource)))
    {
      object = new JSONObject();
      object.put("ParamName", "RegSource");
      object.put("ParamValue", this.regSource);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.msisdn != null) && (!"".equals(this.msisdn)))
    {
      object = new JSONObject();
      object.put("ParamName", "Msisdn");
      object.put("ParamValue", this.msisdn);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.email != null) && (!"".equals(this.email)))
    {
      object = new JSONObject();
      object.put("ParamName", "Email");
      object.put("ParamValue", this.email);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.userName != null) && (!"".equals(this.userName)))
    {
      object = new JSONObject();
      object.put("ParamName", "UserName");
      object.put("ParamValue", this.userName);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.password != null) && (!"".equals(this.password)))
    {
      object = new JSONObject();
      object.put("ParamName", "Password");
      object.put("ParamValue", this.password);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.payPwd != null) && (!"".equals(this.payPwd)))
    {
      object = new JSONObject();
      object.put("ParamName", "PayPwd");
      object.put("ParamValue", this.payPwd);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.ifSmsNotify != null) && (!"".equals(this.ifSmsNotify)))
    {
      object = new JSONObject();
      object.put("ParamName", "ifSmsNotify");
      object.put("ParamValue", this.ifSmsNotify);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    // Unlike the string fields, questionId has no unset value: its default of 0 passes this test,
    // so QuestionID is sent as 0. Only a negative value leaves it out.
    if (this.questionId >= 0)
    {
      object = new JSONObject();
      object.put("ParamName", "QuestionID");
      object.put("ParamValue", this.questionId);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    if ((this.pwdAns != null) && (!"".equals(this.pwdAns)))
    {
      object = new JSONObject();
      object.put("ParamName", "PwdAns");
      object.put("ParamValue", this.pwdAns);
      array.put(object);
      this.paramCount = (1 + this.paramCount);
    }
    return array;
  }
}
