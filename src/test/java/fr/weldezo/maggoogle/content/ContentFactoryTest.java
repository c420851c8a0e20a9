/*
 * Checks the views ContentFactory builds for a tile, chosen by the kinds of its asset and
 * thumbnail, and how ContentReadyHandler reports when a set of contents is ready. Images are small
 * PNGs of known widths, so a view's bitmap width shows which image it holds. Readiness is read
 * from each content's lifecycle delegate. Tests either await readiness through the main looper or
 * set it directly to drive the handler.
 */
package fr.weldezo.maggoogle.content;

import static fr.weldezo.maggoogle.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.content.delegates.ContentLifecycle;
import fr.weldezo.maggoogle.content.delegates.IContentLifecycle.ReadyState;
import fr.weldezo.maggoogle.foliomodel.Asset;
import fr.weldezo.maggoogle.foliomodel.HtmlAsset;
import fr.weldezo.maggoogle.foliomodel.PdfAsset;
import fr.weldezo.maggoogle.foliomodel.RasterAsset;
import fr.weldezo.maggoogle.foliomodel.Tile;
import fr.weldezo.maggoogle.model.Article;
import fr.weldezo.maggoogle.utils.concurrent.ThreadUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentFactoryTest {
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private final ContentFactory _factory = MainApplication.getApplication().getApplicationGraph().get(ContentFactory.class);
	private final Context _context = RuntimeEnvironment.getApplication();
	private ContentReadyHandler _handler;
	/**
	 * Every tile here belongs to this article; its anchor "part2" and its true flag show up in the
	 * HTML test.
	 */
	private final Article _article = new Article("a", "part2", true);

	@Test
	public void rasterTileShowsItsThumbnailBehindItsImageOnceLoaded() throws Exception {
		// The 5-pixel image is the tile's asset and the 3-pixel image is its thumbnail.
		final CrossfadeView view = (CrossfadeView) content(new Tile(png(5), png(3)));
		// Readiness of the view and of its first child comes only after main-looper work, hence
		// the await.
		await(() -> ready(view) && ready(view.getChildAt(0)));
		assertEquals(2, view.getChildCount());
		// Child 0 is the thumbnail (width 3) and child 1 is the image (width 5), so the thumbnail
		// sits behind the image.
		assertEquals(3, width(view.getChildAt(0)));
		assertEquals(5, width(view.getChildAt(1)));
	}

	@Test
	public void readyHandlerShowsOnceBothTilesAreReady() throws Exception {
		final List<IContent> contents = Arrays.asList(content(new Tile(png(5), null)), content(new Tile(png(6), null)));
		final List<String> calls = handle(contents);
		// Right after construction neither image has loaded, so no call has been made yet.
		assertTrue(calls.isEmpty());
		await(() -> !calls.isEmpty());
		assertTrue(ready(contents.get(0)) && ready(contents.get(1)));
		// The pair gets one show, sent once both are ready, not one show per tile.
		assertEquals(Arrays.asList("show"), calls);
	}

	@Test
	public void readyHandlerOverReadyTilesShowsAtOnceHidesOnFallbackAndIsSilentWhileDisabled() throws Exception {
		final List<IContent> contents = Arrays.asList(content(new Tile(png(5), null)), content(new Tile(png(6), null)));
		await(() -> ready(contents.get(0)) && ready(contents.get(1)));
		final List<String> calls = handle(contents);
		// When the contents are already ready, the handler shows during its construction.
		assertEquals(Arrays.asList("show"), calls);
		setReadyState(contents.get(1), ReadyState.LOADING);
		// Dropping one content back to LOADING calls hide at once, on the calling thread.
		assertEquals(Arrays.asList("show", "hide"), calls);
		// The READY change comes from another thread. Idling the looper while the handler is
		// disabled adds no call, and enabling it again shows at once because both contents are
		// ready.
		final Thread thread = new Thread(() -> setReadyState(contents.get(1), ReadyState.READY));
		thread.start();
		thread.join();
		_handler.setEnabled(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls.size());
		_handler.setEnabled(true);
		assertEquals(Arrays.asList("show", "hide", "show"), calls);
	}

	@Test
	public void withoutRasterThumbnailATileHasNoBackground() throws Exception {
		// A non-raster thumbnail adds no background, which leaves one child; a PDF tile without a
		// thumbnail still has two children.
		assertEquals(1, ((CrossfadeView) content(new Tile(png(5), new HtmlAsset(Uri.parse("file:///t.html"))))).getChildCount());
		assertEquals(2, ((CrossfadeView) content(new Tile(pdf(), null))).getChildCount());
	}

	@Test
	public void pdfTileLaysAViewportOverItsThumbnailAndPage() throws Exception {
		final CrossfadeView view = (CrossfadeView) content(new Tile(pdf(), png(3)));
		// A PDF tile with a thumbnail has three children, with the thumbnail at index 0.
		assertEquals(3, view.getChildCount());
		await(() -> ready(view.getChildAt(0)));
		assertEquals(3, width(view.getChildAt(0)));
	}

	@Test
	public void htmlTileOpensAtTheAnchorOnceAndRunsScriptOnlyWhenTrusted() throws Exception {
		final Tile tile = new Tile(new HtmlAsset(Uri.parse("http://127.0.0.1:8642/a.html")), null);
		final HtmlAssetView view = (HtmlAssetView) content(tile);
		// On the first load, the article's anchor is appended to the URL as its fragment.
		assertEquals("http://127.0.0.1:8642/a.html#part2", shadowOf(view).getLastLoadedUrl());
		// Script is enabled because the article was built with true.
		assertTrue(view.getSettings().getJavaScriptEnabled());
		// Finishing the page load is what makes the HTML view ready.
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1:8642/a.html#part2");
		assertTrue(ready(view));
		// A second view of the same tile opens without the anchor.
		assertEquals("http://127.0.0.1:8642/a.html", shadowOf((HtmlAssetView) content(tile)).getLastLoadedUrl());
		// An article built with false and no anchor gets script disabled.
		assertFalse(((HtmlAssetView) _factory.contentForTile(new Article("b", null, false), tile, _context)).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void nullTileOrUnknownAssetGivesNull() throws Exception {
		assertNull(content(null));
		// An Asset subclass the factory does not know gives null, even when the tile has a raster
		// thumbnail.
		assertNull(content(new Tile(new Asset(Uri.parse("file:///x")) {}, png(3))));
	}

	private IContent content(Tile tile) {
		return _factory.contentForTile(_article, tile, _context);
	}

	/**
	 * Writes a PNG that is width pixels wide and 2 high into a new temporary file, so width(view)
	 * can tell which image a view holds.
	 */
	private RasterAsset png(int width) throws Exception {
		final File file = _folder.newFile();
		ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", file);
		return new RasterAsset(Uri.fromFile(file));
	}

	private PdfAsset pdf() throws Exception {
		// The PDF is backed by an empty file; the tests count the children of PDF views and never
		// await a PDF page.
		return new PdfAsset(Uri.fromFile(_folder.newFile()));
	}

	/**
	 * Casts to ContentLifecycle so the state can be set directly, without any loading.
	 */
	private static void setReadyState(IContent content, ReadyState readyState) {
		((ContentLifecycle) content.getLifecycleDelegate()).setReadyState(readyState);
	}

	private static boolean ready(Object content) {
		return ((IContent) content).getLifecycleDelegate().getReadyState() == ReadyState.READY;
	}

	private static int width(View view) {
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Builds a handler under key "key" that waits for READY, keeps it in _handler so tests can
	 * call setEnabled, and returns the list that its listener appends "show" and "hide" to.
	 */
	private List<String> handle(List<IContent> contents) {
		final List<String> calls = new ArrayList<>();
		_handler = new ContentReadyHandler("key", contents, new ContentReadyHandler.ContentReadyListener() {
			@Override
			public void onShowContent(Object key) {
				calls.add("show");
			}

			@Override
			public void onHideContent(Object key) {
				calls.add("hide");
			}
		}, ReadyState.READY, MainApplication.getApplication().getApplicationGraph().get(ThreadUtils.class));
		return calls;
	}
}
