/*
 * Runs jobs on one shared pool of five threads; further jobs wait in the executor's queue.
 */
package com.autonavi.cvc.app.aac.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 公用线程池 */
public class ThreadPoolUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

	public static void execute(Runnable run) {
		POOL.execute(run);
	}
}
