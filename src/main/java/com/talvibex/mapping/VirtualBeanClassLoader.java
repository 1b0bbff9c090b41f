/*
 * Class loader for generated bean classes. defindClass defines a class from bytecode and stores it
 * in the shared MasterCacheUtil.BO_CLASS_MAP. findClass checks that cache first, then tries the
 * system loader, this class's own loader, classes already loaded here, and the base
 * implementation, in that order.
 */
package com.talvibex.mapping;

import com.master.util.MasterCacheUtil;

import org.apache.log4j.Logger;

public class VirtualBeanClassLoader extends ClassLoader{
    
	private static final Logger logger = Logger.getLogger(VirtualBeanClassLoader.class);
	
	/**
	 * Kept only in this field; the superclass is built with its default parent, the system class
	 * loader.
	 */
	ClassLoader parent;

    public VirtualBeanClassLoader(ClassLoader parent) {
        this.parent = parent;
    }
	
    public Class<?> defindClass(String name,byte[] bytes){
    	// Defining the same name twice in one loader throws LinkageError before the cache put, so
    	// the map entry is only written after a successful definition.
    	Class<?> defined = defineClass(name, bytes, 0, bytes.length);
    	MasterCacheUtil.BO_CLASS_MAP.put(name, defined);
    	return defined;
    }
    
	@Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
	
		
		if(MasterCacheUtil.BO_CLASS_MAP.containsKey(name)){
			logger.debug("return class '"+name+"' from cache");
			return MasterCacheUtil.BO_CLASS_MAP.get(name);
		}
		
		
		Class clazz = null;
		
		try {
			clazz =  findSystemClass(name);
			if (clazz != null)
				return clazz;
		} catch (Exception e) {

		}
		
		try {
			clazz = getClass().getClassLoader().loadClass(name);
			if (clazz != null)
				return clazz;
		} catch (ClassNotFoundException e) {

		}
		
		
		try {
			clazz = findLoadedClass(name);
			if (clazz != null)
				return clazz;
		} catch (Exception e) {
			
		}
		
		try {
			clazz = super.findClass(name);
			if (clazz != null)
				return clazz;
		} catch (Exception e) {
			
		}
		
		
		throw new ClassNotFoundException(name);
    }
}
