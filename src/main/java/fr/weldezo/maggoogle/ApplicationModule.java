/*
 * Builds the Dagger object graph's root module. It lists the classes the graph injects members
 * into or hands out, plus the classes whose static fields get injected, and binds Context to the
 * running application. The module is created with the MainApplication instance, so every Context
 * dependency in the graph resolves to that one object.
 */
package fr.weldezo.maggoogle;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.content.AssetView;
import fr.weldezo.maggoogle.content.ContentFactory;
import fr.weldezo.maggoogle.entitlement.DirectEntitlementService;
import fr.weldezo.maggoogle.folioview.model.FolioViewModel;
import fr.weldezo.maggoogle.jsapi.JsApiMediator;
import fr.weldezo.maggoogle.jsapi.LibraryApiMediator;
import fr.weldezo.maggoogle.jsapi.ReadingApi;
import fr.weldezo.maggoogle.library.model.LibraryModel;
import fr.weldezo.maggoogle.library.preview.FolioPreviewRecord;
import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.model.Subscription;
import fr.weldezo.maggoogle.persistence.UpgradeHelper;
import fr.weldezo.maggoogle.purchasing.PurchasingService;
import fr.weldezo.maggoogle.utils.concurrent.ThreadUtils;

/**
 * The application's object graph. Classes with an @Inject constructor are bound by themselves;
 * the entries below are the classes got from the graph or injected by it.
 */
@Module(
	injects = {
		LibraryActivity.class,
		HtmlLibraryFragment.class,
		NativeLibraryFragment.class,
		JsApiMediator.class,
		LibraryApiMediator.class,
		ReadingApi.class,
		FolioViewModel.class,
		LibraryModel.class,
		DirectEntitlementService.class,
		PurchasingService.class,
		UpgradeHelper.class,
		ContentFactory.class,
		AssetView.class,
		ThreadUtils.class,
		SettingsService.class
	},
	staticInjections = {
		Folio.class,
		Subscription.class,
		FolioPreviewRecord.class
	}
)
public class ApplicationModule {
	private final MainApplication _application;

	public ApplicationModule(MainApplication application) {
		_application = application;
	}

	// Any @Inject constructor in the graph that takes a Context, such as those of SettingsService
	// and AuthenticationProvider, gets this one application object.
	@Provides
	Context provideContext() {
		return _application;
	}
}
