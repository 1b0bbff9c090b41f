/*
 * Checks that the template servlet answers a request for entity DISP_PART_EN with a 302 redirect
 * to that entity's template page. The display data is loaded once before the test and unloaded
 * after it, so the redirect target comes from that data.
 */
package com.syvaza.layoutTab.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.syvaza.display.DisplayData;

/** The redirect of an entity to its template page (M_ENTITY.TEMPLATE_PAGE), read through the JNDI data source. */
class DisplayScreenOnTemplateServletTest {

	@BeforeAll
	static void data() throws Exception {
		DisplayData.load();
	}

	@AfterAll
	static void switchesBack() throws Exception {
		DisplayData.unload();
	}

	@Test
	void entityIsSentToItsTemplatePage() throws Exception {
		HttpResponse<String> response = new WebApp.Browser().get("/MasterWeb/DisplayScreenOnTemplateServlet?entityName=DISP_PART_EN");
		assertEquals(302, response.statusCode());
		// The expected Location goes through WebApp.url, so the host and port match the absolute
		// URL the server sends.
		assertEquals(WebApp.url("/MasterWeb/jsp/parts.jsp?entityName=DISP_PART_EN"), response.headers().firstValue("Location").get());
	}
}
