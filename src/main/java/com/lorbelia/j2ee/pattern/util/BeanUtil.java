/*
 * Turns an object graph into an XML string by reflection. bean2XML resets the per-call buffer and
 * cycle tracker, then dispatches on the runtime class name. Strings, primitive wrappers and the
 * two Date types become one text element. A java.util.Vector becomes a wrapper element whose items
 * are dispatched the same way. Anything else is walked as a bean: the declared fields of the class
 * and its superclasses each get a derived getter name, which is invoked and its result written in
 * turn. The type tables are static and filled by the constructor, so an instance must be built
 * before converting, and field and method lookups are cached per class name.
 */
package com.lorbelia.j2ee.pattern.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <p>Title: BeanUtil</p>
 * <p>Description: BeanUtil</p>
 */
public class BeanUtil {
  private static Logger logger = Logger.getLogger(BeanUtil.class);
  /**
   * Type names written as a single text element instead of a nested bean; matched against runtime
   * class names in bean2XML and vector2XML and against declared field type names in object2XML2.
   */
  private static Vector primitiveTypes;
  private static final String STRING_TYPE = "java.lang.String";
  private static final String BOOLEAN_TYPE = "boolean";
  private static final String BYTE_TYPE = "byte";
  private static final String CHAR_TYPE = "char";
  private static final String SHORT_TYPE = "short";
  private static final String INT_TYPE = "int";
  private static final String LONG_TYPE = "long";
  private static final String DOUBLE_TYPE = "double";
  private static final String FLOAT_TYPE = "float";
  private static final String VECTOR_TYPE = "java.util.Vector";
  private static final String UTIL_DATE_TYPE = "java.util.Date";
  private static final String SQL_DATE_TYPE = "java.sql.Date";
  /**
   * Maps a type name to the wrapper class name written in the type attribute, e.g. "int" ->
   * "java.lang.Integer"; String, the wrapper types and the two Date types map to themselves.
   */
  private static HashMap primitiveMapType;
  /**
   * Cache from class name to a map of field name to declared type name, superclass fields
   * included; filled lazily by getFieldsMapTypeByObject.
   */
  private static HashMap classMapFields;
  /**
   * Cache from class name to a map of method name to public Method; when overloads share a name,
   * the one put last by getMethodsByObject is the one kept.
   */
  private static HashMap classMapMethods;

  // xml result
  private StringBuffer xmlStr;
  // beans being written on the current nesting path, by identity
  private IdentityHashMap beansOnPath;

  /**
   * The two type tables are static and built only while null, so the first instance fills them for
   * every later one; the two caches, though also static, are replaced with empty maps by each new
   * instance.
   */
  public BeanUtil() {
    if (primitiveTypes == null) {
      primitiveTypes = new Vector();
      primitiveTypes.add(STRING_TYPE);
      primitiveTypes.add(BOOLEAN_TYPE);
      primitiveTypes.add(BYTE_TYPE);
      primitiveTypes.add(CHAR_TYPE);
      primitiveTypes.add(SHORT_TYPE);
      primitiveTypes.add(INT_TYPE);
      primitiveTypes.add(LONG_TYPE);
      primitiveTypes.add(DOUBLE_TYPE);
      primitiveTypes.add(FLOAT_TYPE);
      primitiveTypes.add(UTIL_DATE_TYPE);
      primitiveTypes.add(SQL_DATE_TYPE);
      primitiveTypes.add("java.lang.Boolean");
      primitiveTypes.add("java.lang.Byte");
      primitiveTypes.add("java.lang.Character");
      primitiveTypes.add("java.lang.Short");
      primitiveTypes.add("java.lang.Integer");
      primitiveTypes.add("java.lang.Long");
      primitiveTypes.add("java.lang.Double");
      primitiveTypes.add("java.lang.Float");
    }

    if (primitiveMapType == null) {
      primitiveMapType = new HashMap();
      primitiveMapType.put(STRING_TYPE, STRING_TYPE);
      primitiveMapType.put(BOOLEAN_TYPE, "java.lang.Boolean");
      primitiveMapType.put(BYTE_TYPE, "java.lang.Byte");
      primitiveMapType.put(CHAR_TYPE, "java.lang.Character");
      primitiveMapType.put(SHORT_TYPE, "java.lang.Short");
      primitiveMapType.put(INT_TYPE, "java.lang.Integer");
      primitiveMapType.put(LONG_TYPE, "java.lang.Long");
      primitiveMapType.put(DOUBLE_TYPE, "java.lang.Double");
      primitiveMapType.put(FLOAT_TYPE, "java.lang.Float");
      primitiveMapType.put(UTIL_DATE_TYPE, UTIL_DATE_TYPE);
      primitiveMapType.put(SQL_DATE_TYPE, SQL_DATE_TYPE);
      primitiveMapType.put("java.lang.Boolean", "java.lang.Boolean");
      primitiveMapType.put("java.lang.Byte", "java.lang.Byte");
      primitiveMapType.put("java.lang.Character", "java.lang.Character");
      primitiveMapType.put("java.lang.Short", "java.lang.Short");
      primitiveMapType.put("java.lang.Integer", "java.lang.Integer");
      primitiveMapType.put("java.lang.Long", "java.lang.Long");
      primitiveMapType.put("java.lang.Double", "java.lang.Double");
      primitiveMapType.put("java.lang.Float", "java.lang.Float");
    }

    classMapFields = new HashMap();
    classMapMethods = new HashMap();
    xmlStr = null;
  }

