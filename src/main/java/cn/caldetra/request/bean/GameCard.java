package cn.caldetra.request.bean;

import java.io.Serializable;

/**
 * A read-only, Serializable game card entry. parFlag is kept as a raw string and is not
 * interpreted here.
 */
public class GameCard implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String gameId;
	private String name;
	private String parFlag;

	public String getId() {
		return id;
	}

	public String getGameId() {
		return gameId;
	}

	public String getName() {
		return name;
	}

	public String getParFlag() {
		return parFlag;
	}
}
