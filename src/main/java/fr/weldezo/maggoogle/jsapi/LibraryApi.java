/*
 * Exposes the library's folio collection to JavaScript under "libraryService". On first activation
 * it builds its signal handlers and subscribes to the folio map's add and remove signals. It also
 * attaches per-folio signals to each existing folio, then returns a full snapshot. After that the
 * JavaScript side gets changes instead of snapshots: an "add" list of folio JSON, a "remove" list
 * of ids, or a per-folio "update" sent to folioMap['id']. All of these go through sendUpdate, so
 * nothing is sent before activation.
 */
package fr.weldezo.maggoogle.jsapi;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds support for folio-library related data and functions to JS mediators.
 */
@Singleton
public class LibraryApi extends FolioApiService {
	/**
	 * Both handlers stay null until init builds them, so init must run before they are added to
	 * any signal.
	 */
	private Signal.Handler< List< Folio > > _folioRemovedHandler = null;
	private Signal.Handler< List< Folio > > _folioAddedHandler   = null;
	private LibraryModel _libraryModel = null;
	
	@Inject
	LibraryApi( final LibraryModel libraryModel )
	{
		_libraryModel = libraryModel;
	}
	
	/**
	 * @return Subpath for this API in the JSAPI bridge.
	 */
	@Override
	public String getName()
	{
		return "libraryService";
	}
	
	/**
	 * Get initialization data for the library and perform custom behaviors for this service.
	 *
	 * @return Library data to send to JS mediators when API is activated.
	 */
	@Override
	public JSONObject onActivate()
	{
		// Must precede the subscriptions below, or null handlers would be added to the signals.
		init();
		
		// Subscribe to library changes and fill the API's folio map.
		final SignalingMap<String, Folio> folios = _libraryModel.getFolios();
		// When the model has no folio map yet, nothing is subscribed. onActivate runs only on the
		// first activation, so no later call subscribes either.
		if( folios != null )
		{
			folios.getAddSignal()   .add( _folioAddedHandler );
			folios.getRemoveSignal().add( _folioRemovedHandler );
			
			// Attaches per-folio signals to folios that already exist, so changes to them lead to
			// sendFolioUpdate calls.
			for( final Folio folio : folios.values() )
			{
				addFolioSignals( folio );
			}
		}
		
		// The base onActivate returns getInitJson, so the snapshot is taken after the
		// subscriptions are in place.
		return super.onActivate();
	}
	
	/**
	 * Describes the library's folio map as an "update" message.
	 *
	 * @return "update" message for this api.
	 */
	@Override
	protected JSONObject getInitJson()
	{
		JSONObject message = null;
		try
		{
			message = new JSONObject();
			message.put( "path", getName() );
			
			// Describe library data.
			final JSONObject libraryJson  = new JSONObject();
			final JSONArray  folioMapJson = new JSONArray();
			
			final SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
			// The loop goes over the value clone returns, not over the live map. A null model map
			// gives an empty folioMap array.
			final Map<String, Folio> folios = ( libraryFolios != null ) ? libraryFolios.clone() : null;
			if( folios != null )
			{
				for( final Folio folio : folios.values() )
				{
					folioMapJson.put( getFolioJson( folio ) );
				}
			}
			
			// The result has the shape {"path":"libraryService","update":{"folioMap":[folio,
			// ...]}}.
			libraryJson.put("folioMap", folioMapJson);
			message.put("update", libraryJson);
		}
		catch( JSONException exception )
		{
			DpsLog.e( DpsLogCategory.JS_BRIDGE, exception );
			// Returns null on failure. activate then returns null, and the mediator leaves this
			// service out of its "_initialize" array.
			message = null;
		}
		return message;
	}
	
	/**
	 * Sets up signal handlers for library signals.
	 */
	@Override
	protected void init()
	{
		super.init();
		
		// Both handlers only forward to the private methods below, so the subscription logic in
		// onActivate stays separate from the message building.
		_folioAddedHandler = new Signal.Handler< List< Folio > >()
		{
			@Override
			public void onDispatch( final List< Folio > addedFolios )
			{
				LibraryApi.this.onFolioAdded( addedFolios );
			}
		};
		
		_folioRemovedHandler = new Signal.Handler< List< Folio > >()
		{
			@Override
			public void onDispatch( final List< Folio > removedFolios )
			{
				LibraryApi.this.onFolioRemoved( removedFolios );
			}
		};
	}
	
	/**
	 * Creates an "update" command for a folio that updates the JS API's folio map.
	 *
	 * @param update Update message data.
	 * @param folio Updated folio.
	 * @throws JSONException
	 */
	@Override
	protected void sendFolioUpdate( final JSONObject update, final Folio folio ) throws JSONException
	{
		final JSONObject message = new JSONObject();
		message.put( "update", update );
		// For a folio with id "f1" the path becomes libraryService.folioMap['f1'], so the update
		// targets that one entry.
		sendUpdate( message, "folioMap['" + folio.getId() + "']" );
	}
	
	/**
	 * Sends an update to this API's 'folioMap' path.
	 * @throws JSONException
	 */
	private void sendFolioMapUpdate( final JSONObject update ) throws JSONException
	{
		// Every add and remove message goes to the path "libraryService.folioMap".
		sendUpdate( update, "folioMap" );
	}
	
	/**
	 * Called when folios are added to the library model. Updates the JS API's 'folioMap' with the
	 * new items and sends a message to JS mediators with the changes.
	 *
	 * @param addedFolios Folios added to the library model.
	 */
	private void onFolioAdded( final List< Folio > addedFolios )
	{
		try
		{
			final JSONObject message  = new JSONObject();
			
			final JSONArray addMessage = new JSONArray();
			for( final Folio folio : addedFolios )
			{
				// Signals are attached before the message is built, so later changes to the new
				// folio are reported too.
				addFolioSignals( folio );
				addMessage.put( getFolioJson( folio ) );
			}
			// The message has the shape {"add":[folio, ...]}. If getFolioJson throws partway
			// through, folios earlier in the list already have signals attached, but no message is
			// sent.
			message.put( "add", addMessage );
			sendFolioMapUpdate( message );
		}
		catch( JSONException exception )
		{
			DpsLog.e( DpsLogCategory.JS_BRIDGE, exception );
		}
	}
	
	/**
	 * Called when folios are removed from the library model. Removes the folios from the JS API's
	 * 'folioMap' and send a message to JS mediators with the changes.
	 *
	 * @param removedFolios Folios removed from the library model.
	 */
	private void onFolioRemoved( final List< Folio > removedFolios )
	{
		try
		{
			final JSONObject message  = new JSONObject();
			
			final JSONArray removeMessage = new JSONArray();
			for( final Folio folio : removedFolios )
			{
				// Detaches per-folio signals so a removed folio no longer produces updates. Only
				// its id is needed for the "remove" list.
				removeFolioSignals( folio );
				removeMessage.put( folio.getId() );
			}
			message.put( "remove", removeMessage );
			sendFolioMapUpdate( message );
		}
		catch( JSONException exception )
		{
			DpsLog.e( DpsLogCategory.JS_BRIDGE, exception );
		}
	}
}
