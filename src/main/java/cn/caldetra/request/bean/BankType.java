/*
 * An immutable pairing of a bank code and a bank name, set once in the constructor.
 */
package cn.caldetra.request.bean;

public class BankType {
	private String mCode;
	private String mName;

	public BankType(String code, String name) {
		this.mCode = code;
		this.mName = name;
	}

	public String getmCode() {
		return mCode;
	}

	public String getmName() {
		return mName;
	}
}
