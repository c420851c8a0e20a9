/*
 * Builds and fills LibraryModel objects for the Dagger object graph. attach resolves nine bindings
 * by key: two for the constructor arguments (SignalFactory and AuthenticationProvider) and seven
 * for the fields. getDependencies splits them the same way. get calls the constructor with the
 * first two and then hands the new object to injectMembers, which assigns the seven fields. attach
 * must run first, since every binding field stays null until then.
 */
package fr.weldezo.maggoogle.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.auth.AuthenticationProvider;
import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.library.operation.OperationFactory;
import fr.weldezo.maggoogle.model.FolioFactory;
import fr.weldezo.maggoogle.persistence.PersistenceManager;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.AssetUtils;
import fr.weldezo.maggoogle.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryModel$$InjectAdapter
        extends
        Binding<LibraryModel>
        implements
        MembersInjector<LibraryModel>,
        Provider<LibraryModel> {

  private Binding<AssetUtils> assetUtilsBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<FolioFactory> folioFactoryBinding;
  private Binding<OperationFactory> operationFactoryBinding;
  private Binding<PersistenceManager> persistenceManagerBinding;
  private Binding<SettingsService> settingsServiceBinding;
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<AuthenticationProvider> authenticationProviderBinding;
  /**
   * The constructor's SignalFactory gets its own binding, separate from signalFactoryBinding, even
   * though both use the same key, so each can be filed under its own dependency set.
   */
  private Binding<SignalFactory> constructorSignalFactoryBinding;

  public LibraryModel$$InjectAdapter() {
    // The true flag marks the binding as singleton, matching the @Singleton annotation on
    // LibraryModel.
    super("fr.weldezo.maggoogle.library.model.LibraryModel", "members/fr.weldezo.maggoogle.library.model.LibraryModel", true,
        LibraryModel.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach (Linker linker) {
    // Each call names LibraryModel.class as the requester, so an unresolved key is reported
    // against this model.
    constructorSignalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding(
        "fr.weldezo.maggoogle.signal.SignalFactory", LibraryModel.class);
    authenticationProviderBinding = (Binding<AuthenticationProvider>) linker.requestBinding(
        "fr.weldezo.maggoogle.auth.AuthenticationProvider", LibraryModel.class);
    persistenceManagerBinding = (Binding<PersistenceManager>) linker.requestBinding(
        "fr.weldezo.maggoogle.persistence.PersistenceManager", LibraryModel.class);
    operationFactoryBinding = (Binding<OperationFactory>) linker.requestBinding(
        "fr.weldezo.maggoogle.library.operation.OperationFactory", LibraryModel.class);
    executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding(
        "fr.weldezo.maggoogle.utils.concurrent.BackgroundExecutor", LibraryModel.class);
    signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding(
        "fr.weldezo.maggoogle.signal.SignalFactory", LibraryModel.class);
    folioFactoryBinding = (Binding<FolioFactory>) linker.requestBinding(
        "fr.weldezo.maggoogle.model.FolioFactory", LibraryModel.class);
    assetUtilsBinding = (Binding<AssetUtils>) linker.requestBinding(
        "fr.weldezo.maggoogle.utils.AssetUtils", LibraryModel.class);
    settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding(
        "fr.weldezo.maggoogle.configuration.SettingsService", LibraryModel.class);
  }

  @Override
  public void getDependencies (Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only the two constructor arguments are needed to create the object, so they go into
    // getBindings.
    getBindings.add(constructorSignalFactoryBinding);
    getBindings.add(authenticationProviderBinding);
    // The seven injected fields go into injectMembersBindings, since they are set only after
    // construction.
    injectMembersBindings.add(persistenceManagerBinding);
    injectMembersBindings.add(operationFactoryBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(signalFactoryBinding);
    injectMembersBindings.add(folioFactoryBinding);
    injectMembersBindings.add(assetUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
  }

  @Override
  public LibraryModel get () {
    // The injected fields are still null while the constructor runs. This is fine because the
    // LibraryModel constructor uses only its two arguments, building its changed signal and
    // registering its authentication handler.
    LibraryModel result = new LibraryModel(constructorSignalFactoryBinding
        .get(), authenticationProviderBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers (LibraryModel object) {
    // Each field is a plain assignment with no dependency on the others, so the order of these
    // seven lines does not matter.
    object._persistenceManager = persistenceManagerBinding.get();
    object._operationFactory = operationFactoryBinding.get();
    object._executor = executorBinding.get();
    object._signalFactory = signalFactoryBinding.get();
    object._folioFactory = folioFactoryBinding.get();
    object._assetUtils = assetUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
  }
}
