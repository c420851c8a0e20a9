/*
 * Gives access to an overlay view's describing data, here only its id.
 */
package fr.weldezo.maggoogle.content.overlays;

/**
 * A view of an overlay of an article.
 */
public interface IOverlayView {
	Data getData();

	/**
	 * What describes an overlay.
	 */
	class Data {
		public String id;
	}
}
