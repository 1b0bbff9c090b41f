/*
 * Holds the value that nested CaseTag elements compare against, plus a rendered flag they set on a
 * match. With the flag, a default case renders only when no earlier case matched.
 */
package com.lorbelia.j2ee.jsp.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class SwitchTag extends TagSupport {
	public void setValue(String _value) {
		value = _value;
	}

	public String getValue() {
		return value;
	}

	public void setRendered(boolean _rendered) {
		rendered = _rendered;
	}

	public boolean getRendered() {
		return rendered;
	}

	public int doStartTag() throws JspTagException {
		// Resetting on each use keeps an earlier match on a pooled instance from suppressing this
		// switch's default.
		rendered = false;
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() {
		return EVAL_PAGE;
	}

	private String value;

	private boolean rendered;

}
