package com.lorbelia.j2ee.pattern.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * The configured screens (LoadXML "EAFCoreMaster", ScreenFlowManager) as template.jsp shows them with the insert
 * tag, and the action error of ErrorUtil on that page.
 */
class ErrorUtilTest {

	@Test
	void theTemplateShowsThePartsOfTheScreenAskedFor() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		String html = browser.get("/MasterWeb/FrontController?page=MENU_SCREEN").body();
		assertTrue(html.contains("<title>MasterWeb - menu") && html.contains("<div id=\"topNav\">"), html);
		assertTrue(html.contains("<ul id=\"processMenus\">"), html);
		assertTrue(browser.get("/MasterWeb/FrontController").body().contains("<title>MasterWeb - menu"));
		assertEquals(500, browser.get("/MasterWeb/FrontController?page=NO_SUCH_SCREEN").statusCode());
	}

	@Test
	void anActionErrorIsShownOnceOnThePage() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		String html = browser.get("/MasterWeb/FrontController?action=switchTab&currentTab=X").body();
		assertTrue(html.contains("<div class=\"error\" id=\"actionError\">java.lang.NullPointerException"), html);
		assertFalse(browser.get("/MasterWeb/FrontController").body().contains("actionError"));
	}
}
