/*
 * Parses version numbers into three parts and orders them part by part, from the major number
 * down.
 */
package fr.weldezo.maggoogle.utils;

/**
 * A dotted version number such as 1.2 or 32.5.4. A missing part counts as 0.
 */
public class Version implements Comparable<Version> {
	private final int[] _parts;

	public Version(int major, int minor) {
		this(major, minor, 0);
	}

	public Version(int major, int minor, int revision) {
		_parts = new int[] { major, minor, revision };
	}

	/**
	 * Parses "major.minor" or "major.minor.revision".
	 *
	 * @throws NumberFormatException when a part is not a number
	 */
	public static Version fromString(String version) {
		final String[] parts = version.trim().split("\\.");
		final int[] values = new int[3];
		for (int i = 0; i < parts.length && i < values.length; i++) {
			values[i] = Integer.parseInt(parts[i]);
		}
		return new Version(values[0], values[1], values[2]);
	}

	@Override
	public int compareTo(Version other) {
		for (int i = 0; i < _parts.length; i++) {
			if (_parts[i] != other._parts[i]) {
				// The first differing part decides: 32.6.0 against 32.5.4 stops at 6 > 5, and 32.5
				// equals 32.5.0.
				return Integer.compare(_parts[i], other._parts[i]);
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		// Always three parts, so fromString("32.6").toString() is "32.6.0".
		return _parts[0] + "." + _parts[1] + "." + _parts[2];
	}
}
