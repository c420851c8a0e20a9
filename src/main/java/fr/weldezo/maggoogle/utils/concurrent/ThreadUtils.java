/*
 * Detects the main thread by comparing loopers and routes work to it through one Handler bound to
 * the main looper.
 */
package fr.weldezo.maggoogle.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	public boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs the runnable at once on the main thread, otherwise posts it to the main looper.
	 */
	public void runOnUiThread(Runnable runnable) {
		if (isMainThread()) {
			// Synchronous here; posted runnables run later on the main thread, in posting order.
			runnable.run();
		} else {
			_mainHandler.post(runnable);
		}
	}
}
