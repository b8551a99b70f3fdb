package cn.caldetra.request.bean;

/**
 * A request envelope carrying OS and version strings, the merchant id, token, key and content.
 * Every field is private and has only a setter, so nothing here reads the values back. Any field
 * left unset stays null.
 */
public class BasicRequest {
	private String ostype;
	private String osversion;
	private String sdkversion;
	private String version;
	private String merId;
	private String token;
	private String key;
	private String content;

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
