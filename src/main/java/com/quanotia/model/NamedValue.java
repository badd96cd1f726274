/*
 * Holds a name and an int value, both set once in the constructor and only read afterwards.
 */
package com.quanotia.model;

public final class NamedValue {
	private String name;
	private int value;

	public NamedValue(String n, int v) {
		name = n;
		value = v;
	}

	public final String getName() {
		return name;
	}

	public final int getValue() {
		return value;
	}
}
