/*
 * Creates signals whose owner keeps the SignalImpl to dispatch, while listeners get only the
 * Signal interface. Handlers are map keys, so each is kept once, and the last add or addOnce
 * decides whether it is one-shot.
 */
package fr.weldezo.maggoogle.signal;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {
	@Inject
	public SignalFactory() {
	}

	public <T> SignalImpl<T> createSignal() {
		return new SignalImpl<T>();
	}

	/**
	 * A signal that its owner can dispatch.
	 */
	public static class SignalImpl<T> implements Signal<T> {
		/**
		 * Each handler, with true when it is to be removed after its first dispatch.
		 */
		private final Map<Handler<T>, Boolean> _handlers = new ConcurrentHashMap<Handler<T>, Boolean>();

		@Override
		public void add(Handler<T> handler) {
			_handlers.put(handler, false);
		}

		@Override
		public void addOnce(Handler<T> handler) {
			_handlers.put(handler, true);
		}

		@Override
		public void remove(Handler<T> handler) {
			_handlers.remove(handler);
		}

		/**
		 * Calls every handler with the data. A one-shot handler is removed before it is called.
		 */
		public void dispatch(T data) {
			// The concurrent map's iterator doesn't fail when handlers change during a dispatch,
			// even from inside a handler.
			final Iterator<Map.Entry<Handler<T>, Boolean>> entries = _handlers.entrySet().iterator();
			while (entries.hasNext()) {
				final Map.Entry<Handler<T>, Boolean> entry = entries.next();
				if (entry.getValue()) {
					// Only the dispatch whose remove gets the entry runs it, so a one-shot handler
					// runs once even when dispatches race.
					if (_handlers.remove(entry.getKey()) == null) {
						continue;
					}
				}
				entry.getKey().onDispatch(data);
			}
		}
	}
}
