/*
 * Re-exports the statistics event LogListener here; its constructor hands all six strings
 * unchanged to the superclass.
 */
package com.fentenix.analytics.model;

/** The statistics' log settings (com.fentenix.statistics.event.LogListener). */
public class LogListener extends com.fentenix.statistics.event.LogListener {

	public LogListener(String a, String b, String c, String d, String e, String f) {
		super(a, b, c, d, e, f);
	}
}
