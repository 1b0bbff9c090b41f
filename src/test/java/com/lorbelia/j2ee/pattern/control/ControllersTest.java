/*
 * Drives PopupFrontController, Web2Controller and TranslateJspToInputStreamServlet over HTTP
 * through WebApp.Browser, using the order data of servlets-order.sql. Tests that need an open
 * record first load order OR000001 into a new browser's session. The checks then read two things:
 * the screen FrontController shows for that session, and the SRV_ORDER row. Comparing them tells a
 * value kept in the session form apart from a value saved to the table.
 */
package com.lorbelia.j2ee.pattern.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** PopupFrontController, Web2Controller and TranslateJspToInputStreamServlet. */
class ControllersTest {

	@BeforeAll
	static void orderEntity() throws Exception {
		WebApp.url("/");
		// Run once for the class. The posting tests only change the session form, as their own
		// asserts on SRV_ORDER show, so they can share this data.
		WebApp.script("/sql/servlets-order.sql");
	}

	/**
	 * Runs the loadUpdateEntity action for OR000001, so the returned browser's session holds the
	 * entity form that the later posts change.
	 */
	static WebApp.Browser openOrder() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.get("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001");
		return browser;
	}

	/**
	 * Reads ORDER_NAME from the screen FrontController shows with no action. It finds the field's
	 * name attribute, then takes the text between the next `value = "` and the following quote.
	 * The +9 skips the nine characters of `value = "`, so `value = "First order"` yields First
	 * order.
	 */
	static String orderName(WebApp.Browser browser) throws Exception {
		String html = browser.get("/MasterWeb/FrontController").body();
		int field = html.indexOf("name =\"ORDER_NAME\"");
		return html.substring(html.indexOf("value = \"", field) + 9, html.indexOf("\"", html.indexOf("value = \"", field) + 9));
	}

	@Test
	void popupFrontControllerRunsTheActionThenRedirectsToThePopupPage() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// With or without an action, the popup controller answers 302 and redirects to the same
		// popup page.
		for (String path : new String[] { "/MasterWeb/PopupFrontController", "/MasterWeb/PopupFrontController?action=switchToEN" }) {
			HttpResponse<String> response = browser.get(path);
			assertEquals(302, response.statusCode());
			assertTrue(response.headers().firstValue("Location").get().endsWith("/Naos2Web/img/FaxAdminControl.jsp"));
		}
	}

	@Test
	void popupFrontControllerRedirectsAnActionWithoutWebAction() throws Exception {
		HttpResponse<String> response = new WebApp.Browser().get("/MasterWeb/PopupFrontController?action=logout");
		assertEquals(302, response.statusCode());
		assertTrue(response.headers().firstValue("Location").get().endsWith("/Naos2Web/img/FaxAdminControl.jsp"));
	}

	@Test
	void web2ControllerKeepsTheTypedValuesWithoutCheckingThem() throws Exception {
		WebApp.Browser browser = openOrder();
		// An empty ORDER_NAME is taken as typed. The reply body is empty and the screen shows the
		// empty name, so no check rejects it.
		HttpResponse<String> response = browser.post("/MasterWeb/Web2Controller", "action", "switchTab", "currentTab", "SRV_ORDER_TAB",
				"handleForm", "Y", "ORDER_ID", "OR000001", "ORDER_NAME", "", "CUST_ID", "C1", "COUNTRY", "TH", "CITY", "BKK");
		assertEquals("", response.body());
		assertEquals("", orderName(browser));
		browser.post("/MasterWeb/Web2Controller", "action", "switchTab", "currentTab", "SRV_ORDER_TAB", "handleForm", "Y",
				"ORDER_ID", "OR000001", "ORDER_NAME", "Typed name", "CUST_ID", "C1", "COUNTRY", "TH", "CITY", "BKK");
		assertEquals("Typed name", orderName(browser));
		// Neither post saved anything: the table still holds the name loaded by the script.
		assertEquals("[First order]", WebApp.column("SELECT ORDER_NAME FROM SRV_ORDER WHERE ORDER_ID = 'OR000001'").toString());
	}

	@Test
	void translateJspToInputStreamServletFillsTheModuleFormsWithoutSaving() throws Exception {
		WebApp.Browser browser = openOrder();
		HttpResponse<String> response = browser.post("/MasterWeb/TranslateJspToInputStreamServlet", "moduleId", "SRV_ORDER_MD",
				"moduleType", "O", "handleForm", "Y", "ORDER_ID", "OR000001", "ORDER_NAME", "Translated", "CUST_ID", "C1",
				"COUNTRY", "TH", "CITY", "BKK");
		assertEquals(200, response.statusCode());
		assertEquals("", response.body());
		assertEquals("Translated", orderName(browser));
		assertEquals("[First order]", WebApp.column("SELECT ORDER_NAME FROM SRV_ORDER WHERE ORDER_ID = 'OR000001'").toString());
	}

	@Test
	void translateJspToInputStreamServletPassesOverARelationWhoseModulesHaveNoData() throws Exception {
		// Adds a relation from the order module to the line module for this test only. The finally
		// block deletes it by RELATE_ID, whether or not the asserts pass.
		WebApp.update("INSERT INTO M_ENTITY_RELATE_FIELD (M_MODULE_ID_MAIN, M_MODULE_ID_CHILD, M_FIELDREQ_MAIN, ENTITY_ID, M_TABLEREQ_MAIN,"
				+ " M_TABLEREQ_CHILD, M_FIELDREQ_CHILD, M_RELATE_SEQ, M_RELATE_LEVEL, RELATE_ID)"
				+ " VALUES ('SRV_ORDER_MD', 'SRV_LINE_MD', 'ORDER_ID', 'SRV_ORDER_EN', 'SRV_ORDER', 'SRV_LINE', 'ORDER_ID', '1', '1', 'SRV_ORDER_RF1')");
		try {
			WebApp.Browser browser = openOrder();
			HttpResponse<String> response = browser.post("/MasterWeb/TranslateJspToInputStreamServlet", "moduleId", "SRV_ORDER_MD",
					"moduleType", "O", "handleForm", "Y", "ORDER_ID", "OR000001", "ORDER_NAME", "Related", "CUST_ID", "C1",
					"COUNTRY", "TH", "CITY", "BKK");
			// The body is passed as the failure message, so an error page shows up in the report.
			assertEquals(200, response.statusCode(), response.body());
			assertEquals("Related", orderName(browser));
		} finally {
			WebApp.update("DELETE FROM M_ENTITY_RELATE_FIELD WHERE RELATE_ID = 'SRV_ORDER_RF1'");
		}
	}
}
