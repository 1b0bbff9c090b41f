/*
 * Holds one parsed DOM document, lets callers change nodes picked by XPath, and tells registered
 * XmlListeners after each change. The insert methods select nodes with getNodeList, change the
 * node at the requested position, store the document and call notifyXml. Listeners such as
 * RulesValidator read the document back through getDoc and use getIndex to pick their own
 * transformer. The read methods do not notify.
 */
package com.syvaza.xslt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlData {

    /**
     * RulesValidator sets this to the size of its registry, so it can later look up the
     * transformer it keeps for this document.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    private static final transient Logger logger = Logger.getLogger(XmlData.class);

    private Vector xmlListeners = new Vector();

    private Document doc = null;

    private String xmlFile;

    public Document getDoc() {
        return doc;
    }

    public synchronized void setDoc(Document value) {
        doc = value;
    }

    public XmlData() {

    }

    /**
     * The argument is read as a file path when a file of that name exists, and otherwise parsed as
     * XML text. A parse or read error is only printed, which leaves doc null.
     */
    public XmlData(String xml) {
        xmlFile = xml;
        try {
            DOMParser parser = new DOMParser();
            // do not resolve external entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            File file = new File(xml);
            InputSource ins;
            if (file.exists()) {
                ins = new InputSource(new FileInputStream(xml));
            } else {
                ins = new InputSource(new StringReader(xml));
            }
            parser.parse(ins);
            doc = parser.getDocument();
        } catch (SAXException se) {
            se.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * 
     * Adds an XmlListener.
     * 
     */
    public synchronized void addXmlListener(XmlListener l) {
        // Registering the same listener twice is ignored, so each listener gets one call per
        // change.
        if (!xmlListeners.contains(l)) {
            xmlListeners.addElement(l);
        }
    }

    /**
     * 
     * Removes an xmlListener from the component.
     * 
     */
    public synchronized void removeXmlListener(XmlListener l) {
        xmlListeners.removeElement(l);
    }

    /**
     * 
     * Notifies all registered xmlListeners about the xml modification event.
     * 
     */
    public void notifyXml(String xpath, int index) {

        Date date = new Date();

        // Create the event object to send
        XmlEvent event = new XmlEvent(this, xpath, index, date);

        // Make a copy of the listener list in a synchronized block
        // to avoid concurrent access to the listener list
        Vector v = null;
        synchronized (this) {
            v = (Vector) xmlListeners.clone();
        }

        // Notify all registered listeners
        for (int i = 0; i < v.size(); i++) {
            XmlListener l = (XmlListener) v.elementAt(i);
            l.xmlModified(event);
        }

    }

    /**
     * The XPath is evaluated from the document element, so a relative path such as item selects
     * children of the root element. Returns null when evaluation throws.
     */
    public static NodeList getNodeList(Document doc, String xpath) {

        Node root = doc.getDocumentElement();

        // try to use the xpath to select node list
        NodeList nl = null;
        try {
            nl = XPathAPI.selectNodeList(root, xpath);
        } catch (Exception e) {
            logger.debug("getNodeList: " + e.toString() + " perhaps xpath didn't select any nodes");
            e.printStackTrace();
        }
        return nl;
    }


    public Document insertAttributeValueIntoNodeList(Document doc, String xpath, String attrName, String value, int index) {

        this.doc = doc;

        NodeList nl = getNodeList(doc, xpath);

        int len = nl.getLength();

        int j = 0;
        // If index is outside 0..length-1, nothing is changed and the loop ends with j equal to
        // the length, but listeners still get an event at that position. For example, with 3 nodes
        // and index 5, the event carries 3.
        for (j = 0; j < len; j++) {

            if (j == index) {
                Element e = (Element) nl.item(j);
                e.setAttribute(attrName, value);
                break;
            }
        }
        this.setDoc(doc);
        this.notifyXml(xpath, j);
        return doc;
    }

    public Document insertElementValueIntoNodeList(Document doc, String xpath, String value, int index) {

        this.doc = doc;

        NodeList nl = getNodeList(doc, xpath);

        int len = nl.getLength();

        int j;
        for (j = 0; j < len; j++) {

            if (j == index) {
                Node n = nl.item(j);
                // Sets the value of the first child, such as a text node; an empty element gets a
                // new text node.
                Node child = n.getFirstChild();
                if (child == null) {
                    n.appendChild(doc.createTextNode(value));
                } else {
                    // Under DOM rules, setting the value of an element has no effect, so a node
                    // whose first child is an element keeps its content.
                    child.setNodeValue(value);
                }
                break;
            }
        }
        this.setDoc(doc);
        // An index past the end changes nothing here too and reports the list length.
        this.notifyXml(xpath, j);
        return doc;
    }

    /**
     * Every node in the list is cast to Element, not only the one at index. Returns null when
     * index is out of range, and under DOM an empty string when the attribute is absent.
     */
    public static String getAttributeValueFromNodeList(NodeList nl, int index, String attrName) {
        String tmp = null;
        int len = nl.getLength();
        for (int j = 0; j < len; j++) {
            Element e = (Element) nl.item(j);
            if (index == j) {
                tmp = e.getAttribute(attrName);
            }
        }
        return tmp;
    }

    public String getXMLStringfromDOM(Document doc, String xpath) {

        this.doc = doc;

        boolean success = false;
        String result = null;
        StringWriter outStr = null;
        outStr = new StringWriter();
        try {
            Transformer serializer = TransformerFactory.newInstance().newTransformer();
            serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            // Unlike getNodeList, the XPath here is evaluated from the document node.
            NodeIterator noit = XPathAPI.selectNodeIterator(doc, xpath);
            Node n;
            while ((n = noit.nextNode()) != null) {
                // A text or CDATA node is joined with the text siblings that follow it and only
                // logged; it never reaches the returned string.
                if (isTextNode(n)) {
                    StringBuffer sb = new StringBuffer(n.getNodeValue());
                    Node nn = n.getNextSibling();
                    while (isTextNode(nn)) {
                        sb.append(nn.getNodeValue());
                        nn = nn.getNextSibling();
                    }
                    logger.debug(sb);
                } else {
                    // Each non-text node is serialized without an XML declaration into the same
                    // writer, so several matches come back concatenated.
                    serializer.transform(new DOMSource(n), new StreamResult(outStr));
                    success = true;
                }
            }
        } catch (Exception ex) {
            handleException(ex);
        }

        // Returns null when only text nodes or nothing were selected. If an error occurs after a
        // node was written, the output so far is still returned.
        if (success) {
            result = outStr.toString();
        }

        return result;
    }

    public boolean isTextNode(Node n) {
        if (n == null) {
            return false;
        }
        short nodeType = n.getNodeType();
        return nodeType == Node.CDATA_SECTION_NODE || nodeType == Node.TEXT_NODE;
    }

    /**
     * Prints the trace and, for a configuration error, the wrapped exception and the exception
     * nested in that SAX exception.
     */
    public void handleException(Exception ex) {
        logger.debug("EXCEPTION: ");
        ex.printStackTrace();

        if (ex instanceof javax.xml.transform.TransformerConfigurationException) {
            logger.debug("Internal exception: ");
            Throwable ex1 = ((javax.xml.transform.TransformerConfigurationException) ex).getException();
            ex1.printStackTrace();
            if (ex1 instanceof org.xml.sax.SAXException) {
                Exception ex2 = ((org.xml.sax.SAXException) ex1).getException();
                logger.debug("Internal sub-exception: ");
                ex2.printStackTrace();
            }
        }
    }
}
