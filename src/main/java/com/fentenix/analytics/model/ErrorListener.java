/*
 * Passes its five string arguments, in the same order, to the superclass constructor and adds
 * nothing else.
 */
package com.fentenix.analytics.model;

/** The statistics' install information (com.fentenix.statistics.event.ErrorListener). */
public class ErrorListener extends com.fentenix.statistics.event.ErrorListener {

	public ErrorListener(String a, String b, String c, String d, String e) {
		super(a, b, c, d, e);
	}
}
