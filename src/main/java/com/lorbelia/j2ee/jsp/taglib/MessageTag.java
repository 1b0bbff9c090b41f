/*
 * Writes the localized text for a key. The text comes from a resource bundle chosen by the session
 * locale stored under "LOCALE", or by the JVM default locale when none is stored.
 */
package com.lorbelia.j2ee.jsp.taglib;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class MessageTag extends TagSupport {
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public int doStartTag() throws JspTagException {
		Locale locale = Locale.getDefault();
		Locale currentLocale = (Locale) pageContext
				.getSession().getAttribute("LOCALE");
		if (currentLocale != null) {
			locale = currentLocale;
		}
		// The base name embeds the locale, so th_TH loads th_TH/properties/getext, and the usual
		// locale suffixes are then applied to that name.
		ResourceBundle resource = ResourceBundle.getBundle(
				locale + "/properties/getext", locale);
		
		if ((key != null) && !key.equals("")) {
			try {
				// A key absent from the bundle throws MissingResourceException, which is not
				// caught here; an unsupported charset name is an IOException and becomes a
				// JspTagException.
				String temp = resource.getString(key);
				
				// Re-decode the bundle text as Thai (TIS620)
				String temp2 = new String(temp.getBytes("ISO-8859-1"),"TIS620");
				pageContext.getOut().write(temp2);
			} catch (IOException e) {
				throw new JspTagException("JSP Kit JavaScriptTag Error:"
						+ e.toString());
			}
		}
		
		return SKIP_BODY;
	}

	private String key = null;
}
