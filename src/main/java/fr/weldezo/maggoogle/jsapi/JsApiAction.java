/*
 * Holds one action read from a JSON object: what to do and the name of the service it is for. Each
 * is an empty string when its key is missing.
 */
package fr.weldezo.maggoogle.jsapi;

import org.json.JSONObject;

/**
 * One action of a JS API actions event.
 */
public class JsApiAction {
	/**
	 * What to do, such as "add" or "call".
	 */
	public final String action;
	private final String _destination;

	public JsApiAction(JSONObject json) {
		action = json.optString("action");
		_destination = json.optString("destination");
	}

	/**
	 * @return the name of the service the action is for
	 */
	public String getDestination() {
		return _destination;
	}
}
