/*
 * JS API service registered under the path dialogService; its init message has the same path and
 * update shape as the other services.
 */
package fr.weldezo.maggoogle.jsapi;

import com.google.common.collect.ImmutableMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Dialogs: the app holds no dialog state, so its update is empty.
 */
@Singleton
public class DialogApi extends JsApiService
{
	@Inject
	DialogApi()
	{
	}
	
	@Override
	public String getName()
	{
		return "dialogService";
	}
	
	@Override
	protected JSONObject getInitJson()
	{
		return new JSONObject( ImmutableMap.of( "path", getName(), "update", ImmutableMap.of() ) );
	}
}
