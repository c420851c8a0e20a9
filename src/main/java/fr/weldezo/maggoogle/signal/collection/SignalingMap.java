/*
 * A listener's view of a map: it can read copies of the contents and subscribe to additions and
 * removals, each delivered as one list per change.
 */
package fr.weldezo.maggoogle.signal.collection;

import fr.weldezo.maggoogle.signal.Signal;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A map that signals the values added to it and removed from it.
 */
public interface SignalingMap<K, V> {
	/**
	 * A copy of the values, safe to iterate while the map changes.
	 */
	Collection<V> values();

	Signal<List<V>> getAddSignal();

	Signal<List<V>> getRemoveSignal();

	/**
	 * A plain copy of the map.
	 */
	Map<K, V> clone();
}
