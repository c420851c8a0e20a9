/*
 * Dagger binding that builds ContentFactory instances and fills their seven injected fields. The
 * linker first calls attach, which looks up one binding per dependency by its fully qualified
 * class-name key. getDependencies then reports those bindings so the graph can link them, and get
 * or injectMembers read a value from each one. Injection happens through fields after a
 * no-argument constructor, so every dependency is reported as a members-injection dependency and
 * none as a constructor dependency.
 */
package fr.weldezo.maggoogle.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import fr.weldezo.maggoogle.folioview.controller.FolioViewUtils;
import fr.weldezo.maggoogle.folioview.model.FolioViewModel;
import fr.weldezo.maggoogle.image.BitmapFactory;
import fr.weldezo.maggoogle.pdf.PdfManager;
import fr.weldezo.maggoogle.signal.SignalFactory;
import fr.weldezo.maggoogle.utils.ActivityLifecycleService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ContentFactory>} implementation which satisfies a Dagger
 * dependency on ContentFactory.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements Provider<ContentFactory>, MembersInjector<ContentFactory> {
    /**
     * Bindings for each injected field of ContentFactory; they stay null until attach runs, so get
     * and injectMembers must not be called before linking.
     */
    private Binding<RendererFactory> _rendererFactory;
    private Binding<FolioViewUtils> _folioViewUtils;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<PdfManager> _pdfManager;
    private Binding<FolioViewModel> _folioViewModel;
    private Binding<SignalFactory> _signalFactory;
    private Binding<ActivityLifecycleService> _activityLifecycleService;
    
    public ContentFactory$$InjectAdapter() {
        super("fr.weldezo.maggoogle.content.ContentFactory", "members/fr.weldezo.maggoogle.content.ContentFactory", true, ContentFactory.class);
    }
    
    @Override
    public void attach(Linker linker) {
        // ContentFactory is passed as the requiring class for each lookup; the keys are bare class
        // names because none of these dependencies carry a qualifier.
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("fr.weldezo.maggoogle.content.RendererFactory", ContentFactory.class);
        _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("fr.weldezo.maggoogle.folioview.controller.FolioViewUtils", ContentFactory.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("fr.weldezo.maggoogle.image.BitmapFactory", ContentFactory.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding("fr.weldezo.maggoogle.pdf.PdfManager", ContentFactory.class);
        _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("fr.weldezo.maggoogle.folioview.model.FolioViewModel", ContentFactory.class);
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding("fr.weldezo.maggoogle.signal.SignalFactory", ContentFactory.class);
        _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("fr.weldezo.maggoogle.utils.ActivityLifecycleService", ContentFactory.class);
    }
    
    /**
     * getBindings is left empty because the constructor takes no arguments; all seven bindings are
     * needed only to fill fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_rendererFactory);
        injectMembersBindings.add(_folioViewUtils);
        injectMembersBindings.add(_bitmapFactory);
        injectMembersBindings.add(_pdfManager);
        injectMembersBindings.add(_folioViewModel);
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_activityLifecycleService);
    }
    
    /**
     * Constructs with the no-argument constructor and then injects fields, so the returned object
     * is fully populated before anyone sees it.
     */
    @Override
    public ContentFactory get() {
        ContentFactory result = new ContentFactory();
        injectMembers(result);
        return result;
    }
    
    /**
     * Each assignment calls get on the dependency's binding; the target fields are package-private
     * in ContentFactory, which this adapter can reach only because it sits in the same package.
     */
    @Override
    public void injectMembers(ContentFactory object) {
        object._rendererFactory = _rendererFactory.get();
        object._folioViewUtils = _folioViewUtils.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._pdfManager = _pdfManager.get();
        object._folioViewModel = _folioViewModel.get();
        object._signalFactory = _signalFactory.get();
        object._activityLifecycleService = _activityLifecycleService.get();
    }
    
}
