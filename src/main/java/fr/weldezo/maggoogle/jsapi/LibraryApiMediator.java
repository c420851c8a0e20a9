/*
 * Mediator for the library page. It registers eight injected services under their JavaScript names
 * and answers to the "LibraryAPIReady" and "LibraryAPIActions" event types, so the base class
 * activates these services and routes actions to them.
 */
package fr.weldezo.maggoogle.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Listens for and sends messages to the JavaScript bridge.
 */
public class LibraryApiMediator extends JsApiMediator
{
	/**
	 * These fields carry no initializers, so the values set by injection in the superclass
	 * constructor are not overwritten when this class's field setup runs.
	 */
	@Inject AuthenticationApi _authenticationApi;
	@Inject LibraryApi        _libraryApi;
	@Inject TransactionApi    _transactionApi;
	@Inject DialogApi         _dialogApi;
	@Inject DeviceApi         _deviceApi;
	@Inject SettingsApi       _settingsApi;
	@Inject ConfigurationApi  _configurationApi;
	@Inject AnalyticsApi      _analyticsApi;
	
	public LibraryApiMediator (final WebView webView)
	{
		// The call has to come first because the superclass constructor runs the injection that
		// fills the service fields read below.
		super(webView);
		
		// Register the services under their JS API names.
		_services.put(_authenticationApi.getName(), _authenticationApi);
		// Keys come from each service's getName, so two services returning the same name would
		// leave only the one put last. The order of the puts is the order of activation, with
		// settings last.
		_services.put(_libraryApi.getName(),        _libraryApi);
		_services.put(_transactionApi.getName(),    _transactionApi);
		_services.put(_dialogApi.getName(),         _dialogApi);
		_services.put(_deviceApi.getName(),         _deviceApi);
		_services.put(_configurationApi.getName(),  _configurationApi);
		_services.put(_analyticsApi.getName(),      _analyticsApi);
		_services.put(_settingsApi.getName(),       _settingsApi);
	}
	
	/**
	 * @return the string representation of the event type the JS API ready event.
	 */
	@Override
	protected String getJsApiReadyEventType()
	{
		return "LibraryAPIReady";
	}
	
	/**
	 * @return the string representation of the event type the JS API actions event.
	 */
	@Override
	protected String getJsApiActionsEventType()
	{
		return "LibraryAPIActions";
	}
}
