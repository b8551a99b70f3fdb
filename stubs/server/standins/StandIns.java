// Starts the stand-in servers (see each file's comment) and points the program's settings at them: RunApp and the
// tests call startAll() before the app runs, in the same class loader as the app. One marked section per part.
package standins;

public class StandIns {
    // com.bravinex
    public static SdkServer sdk = new SdkServer();
    public static AdapterOrderServer adapterOrders = new AdapterOrderServer();
    public static WeixinServer weixin = new WeixinServer();
    // com.fentenix: statistics
    public static StatisticsServer statistics = new StatisticsServer();
    // com.fentenix: fast-pay gateway
    public static FastPayGateway fastPayGateway = new FastPayGateway();
    // com.fentenix: pay server
    public static FentenixPayServer fentenixPay;

    public static void startAll() throws Exception {
        // com.bravinex
        sdk.start();
        adapterOrders.start();
        weixin.start();
        com.bravinex.httphelper.HttpHelper.accountBaseTest = com.bravinex.httphelper.HttpHelper.accountBaseOnline = sdk.accountBase();
        com.bravinex.httphelper.HttpHelper.payBaseTest = com.bravinex.httphelper.HttpHelper.payBaseOnline = sdk.payBase();
        com.teldanex.proxy.Config.RECHARGE_URL = adapterOrders.rechargeUrl();
        com.bravira.android.wxapi.WXEntryActivity.API_BASE = weixin.url();
        // cn.caldetra
        CaldetraPayServer.startForExample();
        // com.quararex.woa
        WoaLoginServer.start();
        // com.zenbevio: no server (its base address is hidden)
        // com.fentenix: statistics
        statistics.start();
        com.fentenix.statistics2.LogUploader.uploadTarget = statistics.uploadUrl();
        // com.fentenix: fast-pay gateway
        fastPayGateway.start();
        fastPayGateway.addOrder(FastPayGateway.DEMO_ORDER_ID, FastPayGateway.DEMO_AMOUNT);
        com.fentenix.fastpay.config.Constants.GATEWAY_URL = fastPayGateway.url();
        // com.fentenix: pay server
        if (fentenixPay == null)
            fentenixPay = new FentenixPayServer();
        com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequester.baseUrl = fentenixPay.url();
        fentenixPay.fastPayGateway = fastPayGateway;
    }
}
