package cn.caldetra.request.bean;

/**
 * The par-list reply. toString uses Arrays.toString, which prints "null" for a missing array.
 */
public class ParListResponse {
	private String respcode;
	private String respmsg;
	private Par[] content;

	public String getRespcode() {
		return respcode;
	}

	public String getRespmsg() {
		return respmsg;
	}

	public Par[] getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "ParListResponse{" + "respcode=" + respcode + ", " + "respmsg=" + respmsg + ", " + "content=" + java.util.Arrays.toString(content) + "}";
	}
}
