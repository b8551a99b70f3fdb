package cn.caldetra.request.bean;

/**
 * The pay reply, with content parsed into a PayInfo. toString includes PayInfo's own toString.
 */
public class PayResponse {
	private String respcode;
	private String respmsg;
	private PayInfo content;

	public String getRespcode() {
		return respcode;
	}

	public String getRespmsg() {
		return respmsg;
	}

	public PayInfo getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "PayResponse{" + "respcode=" + respcode + ", " + "respmsg=" + respmsg + ", " + "content=" + content + "}";
	}
}
