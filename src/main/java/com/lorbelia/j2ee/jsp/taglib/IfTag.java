/*
 * Includes its body only when the boolean value attribute is true, otherwise skips it, and always
 * continues with the rest of the page.
 */
package com.lorbelia.j2ee.jsp.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class IfTag extends TagSupport {
	public void setValue(boolean _value) {
		value = _value;
	}

	public boolean getValue() {
		return value;
	}

	public int doStartTag() throws JspTagException {
		if (value) {
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}

	public int doEndTag() {
		return EVAL_PAGE;
	}

	private boolean value;
}
