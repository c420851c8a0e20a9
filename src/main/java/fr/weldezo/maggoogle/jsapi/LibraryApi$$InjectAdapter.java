/*
 * Gives Dagger a binding that builds LibraryApi instances and fills their fields. attach resolves
 * the LibraryModel needed by the constructor and the members binding of the FolioApiService
 * superclass. get builds the instance with the model, then runs injectMembers, which only hands
 * the object to the superclass binding because LibraryApi declares no injected fields of its own.
 * attach must run before get or injectMembers.
 */
package fr.weldezo.maggoogle.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LibraryApi>} implementation which provides instances of LibraryApi and
 * satisfies their dependencies.
 * <p>
 * This class should not be referenced by your code.
 */
public final class LibraryApi$$InjectAdapter
    extends Binding<LibraryApi> implements Provider<LibraryApi>, MembersInjector<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // Registers both a provide key and a "members/" key. The true flag makes the binding a
    // singleton, which matches the @Singleton annotation on LibraryApi.
    super("fr.weldezo.maggoogle.jsapi.LibraryApi", "members/fr.weldezo.maggoogle.jsapi.LibraryApi", true, LibraryApi.class);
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
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("fr.weldezo.maggoogle.library.model.LibraryModel", LibraryApi.class);
    // Asks for the superclass's "members/" key, so the fields FolioApiService injects are set on
    // LibraryApi instances.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/fr.weldezo.maggoogle.jsapi.FolioApiService", LibraryApi.class, false, true);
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
    // The model is a constructor argument, so it goes in getBindings. The superclass fields are
    // field injections, so they go in injectMembersBindings.
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method constructs and provides an instance of {@code LibraryApi} by injecting the
   * dependencies specified in {@link #attach}.
   */
  @Override
  public LibraryApi get() {
    // The object is constructed before its fields are injected, so the constructor cannot use
    // inherited injected fields.
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method copies injectable fields and parameters to a {@code LibraryApi}
   * that was constructed by an external entity.
   */
  @Override
  public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }
}
