package cn.caldetra.request.bean;

/**
 * The pay request sent for both new-card and bound-card payment. Every value is a string, the
 * amount included, so "0.01" is sent exactly as set. Most fields have only setters. The static
 * helpers fill a request with fixed test values and overwrite only the fields they name; all other
 * fields keep whatever they already held.
 */
public class PayRequest {
	private String channelType;
	private String cardNo;
	private String merOrderNo;
	private String merOrderTime;
	private String proName;
	private String proQty;
	private String externalRefNumber;
	private String userCode;
	private String userName;
	private String expiredDate;
	private String cvv2;
	/**
	 * A string amount avoids floating-point rounding: the caller controls the exact decimal text.
	 */
	private String amount;
	private String cardHolderName;
	private String cardHolderId;
	private String idType;
	private String savePciFlag;
	private String phone;
	private String payBatch;
	private String validCode;
	private String token;
	private String backUrl;

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setMerOrderNo(String merOrderNo) {
		this.merOrderNo = merOrderNo;
	}

	public void setMerOrderTime(String merOrderTime) {
		this.merOrderTime = merOrderTime;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public void setProQty(String proQty) {
		this.proQty = proQty;
	}

	public void setExternalRefNumber(String externalRefNumber) {
		this.externalRefNumber = externalRefNumber;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getCvv2() {
		return cvv2;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getCardHolderId() {
		return cardHolderId;
	}

	public void setCardHolderId(String cardHolderId) {
		this.cardHolderId = cardHolderId;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public void setSavePciFlag(String savePciFlag) {
		this.savePciFlag = savePciFlag;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPayBatch(String payBatch) {
		this.payBatch = payBatch;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	/**
	 * 测试数据：新卡支付
	 */
	public static void setDefaultData(PayRequest request) {
		// Fills in the card, CVV2, expiry, holder and phone fields. The channel, order and user
		// fields are left untouched, so they must be set separately.
		request.setAmount("0.01");
		request.setCardNo("4380880000000007");
		request.setExpiredDate("1230");
		request.setCvv2("123");
		request.setCardHolderName("张三");
		request.setCardHolderId("11010519491231002X");
		request.setPhone("13800138000");
	}

	/**
	 * 测试数据：绑定卡支付
	 */
	public static void setPayBindCardData(PayRequest request) {
		// Sets only CVV2 and amount, because the card itself is already bound.
		request.setCvv2("123");
		request.setAmount("0.01");
	}

	/**
	 * 测试数据：获取银联交易流水号
	 */
	public static void setGetTnData(PayRequest request) {
		// "11" is the same value as Channel.CHANNEL_YINLIAN.
		request.setChannelType("11");
		// The order number comes from the millisecond clock, so two requests built in the same
		// millisecond get the same number.
		request.setMerOrderNo(String.valueOf(System.currentTimeMillis()));
		// Formatted in the device's default time zone as a yyyy-MM-dd HH:mm:ss string.
		request.setMerOrderTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		request.setProName("测试商品");
		request.setProQty("1");
		request.setUserCode("test");
		request.setAmount("0.01");
		// A fixed callback address is used, not the one from an Order.
		request.setBackUrl("http://merchant.invalid/notify");
	}
}
