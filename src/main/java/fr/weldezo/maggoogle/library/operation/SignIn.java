/*
 * Exchanges a username and password for a token through the direct entitlement service, then
 * stores the token with the authentication provider. A missing or empty token makes doWork throw,
 * so Operation records the error and the provider is left unchanged.
 */
package fr.weldezo.maggoogle.library.operation;

import com.google.common.base.Strings;

import fr.weldezo.maggoogle.auth.AuthenticationProvider;
import fr.weldezo.maggoogle.entitlement.DirectEntitlementResponse;
import fr.weldezo.maggoogle.entitlement.DirectEntitlementService;

/**
 * Gets a token for the credentials from the entitlement server and signs in with it.
 */
public class SignIn extends Operation<Void> {
	private final DirectEntitlementService _directEntitlementService;
	private final AuthenticationProvider _authenticationProvider;
	private final String _username;
	private final String _password;

	SignIn(OperationOwner owner, DirectEntitlementService directEntitlementService, AuthenticationProvider authenticationProvider, String username, String password) {
		super(owner);
		_directEntitlementService = directEntitlementService;
		_authenticationProvider = authenticationProvider;
		_username = username;
		_password = password;
	}

	@Override
	public boolean isStateChanging() {
		return true;
	}

	@Override
	protected void doWork() throws Exception {
		final DirectEntitlementResponse response = _directEntitlementService.getToken(_username, _password);
		// An empty token counts as refused too. The message carries the HTTP code and the error
		// code for the log.
		if (Strings.isNullOrEmpty(response.token)) {
			throw new IllegalStateException("Sign-in refused: HTTP " + response.httpResponseCode + ", error " + response.errorCode);
		}
		_authenticationProvider.setToken(response.token);
	}
}
