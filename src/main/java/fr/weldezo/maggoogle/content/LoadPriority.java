/*
 * Holds only the ContentType enum; the class itself cannot be instantiated.
 */
package fr.weldezo.maggoogle.content;

public final class LoadPriority {
	private LoadPriority() {
	}

	/**
	 * The layer of a tile that a content loads for.
	 */
	public enum ContentType {
		TILE_BACKGROUND,
		TILE_FOREGROUND,
		TILE_VIEWPORT
	}
}
