package cn.caldetra.request.bean;

/**
 * The channel-list reply. In toString, Arrays.toString prints "null" for a missing array, and
 * prints each Channel with the default Object form because Channel has no toString.
 */
public class GetChannelListResponse {
	private String respcode;
	private String respmsg;
	private Channel[] content;

	public String getRespcode() {
		return respcode;
	}

	public String getRespmsg() {
		return respmsg;
	}

	public Channel[] getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "GetChannelListResponse{" + "respcode=" + respcode + ", " + "respmsg=" + respmsg + ", " + "content=" + java.util.Arrays.toString(content) + "}";
	}
}
