/*
 * JS API service named authenticationService whose init message carries isSignedIn. The value is
 * read from the library model when the message is built.
 */
package fr.weldezo.maggoogle.jsapi;

import com.google.common.collect.ImmutableMap;

import fr.weldezo.maggoogle.library.model.LibraryModel;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The user's sign-in state.
 */
@Singleton
public class AuthenticationApi extends JsApiService
{
	private final LibraryModel _libraryModel;
	
	@Inject
	AuthenticationApi( final LibraryModel libraryModel )
	{
		_libraryModel = libraryModel;
	}
	
	@Override
	public String getName()
	{
		return "authenticationService";
	}
	
	@Override
	protected JSONObject getInitJson()
	{
		return new JSONObject( ImmutableMap.of( "path", getName(), "update", ImmutableMap.of( "isSignedIn", _libraryModel.isSignedIn() ) ) );
	}
}
