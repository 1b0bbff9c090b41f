package com.talvibex.mapping.engine.classmap;

/**
 * One side of a field map: a property name or a dotted property path. The type argument is not
 * used; types are read from the beans.
 */
public class DozerField {

	private String name;

	public DozerField(String name, String type) {
		// The type argument is dropped.
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
