/*
 * Reads and writes JavaBean properties by reflection, using paths such as "a.b", "items[2]" or
 * "items[2].name". getPropertyDescriptors introspects a class once, drops "class" and
 * "propertyDescriptors", and stores the result in MasterCacheUtil keyed by class name;
 * findPropertyDescriptor and getDeepHierarchyElements resolve names against that cache.
 * setProperty and getProperty split a path on the first segment, fetch that value through a
 * getter, and recurse on the rest. Bracketed segments go through the indexed variants, which use
 * CollectionUtils to read or replace one element. Setter and getter lookup goes through getMethod,
 * which searches declared methods up the superclass chain.
 */
package com.talvibex.utils;

import com.talvibex.mapping.engine.converter.PrimitiveOrWrapperConverter;
import com.master.util.MasterCacheUtil;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.text.WordUtils;

public class PropertyUtils {


	/**
	 * Path syntax: DOT separates nested segments and the bracket pair wraps a numeric index, as in
	 * "orders[0].total".
	 */
	public static final String DOT = ".";
	public static final String INDEXED_DELIM = "[";
	public static final String INDEXED_DELIM2 = "]";
	public static final String MAPPED_DELIM = "(";
	public static final String MAPPED_DELIM2 = ")";
	private static final Class<?>[] EMPTY_CLASS_PARAMETERS = new Class[0];
	private static final Class<?>[] LIST_CLASS_PARAMETER = { List.class };

