package com.talvibex.mapping.engine.classmap;

import com.talvibex.mapping.engine.DestObjectCreator;
import com.talvibex.mapping.engine.utils.MappingUtils;
import com.talvibex.utils.PropertyUtils;

import java.beans.PropertyDescriptor;

/**
 * Maps one source property (a name or dotted path) to one destination property. Reading stops at
 * a null on the path and gives null; writing creates the missing beans on the destination path.
 */
public class FieldMap implements Cloneable {

	private ClassMap classMap;
	private DozerField srcField;
	private DozerField destField;
	private HintContainer destHintContainer;

	public FieldMap(ClassMap classMap) {
		this.classMap = classMap;
	}

	@Override
	public Object clone() {
		try {
			// A shallow copy: the clone shares the class map, both fields and the hint container.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setSrcField(DozerField srcField) {
		this.srcField = srcField;
	}

	public void setDestField(DozerField destField) {
		this.destField = destField;
	}

	public HintContainer getDestHintContainer() {
		return destHintContainer;
	}

	public void setDestHintContainer(HintContainer destHintContainer) {
		this.destHintContainer = destHintContainer;
	}

	public String getSrcFieldName() {
		return srcField.getName();
	}

	public String getDestFieldName() {
		return destField.getName();
	}

	public Object getSrcFieldValue(Object srcObj) {
		return readValue(srcObj, getSrcFieldName());
	}

	public Object getDestValue(Object destObj) {
		return readValue(destObj, getDestFieldName());
	}

	public Class<?> getSrcFieldType(Class<?> srcClass) {
		return PropertyUtils.getPropertyType(srcClass, getSrcFieldName());
	}

	public Class<?> getDestFieldType(Class<?> destClass) {
		return PropertyUtils.getPropertyType(destClass, getDestFieldName());
	}

	/** Element type of a destination collection or array field, or null if it is not declared. */
	public Class<?> getGenericType(Class<?> destClass) {
		PropertyDescriptor propertyDescriptor = PropertyUtils.findPropertyDescriptor(destClass, getDestFieldName());
		// For an array the element type is the component type; otherwise it is read from the
		// generic type of the property.
		if (propertyDescriptor.getPropertyType().isArray()) {
			return propertyDescriptor.getPropertyType().getComponentType();
		}
		return PropertyUtils.determineGenericsType(propertyDescriptor);
	}

	/** The destination hint if there is one, else the class of the source value. */
	public Class<?> getDestHintType(Class<?> srcValueClass) {
		if (destHintContainer != null) {
			return destHintContainer.getHint();
		}
		return srcValueClass;
	}

	public void writeDestValue(Object destObj, Object value) {
		// "address.city" gives ["address", "city"]: every segment but the last must name a bean
		// property.
		String[] path = getDestFieldName().split("\\.");
		Object bean = destObj;
		try {
			for (int i = 0; i < path.length - 1; i++) {
				Object next = PropertyUtils.getProperty(bean, path[i]);
				if (next == null) {
					// nothing to clear below a missing bean
					if (value == null) {
						return;
					}
					// A missing intermediate bean is created from the declared property type,
					// which needs a public no-arg constructor. Only the class argument is used.
					next = DestObjectCreator.create(null, null, PropertyUtils.getPropertyType(bean.getClass(), path[i]));
					PropertyUtils.setProperty(bean, path[i], next);
				}
				bean = next;
			}
			// Only the last segment receives the value.
			PropertyUtils.setProperty(bean, path[path.length - 1], value);
		} catch (Exception e) {
			MappingUtils.throwMappingException(e);
		}
	}

	private static Object readValue(Object bean, String fieldPath) {
		Object value = bean;
		for (String name : fieldPath.split("\\.")) {
			// A null anywhere on the path, including the starting bean, gives null instead of an
			// exception.
			if (value == null) {
				return null;
			}
			value = PropertyUtils.getProperty(value, name);
		}
		return value;
	}

}
