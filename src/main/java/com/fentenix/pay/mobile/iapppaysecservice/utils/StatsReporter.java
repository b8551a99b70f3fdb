/*
 * Sends pay events to the statistics log under the category "pay" and stamps each one with a
 * shared group id. onPayStart sets a fresh random UUID, and onSdkInit and reset clear it to empty.
 * Every report call reads the id that is current at that moment. onEvent and reportEvent only
 * forward to report.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import com.fentenix.statistics2.Statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Pay events for the statistics log (com.fentenix.statistics2): each event carries the group id of
 * the current pay, so one pay's events can be told from another's.
 */
public final class StatsReporter {
	private static String groupId = "";

	public static void report(String eventId, Map map) {
		Map<String, Object> info = new HashMap<String, Object>();
		if (map != null)
			info.putAll(map);
		// Put after putAll, so any "groupid" entry in the caller's map is always replaced.
		info.put("groupid", groupId);
		Statistics.track2("pay", eventId, info);
	}

	public static void onEvent(String eventId, Map map) {
		report(eventId, map);
	}

	public static void reportEvent(String eventId, Map map) {
		report(eventId, map);
	}

	public static String getGroupId() {
		return groupId;
	}

	public static void onSdkInit() {
		reset();
	}

	/** A new pay starts a new group. */
	public static void onPayStart() {
		groupId = UUID.randomUUID().toString();
	}

	public static void reset() {
		groupId = "";
	}
}
