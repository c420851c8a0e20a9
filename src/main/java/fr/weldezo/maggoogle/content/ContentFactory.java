/*
 * Turns a tile of an article into a displayable IContent, choosing the view by the runtime type of
 * the tile's content asset. Raster and PDF content become a CrossfadeView layered over an optional
 * thumbnail view, each layer drawn by a renderer obtained from RendererFactory; HTML content
 * becomes an HtmlAssetView. The injected collaborators are shared by every tile built, because the
 * class is a singleton filled by Dagger field injection.
 */
package fr.weldezo.maggoogle.content;

import android.content.Context;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.foliomodel.HtmlAsset;
import fr.weldezo.maggoogle.foliomodel.PdfAsset;
import fr.weldezo.maggoogle.foliomodel.RasterAsset;
import fr.weldezo.maggoogle.foliomodel.Tile;
import fr.weldezo.maggoogle.folioview.controller.FolioViewUtils;
import fr.weldezo.maggoogle.folioview.model.FolioViewModel;
import fr.weldezo.maggoogle.image.BitmapFactory;
import fr.weldezo.maggoogle.model.Article;
import fr.weldezo.maggoogle.pdf.PdfManager;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance serves the whole object graph; it keeps no per-tile state, only the injected
 * services.
 */
@Singleton
public class ContentFactory {
    
    // -----------------------------------------------------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------------------------------------------------
    @Inject
    RendererFactory _rendererFactory;
    @Inject
    FolioViewUtils _folioViewUtils;
    @Inject
    BitmapFactory _bitmapFactory;
    @Inject
    PdfManager _pdfManager;
    @Inject
    FolioViewModel _folioViewModel;
    @Inject
    SignalFactory _signalFactory;
    @Inject
    ActivityLifecycleService _activityLifecycleService;
    
    // -----------------------------------------------------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------------------------------------------------
    @Inject
    public ContentFactory() {
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Public Methods
    // -----------------------------------------------------------------------------------------------------------------
    public IContent contentForTile(final Article article, final Tile tile, final Context context) {
        // Stays null when the tile is null or its content is not a raster, PDF or HTML asset, so
        // callers must handle a null result.
        IContent content = null;
        if (tile != null) {
            final RasterAsset browseThumb;
            // Only a raster thumbnail is used; a browse thumbnail of any other type, or none, is
            // treated as absent.
            if (tile.browseThumbnail instanceof RasterAsset) {
                browseThumb = (RasterAsset) tile.browseThumbnail;
            } else {
                browseThumb = null;
            }
            if (tile.content instanceof RasterAsset) {
                content = contentForRasterAsset(article, (RasterAsset) tile.content, browseThumb, context);
            } else if (tile.content instanceof PdfAsset) {
                content = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumb, context);
            } else if (tile.content instanceof HtmlAsset) {
                content = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumb, context);
            }
        }
        return content;
    }
    
    // -----------------------------------------------------------------------------------------------------------------
    // Private Methods
    // -----------------------------------------------------------------------------------------------------------------
    private CrossfadeView contentForRasterAsset(final Article article, RasterAsset asset, RasterAsset browseThumb, final Context context) {
        // Thumb
        final AssetView browseView;
        // A null background view is passed through to CrossfadeView unchanged; the PDF path makes
        // the same choice inline.
        if (browseThumb == null) {
            browseView = null;
        } else {
            browseView = new AssetView(context, browseThumb, _rendererFactory.rendererForAsset(article, browseThumb), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        }
        // Tile
        final AssetView tileView = new AssetView(context, asset, _rendererFactory.rendererForAsset(article, asset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        // Raster content has no third layer, so null goes where the PDF path passes its viewport
        // view; the background and foreground views load with TILE_BACKGROUND and TILE_FOREGROUND
        // priorities.
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, browseView, tileView, null, _signalFactory, -1);
    }
    
    /**
     * Without a thumbnail the crossfade has no background, as on the raster path.
     */
    private CrossfadeView contentForPdfAsset(final Article article, final PdfAsset asset, final RasterAsset browseThumb, final Context context) {
        // The thumbnail URI is dereferenced only when a thumbnail exists, so logging a PDF without
        // one prints null instead of throwing.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s",asset.uri.toString(),browseThumb == null ? null : browseThumb.uri.toString());
        final AssetView browseView = browseThumb == null ? null : new AssetView(context, browseThumb, _rendererFactory.rendererForAsset(article, browseThumb), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        // Foreground
        final AssetView tileView = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        // Both views share the same PDF asset but get renderers that differ only in the last flag;
        // this second one is loaded with TILE_VIEWPORT priority and handed to CrossfadeView as its
        // third layer.
        final AssetView viewport = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, browseView, tileView, viewport, _signalFactory, -1);
    }
    
    private IContent contentForHtmlAsset(final Article article, final HtmlAsset asset, final RasterAsset browseThumb, final Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // The HTML view is built directly, with no thumbnail or crossfade, and receives the
        // article's named anchor from getAndResetNamedAnchor, its trust flag and the lifecycle
        // service; the anchor is read once for each HTML tile built.
        return new HtmlAssetView(context, asset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }
}
