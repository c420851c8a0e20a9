/*
 * Creates IRenderer objects that put off the actual decoding. A raster asset is decoded from its
 * file path; a PDF asset has its first page rendered at a scale chosen from its role. Nothing is
 * read until render is called, which AssetView does on its background executor.
 */
package fr.weldezo.maggoogle.content;

import android.graphics.Bitmap;

import fr.weldezo.maggoogle.foliomodel.PdfAsset;
import fr.weldezo.maggoogle.foliomodel.RasterAsset;
import fr.weldezo.maggoogle.image.BitmapFactory;
import fr.weldezo.maggoogle.model.Article;
import fr.weldezo.maggoogle.pdf.PdfManager;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RendererFactory {
	@Inject BitmapFactory _bitmapFactory;
	@Inject PdfManager _pdfManager;

	@Inject
	public RendererFactory() {
	}

	public IRenderer rendererForAsset(Article article, final RasterAsset asset) {
		return new IRenderer() {
			@Override
			public Bitmap render() {
				return _bitmapFactory.decodeFile(asset.uri.getPath());
			}
		};
	}

	/**
	 * A renderer of the PDF's first page.
	 *
	 * @param thumbnail draws the page at a quarter of its size
	 * @param viewport draws the page at twice its size, sharp when zoomed in
	 */
	public IRenderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean thumbnail, boolean viewport) {
		// thumbnail wins when both flags are set, so true and true give 0.25.
		final float scale = thumbnail ? 0.25f : (viewport ? 2f : 1f);
		return new IRenderer() {
			@Override
			public Bitmap render() {
				return _pdfManager.renderPage(new File(asset.uri.getPath()), 0, scale);
			}
		};
	}
}
