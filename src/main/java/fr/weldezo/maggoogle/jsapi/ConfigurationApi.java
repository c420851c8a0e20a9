/*
 * JS API service named configurationService whose init message reports the viewer version as a
 * string, taken from MainApplication's static VIEWER_VERSION.
 */
package fr.weldezo.maggoogle.jsapi;

import com.google.common.collect.ImmutableMap;

import fr.weldezo.maggoogle.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The viewer's configuration.
 */
@Singleton
public class ConfigurationApi extends JsApiService
{
	@Inject
	ConfigurationApi()
	{
	}
	
	@Override
	public String getName()
	{
		return "configurationService";
	}
	
	@Override
	protected JSONObject getInitJson()
	{
		return new JSONObject( ImmutableMap.of( "path", getName(), "update", ImmutableMap.of( "viewerVersion", MainApplication.VIEWER_VERSION.toString() ) ) );
	}
}
