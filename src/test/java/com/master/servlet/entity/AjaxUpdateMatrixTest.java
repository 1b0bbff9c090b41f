package com.master.servlet.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * /ManualServlet?className=...AjaxUpdateMatrix changes the matrix module MTX_MD (matrix-entity.sql) of the record
 * open in the session: reManyMD a cell (DONE when a row of that item and option is queued, else END and a new row
 * is queued), reOneMD a field of an option (DONE, or END when no option has that key), addColumnMtx a new option
 * with the temporary key OPT_ID + sizeCol, cloneColumnMtx a copy of an option's values (500 when it fails),
 * delColumnMtx an option. The entity screen shows the result.
 */
class AjaxUpdateMatrixTest {

	private static final String AJAX = "/MasterWeb/ManualServlet?className=com.master.servlet.entity.AjaxUpdateMatrix";
	private WebApp.Browser browser;

	@BeforeAll
	static void data() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/matrix-entity.sql");
	}

	@BeforeEach
	void openPlan() throws Exception {
		browser = new WebApp.Browser();
		browser.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001");
	}

	private String matrix(String function, String... params) throws Exception {
		String[] post = new String[params.length + 4];
		post[0] = "moduleID";
		post[1] = "MTX_MD";
		post[2] = "function";
		post[3] = function;
		System.arraycopy(params, 0, post, 4, params.length);
		return browser.post(AJAX, post).body();
	}

	private String cell(String item, String option, String qty) throws Exception {
		return matrix("reManyMD", "rowKeyName", "ITEM_ID", "rowKeyValue", item, "rowMtxID", "MTX_F1", "colKeyValue", option, "QTY", qty);
	}

	private String screen() throws Exception {
		return browser.follow("/MasterWeb/FrontController").body();
	}

	private static void assertHas(String html, String... parts) {
		for (String part : parts)
			assertTrue(html.contains(part), part + " missing in " + html);
	}

	@Test
	void cellOfAQueuedRowIsChangedAndANewCellIsQueued() throws Exception {
		assertEquals("DONE", cell("I1", "MO000001", "8"));
		assertEquals("END", cell("I2", "MO000001", "3"));
		assertEquals("DONE", cell("I2", "MO000001", "4"));
		assertHas(screen(), "value = \"8\"   id=\"QTY-0-0\"", "value = \"4\"   id=\"QTY-1-0\"");
	}

	@Test
	void fieldOfAnOptionIsChangedAndAnUnknownOptionChangesNothing() throws Exception {
		assertEquals("DONE", matrix("reOneMD", "keyName", "OPT_ID", "keyValue", "MO000001", "OPT_NAME", "Cheaper"));
		assertEquals("END", matrix("reOneMD", "keyName", "OPT_ID", "keyValue", "MO999999", "OPT_NAME", "Other"));
		assertHas(screen(), "value = \"Cheaper\"   id=\"OPT_NAME-0\"");
	}

	@Test
	void addedOptionIsEmptyAndAClonedOptionHasTheValuesOfItsOrigin() throws Exception {
		matrix("addColumnMtx", "sizeCol", "1");
		matrix("cloneColumnMtx", "sizeCol", "2", "keyName", "OPT_ID", "keyValue", "MO000001");
		assertEquals(500, browser.post(AJAX, "moduleID", "MTX_MD", "function", "cloneColumnMtx", "sizeCol", "3").statusCode());
		assertHas(screen(), "var colKeys = ['MO000001','OPT_ID1','OPT_ID2'];", "value = \"\"   id=\"OPT_NAME-1\"",
				"value = \"Cheap\"   id=\"OPT_NAME-2\"", "value = \"\"   id=\"QTY-0-1\"", "value = \"7\"   id=\"QTY-0-2\"");
	}

	@Test
	void deletedOptionLeavesTheScreen() throws Exception {
		matrix("addColumnMtx", "sizeCol", "1");
		cell("I1", "OPT_ID1", "9");
		matrix("delColumnMtx", "OPT_ID", "OPT_ID1");
		// as the page's Delete button fetches the matrix again
		String html = browser.get("/MasterWeb/entity/ProSilver/matrixRelation.jsp?requestModule=MTX_MD").body();
		assertHas(html, "var colKeys = ['MO000001'];");
		assertTrue(!html.contains("value = \"9\""), html);
	}

	@Test
	void moduleNotOpenChangesNothing() throws Exception {
		assertEquals("END", browser.post(AJAX, "moduleID", "MTX_NONE", "function", "reOneMD", "keyName", "OPT_ID", "keyValue", "MO000001",
				"OPT_NAME", "Other").body());
		assertHas(screen(), "value = \"Cheap\"   id=\"OPT_NAME-0\"");
	}
}
