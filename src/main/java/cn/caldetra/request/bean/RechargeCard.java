package cn.caldetra.request.bean;

/**
 * Holds an order number, par and card number. It has no accessors, only toString.
 */
public class RechargeCard {
	private String merOrderNo;
	private String par;
	private String cardNum;

	@Override
	public String toString() {
		return "RechargeCard{" + "merOrderNo=" + merOrderNo + ", " + "par=" + par + ", " + "cardNum=" + cardNum + "}";
	}
}
