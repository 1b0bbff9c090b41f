package com.syvaza.xslt;

import java.util.EventListener;

/**
 * 
 * XmlListeners receive XmlEvents. To implement support for a particular XmlListener,
 * implement the XmlListener interface and register it using the
 * addXmlListener method on the XmlData class. The class will fire the event
 * to all Listeners whenever its xml is modified.
 *
 */
public interface XmlListener extends EventListener {

    /**
     * 
     * Invoked when the xml has been modified.
     * 
     */
    public void xmlModified(XmlEvent event);
}
