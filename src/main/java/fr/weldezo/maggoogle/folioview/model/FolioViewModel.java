/*
 * Holds the folio open for reading and signals each change with the previous and new folio. The
 * field is guarded by the instance lock, while the dispatch happens outside it.
 */
package fr.weldezo.maggoogle.folioview.model;

import fr.weldezo.maggoogle.model.Folio;
import fr.weldezo.maggoogle.signal.ChangeSignalMessage;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the folio view: the folio being read.
 */
@Singleton
public class FolioViewModel {
	private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
	private Folio _currentFolio = null;

	@Inject
	public FolioViewModel(SignalFactory signalFactory) {
		_currentFolioChangedSignal = signalFactory.createSignal();
	}

	public synchronized Folio getCurrentFolio() {
		return _currentFolio;
	}

	/**
	 * Sets the folio being read, signalling the old and new folio when it changes.
	 */
	public void setCurrentFolio(Folio folio) {
		final Folio oldFolio;
		// Swapping under the lock pairs each setter with the exact value it replaced; dispatching
		// outside the lock keeps handlers from running while it is held.
		synchronized (this) {
			oldFolio = _currentFolio;
			_currentFolio = folio;
		}
		// Compares identity, so setting the same folio again, or null twice, signals nothing.
		if (oldFolio != folio) {
			_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
		}
	}

	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
		return _currentFolioChangedSignal;
	}
}
