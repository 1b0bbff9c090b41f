/*
 * Converts a WebAction into an Event and runs it through an EventProcessor created for the given
 * configuration name, returning its EventResponse or null.
 */
package com.lorbelia.j2ee.pattern.control;

import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventProcessor;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;

import javax.servlet.http.HttpServletRequest;

public class RequestProcessor {

	HttpServletRequest request;
	private String strutName;
	
	public RequestProcessor(HttpServletRequest request,String strutName) {
		this.request = request;
		this.strutName = strutName;
	}

	public EventResponse processRequest(WebAction webAction) {

		webAction.setRequest(request);

		Event ev = webAction.toEvent();
		EventProcessor ep = new EventProcessor(strutName);

		if (ev != null) {
			try {				
				return (ep.processEvent(ev));
			} catch (Exception e) {
				e.printStackTrace();
				ErrorUtil.setErrorInSession(request, "System error in Request Processor: Exception is " + e);
				return null;
			}
		} else
			return null;
	}
}
