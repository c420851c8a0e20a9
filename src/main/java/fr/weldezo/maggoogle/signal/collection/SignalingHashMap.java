/*
 * Wraps a HashMap behind this object's lock and turns each change into one dispatch on the add or
 * remove signal, with a list of the values involved. Signals go out after the lock is released, so
 * handlers running on one thread never block other threads' map calls.
 */
package fr.weldezo.maggoogle.signal.collection;

import fr.weldezo.maggoogle.signal.Signal;
import fr.weldezo.maggoogle.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hash map whose changes dispatch one add or remove signal each, with the values concerned.
 */
public class SignalingHashMap<K, V> implements SignalingMap<K, V> {
	private final Map<K, V> _map = new HashMap<K, V>();
	private final SignalFactory.SignalImpl<List<V>> _addSignal = new SignalFactory.SignalImpl<List<V>>();
	private final SignalFactory.SignalImpl<List<V>> _removeSignal = new SignalFactory.SignalImpl<List<V>>();

	public V put(K key, V value) {
		final V old;
		synchronized (this) {
			old = _map.put(key, value);
		}
		// The new value is signaled even when it replaced an existing one; the replaced value is
		// returned but not signaled as removed.
		_addSignal.dispatch(Collections.singletonList(value));
		return old;
	}

	public void putAll(Map<K, V> map) {
		synchronized (this) {
			_map.putAll(map);
		}
		_addSignal.dispatch(new ArrayList<V>(map.values()));
	}

	public V remove(K key) {
		final V old;
		synchronized (this) {
			old = _map.remove(key);
		}
		// A key with no entry, or one mapped to null, gives no signal.
		if (old != null) {
			_removeSignal.dispatch(Collections.singletonList(old));
		}
		return old;
	}

	/**
	 * Removes the keys, dispatching the values that were present.
	 */
	public void removeAll(Collection<K> keys) {
		final List<V> removed = new ArrayList<V>();
		synchronized (this) {
			for (final K key : keys) {
				final V old = _map.remove(key);
				if (old != null) {
					removed.add(old);
				}
			}
		}
		if (!removed.isEmpty()) {
			_removeSignal.dispatch(removed);
		}
	}

	@Override
	public synchronized Collection<V> values() {
		// Copied under the lock, so the caller never iterates the live map.
		return new ArrayList<V>(_map.values());
	}

	@Override
	public Signal<List<V>> getAddSignal() {
		return _addSignal;
	}

	@Override
	public Signal<List<V>> getRemoveSignal() {
		return _removeSignal;
	}

	@Override
	public synchronized Map<K, V> clone() {
		return new HashMap<K, V>(_map);
	}
}
