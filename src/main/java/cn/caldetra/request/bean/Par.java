package cn.caldetra.request.bean;

/**
 * A single par value, held as a string.
 */
public class Par {
	private String par;

	public String getPar() {
		return par;
	}
}
