/*
 * Subscription side of a signal: holders of this interface can add and remove handlers, which get
 * each value through onDispatch, but they cannot dispatch.
 */
package fr.weldezo.maggoogle.signal;

/**
 * A signal that handlers can listen to.
 */
public interface Signal<T> {
	interface Handler<T> {
		void onDispatch(T data);
	}

	/**
	 * Adds a handler called on every dispatch. Adding a handler twice has no effect.
	 */
	void add(Handler<T> handler);

	/**
	 * Adds a handler called on the next dispatch only.
	 */
	void addOnce(Handler<T> handler);

	void remove(Handler<T> handler);
}
