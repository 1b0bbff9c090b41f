package com.syvaza.xslt;

import java.io.StringWriter;
import java.util.Vector;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Keeps three static lists in step: position i of allXmlData, allTemplates and allTransformers
 * belong to the same registration, and each XmlData stores i as its index.
 */
public class RulesValidator implements XmlListener {

    private static Vector allXmlData = new Vector();
    private static Vector allTemplates = new Vector();
    private static Vector allTransformers = new Vector();

    private static final transient Logger logger = Logger.getLogger(RulesValidator.class);
    private static int count = 0;

    public RulesValidator() {

    }

    /**
     * The XmlData is registered and indexed before the stylesheet is compiled; a failing
     * stylesheet leaves null template and transformer entries at its index, so later indexes
     * still point at their own transformer.
     */
    public RulesValidator(XmlData xmlData, String xslID) {
        xmlData.addXmlListener(this);
        int size = allXmlData.size();
        xmlData.setIndex(size);
        allXmlData.add(xmlData);
        try {
            // Create a transform factory instance.
            TransformerFactory tfactory = TransformerFactory.newInstance();

            // Create a templates for transforms from the stylesheet.
            Templates templates = tfactory.newTemplates(new StreamSource(xslID));
            allTemplates.add(templates);

            // Create transformers using the templates.
            Transformer transformer = templates.newTransformer();
            allTransformers.add(transformer);
        } catch (Exception ex) {
            allTemplates.setSize(size + 1);
            allTransformers.setSize(size + 1);
            handleException(ex);
        }
    }

    /**
     * 
     *  Transform the xml document doc by xslID
     *  Put the result into a string and return it.
     * 
     */
    public String transformXML(XmlData xmlData, String xslID) {

        // Returns an empty string, not null, when compiling or transforming fails.
        String xmlAfterTrans = "";

        try {
            // Create a transform factory instance.
            TransformerFactory tfactory = TransformerFactory.newInstance();

            // Create a transform for transform the document from the stylesheet.
            Templates templates = tfactory.newTemplates(new StreamSource(xslID));

            // Create transformers using the template.
            Transformer transformer = templates.newTransformer();

            Node doc = xmlData.getDoc();

            // Create a stringwriter to hold the result.
            StringWriter outStr = new StringWriter();

            // Perform the transformation, sending the output to the string writer.
            transformer.transform(new DOMSource(doc), new StreamResult(outStr));

            // Get the result string.
            xmlAfterTrans = outStr.toString();

        } catch (Exception ex) {
            handleException(ex);
        }
        return xmlAfterTrans;
    }

    /**
     * Looks up the transformer by the index set at registration; the event index is only logged,
     * while the stored index is passed to the stylesheet as the "index" parameter.
     */
    public void xmlModified(XmlEvent event) {
        String outMsg = "Xml modified for xpath: "
                + event.getXpath() + ", index=" + event.getInd()
                + " at " + event.getDate();

        logger.debug(outMsg);

        try {
            XmlData xmlData = (XmlData) event.getSource();
            Node doc = xmlData.getDoc();
            int ind = xmlData.getIndex();

            // Use the transformer registered for this xml data.
            Transformer trans = (Transformer) allTransformers.elementAt(ind);
            // The parameter persists on the shared transformer between calls.
            trans.setParameter("index", Integer.toString(ind));

            // Create a stringwriter to hold the result.
            StringWriter outStr = new StringWriter();

            // Perform the transformation, sending the output to the string writer.
            trans.transform(new DOMSource(doc), new StreamResult(outStr));

            // Get the result string.
            String xmlAfterTrans = outStr.toString();

            logger.debug("xmlModified --> xmlAfterTrans is " + xmlAfterTrans);

        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Unwraps up to two levels of nested cause for configuration errors; only logs, never
     * rethrows.
     */
    private static void handleException(Exception ex) {
        logger.debug("Exception: ");
        ex.printStackTrace();
        if (ex instanceof TransformerConfigurationException) {
            logger.debug("Internal exception: ");
            Throwable ex1 = ((javax.xml.transform.TransformerConfigurationException) ex).getException();
            if (ex1 != null) ex1.printStackTrace();
            if (ex1 instanceof org.xml.sax.SAXException) {
                Exception ex2 = ((org.xml.sax.SAXException) ex1).getException();
                logger.debug("Internal sub-exception: ");
                if (ex2 != null) ex2.printStackTrace();
            }
        }
    }
}
