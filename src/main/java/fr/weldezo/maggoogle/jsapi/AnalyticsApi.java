/*
 * JS API service named analyticsService whose init message reports the stored analyticsEnabled
 * preference as isEnabled.
 */
package fr.weldezo.maggoogle.jsapi;

import com.google.common.collect.ImmutableMap;

import fr.weldezo.maggoogle.R;
import fr.weldezo.maggoogle.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The user's usage-tracking choice: null until the user chose.
 */
@Singleton
public class AnalyticsApi extends JsApiService
{
	private final PreferencesService _preferencesService;
	
	@Inject
	AnalyticsApi( final PreferencesService preferencesService )
	{
		_preferencesService = preferencesService;
	}
	
	@Override
	public String getName()
	{
		return "analyticsService";
	}
	
	@Override
	protected JSONObject getInitJson()
	{
		// ImmutableMap.of rejects null values, so wrap turns an unset preference into
		// JSONObject.NULL and the isEnabled key still appears with a null value.
		return new JSONObject( ImmutableMap.of( "path", getName(), "update", ImmutableMap.of( "isEnabled", JSONObject.wrap( _preferencesService.getBoolean( R.string.analyticsEnabled ) ) ) ) );
	}
}
