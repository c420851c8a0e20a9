/*
 * Connects JavaScript in a WebView to Java services through JSON messages. Strings from the page
 * arrive in out() as one event object or an array of them, and processJson handles each one by its
 * type. A bridge-initialized event records where the bridge object lives. The ready event records
 * the API version and id and activates every registered service. An actions event routes each
 * action to the service named as its destination. Outgoing data goes through sendToBridge, which
 * calls input(...) on the recorded bridge object on the UI thread, so the BridgeInitialized event
 * must arrive before anything is sent.
 */
package fr.weldezo.maggoogle.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import fr.weldezo.maggoogle.MainApplication;
import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.utils.Version;
import fr.weldezo.maggoogle.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Listens for events from the JavaScript bridge and informs the JavaScript bridge, via JSON
 * messages, of updates from the data model.
 */
public class JsApiMediator
{
	/**
	 * Maps service names to services. Subclasses fill it. The LinkedHashMap keeps insertion order,
	 * so initializeServices activates the services and collects their init data in the order they
	 * were registered.
	 */
	protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
	
	public static int MESSAGE_CHUNK_SIZE = 1024 * 1024;
	// JavaScript expression under which the bridge object can be reached.
	private               String  _bridgeLocation = null;
	private               Version _apiVersion     = null;
	private               String  _apiId          = null;
	private       WebView _webView             = null;
	@Inject ThreadUtils _threadUtils;
	
	public JsApiMediator (WebView webView)
	{
		_webView = webView;
		// Runs injection on this instance from inside the constructor, so _threadUtils is set
		// before any method of the mediator runs.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}
	
	/**
	 * Entry point for messages sent by the JavaScript bridge. Accepts either a single JSON event
	 * object or an array of them.
	 *
	 * @param data JSON data from the bridge.
	 */
	@JavascriptInterface
	public void out (final String data)
	{
		try
		{
			// nextValue yields a JSONObject, a JSONArray or a plain value. A plain value such as a
			// bare string or number matches neither branch below and is ignored without a log
			// entry.
			JSONTokener tokener    = new JSONTokener(data);
			Object      jsonObject = tokener.nextValue();
			
			if (jsonObject instanceof JSONArray)
			{
				JSONArray array    = (JSONArray)jsonObject;
				final int arrayLen = array.length();
				
				for (int i = 0; i < arrayLen; i++)
				{
					// getJSONObject throws if an element is not an object. The catch is outside
					// the loop, so elements already processed keep their effects and the remaining
					// ones are skipped.
					final JSONObject json  = array.getJSONObject(i);
					processJson(json);
				}
			}
			else if (jsonObject instanceof JSONObject)
			{
				processJson((JSONObject)jsonObject);
			}
		}
		catch (JSONException exception)
		{
			// Any JSONException from processJson, such as a missing "event" or "type" key, also
			// ends up here, and the whole raw string is logged.
			DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
		}
	}
	
	/**
	 * Sends a "_update" event back to the bridge.
	 * @param data Event data.
	 * @param widgetId Id of object to track when updating
	 */
	public void sendJsonUpdate (JSONObject data, String widgetId)
	{
		try
		{
			// Writes "path" into the caller's own object rather than into a copy. The object is
			// then wrapped in a one-element array because sendToBridge always sends an array.
			data.put("path", widgetId);
			JSONArray messages = new JSONArray();
			messages.put(data);
			sendToBridge(messages, "_update");
		}
		catch (JSONException exception)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
		}
	}
	
	/**
	 * @return the string representation of the event type for the JS API ready event.
	 */
	protected String getJsApiReadyEventType()
	{
		// Subclasses override this method and the one below to return their event names.
		// processJson compares each incoming type against them.
		return "";
	}
	
	/**
	 * @return the string representation of the event type for the JS API actions event.
	 */
	protected String getJsApiActionsEventType()
	{
		return "";
	}
	
	/**
	 * Initializes each service by passing them an instance of this bridge. Services can use this
	 * instance to send update messages back to the bridge.
	 */
	private void initializeServices ()
	{
		// Services whose activate returns null add nothing. A single "_initialize" message is
		// still sent even when every service returned null, and then it carries an empty array.
		final JSONArray messages    = new JSONArray();
		for (JsApiService service : _services.values())
		{
			final JSONObject json = service.activate(this);
			if (json != null)
			{
				messages.put(json);
			}
		}
		sendToBridge(messages,"_initialize");
	}
	
	/**
	 * Handles a single event from the bridge: bridge initialization, API ready (which activates
	 * the services) or a list of actions dispatched to their destination services.
	 */
	private void processJson (final JSONObject json) throws JSONException
	{
		// A missing "event" object or "type" string throws a JSONException, which propagates to
		// out() and stops the batch.
		final JSONObject event     = json.getJSONObject("event");
		final String     eventType = event.getString("type");
		if (eventType.equals("BridgeInitialized"))
		{
			// Kept for sendToBridge. Until this event has arrived, the JavaScript it builds
			// formats the location as "null".
			_bridgeLocation = event.getString("bridgeLocation");
		}
		// Sample ready type: "LibraryAPIReady" for LibraryApiMediator.
		else if (eventType.equals(getJsApiReadyEventType()))
		{
			
			_apiVersion = Version.fromString(event.getString("version"));
			_apiId = event.getString("id");
			
			DpsLog.v(
					DpsLogCategory.JS_BRIDGE,
					"%s: version: %s id: %s",
					getJsApiReadyEventType(),
					_apiVersion, _apiId
			);
			
			// Runs after the version and id are stored. A repeated ready event activates every
			// service again. JsApiService keeps mediators in a set, so the same mediator is not
			// registered twice.
			initializeServices();
		}
		// Sample actions type: "LibraryAPIActions" for LibraryApiMediator.
		else if (eventType.equals(getJsApiActionsEventType()))
		{
			final JSONArray actions      = event.getJSONArray("actions");
			final int       actionsCount = actions.length();
			
			for (int a = 0; a < actionsCount; a++)
			{
				// Actions whose destination is not a key in _services are dropped without a log
				// entry.
				final JsApiAction action = new JsApiAction(actions.getJSONObject(a));
				
				if (_services.containsKey(action.getDestination()))
				{
					_services.get(action.getDestination()).processAction(action);
				}
			}
		}
	}
	
	private void sendToBridge (final JSONArray messages, final String source)
	{
		// The array is serialized on the calling thread, so changes to it after this call do not
		// affect what is sent.
		final String messageString = messages.toString();
		// WebView methods must be called on the UI thread. Only the string is captured for the
		// Runnable.
		_threadUtils.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// For example, a bridgeLocation of "bridge" and the source "_update" produce
				// javascript:bridge.input([{...}],'_update').
				_webView.loadUrl(String.format(
						Locale.US,
						"javascript:%s.input(%s,'%s')",
						_bridgeLocation,
						messageString,
						source
				));
			}
		});
	}
	
	public String getId()
	{
		// Returns null until the ready event has set the id.
		return _apiId;
	}
}
