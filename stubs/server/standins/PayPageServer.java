// Stands in for the pay channels' WAP pay pages, renderers that can't be had here: Alipay's WAP gateway
// (wappaygw.alipay.com/service/rest.htm, setting AliPayWapConfig.gatewayUrl) and Tenpay's WAP pay gate
// (wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi, setting TenPayLauncher.wapGateUrl). A page for an order of the
// pay server stand-in (Alipay's also signed as the SDK signs it) sends the user back to the merchant's return URL
// (the pay server's config) as a user who did not pay; any other request gets an error page that goes nowhere.
package standins;

import java.util.Map;
import java.util.TreeMap;

public class PayPageServer extends StandInServer {
	@Override
	protected Object answer(Request r) throws Exception {
		Map<String, String> config = StandIns.fentenixPay.config;
		if (r.path.equals("/service/rest.htm")) {
			String order = r.get("req_data").replaceAll(".*<request_token>RT(.*)</request_token>.*", "$1");
			StringBuilder content = new StringBuilder();
			for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet())
				if (!e.getKey().equals("sign"))
					content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			if (StandIns.fentenixPay.orders.containsKey(order)
					&& FentenixPayServer.md5(content + config.get("ali_waprsa_private")).equals(r.get("sign")))
				return Reply.redirect(config.get("ali_wappay_callback_url") + "?out_trade_no=" + order + "&result=fail");
		} else if (r.path.equals("/cgi-bin/wappayv2.0/wappay_gate.cgi")) {
			String token = r.get("token_id");
			if (token.startsWith("TOKEN") && StandIns.fentenixPay.orders.containsKey(token.substring(5)))
				return Reply.redirect(config.get("tenpay_wappay_callback_url") + "?token_id=" + token + "&pay_result=1");
		}
		return Reply.page("<html><body>参数错误</body></html>");
	}
}
