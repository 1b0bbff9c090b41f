package com.talvibex.controller.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** /ajax/system/extendsession: the keep-alive call opens or touches the user's session. */
class SessionControllerTest {

	@Test
	void extendSessionAnswersEmptyWithTheSession() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		java.net.http.HttpResponse<String> first = browser.get("/MasterWeb/ajax/system/extendsession");
		assertEquals(200, first.statusCode());
		assertEquals("", first.body());
		// The first call has no session yet, so the server must open one and set its cookie.
		assertTrue(first.headers().firstValue("Set-Cookie").orElse("").startsWith("JSESSIONID="));
		// the same session is kept: no new cookie
		assertEquals(200, browser.get("/MasterWeb/ajax/system/extendsession").statusCode());
		// The browser sends the cookie back, so a touched session gets no new cookie.
		assertTrue(browser.get("/MasterWeb/ajax/system/extendsession").headers().firstValue("Set-Cookie").isEmpty());
	}
}
