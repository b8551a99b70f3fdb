package cn.caldetra.request.bean;

/**
 * A card-binding payload: user code, holder name, ID type, holder ID, card number, expiry and
 * phone, each with a getter and a setter. It does no checking of its own, so any format rules must
 * be applied before the values are set.
 */
public class BindNode {
	private String userCode;
	private String cardHolderName;
	private String idType;
	/**
	 * Stored as given. IDCard.isValidIDNum does the full check-digit validation, while
	 * Utils.isValidIdNum checks only the length.
	 */
	private String cardHolderId;
	private String cardNo;
	/**
	 * Stored as given. Utils.isEnoughLenCreditDeadLine checks for four digits.
	 */
	private String expiredDate;
	private String phone;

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

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
