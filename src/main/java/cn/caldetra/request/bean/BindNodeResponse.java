package cn.caldetra.request.bean;

/**
 * Holds only respcode and respmsg, both private with no accessors.
 */
public class BindNodeResponse {
	private String respcode;
	private String respmsg;
}
