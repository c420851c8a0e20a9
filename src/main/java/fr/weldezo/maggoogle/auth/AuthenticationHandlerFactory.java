/*
 * An empty injectable singleton with no state or behaviour.
 */
package fr.weldezo.maggoogle.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthenticationHandlerFactory {
	@Inject
	public AuthenticationHandlerFactory() {
	}
}
