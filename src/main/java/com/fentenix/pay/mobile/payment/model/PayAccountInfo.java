/*
 * Holds the limits, fee rate and details for one payment account id. findById is a linear lookup
 * that returns the first non-null match, or null for a null, empty or unmatched list.
 */
package com.fentenix.pay.mobile.payment.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class PayAccountInfo
  implements Serializable
{
  public int accountId;
  public ArrayList<PayAccountDetail> details;
  public String desc;
  /**
   * Defaults to the string "0", so toString prints a rate even when none was assigned.
   */
  public String feeRate = "0";
  public int lowerLimit;
  public int minRechargeFee;
  public String remark;
  public int upperLimit;

  public static PayAccountInfo findById(ArrayList<PayAccountInfo> list, int accountId)
  {
    if ((list != null) && (!list.isEmpty()))
    {
      for (PayAccountInfo info : list)
      {
        if ((info != null) && (accountId == info.accountId))
          return info;
      }
    }
    return null;
  }

  @Override
  public final String toString()
  {
    return "PayAccount:" + this.accountId + " PayAccountDesc:" + this.desc + " FeeRate:" + this.feeRate + " upperlimit:" + this.upperLimit + " lowerlimit:" + this.lowerLimit + " Minrechrfee:" + this.minRechargeFee;
  }
}
