/*
 * Renders one page of a PDF file into a new bitmap, opening and closing the file on each call.
 */
package fr.weldezo.maggoogle.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Draws PDF pages with the platform's PdfRenderer.
 */
@Singleton
public class PdfManager {
	@Inject
	public PdfManager() {
	}

	/**
	 * @return the page drawn on white at the scale, or null when the file cannot be opened
	 */
	public Bitmap renderPage(File file, int pageIndex, float scale) {
		// The resources close in reverse order, page first, then renderer, then descriptor, even
		// on errors. Only IOException is caught; other exceptions propagate.
		try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				PdfRenderer renderer = new PdfRenderer(descriptor);
				PdfRenderer.Page page = renderer.openPage(pageIndex)) {
			// The size is the page size times the scale, rounded. For example, 612 by 792 at scale
			// 1.5 gives 918 by 1188.
			final Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * scale), Math.round(page.getHeight() * scale), Bitmap.Config.ARGB_8888);
			// A new bitmap is transparent, so filling it white first gives the page a white
			// background.
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			return bitmap;
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Could not open page %d of %s", pageIndex, file);
			return null;
		}
	}
}