  /**
   * <p>Description: bean2XML</p>
   *
   * @param obj Object
   * @return String
   */
  public String bean2XML(Object obj) {
    // Each call starts a new buffer with the XML declaration, so nothing from an earlier call is
    // carried over.
    xmlStr = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    // Identity rather than equals decides whether a bean is already open, so two distinct but
    // equal beans are both written.
    beansOnPath = new IdentityHashMap();
    String className = obj.getClass().getName();
    // Dispatch compares exact class names, so a Vector subclass such as java.util.Stack does not
    // match VECTOR_TYPE and goes to the bean walk.
    if (primitiveTypes.contains(className)) {
      this.primitive2XML(obj);
    }
    else if (className.trim().equals(this.VECTOR_TYPE)) {
      this.vector2XML(null, (Vector) obj);
    }
    else {
      this.object2XML2(obj);
    }
    return xmlStr.toString();
  }

  /**
   * Writes a Vector as <java.util.Vector> when it has no owning field, or as <fieldName
   * type="java.util.Vector"> inside a bean; a null Vector becomes an empty element with an empty
   * type attribute.
   */
  private void vector2XML(String fieldName, Vector objs) {
    Object obj;
    String className = null;
    if (objs != null) {
      if (fieldName == null) {
        xmlStr.append("<java.util.Vector>");
      }
      else {
        xmlStr.append("<");
        xmlStr.append(fieldName);
        xmlStr.append(" type=\"java.util.Vector\">");
      }

      // One try covers the whole loop, so an exception on any item, such as a null item failing at
      // getClass, skips the remaining items while the closing tag below is still written.
      try {
        for (int indexOfObj = 0; indexOfObj < objs.size(); indexOfObj++) {
          obj = objs.get(indexOfObj);
          className = obj.getClass().getName();

          if (primitiveTypes.contains(className)) {
            this.primitive2XML(obj);
          }
          else if (className.trim().equals(this.VECTOR_TYPE)) {
            // Nested Vectors carry no field name and so are written with the plain
            // <java.util.Vector> tag.
            vector2XML(null, (Vector) obj);
          }
          else {
            this.object2XML2(obj);
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      if (fieldName == null) {
        xmlStr.append("</java.util.Vector>");
      }
      else {
        xmlStr.append("</");
        xmlStr.append(fieldName);
        xmlStr.append(">");
      }
    }
    else {
      xmlStr.append("<");
      xmlStr.append(fieldName);
      xmlStr.append(" type=\"\">");
      xmlStr.append("</");
      xmlStr.append(fieldName);
      xmlStr.append(">");
    }
  }

  /*ไม่ใช้เพราะ ไม่รู้ว่า field ของ class object นั้นๆ ต้องเป็น field อะไร*/
  /*ใช้ object2XML2*/
  private void object2XML(Object obj) {

    // start class name
    String className = obj.getClass().getName();
    xmlStr.append("<");
    xmlStr.append(className);
    xmlStr.append(">");

    Field[] fields = obj.getClass().getDeclaredFields();
    Vector fieldNames = new Vector();
    Field field = null;
    for (int indexOfField = 0; indexOfField < fields.length; indexOfField++) {
      field = fields[indexOfField];
    }

    // Every public method whose name starts with get or is, other than getClass and inherited ones
    // included, is invoked, and its declared return type picks how the value is written.
    Method[] methods = obj.getClass().getMethods();
    Method method = null;
    String methodName = null;
    String returnType = null;
    Object returnValue = null;
    for (int indexOfMethod = 0; indexOfMethod < methods.length; indexOfMethod++) {
      method = methods[indexOfMethod];
      // get name method
      methodName = method.getName();
      // filter only get method
      if (methodName != null && (methodName.startsWith("get") || methodName.startsWith("is")) && !methodName.startsWith("getClass")) {

        try {

          returnType = method.getReturnType().getName();
          // invoke
          returnValue = method.invoke(obj, null);

          if (primitiveTypes.contains(returnType)) {
            this.primitive2XML(methodName, returnType, returnValue);
          }
          else {

            if (returnType.trim().equals(VECTOR_TYPE)) {
              vector2XML(methodName, (Vector) returnValue);
            }
            else {
              if (returnValue != null) {
                // A non-null nested value is written directly as its own class element, with no
                // element for the getter name around it.
                object2XML(returnValue);
              }
              else {
                xmlStr.append("<");
                xmlStr.append(methodName);
                xmlStr.append(" type=\"\" />");
              }
            }

          } // end if primitive
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      } // end if is method get
    } // end for method

    // end class name
    xmlStr.append("</");
    xmlStr.append(className);
    xmlStr.append(">");
  }

  /**
   * Writes a bean as an element named by its class, with one child per field that has a matching
   * public getter.
   */
  private void object2XML2(Object obj) {
    // A bean that refers back to one still being written is left out, so a cycle ends here.
    if (beansOnPath.put(obj, obj) != null) {
      return;
    }
    // start class name
    String className = obj.getClass().getName();
    xmlStr.append("<");
    xmlStr.append(className);
    xmlStr.append(">");

    // Maps field name to declared type name for this class and every superclass up to Object.
    HashMap fieldsMap = this.getFieldsMapTypeByObject(obj);
    // Names come from a HashMap key set, so children follow hash order, not declaration order.
    Vector fields = this.getFieldNamesByObject(obj);

    HashMap methodsMap = this.getMethodsByObject(obj);

    String fieldName = null;
    String returnType = null;
    Object returnValue = null;
    Method method = null;
    for (int indexOfField = 0; indexOfField < fields.size(); indexOfField++) {

      fieldName = (String) fields.elementAt(indexOfField);
      returnType = (String) fieldsMap.get(fieldName);
      // A field whose derived getter name has no public method, such as a private field with no
      // accessor, produces no child element.
      method = (Method) methodsMap.get(this.getMethodName(fieldName, returnType));
      if (method != null) {

        try {

          // The null argument list means a call with no arguments; a same-named method that needs
          // parameters throws here and is caught below.
          returnValue = method.invoke(obj, null);

          // The declared field type chooses the branch, not the runtime value: a field declared
          // Object that holds an Integer is walked as a bean.
          if (primitiveTypes.contains(returnType)) {
            this.primitive2XML(fieldName, returnType, returnValue);
          }
          else {

            if (returnType.trim().equals(VECTOR_TYPE)) {
              vector2XML(fieldName, (Vector) returnValue);
            }
            else {
              if (returnValue != null) {
                xmlStr.append("<");
                xmlStr.append(fieldName);
                xmlStr.append(" type=\"");
                // The type attribute carries the declared field type, which can differ from the
                // runtime class name the nested call writes inside.
                xmlStr.append(primitiveMapType.containsKey(returnType) ? this.getObjectFromPrimitive(returnType) : returnType);
                xmlStr.append("\">");
                // A nested bean that is already open on the current path leaves this element empty.
                this.object2XML2(returnValue);
                xmlStr.append("</");
                xmlStr.append(fieldName);
                xmlStr.append(">");

              }
              else {
                // A null bean field gives an empty element with an empty type attribute.
                xmlStr.append("<");
                xmlStr.append(fieldName);
                xmlStr.append(" type=\"\">");
                xmlStr.append("</");
                xmlStr.append(fieldName);
                xmlStr.append(">");
              }
            }

          } // end if primitive
        }
        catch (Exception e) {
          // A failing getter is printed and the walk moves on to the next field.
          e.printStackTrace();
        }
      } // end if method found
    } // end for field

    // end class name
    xmlStr.append("</");
    xmlStr.append(className);
    xmlStr.append(">");
    // Removing the bean once closed means only its ancestors block it: if fields b1 and b2 of A
    // hold the same B, B is written twice, but a field of B pointing back to A is written as an
    // empty element.
    beansOnPath.remove(obj);
  }

  /**
   * <p>Description: primitive2XML</p>
   *
   * @param obj Object
   */
  public void primitive2XML(Object obj) {
    // Used for values with no owning field: the element is named by the runtime class and has no
    // type attribute, e.g. Integer 5 gives <java.lang.Integer>5</java.lang.Integer>; a Date here
    // goes through toString, not milliseconds.
    xmlStr.append("<");
    xmlStr.append(obj.getClass().getName());
    xmlStr.append(">");
    xmlStr.append(this.convertXMLIllegalChar(obj.toString()));
    xmlStr.append("</");
    xmlStr.append(obj.getClass().getName());
    xmlStr.append(">");
  }

  /**
   * Writes one field as <fieldName type="wrapper">text</fieldName> using the wrapper name from
   * primitiveMapType, e.g. an int field count of 3 gives <count
   * type="java.lang.Integer">3</count>, and a null Integer gives <count type=""></count>.
   */
  private void primitive2XML(String fieldName, String type, Object value) {
    try {
      xmlStr.append("<");
      xmlStr.append(fieldName);
      xmlStr.append(" type=\"");
      xmlStr.append(value != null ? this.getObjectFromPrimitive(type) : "");
      xmlStr.append("\">");
      // Both java.util.Date and java.sql.Date end in Date, and either is written as its epoch
      // milliseconds, so readers must rebuild the date from that number.
      if (type.endsWith("Date")) {
        /*ส่ง date เป็น milisec*/
        value = value != null ? ( ( (Date) value).getTime() + "") : "";
      }
      else
      {
        value = value != null ? (value.toString()) : "";
      }

      xmlStr.append(this.convertXMLIllegalChar(value.toString()));
      xmlStr.append("</");
      xmlStr.append(fieldName);
      xmlStr.append(">");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for a type name not in the table.
   */
  private String getObjectFromPrimitive(String primitiveType) {
    return (String) primitiveMapType.get(primitiveType);
  }

  /**
   * Built once per class name from getMethods, so inherited public methods are found as well.
   */
  private HashMap getMethodsByObject(Object obj) {
    HashMap result = (HashMap) classMapMethods.get(obj.getClass().getName());
    if (result == null) {
      result = new HashMap();
      // get methods
      Method[] methods = obj.getClass().getMethods();
      for (int indexOfMethod = 0; indexOfMethod < methods.length; indexOfMethod++) {
        result.put(methods[indexOfMethod].getName(), methods[indexOfMethod]);
      }
      // put hashmap
      classMapMethods.put(obj.getClass().getName(), result);
    }
    return result;
  }

  /**
   * Copies the field names into a fresh Vector so iterating it leaves the cached map untouched.
   */
  private Vector getFieldNamesByObject(Object obj) {
    Vector result = null;

    HashMap fields = this.getFieldsMapTypeByObject(obj);
    if (fields != null) {
      result = new Vector(fields.keySet());
    }

    return result;
  }

  /**
   * Cached by class name, so the recursive superclass walk runs once per class until a new
   * BeanUtil replaces the cache.
   */
  private HashMap getFieldsMapTypeByObject(Object obj) {
    HashMap result = (HashMap) classMapFields.get(obj.getClass().getName());
    if (result == null) {
      /*get by class*/
      result = this.getFieldsMapTypeByClass(obj.getClass());
      /*put field name ลง hashmap*/
      classMapFields.put(obj.getClass().getName(), result);
    }

    return result;
  }

  /*ดูทั้ง field ใน class ที่เป็น object lookup object และ ดูจาก superclass ด้วย*/
  private HashMap getFieldsMapTypeByClass(Class cls) {

    /*กำหนด field จาก member ใน object lookup*/
    Field[] fields = cls.getDeclaredFields();
    // Declared fields of any access level, static ones included, are recorded.
    HashMap fieldNames = new HashMap();
    for (int indexOfField = 0; indexOfField < fields.length; indexOfField++) {
      Field field = fields[indexOfField];
      String fieldName = field.getName();
      /*map field name -> type name*/
      fieldNames.put(fieldName, field.getType().getName());
    }

    /*กำหนด field จาก member ใน superclass*/
    if (cls.getSuperclass() != null) {
      // get field in superclass method return hashmap
      HashMap fieldsSuperClassHM = this.getFieldsMapTypeByClass(cls.getSuperclass());
      // field name in superclass
      Vector fieldsSuperClass = new Vector(fieldsSuperClassHM.keySet());
      // The recursion stops at java.lang.Object, whose superclass is null.
      String fieldName = null;
      // put field name from superclass into main class
      for (int indexOfFieldsSuperClass = 0; indexOfFieldsSuperClass < fieldsSuperClass.size(); indexOfFieldsSuperClass++) {
        fieldName = (String) fieldsSuperClass.elementAt(indexOfFieldsSuperClass);
        // Superclass entries are put after this class's own, so when a subclass field shadows a
        // superclass field of the same name, the superclass type is kept.
        fieldNames.put(fieldName, fieldsSuperClassHM.get(fieldName));
      }
    }

    return fieldNames;
  }

  /*getter name of field: isXxx for primitive boolean, otherwise getXxx*/
  private String getMethodName(String fieldName, String type) {
    // Only primitive boolean gets the is prefix: active of type boolean gives isActive, a Boolean
    // wrapper gives getActive, and a boolean already named isOpen gives getIsOpen.
    String result = null;
    /*if primitive type boolean (java.lang.Boolean ไม่ใช่) &&
       abc field ก็ isABC*/
    if (type != null && type.trim().equals(BOOLEAN_TYPE) && !fieldName.trim().startsWith("is")) {
      result = "is" + this.upperFirstChar(fieldName);
    }
    else {
      /*abc field ก็ getABC*/
      result = "get" + this.upperFirstChar(fieldName);
    }
    return result;
  }

  /**
   * Uppercases only the first character, e.g. name gives Name; null or empty input returns null.
   */
  private String upperFirstChar(String arg) {
    String result = null;
    if (arg != null && arg.length() > 0) {
      result = arg.substring(0, 1).toUpperCase() + arg.substring(1);
    }
    return result;
  }


	/**
	 * Escapes <, >, & and " as entities and leaves every other character, the apostrophe included,
	 * as is, e.g. a<b&c becomes a&lt;b&amp;c; null is returned unchanged.
	 */
	public String convertXMLIllegalChar(String data)
	{
		String correctData = data;

		if(data != null)
		{
	        StringBuffer sb = new StringBuffer();


			for(int i=0;i<data.length();i++)
			{

					if(data.charAt(i)=='<')
					{
						sb.append("&lt;");
					}
					else if(data.charAt(i) == '>')
					{
						sb.append("&gt;");
					}
					else if(data.charAt(i) == '&')
					{
						sb.append("&amp;");
					}
					else if(data.charAt(i) == '"')
					{
						sb.append("&quot;");
					}
					else
					{
						sb.append(data.charAt(i));
					}
			}

			correctData = sb.toString();

		}

		return correctData;
	}

}
