/*
 * Creates an instance of a class named by a string through its public no-argument constructor,
 * then fills and reads it by calling its public methods found by name. initClass, run by the
 * String constructor, sets obj and methods, and every other method here relies on both. Setters
 * are found as "set" plus a property name, ignoring case, and values are built from text through
 * the target type's String or long constructor. setObjData creates a nested instance, passes it to
 * the owner's setter and returns its wrapper so the nested object can be filled in turn.
 */
package com.lorbelia.j2ee.pattern.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

class ReflectClass
{    
    private static final transient Logger logger = Logger.getLogger(ReflectClass.class);
    /**
     * The wrapped instance, created by initClass.
     */
    private Object obj;
    /**
     * All public methods of the class, inherited ones included, as getMethods returns them;
     * lookups scan this array in order.
     */
    private Method methods[]; 
    /**
     * Leaves obj and methods null, so initClass must be called before any setter or getter here.
     */
    public ReflectClass()
    {
    }

    public ReflectClass(String className)
        throws ClassNotFoundException,
        NoSuchMethodException,
        InvocationTargetException,
        IllegalAccessException,
        InstantiationException
    {
        if(className.length() < 0)
        {
            logger.debug("Usage: new ReflectClass(<file_location>)");
            System.exit(1);
        }
        initClass(className);
    }

    public Object getObj()
    {
        return obj;
    }

    /**
     * Builds a value from text through the named type's String constructor, for example
     * "java.lang.Integer" and "42" give Integer 42; a parse failure arrives wrapped in
     * InvocationTargetException.
     */
    public Object createPrimitiveDataType(String type, String data)
        throws ClassNotFoundException,
        NoSuchMethodException,
        IllegalAccessException,
        InvocationTargetException,
        InstantiationException
    {
        Class cl = Class.forName(type);
        Constructor cons = cl.getConstructor(
           new Class[] {
                    java.lang.String.class
                }
        );
        return cons.newInstance(new Object[] {
                    data
                }
        );
    }

    public boolean isClass(String type)
        throws ClassNotFoundException
    {
        // Any name starting with "java" gives false, including java.lang.String and javax types;
        // the class must also load, or ClassNotFoundException is thrown.
        if(Class.forName(type).getName().startsWith("java"))
            return false;
        else
            return true;
    }

    public void buildVector(String varName)
        throws InvocationTargetException,
        IllegalAccessException
    {
        // Passes a new empty Vector to the matching setter.
        int index = findSetIndex(varName);
        methods[index].invoke(obj, new Object[] {
                    new Vector()
                }
        );
    }

    public void buildHashMap(String varName)
        throws InvocationTargetException,
        IllegalAccessException
    {
        // Passes a new empty HashMap to the matching setter.
        int index = findSetIndex(varName);
        methods[index].invoke(obj, new Object[] {
                    new HashMap()
                }
        );
    }

    /**
     * Returns the first public method named "set" plus varName in any case, so "name" matches
     * setName and SETNAME; with overloads the first one getMethods lists wins. -1 means no match.
     */
    public int findSetIndex(String varName)
    {
        for(int i = 0; i < methods.length; i++)
            if(methods[i].getName().equalsIgnoreCase("set".concat(varName)))
                return i;

        return -1;
    }

    /**
     * Like findSetIndex but also accepts a method named exactly varName, so both getAge and age
     * match "age".
     */
    private int findGetIndex(String varName)
    {
        for(int j = 0; j < methods.length; j++)
            if(methods[j].getName().equalsIgnoreCase("get".concat(varName)) || methods[j].getName().equalsIgnoreCase(varName))
                return j;

        return -1;
    }

    public ReflectClass setObjData(String varName, String className)
        throws ClassNotFoundException,
        NoSuchMethodException,
        IllegalAccessException,
        InvocationTargetException,
        InstantiationException
    {
        int index = findSetIndex(varName);
        // The nested object is built by its own ReflectClass, whose returned wrapper lets the
        // caller fill it further.
        ReflectClass r = new ReflectClass(className);
        methods[index].invoke(obj, new Object[] {
                    r.getObj()
                }
        );
        return r;
    }

    public Object setData(String varName, String data, String type)
        throws ClassNotFoundException,
        NoSuchMethodException,
        IllegalAccessException,
        InvocationTargetException,
        InstantiationException
    {
        // For example, varName "age", data "27" and type "java.lang.Integer" call setAge with
        // Integer 27; Method.invoke unboxes it when the setter takes an int.
        Class cl = Class.forName(type);
        Constructor cons = cl.getConstructor(new Class[] {
                    java.lang.String.class
                }
        );
        Object o = cons.newInstance(new Object[] {
                    data
                }
        );
        int index = findSetIndex(varName);
        methods[index].invoke(obj, new Object[] {
                    o
                }
        );
        return obj;
    }

    public Object setDateData(String varName, String data, String type)
        throws ClassNotFoundException,
        NoSuchMethodException,
        IllegalAccessException,
        InvocationTargetException,
        InstantiationException
    {
        // The type needs a public long constructor, as java.util.Date has; data is parsed as a
        // long, so "0" yields that constructor with 0.
        Class c = Class.forName(type);
        Constructor con = c.getConstructor(new Class[] {
                    Long.TYPE
                }
        );
        Object o = con.newInstance(new Object[] {
                    new Long(data)
                }
        );
        int index = findSetIndex(varName);
        methods[index].invoke(obj, new Object[] {
                    o
                }
        );
        return obj;
    }

    public Object getData(String varName)
        throws InvocationTargetException,
        IllegalAccessException
    {
        int index = findGetIndex(varName);
        // The getter is called with no arguments, and its result is returned as an Object.
        return methods[index].invoke(obj, new Object[0]);
    }

    public void initClass(String className)
        throws ClassNotFoundException,
        NoSuchMethodException,
        InvocationTargetException,
        IllegalAccessException,
        InstantiationException
    {
        Class c = Class.forName(className);
        // Only a public no-argument constructor is accepted; without one NoSuchMethodException is
        // thrown before obj is set.
        Constructor con = c.getConstructor(new Class[0]);
        obj = con.newInstance(new Object[0]);
        methods = c.getMethods();
    }
}
