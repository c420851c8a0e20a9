/*
 * Supplies Dagger with a members-only binding for JsApiMediator, so it fills fields but never
 * builds instances. attach resolves the ThreadUtils binding through the Linker. getDependencies
 * reports it as a field dependency. injectMembers copies the resolved value into the mediator's
 * _threadUtils field. attach must run before injectMembers, or _threadUtils is still null there.
 */
package fr.weldezo.maggoogle.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.utils.concurrent.ThreadUtils;

import java.util.Set;

/**
 * A {@code Binding<JsApiMediator>} implementation which satisfies dependencies of
 * instances of JsApiMediator, but does not create new instances.
 * <p>
 * This class should not be referenced by your code.
 */
public final class JsApiMediator$$InjectAdapter
    extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    // The null provide key leaves only the "members/" key, so this binding can inject fields but
    // cannot be asked for a new JsApiMediator. The false flag means it is not a singleton.
    super(null, "members/fr.weldezo.maggoogle.jsapi.JsApiMediator", false, JsApiMediator.class);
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
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("fr.weldezo.maggoogle.utils.concurrent.ThreadUtils", JsApiMediator.class);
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
    injectMembersBindings.add(_threadUtils);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method copies injectable fields and parameters to a {@code JsApiMediator}
   * that was constructed by an external entity.
   */
  @Override
  public void injectMembers(JsApiMediator object) {
    // Each call writes whatever the ThreadUtils binding returns at that moment into the mediator's
    // field.
    object._threadUtils = _threadUtils.get();
  }
}
