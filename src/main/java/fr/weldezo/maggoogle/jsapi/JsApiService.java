/*
 * Base class for a named group of data and functions that the JavaScript side can reach. A
 * mediator calls activate when its ready event arrives: the service records that mediator and
 * returns init data. Only the first activation goes through onActivate, where subclasses subscribe
 * to their models. Later activations only rebuild getInitJson. Incoming actions go through
 * processAction to the add or call hooks. Outgoing changes go through sendUpdate to every recorded
 * mediator, but only after the first activation.
 */
package fr.weldezo.maggoogle.jsapi;

import com.google.common.base.Strings;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Represents a logical grouping of functions and data which are accessible and manipulable through
 * the JSAPI.
 */
public abstract class JsApiService
{
	/**
	 * Set by the first activate call. No shown code sets it back to false, so onActivate runs once
	 * per service instance.
	 */
	protected boolean                _active    = false;
	/**
	 * Set semantics stop a mediator that activates again from being stored twice. Copy-on-write
	 * lets sendUpdate iterate a snapshot while another mediator is being added.
	 */
	protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();
	
	/**
	 * Chance to return initialization data to the mediator when the API is activated. Called only
	 * the first time a widget calls activate on the service.
	 *
	 * @return Service initialization data.
	 */
	public JSONObject onActivate ()
	{
		return getInitJson();
	}
	
	/**
	 * Called when a JS mediator adds this service to it's list of services to process.
	 *
	 * @param mediator Mediator activating this service.
	 * @return Service initialization data.
	 */
	public JSONObject activate (JsApiMediator mediator)
	{
		JSONObject json = null;
		
		_mediators.add(mediator);
		// Whichever mediator comes first gets onActivate's result. Later mediators get a fresh
		// getInitJson, which shows current state without subscribing again.
		if (!_active)
		{
			_active = true;
			json = onActivate();
		}
		else
		{
			json = getInitJson();
		}
		return json;
	}
	
	/**
	 * Returns the full JSONObject path for this service in the JS API. Used in sending updates to
	 * the Javascript API.
	 *
	 * @return The path.
	 */
	public abstract String getName ();
	
	/**
	 * Construct service initialization data.  Used on activation and restarts.
	 *
	 * @return Service initialization data.
	 */
	protected abstract JSONObject getInitJson ();
	
	/**
	 * Called by a JS mediator when an action has been received for this service to process.
	 *
	 * @param action JS Api action.
	 */
	public void processAction (final JsApiAction action)
	{
		// Only "add" and "call" are dispatched. Any other name is logged as a warning and not
		// rejected.
		if (action.action.equals("add"))
		{
			add(action);
		}
		else if (action.action.equals("call"))
		{
			call(action);
		}
		else
		{
			DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
		}
	}
	
	/**
	 * Chance to perform custom processing for service add actions. Sub-classes should override this
	 * if they make objects available to the JS API.
	 *
	 * @param action JS Api action.
	 */
	protected void add (JsApiAction action)
	{
	
	}
	
	/**
	 * Chance to perform custom processing for service call actions. Sub-classes should override
	 * this if they make functions available to the JS API.
	 *
	 * @param action JS Api action.
	 */
	protected void call (JsApiAction action)
	{
	
	}
	
	/**
	 * Sends data to all mediators based on this API's current path.
	 *
	 * @param data Data to send.
	 */
	protected void sendUpdate (JSONObject data)
	{
		sendUpdate(data, null);
	}
	
	/**
	 * Sends data to all mediators based on this API's current path, with a sub-path appended.
	 * Ex: Path for this object is "library.folioMap" and this is called with "0" as subPath, the
	 * full path will be "library.folioMap.0"
	 *
	 * @param data Data to send.
	 * @param subPath Path to object within this service.
	 */
	protected void sendUpdate (JSONObject data, String subPath)
	{
		// Updates sent before the first activation are dropped without notice.
		if (_active)
		{
			String path = getName();
			// For example, with the name "libraryService" and the subPath "folioMap" the path
			// becomes "libraryService.folioMap". A null or empty subPath leaves the name
			// unchanged.
			if (!Strings.isNullOrEmpty(subPath))
			{
				path += "." + subPath;
			}
			
			for (JsApiMediator mediator : _mediators)
			{
				// The same data object goes to every mediator, and each one writes the same "path"
				// value into it.
				mediator.sendJsonUpdate(data, path);
			}
		}
	}
}
