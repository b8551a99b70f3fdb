/*
 * Checks that PayParamsBean.paramsCheck accepts a fully filled bean and refuses one whose product
 * id is empty, whose amount is empty, or whose amount is zero.
 */
package com.bravinex.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayParamsBeanTest {

    /**
     * Builds a bean with every field set, so each assertion differs from the accepted case only in
     * the amount or the product id.
     */
    private static PayParamsBean bean(String amount, String productId) {
        PayParamsBean bean = new PayParamsBean(); // as Proxy.doPay fills it
        bean.setAmount(amount);
        bean.setRealQuantity("10");
        bean.setProductId(productId);
        bean.setProductName("gem");
        bean.setServerId("1");
        bean.setExtra("CP1001");
        bean.setCurrency("rmb");
        bean.setProductDesc("60 gems");
        bean.setRate("10");
        return bean;
    }

    @Test
    public void paramsCheckRefusesAMissingField() {
        assertTrue(bean("6.0", "p1").paramsCheck());
        assertFalse(bean("6.0", "").paramsCheck());
        assertFalse(bean("", "p1").paramsCheck());
        assertFalse(bean("0.0", "p1").paramsCheck());
    }
}
