/*
 * Stores its value in the request attributes under the given parameter name, where InsertTag can
 * later read it. Nothing is stored unless both are set, and the body is always skipped.
 */
package com.lorbelia.j2ee.jsp.taglib;

import javax.servlet.jsp.tagext.TagSupport;

public class ParameterTag extends TagSupport {

	public void setParameter(String paramName) {
		this.paramName = paramName;
	}
	
	public void setValue(String paramValue) {
		this.paramValue = paramValue;
	}
	
	public int doStartTag() {
		if ((paramName != null) && (paramValue != null)) 			
			pageContext.getRequest().setAttribute(paramName, paramValue);
		
		return SKIP_BODY;
	}
	
	private String paramName = null;
	private String paramValue = null;
}
