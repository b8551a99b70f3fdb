/*
 * Checks three rules the pay code relies on. First, an answer is accepted only when its signature
 * matches its body under the right key and mode. Second, the order amount follows the price type,
 * the quantity and the account discount. Third, bound-card details are decrypted with the session
 * key and parsed into records. Harness.newProcess runs in the instance initializer, so it runs
 * before any test touches MyApplication or OpenIdManager.
 */
package com.fentenix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.http.SignedResponse;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.model.PayAccountDetail;
import com.fentenix.pay.mobile.payment.model.PayOrderInfo;
import com.fentenix.plat.MyApplication;
import com.teldanex.proxy.dev.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the pay jobs rest on: the answers' signatures, the amounts, the bound cards. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
	{
		// JUnit builds a new instance for each test method, so this runs once per test.
		Harness.newProcess();
	}

	@Test
	public void answersAreAcceptedOnlyWithTheirSignature() {
		String body = "{\"Header\":{\"CommandID\":33281,\"RetCode\":0},\"Body\":{}}";
		String key = "K1234567890abcdefghijklm";
		// In the default mode the signature is the MD5 of the body with the key on both sides.
		// Adding one trailing space to the body must fail the check, and so must another key of
		// the same length.
		SignedResponse session = new SignedResponse(DesProxy.md5(key + body + key), body);
		assertTrue(session.checkSign(key));
		assertFalse(new SignedResponse(DesProxy.md5(key + body + key), body + " ").checkSign(key));
		assertFalse(session.checkSign("another key of 24 chars."));

		SignedResponse begSession = new SignedResponse(DesProxy.encryptWithIv(DesProxy.md5(body),
				CryptoConfig.getInstance().getKey(), CryptoConfig.getInstance().getIv()), body);
		// In mode 32769 the check passes with an empty key argument. It accepts the body's MD5
		// encrypted with the CryptoConfig key and IV. The same digest encrypted with the test key
		// is refused.
		begSession.setMode(32769);
		assertTrue(begSession.checkSign(""));
		begSession = new SignedResponse(DesProxy.encrypt(DesProxy.md5(body), key), body);
		begSession.setMode(32769);
		assertFalse(begSession.checkSign(""));

		String init = "{\"Header\":{\"CommandID\":33537,\"RetCode\":0},\"Body\":{\"KeyIndex\":2}}";
		SignedResponse initAnswer = new SignedResponse(DesProxy.encrypt(DesProxy.md5(init), key), init);
		// Mode 33537 does not accept the body's MD5 encrypted with the test key, even with a
		// KeyIndex in the body.
		initAnswer.setMode(33537);
		assertFalse(initAnswer.checkSign(""));
	}

	@Test
	public void amountsFollowTheFeeTypeQuantityAndDiscount() {
		// computeAmount reads price and Quantity from the application singleton. With the default
		// price type the result is 600 x 2 = 1200. With price type 1 the fixed amount is used, so
		// 1000 x 2 = 2000. A discount of 105 gives 1200 x 105 / 100 = 1260.
		MyApplication.getInstance().price = 600;
		MyApplication.getInstance().Quantity = 2;
		PayOrderInfo gamePrice = new PayOrderInfo();
		PayOrderInfo fixed = new PayOrderInfo();
		fixed.priceType = 1;
		fixed.fixedAmount = 1000;
		PayAccount account = new PayAccount();
		account.discount = 105;
		assertEquals(1200, PayManager.computeAmount(gamePrice));
		assertEquals(2000, PayManager.computeAmount(fixed));
		assertEquals(1260, PayManager.computeDiscountedAmount(account, gamePrice));
		// A price of zero still yields an amount of 1 rather than 0.
		MyApplication.getInstance().price = 0;
		assertEquals(1, PayManager.computeAmount(gamePrice));
	}

	@Test
	public void boundCardsComeDecryptedWithTheirLastFourDigits() {
		// parseDetails decrypts with the key set here, so that key must be set first. Records are
		// split on '&' and fields on commas. The malformed second record is dropped, which leaves
		// one.
		OpenIdManager.getInstance().setRANDOM_KEY("SESSIONKEYSESSIONKEY1234");
		ArrayList<PayAccountDetail> details = PayAccount.parseDetails(
				DesProxy.encrypt("B1,D1,6222020000001234,工商银行,1&broken", "SESSIONKEYSESSIONKEY1234"));
		assertEquals(1, details.size());
		assertEquals("B1", details.get(0).bindId);
		// cardTail keeps the last four digits of the card number, and the fifth field becomes the
		// Integer type.
		assertEquals("1234", details.get(0).cardTail);
		assertEquals(Integer.valueOf(1), details.get(0).type);
	}
}
