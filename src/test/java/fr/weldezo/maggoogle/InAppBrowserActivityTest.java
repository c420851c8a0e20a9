/*
 * Checks that the in-app browser loads the address it was started with. After the activity is
 * re-created, the container must still show one WebView, and that WebView must stay on the page
 * last loaded in it.
 */
package fr.weldezo.maggoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import fr.weldezo.maggoogle.webview.InAppBrowserFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserActivityTest {
	/**
	 * Served by the test stub server on the loopback address.
	 */
	private static final String URL = "http://127.0.0.1:8642/page.html";
	private static final String LINK = "http://127.0.0.1:8642/link.html";

	@Test
	public void showsTheStartAddressAndKeepsOneBrowserWhenRecreated() throws Exception {
		// The page is written into the folder that stubServer returns, so it can be reached at
		// URL.
		Files.write(new File(TestSupport.stubServer(), "page.html").toPath(), "<p>Page</p>".getBytes(StandardCharsets.UTF_8));
		// The intent's data is the address the fragment loads; setup runs the activity up to
		// resumed.
		final ActivityController<InAppBrowserActivity> controller = Robolectric.buildActivity(InAppBrowserActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URL))).setup();
		final WebView webView = shownWebView(controller.get());
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
		// A link followed in the page: the re-created activity shows that page.
		webView.loadUrl(LINK);
		controller.recreate();
		// The same WebView comes back, so its last load is the link, not the start address loaded
		// again.
		assertEquals(LINK, shadowOf(shownWebView(controller.get())).getLastLoadedUrl());
	}

	/**
	 * The WebView of the one browser fragment of the container.
	 */
	private static WebView shownWebView(InAppBrowserActivity activity) {
		final ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
		final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Requiring exactly one child catches a WebView left behind or added twice after
		// re-creation.
		assertEquals(1, container.getChildCount());
		assertSame(fragment.getView(), container.getChildAt(0));
		assertTrue(fragment instanceof InAppBrowserFragment);
		// The WebView is taken as the first child of the fragment's view.
		return (WebView) ((ViewGroup) fragment.getView()).getChildAt(0);
	}
}
