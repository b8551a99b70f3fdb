package com.fentenix.statistics.event;

import com.fentenix.network.DeviceInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracked event.
 */
public class StatEvent {
	private final long time = System.currentTimeMillis();
	private final String category;
	private final String action;
	private final Map eventInfo;

	public StatEvent(String category, String action, Map eventInfo) {
		this.category = category;
		this.action = action;
		this.eventInfo = eventInfo == null ? new HashMap() : eventInfo;
	}

	/**
	 * One line of the statistics file: "time|session|category|action|{info as JSON}".
	 */
	public String format() {
		return time + "|" + DeviceInfo.getSessionId() + "|" + category + "|" + action + "|" + new JSONObject(eventInfo) + "\n";
	}
}
