// Starts the stand-in servers (see each file's comment) and points the program's settings at them: RunApp and the
// tests call startAll() before the app runs, in the same class loader as the app. One marked section per part.
package standins;

public class StandIns {
    // com.bravinex
    public static SdkServer sdk = new SdkServer();
    public static AdapterOrderServer adapterOrders = new AdapterOrderServer();
    public static WeixinServer weixin = new WeixinServer();

    public static void startAll() throws java.io.IOException {
        // com.bravinex
        sdk.start();
        adapterOrders.start();
        weixin.start();
        // TODO(core): point the settings at them once HttpHelper, Config and WeixinJsonUtils have the fields, e.g.
        //   HttpHelper.accountBase = sdk.accountBase();  HttpHelper.payBase = sdk.payBase();
        //   Config.ORDER_URL = adapterOrders.rechargeUrl();  WeixinJsonUtils.apiBase = weixin.url();
        // cn.caldetra
        // com.quararex.woa
        // com.zenbevio
    }
}
