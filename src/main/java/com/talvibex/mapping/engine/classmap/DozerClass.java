package com.talvibex.mapping.engine.classmap;

/**
 * One side (source or destination) of a class map. The name, bean factory and map accessor
 * arguments are not used by this engine.
 */
public class DozerClass {

	private Class<?> classToMap;

	public DozerClass(String name, Class<?> classToMap, String beanFactory, String factoryBeanId, String mapGetMethod,
			String mapSetMethod) {
		// Only the class is kept; the other arguments are dropped.
		this.classToMap = classToMap;
	}

	public Class<?> getClassToMap() {
		return classToMap;
	}
}
