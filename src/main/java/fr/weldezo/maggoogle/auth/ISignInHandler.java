package fr.weldezo.maggoogle.auth;

import fr.weldezo.maggoogle.library.operation.SignIn;

/**
 * Takes sign-in requests.
 */
public interface ISignInHandler {
	/**
	 * @return the started sign-in, or null when none could start now
	 */
	SignIn signIn(String username, String password);
}
