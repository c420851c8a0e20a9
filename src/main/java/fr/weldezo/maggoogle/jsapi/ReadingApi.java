/*
 * Exposes the currently open folio to JavaScript under "readingService". On first activation it
 * builds its change handler and attaches per-folio signals to the current folio. It then
 * subscribes to the view model's current-folio-changed signal and returns a snapshot. When the
 * current folio changes, the per-folio signals move from the old folio to the new one and a full
 * "currentFolio" update is sent. Changes inside the current folio arrive through sendFolioUpdate
 * and go to the path "readingService.currentFolio".
 */
package fr.weldezo.maggoogle.jsapi;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.folioview.model.FolioViewModel;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.signal.ChangeSignalMessage;
import fr.weldezo.maggoogle.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds support for reading-service related data and functions to JS mediators.
 */
@Singleton
public class ReadingApi extends FolioApiService
{
	private FolioViewModel                      _folioViewModel        = null;
	/**
	 * Stays null until init builds it, so onActivate must call init before adding the handler to
	 * the signal.
	 */
	private Signal.Handler< ChangeSignalMessage< Folio > > _currentFolioChanged = null;
	
	@Inject
	public ReadingApi( final FolioViewModel folioViewModel )
	{
		_folioViewModel = folioViewModel;
	}
	
	/**
	 * @return Subpath for this API in the JSAPI bridge.
	 */
	@Override
	public String getName()
	{
		return "readingService";
	}
	
	/**
	 * Generates an update message of the current folio that overwrites the state of the object in
	 * JS mediators.
	 *
	 * @return The current-folio update message.
	 */
	@Override
	protected JSONObject getInitJson()
	{
		JSONObject message = null;
		try
		{
			// Builds a full snapshot of the current folio. On failure it returns null, and the
			// mediator then leaves this service out of "_initialize".
			message = getFolioUpdateJson( getCurrentFolio() );
		}
		catch( JSONException exception )
		{
			DpsLog.e( DpsLogCategory.JS_BRIDGE, exception );
			message = null;
		}
		return message;
	}
	
	/**
	 * Listen for changes to the current folio so that updates can be sent to mediators.
	 *
	 * @return Current folio data to send to JS mediators when API is activated.
	 */
	@Override
	public JSONObject onActivate()
	{
		init();
		addFolioSignals( getCurrentFolio() );
		// Subscribes after init, so the handler is already built when it is added.
		_folioViewModel.getCurrentFolioChangedSignal().add( _currentFolioChanged );
		
		return super.onActivate();
	}
	
	/**
	 * Generates an update message of the current folio, that sets a 'currentFolio' property.
	 *
	 * @param update An update message data.
	 * @param folio Updated folio.
	 * @throws JSONException
	 */
	@Override
	protected void sendFolioUpdate( final JSONObject update, final Folio folio ) throws JSONException
	{
		final JSONObject message = new JSONObject();
		message.put( "update", update );
		// Every per-folio change goes to the path "readingService.currentFolio", whichever folio
		// it came from.
		sendUpdate( message, "currentFolio" );
	}
	
	/**
	 * Sets up signal handlers for current-folio signals.
	 */
	@Override
	protected void init()
	{
		super.init();
		
		_currentFolioChanged = new Signal.Handler< ChangeSignalMessage< Folio > >()
		{
			@Override
			public void onDispatch( final ChangeSignalMessage< Folio > message )
			{
				// Takes the old and new values out of the change message, so the handler below
				// gets both folios.
				ReadingApi.this.onCurrentFolioChanged( message.getOldValue(), message.getNewValue() );
			}
		};
	}
	
	/**
	 * Provides a consistent way of accessing the current folio in the model.
	 *
	 * @return Current folio in the model.
	 */
	private Folio getCurrentFolio()
	{
		return _folioViewModel.getCurrentFolio();
	}
	
	/**
	 * Called when the current folio changes in the model. Updates the JS API's 'currentFolio' and
	 * a message is sent to JS mediators with the changes.
	 *
	 * @param oldFolio Old current folio.
	 * @param newFolio New current folio.
	 */
	private void onCurrentFolioChanged( final Folio oldFolio, final Folio newFolio )
	{
		// Old signals are detached first, so the folio that is no longer current stops producing
		// updates.
		removeFolioSignals( oldFolio );
		
		// When the new folio is null, no update is sent and the JavaScript side keeps its last
		// currentFolio.
		if( newFolio != null )
		{
			addFolioSignals( newFolio );
			
			try
			{
				// The call has no subPath, so sendJsonUpdate sets "path" to "readingService", the
				// same value getFolioUpdateJson already wrote.
				sendUpdate( getFolioUpdateJson( newFolio ) );
			}
			catch( JSONException exception )
			{
				DpsLog.e( DpsLogCategory.JS_BRIDGE, exception );
			}
		}
	}
	
	/**
	 * Creates an 'update' message for the JS API with the latest data of the specified folio.
	 *
	 * @param folio Folio to represent in JSON data format.
	 * @return Message with the latest data for the specified folio.
	 * @throws JSONException
	 */
	private JSONObject getFolioUpdateJson( final Folio folio ) throws JSONException
	{
		// The result has the shape {"path":"readingService","update":{"currentFolio":{...}}},
		// which replaces the whole currentFolio property in one message.
		final JSONObject message = new JSONObject();
		message.put( "path", getName() );
		final JSONObject updateMessage = new JSONObject();
		updateMessage.put( "currentFolio", getFolioJson( folio ) );
		message.put( "update", updateMessage );
		
		return message;
	}
}
