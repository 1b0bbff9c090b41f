/*
 * Exercises the entity servlets on the lines of order OR000001, which @BeforeEach reloads from
 * servlets-order.sql before every test, so each test starts with the lines Pen and Ink. Changes
 * made through the servlets stay in the session's module until save() posts saveEntity. Tests
 * therefore compare two views: the cell editor that DrawComponentServlet draws from the session,
 * and the SRV_LINE rows, which change only on save.
 */
package com.master.servlet.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.MasterCacheUtil;

/**
 * The servlets of com.master.servlet.entity on the lines (MANY module SRV_LINE_MD, paged) of order OR000001 and
 * on the session's current entity, form and screen.
 */
class EntityServletsTest {

	/**
	 * An instance field, so each test method gets its own browser and session under JUnit's
	 * per-method instance lifecycle.
	 */
	private final WebApp.Browser browser = new WebApp.Browser();

	@BeforeEach
	void openOrder() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/servlets-order.sql");
		body("/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001");
	}

	String body(String path) throws Exception {
		// Spaces become %20 so paths can be written as plain text; any other special character
		// must already be encoded.
		return browser.get("/MasterWeb" + path.replace(" ", "%20")).body();
	}

	/** The inline editor of ITEM on a row of the lines (DrawComponentServlet). */
	String item(int row) throws Exception {
		// row is a zero-based index into the rows the module shows now. An index past the last row
		// gives an empty body, as item(5) shows.
		return body("/DrawComponentServlet?moduleID=SRV_LINE_MD&fieldID=ITEM&objType=TB&rowID=" + row);
	}

	void save() throws Exception {
		// Saves the order with its header values as loaded, so only the line changes reach the
		// tables.
		body("/FrontController?action=saveEntity&handleForm=Y&ORDER_ID=OR000001&ORDER_NAME=First order&CUST_ID=C1&COUNTRY=TH&CITY=BKK");
	}

	static List<String> lines() throws Exception {
		return WebApp.column("SELECT ITEM FROM SRV_LINE ORDER BY LINE_ID");
	}

	@Test
	void drawComponentServletAnswersTheEditorOfOneCell() throws Exception {
		assertTrue(item(1).contains("name =\"ITEM\"") && item(1).contains("value = \"Ink\""), item(1));
		assertEquals("", item(5));
	}

	@Test
	void ajaxUpdateManyRowServletChangesOneCellUntilTheSave() throws Exception {
		// %3C@change@%3E decodes to <@change@>, which the cell receives as &. The editor then
		// shows it escaped as &amp;, while the table keeps Pen, Ink until save().
		body("/AjaxUpdateManyRowServlet?module=SRV_LINE_MD&fieldID=ITEM&rowID=1&objType=TB&newValue=Red %3C@change@%3E blue ink");
		assertTrue(item(1).contains("value = \"Red &amp; blue ink\""), item(1));
		assertEquals("[Pen, Ink]", lines().toString());
		save();
		assertEquals("[Pen, Red & blue ink]", lines().toString());
	}

	@Test
	void paggingManyClassKeepsTheChangesOfOtherPagesAndProcessManyPaggingCancelDropsThem() throws Exception {
		// At one row per page, page 1 shows Pen and page 2 shows Ink.
		String page = "/ManualServlet?className=com.master.servlet.entity.PaggingManyClass&moduleID=SRV_LINE_MD&volumePerPage=1&page=";
		body(page + "1");
		// rowID counts within the page shown, so row 0 of page 1 is Pen.
		body("/AjaxUpdateManyRowServlet?module=SRV_LINE_MD&fieldID=ITEM&rowID=0&objType=TB&newValue=Pencil");
		body(page + "2");
		assertTrue(item(0).contains("value = \"Ink\""), item(0));
		// and the module's rows on the page (changeManyPerPage shows them again) are those of page 2
		String rows = body("/entity/ProSilver/manyRelation.jsp?requestModule=SRV_LINE_MD");
		assertTrue(rows.contains(">Ink<") && !rows.contains(">Pen<") && !rows.contains(">Pencil<"), rows);
		body(page + "1");
		assertTrue(item(0).contains("value = \"Pencil\""), item(0));
		// ProcessManyPaggingCancel answers DONE and drops the unsaved edit, so row 0 shows Pen
		// again.
		assertEquals("DONE", body("/ManualServlet?className=com.master.servlet.entity.ProcessManyPaggingCancel&module=SRV_LINE_MD"));
		assertTrue(item(0).contains("value = \"Pen\""), item(0));
	}

	@Test
	void paggingManyClassKeepsANewRowWhenAllRowsAreShown() throws Exception {
		String page = "/ManualServlet?className=com.master.servlet.entity.PaggingManyClass&moduleID=SRV_LINE_MD&page=1&volumePerPage=";
		// Lists the products to pick from for SRV_LINE_MD. ProcessManyListServlet then adds the
		// product at index 1, Stapler, as a new line.
		body("/FrontController?action=loadListMany&entityIDForList=SRV_PROD_EN&moduleIDForAction=SRV_LINE_MD&page=1&volumePerPage=10");
		body("/ProcessManyListServlet?module=SRV_PROD_MD&index=1");
		// volumePerPage=ALL shows every row on one page, and the new third line (index 2) must
		// survive the repaging.
		body(page + "ALL");
		assertTrue(item(2).contains("value = \"Stapler\""), item(2));
		save();
		assertEquals("[Pen, Ink, Stapler]", lines().toString());
	}

	@Test
	void paggingManyClassSortsTheLinesByTheChosenColumnWithoutADirection() throws Exception {
		// With no direction given, the lines are ordered by ITEM, so Ink comes before Pen on page
		// 1 at one row per page.
		body("/ManualServlet?className=com.master.servlet.entity.PaggingManyClass&moduleID=SRV_LINE_MD&volumePerPage=1&page=1&manyOrderBy=ITEM");
		assertTrue(item(0).contains("value = \"Ink\""), item(0));
	}

	@Test
	void filterCriteriaServletListsTheMatchingRowsOnly() throws Exception {
		// Only Ink matches the filter, so it becomes row 0 and there is no row 1.
		body("/FilterCriteriaServlet?moduleID=SRV_LINE_MD&ITEM=Ink");
		assertTrue(item(0).contains("value = \"Ink\""), item(0));
		assertEquals("", item(1));
	}

	@Test
	void paggingManyClassKeepsTheFilterOfAModuleWhoseTableIDIsNotItsTableName() throws Exception {
		// Gives the module a TABLE_ID that differs from its table name. Removing SRV_LINE_MD from
		// MasterCacheUtil.hModule, here and in finally, keeps the entry held from before the
		// update from being used.
		WebApp.update("INSERT INTO M_TABLE (TABLE_ID, TABLE_NAME) VALUES ('SRV_LINE_T', 'SRV_LINE')");
		WebApp.update("UPDATE M_MODULE SET TABLE_ID = 'SRV_LINE_T' WHERE MODULE_ID = 'SRV_LINE_MD'");
		MasterCacheUtil.hModule.remove("SRV_LINE_MD");
		try {
			// Opens the order again so the session module is built with the new TABLE_ID.
			body("/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001");
			body("/FilterCriteriaServlet?moduleID=SRV_LINE_MD&ITEM=Ink");
			body("/ManualServlet?className=com.master.servlet.entity.PaggingManyClass&moduleID=SRV_LINE_MD&volumePerPage=10&page=1");
			assertTrue(item(0).contains("value = \"Ink\""), item(0));
			assertEquals("", item(1));
		} finally {
			MasterCacheUtil.hModule.remove("SRV_LINE_MD");
		}
	}

	@Test
	void processManyRowServletDeletesAndCopiesRows() throws Exception {
		// Deletes row 1 (Ink), then copies row 0 (Pen); the copy becomes row 1.
		body("/ProcessManyRowServlet?module=SRV_LINE_MD&deleteRow=1");
		body("/ProcessManyRowServlet?module=SRV_LINE_MD&copyRow=0");
		assertTrue(item(1).contains("value = \"Pen\""), item(1));
		save();
		assertEquals("[Pen, Pen]", lines().toString());
		// LN000002 is gone, and the copy is saved under a new LINE_ID.
		assertEquals("[LN000001, LN000100]", WebApp.column("SELECT LINE_ID FROM SRV_LINE ORDER BY LINE_ID").toString());
	}

	@Test
	void processManyRowPagingServletDeletesTheCheckedRows() throws Exception {
		// Ticks LN000002 only, so the reply is false because not every line is ticked.
		// ProcessManyRowPagingServlet then deletes the ticked row.
		assertEquals("false", body("/CheckBoxServlet?isAll=false&isCheck=true&moduleId=SRV_LINE_MD&LINE_ID=LN000002"));
		body("/ProcessManyRowPagingServlet?module=SRV_LINE_MD");
		save();
		assertEquals("[Pen]", lines().toString());
	}

	@Test
	void processManyListServletAddsThePickedProductToTheLines() throws Exception {
		body("/FrontController?action=loadListMany&entityIDForList=SRV_PROD_EN&moduleIDForAction=SRV_LINE_MD&page=1&volumePerPage=10");
		body("/ProcessManyListServlet?module=SRV_PROD_MD&index=1");
		save();
		assertEquals("[Pen, Ink, Stapler]", lines().toString());
		// The picked product is saved as a line of this order, through ORDER_ID.
		assertEquals("[OR000001]", WebApp.column("SELECT ORDER_ID FROM SRV_LINE WHERE ITEM = 'Stapler'").toString());
	}

	@Test
	void setCurrentEntityServletChoosesTheEntityFormAndScreenShown() throws Exception {
		// loadListMany switches the screen to the product list, as its title shows, so
		// SetCurrentEntityServlet has to bring back the entity, form and screen.
		assertTrue(body("/FrontController?action=loadListMany&entityIDForList=SRV_PROD_EN&moduleIDForAction=SRV_LINE_MD&page=1&volumePerPage=10")
				.contains("<title>MasterWeb - list"));
		body("/SetCurrentEntityServlet?entityID=SRV_ORDER_EN&currentScreen=ENTITY_TEMPLATE_SCREEN&currentForm=SRV_ORDER_EN_session");
		String html = body("/FrontController");
		assertTrue(html.contains("<title>MasterWeb - entity") && html.contains("value = \"First order\""), html);
	}

	@Test
	void switchCurrentFormServletGoesBackToTheEntityForm() throws Exception {
		body("/FrontController?action=loadSearchEntity&entityID=SRV_ORDER_EN");
		// The servlet answers with the name of the form session it switched to.
		assertEquals("SRV_ORDER_EN_session", body("/SwitchCurrentFormServlet?entitySession=SRV_ORDER_EN_session"));
		assertTrue(body("/FrontController").contains("<title>MasterWeb - entity"));
	}

	@Test
	void setDynamicSchemaServletSearchesAnotherSchemaUntilRemoved() throws Exception {
		body("/FrontController?action=loadSearchEntity&entityID=SRV_ORDER_EN");
		String search = "/FrontController?action=searchEntity&handleForm=Y&page=1&volumePerPage=10";
		// SET sends later searches to schema srv_dyn, where the order row differs. DEL removes it,
		// and the same search shows First order again.
		body("/SetDynamicSchemaServlet?schemaActionType=SET&dynamicSchema=srv_dyn");
		String html = body(search);
		assertTrue(html.contains("Order in SRV_DYN") && !html.contains("First order"), html);
		body("/SetDynamicSchemaServlet?schemaActionType=DEL");
		html = body(search);
		assertTrue(html.contains("First order") && !html.contains("Order in SRV_DYN"), html);
	}
}
