/*
 * Checks two signal behaviours: a handler added with addOnce is called on the first dispatch only,
 * while one added with add keeps being called until it is removed; and SignalingHashMap
 * dispatches, as one list per call, the values that put, putAll, remove or removeAll really added
 * or removed, and dispatches nothing when a call changes nothing.
 */
package fr.weldezo.maggoogle.signal;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import fr.weldezo.maggoogle.signal.collection.SignalingHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class SignalTest {
	@Test
	public void addOnceFiresOnceAndAddUntilRemoved() {
		final SignalFactory.SignalImpl<String> signal = new SignalFactory().createSignal();
		final List<String> once = new ArrayList<>();
		final List<String> always = new ArrayList<>();
		// The handler is kept in a variable so that remove gets the very object that add was
		// given, not a second method reference.
		final Signal.Handler<String> handler = always::add;
		signal.addOnce(once::add);
		signal.add(handler);
		signal.dispatch("a");
		signal.dispatch("b");
		signal.remove(handler);
		signal.dispatch("c");
		// "c" reaches neither list: the once handler saw only "a", and the other handler was
		// removed before "c".
		assertEquals(asList("a"), once);
		assertEquals(asList("a", "b"), always);
	}

	@Test
	public void mapDispatchesTheValuesItAddedOrRemoved() {
		final SignalingHashMap<String, String> map = new SignalingHashMap<>();
		final List<List<String>> added = new ArrayList<>();
		final List<List<String>> removed = new ArrayList<>();
		map.getAddSignal().add(added::add);
		map.getRemoveSignal().add(removed::add);
		map.put("k1", "v1");
		final Map<String, String> more = new TreeMap<>();
		more.put("k2", "v2");
		more.put("k3", "v3");
		// TreeMap iterates its keys in sorted order, so the single add dispatch for this putAll is
		// expected as v2 then v3.
		map.putAll(more);
		map.remove("absent");
		map.remove("k1");
		// Only k2 is present, so this gives one remove dispatch of [v2]; removing "absent",
		// repeating with k2 already gone, and passing an empty list must each dispatch nothing.
		map.removeAll(asList("k2", "absent"));
		map.removeAll(asList("absent", "k2"));
		map.removeAll(Collections.emptyList());
		assertEquals(asList(asList("v1"), asList("v2", "v3")), added);
		assertEquals(asList(asList("v1"), asList("v2")), removed);
		assertEquals(asList("v3"), new ArrayList<>(map.values()));
	}
}
