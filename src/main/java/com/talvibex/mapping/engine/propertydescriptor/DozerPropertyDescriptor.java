/*
 * Describes one mappable property: its declared type, its generic element type, and how its value
 * is read from or written to a bean under a given field map.
 */
package com.talvibex.mapping.engine.propertydescriptor;

import com.talvibex.mapping.engine.classmap.FieldMap;

public interface DozerPropertyDescriptor {

  Class<?> getPropertyType();

  Class<?> genericType();

  Object getPropertyValue(final Object bean);

  void setPropertyValue(final Object bean, final Object value, FieldMap accessType);

}
