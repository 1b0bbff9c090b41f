/*
 * Iterates over a Collection or an array given as its array attribute and evaluates the body once
 * per element. setArray turns the input into an iterator, and doStartTag and doAfterBody each
 * advance it. Each step publishes the current element and its zero-based position as the page
 * attributes "element" and "index", so three elements give index 0, 1, 2. After each pass the
 * buffered body is written to the enclosing writer.
 */
package com.lorbelia.j2ee.jsp.taglib;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ForEachTag extends BodyTagSupport {
	public void setArray(Object members) {
		// An empty collection, null or any other type leaves iterator as it was; when it is null,
		// doStartTag skips the body.
		if (members instanceof Collection) {
			if (((Collection) members).size() > 0) {
				iterator = ((Collection) members).iterator();
			}
		} else if (members != null && members.getClass().isArray()) {
			iterator = ArraytoIterator(members);
		}
	}

	/**
	 * Copies each element into a Vector, with primitives boxed by Array.get, so arrays of any
	 * component type share the iterator path used for collections.
	 */
	private Iterator ArraytoIterator(Object array) {
		Vector tempVector = new Vector();
		for (int i = 0; i < Array.getLength(array); i++) {
			tempVector.add(Array.get(array, i));
		}
		return tempVector.iterator();
	}

	public int doStartTag() throws javax.servlet.jsp.JspException {
		index = 0;
		if (iterator == null) {
			return SKIP_BODY;
		}
		if (iterator.hasNext()) {
			pageContext.setAttribute(ELEMENT, iterator.next());
			pageContext.setAttribute(INDEX, new Integer(index));
			index++;
			// From doStartTag this asks for a buffered body, which doAfterBody then copies out;
			// from doAfterBody it requests another pass.
			return EVAL_BODY_TAG;
		} else {
			return SKIP_BODY;
		}
	}

	public int doAfterBody() throws JspException {
		BodyContent body = getBodyContent();
		try {
			body.writeOut(getPreviousOut());
		} catch (IOException e) {
			throw new JspException("IterationTag: " + e.getMessage());
		}
		// Clearing stops each pass from writing out the text of earlier passes again.
		body.clearBody();
		
		if (iterator.hasNext()) {
			pageContext.setAttribute(ELEMENT, iterator.next());
			pageContext.setAttribute(INDEX, new Integer(index));
			index++;
			return EVAL_BODY_TAG;
		} else {
			return SKIP_BODY;
		}
	}

	/**
	 * Reset in doStartTag, so a pooled instance counts from zero on every use.
	 */
	private int index = 0;

	private Iterator iterator;

	private static final String ELEMENT = "element";

	private static final String INDEX = "index";
}
