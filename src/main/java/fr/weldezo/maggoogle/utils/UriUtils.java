/*
 * Static path helper; it cannot be instantiated.
 */
package fr.weldezo.maggoogle.utils;

public final class UriUtils {
	private UriUtils() {
	}

	/**
	 * Joins two parts of a path with exactly one slash between them.
	 */
	public static String combinePathParts(String first, String second) {
		// "a//" and "//b" give "a/b"; inner slashes stay.
		return first.replaceAll("/+$", "") + "/" + second.replaceAll("^/+", "");
	}
}
