/*
 * Exposes the settings service under the name "settingsService" and builds its initial JSON from
 * the Analytics/ShowOptInDialog setting, shaped as {"path": "settingsService", "update":
 * {"showOptInDialog": value}}.
 */
package fr.weldezo.maggoogle.jsapi;

import com.google.common.collect.ImmutableMap;

import fr.weldezo.maggoogle.configuration.SettingsService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The app's settings that the library page uses.
 */
@Singleton
public class SettingsApi extends JsApiService
{
	private final SettingsService _settingsService;
	
	@Inject
	SettingsApi( final SettingsService settingsService )
	{
		_settingsService = settingsService;
	}
	
	@Override
	public String getName()
	{
		return "settingsService";
	}
	
	@Override
	protected JSONObject getInitJson()
	{
		// The path reuses getName, so renaming the service changes the name and the path together.
		return new JSONObject( ImmutableMap.of( "path", getName(), "update", ImmutableMap.of( "showOptInDialog", JSONObject.wrap( _settingsService.getBoolean( "Analytics/ShowOptInDialog" ) ) ) ) );
	}
}
