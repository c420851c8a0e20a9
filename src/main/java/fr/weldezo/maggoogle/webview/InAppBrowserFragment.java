/*
 * Shows the address in the activity intent's data in a WebView. The fragment creates the WebView
 * once and hands it back on each later onCreateView, so the page and its history outlive the
 * activity.
 */
package fr.weldezo.maggoogle.webview;

import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the address that its activity was started with.
 */
public class InAppBrowserFragment extends Fragment {
	/**
	 * Kept across the views of this retained fragment, so that a re-created activity shows the
	 * page that was showing.
	 */
	private WebView _webView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (_webView != null) {
			// Moves from the previous activity's view to this one's.
			((MutableContextWrapper) _webView.getContext()).setBaseContext(getActivity());
			((ViewGroup) _webView.getParent()).removeView(_webView);
			return _webView;
		}
		// The wrapper lets the base context be swapped later, so the WebView never keeps a
		// finished activity.
		final WebView webView = new WebView(new MutableContextWrapper(getActivity()));
		// Links open in this browser, not in another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getActivity().getIntent().getDataString());
		_webView = webView;
		return webView;
	}
}
