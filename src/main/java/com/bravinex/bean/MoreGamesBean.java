/*
 * Holds one recommended game as four strings, and exposes getters only. Gson fills the fields from
 * the reply keys that share their names.
 */
package com.bravinex.bean;

/**
 * 更多游戏: one game of the server's /hotgames reply (read with Gson).
 */
public class MoreGamesBean {
	private String title;		//名称
	private String details;		//介绍
	private String icon;		//图标地址
	private String url;			//下载地址

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}
}
