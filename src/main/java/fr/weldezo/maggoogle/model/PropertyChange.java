/*
 * An immutable record of one property change: the object, the property name, and the old and new
 * values that change signals carry.
 */
package fr.weldezo.maggoogle.model;

import java.util.Collections;
import java.util.List;

/**
 * One changed property of a source object.
 */
public class PropertyChange<T> {
	private final T _source;
	private final String _propertyName;
	private final Object _oldValue;
	private final Object _newValue;

	public PropertyChange(T source, String propertyName, Object oldValue, Object newValue) {
		_source = source;
		_propertyName = propertyName;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	/**
	 * A list holding the single change, as change signals dispatch lists.
	 */
	public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue) {
		// The returned list is immutable and holds exactly one change.
		return Collections.singletonList(new PropertyChange<T>(source, propertyName, oldValue, newValue));
	}

	public T getSource() {
		return _source;
	}

	public String getPropertyName() {
		return _propertyName;
	}

	public Object getOldValue() {
		return _oldValue;
	}

	public Object getNewValue() {
		return _newValue;
	}
}
