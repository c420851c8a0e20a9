/*
 * Checks that, when the HTML library is reported unavailable, LibraryActivity shows folios in a
 * native CoverGridView whose adapter follows the LibraryModel. Robolectric runs with an
 * application whose Dagger modules add an override that makes AssetUtils refuse the HTML library.
 * The test writes folio files into the stub server's folder, runs a library update and waits for
 * it, then reads titles and covers back from the grid's adapter. The steps share the stub server
 * folder and the LibraryModel from the application graph.
 */
package fr.weldezo.maggoogle;

import static fr.weldezo.maggoogle.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.TextView;

import dagger.Module;
import dagger.Provides;

import fr.weldezo.maggoogle.library.CoverGridView;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.utils.AssetUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NativeLibraryFragmentTest.NoHtmlLibraryApplication.class)
public class NativeLibraryFragmentTest {
	/**
	 * Returns ApplicationModule plus NoHtmlLibraryModule, which is marked as overriding, so its
	 * AssetUtils replaces any AssetUtils binding from ApplicationModule.
	 */
	public static class NoHtmlLibraryApplication extends MainApplication {
		@Override
		protected List<Object> getModules() {
			return Arrays.asList(new ApplicationModule(this), new NoHtmlLibraryModule());
		}
	}

	/**
	 * library = true keeps Dagger from rejecting the module when its binding goes unused by the
	 * LibraryActivity injection.
	 */
	@Module(overrides = true, library = true, injects = LibraryActivity.class)
	static class NoHtmlLibraryModule {
		@Provides
		AssetUtils provideAssetUtils() {
			return new AssetUtils(MainApplication.getAppContext()) {
				@Override
				public boolean isHtmlLibraryAvailable() {
					return false;
				}
			};
		}
	}

	private final LibraryModel _libraryModel = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);

	/**
	 * Starts a library update and runs the main looper until no state-changing operation is left,
	 * so the model holds the server's current folio list before the next assertion.
	 */
	private void update() throws InterruptedException {
		_libraryModel.update();
		await(() -> _libraryModel.getCurrentStateChangingOperation() == null);
	}

	@Test
	public void nativeLibraryShowsTheFoliosAndFollowsTheirChanges() throws Exception {
		final File folder = TestSupport.stubServer();
		TestSupport.writeFolio("folio1", "First issue");
		update();
		final LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		final CoverGridView grid = (CoverGridView) activity.getFragmentManager().findFragmentByTag("libraryFragmentTag").getView();
		final ListAdapter adapter = grid.getAdapter();
		assertEquals(1, adapter.getCount());
		assertEquals("First issue", ((TextView) adapter.getView(0, null, grid)).getText().toString());

		TestSupport.writeFolio("folio2", "Second issue");
		update();
		// The adapter follows the model through main-looper work, so the count is awaited rather
		// than asserted at once.
		await(() -> adapter.getCount() == 2);
		assertTrue(new File(folder, "folio1.json").delete());
		update();
		await(() -> adapter.getCount() == 1);
		assertEquals("Second issue", ((TextView) adapter.getView(0, null, grid)).getText().toString());

		// A folio whose feed entry names a cover shows it, loaded through the grid's caching strategy.
		ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "cover.png"));
		Files.write(new File(folder, "folio3.json").toPath(), "{\"id\":\"folio3\",\"title\":\"Third\",\"coverUrl\":\"http://127.0.0.1:8642/cover.png\"}".getBytes(StandardCharsets.UTF_8));
		update();
		await(() -> adapter.getCount() == 2);
		// The adapter's order is not assumed: third is 0 if folio3 comes first, else 1.
		final int third = ((Folio) adapter.getItem(0)).getId().equals("folio3") ? 0 : 1;
		// Index 1 of getCompoundDrawables is the top drawable, and it stays null until the cover
		// has loaded.
		await(() -> ((TextView) adapter.getView(third, null, grid)).getCompoundDrawables()[1] != null);
		// While a cover is shown, the cell's text is empty, so the title "Third" is not drawn as
		// text.
		assertEquals("", ((TextView) adapter.getView(third, null, grid)).getText().toString());
	}
}
