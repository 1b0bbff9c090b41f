/*
 * Holds one servlet request, readable and writable through both the public field and the
 * accessors.
 */
package com.master.util;

import javax.servlet.http.HttpServletRequest;

public class ManualHelper {
	public HttpServletRequest request;
	
	public ManualHelper(){
		
	}
	
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	
}
