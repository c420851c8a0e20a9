/*
 * Dagger binding that creates DirectEntitlementParser instances and fills in their members. attach
 * must run before get or injectMembers, because it resolves the BaseXmlParser members binding into
 * supertype. get builds a parser with the no-argument constructor and then passes it to
 * injectMembers, which hands it to that supertype binding.
 */
package fr.weldezo.maggoogle.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.utils.BaseXmlParser;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link fr.weldezo.maggoogle.entitlement.DirectEntitlementParser}
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser>
        implements MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {
    private Binding<BaseXmlParser> supertype;

    public DirectEntitlementParser$$InjectAdapter() {
        // Passing true makes the binding a singleton, matching the class's @Singleton annotation.
        super("fr.weldezo.maggoogle.entitlement.DirectEntitlementParser",
                "members/fr.weldezo.maggoogle.entitlement.DirectEntitlementParser", true,
                DirectEntitlementParser.class);
    }

    @Override
    public void attach(Linker linker) {
        // The false flag lets this resolve even when BaseXmlParser has no injected members of its
        // own.
        supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/fr.weldezo.maggoogle.utils.BaseXmlParser",
                DirectEntitlementParser.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Listed only as a members dependency, since the constructor takes no arguments.
        injectMembersBindings.add(supertype);
    }

    @Override
    public DirectEntitlementParser get() {
        DirectEntitlementParser result = new DirectEntitlementParser();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DirectEntitlementParser object) {
        supertype.injectMembers(object);
    }

}
