/*
 * Dagger binding that builds DirectEntitlementService through its constructor. attach resolves one
 * binding per constructor argument, and getDependencies reports all five so the graph can validate
 * them. get calls each binding's get and passes the results to the constructor. attach must run
 * first, otherwise the fields are still null when get is called.
 */
package fr.weldezo.maggoogle.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.DeviceUtils;
import fr.weldezo.maggoogle.utils.HttpUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link fr.weldezo.maggoogle.entitlement.DirectEntitlementService}
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService>
        implements Provider<DirectEntitlementService> {
    private Binding<SignalFactory> signalFactory;
    private Binding<HttpUtils> httpUtils;
    private Binding<SettingsService> settingsService;
    private Binding<DeviceUtils> deviceUtils;
    private Binding<DirectEntitlementParser> xmlParser;

    public DirectEntitlementService$$InjectAdapter() {
        // Passing true makes the binding a singleton, so the graph keeps a single service
        // instance.
        super("fr.weldezo.maggoogle.entitlement.DirectEntitlementService",
                "members/fr.weldezo.maggoogle.entitlement.DirectEntitlementService", true,
                DirectEntitlementService.class);
    }

    @Override
    public void attach(Linker linker) {
        signalFactory = (Binding<SignalFactory>) linker.requestBinding(
                "fr.weldezo.maggoogle.signal.SignalFactory", DirectEntitlementService.class);
        httpUtils = (Binding<HttpUtils>) linker.requestBinding(
                "fr.weldezo.maggoogle.utils.HttpUtils", DirectEntitlementService.class);
        settingsService = (Binding<SettingsService>) linker.requestBinding(
                "fr.weldezo.maggoogle.configuration.SettingsService",
                DirectEntitlementService.class);
        deviceUtils = (Binding<DeviceUtils>) linker.requestBinding(
                "fr.weldezo.maggoogle.utils.DeviceUtils", DirectEntitlementService.class);
        // Uses the parser's provision key, the same key that
        // DirectEntitlementParser$$InjectAdapter declares.
        xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding(
                "fr.weldezo.maggoogle.entitlement.DirectEntitlementParser",
                DirectEntitlementService.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // These go into getBindings rather than injectMembersBindings because they feed the
        // constructor, not field injection.
        getBindings.add(signalFactory);
        getBindings.add(httpUtils);
        getBindings.add(settingsService);
        getBindings.add(deviceUtils);
        getBindings.add(xmlParser);
    }

    @Override
    public DirectEntitlementService get() {
        // The argument order must match the constructor's parameter list: signal factory, HTTP
        // utils, settings, device utils, then parser.
        return new DirectEntitlementService(signalFactory.get(), httpUtils.get(),
                settingsService.get(), deviceUtils.get(), xmlParser.get());
    }

}
