package com.lorbelia.j2ee.pattern.util;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>This class transforms XML to Bean objects.
 * 
 * <p>
 * The data is stored in the Bean properties 
 * of the object. It is constructed 
 * from a tree structure
 * 
 * <p>
 * The data type of each property is given by the type attribute of its node
 */
public class XMLUtil {
	
	/** Creazione di un riferimento alla classe Logger */
	private static Logger logger = Logger.getLogger(XMLUtil.class);
	private static HashMap/*Class*/ typeMapClass = null;
	private static Vector/*Class*/ primitiveClass = null;
	public XMLUtil() {
		if (primitiveClass == null) {
			primitiveClass = new Vector/*Class*/();
			primitiveClass.add("java.lang.String");
			primitiveClass.add("java.lang.Boolean");
			primitiveClass.add("java.lang.Byte");
			primitiveClass.add("java.lang.Character");
			primitiveClass.add("java.lang.Short");
			primitiveClass.add("java.lang.Integer");
			primitiveClass.add("java.lang.Long");
			primitiveClass.add("java.lang.Float");
			primitiveClass.add("java.lang.Double");
			primitiveClass.add("java.util.Date");
			primitiveClass.add("java.sql.Date");
		}
		
		
		if (typeMapClass == null){
			typeMapClass = new HashMap/*Class*/();
			typeMapClass.put("java.lang.String",String.class);
			typeMapClass.put("java.lang.Boolean",boolean.class);
			typeMapClass.put("java.lang.Byte",byte.class);
			typeMapClass.put("java.lang.Character",char.class);
			typeMapClass.put("java.lang.Short",short.class);
			typeMapClass.put("java.lang.Integer",int.class);
			typeMapClass.put("java.lang.Long",long.class);
			typeMapClass.put("java.lang.Float",float.class);
			typeMapClass.put("java.lang.Double",double.class);
			typeMapClass.put("java.util.Date",Date.class);
			typeMapClass.put("java.sql.Date",java.sql.Date.class);
		}
	}

	/**
	 * <p>
	 * It is made the transformation from XML to Bean object
	 * <p>
	 * It is constructed the Bean object and measure of Reflection depending on
	 * specification of data type 
	 * <p>
	 * To parsing data this class is used DOM technology
	 * 
	 * @param xml
	 *            the XML text to transform
	 * @return Object Bean object 
	 */
	public Object xml2Bean(String xml) {
		DOMParser parser = new DOMParser();
		Object bean = null;
		Node node = null;
				
		try {			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			// parsing data
			Document document = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

			NodeList nodeList = document.getChildNodes();

			// Find first node
			if (nodeList.getLength() > 0) {
				node = nodeList.item(0);
					bean = getInstance(node.getNodeName());
					if(node.getNodeName().trim().equals("java.util.Vector")){
						buildVector((Vector)bean,node.getChildNodes());
					}else{
						buildBean(bean,node.getChildNodes());	
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/*
	 * Construct the object Bean
	 */
	private void buildBean(Object bean, NodeList nodeList) {
		Method method = null;
		NamedNodeMap nameNodeMap = null;
		Node attrNode = null;
		String objType = null;
		Node node = null;
		Node tmpNode = null;
		NodeList tmpNodeList = null;
		Object subBean = null;

		for (int indexOfNode = 0; indexOfNode < nodeList.getLength(); indexOfNode++) {
			try {
				// item one node
				node = nodeList.item(indexOfNode);

	
				// attributes of the node
				nameNodeMap = node.getAttributes();

				if (nameNodeMap != null) {
					// get type of property
					attrNode = nameNodeMap.getNamedItem("type");

					if (attrNode != null
							&& !attrNode.getNodeValue().trim().equals("")) {
						objType = attrNode.getNodeValue();
						
						// select method accessor to set an property 
						method = bean.getClass().getMethod(
								getMethodName(node.getNodeName()), 
								getClass(objType));

						// getting the value of node
						tmpNodeList = node.getChildNodes();

						// it is got on the first node of node.
						if (tmpNodeList.getLength() > 0) {
							// get on the first node
							tmpNode = tmpNodeList.item(0);
							
							if (tmpNode.getNodeType() == Node.TEXT_NODE) {

								if (objType.trim().equals("java.lang.Character")) {
									method.invoke(bean, getCharInstance(attrNode.getNodeValue(), new Character(tmpNode
													.getNodeValue().charAt(0))));
								} else if (objType.trim().equals("java.util.Date")
										|| objType.trim().equals("java.sql.Date")) {
										method.invoke(bean, getDateInstance(attrNode.getNodeValue(),new Long(tmpNode.getNodeValue())));
								}else {
									method.invoke(bean, getInstance(attrNode.getNodeValue(),tmpNode.getNodeValue()));
								}								
							} else {
								subBean = getInstance(attrNode.getNodeValue());
								method.invoke(bean, subBean);
								
								if(attrNode.getNodeValue().trim().equals("java.util.Vector")){									
									buildVector((Vector)subBean,tmpNodeList);
								}else{
									buildBean(subBean, tmpNode.getChildNodes());
								}
								
							}
						}else{
							if(objType.trim().equals("java.lang.String")){
								method.invoke(bean, getInstance(attrNode.getNodeValue(),""));
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void buildVector(Vector vector,NodeList nodeList){
		Node node = null;
		Object bean = null;
		try {
			
			for (int indexOfNode = 0; indexOfNode < nodeList.getLength(); indexOfNode++) {
				// item one node
				node = nodeList.item(indexOfNode);
				if(!("java.lang.String".equals(node.getNodeName()))) {
					bean = getInstance(node.getNodeName());
					buildBean(bean, node.getChildNodes());
				}else 				
				bean = node.getFirstChild().getNodeValue(); 
				vector.add(bean);
			}
		}catch (Exception e) {
			e.printStackTrace();
	    }
		
	}
	
	private String getMethodName(String fieldName) {
		return "set".concat(upperFirstChar(fieldName));
	}

	private String upperFirstChar(String arg) {
		String result = null;

		if (arg != null && arg.length() > 0) {
			result = arg.substring(0, 1).toUpperCase()
					+ arg.substring(1);
		}
		return result;
	}

	private Object getInstance(String type) {
		Class cl = null;
		Constructor cons = null;
		Object result = null;

		try {
			cl = Class.forName(type);
			cons = cl.getConstructor();

			result = cons.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private Object getInstance(String type, String data) {
		Class cl = null;
		Constructor cons = null;
		Object result = null;

		try {
			cl = Class.forName(type);
			cons = cl.getConstructor(String.class);
			result = cons.newInstance(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	private Object getCharInstance(String type, Character data) {
			Class cl = null;
			Constructor cons = null;
			Object result = null;

			try {
				cl = Class.forName(type);
				cons = cl.getConstructor(char.class);
				result = cons.newInstance(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	
	private Object getDateInstance(String type, Long data) {
			Class cl = null;
			Constructor cons = null;
			Object result = null;

			try {
				cl = Class.forName(type);
				cons = cl.getConstructor(long.class);
				result = cons.newInstance(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
	}
	
	private Class getClass(String className) throws ClassNotFoundException{
		
		return (primitiveClass.contains(className))?(Class)typeMapClass.get(className):Class.forName(className);
		
	}
	
	
	private Class getPrimitive(String className){
		
		return (Class)typeMapClass.get(className);
		
	}

	
}
