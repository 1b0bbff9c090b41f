/*
 * Replaces session placeholder tokens in strings with values read from the current HTTP session. A
 * static token-to-resolver map is filled once at class load. evaluateString substitutes each token
 * it finds, and getVariable resolves a single token. Both resolvers reach the session through
 * getRequest, so callers must run on a thread that is serving a servlet request.
 */
package com.talvibex.variable;

import com.talvibex.utils.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class VariableProvider {

	public static interface SessionVariableResolver {
		Object get();
	}

	/**
	 * HashMap order is unspecified, so evaluateString replaces tokens in no fixed order.
	 */
	public static Map<String, SessionVariableResolver> varResolverMap = new HashMap<String, VariableProvider.SessionVariableResolver>();
	static {
		varResolverMap.put("&{session.lang}", new SessionVariableResolver() {
			@Override
			public Object get() {
				Locale locale = (Locale) VariableProvider.getRequest().getSession().getAttribute("LOCALE");
				return locale != null ? locale.toString() : "";
			}
		});

		varResolverMap.put("&{session.userName}", new SessionVariableResolver() {
			@Override
			public Object get() {
				// No user in the session yields "" rather than null, as for the locale.
				String userName = (String) VariableProvider.getRequest().getSession().getAttribute("userName");
				return userName != null ? userName : "";
			}
		});
	}

	public static String evaluateString(String str) {
		for (Map.Entry<String, SessionVariableResolver> entry : varResolverMap.entrySet()) {
			// A null or empty input comes back unchanged.
			if (StringUtils.isEmpty(str))
				break;
			if (str.indexOf(entry.getKey()) != -1) {
				// replace swaps every occurrence, e.g. "Hi &{session.userName}" with user "ann"
				// becomes "Hi ann".
				str = str.replace(entry.getKey(), (String) entry.getValue().get());
			}
		}
		return str;
	}

	/**
	 * retrieve current http servlet request
	 * 
	 * @return
	 */
	public static HttpServletRequest getRequest() {
		// Spring throws IllegalStateException here when no request is bound to the current thread.
		RequestAttributes requestAttributes = RequestContextHolder.currentRequestAttributes();

		ServletRequestAttributes attributes = (ServletRequestAttributes) requestAttributes;
		return attributes.getRequest();
	}

	/**
	 * get session variable value by key
	 * 
	 * @param key
	 * @return
	 */
	public static Object getVariable(String key) {
		// An unknown key makes get return null, so this line throws NullPointerException.
		return varResolverMap.get(key).get();
	}
}
