package com.syvaza.xslt;

import java.util.Date;
import java.util.EventObject;

/**
 * Keeps its own source field alongside the one in EventObject; the index defaults to -1 when not
 * given.
 */
public class XmlEvent extends EventObject {

    private String xpath = null;
    private int ind = -1;
    private Date date = null;
    private Object source;

    public String getXpath() {
        return xpath;
    }

    public int getInd() {
        return ind;
    }

    public Date getDate() {
        return date;
    }

    public Object getSource() {
        return source;
    }

    /**
     * 
     * @param source -- The object on which the XmlEvent occurred.
     * @param xpath -- The XPath of which the XmlEvent occurred.
     * @param ind -- The index of which the XmlEvent occurred.
     * @param date -- The date of which the XmlEvent occurred.
     */
    public XmlEvent(Object source, String xpath, int ind, Date date) {
        super(source);
        this.source = source;
        this.xpath = xpath;
        this.ind = ind;
        this.date = date;
    }
}
