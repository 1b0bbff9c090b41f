/*
 * Exercises the manual handlers through ManualServlet in one session per test. Before each test it
 * reloads the order script and opens order OR000001 for update, so the session holds that entity
 * before any handler runs. Each handler is named by its class under com.master.manual, and the
 * tests compare its plain text answer.
 */
package com.master.manual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** The ManualInterface handlers of com.master.manual, through /ManualServlet, on order OR000001. */
class ManualHandlersTest {

	/**
	 * Under JUnit's default lifecycle each test method gets a new instance, so each test has its
	 * own session cookies.
	 */
	private final WebApp.Browser browser = new WebApp.Browser();

	@BeforeEach
	void openOrder() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/servlets-order.sql");
		body("/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001");
	}

	String body(String path) throws Exception {
		// Only spaces and '|' are escaped, which is enough for the parameters used here. For
		// example, "ITEM,Ink||QTY,5" becomes "ITEM,Ink%7C%7CQTY,5".
		return browser.get("/MasterWeb" + path.replace(" ", "%20").replace("|", "%7C")).body();
	}

	String manual(String handler, String parameters) throws Exception {
		return body("/ManualServlet?className=com.master.manual." + handler + "&" + parameters);
	}

	@Test
	void switchTabManualAndConditionTabManualGoBackToTheEntityForm() throws Exception {
		for (String handler : new String[] { "SwitchTabManual", "ConditionTabManual" }) {
			body("/FrontController?action=loadSearchEntity&entityID=SRV_ORDER_EN");
			// The handler answers with the session name it was given.
			assertEquals("SRV_ORDER_EN_session", manual(handler, "entitySession=SRV_ORDER_EN_session"));
			assertTrue(body("/FrontController").contains("<title>MasterWeb - entity"), handler);
		}
	}

	@Test
	void getParamNextEntityManualGivesTheNextEntityKeysFromTheCurrentRow() throws Exception {
		// Without currentRow, the handler answers an error text instead of keys.
		assertEquals("ITEM=Ink", manual("GetParamNextEntityManual", "nextEntityID=SRV_PROD_EN&currentModuleID=SRV_LINE_MD&currentRow=1"));
		assertEquals("ERROR - Missing parameter", manual("GetParamNextEntityManual", "nextEntityID=SRV_PROD_EN&currentModuleID=SRV_LINE_MD"));
	}

	@Test
	void validateKeyManualRefusesAKeyThatARowAlreadyHas() throws Exception {
		// Called first so the line rows are paged into the session before the key checks.
		body("/ManualServlet?className=com.master.servlet.entity.PaggingManyClass&moduleID=SRV_LINE_MD&volumePerPage=10&page=1");
		assertEquals("N", manual("ValidateKeyManual", "listKey=LINE_ID,LN000001"));
		assertEquals("Y", manual("ValidateKeyManual", "listKey=LINE_ID,LN000009"));
		// Several key columns are joined by "||", each written as name,value. A name without a
		// value is refused.
		assertEquals("N", manual("ValidateKeyManual", "listKey=ITEM,Ink||QTY,5"));
		assertEquals("Y", manual("ValidateKeyManual", "listKey=ITEM,Ink||QTY,6"));
		assertEquals("N", manual("ValidateKeyManual", "listKey=LINE_ID"));
	}

	@Test
	void validateProcessManualClassAnswersYOrTheErrorsOfEachModule() throws Exception {
		String form = "action=saveEntity&handleForm=Y&ORDER_ID=OR000001&CUST_ID=C1&COUNTRY=TH&CITY=BKK&ORDER_NAME=";
		String errors = manual("ValidateProcessManualClass", form);
		assertTrue(errors.contains("jQuery(\"#SRV_ORDER_MDError\").html('<span class =\"TextWarningNormal\">*&nbsp;Error:&nbsp;Order name"), errors);
		assertTrue(errors.contains("jQuery(\"#SRV_LINE_MDError\").html('');"), errors);
		// Appending Second fills ORDER_NAME, so validation passes with Y.
		assertEquals("Y", manual("ValidateProcessManualClass", form + "Second"));
	}

	@Test
	void savePagingManyManualSavesTheLinesButNotTheOrder() throws Exception {
		// Changes one line's quantity in the session only; the save below is what writes it to the
		// table.
		body("/AjaxUpdateManyRowServlet?module=SRV_LINE_MD&fieldID=QTY&rowID=1&objType=TB&newValue=7");
		assertEquals("{\"RESULT\":\"SUCESS\"}", manual("SavePagingManyManual", "moduleID=SRV_LINE_MD"));
		assertEquals("[2, 7]", WebApp.column("SELECT QTY FROM SRV_LINE ORDER BY LINE_ID").toString());
		// UPDATE_DATE of the order stays null, which shows the order row itself was not saved.
		assertEquals("[null]", WebApp.column("SELECT UPDATE_DATE FROM SRV_ORDER WHERE ORDER_ID = 'OR000001'").toString());
	}
}
