package cn.caldetra.request.bean;

/**
 * Holds only respcode and respmsg, both private with no accessors.
 */
public class ShortMsgResponse {
	private String respcode;
	private String respmsg;
}
