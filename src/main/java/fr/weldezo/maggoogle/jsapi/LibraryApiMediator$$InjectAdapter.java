/*
 * Gives Dagger a members-only binding for LibraryApiMediator. It does not build the mediator,
 * because callers construct it with a WebView. attach resolves eight service bindings and the
 * members binding of the JsApiMediator superclass. injectMembers copies each service into its
 * field, then lets the superclass binding fill _threadUtils. Every dependency is a field, so
 * getDependencies puts them all in the members set and none in the constructor set. attach must
 * run before injectMembers.
 */
package fr.weldezo.maggoogle.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<LibraryApiMediator>} implementation which satisfies dependencies of
 * instances of LibraryApiMediator, but does not create new instances.
 * <p>
 * This class should not be referenced by your code.
 */
public final class LibraryApiMediator$$InjectAdapter
    extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
  /**
   * Each service binding decides its own scoping. For LibraryApi the binding is a singleton, so
   * every mediator receives the same instance.
   */
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // The null provide key and the false singleton flag match the JsApiMediator binding: fields
    // are injected into mediators built elsewhere.
    super(null, "members/fr.weldezo.maggoogle.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method JIT links dependencies of the Binding, typically Class instances for the
   * the injectable fields and parameters.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("fr.weldezo.maggoogle.jsapi.AuthenticationApi", LibraryApiMediator.class);
    // This key must match the provide key that LibraryApi's binding registers,
    // "fr.weldezo.maggoogle.jsapi.LibraryApi".
    _libraryApi = (Binding<LibraryApi>) linker.requestBinding("fr.weldezo.maggoogle.jsapi.LibraryApi", LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("fr.weldezo.maggoogle.jsapi.TransactionApi", LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("fr.weldezo.maggoogle.jsapi.DialogApi", LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("fr.weldezo.maggoogle.jsapi.DeviceApi", LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>) linker.requestBinding("fr.weldezo.maggoogle.jsapi.SettingsApi", LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("fr.weldezo.maggoogle.jsapi.ConfigurationApi", LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("fr.weldezo.maggoogle.jsapi.AnalyticsApi", LibraryApiMediator.class);
    // Uses the "members/" key that JsApiMediator's binding registers, so the superclass fields are
    // injected by that binding instead of being repeated here.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/fr.weldezo.maggoogle.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method returns all of the Binding objects for the injectable fields and
   * parameters.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // The constructor has no injected parameters, so getBindings stays empty.
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method copies injectable fields and parameters to a {@code LibraryApiMediator}
   * that was constructed by an external entity.
   */
  @Override
  public void injectMembers(LibraryApiMediator object) {
    object._authenticationApi = _authenticationApi.get();
    // With the singleton LibraryApi, every mediator holds the same service object. That object
    // keeps one set of mediators and sends each of its updates to all of them.
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    // The superclass fields are filled last, after the eight service fields.
    supertype.injectMembers(object);
  }
}
