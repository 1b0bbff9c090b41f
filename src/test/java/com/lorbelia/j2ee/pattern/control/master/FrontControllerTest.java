/*
 * Loads the demo metadata once, then opens the entity's search and insert screens through
 * FrontController, following redirects. It checks that the HTML contains the expected field ids
 * and labels.
 */
package com.lorbelia.j2ee.pattern.control.master;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** An entity defined only by metadata rows, opened through FrontController. */
class FrontControllerTest {

	@BeforeAll
	static void demoEntity() throws Exception {
		// Runs once before both tests, and its rows stay for the whole class. script also starts
		// the app if it is not running yet.
		WebApp.script("/sql/demo-entity.sql");
	}

	@Test
	void loadSearchEntityAnswersTheSearchScreenWithCriteriaAndResultTable() throws Exception {
		// follow chases 302 answers in the same session, so the status checked is that of the
		// final page.
		HttpResponse<String> page = new WebApp.Browser()
				.follow("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DEMO_ITEM_EN");
		assertEquals(200, page.statusCode());
		String html = page.body();
		assertTrue(html.contains("Demo item"), html);
		// The message argument names the missing text when the assertion fails.
		for (String field : new String[] { "ITEM_NAME", "ITEM_DATE", "ITEM_TYPE", "Item name", "Item date", "Item type", "Type B" })
			assertTrue(html.contains(field), field);
	}

	@Test
	void loadEntityAnswersTheInsertForm() throws Exception {
		HttpResponse<String> page = new WebApp.Browser()
				.follow("/MasterWeb/FrontController?action=loadEntity&entityID=DEMO_ITEM_EN");
		assertEquals(200, page.statusCode());
		String html = page.body();
		for (String field : new String[] { "ITEM_NAME", "ITEM_DATE", "ITEM_TYPE", "ITEM_ID" })
			assertTrue(html.contains(field), field);
	}
}
