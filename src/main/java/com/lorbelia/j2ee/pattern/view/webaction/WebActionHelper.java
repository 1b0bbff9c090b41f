/*
 * Base class for web actions that holds the request, the response and the next action parameter,
 * and supplies a default way to handle an EventResponse.
 */
package com.lorbelia.j2ee.pattern.view.webaction;

import com.lorbelia.j2ee.pattern.control.event.EventResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class WebActionHelper {

	private static final transient Logger logger = Logger.getLogger(WebActionHelper.class);
	
	HttpServletRequest request;
	HttpServletResponse response;

	String nextActionParameter;

	public WebActionHelper() {

	}


	/**
	 * Result 0 runs doSuccess and returns true, and -1 runs doFail and returns false. Any other
	 * code returns false without calling either hook. Here the parameter shadows the response
	 * field, so response means the EventResponse.
	 */
	public boolean defaultProcessResponse(EventResponse response){
		if (response.getResult()==0) {
			logger.debug("WebActionHelper: Success");			

			doSuccess(response);

			return true;
		} else if (response.getResult()==-1) {
			logger.debug("WebActionHelper: Failed");
			doFail(response);
			return false;
		}
        return false;
	}
	
	
	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void doSuccess(EventResponse erp) {

	}

	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void doFail(EventResponse erp) {
		
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String getNextActionParameter() {
		return nextActionParameter;
	}

	public void setNextActionParameter(String nextActionParameter) {
		this.nextActionParameter = nextActionParameter;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}


}
