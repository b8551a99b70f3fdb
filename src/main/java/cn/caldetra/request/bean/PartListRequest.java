package cn.caldetra.request.bean;

/**
 * Carries only an id, and has a setter but no getter.
 */
public class PartListRequest {
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
