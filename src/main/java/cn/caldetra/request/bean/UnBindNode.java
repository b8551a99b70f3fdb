/*
 * The card-unbinding payload, plus a static helper that shortens a card number to its first six
 * and last four digits.
 */
package cn.caldetra.request.bean;

public class UnBindNode {
	/**
	 * 卡号的存储形式：前6位 + 后4位
	 */
	public static String getStorablePan(String cardNo) {
		// A null number, or one of ten characters or fewer, comes back unchanged.
		if (cardNo == null || cardNo.length() <= 10) {
			return cardNo;
		}
		// A 16-digit number "1234567890123456" becomes "123456" followed by "3456", giving
		// "1234563456".
		return cardNo.substring(0, 6) + cardNo.substring(cardNo.length() - 4);
	}

	private String userCode;
	private String storablePan;
	private String cardNo;
	private String bankId;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getStorablePan() {
		return storablePan;
	}

	public void setStorablePan(String storablePan) {
		this.storablePan = storablePan;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
}
