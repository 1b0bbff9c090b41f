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
		WebApp.script("/sql/servlets-order.sql");
	}

	static WebApp.Browser openOrder() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.get("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001");
		return browser;
	}

	static String orderName(WebApp.Browser browser) throws Exception {
		String html = browser.get("/MasterWeb/FrontController").body();
		// The spacing matches the page's markup exactly, including the space in name =".
		int field = html.indexOf("name =\"ORDER_NAME\"");
		// The 9 skips the nine characters of 'value = "'. The result is the text up to the next
		// quote.
		return html.substring(html.indexOf("value = \"", field) + 9, html.indexOf("\"", html.indexOf("value = \"", field) + 9));
	}

	@Test
	void popupFrontControllerRunsTheActionThenRedirectsToThePopupPage() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// With or without an action the answer is the same redirect.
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
		// An empty ORDER_NAME comes back with an empty body and no validation message.
		HttpResponse<String> response = browser.post("/MasterWeb/Web2Controller", "action", "switchTab", "currentTab", "SRV_ORDER_TAB",
				"handleForm", "Y", "ORDER_ID", "OR000001", "ORDER_NAME", "", "CUST_ID", "C1", "COUNTRY", "TH", "CITY", "BKK");
		assertEquals("", response.body());
		// The session form keeps exactly what was typed, including the empty value.
		assertEquals("", orderName(browser));
		browser.post("/MasterWeb/Web2Controller", "action", "switchTab", "currentTab", "SRV_ORDER_TAB", "handleForm", "Y",
				"ORDER_ID", "OR000001", "ORDER_NAME", "Typed name", "CUST_ID", "C1", "COUNTRY", "TH", "CITY", "BKK");
		assertEquals("Typed name", orderName(browser));
		// The row still has its seeded name: switching tabs does not save.
		assertEquals("[First order]", WebApp.column("SELECT ORDER_NAME FROM SRV_ORDER WHERE ORDER_ID = 'OR000001'").toString());
	}

	@Test
	void translateJspToInputStreamServletFillsTheModuleFormsWithoutSaving() throws Exception {
		WebApp.Browser browser = openOrder();
		// Fills the session form of SRV_ORDER_MD from the posted fields, as the next page load
		// shows.
		HttpResponse<String> response = browser.post("/MasterWeb/TranslateJspToInputStreamServlet", "moduleId", "SRV_ORDER_MD",
				"moduleType", "O", "handleForm", "Y", "ORDER_ID", "OR000001", "ORDER_NAME", "Translated", "CUST_ID", "C1",
				"COUNTRY", "TH", "CITY", "BKK");
		assertEquals(200, response.statusCode());
		assertEquals("", response.body());
		assertEquals("Translated", orderName(browser));
		// Nothing is written to SRV_ORDER.
		assertEquals("[First order]", WebApp.column("SELECT ORDER_NAME FROM SRV_ORDER WHERE ORDER_ID = 'OR000001'").toString());
	}
}
