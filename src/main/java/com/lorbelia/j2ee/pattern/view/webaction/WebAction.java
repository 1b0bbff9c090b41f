/*
 * Contract for a web action bound to a request and response. It may do work before a model
 * request, turn itself into an Event, process the resulting EventResponse, and report the next
 * activity type and action parameter.
 */
package com.lorbelia.j2ee.pattern.view.webaction;

import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WebAction {
	public boolean requiredModelRequest();

	public boolean processEventResponse(EventResponse erp);
	
    public boolean preModelRequest(Object actionModel);
    

	public boolean preModelRequest();
	
	public void setRequest(HttpServletRequest request);
	
	public void setResponse(HttpServletResponse response);
	
	public Event toEvent();
	
	public int getNextActivityType();
	
	public String getNextActionParameter();
	
	public Object getParameterObject();
	
}
