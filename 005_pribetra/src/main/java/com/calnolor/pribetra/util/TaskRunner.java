package com.calnolor.pribetra.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's network tasks off the UI thread.
 */
public final class TaskRunner {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private TaskRunner() {
	}

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
