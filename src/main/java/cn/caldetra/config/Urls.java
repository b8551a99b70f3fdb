/*
 * Holds the endpoint paths. The eight constants are fixed relative paths. The three mutable fields
 * are built by setBaseUrl from a base address and stay null until it has been called.
 */
package cn.caldetra.config;

/**
 * 接口地址。前八个接在 Caldetra 的 requestUrl 之后；后三个单独使用，Caldetra.setRequestUrl 经 setBaseUrl 设置
 */
public class Urls {
	public static final String INIT_TOKEN_URL = "/token/init";
	public static final String GET_BINDING_INFO_URL = "/card/bindinfo";
	public static final String GET_BANK_CARD_BIN_URL = "/card/bin";
	public static final String PAY_URL = "/pay";
	public static final String SHORTMSG_URL = "/sms/code";
	public static final String GAME_CARD_URL = "/gamecard/pay";
	public static final String GAME_CARD_LIST_URL = "/gamecard/list";
	public static final String PAR_LIST_URL = "/gamecard/pars";

	public static String GET_CHNNEL_LIST_URL;
	public static String BINDING_URL;
	public static String UNBINDING_URL;

	public static void setBaseUrl(String baseUrl) {
		// Each call overwrites all three, so the last base address wins. A base ending in "/"
		// gives a double slash, because no separator is trimmed.
		GET_CHNNEL_LIST_URL = baseUrl + "/channel/list";
		BINDING_URL = baseUrl + "/card/bind";
		UNBINDING_URL = baseUrl + "/card/unbind";
	}
}
