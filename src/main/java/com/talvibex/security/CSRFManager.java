/*
 * Creates CSRF tokens and keeps one per HTTP session. genToken picks a generation strategy at
 * random from a static list, which holds only a random UUID generator unless more are added.
 * getToken reads the stored CsrfToken without creating a session, and saveToken either stores a
 * token, creating the session if needed, or removes it when given null. The parameter and header
 * names give the places where a token is expected in a request.
 */
package com.talvibex.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CSRFManager {
	
	/**
	 * Public and mutable, so added strategies join the random choice; it must stay non-empty
	 * because Random.nextInt(0) throws IllegalArgumentException.
	 */
	public static final List<TokenGenerateStrategy> strategies = new ArrayList<CSRFManager.TokenGenerateStrategy>();
	
	static {
		
		strategies.add(new TokenGenerateStrategy() {
			@Override
			public String gen() {
				return UUID.randomUUID().toString();
			}
		});
	}
	
	
	public static final String CSRF_PARAMETER_NAME 		= "_csrf";
	
	public static final String CSRF_HEADER_NAME 		=  "X-CSRF-TOKEN";
	
	/**
	 * Qualified with the class name to keep the session key distinct from other attributes.
	 */
	public static final String CSRF_TOKEN_SESSION_NAME	= CSRFManager.class.getName().concat(".CSRF_TOKEN");
	
	public interface TokenGenerateStrategy{
		public String gen();
	}
	
	public static String genToken() {
		Random random = new Random();
		
		int idx = random.nextInt(strategies.size());
		return strategies.get(idx).gen();
	}

	
	public static CsrfToken getToken(HttpServletRequest request) {
		
		// Passing false means a request without a session gets null rather than a new session.
		HttpSession session = request.getSession(false);
		
		if(session == null) {
			return null;
		}
		
		return (CsrfToken) session.getAttribute(CSRF_TOKEN_SESSION_NAME);
	}
	
	public static void saveToken(CsrfToken token,HttpServletRequest request, HttpServletResponse response) {
		
		// A null token clears any stored token, and does nothing when there is no session.
		if(token == null) {
			HttpSession session = request.getSession(false);
			
			if(session != null) {
				session.removeAttribute(CSRF_TOKEN_SESSION_NAME);
			}
		} else {
			// Creates a session if none exists so the token can be kept.
			HttpSession session = request.getSession();
			session.setAttribute(CSRF_TOKEN_SESSION_NAME, token);
		}
	}
	
	public static void main(String[] args) {
		
		System.out.println(CSRFManager.genToken());
	}
	
}
