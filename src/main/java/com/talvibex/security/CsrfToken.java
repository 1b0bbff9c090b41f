/*
 * Serializable holder for the token string stored in the session.
 */
package com.talvibex.security;

import java.io.Serializable;

public class CsrfToken implements Serializable {

	String token;
	
	public CsrfToken(String token) {
		this.token = token;
	}
	
	public String getToken() {
		return token;
	}
	
}
