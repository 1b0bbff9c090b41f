/*
 * Wraps a module id and resolves the HTTP request bound to the current thread through Spring's
 * RequestContextHolder, so data can fetch that module's map without the caller passing the
 * request.
 */
package com.melvonex;

import com.master.util.EAFManualUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class Module {
	String moduleID;
	
	public Module(String moduleID){
		this.moduleID = moduleID;
	}
	
	
	/**
	 * currentRequestAttributes throws IllegalStateException when no request is bound to the
	 * thread, so these methods work only while a request is being handled.
	 */
	HttpServletRequest getRequest(){
		RequestAttributes requestAttributes = RequestContextHolder.currentRequestAttributes();
		 ServletRequestAttributes attributes = (ServletRequestAttributes) requestAttributes;
		 return attributes.getRequest();
	}
	
	
	HttpSession getSession(){
		return getRequest().getSession(true);
	}
	
	 
	
	public Map<String, Object> data(){
		return EAFManualUtil.getDataHashMapFromSession(moduleID, getRequest());
	}
	
}
