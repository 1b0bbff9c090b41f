/*
 * Renders its body when its value equals the value of the enclosing SwitchTag and marks that
 * switch as rendered. A case valued "default" renders only if no earlier case in the same switch
 * has matched.
 */
package com.lorbelia.j2ee.jsp.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class CaseTag extends TagSupport {
	public void setValue(String _caseValue) {
		caseValue = _caseValue;
	}
	public int doStartTag() throws JspTagException {
		SwitchTag tag = (SwitchTag)findAncestorWithClass(
			this,SwitchTag.class);
		if (tag == null) {
			throw new JspTagException("A Switch without an alphabet attribute must be nested "+
										"within an AlphabetTag2");
		}
		String switchValue = tag.getValue();
		if (switchValue.equals(caseValue)) {
			tag.setRendered(true);
			return EVAL_BODY_INCLUDE;
		} else if (caseValue.equals("default")&&!tag.getRendered()){
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}

	public int doEndTag() {
		return EVAL_PAGE;
	}

	private String caseValue;
}
