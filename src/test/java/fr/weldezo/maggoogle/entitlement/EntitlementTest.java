/*
 * Checks direct entitlement sign-in end to end against the stub server, and checks the parser's
 * XML handling. The service tests reset the stub server, whose accounts file holds the one test
 * account, and they change endpoint settings through TestSupport. The parser tests feed it fixed
 * XML strings.
 */
package fr.weldezo.maggoogle.entitlement;

import static fr.weldezo.maggoogle.TestSupport.ACCOUNT;
import static fr.weldezo.maggoogle.TestSupport.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.TestSupport;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.library.operation.SignIn;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class EntitlementTest {
	private final DirectEntitlementParser _parser = new DirectEntitlementParser();

	@Test
	public void aNewUserSignsInUnderBothContracts() throws Exception {
		TestSupport.stubServer();
		final LibraryModel model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
		String previous = null;
		for (final String contract : new String[] { "1", "2" }) {
			// Selects the contract version that sign-in uses; each version is tried in turn with
			// the same account.
			TestSupport.setSetting("Endpoints/DirectEntitlementVersion", contract);
			final SignIn signIn = model.signIn(ACCOUNT, PASSWORD);
			// Sign-in is over once the model reports signed in and no operation is running.
			TestSupport.await(() -> model.isSignedIn() && model.getCurrentStateChangingOperation() == null);
			assertNull(contract, signIn.getError());
			// Reads the token from the authentication preferences, where sign-in stores it.
			// UUID.fromString throws unless the token is a UUID, and it also throws on a null
			// token.
			final String token = RuntimeEnvironment.getApplication().getSharedPreferences("authentication", 0).getString("authToken", null);
			UUID.fromString(token);
			// Each sign-in must give a new token; on the first pass previous is null.
			assertNotEquals(contract, previous, token);
			previous = token;
		}
	}

	@Test
	public void getTokenReturnsTheServersRefusalAndSendsNoEmptyCredentials() throws Exception {
		TestSupport.stubServer();
		final DirectEntitlementService service = MainApplication.getApplication().getApplicationGraph().get(DirectEntitlementService.class);
		// This password differs from PASSWORD only in its last character.
		DirectEntitlementResponse response = service.getToken(ACCOUNT, "a&b<d");
		assertNull(response.token);
		assertEquals(401, response.httpResponseCode);
		assertEquals("InvalidCredentials", response.errorCode);
		// Sent, either would be refused with 401.
		assertEquals(-1, service.getToken("", PASSWORD).httpResponseCode);
		assertEquals(-1, service.getToken(ACCOUNT, "").httpResponseCode);
		// Pointing the endpoint at a missing path gives the server's 404 code and no token.
		TestSupport.setSetting("Endpoints/DirectEntitlement", "http://127.0.0.1:8642/none");
		response = service.getToken(ACCOUNT, PASSWORD);
		assertEquals(404, response.httpResponseCode);
		assertNull(response.token);
	}

	@Test
	public void messagesEscapeCredentialsAndReadResults() throws Exception {
		// The characters &, < and > become entity references inside the elements.
		assertEquals("<credentials><emailAddress>a&amp;b</emailAddress><password>&lt;c&gt;</password></credentials>", _parser.createCredentialsPayload("a&b", "<c>"));
		// Null credentials are written as empty elements.
		assertEquals("<credentials><emailAddress></emailAddress><password></password></credentials>", _parser.createCredentialsPayload(null, null));
		// The code and error come from the result element's attributes and the token from the
		// authToken element; unknown nested elements are skipped.
		DirectEntitlementResponse response = parse("<result httpResponseCode=\"200\" errorCode=\"\"><x><y/></x><authToken>T</authToken></result>");
		assertEquals(200, response.httpResponseCode);
		assertEquals("", response.errorCode);
		assertEquals("T", response.token);
		response = parse("<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>");
		assertEquals(401, response.httpResponseCode);
		assertEquals("InvalidCredentials", response.errorCode);
		assertNull(response.token);
		// A null stream gives a response with code -1 rather than an exception.
		assertEquals(-1, _parser.parseSignInResponse(null).httpResponseCode);
	}

	@Test
	public void badResponsesAreWrapped() throws Exception {
		// A missing httpResponseCode attribute fails as a NumberFormatException and truncated XML
		// fails as an XmlPullParserException. Each must arrive as the cause of a
		// DirectEntitlementParserException.
		final Object[][] cases = { { "<result errorCode=\"\"/>", NumberFormatException.class }, { "<result", XmlPullParserException.class } };
		for (final Object[] bad : cases) {
			try {
				parse((String) bad[0]);
				fail((String) bad[0]);
			} catch (DirectEntitlementParserException e) {
				assertEquals(bad[1], e.getCause().getClass());
			}
		}
	}

	private DirectEntitlementResponse parse(String xml) throws DirectEntitlementParserException {
		// Encodes the XML as UTF-8 bytes for the parser.
		return _parser.parseSignInResponse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}
}
