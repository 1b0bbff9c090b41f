/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvibex.mapping.engine.factories;

public class ConstructionStrategies {
}
