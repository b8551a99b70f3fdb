package com.fentenix.analytics.model;

/** The statistics' app information (com.fentenix.statistics.event.InfoProvider). */
public class InfoProvider extends com.fentenix.statistics.event.InfoProvider {

	public InfoProvider(String a, String b, String c, String d, String e) {
		super(a, b, c, d, e);
	}
}
