/*
 * Outputs content named by a request attribute, such as one stored earlier by ParameterTag.
 * doStartTag reads the attribute named by parameter. doEndTag then either prints that value as
 * text when direct is "true" or includes it as a resource path. A missing attribute outputs
 * nothing.
 */
package com.lorbelia.j2ee.jsp.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class InsertTag extends TagSupport {
	/**
	 * Method setParameter.
	 * @param _parameter
	 */
	public void setParameter(String _parameter) {
		parameter = _parameter;
	}
	public void setDirect(String isDirect)
	{
		// Any casing of "true" enables direct output, and every other string selects include.
		directInclude = isDirect.equalsIgnoreCase("true");
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() {
		parameterValue = (String) (pageContext.getRequest().getAttribute(parameter));
		return SKIP_BODY;
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspTagException {
		try {
			// Flushing first pushes the page output written so far ahead of the inserted content;
			// a flush failure is ignored.
			pageContext.getOut().flush();
		}
		catch (Exception e) {}

		try {
			
			if (directInclude && parameterValue != null)
				pageContext.getOut().println(parameterValue); 
			else if(parameterValue != null)
				pageContext.include(parameterValue); 	
			
		} catch (Throwable ex) {
			// Any failure while printing or including is only printed as a stack trace, and the
			// page continues.
			ex.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/* Parameter for this tag */
	private boolean directInclude = false;
	private String parameter = null;
	private String parameterValue = null;

}
