/*
 * JS API service named deviceService whose init message reports the application id, marketing
 * version and device id from DeviceUtils.
 */
package fr.weldezo.maggoogle.jsapi;

import com.google.common.collect.ImmutableMap;

import fr.weldezo.maggoogle.utils.DeviceUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The device and app ids.
 */
@Singleton
public class DeviceApi extends JsApiService
{
	private final DeviceUtils _deviceUtils;
	
	@Inject
	DeviceApi( final DeviceUtils deviceUtils )
	{
		_deviceUtils = deviceUtils;
	}
	
	@Override
	public String getName()
	{
		return "deviceService";
	}
	
	@Override
	protected JSONObject getInitJson()
	{
		// Only the marketing version is wrapped, so it alone can be null here; a null application
		// id or device id makes ImmutableMap.of throw NullPointerException.
		return new JSONObject( ImmutableMap.of( "path", getName(), "update", ImmutableMap.of( "applicationId", _deviceUtils.getApplicationId(), "marketingVersion", JSONObject.wrap( _deviceUtils.getMarketingVersion() ), "deviceId", _deviceUtils.getDeviceId() ) ) );
	}
}
