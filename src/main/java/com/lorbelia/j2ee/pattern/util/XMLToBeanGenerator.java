/*
 * Parses XML from a string or a file into a DOM document, then walks it recursively to fill
 * ReflectClass instances and return the resulting object. The walk begins when generateObj calls
 * build on the document element. For each element, build looks at the element name and the value
 * of its first attribute. It hands vectors to genVector and hash maps to getAllElementsInHashMap,
 * passes dates and other typed values to ReflectClass setters, and then recurses into every child.
 * The objInVarFlag field carries state between recursive calls.
 */
package com.lorbelia.j2ee.pattern.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generates dynamic objects according to the XML document;
 */
public class XMLToBeanGenerator {
	/**
	 * Stays null when parsing throws, because both constructors only print the exception.
	 */
	private Document document;

	/**
	 * Set when an element's type names a class. While it is set, the attribute-less child elements
	 * of that element are not treated as a new root. It is reset after the element's children have
	 * been visited.
	 */
	private boolean objInVarFlag = false;

	/**
	 * Initializes the dynamic object generator by a xml artifact
	 */
	public XMLToBeanGenerator(String xmlOutput) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(new ByteArrayInputStream(xmlOutput.getBytes("UTF-8")));
		} catch (Exception e) {
			System.err.println(e.toString());
		}

	}

	/**
	 * Initializes the dynamic object generator by a xml file
	 */
	public XMLToBeanGenerator(File filename) {
		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(filename);
		} catch (Exception e) {
			System.err.println(e.toString());
		}

	}

	/**
	 * Generates an object out of the document, where the document is specified
	 * by the class constructor.
	 */
	public Object generateObj() {
		// Passes null as rc, so the outermost element must take the root branch in build before
		// any ReflectClass method is called on rc.
		return build(document.getDocumentElement(), null);
	}

	/**
	 * Returns rc itself for a null node, and rc.getObj() otherwise. Text and other non-element
	 * nodes skip the switch and simply return rc.getObj().
	 */
	private Object build(Node node, ReflectClass rc) {

		try {
			String nodeName;

			// basis case
			if (node == null)
				return rc;

			switch (node.getNodeType()) {

			// element case
			case Node.ELEMENT_NODE:
				nodeName = node.getNodeName();
				NodeList children = node.getChildNodes();

				NamedNodeMap attrs = node.getAttributes();

				String data = "";

				// Only the first child's value is used. For example, <price
				// type="java.lang.Double">9.5</price> yields "9.5".
				if (children.item(0) != null) {
					data = children.item(0).getNodeValue();
				}

				String dataType = "";
				// The first attribute is read whatever its name, so its value serves as the type.
				if (attrs.getLength() > 0) {
					dataType = attrs.item(0).getNodeValue();
				}

				if ((attrs.getLength() < 1) && !objInVarFlag
						&& !nodeName.startsWith("java")) // root
				{
					rc = new ReflectClass(nodeName);

				} else if (nodeName.equalsIgnoreCase("java.util.Vector")) // anonym
																			// Vector
																			// case
				{
					// Returns at once, so the child loop below does not visit these children a
					// second time.
					Vector vector = genVector(children, new Vector(),
							new ReflectClass());
					return vector;
				} else if (dataType.equalsIgnoreCase("java.util.Vector")) // declared
																			// Vector
																			// case
				{
					rc.buildVector(nodeName);
					genVector(children, (Vector) rc.getData(nodeName), rc);
				} else if (dataType.equalsIgnoreCase("java.util.HashMap")) // Hashmap
																			// case
				{
					rc.buildHashMap(nodeName);
					HashMap hm = (HashMap) rc.getData(nodeName);
					getAllElementsInHashMap(children, hm, rc);
				}

				// Date
				else if (dataType.endsWith("Date")) {
					rc.setDateData(nodeName, data, dataType);
				} else if ((dataType.length() > 0) && rc.isClass(dataType)) // object
				{
					// Replaces rc with the returned ReflectClass, so the children visited below
					// are set on the nested object.
					rc = rc.setObjData(nodeName, dataType);
					objInVarFlag = true;
				} else if ((dataType.length() > 0)
						&& rc.findSetIndex(nodeName) != -1) {
					rc.setData(nodeName, data, dataType);
				}

				if (children != null) {
					int totalChild = children.getLength();
					// Also revisits children that the Vector and HashMap branches have already
					// consumed.
					for (int i = 0; i < totalChild; i++) {
						build(children.item(i), rc);
					}

					if (objInVarFlag) {
						objInVarFlag = false;

					}

				}

				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc.getObj();
	}

	public void getAllElementsInHashMap(NodeList index, HashMap hm,
			ReflectClass rc) {

		if (index != null) {
			String key;
			// Each child's node name becomes a map key.
			for (int i = 0; i < index.getLength(); i++) {
				key = index.item(i).getNodeName();
				NodeList vec = index.item(i).getChildNodes();
				getVectorOfCurrKey(vec, key, hm, rc);
			}

		}

	}

	public void getVectorOfCurrKey(NodeList vec, String key, HashMap hm,
			ReflectClass rc) {
		if (vec != null) {
			for (int j = 0; j < vec.getLength(); j++) {
				getElementInVector(vec.item(j).getChildNodes(), key, hm, rc);
			}
		}
	}

	public void getElementInVector(NodeList elements, String key, HashMap hm,
			ReflectClass rc) {
		Vector v = new Vector();
		// Starts at index 1, so the first child node is never added. If there is at most one node,
		// nothing is put in the map. Repeated calls with the same key replace the earlier vector.
		for (int n = 1; n < elements.getLength(); n++) {
			if (!(elements.item(n).getNodeName()).equals("java.lang.String")) // String
																				// elements
																				// are skipped
				v.add(build(elements.item(n), rc));
			hm.put(key, v);
		}
	}

	public Vector genVector(NodeList children, Vector v, ReflectClass rc) {
		try {
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					// Names starting with "java" are converted from their first child's text. Any
					// other element is built recursively.
					if ((children.item(i).getNodeName()).startsWith("java")) { // primitive,
																				// wrapper,
																				// String
						NodeList valueList = children.item(i).getChildNodes();
						v.add(rc.createPrimitiveDataType(children.item(i)
								.getNodeName(), valueList.item(0)
								.getNodeValue()));
					} else {
						v.add(build(children.item(i), rc));

					}

				}
			}

		} catch (Exception e) {

		}
		// Any exception is swallowed, so the vector may hold only the elements added before the
		// failure.
		return v;
	}
}
