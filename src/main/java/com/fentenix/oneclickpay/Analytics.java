/*
 * Static helper that forwards one-click pay events to Statistics.track2 under the shared groupId.
 */
package com.fentenix.oneclickpay;

import com.fentenix.statistics2.Statistics;

import java.util.Map;

/**
 * 一键支付统计事件，写入统计文件（分类为用户群分组）
 */
public final class Analytics {
	/** 用户群分组 */
	public static String groupId;

	public static void track(String eventId, Map<String, String> eventInfo) {
		Statistics.track2(groupId, eventId, eventInfo);
	}
}
