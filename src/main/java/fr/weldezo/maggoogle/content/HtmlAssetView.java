/*
 * WebView that loads an HTML asset's URI, with the anchor as the URI fragment when one is given,
 * and reports READY through its ContentLifecycle once the page finishes loading.
 */
package fr.weldezo.maggoogle.content;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.weldezo.maggoogle.content.delegates.ContentLifecycle;
import fr.weldezo.maggoogle.content.delegates.IContentLifecycle;
import fr.weldezo.maggoogle.content.delegates.IContentLifecycle.ReadyState;
import fr.weldezo.maggoogle.foliomodel.HtmlAsset;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.ActivityLifecycleService;

/**
 * Shows an HTML asset, at its anchor when one is given. It is ready once the page has loaded.
 */
public class HtmlAssetView extends WebView implements IContent {
	private final ContentLifecycle _lifecycle;

	/**
	 * @param trusted whether the page may run JavaScript
	 */
	public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String anchor, boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
		super(context);
		_lifecycle = new ContentLifecycle(this, signalFactory);
		// JavaScript runs only when the caller passes trusted as true.
		getSettings().setJavaScriptEnabled(trusted);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				_lifecycle.setReadyState(ReadyState.READY);
			}
		});
		// The client is installed and the state set to LOADING before loading starts, so the
		// finish callback always comes after LOADING.
		_lifecycle.setReadyState(ReadyState.LOADING);
		// For example, a uri of page.html with anchor intro loads page.html#intro.
		loadUrl((anchor == null) ? asset.uri.toString() : asset.uri.buildUpon().fragment(anchor).build().toString());
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycle;
	}
}
