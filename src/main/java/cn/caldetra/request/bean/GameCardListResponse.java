package cn.caldetra.request.bean;

import java.io.Serializable;

/**
 * A list reply: respcode, respmsg and a GameCard array. It can be serialized because GameCard is
 * Serializable, and content may be null.
 */
public class GameCardListResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private String respcode;
	private String respmsg;
	private GameCard[] content;

	public String getRespcode() {
		return respcode;
	}

	public String getRespmsg() {
		return respmsg;
	}

	public GameCard[] getContent() {
		return content;
	}
}
