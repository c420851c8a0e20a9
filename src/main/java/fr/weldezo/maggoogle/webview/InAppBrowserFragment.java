package fr.weldezo.maggoogle.webview;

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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final WebView webView = new WebView(getActivity());
		// Links open in this browser, not in another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getActivity().getIntent().getDataString());
		return webView;
	}
}
