/*
 * Checks two things through the running app. A failed action shows a generic error once, with no
 * stack trace. A Thai locale still gets the default texts in a dependency dropdown.
 */
package com.lorbelia.j2ee.pattern.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** ErrorUtil's action error, shown by template.jsp and cleared by the next request, and MessageResourceUtil's texts. */
class ErrorUtilTest {

	@Test
	void anActionErrorIsShownOnceOnThePage() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// This request is expected to end in the action error checked next.
		String html = browser.get("/MasterWeb/FrontController?action=switchTab&currentTab=X").body();
		assertTrue(html.contains("<div class=\"error\" id=\"actionError\">An unexpected error occurred. Please try again later.</div>"), html);
		assertFalse(html.contains("java.lang.NullPointerException"), html);
		// The next request in the same session must not show the error again, which is what "once"
		// means here.
		assertFalse(browser.get("/MasterWeb/FrontController").body().contains("actionError"));
	}

	@Test
	void textsOfALocaleWithoutBundleComeFromTheDefaultLocale() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/servlets-order.sql");
		WebApp.Browser browser = new WebApp.Browser();
		browser.get("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001");
		// The language is switched in the session before the dropdown is requested, so the
		// placeholder option text tests the fallback to the default locale.
		browser.get("/MasterWeb/ManualServlet?className=manual.eaf.lang.SwitchLangServlet&localLang=th_TH");
		String xml = browser.get("/MasterWeb/DependencyServlet?modulename=SRV_ORDER_MD&parentid=COUNTRY&COUNTRY=DE").body();
		assertTrue(xml.contains("<option value=\"\" >-- Select --</option>"), xml);
	}
}
