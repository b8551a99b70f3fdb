package cn.caldetra.request.bean;

import java.io.Serializable;

/**
 * Describes a user's bound card. Only cardType has a setter; the other fields are read-only here.
 */
public class BindPayInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cardType;
	private String bankName;
	private String cardNo;
	private String bankId;
	private String userPhone;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getBankId() {
		return bankId;
	}

	public String getUserPhone() {
		return userPhone;
	}

	@Override
	public String toString() {
		// Prints every field exactly as stored, including cardNo and userPhone.
		return "BindPayInfo{" + "cardType=" + cardType + ", " + "bankName=" + bankName + ", " + "cardNo=" + cardNo + ", " + "bankId=" + bankId + ", " + "userPhone=" + userPhone + "}";
	}
}
