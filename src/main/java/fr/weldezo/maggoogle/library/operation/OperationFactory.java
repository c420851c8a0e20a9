/*
 * Builds the library operations with their injected services. Operations that act on a given model
 * take it as an argument. Sign-in and sign-out fetch the model from the provider when they are
 * created, and that model becomes their owner.
 */
package fr.weldezo.maggoogle.library.operation;

import fr.weldezo.maggoogle.auth.AuthenticationProvider;
import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.entitlement.DirectEntitlementService;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.model.FolioFactory;
import fr.weldezo.maggoogle.purchasing.PurchasingService;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.utils.HttpUtils;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class OperationFactory {
	// A provider, as the library model itself is built with this factory.
	@Inject Provider<LibraryModel> _libraryModel;
	@Inject SettingsService _settingsService;
	@Inject HttpUtils _httpUtils;
	@Inject FolioFactory _folioFactory;
	@Inject DirectEntitlementService _directEntitlementService;
	@Inject AuthenticationProvider _authenticationProvider;

	@Inject
	public OperationFactory() {
	}

	public LibraryUpdate createUpdate(LibraryModel libraryModel) {
		// The caller's model is both the owner and the target of the update.
		return new LibraryUpdate(libraryModel, _settingsService, _httpUtils, _folioFactory);
	}

	/**
	 * @param completionHandler called once when the sign-in is removed, or null
	 */
	public SignIn createSignIn(String username, String password, Signal.Handler<Operation<Void>> completionHandler) {
		// The model is fetched at each call, not at injection time.
		final SignIn signIn = new SignIn(_libraryModel.get(), _directEntitlementService, _authenticationProvider, username, password);
		if (completionHandler != null) {
			// addOnce means the handler runs on the first removal dispatch only.
			signIn.getRemovedSignal().addOnce(completionHandler);
		}
		return signIn;
	}

	public SignOut createSignOut() {
		return new SignOut(_libraryModel.get(), _authenticationProvider);
	}

	public Subscribe createSubscribe(LibraryModel libraryModel, String productId, PurchasingService.PurchaseResponse response) {
		// The response is passed on unchecked; Subscribe checks it when it runs.
		return new Subscribe(libraryModel, productId, response);
	}
}
