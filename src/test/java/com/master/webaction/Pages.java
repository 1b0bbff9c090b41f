package com.master.webaction;

import java.net.http.HttpResponse;

import com.master.WebApp;

/** FrontController requests of one browser session that follow the program's redirects. */
public final class Pages {

	public static final String FC = "/MasterWeb/FrontController";

	private Pages() {
	}

	/** GET FrontController?query, following redirects; the page must answer 200. */
	public static String get(WebApp.Browser browser, String query) throws Exception {
		// The GET follows every redirect; the final page must answer 200.
		return body(browser.follow(FC + "?" + query));
	}

	/** POST the name/value pairs to FrontController, following the redirect it may answer with. */
	public static String post(WebApp.Browser browser, String... nameValues) throws Exception {
		HttpResponse<String> response = browser.post(FC, nameValues);
		// The Location may be absolute; the part from /MasterWeb on is followed, so the header
		// must contain /MasterWeb.
		if (response.statusCode() == 302) {
			String location = response.headers().firstValue("Location").get();
			response = browser.follow(location.substring(location.indexOf("/MasterWeb")));
		}
		return body(response);
	}

	private static String body(HttpResponse<String> response) {
		// Any other status fails with the status, the URI and the body.
		if (response.statusCode() != 200)
			throw new AssertionError("HTTP " + response.statusCode() + " " + response.uri() + "\n" + response.body());
		return response.body();
	}
}
