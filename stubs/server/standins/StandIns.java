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
    // com.fentenix: channels' WAP pages
    public static PayPageServer payPages = new PayPageServer();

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
        // com.fentenix: channels (the WAP pages; the device has the Alipay app and the Tenpay service unless -Dapps=none)
        payPages.start();
        com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.wap.AliPayWapConfig.gatewayUrl = payPages.url() + "/service/rest.htm?";
        com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayLauncher.wapGateUrl = payPages.url() + "/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=";
        for (String app : "none".equals(System.getProperty("apps")) ? new String[0] : new String[]{"com.alipay.android.app", "com.tenpay.android.service"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = app;
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }
}
