/*
 * Robolectric tests of the library activity: its fragment and orientation, how re-creation and a
 * new-task launch treat it, and the JavaScript bridge that hands the HTML library its folio list.
 * They also cover the analytics opt-in prompt and the sign-in dialog. The model and the
 * preferences come from the running application, and the stub server and settings come from
 * TestSupport.
 */
package fr.weldezo.maggoogle;

import static fr.weldezo.maggoogle.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import fr.weldezo.maggoogle.auth.AuthenticationFragment;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.utils.AssetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
	/**
	 * Taken from the application graph; the sign-in tests lock it and wait on its state.
	 */
	private final LibraryModel _libraryModel = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
	private final SharedPreferences _preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
	/**
	 * The preference key under which the analytics answer is stored.
	 */
	private final String _analyticsKey = MainApplication.getResourceString(R.string.analyticsEnabled);

	/**
	 * The activity keeps its library fragment under this tag; the lookup gives null when none was
	 * added.
	 */
	private static Fragment libraryFragment(LibraryActivity activity) {
		return activity.getFragmentManager().findFragmentByTag("libraryFragmentTag");
	}

	@Test
	public void libraryShowsTheHtmlLibraryLockedToTheManifestOrientation() {
		final LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		// Portrait here comes from the activity's manifest entry.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(libraryFragment(activity) instanceof HtmlLibraryFragment);
	}

	@Test
	public void recreatedActivityKeepsItsOneFragment() {
		final ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		final Fragment fragment = libraryFragment(controller.get());
		controller.recreate();
		// Re-creation must reattach the same fragment instance rather than add a second one.
		assertSame(fragment, libraryFragment(controller.get()));
		assertEquals(1, controller.get().getFragmentManager().getFragments().size());
	}

	@Test
	public void onlyANonRootCopyInANewTaskFinishes() {
		// Runs once with FLAG_ACTIVITY_NEW_TASK and once with no flags, each time on an activity
		// that is not its task's root.
		for (final int flags : new int[] { Intent.FLAG_ACTIVITY_NEW_TASK, 0 }) {
			final Intent intent = new Intent(MainApplication.getAppContext(), LibraryActivity.class).setFlags(flags);
			final ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class, intent);
			// Set before create, since the finish decision is taken while the activity is created.
			shadowOf(controller.get()).setIsTaskRoot(false);
			controller.create();
			// With the flag, the copy finishes and adds no fragment; without it, the copy stays
			// and shows the library.
			assertEquals(flags != 0, controller.get().isFinishing());
			assertEquals(flags == 0, libraryFragment(controller.get()) != null);
		}
	}

	@Test
	public void pageBridgeInitializesThePageWithTheFolioMap() throws Exception {
		TestSupport.stubServer();
		TestSupport.writeFolio("folio1", "First issue");
		// The update reads the written folio; waiting for it to finish puts the folio in the model
		// before the page asks for it.
		_libraryModel.update();
		await(() -> _libraryModel.getCurrentStateChangingOperation() == null);
		final HtmlLibraryFragment fragment = (HtmlLibraryFragment) libraryFragment(Robolectric.buildActivity(LibraryActivity.class).setup().get());
		final WebView webView = (WebView) fragment.getView().findViewById(R.id.libraryWebView);
		assertEquals(AssetUtils.HTML_LIBRARY_URL, shadowOf(webView).getLastLoadedUrl());
		// The page reaches Java through the interface registered under libraryApiMediator.
		assertSame(fragment._libraryApiMediator, shadowOf(webView).getJavascriptInterface("libraryApiMediator"));

		// Plays the page's side: it reports where its bridge object lives and that the library API
		// is ready.
		fragment._libraryApiMediator.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.libraryBridge\"}},"
				+ "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"2.0\",\"id\":\"library\"}}]");
		// The answer is loaded asynchronously as a javascript: URL.
		await(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
		final String url = shadowOf(webView).getLastLoadedUrl();
		// The answer calls input on the reported bridge location with the _initialize action.
		assertTrue(url, url.startsWith("javascript:window.libraryBridge.input([") && url.endsWith("],'_initialize')"));
		// The payload is the libraryService initialization, with a folio map holding the written
		// folio's title.
		assertTrue(url, url.contains("\"path\":\"libraryService\"") && url.contains("\"folioMap\":[{") && url.contains("First issue"));
	}

	@Test
	public void analyticsPromptStoresTheAnswerAndDoesNotComeBack() {
		final ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// A first start with no stored answer shows the prompt.
		assertTrue(prompt.isShowing());
		controller.pause().resume();
		// Resuming again must not open a second prompt.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work the click posted to the main looper, so the answer is stored before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The true default proves that a false was actually stored.
		assertFalse(_preferences.getBoolean(_analyticsKey, true));
		controller.pause().resume();
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		// Still the old, closed dialog: a stored answer stops the prompt from coming back.
		assertFalse(prompt.isShowing());
	}

	@Test
	public void noAnalyticsPromptWhenTheSettingIsFalseOrAChoiceExists() throws Exception {
		TestSupport.setSetting("Analytics/ShowOptInDialog", "false");
		Robolectric.buildActivity(LibraryActivity.class).setup();
		// Turning the setting off suppresses the prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		TestSupport.setSetting("Analytics/ShowOptInDialog", "true");
		_preferences.edit().putBoolean(_analyticsKey, true).commit();
		Robolectric.buildActivity(LibraryActivity.class).setup();
		// With the setting on, an existing answer still suppresses it.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void signInDialogShowsOnceAndSignsInAgainstTheServer() throws Exception {
		TestSupport.stubServer();
		final LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		activity.showAuthentication();
		final View view = signInDialogWithTheAccount(activity);
		// showAuthentication has now been called twice, yet only one authentication fragment
		// exists.
		assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof AuthenticationFragment).count());
		view.findViewById(R.id.signInButton).performClick();
		// Waits until the model is signed in, then until the dialog has removed itself.
		await(() -> _libraryModel.isSignedIn());
		await(() -> activity.getFragmentManager().findFragmentByTag("authDialog") == null);
	}

	@Test
	public void signInDialogClosesWhenTheRetriedSignInSucceeds() throws Exception {
		TestSupport.stubServer();
		final LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		final View view = signInDialogWithTheAccount(activity);
		// The update cannot complete while the test holds the model's lock.
		synchronized (_libraryModel) {
			// The update starts but can't finish, so the click happens while an update is running.
			assertNotNull(_libraryModel.update());
			view.findViewById(R.id.signInButton).performClick();
		}
		// The click left the status on the waiting text, because an update was still running.
		assertEquals(activity.getString(R.string.signInWaiting), ((TextView) view.findViewById(R.id.authStatus)).getText().toString());
		await(() -> _libraryModel.isSignedIn());
		// Once the update finishes, the retried sign-in succeeds and the dialog closes itself.
		await(() -> activity.getFragmentManager().findFragmentByTag("authDialog") == null);
	}

	/**
	 * The sign-in dialog's view, with the stub server's account typed in.
	 */
	private static View signInDialogWithTheAccount(LibraryActivity activity) {
		activity.showAuthentication();
		// authDialog is the tag the tests watch to see the dialog close.
		final View view = activity.getFragmentManager().findFragmentByTag("authDialog").getView();
		((EditText) view.findViewById(R.id.username)).setText(TestSupport.ACCOUNT);
		((EditText) view.findViewById(R.id.password)).setText(TestSupport.PASSWORD);
		return view;
	}
}
