package cn.caldetra.request.bean;

/**
 * The card-lookup reply. content is a parsed CardBin, which is null when the reply has none.
 */
public class GetCardBelongResponse {
	private String respcode;
	private String respmsg;
	private CardBin content;

	public String getRespcode() {
		return respcode;
	}

	public String getRespmsg() {
		return respmsg;
	}

	public CardBin getContent() {
		return content;
	}
}
