/*
 * Builds and fills PreviewCachingStrategyFactory objects for the Dagger object graph. The linker
 * calls attach to resolve the single field dependency and reads it back through getDependencies.
 * get then creates the object with its no-argument constructor and passes it to injectMembers,
 * which sets the provider field. attach must run before get or injectMembers, or the binding field
 * is still null when they read it.
 */
package fr.weldezo.maggoogle.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.library.preview.FolioPreviewProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * Define the injection method, dependencies and members
 */
public final class PreviewCachingStrategyFactory$$InjectAdapter
        extends
        Binding<PreviewCachingStrategyFactory>
        implements
        MembersInjector<PreviewCachingStrategyFactory>,
        Provider<PreviewCachingStrategyFactory> {

  /**
   * Null until attach runs; it is read on every get and injectMembers call.
   */
  private Binding<FolioPreviewProvider> _folioPreviewProvider;

  public PreviewCachingStrategyFactory$$InjectAdapter() {
    // The true flag marks the binding as singleton, matching the @Singleton annotation on the
    // class.
    super("fr.weldezo.maggoogle.library.PreviewCachingStrategyFactory", "members/fr.weldezo.maggoogle.library.PreviewCachingStrategyFactory",
        true, PreviewCachingStrategyFactory.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  // Request the bindings of all injected members
  public void attach (Linker linker) {
    _folioPreviewProvider = (Binding<FolioPreviewProvider>) linker.requestBinding(
        "fr.weldezo.maggoogle.library.preview.FolioPreviewProvider",
        PreviewCachingStrategyFactory.class);
  }

  @Override
  // Return all dependencies
  public void getDependencies (Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor takes no arguments.
    injectMembersBindings.add(_folioPreviewProvider);
  }

  @Override
  // Perform the injection
  public PreviewCachingStrategyFactory get () {
    PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
    injectMembers(result);
    return result;
  }

  @Override

  // Inject the fields
  public void injectMembers (PreviewCachingStrategyFactory object) {
    object._folioPreviewProvider = _folioPreviewProvider.get();
  }
}
