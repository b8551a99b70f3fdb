package cn.caldetra.request.bean;

/**
 * Carries only the user code, and has a setter but no getter.
 */
public class GetBindPayInfoRequest {
	private String userCode;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
