package com.syvaza.rms.dao.ejbcontainer.service;

/**
 * Connection base of the ejbcontainer DAOs and service channels: the same JNDI data source and
 * close helpers as the webcontainer WebConnection.
 */
public class WebConnection extends com.syvaza.rms.dao.webcontainer.service.WebConnection {
}
