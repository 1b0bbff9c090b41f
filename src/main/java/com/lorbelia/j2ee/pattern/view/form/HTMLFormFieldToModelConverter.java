/*
 * Copies a string value from an HTML form field onto a nested model object by reflection. The
 * field name encodes a path: after the leading prefix segment, underscore-separated attribute
 * names lead down from the form object, and the final segment names the data type used to convert
 * the value. Each intermediate model is read through its getter; when that getter returns null, a
 * new instance is built with the no-arg constructor and stored back through the setter. The leaf
 * value is stored through its setter. Fields and methods are matched by name ignoring case, and
 * the helpers split names, parse numbers and read ddmmyyyy dates.
 */
package com.lorbelia.j2ee.pattern.view.form;

import com.lorbelia.j2ee.pattern.view.form.exception.FatalConvertingErrorException;
import com.lorbelia.j2ee.pattern.view.form.exception.InvalidDateFormatException;
import com.lorbelia.j2ee.pattern.view.form.exception.NoMatchingAttributeFoundException;
import com.lorbelia.j2ee.pattern.view.form.exception.NoMatchingModelFoundException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

 public class HTMLFormFieldToModelConverter {
			
			/**
			 * Gates the logError trace calls; while false they output nothing.
			 */
			static boolean log=false;	    
			 private static final transient Logger logger = 
			      Logger.getLogger(HTMLFormFieldToModelConverter.class);	  
			 
			/**
			 * Sets the value of an HTML form field on the matching attribute of the form model.
			 *
			 * @param field
			 * @param form
			 * @param value
			 * @param tableIndex
			 * @throws NoMatchingModelFoundException
			 * @throws NoMatchingAttributeFoundException
			 * @throws FatalConvertingErrorException
			 */
			public static void convert (String field, Object form, String value, int tableIndex) throws 
								NoMatchingModelFoundException, NoMatchingAttributeFoundException, FatalConvertingErrorException{			
				
				logger.debug("HTMLFormFieldToModelConverter >> convert() >> field = " + field );
				String[] tmpStrArray = null;
				//Format of field will be
				//F<prefix>_parentName_parentName_attribName_dataType
				if (field.startsWith("F")){				
					
					// Drops the leading prefix segment, so only the attribute path and the type
					// remain.
					tmpStrArray = getNextStringValue(field);
					
					// The segments are split only on underscores, so no attribute name in the path
					// can contain one. Example: "Fx_address_street_STRING" gives [address, street,
					// STRING].
					Vector attribList = new Vector();
					boolean end = true;
					while (end){					
						tmpStrArray = getNextStringValue(tmpStrArray[1]);			
						attribList.add(tmpStrArray[0]);
						if (tmpStrArray[1] == null){
							end = false;	
						}											
					}
					
					Class formClass = form.getClass();
					Field tmpField = null;
					String tmpName = null;
					Object tmpObject = null;
					Class tmpClass = null;
					Method tmpMethod = null;						
					String tmpDataType = null;				
					
					//The last element is the data type of the value
					tmpDataType = (String)attribList.get(attribList.size()-1);
					
					Object[] params = null; 
					Class parentClass = formClass;
					Object parentObject = form;
					for (int i= 0; i < attribList.size() - 1 ; i++){							
					tmpName = (String)attribList.get(i);					
					tmpField = findMatchingField(parentClass.getDeclaredFields(), tmpName);							
					// getDeclaredFields returns only the fields declared on that class, so
					// inherited fields are found by walking up the superclasses until a match is
					// found or Object has been searched.
					for (Class c = parentClass.getSuperclass(); tmpField == null && c != null; c = c.getSuperclass()) tmpField = findMatchingField(c.getDeclaredFields(), tmpName);

						// The last list entry is the data type, so index size-2 is the leaf
						// attribute. In the example, "address" is an intermediate level and
						// "street" is the leaf.
						if (i == attribList.size() - 2){
							//Last attribute: set the converted value through its setter
							if (tmpField == null) throw new NoMatchingAttributeFoundException(
							"Can not find field (" + tmpName + ") in " + parentClass.getName());							
							try{
								
								Method setAttribute = 
								findMatchingMethod(parentClass,"set" + tmpName);
							// This throw is inside the try, so a missing setter reaches the caller
							// as FatalConvertingErrorException rather than
							// NoMatchingAttributeFoundException.
							if (setAttribute == null) throw new NoMatchingAttributeFoundException(
							"Can not find setter method for (" + tmpName + ") field in " + parentClass.getName());	
								params = new Object[1]; 
								// The value is converted before the setter is invoked, so a
								// NumberFormatException or an invalid date aborts the call and
								// leaves the leaf attribute untouched.
								params[0] = convertStringToDefinedDataType(value,tmpDataType);
								setAttribute.invoke(parentObject, params);
								
								logError("HTMLFormFiedlToModelConverter>>ParentObject = "+parentObject);
							}catch (Exception e){
								e.printStackTrace();
								throw new FatalConvertingErrorException("HTMLFormFieldToModelConverter>>Error converting model>>field = "+field+" value = " + value +">>"+ e.getMessage() +"make sure field type match the attribute in model");							
							}			
							
						}else{
							//Intermediate level: get the nested model, creating it when null
							if (tmpField == null) throw new NoMatchingAttributeFoundException(
							"Can not find field (" + tmpName + ") in " + parentClass.getName());
						
							// The getter is invoked with an empty argument array. The array is
							// replaced by a one-element array only when the setter must be called.
							params = new Object[0]; 
							try{								
								tmpClass = tmpField.getType();
	logError("HTMLFormFieldToModelConverter>>tmpClass = "+tmpClass.getName());						
								//Method names are matched ignoring case, as the field name may start with a capital letter
								tmpMethod = findMatchingMethod(parentClass,"get" + tmpName);
								tmpObject = tmpMethod.invoke(parentObject, params);
	logError("HTMLFormFiedlToModelConverter>>tmp Object = "+tmpObject);							
								if (tmpObject == null){
									//Create new Instance
	logError("HTMLFormFieldToModelConverter>>tmp Object is null. Create a new instance");								
									// Uses the declared field type, so that type needs a public
									// no-arg constructor. An interface or abstract type fails
									// here, and the failure is wrapped in
									// FatalConvertingErrorException.
									tmpObject = tmpClass.newInstance();
									
									params = new Object[1]; 
									params[0] = tmpObject;										
								// set back to parent by set method(tmpName, objectmodel)
								tmpMethod = findMatchingMethod(parentClass,"set" + tmpName);
								tmpMethod.invoke(parentObject, params);
								}
								// The next segment is looked up on the declared field type rather
								// than on the runtime class of the nested object.
								parentClass = tmpClass;
								parentObject = tmpObject;
								
							}catch (Exception e){
								e.printStackTrace();
								throw new FatalConvertingErrorException("HTMLFormFieldToModelConverter>>Error converting tmpName >> " + tmpName+"->"+e.getMessage());							
							}							
						}
					}//end for							
					
				}else if (field.startsWith("T")){
					//Table fields are not converted here
				}
				
				
			}//end convert method
			
			
			/**
			 * Splits at the first underscore only. "a_b_c" gives ["a", "b_c"] and "c" gives ["c",
			 * null]; a null input returns null.
			 */
			static String[] getNextStringValue(String input){
				
				//If invalid input, return null
				if ( input == null || input == ""){					
					return null;
				}
				
				String[] strArray = new String[2];
				
				//index of _
				int index = input.indexOf("_");
				
				//If "_" is not found, return with two element
				//index 0 >> the whole input
				//index 1 >> null 
				if (index == -1){
					strArray[0] = input;
					strArray[1] = null;				
				}else{			
					strArray[0] = input.substring(0,index);
					strArray[1] = input.substring(index+1,input.length());
				}
				
				return strArray;
				
			}//end getNextStringValue method
				
			/**
			 * Searches only the array it is given and returns the first case-insensitive match, or
			 * null. The caller supplies each superclass's fields in turn.
			 */
			static Field findMatchingField(Field[] fields, String name){						
				for (int i=0; i < fields.length; i++){
logError("HTMLFormFieldToModelConverter>>Find Matching Field>>field["+i+"]->"+fields[i].getName());								
					if (fields[i].getName().equalsIgnoreCase(name)){
						return fields[i];
					}
				}
				return null;		
			}//end findMatchingField method
			
			/**
			 * getMethods already includes inherited public methods, so the first loop covers
			 * superclasses too. When names differ only in case or a method is overloaded,
			 * whichever match the reflection order lists first is returned. If nothing matches,
			 * method is still null when it is returned.
			 */
			static Method findMatchingMethod(Class clazz,String methodName){			
				logError("HTMLFormFieldToModelConverter>>Find Matching Method>>Start");
				Method[] methods = clazz.getMethods();
				String currentName = null;
				int i; 
				for (i=0; i < methods.length; i++){
					currentName = methods[i].getName();
					if (currentName.equalsIgnoreCase(methodName)){			
						logError("HTMLFormFieldToModelConverter>>Find Matching Method>>Found "+methods[i].getName());
						return methods[i];
					}
				}
		
				/****** NOT FOUND IN THE CURRENT CLASS ******/
				
				boolean foundInSuperClass = false;			
				Class superClass = null;
				Class currentClass = clazz;
				Method method = null;
				while (foundInSuperClass){
					
					//Get super classes of current class and trying to find
					//the matching method
					superClass = clazz.getSuperclass();	
					if (superClass == null){
						logError("HTMLFormFieldToModelConverter>>No more super classes to search");
						break;
					}else{
						method = findMatchingMethod(superClass,methodName);						
						if (method != null){
							logError("HTMLFormFieldToModelConverter>>Found method in super class");
							foundInSuperClass = true;
						}							
					}
						
				}
				
				return method;
			}//end findMatchingMethod
			
			
			/**
			 * Invokes the first public method whose name matches ignoring case.
			 * IllegalAccessException and InvocationTargetException from the call propagate to the
			 * caller.
			 */
			static Object findAndInvokeMatchingMethod(Class clazz, Object object, String methodName, Object[] args) throws IllegalAccessException,InvocationTargetException
			{
				
				
				logError("HTMLFormFieldToModelConverter>>Find And Invoke Matching Method>>Start");
				Method[] methods = clazz.getMethods();
				String currentName = null;
				int i;
				Method method = null; 
				for (i=0; i < methods.length; i++){
					currentName = methods[i].getName();
					if (currentName.equalsIgnoreCase(methodName)){
						method = methods[i];				
						break;
					}
				}
				return method.invoke(object, args);
				
			}//end findAndInvokeMatchingMethod
			
				
			/**
			 * An empty string counts as no value. Numeric types then default to zero, while DATE
			 * and STRING give null. The type is matched ignoring case, and any unknown type also
			 * yields null. Example: ("", "integer") gives Integer 0, and ("42", "LONG") gives Long
			 * 42.
			 */
			static Object convertStringToDefinedDataType(String value, String type) throws Exception{
				//An empty string is treated as no value
				if (value.equals("")){
						value = null;
					}
						
				if (type.equalsIgnoreCase("INTEGER")){
					if (value != null) {	
						return Integer.valueOf(value);	
					}else{
						return Integer.valueOf("0");
					}				
				}else if (type.equalsIgnoreCase("LONG")){
					if (value != null) {
						return Long.valueOf(value);	
					}else{
						return Long.valueOf("0");
					}							
				}else if (type.equalsIgnoreCase("DOUBLE")){
					if (value != null) {	
						return Double.valueOf(value);
					}else{
						return Double.valueOf("0.0");
					}							
				}else if (type.equalsIgnoreCase("DATE")){
						return value != null ? StringToDate(value) : null;			
				}else if (type.equalsIgnoreCase("STRING")){
						return value;
				}	
				return null;
			}
			/**
			 * Writes the field directly, not through a setter, and has no empty-string defaults.
			 * The primitive setters such as setInt reject fields whose type cannot take that
			 * primitive, throwing IllegalArgumentException. Returns the same model it was given.
			 */
			static Object setAttributeByString(Object model, Field field, String value, String type) throws Exception{
				
				if (type.equalsIgnoreCase("INTEGER")){
							field.setInt(model, StringToInt(value));
				}else if (type.equalsIgnoreCase("LONG")){
							field.setLong(model, StringToLong(value));
				}else if (type.equalsIgnoreCase("DOUBLE")){						
							field.setDouble(model, StringToDouble(value));
				}else if (type.equalsIgnoreCase("DATE")){
							field.set(model, StringToDate(value));							
				}else if (type.equalsIgnoreCase("STRING")){
							field.set(model, value);
				}
				return model;
			}
			
			
			
				
			static int StringToInt(String text){
					return Integer.valueOf(text).intValue();
			}
				
			static long StringToLong(String text){
				return Long.valueOf(text).longValue();
			}
			
			static double StringToDouble(String text){
				return Double.valueOf(text).doubleValue();
			}
			
			
			/**
			 * Only the length is checked, and the digits are parsed afterwards, so non-numeric
			 * text fails with NumberFormatException. Any length other than 8 throws
			 * InvalidDateFormatException.
			 */
			static Date StringToDate(String ddmmyyyy) throws Exception{
				
				if (ddmmyyyy.length() == 8){					
					
					Calendar cal = Calendar.getInstance(Locale.US);
						
					int dd = StringToInt(ddmmyyyy.substring(0,2));
					// Calendar months are zero-based, so "25121999" gives dd=25, mm=11, yyyy=1999.
					int mm = StringToInt(ddmmyyyy.substring(2,4)) - 1;
					int yyyy = StringToInt(ddmmyyyy.substring(4,8));
						
					// set(year, month, date) leaves the time-of-day fields from getInstance in
					// place, so the Date carries the current clock time. The default calendar is
					// lenient, so day 32 rolls over into the next month.
					cal.set(yyyy,mm,dd);
							
					return cal.getTime();
					
				} else throw new InvalidDateFormatException(
				"HTMLFormFieldToModelConverter>>StringToDate>>Date format received is "+ddmmyyyy+"---> Date format expected is ddmmyyyy");			
				
			}
			
			static void logError(String error){
				if (log){
					logError(error);
					
				}
			}
}
