/*
 * Checks that Entitlement equality, hash code and toString go by productId, type and subscriberId,
 * and that a ViewerException's message ends with its code in parentheses.
 */
package fr.weldezo.maggoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import fr.weldezo.maggoogle.entitlement.Entitlement;

import org.junit.Test;

public class ViewerExceptionTest {
	@Test
	public void entitlementsCompareByValueAndErrorsNameTheirCode() {
		final Entitlement first = entitlement("p", null);
		final Entitlement second = entitlement("p", null);
		assertEquals(first, second);
		assertEquals(first.hashCode(), second.hashCode());
		assertEquals("Entitlement{productId=p, type=null, subscriberId=s, subscriberType=null}", first.toString());
		assertNotEquals(first, entitlement("p", "t"));
		assertNotEquals(first, entitlement("q", null));
		assertNotEquals(first, null);
		assertNotEquals(first, "p");
		// The empty braces make an anonymous subclass, which is enough to reach the constructor.
		final ViewerException exception = new ViewerException(ViewerExceptionCode.NOT_FOUND, "Missing folio") {
		};
		assertEquals("Missing folio (Code NOT_FOUND)", exception.getMessage());
		assertEquals(ViewerExceptionCode.NOT_FOUND, exception.getErrorCode());
	}

	private static Entitlement entitlement(String productId, String type) {
		final Entitlement entitlement = new Entitlement();
		entitlement.productId = productId;
		entitlement.type = type;
		// subscriberId is always "s" and subscriberType stays null, so entitlements built here
		// differ only by productId and type.
		entitlement.subscriberId = "s";
		return entitlement;
	}
}
