package com.fentenix.statistics2;

import java.util.concurrent.Executor;

/**
 * Runs a tracer's work. DEFAULT runs it at once on the caller's thread.
 */
public class TraceExecutor implements Executor {
	public static final TraceExecutor DEFAULT = new TraceExecutor();

	@Override
	public void execute(Runnable task) {
		task.run();
	}
}
