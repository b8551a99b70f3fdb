package cn.caldetra.request.bean;

/**
 * The game-card payment payload. It has setters only, and every value, including quantity and par,
 * is a string, so numbers must already be formatted by the caller. Order fields such as
 * merOrderTime correspond to the same-named field on Order.
 */
public class GetRegargeCardNode {
	private String userCode;
	private String userName;
	private String merOrderNo;
	private String merOrderTime;
	private String proName;
	private String proQty;
	private String par;
	private String gameId;
	private String cardNum;
	/**
	 * The card number and password are held as plain strings.
	 */
	private String cardPwd;
	private String backUrl;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public void setPar(String par) {
		this.par = par;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}
}
