// Stand-in for the game adapter's order server (the address Bridge.pay posts to, a setting in com.teldanex.proxy.Config),
// which can't be had here. POST /recharge with gameid, pid, amount, cpext, cp_order, type, sdksub, sdkuid places an
// order and answers {"code":0,"data":{"order":...,"other":{}}}; a missing product, user or amount answers code != 0.
package standins;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrderServer extends StandInServer {
    /** The orders placed, as their parameters. */
    public final List<Request> orders = new ArrayList<>();

    public String rechargeUrl() {
        return url() + "/recharge";
    }

    @Override
    protected Object answer(Request r) throws Exception {
        if (!r.path.equals("/recharge"))
            return null;
        if (r.get("pid").isEmpty() || r.get("sdkuid").isEmpty())
            return reply(1, "缺少商品或用户", null);
        if (!SdkServer.isAmount(r.get("amount")))
            return reply(2, "金额不正确", null);
        orders.add(r);
        return reply(0, "", new JSONObject().put("order", "CP" + (1000 + orders.size())).put("other", new JSONObject()));
    }
}
