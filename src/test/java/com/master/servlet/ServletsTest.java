/*
 * Calls the AJAX servlets under /MasterWeb after running the FrontController actions that set up
 * the session they read: either an opened order or a search of orders. Each check reads one of
 * three things: the servlet's reply, the screen FrontController shows next, or rows read straight
 * from the database through WebApp.column. The permission tests load their own script before they
 * start.
 */
package com.master.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** The AJAX servlets of com.master.servlet on the order entity of servlets-order.sql. */
class ServletsTest {

	@BeforeAll
	static void orderEntity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/servlets-order.sql");
	}

	/**
	 * Prefixes the context path /MasterWeb and returns only the body.
	 */
	static String body(WebApp.Browser browser, String path) throws Exception {
		return browser.get("/MasterWeb" + path).body();
	}

	static WebApp.Browser openOrder() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		body(browser, "/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001");
		return browser;
	}

	@Test
	void dependencyServletListsTheCitiesOfTheChosenCountry() throws Exception {
		// For COUNTRY=DE, DependencyServlet redraws CITY as a select. It holds the empty "--
		// Select --" option and the German cities only, and the reply ends with the |END| marker.
		String xml = body(openOrder(), "/DependencyServlet?modulename=SRV_ORDER_MD&parentid=COUNTRY&COUNTRY=DE");
		assertTrue(xml.contains("name =\"CITY\""), xml);
		assertTrue(xml.contains("<option value=\"\" >-- Select --</option>"), xml);
		assertTrue(xml.contains("value=\"BER\""), xml);
		assertFalse(xml.contains("BKK"), xml);
		assertTrue(xml.endsWith("|END|"), xml);
	}

	@Test
	void loadResultSearchServletPagesTheSearchResult() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		body(browser, "/FrontController?action=loadSearchEntity&entityID=SRV_ORDER_EN");
		body(browser, "/FrontController?action=searchEntity&handleForm=Y&page=1&volumePerPage=10");
		// Asks for page 2, at one row per page, of the search kept in SRV_ORDER_MD_session. The
		// reply holds the rows and the pager, split by ||split||.
		String html = body(browser, "/LoadResultSearchServlet?page=2&volume=1&modulesession=SRV_ORDER_MD_session");
		String[] parts = html.split("\\|\\|split\\|\\|");
		// At one row per page, page 2 holds only OR000002. The pager shows 2/2, a link back to
		// page 1, and the page-size choices.
		assertTrue(parts[0].contains("value =\"ORDER_ID=OR000002\"") && parts[0].contains("Second order"), html);
		assertFalse(parts[0].contains("First order"), html);
		assertTrue(parts[1].contains("changePageAndSize('1')") && parts[1].contains("2/2"), html);
		assertTrue(parts[1].contains("<option value =\"10\" >10</option>") && parts[1].contains("50"), html);
	}

	@Test
	void checkBoxServletKeepsTheCheckedRowsOfTheSearch() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		body(browser, "/FrontController?action=loadSearchEntity&entityID=SRV_ORDER_EN");
		String search = "/FrontController?action=searchEntity&handleForm=Y&page=1&volumePerPage=10";
		body(browser, search);
		// In these four calls the reply follows whether every row ends up ticked: all ticked gives
		// true, then unticking OR000001 gives false, re-ticking it gives true, and unticking all
		// gives false.
		assertEquals("true", body(browser, "/CheckBoxServlet?isAll=true&isCheck=true"));
		assertEquals("false", body(browser, "/CheckBoxServlet?isAll=false&isCheck=false&ORDER_ID=OR000001"));
		// Running the same search again redraws the checkboxes from the ticks kept in the session.
		String html = body(browser, search);
		assertTrue(html.contains("name=\"deleteRow\" checked value=\"ORDER_ID=OR000002\""), html);
		assertTrue(html.contains("name=\"deleteRow\"  value=\"ORDER_ID=OR000001\""), html);
		assertEquals("true", body(browser, "/CheckBoxServlet?isAll=false&isCheck=true&ORDER_ID=OR000001"));
		assertEquals("false", body(browser, "/CheckBoxServlet?isAll=true&isCheck=false"));
	}

	@Test
	void manualServletAnswersWhatTheHandlerReturns() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		body(browser, "/FrontController?action=loadSearchEntity&entityID=SRV_ORDER_EN");
		// SearchCriteriaResetServlet answers the module's criteria as JSON. For an unknown class,
		// ManualServlet catches the failed lookup and answers 500.
		assertEquals("[{\"id\":\"COUNTRY\",\"value\":\"TH\"}]", body(browser,
				"/ManualServlet?className=com.master.servlet.SearchCriteriaResetServlet&entityID=SRV_ORDER_EN&moduleID=SRV_ORDER_MD"));
		assertEquals(500, browser.get("/MasterWeb/ManualServlet?className=com.master.NoSuchHandler").statusCode());
	}

	@Test
	void swithTabEntityServletKeepsOneSessionPerOpenTab() throws Exception {
		WebApp.Browser browser = openOrder();
		// _method picks the tab operation. NEW opens an empty order in a second tab, SWITCH moves
		// to the tab at index, and SAVE_AND_CLOSE saves through saveEntity and closes the tab,
		// after which the screen is back on First order.
		String tabs = "/ManualServlet?className=com.master.servlet.SwithTabEntityServlet&_method=";
		body(browser, tabs + "NEW&entityID=SRV_ORDER_EN&newRequestFlag=Y");
		assertTrue(body(browser, "/FrontController").contains("name =\"ORDER_NAME\" size = \"30\" maxlength = \"100\" value = \"\""));
		body(browser, tabs + "SWITCH&index=0");
		assertTrue(body(browser, "/FrontController").contains("value = \"First order\""));
		body(browser, tabs + "SWITCH&index=1");
		body(browser, tabs + "SAVE_AND_CLOSE&handleForm=Y&action=saveEntity&ORDER_NAME=From tab&CUST_ID=C2&COUNTRY=TH&CITY=CNX"
				.replace(" ", "%20"));
		assertEquals("[C2]", WebApp.column("SELECT CUST_ID FROM SRV_ORDER WHERE ORDER_NAME = 'From tab'").toString());
		assertTrue(body(browser, "/FrontController").contains("value = \"First order\""));
	}

	@Test
	void swithTabEntityServletKeepsTheTabWhenItsSaveFailsValidation() throws Exception {
		WebApp.Browser browser = openOrder();
		String tabs = "/ManualServlet?className=com.master.servlet.SwithTabEntityServlet&_method=";
		body(browser, tabs + "NEW&entityID=SRV_ORDER_EN&newRequestFlag=Y");
		// An empty ORDER_NAME fails validation. No row with an empty name is saved, and the screen
		// stays on the new tab's empty form.
		body(browser, tabs + "SAVE_AND_CLOSE&handleForm=Y&action=saveEntity&ORDER_NAME=&CUST_ID=C3&COUNTRY=DE&CITY=BER");
		assertEquals("[0]", WebApp.column("SELECT COUNT(*) FROM SRV_ORDER WHERE COALESCE(ORDER_NAME, '') = ''").toString());
		assertTrue(body(browser, "/FrontController").contains("name =\"ORDER_NAME\" size = \"30\" maxlength = \"100\" value = \"\""));
	}

	static String roles(String objectID) throws Exception {
		// Lists the role:mode pairs of one object, sorted, for example [901:VIEW, 902:VIEW];
		// objectID is bound to the ? of the query.
		return WebApp.column("SELECT ROLE_ID || ':' || OBJECT_MODE FROM M_OBJECT_ROLE_MAPPING WHERE OBJECT_ID = ? ORDER BY 1", objectID).toString();
	}

	@Test
	void loadRolepermissionEntityLoadsTheRolesOfTheEntityShown() throws Exception {
		WebApp.script("/sql/servlets-permission.sql");
		WebApp.Browser browser = new WebApp.Browser();
		// The roles are loaded for SRV_PA_EN and then for SRV_PB_EN. The save must write only the
		// roles of the entity shown last.
		body(browser, "/FrontController?action=loadUpdateEntity&entityID=SRV_PERM_EN&ENTITY_ID=SRV_PA_EN");
		body(browser, "/LoadRolepermissionEntity");
		body(browser, "/FrontController?action=loadUpdateEntity&entityID=SRV_PERM_EN&ENTITY_ID=SRV_PB_EN");
		body(browser, "/LoadRolepermissionEntity");
		String save = "/FrontController?action=saveEntity&handleForm=Y&ENTITY_ID=SRV_PB_EN&ENTITY_NAME=B";
		body(browser, save);
		assertEquals("[901:VIEW, 902:VIEW]", roles("SRV_PB_EN"));
		// the roles unticked on the screen stay unticked when the screen loads them again
		body(browser, "/SavePermissionServlet?role=902&check=0");
		body(browser, "/LoadRolepermissionEntity");
		body(browser, save);
		assertEquals("[901:VIEW]", roles("SRV_PB_EN"));
	}

	@Test
	void loadRolepermissionFieldLoadsTheRolesAndModesOfTheFieldShown() throws Exception {
		WebApp.script("/sql/servlets-permission.sql");
		WebApp.Browser browser = new WebApp.Browser();
		body(browser, "/FrontController?action=loadUpdateEntity&entityID=SRV_PERM_EN&ENTITY_ID=SRV_PA_EN");
		body(browser, "/LoadRolepermissionEntity");
		// Entity roles are loaded first, then field roles for two fields in turn. The save of
		// SRV_PB_MF must carry the roles loaded for that field.
		body(browser, "/FrontController?action=loadUpdateEntity&entityID=SRV_PERMF_EN&MF_ID=SRV_PA_MF");
		body(browser, "/LoadRolepermissionField");
		body(browser, "/FrontController?action=loadUpdateEntity&entityID=SRV_PERMF_EN&MF_ID=SRV_PB_MF");
		body(browser, "/LoadRolepermissionField");
		body(browser, "/FrontController?action=saveEntity&handleForm=Y&MF_ID=SRV_PB_MF&FIELD_ID=PB");
		assertEquals("[901:VIEW, 902:VIEW]", roles("SRV_PB_MF"));
	}
}
