/*
 * An empty class, provided by dependency injection as one shared instance per injector.
 */
package fr.weldezo.maggoogle.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkUtils {
	@Inject
	public NetworkUtils() {
	}
}
