package cn.caldetra.util;

/**
 * SDK 的全局状态
 */
public class MyApplication {
	// 本次支付的 AES 密钥（每次请求 token 时重新生成）
	public static byte[] AES_SECRET_KEY;
	// 用户是否有绑定的银行卡
	public static boolean IS_BIND_PAY_INFO = false;
	// 是否在绑定新卡
	public static boolean IS_RE_BIND_NEW_CARD = false;
	// 是否使用绑定卡支付
	public static boolean IS_USE_BIND_CARD_PAY = false;
}
