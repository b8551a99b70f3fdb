package cn.caldetra.request.bean;

/**
 * Holds only the tn returned in a pay reply.
 */
public class PayInfo {
	private String tn;

	public String getTn() {
		return tn;
	}

	@Override
	public String toString() {
		return "PayInfo{" + "tn=" + tn + "}";
	}
}
