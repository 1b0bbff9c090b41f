/*
 * Web action that sets the session's LOCALE attribute to Locale.US in preModelRequest and logs the
 * long error message for code S01. It requests no model, builds no event, returns false from
 * processEventResponse and from the model-taking preModelRequest, and reports next activity type
 * 0.
 */
package com.lorbelia.j2ee.pattern.view.webaction.language;

import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.Locale;

import org.apache.log4j.Logger;

public class SwitchToENWebAction extends WebActionHelper implements WebAction {
	private static final transient Logger logger = Logger.getLogger(SwitchToENWebAction.class);
	@Override
	public Event toEvent() {
		return null;
	}


	@Override
	public boolean requiredModelRequest() {
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.lorbelia.j2ee.pattern.view.webaction.WebAction#preModelRequest()
	 */
	@Override
	public boolean preModelRequest() {
		Locale loc = Locale.US;
		// setRequest must have been called first, or getRequest returns null and this throws
		// NullPointerException.
		getRequest().getSession().setAttribute("LOCALE",loc);
		logger.debug("error util short ===>"+ErrorUtil.getLongErrorMessage(getRequest(), "S01"));
		return true;
	}

	@Override
	public int getNextActivityType() {
		// getNextActionParameter is inherited from WebActionHelper and is null unless
		// setNextActionParameter was called.
		return 0;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}


	@Override
	public boolean preModelRequest(Object actionModule) {
		return false;
	}


}
