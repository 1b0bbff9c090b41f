/*
 * Writes an HTML img element whose source path is prefixed by the locale stored in the session
 * under "LOCALE". When no locale is stored there, it uses the JVM default locale.
 */
package com.lorbelia.j2ee.jsp.taglib;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ImagesTag extends TagSupport {
	public void setImages(String images) {
		this.images = images;
	}

	public int doStartTag() throws JspTagException {
		Locale locale = Locale.getDefault();
		Locale currentLocale = (Locale) pageContext
				.getSession().getAttribute("LOCALE");
		if (currentLocale != null) {
			locale = currentLocale;
		}
		
		// A null or empty images value writes nothing; for locale en_US and images logo.gif the
		// output is <img src=en_US/images/logo.gif border='0'>.
		if ((images != null) && !images.equals("")) {
			try {
				pageContext.getOut().write("<img src=" +locale.toString()+"/images/"
						+ images + " border='0'>");
			} catch (IOException e) {
				throw new JspTagException("JSP Kit JavaScriptTag Error:"
						+ e.toString());
			}
		}
		


		return SKIP_BODY;
	}

	private String images = null;
}
