/*
 * Checks LibraryApiMediator, which takes JSON events from a page through out() and answers by
 * loading javascript: URLs in its WebView. The WebView here records each URL instead of loading
 * it. sent() decodes the last recorded URL back into its JSON array of messages and its source
 * name. setUp fills the stub server with folios f1 and f2 and runs an update, so the library holds
 * both before any event arrives. A bridge event then names the page object to call, and a ready
 * event makes the mediator send one _initialize message per service.
 */
package fr.weldezo.maggoogle.jsapi;

import static fr.weldezo.maggoogle.TestSupport.await;
import static fr.weldezo.maggoogle.TestSupport.writeFolio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.TestSupport;
import fr.weldezo.maggoogle.folioview.model.FolioViewModel;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.model.Folio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class LibraryApiMediatorTest {
	/**
	 * Names window.b as the bridge, which becomes the prefix of every URL that sent() decodes.
	 */
	private static final String BRIDGE = "{event:{type:'BridgeInitialized',bridgeLocation:'window.b'}}";
	/**
	 * After this event, the mediator sends the _initialize messages.
	 */
	private static final String READY = "{event:{type:'LibraryAPIReady',version:'2.0',id:'library'}}";

	private final List<String> _loads = new ArrayList<String>();
	private ObjectGraph _graph;
	private LibraryModel _libraryModel;
	private FolioViewModel _folioViewModel;
	private File _folder;
	private LibraryApiMediator _mediator;
	private Map<String, Folio> _folios;

	@Before
	public void setUp() throws Exception {
		_graph = MainApplication.getApplication().getApplicationGraph();
		_libraryModel = _graph.get(LibraryModel.class);
		_folioViewModel = _graph.get(FolioViewModel.class);
		_folder = TestSupport.stubServer();
		writeFolio("f1", "One");
		writeFolio("f2", "Two");
		update();
		// A copy of the folio map taken now, so f1 and f2 can still be looked up after the model
		// drops them.
		_folios = _libraryModel.getFolios().clone();
		// loadUrl is overridden to record URLs, so nothing runs in the WebView.
		_mediator = new LibraryApiMediator(new WebView(RuntimeEnvironment.getApplication()) {
			@Override
			public void loadUrl(String url) {
				_loads.add(url);
			}
		});
	}

	@Test
	public void readyInitializesTheServicesThenActionsAndLibraryChangesReachThePage() throws Exception {
		_mediator.out(BRIDGE);
		_mediator.out(READY);
		final Set<String> paths = new HashSet<String>();
		final JSONArray messages = sent("_initialize");
		for (int i = 0; i < messages.length(); i++) {
			paths.add(messages.getJSONObject(i).getString("path"));
		}
		// Eight services are initialised by default, each under its own path.
		assertEquals(new HashSet<String>(Arrays.asList("libraryService", "authenticationService", "transactionService", "dialogService",
				"deviceService", "settingsService", "configurationService", "analyticsService")), paths);
		final Set<String> ids = new HashSet<String>();
		// The initial update from libraryService lists every folio in folioMap.
		final JSONArray folioMap = message(messages, "libraryService").getJSONObject("update").getJSONArray("folioMap");
		for (int i = 0; i < folioMap.length(); i++) {
			ids.add(folioMap.getJSONObject(i).getString("id"));
		}
		assertEquals(new HashSet<String>(Arrays.asList("f1", "f2")), ids);

		final List<String> actions = new ArrayList<String>();
		// Adds a service straight into _services that records each action routed to it.
		_mediator._services.put("recordService", new JsApiService() {
			@Override
			public String getName() {
				return "recordService";
			}

			@Override
			protected JSONObject getInitJson() {
				return null;
			}

			@Override
			public void processAction(JsApiAction action) {
				actions.add(action.action);
			}
		});
		// The action for destination 'nowhere' has no service and is dropped; only the call
		// reaches recordService.
		_mediator.out("{event:{type:'LibraryAPIActions',actions:[{action:'add',destination:'nowhere'},{action:'call',destination:'recordService'}]}}");
		assertEquals(Arrays.asList("call"), actions);

		writeFolio("f3", "Three");
		update();
		// A new folio on the server arrives as an add on libraryService.folioMap.
		assertEquals("f3", lastUpdate("libraryService.folioMap").getJSONArray("add").getJSONObject(0).getString("id"));
		writeFolio("f3", "Trois");
		update();
		// A changed title on an existing folio arrives as an update on that folio's own path.
		assertEquals("Trois", lastUpdate("libraryService.folioMap['f3']").getJSONObject("update").getString("title"));
		new File(_folder, "f1.json").delete();
		update();
		// A folio gone from the server arrives as its id in remove.
		assertEquals("[\"f1\"]", lastUpdate("libraryService.folioMap").getJSONArray("remove").toString());
	}

	@Test
	public void readingApiSendsTheCurrentFolioThenTheNewOne() throws Exception {
		// The current folio is set before the ready event, so the reading service's initial
		// message already names f1.
		_folioViewModel.setCurrentFolio(_folios.get("f1"));
		_mediator._services.put("readingService", _graph.get(ReadingApi.class));
		_mediator.out(BRIDGE);
		_mediator.out(READY);
		assertEquals("f1", message(sent("_initialize"), "readingService").getJSONObject("update").getJSONObject("currentFolio").getString("id"));
		_folioViewModel.setCurrentFolio(_folios.get("f2"));
		assertEquals("f2", lastUpdate("readingService").getJSONObject("update").getJSONObject("currentFolio").getString("id"));
		writeFolio("f2", "Deux");
		update();
		// The reading service pushes the current folio's changed title. The whole log is searched
		// because other updates may be loaded after it.
		assertTrue(_loads.toString(), _loads.toString().contains("\"update\":{\"title\":\"Deux\"},\"path\":\"readingService.currentFolio\""));
	}

	@Test
	public void outLogsMalformedDataThenRunsAnArrayOfEventsInOrder() throws Exception {
		_mediator.out("{event:");
		// Unparsable data is logged under JS_BRIDGE, and nothing is sent to the page.
		assertEquals("Can't parse JSON data from bridge: {event:", ShadowLog.getLogsForTag("JS_BRIDGE").get(0).msg);
		assertTrue(_loads.isEmpty());
		_mediator.out("[" + BRIDGE + "," + READY + "]");
		// An array of events runs in order, bridge then ready, which gives the eight default
		// _initialize messages.
		assertEquals(8, sent("_initialize").length());
	}

	@Test
	public void aFolioChangeIsPushedOnlyWhileTheFolioIsWatched() throws Exception {
		final Folio folio = _folios.get("f1");
		_folioViewModel.setCurrentFolio(folio);
		_mediator._services.put("readingService", _graph.get(ReadingApi.class));
		_mediator.out(BRIDGE);
		_mediator.out(READY);
		// f1 stops being watched once f2 becomes the current folio and f1 is dropped from the
		// library.
		_folioViewModel.setCurrentFolio(_folios.get("f2"));
		new File(_folder, "f1.json").delete();
		update();
		final int loads = _loads.size();
		folio.setTitle("Uno");
		// Changing the title of the unwatched folio loads no new URL.
		assertEquals(_loads.toString(), loads, _loads.size());
	}

	private void update() throws Exception {
		_libraryModel.update();
		await(() -> _libraryModel.getCurrentStateChangingOperation() == null);
		// The extra idle runs the main-looper work posted at the end of the update, so pushes to
		// the page are recorded before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Decodes the last loaded URL, which must be window.b.input called with a JSON array and the
	 * given source name, such as _initialize or _update.
	 */
	private JSONArray sent(String source) throws Exception {
		final String url = _loads.get(_loads.size() - 1);
		final String prefix = "javascript:window.b.input(";
		final String suffix = ",'" + source + "')";
		assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
		return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
	}

	/**
	 * Returns the first message of the last _update and asserts that it targets path.
	 */
	private JSONObject lastUpdate(String path) throws Exception {
		final JSONObject message = sent("_update").getJSONObject(0);
		assertEquals(path, message.getString("path"));
		return message;
	}

	/**
	 * Finds the message for path in messages, or fails with the whole array if none matches.
	 */
	private static JSONObject message(JSONArray messages, String path) throws Exception {
		for (int i = 0; i < messages.length(); i++) {
			if (messages.getJSONObject(i).getString("path").equals(path)) {
				return messages.getJSONObject(i);
			}
		}
		throw new AssertionError(path + " not in " + messages);
	}
}
