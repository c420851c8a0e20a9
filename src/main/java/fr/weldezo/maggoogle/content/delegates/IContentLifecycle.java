/*
 * Lets a content report its readiness as a three-step ReadyState, with handlers called on each
 * change of it.
 */
package fr.weldezo.maggoogle.content.delegates;

import fr.weldezo.maggoogle.content.IContent;
import fr.weldezo.maggoogle.signal.Signal;

public interface IContentLifecycle {
	/**
	 * Ordered from least to most ready.
	 */
	enum ReadyState {
		NOT_READY,
		LOADING,
		READY
	}

	ReadyState getReadyState();

	/**
	 * The handler is called with the content whenever its ready state changes.
	 */
	void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

	/**
	 * Takes the same handler instance that was added.
	 */
	void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
