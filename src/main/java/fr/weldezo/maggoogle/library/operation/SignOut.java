/*
 * Signs the user out by setting the authentication provider's token to null. It is marked
 * state-changing, like the other library operations.
 */
package fr.weldezo.maggoogle.library.operation;

import fr.weldezo.maggoogle.auth.AuthenticationProvider;

/**
 * Clears the user's authentication.
 */
public class SignOut extends Operation<Void> {
	private final AuthenticationProvider _authenticationProvider;

	SignOut(OperationOwner owner, AuthenticationProvider authenticationProvider) {
		super(owner);
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public boolean isStateChanging() {
		return true;
	}

	@Override
	protected void doWork() {
		_authenticationProvider.setToken(null);
	}
}
