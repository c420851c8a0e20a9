/*
 * Keeps the authentication token in a private SharedPreferences file, so it survives restarts, and
 * treats any non-null token as signed in. Writes go through setToken, which dispatches the new
 * signed-in state only when it flips. Storing one token over another therefore sends nothing.
 */
package fr.weldezo.maggoogle.auth;

import android.content.Context;
import android.content.SharedPreferences;

import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the user's authentication token, kept on the device.
 */
@Singleton
public class AuthenticationProvider {
	private final SharedPreferences _preferences;
	private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;

	@Inject
	public AuthenticationProvider(Context context, SignalFactory signalFactory) {
		// MODE_PRIVATE makes the file readable by this app alone.
		_preferences = context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
		_authenticationChangedSignal = signalFactory.createSignal();
	}

	public boolean isAuthenticated() {
		return getToken() != null;
	}

	public String getToken() {
		return _preferences.getString("authToken", null);
	}

	/**
	 * Stores the token, or clears it with null, and signals when that changes whether the user is
	 * authenticated.
	 */
	public void setToken(String token) {
		final boolean wasAuthenticated = isAuthenticated();
		// commit writes synchronously, so the check below reads the value just stored.
		_preferences.edit().putString("authToken", token).commit();
		if (wasAuthenticated != isAuthenticated()) {
			_authenticationChangedSignal.dispatch(isAuthenticated());
		}
	}

	public Signal<Boolean> getAuthenticationChangedSignal() {
		return _authenticationChangedSignal;
	}
}
