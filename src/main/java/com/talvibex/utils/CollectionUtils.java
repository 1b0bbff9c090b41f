package com.talvibex.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Type tests and index access for the collections the mapping engine handles: arrays, Lists, Sets
 * and other Collections.
 */
public class CollectionUtils {

	public static boolean isSupportedCollection(Class<?> aClass) {
		return isArray(aClass) || isCollection(aClass);
	}

	public static boolean isArray(Class<?> aClass) {
		return aClass.isArray();
	}

	public static boolean isList(Class<?> aClass) {
		return List.class.isAssignableFrom(aClass);
	}

	public static boolean isSet(Class<?> aClass) {
		return Set.class.isAssignableFrom(aClass);
	}

	public static boolean isCollection(Class<?> aClass) {
		return Collection.class.isAssignableFrom(aClass);
	}

	public static boolean isSupportedMap(Class<?> aClass) {
		return Map.class.isAssignableFrom(aClass);
	}

	/**
	 * Anything that is not an array is cast to Collection, so another type throws
	 * ClassCastException and a null value throws NullPointerException.
	 */
	public static int getLengthOfCollection(Object value) {
		if (isArray(value.getClass())) {
			return Array.getLength(value);
		}
		return ((Collection<?>) value).size();
	}

	/** The element at index, or null when the index is past the end. */
	public static Object getValueFromCollection(Object collection, int index) {
		// Past the end answers null instead of throwing, for arrays and collections alike.
		if (index >= getLengthOfCollection(collection)) {
			return null;
		}
		if (isArray(collection.getClass())) {
			return Array.get(collection, index);
		}
		if (isList(collection.getClass())) {
			return ((List<?>) collection).get(index);
		}
		// A Set or other Collection has no positions: walking its iterator gives the element in
		// iteration order, at a cost growing with index.
		Iterator<?> iterator = ((Collection<?>) collection).iterator();
		for (int i = 0; i < index; i++) {
			iterator.next();
		}
		return iterator.next();
	}

	/** Sets the element at index; a List too short is filled up with nulls first. */
	@SuppressWarnings("unchecked")
	public static void updateValueInCollection(Object collection, int index, Object value) {
		// An array keeps its length: an index past its end throws ArrayIndexOutOfBoundsException,
		// with no padding.
		if (isArray(collection.getClass())) {
			Array.set(collection, index, value);
		} else if (isList(collection.getClass())) {
			List<Object> list = (List<Object>) collection;
			// Example: index 3 on an empty list adds four nulls (size 4), then set replaces the
			// one at 3.
			while (list.size() <= index) {
				list.add(null);
			}
			list.set(index, value);
		} else {
			// Sets and other Collections have no settable index.
			throw new IllegalArgumentException("cannot set an indexed value in " + collection.getClass().getName());
		}
	}
}
