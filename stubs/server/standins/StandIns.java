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
        // TODO(core): once com.bravinex and com.teldanex compile, point the settings at them:
        //   com.bravinex.httphelper.HttpHelper.accountBaseTest = HttpHelper.accountBaseOnline = sdk.accountBase();
        //   com.bravinex.httphelper.HttpHelper.payBaseTest = HttpHelper.payBaseOnline = sdk.payBase();
        //   com.teldanex.proxy.Config.RECHARGE_URL = adapterOrders.rechargeUrl();
        //   and the WeChat API base (https://api.weixin.qq.com) once it is a setting: weixin.url()
        // cn.caldetra
        // com.quararex.woa
        // com.zenbevio
    }
}
