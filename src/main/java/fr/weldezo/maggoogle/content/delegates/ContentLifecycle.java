/*
 * Stores a content's ReadyState and dispatches the content itself to registered handlers each time
 * the state actually changes.
 */
package fr.weldezo.maggoogle.content.delegates;

import fr.weldezo.maggoogle.content.IContent;
import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;

/**
 * Holds a content's ready state and signals its changes.
 */
public class ContentLifecycle implements IContentLifecycle {
	private final IContent _content;
	private final SignalFactory.SignalImpl<IContent> _readySignal;
	/**
	 * volatile, so a state set on one thread is seen by getReadyState on another; a new lifecycle
	 * starts NOT_READY.
	 */
	private volatile ReadyState _readyState = ReadyState.NOT_READY;

	public ContentLifecycle(IContent content, SignalFactory signalFactory) {
		_content = content;
		_readySignal = signalFactory.createSignal();
	}

	@Override
	public ReadyState getReadyState() {
		return _readyState;
	}

	public void setReadyState(ReadyState readyState) {
		// Setting the state it already has dispatches nothing, so handlers see only real
		// transitions.
		if (_readyState != readyState) {
			_readyState = readyState;
			_readySignal.dispatch(_content);
		}
	}

	@Override
	public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
		_readySignal.add(handler);
	}

	@Override
	public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
		_readySignal.remove(handler);
	}
}
