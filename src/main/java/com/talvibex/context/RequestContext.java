/*
 * Static helpers that read and write request-scoped attributes of the request bound to the current
 * thread, plus the attribute key names.
 */
package com.talvibex.context;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class RequestContext {

	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller;
	 * with no request bound, RequestContextHolder returns null and the call throws
	 * NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getAttribute(String key) {
		return (T) RequestContextHolder.getRequestAttributes().getAttribute(key, RequestAttributes.SCOPE_REQUEST);
	}

	public static void setAttribute(String key, Object object) {
		RequestContextHolder.getRequestAttributes().setAttribute(key, object, RequestAttributes.SCOPE_REQUEST);
	}

	public interface ATTR_NAMES {
		public static final String	_OneWeb_WORKFLOW_OBJECT			= "_OneWeb_WORKFLOW_OBJECT";
		public static final String	_OneWeb_WORKFLOW_RESP_CODE		= "_OneWeb_WORKFLOW_RESP_CODE";
		public static final String	_OneWeb_WORKFLOW_RESP_DATA		= "_OneWeb_WORKFLOW_RESP_DATA";
		public static final String	_OneWeb_CURRENT_TAB				= "_OneWeb_CURRENT_TAB";
		public static final String	_OneWeb_WORKFLOW_RESP_STATUS	= "_OneWeb_WORKFLOW_RESP_STATUS";
	}

}
