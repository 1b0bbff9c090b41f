package com.talvibex.utils;

import java.beans.PropertyDescriptor;

/**
 * One step of a dotted property path: the property and, for "name[i]", the collection index (-1
 * without one).
 */
public class DeepHierarchyElement {

	private PropertyDescriptor propDescriptor;
	private int index;

	/**
	 * Both values are stored as given; neither the descriptor nor the index is checked.
	 */
	public DeepHierarchyElement(PropertyDescriptor propDescriptor, int index) {
		this.propDescriptor = propDescriptor;
		this.index = index;
	}

	public PropertyDescriptor getPropDescriptor() {
		return propDescriptor;
	}
}
