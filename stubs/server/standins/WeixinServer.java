// Stand-in for the WeChat web API (api.weixin.qq.com: /sns/oauth2/access_token and /sns/userinfo, as WXEntryActivity
// calls it through WeixinJsonUtils), which can't be had here. A sign-in code is redeemed once for an openid and an
// access token; userinfo answers only for that pair. Errors answer {"errcode":...,"errmsg":...} like the API.
package standins;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WeixinServer extends StandInServer {
    private final Set<String> redeemed = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>(); // access token -> openid

    @Override
    protected Object answer(Request r) throws Exception {
        if (r.path.equals("/sns/oauth2/access_token")) {
            String code = r.get("code");
            // Any unused non-empty code passes and appid and secret go unchecked, unlike the
            // WeChat API.
            if (code.isEmpty() || !redeemed.add(code))
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            String token = UUID.randomUUID().toString().replace("-", ""), openid = "o" + code;
            tokens.put(token, openid);
            // Lacks the API's refresh_token and scope; the token never expires.
            return new JSONObject().put("access_token", token).put("openid", openid).put("expires_in", 7200);
        }
        if (r.path.equals("/sns/userinfo")) {
            String openid = tokens.get(r.get("access_token"));
            if (openid == null || !openid.equals(r.get("openid")))
                return new JSONObject().put("errcode", 40001).put("errmsg", "invalid access_token");
            return new JSONObject().put("openid", openid).put("nickname", "wx" + openid.substring(1)).put("unionid", "u" + openid);
        }
        return null;
    }
}
