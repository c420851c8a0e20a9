/*
 * Fragment that shows the HTML library page in a WebView and may ask the user about usage
 * tracking. Its constructor injects the preferences, settings and tracker services from the
 * application graph. onCreateView loads the page with the JavaScript bridge attached, and onResume
 * decides whether to show the tracking opt-in prompt.
 */
package fr.weldezo.maggoogle;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import fr.weldezo.maggoogle.analytics.TrackerServiceUtils;
import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.jsapi.LibraryApiMediator;
import fr.weldezo.maggoogle.utils.AssetUtils;
import fr.weldezo.maggoogle.utils.PreferencesService;

import javax.inject.Inject;

/**
 * Fragment for displaying the HTML library view.
 */
public class HtmlLibraryFragment extends Fragment {
	@Inject
	PreferencesService _preferencesService;
	@Inject
	SettingsService _settingsService;
	@Inject
	TrackerServiceUtils _trackerServiceUtils;
	/**
	 * Not injected: it is set only in onCreateView, so it is null until a view exists and is
	 * replaced each time a view is built.
	 */
	LibraryApiMediator _libraryApiMediator;

	public HtmlLibraryFragment() {
		MainApplication.getApplication().getApplicationGraph().inject(this);
		// The fragment object and its services survive activity recreation, while onCreateView
		// still runs again for each new view.
		setRetainInstance(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Shows the prompt only when the setting exists and is true and the analyticsEnabled
		// preference was never stored (null). For example, a setting of true with a stored false
		// shows nothing.
		final Boolean showOptInDialog = _settingsService.getBoolean("Analytics/ShowOptInDialog");
		if ((showOptInDialog != null) && showOptInDialog && (_preferencesService.getBoolean(R.string.analyticsEnabled) == null)) 
			_trackerServiceUtils.showEnableUsageTrackerPrompt(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		final View view = inflater.inflate(R.layout.html_library_fragment, container, false);
		// The page talks to the library through the mediator, its JavaScript bridge.
		final WebView webView = (WebView) view.findViewById(R.id.libraryWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		_libraryApiMediator = new LibraryApiMediator(webView);
		// The page's script reaches the mediator through this global name, so the two must match.
		webView.addJavascriptInterface(_libraryApiMediator, "libraryApiMediator");
		webView.loadUrl(AssetUtils.HTML_LIBRARY_URL);
		return view;
	}
}
