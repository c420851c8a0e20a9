/*
 * Reports the library model's current state-changing operation under the name
 * "transactionService", as {"path": "transactionService", "update":
 * {"currentStateChangingOperation": name}}.
 */
package fr.weldezo.maggoogle.jsapi;

import com.google.common.collect.ImmutableMap;

import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.library.operation.Operation;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The library's running state-changing operation.
 */
@Singleton
public class TransactionApi extends JsApiService
{
	private final LibraryModel _libraryModel;
	
	@Inject
	TransactionApi( final LibraryModel libraryModel )
	{
		_libraryModel = libraryModel;
	}
	
	@Override
	public String getName()
	{
		return "transactionService";
	}
	
	@Override
	protected JSONObject getInitJson()
	{
		final Operation<?> operation = _libraryModel.getCurrentStateChangingOperation();
		// The value is the operation class's simple name, such as "LibraryUpdate", or
		// JSONObject.NULL when none runs, since ImmutableMap rejects null values.
		return new JSONObject( ImmutableMap.of( "path", getName(), "update", ImmutableMap.of( "currentStateChangingOperation", ( operation == null ) ? JSONObject.NULL : operation.getClass().getSimpleName() ) ) );
	}
}
