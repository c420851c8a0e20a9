/*
 * An empty injectable singleton with no state or behaviour.
 */
package fr.weldezo.maggoogle.folioview.controller;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils {
	@Inject
	public FolioViewUtils() {
	}
}
