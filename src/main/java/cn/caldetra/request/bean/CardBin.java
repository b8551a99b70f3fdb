package cn.caldetra.request.bean;

/**
 * The card number goes in through the setter; cardType is readable only through the getter.
 */
public class CardBin {
	private String cardNo;
	private String cardType;

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardType() {
		return cardType;
	}
}
