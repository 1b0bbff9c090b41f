/*
 * Template for AJAX handlers in which run reads parameters, validates them, and executes only when
 * validation passes, returning execute's result or else false.
 */
package com.lorbelia.j2ee.pattern.view.webaction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AJAXWebAction {

	public boolean run(HttpServletRequest request, HttpServletResponse response){
		// Parameters are read first so that validate can check the values the subclass captured.
		getParameter(request, response);
		if (validate(request, response)){
			
			return execute(request, response);			
		}else{
			return false;
		}
		
		
	}
	
	
	protected abstract void getParameter(HttpServletRequest request, HttpServletResponse response);
	
	protected abstract boolean execute(HttpServletRequest request, HttpServletResponse response);
	
	protected abstract boolean validate(HttpServletRequest request, HttpServletResponse response);
	
	
}
