/*
 * Tests the matrix module of MTX_EN over HTTP: a test loads the plan screen, changes cells and
 * option fields with AjaxUpdateMatrix posts like those the page's script makes, then saves through
 * FrontController and reads MTX_CELL and MTX_OPT back. matrix-entity.sql runs before every test,
 * so each test starts from plan MP000001 with option Cheap and items I1 and I2. The dependent-list
 * tests load matrix-depend.sql and clear MasterCacheUtil. They run the page's own script in an
 * HtmlUnit client. Their finally blocks load matrix-entity.sql again and clear the cache again.
 */
package com.master.webaction.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.ScriptException;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.javascript.SilentJavaScriptErrorListener;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.MasterCacheUtil;

/**
 * The MATRIX module MTX_MD of MTX_EN (matrix-entity.sql): the entity screen shows it (matrixRelation.jsp through
 * MatrixViewModuleM) as a row per item (under the groups of M_MATRIX_GROUP, if any), a column per option of the plan
 * with the option's name field and a Delete button, and a quantity cell per item and option; its cells and fields change in the session through AjaxUpdateMatrix as the page's script
 * posts them, and the save writes them (new options and their cells with the option key generated at the save).
 * With matrix-depend.sql an option column also holds the dependent lists OPT_KIND, OPT_TYPE and OPT_SUB, which the
 * page's script reloads (DependencyServlet) when the list they depend on changes.
 */
class MatrixModuleTest {

	/**
	 * The function parameter names the edit: reManyMD for a cell, reOneMD for an option field,
	 * addColumnMtx and delColumnMtx for adding and removing a column.
	 */
	private static final String AJAX = "/MasterWeb/ManualServlet?className=com.master.servlet.entity.AjaxUpdateMatrix";

	@BeforeEach
	void data() throws Exception {
		WebApp.script("/sql/matrix-entity.sql");
	}

	private static void assertHas(String html, String... parts) {
		for (String part : parts)
			assertTrue(html.contains(part), part + " missing in " + html);
	}

	/**
	 * Sets QTY for the cell at row item and column option. ITEM_ID and MTX_F1 match the data-row
	 * attributes that the rendered rows carry.
	 */
	private static void cell(WebApp.Browser browser, String item, String option, String qty) throws Exception {
		browser.post(AJAX, "moduleID", "MTX_MD", "function", "reManyMD", "rowKeyName", "ITEM_ID", "rowKeyValue", item, "rowMtxID", "MTX_F1",
				"colKeyValue", option, "QTY", qty);
	}

