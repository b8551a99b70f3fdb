package cn.caldetra.request.bean;

/**
 * A channel's name and type. The type is a string, so it is compared with equals against the
 * CHANNEL_* constants, for example "11" for CHANNEL_YINLIAN.
 */
public class Channel {
	public static final String CHANNEL_KUAIQIAN = "10";
	public static final String CHANNEL_YINLIAN = "11";
	public static final String CHANEL_GAME_CHARGE_CARD = "13";

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
