/*
 * Static logging helpers in four levels (verbose, debug, warn and error), each in three forms: a
 * formatted message, a throwable alone, or both. Every form goes through log, which formats the
 * message, appends the stack trace when one is given, and writes it with the category's enum name
 * as the tag.
 */
package fr.weldezo.maggoogle.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Writes log lines to android.util.Log, tagged with their category.
 */
public final class DpsLog {
	private DpsLog() {
	}

	public static void v(DpsLogCategory category, String format, Object... args) {
		log(Log.VERBOSE, category, null, format, args);
	}

	/**
	 * Passes a null format, so the line holds only the stack trace.
	 */
	public static void v(DpsLogCategory category, Throwable throwable) {
		log(Log.VERBOSE, category, throwable, null);
	}

	public static void v(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		log(Log.VERBOSE, category, throwable, format, args);
	}

	public static void d(DpsLogCategory category, String format, Object... args) {
		log(Log.DEBUG, category, null, format, args);
	}

	public static void d(DpsLogCategory category, Throwable throwable) {
		log(Log.DEBUG, category, throwable, null);
	}

	public static void d(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		log(Log.DEBUG, category, throwable, format, args);
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		log(Log.WARN, category, null, format, args);
	}

	public static void w(DpsLogCategory category, Throwable throwable) {
		log(Log.WARN, category, throwable, null);
	}

	public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		log(Log.WARN, category, throwable, format, args);
	}

	public static void e(DpsLogCategory category, String format, Object... args) {
		log(Log.ERROR, category, null, format, args);
	}

	public static void e(DpsLogCategory category, Throwable throwable) {
		log(Log.ERROR, category, throwable, null);
	}

	public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		log(Log.ERROR, category, throwable, format, args);
	}

	private static void log(int priority, DpsLogCategory category, Throwable throwable, String format, Object... args) {
		// Locale.US keeps number formatting the same on every device; for example, %.1f of 1.5
		// gives 1.5, not 1,5.
		String message = (format == null) ? "" : String.format(Locale.US, format, args);
		if (throwable != null) {
			// With no format the message is empty, so it begins with the line break before the
			// trace.
			message += "\n" + Log.getStackTraceString(throwable);
		}
		Log.println(priority, category.name(), message);
	}
}
