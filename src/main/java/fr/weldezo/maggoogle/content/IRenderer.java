package fr.weldezo.maggoogle.content;

import android.graphics.Bitmap;

/**
 * Draws an asset.
 */
public interface IRenderer {
	/**
	 * @return the drawn asset, or null when it could not be drawn
	 */
	Bitmap render();
}
