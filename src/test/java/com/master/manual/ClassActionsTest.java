package com.master.manual;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * The sample ProcessAction classes, run as the class actions (M_MODULE_ACTION) of the product entity SRV_PROD_EN:
 * InsertManualClass on INSERT, ProcedureManualClass (saves by itself with a call of EAF.TEST_CALL_PROC, then hands
 * back nothing) on UPDATE and
 * DeleteManualClass on DELETE.
 */
class ClassActionsTest {

	/**
	 * The script is loaded once for the whole class, so each test works on its own item (Glue,
	 * Paper, Stapler) and the order the tests run in does not matter.
	 */
	@BeforeAll
	static void productEntity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/servlets-order.sql");
	}

	/**
	 * The column comes back as a list, so one row reads "[3]" and no row reads "[]".
	 */
	static String quantity(String item) throws Exception {
		return WebApp.column("SELECT QTY FROM SRV_PRODUCT WHERE ITEM = ?", item).toString();
	}

	@Test
	void insertManualClassLetsTheNewRowBeSaved() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.get("/MasterWeb/FrontController?action=loadEntity&entityID=SRV_PROD_EN");
		// The insert goes through InsertManualClass; the new row is only there if that class lets
		// the save go on.
		browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "ITEM", "Glue", "QTY", "3");
		assertEquals("[3]", quantity("Glue"));
	}

	@Test
	void procedureManualClassSavesTheUpdateOnce() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.get("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SRV_PROD_EN&ITEM=Paper");
		browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "ITEM", "Paper", "QTY", "499");
		assertEquals("[499]", quantity("Paper"));
		// The log row written by EAF.TEST_CALL_PROC shows the procedure ran; it is found by its P1
		// value.
		assertEquals("[TEST BANK 13]", WebApp.column("SELECT P2 FROM EAF.TEST_CALL_LOG WHERE P1 = ?", "BANK00000000013").toString());
	}

	@Test
	void deleteManualClassLetsTheRowBeDeleted() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.get("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SRV_PROD_EN&ITEM=Stapler");
		// The delete posts no fields (handleForm N); the row to delete is the one loadUpdateEntity
		// opened in the session.
		browser.post("/MasterWeb/FrontController", "action", "deleteEntity", "handleForm", "N");
		assertEquals("[]", quantity("Stapler"));
	}
}
