/*
 * Gives Dagger a binding that builds ReadingApi instances and fills their fields. attach resolves
 * the FolioViewModel needed by the constructor and the members binding of the FolioApiService
 * superclass. get builds the instance with the model, then runs injectMembers, which only hands
 * the object to the superclass binding because ReadingApi declares no injected fields of its own.
 * attach must run before get or injectMembers.
 */
package fr.weldezo.maggoogle.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ReadingApi>} implementation which provides instances of ReadingApi and
 * satisfies their dependencies.
 * <p>
 * This class should not be referenced by your code.
 */
public final class ReadingApi$$InjectAdapter
    extends Binding<ReadingApi> implements Provider<ReadingApi>, MembersInjector<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // Registers both a provide key and a "members/" key. The true flag makes the binding a
    // singleton, which matches the @Singleton annotation on ReadingApi.
    super("fr.weldezo.maggoogle.jsapi.ReadingApi", "members/fr.weldezo.maggoogle.jsapi.ReadingApi", true, ReadingApi.class);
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
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("fr.weldezo.maggoogle.folioview.model.FolioViewModel", ReadingApi.class);
    // Asks for the superclass's "members/" key, so the fields FolioApiService injects are set on
    // ReadingApi instances.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/fr.weldezo.maggoogle.jsapi.FolioApiService", ReadingApi.class, false, true);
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
    // The view model is a constructor argument, so it goes in getBindings. The superclass fields
    // go in injectMembersBindings.
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method constructs and provides an instance of {@code ReadingApi} by injecting the
   * dependencies specified in {@link #attach}.
   */
  @Override
  public ReadingApi get() {
    // The object is constructed before its fields are injected, so the constructor cannot use
    // inherited injected fields.
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method copies injectable fields and parameters to a {@code ReadingApi}
   * that was constructed by an external entity.
   */
  @Override
  public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }
}
