/*
 * Dagger binding that creates LibraryActivity and fills its eight injected fields. It then passes
 * the same instance to the PurchasingActivity members binding so the inherited fields are injected
 * too. attach must run before the other methods: it resolves one binding per field by fully
 * qualified key, plus the superclass members binding. getDependencies lists all of them as
 * post-inject dependencies. injectMembers copies each binding's value into the matching
 * package-visible field.
 */
package fr.weldezo.maggoogle;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.auth.AuthProgressDialogFactory;
import fr.weldezo.maggoogle.auth.AuthenticationHandlerFactory;
import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.purchasing.PurchasingActivity;
import fr.weldezo.maggoogle.utils.AssetUtils;
import fr.weldezo.maggoogle.utils.DeviceUtils;
import fr.weldezo.maggoogle.utils.ExternalIntentHandler;
import fr.weldezo.maggoogle.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for the activity.
 * 
 */
public final class LibraryActivity$$InjectAdapter extends Binding<LibraryActivity> implements MembersInjector<LibraryActivity>, Provider<LibraryActivity> {
	private Binding<DeviceUtils> _deviceUtils;
	private Binding<LibraryModel> _libraryModel;
	private Binding<ExternalIntentHandler> _externalIntentHandler;
	private Binding<AuthenticationHandlerFactory> _authenticationHandlerFactory;
	private Binding<AuthProgressDialogFactory> _authProgressDialogFactory;
	private Binding<NetworkUtils> _networkUtils;
	private Binding<SettingsService> _settingsService;
	private Binding<AssetUtils> _assetUtils;
	/**
	 * Members-only binding for the superclass: it constructs nothing and only fills
	 * PurchasingActivity's own fields on an existing instance.
	 */
	private Binding<PurchasingActivity> supertype;
	
	public LibraryActivity$$InjectAdapter() {
		// false makes the binding unscoped, so each call to get returns a new activity.
		super("fr.weldezo.maggoogle.LibraryActivity", "members/fr.weldezo.maggoogle.LibraryActivity", false, LibraryActivity.class);
	}
	
	@Override
	public void attach(Linker linker) {
		_deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("fr.weldezo.maggoogle.utils.DeviceUtils", LibraryActivity.class);
		_libraryModel = (Binding<LibraryModel>) linker.requestBinding("fr.weldezo.maggoogle.library.model.LibraryModel", LibraryActivity.class);
		_externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("fr.weldezo.maggoogle.utils.ExternalIntentHandler", LibraryActivity.class);
		_authenticationHandlerFactory = (Binding<AuthenticationHandlerFactory>) linker.requestBinding("fr.weldezo.maggoogle.auth.AuthenticationHandlerFactory", LibraryActivity.class);
		_authProgressDialogFactory = (Binding<AuthProgressDialogFactory>) linker.requestBinding("fr.weldezo.maggoogle.auth.AuthProgressDialogFactory", LibraryActivity.class);
		_networkUtils = (Binding<NetworkUtils>) linker.requestBinding("fr.weldezo.maggoogle.utils.NetworkUtils", LibraryActivity.class);
		_settingsService = (Binding<SettingsService>) linker.requestBinding("fr.weldezo.maggoogle.configuration.SettingsService", LibraryActivity.class);
		_assetUtils = (Binding<AssetUtils>) linker.requestBinding("fr.weldezo.maggoogle.utils.AssetUtils", LibraryActivity.class);
		// Requested through its members/ key so the result injects an existing PurchasingActivity
		// instead of providing one.
		supertype = (Binding<PurchasingActivity>) linker.requestBinding("members/fr.weldezo.maggoogle.purchasing.PurchasingActivity", LibraryActivity.class, false, true);
	}
	
	@Override
	public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> postInjectBindings) {
		postInjectBindings.add(_deviceUtils);
		postInjectBindings.add(_libraryModel);
		postInjectBindings.add(_externalIntentHandler);
		postInjectBindings.add(_authenticationHandlerFactory);
		postInjectBindings.add(_authProgressDialogFactory);
		postInjectBindings.add(_networkUtils);
		postInjectBindings.add(_settingsService);
		postInjectBindings.add(_assetUtils);
		// The superclass binding joins the field bindings in the same dependency set, so it is
		// linked along with them.
		postInjectBindings.add(supertype);
	}
	
	@Override
	public LibraryActivity get() {
		// The activity's constructor also injects itself from the application graph, so get
		// assigns every field a second time.
		final LibraryActivity activity = new LibraryActivity();
		injectMembers(activity);
		return activity;
	}
	
	@Override
	public void injectMembers(LibraryActivity activity) {
		activity._deviceUtils = _deviceUtils.get();
		activity._libraryModel = _libraryModel.get();
		activity._externalIntentHandler = _externalIntentHandler.get();
		activity._authenticationHandlerFactory = _authenticationHandlerFactory.get();
		activity._authProgressDialogFactory = _authProgressDialogFactory.get();
		activity._networkUtils = _networkUtils.get();
		activity._settingsService = _settingsService.get();
		activity._assetUtils = _assetUtils.get();
		// Runs after this class's fields are set, giving the same instance the fields
		// PurchasingActivity declares.
		supertype.injectMembers(activity);
	}
}
