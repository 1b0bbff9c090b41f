/*
 * Registry of business-object types. Each BOType constructor registers itself in two static maps,
 * one keyed by type name and one by Java class, and the five constants fill them at class load.
 * The maps are declared before the constants, so they already exist when the constants'
 * constructors run. The two get overloads read one map each.
 */
package com.talvibex.mapping;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BOTypes {
	
	public static Map<String, BOType> typeMaps = new ConcurrentHashMap<String, BOType>();
	public static Map<Class<?>, BOType> typeMaps2 = new ConcurrentHashMap<Class<?>, BOType>();
	
	public static abstract class BOType{
		String typeName;
		Class<?> javaType;
		
		public BOType(String typeName,Class<?> javaType) {
			this.typeName = typeName;
			this.javaType = javaType;
			mapType(this);
		}
		
		public String getTypeName() {
			return typeName;
		}


		public Class<?> getJavaType() {
			return javaType;
		}

		/**
		 * Also matches a String equal to the type name, which is how
		 * OBJECT.equals(child.getType()) compares a type with a name. Any other argument falls
		 * back to identity comparison.
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj instanceof String) {
				return typeName.equals((String)obj);
			}
			
			return super.equals(obj);
		}
		
	}
	
	public static BOType OBJECT  = new BOType("Object", Object.class) {    };
	public static BOType STRING  = new BOType("String", String.class) {    };
	public static BOType INTEGER = new BOType("Integer", Integer.class) {  };
	public static BOType DECIMAL = new BOType("Decimal", BigDecimal.class) {  };
	public static BOType DATE    = new BOType("Date", Date.class) {  };
	
	/**
	 * A type that shares a name or Java class with an earlier one replaces it in that map.
	 */
	static void mapType(BOType type) {
		typeMaps.put(type.getTypeName(), type);
		typeMaps2.put(type.getJavaType(), type);
	}
	
	public static BOType get(String s) {
		return typeMaps.get(s);
	}
	
	public static BOType get(Class<?> c) {
		return typeMaps2.get(c);
	}


}