	/**
	 * The SwitchTab post with the entity session comes first, then saveEntity. The matrix edits
	 * were already posted, so only the plan key and name go with the save.
	 */
	private static void save(WebApp.Browser browser, String planID, String name) throws Exception {
		browser.post("/MasterWeb/ManualServlet?className=com.syvaza.display.SwitchTab", "entitySession", "MTX_EN_session");
		browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "PLAN_ID", planID, "PLAN_NAME", name);
	}

	/**
	 * One sorted string per cell, plan, option name, then item=quantity, so one assertion covers
	 * the whole table, e.g. "MP000001 Cheap I1=7".
	 */
	private static List<String> cells() throws Exception {
		return WebApp.column("SELECT C.PLAN_ID || ' ' || O.OPT_NAME || ' ' || C.ITEM_ID || '=' || C.QTY FROM MTX_CELL C JOIN MTX_OPT O "
				+ "ON O.OPT_ID = C.OPT_ID AND O.PLAN_ID = C.PLAN_ID ORDER BY 1");
	}

	@Test
	void updateScreenShowsTheItemsTheOptionsOfThePlanAndTheirCells() throws Exception {
		String html = new WebApp.Browser()
				.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001").body();
		// The fixture plan has one option column, Cheap, whose only filled cell is Bolt's 7; Nut's
		// cell is empty. colKeys holds MO000001, the key the column's Delete button also sends.
		assertHas(html, "<table id=\"MTX_MD_matrix\"", "<th colspan=\"1\">Cheap </th>", "<th colspan=\"1\">Option name</th>",
				"name =\"OPT_NAME\" size = \"10\" maxlength = \"30\" value = \"Cheap\"   id=\"OPT_NAME-0\"",
				"<tr data-row-field=\"ITEM_ID\" data-row-key=\"I1\" data-row-mtx=\"MTX_F1\"><td>Bolt</td>",
				"name =\"QTY\" size = \"5\" maxlength = \"5\" value = \"7\"   id=\"QTY-0-0\"",
				"<td>Nut</td><td class=\"mtx-many-1-0\"> <input type =\"text\" name =\"QTY\" size = \"5\" maxlength = \"5\" value = \"\"",
				"var colKeys = ['MO000001'];", "'function': 'reManyMD'",
				"<input type=\"button\" id=\"MTX_BTN_0\" value=\"Delete\" onclick=\"deleteColumnMatrix(&#39;MTX_MD&#39;,&#39;OPT_ID=MO000001&amp;&amp;&#39;)\">",
				// the buttons of the row group (DisplayButton.displayResponsiveMatrix)
				"<tr><td colspan=\"2\"><INPUT type=\"button\" name=\"reload\" id=\"MTX_B03\" value=\"Reload\"");
	}

	@Test
	void rowsStandUnderTheGroupOfTheirValue() throws Exception {
		// The group with a NULL FIELD_VALUE renders as a MAIN row. The others render as SUB rows
		// just above the item whose key matches their value, in GROUP_SEQ order, so Nuts (I2)
		// comes before Bolts (I1).
		WebApp.update("INSERT INTO M_MATRIX_GROUP (MATRIX_ID, GROUP_ID, GROUP_LABEL, FIELD_VALUE, GROUP_SEQ) VALUES "
				+ "('MTX_ROW', 'MTX_GR1', 'All parts', NULL, '1'), ('MTX_ROW', 'MTX_GR2', 'Nuts', 'I2', '2'), ('MTX_ROW', 'MTX_GR3', 'Bolts', 'I1', '3')");
		// Drops the cached groups of MTX_ROW so the new rows are read; the finally drops them
		// again so later tests read groups afresh.
		MasterCacheUtil.hMatrixGroup.remove("MTX_ROW");
		try {
			String html = new WebApp.Browser()
					.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001").body();
			// Whitespace is collapsed to single spaces so the match does not depend on line breaks
			// between rows.
			assertTrue(html.replaceAll("\\s+", " ").contains("<tr class=\"MAIN\"><td colspan=\"2\">All parts</td></tr> "
					+ "<tr class=\"SUB\"><td colspan=\"2\">Nuts</td></tr> <tr data-row-field=\"ITEM_ID\" data-row-key=\"I2\" data-row-mtx=\"MTX_F1\"><td>Nut</td>"), html);
			assertTrue(html.replaceAll("\\s+", " ").contains("<tr class=\"SUB\"><td colspan=\"2\">Bolts</td></tr> <tr data-row-field=\"ITEM_ID\" "
					+ "data-row-key=\"I1\" data-row-mtx=\"MTX_F1\"><td>Bolt</td>"), html);
		} finally {
			MasterCacheUtil.hMatrixGroup.remove("MTX_ROW");
		}
	}

	@Test
	void newPlanGetsOneNewOptionWhichTheSaveWritesWithItsCells() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		String html = browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=MTX_EN&tabID=MTX_TAB").body();
		// A new plan starts with one option column whose key is the field name OPT_ID until the
		// save generates a real key.
		assertHas(html, "var colKeys = ['OPT_ID'];", "value = \"\"   id=\"OPT_NAME-0\"", "<td>Bolt</td>", "<td>Nut</td>");
		// The cell and the option name are both set against that OPT_ID key.
		cell(browser, "I2", "OPT_ID", "5");
		browser.post(AJAX, "moduleID", "MTX_MD", "function", "reOneMD", "keyName", "OPT_ID", "keyValue", "OPT_ID", "OPT_NAME", "Fancy");
		save(browser, "", "New plan");
		// Both keys are generated at the save, and the new option carries the new plan key. Its
		// cell is written under that option and plan.
		assertEquals(List.of("MP000500"), WebApp.column("SELECT PLAN_ID FROM MTX_PLAN WHERE PLAN_NAME = 'New plan'"));
		assertEquals(List.of("MO000500 MP000500 Fancy"), WebApp.column("SELECT OPT_ID || ' ' || PLAN_ID || ' ' || OPT_NAME FROM MTX_OPT WHERE OPT_NAME = 'Fancy'"));
		// The fixture's own cell is untouched by saving another plan.
		assertEquals(List.of("MP000001 Cheap I1=7", "MP000500 Fancy I2=5"), cells());
	}

	@Test
	void saveOfAPlanWritesChangedCellsNewCellsAndOptionsAndDeletesARemovedOption() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001");
		// Changes Bolt's cell, fills Nut's empty cell and renames the option. It then adds one
		// column, keyed OPT_ID1, and gives it a cell and a name.
		cell(browser, "I1", "MO000001", "8");
		cell(browser, "I2", "MO000001", "3");
		browser.post(AJAX, "moduleID", "MTX_MD", "function", "reOneMD", "keyName", "OPT_ID", "keyValue", "MO000001", "OPT_NAME", "Cheaper");
		browser.post(AJAX, "moduleID", "MTX_MD", "function", "addColumnMtx", "sizeCol", "1");
		cell(browser, "I2", "OPT_ID1", "4");
		browser.post(AJAX, "moduleID", "MTX_MD", "function", "reOneMD", "keyName", "OPT_ID", "keyValue", "OPT_ID1", "OPT_NAME", "Added");
		save(browser, "MP000001", "First plan");
		// The added option gets a generated key at the save, and its cell is written with it.
		assertEquals(List.of("MP000001 Added I2=4", "MP000001 Cheaper I1=8", "MP000001 Cheaper I2=3"), cells());

		// A fresh browser reopens the saved plan, so the delete works on what was stored. Removing
		// MO000001 takes its cells with it at the save, and only the added option is left.
		browser = new WebApp.Browser();
		browser.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001");
		browser.post(AJAX, "moduleID", "MTX_MD", "function", "delColumnMtx", "OPT_ID", "MO000001");
		save(browser, "MP000001", "First plan");
		assertEquals(List.of("MP000001 Added I2=4"), cells());
		assertEquals(List.of("Added"), WebApp.column("SELECT OPT_NAME FROM MTX_OPT"));
	}

	/**
	 * The plan's screen with the dependent lists of matrix-depend.sql, in a browser engine: the change of the list in
	 * the option column (its id), one after another, and the answers they cause; returns the matrix (its HTML) after them.
	 */
	private static String changeDependentList(String... idsAndValues) throws Exception {
		// The changes run inside the method. The finally loads matrix-entity.sql again and clears
		// the cache again, so later tests see the plain matrix even after a failure.
		WebApp.script("/sql/matrix-depend.sql");
		MasterCacheUtil.removeCache();
		List<ScriptException> errors = new ArrayList<ScriptException>();
		try (WebClient client = WebApp.webClient()) {
			// Script errors are collected instead of thrown. The single assertion after all
			// changes then lists every one of them.
			client.setJavaScriptErrorListener(new SilentJavaScriptErrorListener() {
				@Override
				public void scriptException(HtmlPage page, ScriptException e) {
					errors.add(e);
				}
			});
			HtmlPage page = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001"));
			// idsAndValues holds id, value pairs. After each selection the loop waits up to ten
			// seconds for background script, so the next change sees the reloaded list.
			for (int i = 0; i < idsAndValues.length; i += 2) {
				((HtmlSelect) page.getHtmlElementById(idsAndValues[i])).setSelectedAttribute(idsAndValues[i + 1], true);
				client.waitForBackgroundJavaScript(10000);
			}
			assertEquals(List.of(), errors);
			return page.getHtmlElementById("MTX_MD_matrix").asXml();
		} finally {
			WebApp.script("/sql/matrix-entity.sql");
			MasterCacheUtil.removeCache();
		}
	}

	@Test
	void listsDependingOnTwoListsOfOneColumnEachReloadWhenTheirListChanges() throws Exception {
		// Emptying OPT_TYPE_0 reloads the list that depends on it, which then offers Steel but not
		// Stainless.
		String column = changeDependentList("OPT_TYPE_0", "");
		assertTrue(column.contains("Steel") && !column.contains("Stainless"), column);
	}

	@Test
	void reloadedListOfAColumnReloadsItsOwnDependentList() throws Exception {
		// Choosing K2 reloads OPT_TYPE_0. Changing that reloaded list, first to empty and then to
		// T2, reloads its own dependent list, which ends offering Red oak.
		String column = changeDependentList("OPT_KIND_0", "K2", "OPT_TYPE_0", "", "OPT_TYPE_0", "T2");
		assertTrue(column.contains("Red oak") && !column.contains("Stainless"), column);
	}

	@Test
	void eachDependentListOfAColumnIsHookedByItsId() throws Exception {
		WebApp.script("/sql/matrix-depend.sql");
		MasterCacheUtil.removeCache();
		try {
			String html = new WebApp.Browser()
					.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001").body();
			// Each dependent list gets its own change listener, looked up by its id with the
			// column index, e.g. OPT_KIND_0.
			assertHas(html, "window.document.getElementById(\"OPT_KIND_0\").addEventListener (\"change\", MTX_MDdependencyactionOPT_KIND_0);",
					"window.document.getElementById(\"OPT_TYPE_0\").addEventListener (\"change\", MTX_MDdependencyactionOPT_TYPE_0);");
		} finally {
			WebApp.script("/sql/matrix-entity.sql");
			MasterCacheUtil.removeCache();
		}
	}
}
