/*
 * Checks that Version.fromString trims spaces, fills a missing third part with 0, and throws
 * NumberFormatException on a part that is not a number, and that compareTo orders versions part by
 * part as numbers, so 1.10 comes after 1.2.
 */
package fr.weldezo.maggoogle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {
	@Test
	public void versionsParseAndOrderByNumber() {
		assertEquals("1.2.0", Version.fromString("1.2").toString());
		assertEquals("32.5.4", Version.fromString(" 32.5.4 ").toString());
		assertEquals(0, Version.fromString("1.2").compareTo(new Version(1, 2, 0)));
		assertTrue(new Version(1, 2).compareTo(new Version(1, 10)) < 0);
		assertTrue(new Version(32, 5, 4).compareTo(new Version(32, 5, 3)) > 0);
		assertTrue(new Version(2, 0).compareTo(new Version(1, 9, 9)) > 0);
	}

	@Test(expected = NumberFormatException.class)
	public void aPartThatIsNoNumberIsRefused() {
		Version.fromString("1.x");
	}
}