	/**
	 * Returns the PropertyDescriptor[] for a given Object Class... The result is
	 * lazy initialized and cached in memory to improve performance.
	 * 
	 * @param c the class to introspect
	 * @return the PropertyDescriptor array that results from introspection of
	 *         Class <code>c</code>
	 */
	@SuppressWarnings("unchecked")
	public static PropertyDescriptor[] getPropertyDescriptors(Class c) {
		// Lookups are keyed by Class.getName(), so a class introspected once is served from the
		// cache without calling the Introspector again.
		if (MasterCacheUtil.hPropertyDescriptor.containsKey(c.getName())) {
			return MasterCacheUtil.hPropertyDescriptor.get(c.getName());
		}

		try {
			// The Introspector includes properties inherited from superclasses, including
			// getClass(), which is why "class" is filtered out below.
			BeanInfo beanInfo = Introspector.getBeanInfo(c);
			if (beanInfo == null) {
				return null;
			}

			// IndexedPropertyDescriptors are rejected below
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			List<PropertyDescriptor> vPropertyDescriptor = new ArrayList<PropertyDescriptor>();
			for (PropertyDescriptor pd : propertyDescriptors) {
				// Ignore "class" and getProperyDescriptors() fields
				if (!(pd.getName().equals("class") || "propertyDescriptors".equals(pd.getName()))) {
					vPropertyDescriptor.add(pd);
					// The throw happens before the put, so nothing is cached for such a class and
					// every later call introspects and throws again.
					if (pd instanceof IndexedPropertyDescriptor) {
						throw new RuntimeException("IndexedPropertyDescriptor type does not support ["
								+ c.getSimpleName() + "." + pd.getName() + "]");
					}
				}
			}

			PropertyDescriptor[] result = vPropertyDescriptor
					.toArray(new PropertyDescriptor[vPropertyDescriptor.size()]);
			MasterCacheUtil.hPropertyDescriptor.put(c.getName(), result);
			return result;
		} catch (IntrospectionException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Introspects the inner Test class, whose descriptors cover id (inherited from Abstract),
	 * name, nameArr and names.
	 */
	public static void main(String[] args) {
		PropertyUtils.getPropertyDescriptors(Test.class);
	}

	abstract class Abstract {
		String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	class Test extends Abstract {
		String name;
		String[] nameArr;
		List<String> names;

		public List<String> getNames() {
			return names;
		}

		public void setNames(List<String> names) {
			this.names = names;
		}

		public String[] getNameArr() {
			return nameArr;
		}

		public void setNameArr(String[] nameArr) {
			this.nameArr = nameArr;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	class Child {
		String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Returns the actual Class Type of a Field (matching the getters and setters,
	 * rather than the Type used by the JVM --> Object for Generics)
	 * 
	 * @param c         the Class
	 * @param fieldName fieldName
	 * @return the Class Type of the field
	 */
	public static Class<?> getPropertyType(Class<?> c, String fieldName) {
		// A dotted fieldName resolves to the type of the last segment, e.g. "child.name" gives
		// String.class.
		PropertyDescriptor propertyDescriptor = findPropertyDescriptor(c, fieldName);
		if (propertyDescriptor == null) {
			throw new RuntimeException("Unable to determine property descriptor for Class --> " + c.getName()
					+ ", Field Name: " + fieldName);
		} else {
			return propertyDescriptor.getPropertyType();
		}
	}

	public static Class<?> determineGenericsType(Class<?> objectClass, String fieldName) {
		return determineGenericsType(findPropertyDescriptor(objectClass, fieldName));
	}

	/**
	 * Returns the class of the generics type for a Collection Property identified
	 * by the propDescriptor
	 * 
	 * @param propDescriptor the property descriptor for the field in question
	 * @return the generics type, or <code>null</code> if none could be determined
	 */
	public static Class<?> determineGenericsType(PropertyDescriptor propDescriptor) {
		Class<?> result = null;
		// The setter's first parameter is tried first; the getter's return type is used only when
		// the setter yields no type argument or is absent.
		if (propDescriptor.getWriteMethod() != null) {
			result = PropertyUtils.determineGenericsType(propDescriptor.getWriteMethod(), false);
		}
		if (result == null && propDescriptor.getReadMethod() != null) {
			result = PropertyUtils.determineGenericsType(propDescriptor.getReadMethod(), true);
		}
		return result;
	}

	/**
	 * Extract the array or collections generic parameter class
	 * 
	 * @param method
	 * @param isReadMethod
	 * @return generics type
	 */
	public static Class<?> determineGenericsType(Method method, boolean isReadMethod) {
		Class<?> result = null;
		if (isReadMethod) {
			Type parameterType = method.getGenericReturnType();
			result = determineGenericsType(parameterType);
		} else {
			result = determineMethodParamGenericsType(method, 0);
		}
		return result;
	}

	public static Class<?> determineMethodParamGenericsType(Method method, int paramIdx) {
		Class<?> result = null;
		Type[] parameterTypes = method.getGenericParameterTypes();
		if (parameterTypes != null) {
			// paramIdx must be below the method's parameter count or the array access throws.
			Type parameterType = parameterTypes[paramIdx];
			result = determineGenericsType(parameterType);
		}
		return result;
	}

	public static Class<?> determineGenericsType(Type type) {
		Class<?> result = null;
		// Only a ParameterizedType yields a result, and only its first type argument is used:
		// List<String> gives String.class, while a raw List, a String[] or a plain class gives
		// null.
		if (type != null && ParameterizedType.class.isAssignableFrom(type.getClass())) {
			ParameterizedType pType = (ParameterizedType) type;
			Type t = pType.getActualTypeArguments()[0];
			if (t != null) {
				result = (Class)t;
			}
		}
		return result;
	}

	/**
	 * Returns <code>true</code> if the mapping contains a
	 * {@link PropertyUtils#DOT}.
	 * <p>
	 * this indicates more than one nested bean mapping (will allow to inject 'dot'
	 * mapping only)
	 * </p>
	 * 
	 * @param mapping
	 * @return <code>true</code> if the mapping key is more than one bean deep
	 */
	public static boolean isDeepMapping(String mapping) {
		return mapping != null && mapping.contains(PropertyUtils.DOT);
	}

	/**
	 * calls method.invoke method and catch and rethrow any exception
	 * 
	 * @param method
	 * @param obj
	 * @param args
	 * @return invoked result
	 */
	public static Object invoke(Method method, Object obj, Object[] args) {
		Object result = null;
		try {
			result = method.invoke(obj, args);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("Error invoking methode '" + method.getName() + "'", e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Error invoking methode '" + method.getName() + "'", e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Error invoking methode '" + method.getName() + "'", e);
		}
		return result;
	}

	/**
	 * Find the properties descriptor for the field name passed in (for deep
	 * hierarchy
	 * 
	 * @param objectClass
	 * @param fieldName
	 * @return The PropertyDesriptor object
	 */
	public static PropertyDescriptor findPropertyDescriptor(Class<?> objectClass, String fieldName) {
		PropertyDescriptor result = null;
		// For a dotted name the descriptor of the final segment is returned, resolved against the
		// element class reached by the walk.
		if (isDeepMapping(fieldName)) {
			DeepHierarchyElement[] hierarchy = getDeepHierarchyElements(objectClass, fieldName);
			result = hierarchy[hierarchy.length - 1].getPropDescriptor();
		} else {
			PropertyDescriptor[] descriptors = getPropertyDescriptors(objectClass);
			if (descriptors != null) {
				int size = descriptors.length;
				// An exact name match returns at once; failing that, the last case-insensitive
				// match is kept, so "NAME" still finds a property "name".
				for (int i = 0; i < size; i++) {
					String propertyName = descriptors[i].getName();
					if (fieldName.equals(propertyName)) {
						return descriptors[i];
					}
					if (fieldName.equalsIgnoreCase(propertyName)) {
						result = descriptors[i];
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the DeepHierarchyElement[] for the specfied field (does a special
	 * lookup for Collections and Arrays)
	 * 
	 * @param parentClass
	 * @param field
	 * @return
	 */
	public static DeepHierarchyElement[] getDeepHierarchyElements(Class<?> parentClass, String field) {
		// For "orders[1].items.name" there are three tokens, so the array holds three elements,
		// one per segment.
		StringTokenizer toks = new StringTokenizer(field, PropertyUtils.DOT);
		Class<?> latestClass = parentClass;
		DeepHierarchyElement[] hierarchy = new DeepHierarchyElement[toks.countTokens()];
		int index = 0;
		String aFieldName;
		String theFieldName;
		int collectionIndex;
		while (toks.hasMoreTokens()) {
			aFieldName = toks.nextToken();
			collectionIndex = -1;
			theFieldName = aFieldName;
			// For "orders[1]", theFieldName is "orders" and collectionIndex is 1; segments without
			// a bracket keep -1. The text between the brackets must parse as an int or
			// NumberFormatException is thrown.
			if (aFieldName.contains(INDEXED_DELIM)) {
				theFieldName = aFieldName.substring(0, aFieldName.indexOf(INDEXED_DELIM));
				String idxstr = aFieldName.substring(aFieldName.indexOf(INDEXED_DELIM) + 1,
						aFieldName.indexOf(INDEXED_DELIM2));
				collectionIndex = Integer.parseInt(idxstr);
			}
			PropertyDescriptor propDescriptor = PropertyUtils.findPropertyDescriptor(latestClass, theFieldName);
			DeepHierarchyElement r = new DeepHierarchyElement(propDescriptor, collectionIndex);
			if (propDescriptor == null) {
				throw new RuntimeException(
						"Exception occurred determining deep field hierarchy for Class --> " + parentClass.getName()
								+ ", Field --> " + field + ".  Unable to determine property descriptor for Class --> "
								+ latestClass.getName() + ", Field Name: " + aFieldName);
			}

			// The next segment is resolved against this segment's property type, or against the
			// element type when more tokens follow.
			latestClass = propDescriptor.getPropertyType();
			// For an array the component type is used; for a Collection it is the generic argument
			// from the setter or getter, e.g. List<Child> gives Child for the next lookup.
			if (toks.hasMoreTokens()) {
				// looks like we're doing deep path into the bean, so determine
				// generics type
				// if necessary...
				// TODO: support maps of multiple object types ... this only
				// supports collections of
				// single object types or arrays
				if (latestClass.isArray()) {
					latestClass = latestClass.getComponentType();
				} else if (Collection.class.isAssignableFrom(latestClass)) {
					Class<?> genericType = PropertyUtils.determineGenericsType(propDescriptor);
					latestClass = genericType;
				} 
			}
			// Elements are stored in path order, so the last entry describes the leaf property.
			hierarchy[index++] = r;
		}
		return hierarchy;
	}

	/**
	 * Performs deep path Set.
	 * 
	 * @param bean
	 * @param name the field name
	 * @param fieldValue the value
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static void setProperty(Object bean, String name, Object fieldValue)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		// Any bracket anywhere in the path sends the whole path to setIndexedProperty, even when
		// the bracket is in a later segment.
		if (name.indexOf(INDEXED_DELIM)!=-1) {
			setIndexedProperty(bean,name,fieldValue);
		} else if (isDeepMapping(name)) {
			// For "address.city" this reads bean.getAddress() and then calls setProperty(address,
			// "city", value), one segment per recursion level.
			String[] fieldsNameArr = name.split("\\.");
			String fieldName = fieldsNameArr[0];
			Object fieldValueNext = getProperty(bean, fieldName);

			if (fieldValueNext != null) {
				StringDelimiter delemeterBuilder = new StringDelimiter(DOT);
				delemeterBuilder.append(Arrays.copyOfRange(fieldsNameArr, 1, fieldsNameArr.length));
				setProperty(fieldValueNext, delemeterBuilder.toString(), fieldValue);
			}else {
				// An intermediate null is reported as IllegalArgumentException rather than
				// creating the missing object.
				throw new IllegalArgumentException("could not set preopty '"+name+"' to '"+bean+"' | "+bean+"."+fieldsNameArr[0]+" is null.");
			}
		} else {
			try {
				PropertyDescriptor fieldDescripter = findPropertyDescriptor(bean.getClass(), name);
				// Conversion runs only when the value's class differs from the property type and
				// the converter accepts that type, e.g. an Integer written to a long property;
				// null values are passed through unchanged.
				if (fieldValue != null && !fieldValue.getClass().equals(fieldDescripter.getPropertyType())
						&& PrimitiveOrWrapperConverter.accepts(fieldDescripter.getPropertyType())) {
					fieldValue = PrimitiveOrWrapperConverter.convert(fieldValue, fieldDescripter.getPropertyType());
				}
				// The setter must take exactly the descriptor's property type, and its name is
				// built from the path segment, not from the descriptor's write method.
				Method method = getMethod(bean.getClass(), "set" + WordUtils.capitalize(name),
						fieldDescripter.getPropertyType());
				method.invoke(bean, fieldValue);
			}catch (Exception e) {
				throw new RuntimeException("could not set preopty '"+name+"' to '"+bean+"' | "+e.getMessage(),e);
			}
		}

	}

	/**
	 * Handles paths containing a bracket: the first segment may carry an index that selects an
	 * element before recursing, and a single-segment path replaces an element in place.
	 */
	private static void setIndexedProperty(Object bean, String name, Object value) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		if (isDeepMapping(name)) {
			String[] fieldsNameArr = name.split("\\.");
			String fieldName = fieldsNameArr[0];
			// The index is stripped only for the getter lookup; currentName below keeps it so the
			// element can be picked out.
			fieldName = removeIndexedFieldname(fieldName);
			Object fieldValue = getProperty(bean, fieldName);

			if (fieldValue != null) {
				String currentName = fieldsNameArr[0];
				// For "items[2].name" this reads getItems(), takes element 2 through
				// CollectionUtils, then sets "name" on that element.
				if (currentName.indexOf(INDEXED_DELIM)!=-1) {
					int index = getIndexFromFieldname(currentName);
					fieldValue = CollectionUtils.getValueFromCollection(fieldValue, index);
				}
				StringDelimiter delemeterBuilder = new StringDelimiter(DOT);
				delemeterBuilder.append(Arrays.copyOfRange(fieldsNameArr, 1, fieldsNameArr.length));
				setProperty(fieldValue, delemeterBuilder.toString(), value);
			}else {
				throw new IllegalArgumentException("could not set preopty '"+name+"' to '"+bean+"' | "+bean+"."+fieldsNameArr[0]+" is null.");
			}
		} else {
			try {
				// For "items[3]" the collection returned by getItems() is updated at index 3; no
				// setter is invoked.
				if (name.indexOf(INDEXED_DELIM)!=-1) {
					Object collection = getProperty(bean, removeIndexedFieldname(name));
					int index = getIndexFromFieldname(name);
					CollectionUtils.updateValueInCollection(collection, index, value);
				}else {
					PropertyDescriptor fieldDescripter = findPropertyDescriptor(bean.getClass(), name);
					if (value != null && !value.getClass().equals(fieldDescripter.getPropertyType())
							&& PrimitiveOrWrapperConverter.accepts(fieldDescripter.getPropertyType())) {
						value = PrimitiveOrWrapperConverter.convert(value, fieldDescripter.getPropertyType());
					}
					Method method = getMethod(bean.getClass(), "set" + WordUtils.capitalize(name),
							fieldDescripter.getPropertyType());
					method.invoke(bean, value);
				}
			}catch (Exception e) {
				throw new RuntimeException("could not set preopty '"+name+"' to '"+bean+"' | "+e.getMessage(),e);
			}
		}
		
	}

	/**
	 * get the property value for the field name passed in (for deep hierarchy
	 * elements)
	 * 
	 * @param bean
	 * @param name
	 * @return
	 */
	public static Object getProperty(Object bean, String name) {
		// Dispatches like setProperty: a bracket anywhere goes to getIndexedProperty, a dot
		// recurses segment by segment, and a plain name calls a getter.
		if (name.indexOf(INDEXED_DELIM)!=-1) {
			return getIndexedProperty(bean,name);
		} else if (isDeepMapping(name)) {
			String[] fieldsNameArr = name.split("\\.");
			Object fieldValue = getProperty(bean, fieldsNameArr[0]);

			if (fieldValue != null) {
				StringDelimiter delemeterBuilder = new StringDelimiter(DOT);
				delemeterBuilder.append(Arrays.copyOfRange(fieldsNameArr, 1, fieldsNameArr.length));
				return getProperty(fieldValue, delemeterBuilder.toString());
			}else {
				throw new IllegalArgumentException("could not set preopty '"+name+"' to '"+bean+"' | "+bean+"."+fieldsNameArr[0]+" is null.");
			}
		} else {
			String fieldName = removeIndexedFieldname(name);
			Object result=null;
			try {
				// A "get" accessor is tried first; only when it does not exist is the
				// boolean-style "is" accessor tried.
				Method method = getMethod(bean.getClass(), "get" + WordUtils.capitalize(fieldName));
				result = method.invoke(bean);
			}catch (NoSuchMethodException e) {
				// If neither accessor exists, the RuntimeException carries the "is" lookup failure
				// as its cause and the "get" failure's message.
				try {
					Method method = getMethod(bean.getClass(), "is" + WordUtils.capitalize(fieldName));
					result = method.invoke(bean);
				} catch (NoSuchMethodException e1) {
					throw new RuntimeException("could not get preopty '"+name+"' from '"+bean+"' | "+e.getMessage(),e1);
				} catch (Exception e1) {
					throw new RuntimeException("could not get preopty '"+name+"' from '"+bean+"' | "+e.getMessage(),e1);
				}
			}catch (Exception e) {
				throw new RuntimeException("could not get preopty '"+name+"' from '"+bean+"' | "+e.getMessage(),e);
			}
			return result;
		}
	}

	/**
	 * Mirrors getProperty for bracketed paths; the first segment is read through getProperty,
	 * which comes back here when that segment has an index.
	 */
	private static Object getIndexedProperty(Object bean, String name) {
		if (isDeepMapping(name)) {
			String[] fieldsNameArr = name.split("\\.");
			
			Object fieldValue = getProperty(bean, fieldsNameArr[0]);

			if (fieldValue != null) {
				StringDelimiter delemeterBuilder = new StringDelimiter(DOT);
				delemeterBuilder.append(Arrays.copyOfRange(fieldsNameArr, 1, fieldsNameArr.length));
				return getProperty(fieldValue, delemeterBuilder.toString());
			}else {
				throw new IllegalArgumentException("could not set preopty '"+name+"' to '"+bean+"' | "+bean+"."+fieldsNameArr[0]+" is null.");
			}
		} else {
			String fieldName = removeIndexedFieldname(name);
			Object result=null;
			try {
				Method method = getMethod(bean.getClass(), "get" + WordUtils.capitalize(fieldName));
				result = method.invoke(bean);
			}catch (NoSuchMethodException e) {
				try {
					Method method = getMethod(bean.getClass(), "is" + WordUtils.capitalize(fieldName));
					result = method.invoke(bean);
				} catch (NoSuchMethodException e1) {
					throw new RuntimeException("could not get preopty '"+name+"' from '"+bean+"' | "+e.getMessage(),e1);
				} catch (Exception e1) {
					throw new RuntimeException("could not get preopty '"+name+"' from '"+bean+"' | "+e.getMessage(),e1);
				}
			}catch (Exception e) {
				throw new RuntimeException("could not get preopty '"+name+"' from '"+bean+"' | "+e.getMessage(),e);
			}
			// For "items[2]" the getter result is the collection, and element 2 is returned; a
			// null collection is returned as null without indexing.
			if (result != null) {
				if (name.indexOf(INDEXED_DELIM)!=-1) {
					int index = getIndexFromFieldname(name);
					return CollectionUtils.getValueFromCollection(result, index);
				} 
			}
			return result;
		}
	}

	/**
	 * "items[2]" becomes "items"; a name without a bracket is returned as is.
	 */
	public static String removeIndexedFieldname(String fieldNameWithoutDot) {
		if (fieldNameWithoutDot.indexOf(INDEXED_DELIM)!=-1) {
			return fieldNameWithoutDot.substring(0,fieldNameWithoutDot.indexOf(INDEXED_DELIM));
		}
		return fieldNameWithoutDot;
	}
	
	/**
	 * will not remove .[]. as {@link #removeIndexedFieldname(String)} method
	 *  Use for getting the index only
	 * @param fieldNameWithoutDot
	 * @return index
	 */
	public static int getIndexFromFieldname(String fieldNameWithoutDot) {
		// going to accept just one index starting at 0
		// assuming that fieldName is valid
		return Integer.parseInt(fieldNameWithoutDot.split("[\\[\\]]")[1]);
	}
	
	/**
	 * getDeclaredMethod only sees the class's own methods, so inherited accessors are found by
	 * retrying on each superclass until getSuperClass returns null.
	 */
	public static Method getMethod(Class beanClass, String medthodName, Class... paramTypes) throws Exception {
		
		try {
			return beanClass.getDeclaredMethod(medthodName, paramTypes);
		} catch (NoSuchMethodException e) {
			try {
				Class superClass=getSuperClass(beanClass);
				if(superClass!=null)
					return getMethod(superClass,medthodName,paramTypes);
			} catch (NoSuchMethodException e1) {
				throw e1;
			}
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Returns null for a direct subclass of Object, which ends the getMethod search before
	 * Object's own methods.
	 */
	public static Class getSuperClass(Class bean) {
		if(bean.getSuperclass()!=null && !bean.getSuperclass().equals(Object.class)) {
			return bean.getSuperclass();
		}
		return null;
	}
}
