/*
 * Decides whether a type is a simple leaf value and converts values into such types. convert
 * handles null and empty strings first and returns a value that already fits the destination type
 * unchanged. Otherwise it picks a converter by destination type. Non-date converters are shared
 * instances from a static table keyed by wrapper class, while date and calendar targets get a new
 * ToDateConverter on each call.
 */
package com.talvibex.mapping.engine.converter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.BigDecimalConverter;
import org.apache.commons.beanutils.converters.BigIntegerConverter;
import org.apache.commons.beanutils.converters.BooleanConverter;
import org.apache.commons.beanutils.converters.ByteConverter;
import org.apache.commons.beanutils.converters.CharacterConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;
import org.apache.commons.beanutils.converters.StringConverter;

/**
 * Converts between simple values (primitives, wrappers, String, dates); these are the leaves of a
 * mapping. Dates go through ToDateConverter, the rest through the bean-utils converters.
 */
public class PrimitiveOrWrapperConverter {

	/**
	 * Filled once in the static block and only read afterwards; its keys are wrapper classes, so
	 * primitive targets are looked up through their wrapper.
	 */
	private static final Map<Class<?>, Converter> CONVERTERS = new HashMap<Class<?>, Converter>();

	static {
		// These bean-utils converters are built without default values, so input they cannot
		// convert raises an exception instead of yielding a default.
		CONVERTERS.put(Integer.class, new IntegerConverter());
		CONVERTERS.put(Long.class, new LongConverter());
		CONVERTERS.put(Short.class, new ShortConverter());
		CONVERTERS.put(Byte.class, new ByteConverter());
		CONVERTERS.put(Double.class, new DoubleConverter());
		CONVERTERS.put(Float.class, new FloatConverter());
		CONVERTERS.put(BigDecimal.class, new BigDecimalConverter());
		CONVERTERS.put(BigInteger.class, new BigIntegerConverter());
		CONVERTERS.put(Boolean.class, new BooleanConverter());
		CONVERTERS.put(Character.class, new CharacterConverter());
		CONVERTERS.put(String.class, new StringConverter());
	}

	/**
	 * Primitives, every Number subclass, String, Boolean, Character and any Date or Calendar
	 * subtype count as leaves.
	 */
	public static boolean accepts(Class<?> aClass) {
		return aClass.isPrimitive() || Number.class.isAssignableFrom(aClass) || String.class.equals(aClass)
				|| Boolean.class.equals(aClass) || Character.class.equals(aClass)
				|| Date.class.isAssignableFrom(aClass) || Calendar.class.isAssignableFrom(aClass);
	}

	/**
	 * A null value, or "" for any type but String, gives null. A Date becomes a String in the first
	 * ToDateConverter pattern.
	 */
	public static Object convert(Object value, Class<?> destType) {
		// Example: "" converted to Integer gives null, but "" converted to String stays "".
		if (value == null || ("".equals(value) && !String.class.equals(destType))) {
			return null;
		}
		// Primitive targets never take this shortcut, because an Integer is not an instance of
		// int.class; they go on to the wrapper converter.
		if (!destType.isPrimitive() && destType.isInstance(value)) {
			return value;
		}
		if (String.class.equals(destType) && value instanceof Date) {
			return new ToDateConverter().dateToString((Date) value);
		}
		return getPrimitiveOrWrapperConverter(destType).convert(destType, value);
	}

	public static Converter getPrimitiveOrWrapperConverter(Class<?> destType) {
		if (Date.class.isAssignableFrom(destType) || Calendar.class.isAssignableFrom(destType)) {
			return new ToDateConverter();
		}
		// int.class becomes Integer.class here, so int and Integer share one converter.
		Class<?> type = destType.isPrimitive() ? org.apache.commons.lang3.ClassUtils.primitiveToWrapper(destType) : destType;
		Converter converter = CONVERTERS.get(type);
		// Any type without an entry, such as a bean class, is rejected here instead of being
		// converted.
		if (converter == null) {
			throw new IllegalArgumentException("no converter for type " + destType.getName());
		}
		return converter;
	}
}
