package cn.caldetra.request.bean;

/**
 * Holds only a private cardNo, with no accessors.
 */
public class UnBindResponseNode {
	private String cardNo;
}
