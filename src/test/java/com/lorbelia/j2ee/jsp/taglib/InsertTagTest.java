/*
 * Requests screens through FrontController in one session. It checks the rendered template parts,
 * the default screen, and the failure on an unknown screen.
 */
package com.lorbelia.j2ee.jsp.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** The screens of the config (LoadXML "EAFCoreMaster", ScreenFlowManager) as template.jsp pulls in their parts. */
class InsertTagTest {

	@Test
	void theTemplateShowsThePartsOfTheScreenAskedFor() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		String html = browser.get("/MasterWeb/FrontController?page=MENU_SCREEN").body();
		assertTrue(html.contains("<title>MasterWeb - menu") && html.contains("<div id=\"topNav\">"), html);
		assertTrue(html.contains("<ul id=\"processMenus\">"), html);
		// A request without a page parameter falls back to the menu screen.
		assertTrue(browser.get("/MasterWeb/FrontController").body().contains("<title>MasterWeb - menu"));
		// An unknown screen id ends in a server error with status 500 rather than a page.
		assertEquals(500, browser.get("/MasterWeb/FrontController?page=NO_SUCH_SCREEN").statusCode());
	}
}
