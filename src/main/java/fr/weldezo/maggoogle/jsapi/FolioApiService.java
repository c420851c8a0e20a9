/*
 * Base for JS API services that publish folio data: subclasses call init first, then
 * addFolioSignals and removeFolioSignals as the folios they follow change. One shared handler
 * turns each batch of property changes into a JSON object mapping property name to new value. It
 * passes that object to sendFolioUpdate with the folio that changed, and logs JSON errors instead
 * of throwing them. getFolioJson gives the snapshot form of a folio, with its id, title, version
 * and cover URL.
 */
package fr.weldezo.maggoogle.jsapi;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.model.PropertyChange;
import fr.weldezo.maggoogle.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that describes folios to the JS API and follows the changes of the folios it watches.
 */
public abstract class FolioApiService extends JsApiService
{
	/**
	 * Null until init runs. The same instance is added to and removed from every watched folio, so
	 * a removal matches what was added.
	 */
	private Signal.Handler< List< PropertyChange< Folio > > > _folioChangedHandler = null;
	
	/**
	 * Sets up the handler of folio changes.
	 */
	protected void init()
	{
		_folioChangedHandler = new Signal.Handler< List< PropertyChange< Folio > > >()
		{
			@Override
			public void onDispatch( final List< PropertyChange< Folio > > changes )
			{
				try
				{
					final JSONObject update = new JSONObject();
					for( final PropertyChange< Folio > change : changes )
					{
						// For example, a batch changing title to Spring gives {"title":"Spring"};
						// wrap maps a null new value to JSONObject.NULL.
						update.put( change.getPropertyName(), JSONObject.wrap( change.getNewValue() ) );
					}
					// The source of the first change names the folio for the whole batch.
					sendFolioUpdate( update, changes.get( 0 ).getSource() );
				}
				catch( JSONException exception )
				{
					DpsLog.e( DpsLogCategory.JS_BRIDGE, exception );
				}
			}
		};
	}
	
	/**
	 * Watches the folio's changes. A null folio is ignored.
	 */
	protected void addFolioSignals( final Folio folio )
	{
		if( folio != null )
		{
			folio.getChangedSignal().add( _folioChangedHandler );
		}
	}
	
	/**
	 * Stops watching the folio's changes. A null folio is ignored.
	 */
	protected void removeFolioSignals( final Folio folio )
	{
		if( folio != null )
		{
			folio.getChangedSignal().remove( _folioChangedHandler );
		}
	}
	
	/**
	 * @return the folio's properties, or JSONObject.NULL for no folio
	 */
	protected Object getFolioJson( final Folio folio ) throws JSONException
	{
		if( folio == null )
		{
			return JSONObject.NULL;
		}
		final JSONObject json = new JSONObject();
		json.put( "id", folio.getId() );
		json.put( "title", JSONObject.wrap( folio.getTitle() ) );
		json.put( "version", folio.getVersion() );
		json.put( "coverUrl", JSONObject.wrap( folio.getCoverUrl() ) );
		return json;
	}
	
	/**
	 * Sends the changed properties of a watched folio.
	 *
	 * @param update The changed properties and their new values.
	 * @param folio The folio that changed.
	 */
	protected abstract void sendFolioUpdate( JSONObject update, Folio folio ) throws JSONException;
}
