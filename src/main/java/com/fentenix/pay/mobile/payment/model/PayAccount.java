/*
 * Models one payment channel offered by the server, identified by a numeric account id, and
 * narrows a server list of channels to those this client shows. parseFromJson fills an instance
 * from a JSON object. filterAvailable then applies per-id rules using the current price held by
 * MyApplication, installed-app checks and a configured ceiling. It reduces each of the pairs 1/20
 * and 9/21 to a single entry, and finally keeps only ids listed in ALL_IDS. For id 15 it also
 * decrypts accountInfo into PayAccountDetail records, and the getDetail accessors read the first
 * of those records.
 */
package com.fentenix.pay.mobile.payment.model;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.payment.exception.PayException;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AppInstallChecker;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.plat.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayAccount
  implements Serializable
{
  /**
   * The ids accepted by the final pass of filterAvailable; any other id is dropped even if it
   * passed the per-id rules.
   */
  public static final int ALL_IDS[];
  /**
   * The same ids as ALL_IDS except 7; isWalletId tests membership in this array.
   */
  public static final int WALLET_IDS[];
  public int accountId;
  public int amount;
  /**
   * These defaults stay in place when parseFromJson finds the key missing or null: discount 100,
   * ifPrimary 0, ifSplit 1.
   */
  public int discount = 100;
  public ArrayList<PayAccountDetail> details;
  public String desc;
  public String accountInfo;
  public String rechargeRate;
  public int ifPrimary = 0;
  public int ifSplit = 1;
  public int minPayFee;
  /**
   * Static text keyed by account id, filled once in the static block below and shared by all
   * instances.
   */
  public static Map<Integer, String> descriptions = new HashMap<Integer, String>();

  public PayAccount()
  {
  }

  static
  {
    descriptions.put(Integer.valueOf(1), "推荐支付宝用户");
    descriptions.put(Integer.valueOf(20), "推荐支付宝用户");
    descriptions.put(Integer.valueOf(2), " 移动/电信/联通话费充值卡");
    descriptions.put(Integer.valueOf(7), "推荐有支付宝账户的用户使用");
    descriptions.put(Integer.valueOf(8), " 盛大/久游/Q币等数十种游戏卡");
    descriptions.put(Integer.valueOf(22), "各银行储蓄卡/信用卡");
    descriptions.put(Integer.valueOf(9), "推荐财付通用户");
    descriptions.put(Integer.valueOf(21), "推荐财付通用户");
    descriptions.put(Integer.valueOf(15), "安全快捷，支持各银行储蓄卡/信用卡");
    int[] allIds = new int[9];
    allIds[0] = 1;
    allIds[1] = 2;
    allIds[2] = 7;
    allIds[3] = 8;
    allIds[4] = 20;
    allIds[5] = 9;
    allIds[6] = 21;
    allIds[7] = 15;
    allIds[8] = 22;
    ALL_IDS = allIds;
    int[] walletIds = new int[8];
    walletIds[0] = 1;
    walletIds[1] = 2;
    walletIds[2] = 8;
    walletIds[3] = 20;
    walletIds[4] = 9;
    walletIds[5] = 21;
    walletIds[6] = 15;
    walletIds[7] = 22;
    WALLET_IDS = walletIds;
  }

  /**
   * A linear scan that returns the first non-null element with the given id, or null when the list
   * is null, empty or has no match.
   */
  private static PayAccount findById(List<PayAccount> list, int accountId)
  {
    if ((list != null) && (!list.isEmpty()))
    {
      for (PayAccount account : list)
      {
        if ((account != null) && (accountId == account.accountId))
          return account;
      }
    }
    return null;
  }

  /**
   * Returns null, not an empty list, when the input is null or empty. Every call first resets
   * MyApplication.isSupportWallet to false and sets it true only if an id 7 entry is seen. Pairing
   * may overwrite the desc of the id 20 or id 21 element in the input list.
   */
  public static ArrayList<PayAccount> filterAvailable(Context context, ArrayList<PayAccount> accounts)
  {
    if ((accounts == null) || (accounts.isEmpty()))
      return null;
    MyApplication.getInstance().isSupportWallet = false;
    ArrayList<PayAccount> available = new ArrayList<PayAccount>(accounts.size());
    // set once an Alipay (1/20) or Tenpay (9/21) pair has been resolved to a single entry
    boolean alipayPaired = false;
    boolean tenpayPaired = false;
    for (PayAccount account : accounts)
    {
      if (account == null)
        continue;
      int id = account.accountId;
      // Id 15 is kept only when the discounted price reaches minPayFee. A kept entry gets its
      // details rebuilt from accountInfo, which replaces any earlier list.
      if (id == 15)
      {
        if (PayManager.computeDiscountedAmount(account, MyApplication.getInstance().mPricingMessageResponse.getPrice()) < account.minPayFee)
          continue;
        String info = account.accountInfo;
        if (!AmountFormatter.isEmpty(info))
          account.details = parseDetails(info);
      }
      else if (id == 1)
      {
        // When both 1 and 20 are present, only one is kept: 1 if the Alipay package is installed,
        // otherwise 20 carrying the description of 1. If there is no 20 entry, 1 falls through and
        // is added like any other id.
        PayAccount alternative = findById(accounts, 20);
        if (alternative != null)
        {
          if (AppInstallChecker.isAppInstalled(context, "com.alipay.android.app"))
          {
            available.add(account);
          }
          else
          {
            alternative.desc = account.desc;
            available.add(alternative);
          }
          alipayPaired = true;
          continue;
        }
      }
      else if (id == 20)
      {
        // 20 is skipped only when its pair was already resolved while handling a 1 that came
        // earlier in the list.
        if (alipayPaired)
          continue;
      }
      else if (id == 9)
      {
        // The same pairing as 1/20, applied to 9 and 21 and checked against the Tenpay package.
        PayAccount alternative = findById(accounts, 21);
        if (alternative != null)
        {
          if (AppInstallChecker.isAppInstalled(context, "com.tenpay.android.service"))
          {
            available.add(account);
          }
          else
          {
            alternative.desc = account.desc;
            available.add(alternative);
          }
          tenpayPaired = true;
          continue;
        }
      }
      else if (id == 21)
      {
        if (tenpayPaired)
          continue;
      }
      else if (id == 8)
      {
        int discounted = PayManager.computeDiscountedAmount(account, MyApplication.getInstance().mPricingMessageResponse.getPrice());
        // Id 8 is kept only when the discounted price lies between 100 and 100000 inclusive; for
        // example, 99 or 100001 drops it.
        if ((discounted < 100) || (discounted > 100000))
          continue;
      }
      else if (id == 7)
      {
        MyApplication.getInstance().isSupportWallet = true;
      }
      else if (id == 2)
      {
        int discounted = PayManager.computeDiscountedAmount(account, MyApplication.getInstance().mPricingMessageResponse.getPrice());
        // Id 2 needs a discounted price of at least 100 and no more than the maximum returned by
        // PayConfigHelper.
        if ((discounted < 100) || (PayConfigHelper.getInstance(context).getMaxShenZhouFuValue() < discounted))
          continue;
      }
      else if ((id == 22) && (PayManager.computeDiscountedAmount(account, MyApplication.getInstance().mPricingMessageResponse.getPrice()) < account.minPayFee))
      {
        // Id 22 is dropped below minPayFee, the same test as id 15 but without parsing details.
        continue;
      }
      available.add(account);
    }
    // The second pass removes ids absent from ALL_IDS; for example, an entry with id 5 survives
    // the loop above but is dropped here.
    ArrayList<PayAccount> result = new ArrayList<PayAccount>(available.size());
    for (PayAccount account : available)
    {
      if ((account != null) && (isKnownId(account.accountId)))
        result.add(account);
    }
    available.clear();
    return result;
  }

  /**
   * Always returns a list, which is empty when the input is empty or decrypts to nothing. The
   * decrypted text holds records separated by '&'. Each record is a comma list of bindId,
   * detailId, card number, label and an optional numeric type.
   */
  public static ArrayList<PayAccountDetail> parseDetails(String encrypted)
  {
    ArrayList<PayAccountDetail> list = new ArrayList<PayAccountDetail>();
    if (AmountFormatter.isEmpty(encrypted))
      return list;
    String decrypted = DesProxy.decrypt(encrypted, OpenIdManager.getInstance().getRANDOM_KEY());
    if (!TextUtils.isEmpty(decrypted))
    {
      String[] entries = decrypted.split("&");
      if ((entries != null) && (entries.length != 0))
      {
        for (String entry : entries)
        {
          // A record with fewer than four fields throws ArrayIndexOutOfBoundsException, and a
          // non-numeric type throws NumberFormatException. Both are caught below, so only that
          // record is dropped and parsing continues with the next one.
          try
          {
            String[] fields = entry.split(",");
            PayAccountDetail detail = new PayAccountDetail();
            detail.bindId = fields[0];
            detail.detailId = fields[1];
            String cardTail = fields[2];
            // Keeps only the last four characters, so "6222001234" becomes "1234"; values of four
            // characters or fewer are stored whole.
            if (cardTail.length() > 4)
              cardTail = cardTail.substring(-4 + cardTail.length());
            detail.cardTail = cardTail;
            detail.label = fields[3];
            // The type is read only when there are exactly five fields. split drops trailing empty
            // strings, so "a,b,c,d," yields four fields and no type.
            if (fields.length == 5)
              detail.type = Integer.valueOf(fields[4]);
            list.add(detail);
          }
          catch (Exception e)
          {
            // malformed entries are skipped
          }
        }
      }
    }
    return list;
  }

  public static boolean isWalletId(int accountId)
  {
    for (int i = 0; i < WALLET_IDS.length; i++)
      if (WALLET_IDS[i] == accountId)
        return true;
    return false;
  }

  private static boolean isKnownId(int accountId)
  {
    for (int i = 0; i < ALL_IDS.length; i++)
      if (ALL_IDS[i] == accountId)
        return true;
    return false;
  }

  public final int getAccountId()
  {
    return this.accountId;
  }

  /**
   * Overwrites only the fields whose key is present and non-null; otherwise it keeps the defaults
   * or earlier values, and it returns this. getInt throws JSONException for a value that is not
   * numeric. RechrRate is read as an int and stored as its decimal string.
   */
  public final PayAccount parseFromJson(JSONObject json)
    throws JSONException, PayException
  {
    if (json == null)
      throw new PayException("JSONObject is null");
    if (!json.isNull("PayAccount"))
      this.accountId = json.getInt("PayAccount");
    if (!json.isNull("PayAccountDesc"))
      this.desc = json.getString("PayAccountDesc");
    if (!json.isNull("Amount"))
      this.amount = json.getInt("Amount");
    if (!json.isNull("Discount"))
      this.discount = json.getInt("Discount");
    if (!json.isNull("IfSplit"))
      this.ifSplit = json.getInt("IfSplit");
    if (!json.isNull("IfPrimary"))
      this.ifPrimary = json.getInt("IfPrimary");
    if (!json.isNull("PayAccountInfo"))
      this.accountInfo = json.getString("PayAccountInfo");
    if (!json.isNull("Minpayfee"))
      this.minPayFee = json.getInt("Minpayfee");
    if (!json.isNull("RechrRate"))
      this.rechargeRate = Integer.toString(json.getInt("RechrRate"));
    return this;
  }

  public final int getDiscount()
  {
    return this.discount;
  }

  /**
   * Tests the bindId of the first detail, not its detailId. Neither this method nor the two
   * getters below ever look past the first detail, and the getters return null when there are no
   * details.
   */
  public final boolean hasDetailId()
  {
    return (this.details != null) && (this.details.size() != 0) && (!TextUtils.isEmpty(this.details.get(0).bindId));
  }

  public final String getDetailId()
  {
    if ((this.details == null) || (this.details.size() == 0))
      return null;
    return this.details.get(0).detailId;
  }

  public final String getDetailTail()
  {
    if ((this.details == null) || (this.details.size() == 0))
      return null;
    return this.details.get(0).cardTail;
  }

  @Override
  public final String toString()
  {
    return " PayAccount:" + this.accountId + " PayAccountDesc:" + this.desc + " Amount:" + this.amount + " Discount:" + this.discount + " IfSplit:" + this.ifSplit + " IfPrimary:" + this.ifPrimary;
  }
}
