/*
 * Holds a name and an age that are set once in the constructor. Only the age can be read back.
 */
package com.lorbelia.j2ee.pattern.util;

import java.io.Serializable;

/**
 * Sample row of TestListHandler.
 */
public class TestVO implements Serializable {

	private String name;
	private int age;

	public TestVO(String name, int age) {
		this.name = name;
		this.age = age;
	}

	public int getAge() {
		return age;
	}
}
