package com.fentenix.statistics2;

import java.util.Map;

/**
 * A tracer records events through its executor.
 */
public abstract class TracerBase {
	private final TraceExecutor executor;

	protected TracerBase(TraceExecutor executor) {
		this.executor = executor;
	}

	public final void trace(final String category, final String action, final Map eventInfo) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				track(category, action, eventInfo);
			}
		});
	}

	protected abstract void track(String category, String action, Map eventInfo);
}
