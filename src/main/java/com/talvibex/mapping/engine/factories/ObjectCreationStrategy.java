/*
 * Contract: check whether a strategy applies to a source and destination type pair, then create
 * the destination object.
 */
package com.talvibex.mapping.engine.factories;

public interface ObjectCreationStrategy {
    boolean isApplicable(Object src, Class<?> srcType, Class<?> destType);
    Object create(Object src, Class<?> srcType, Class<?> destType);
}
