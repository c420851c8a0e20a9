/*
 * Dagger binding that builds HtmlLibraryFragment and fills its three injected service fields. The
 * linker calls attach first, which looks up one binding per field by its fully qualified class
 * name. getDependencies then reports those bindings, and get or injectMembers copies each
 * binding's value into the matching package-visible field. Renaming a service class means changing
 * its key string here too.
 */
package fr.weldezo.maggoogle;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.analytics.TrackerServiceUtils;
import fr.weldezo.maggoogle.configuration.SettingsService;
import fr.weldezo.maggoogle.utils.PreferencesService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for the fragment.
 * 
 */
public final class HtmlLibraryFragment$$InjectAdapter extends Binding<HtmlLibraryFragment> implements MembersInjector<HtmlLibraryFragment>, Provider<HtmlLibraryFragment> {
	/**
	 * These stay null until attach runs, so injectMembers depends on linking having happened
	 * first.
	 */
	private Binding<PreferencesService> _preferencesService;
	private Binding<SettingsService> _settingsService;
	private Binding<TrackerServiceUtils> _trackerServiceUtils;

	public HtmlLibraryFragment$$InjectAdapter() {
		// Provide key, members key with its members/ prefix, false for unscoped, and the class the
		// binding is required by; unscoped means every get builds a new fragment.
		super("fr.weldezo.maggoogle.HtmlLibraryFragment", "members/fr.weldezo.maggoogle.HtmlLibraryFragment", false, HtmlLibraryFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		_preferencesService = (Binding<PreferencesService>) linker.requestBinding("fr.weldezo.maggoogle.utils.PreferencesService", HtmlLibraryFragment.class);
		_settingsService = (Binding<SettingsService>) linker.requestBinding("fr.weldezo.maggoogle.configuration.SettingsService", HtmlLibraryFragment.class);
		_trackerServiceUtils = (Binding<TrackerServiceUtils>) linker.requestBinding("fr.weldezo.maggoogle.analytics.TrackerServiceUtils", HtmlLibraryFragment.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> postInjectBindings) {
		// All three are field dependencies rather than constructor arguments, so they go into
		// postInjectBindings and injectBindings is left empty.
		postInjectBindings.add(_preferencesService);
		postInjectBindings.add(_settingsService);
		postInjectBindings.add(_trackerServiceUtils);
	}
	
	@Override
	public HtmlLibraryFragment get() {
		// The fragment's constructor also injects itself from the application graph, so get
		// assigns each field a second time here.
		HtmlLibraryFragment fragment = new HtmlLibraryFragment();
		injectMembers(fragment);
		return fragment;
	}

	@Override
	public void injectMembers(HtmlLibraryFragment fragment) {
		fragment._preferencesService = _preferencesService.get();
		fragment._settingsService = _settingsService.get();
		fragment._trackerServiceUtils = _trackerServiceUtils.get();
	}
}
