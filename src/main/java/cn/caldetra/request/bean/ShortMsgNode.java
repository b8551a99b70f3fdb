package cn.caldetra.request.bean;

/**
 * The SMS verification-code payload. It carries the same card, holder, ID and expiry values as
 * PayRequest, plus payBatch, and has a getter and setter for each field. It does no validation, so
 * formats must be checked before the values are set.
 */
public class ShortMsgNode {
	/**
	 * payBatch has a same-named field on PayRequest, set by setPayBatch there.
	 */
	private String payBatch;
	private String userCode;
	private String cardHolderName;
	private String idType;
	private String cardHolderId;
	private String cardNo;
	private String phone;
	/**
	 * The amount is text, so it should match the string later put into PayRequest.
	 */
	private String amount;
	/**
	 * Stored as given. Utils.isEnoughCvv2 checks for exactly three digits.
	 */
	private String cvv2;
	private String expiredDate;

	public String getPayBatch() {
		return payBatch;
	}

	public void setPayBatch(String payBatch) {
		this.payBatch = payBatch;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getCardHolderId() {
		return cardHolderId;
	}

	public void setCardHolderId(String cardHolderId) {
		this.cardHolderId = cardHolderId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCvv2() {
		return cvv2;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}
}
