/*
 * Exercises the single-module actions on ENT_NOTE_MD through FrontController: inserting with
 * loadMaster and saveMaster, finding and changing a row with loadSearchMaster, searchMaster,
 * loadUpdate and cancelUpdate, deleting with deleteMaster, and a save that fails. Each test opens
 * a new session that first loads the order entity's search page, because these actions read the
 * entity from the session. The test then drives the pages with Pages.get and Pages.post and checks
 * ENT_ORDER_NOTE with SQL. Each test uses its own order keys, MS00001 to MS00005, so the tests can
 * share the one table that entity-order.sql loads without getting in each other's way.
 */
package com.master.webaction;

import static com.master.webaction.Pages.get;
import static com.master.webaction.Pages.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** The single-module ("master") actions on the gift-note module ENT_NOTE_MD of the order entity (entity-order.sql). */
class MasterActionsTest {

	@BeforeAll
	static void orders() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/entity-order.sql");
	}

	/** A session inside the order entity (the master actions take the entity from the session). */
	private static WebApp.Browser browser() throws Exception {
		// The body of the loadSearchEntity page is thrown away; the request is made only so that
		// ENT_ORDER_EN is stored in the session.
		WebApp.Browser b = new WebApp.Browser();
		get(b, "action=loadSearchEntity&entityID=ENT_ORDER_EN");
		return b;
	}

	private static String save(WebApp.Browser b, String orderID, String note) throws Exception {
		// Pages.post follows the redirect that the save may answer with, so the returned page is
		// the one shown after the save and not the redirect itself.
		return post(b, "action", "saveMaster", "handleForm", "Y", "page", "1", "volumePerPage", "10", "ORDER_ID", orderID, "NOTE", note);
	}

	private static String search(WebApp.Browser b, String note) throws Exception {
		// The tests pass lower-case criteria such as "old" and "doomed" and still expect "Old
		// note" and "Doomed note" in the result.
		return post(b, "action", "searchMaster", "handleForm", "Y", "page", "1", "volumePerPage", "10", "NOTE", note);
	}

	private static List<String> note(String orderID) throws Exception {
		// Reads the table directly, so an empty list means that no row is left for the key.
		return WebApp.column("SELECT NOTE FROM ENT_ORDER_NOTE WHERE ORDER_ID = ?", orderID);
	}

	@Test
	void saveMasterInsertsTheModuleRowAndReopensAnEmptyForm() throws Exception {
		WebApp.Browser b = browser();
		assertTrue(get(b, "action=loadMaster&moduleName=ENT_NOTE_MD").contains("name =\"NOTE\""));
		String page = save(b, "MS00001", "First note");
		assertEquals(List.of("First note"), note("MS00001"));
		// After an insert the form comes back with an empty NOTE field, not the saved value.
		assertTrue(page.contains("name =\"NOTE\" size = \"30\" maxlength = \"100\" value = \"\""), page);
	}

	@Test
	void searchLoadUpdateSaveAndCancelUpdateWorkOnTheFoundRow() throws Exception {
		WebApp.update("INSERT INTO ENT_ORDER_NOTE (ORDER_ID, NOTE) VALUES ('MS00002', 'Old note')");
		WebApp.Browser b = browser();
		get(b, "action=loadSearchMaster&moduleName=ENT_NOTE_MD&searchForUpdate=Y");
		assertTrue(search(b, "old").contains("<td>MS00002</td><td>Old note</td>"));
		assertTrue(get(b, "action=loadUpdate&loadUpdateValue=ORDER_ID=MS00002").contains("value = \"Old note\""));
		String page = save(b, "MS00002", "New note");
		assertEquals(List.of("New note"), note("MS00002"));
		// Saving in update mode answers with the masterFields form, not with the search result.
		assertTrue(page.contains("<table id=\"masterFields\">"), page);
		// This second search leaves "new" as the session's criterion, which cancelUpdate must
		// restore below together with the row that matches it.
		search(b, "new");
		get(b, "action=loadUpdate&loadUpdateValue=ORDER_ID=MS00002");
		page = post(b, "action", "cancelUpdate", "handleForm", "N");
		assertTrue(page.contains("value = \"new\"") && page.contains("<td>MS00002</td><td>New note</td>"), page);
	}

	@Test
	void deleteMasterDeletesTheTickedRowsAndSearchesAgain() throws Exception {
		WebApp.update("INSERT INTO ENT_ORDER_NOTE (ORDER_ID, NOTE) VALUES ('MS00003', 'Doomed note'), ('MS00004', 'Doomed too')");
		WebApp.Browser b = browser();
		get(b, "action=loadSearchMaster&moduleName=ENT_NOTE_MD&searchForUpdate=Y");
		search(b, "doomed");
		// Only MS00003 is ticked; MS00004 matches the same criterion, so the search that follows
		// the delete must still list it.
		String page = post(b, "action", "deleteMaster", "handleForm", "Y", "page", "1", "volumePerPage", "10", "NOTE", "doomed",
				"deleteRow", "ORDER_ID=MS00003");
		assertEquals(List.of(), note("MS00003"));
		assertTrue(page.contains("<td>MS00004</td>") && !page.contains("<td>MS00003</td>"), page);
	}

	@Test
	void aFailedSaveMasterShowsTheDatabaseErrorOnTheForm() throws Exception {
		WebApp.update("INSERT INTO ENT_ORDER_NOTE (ORDER_ID, NOTE) VALUES ('MS00005', 'Taken')");
		WebApp.Browser b = browser();
		get(b, "action=loadMaster&moduleName=ENT_NOTE_MD");
		String page = save(b, "MS00005", "Again");
		// The duplicate ORDER_ID makes the insert fail, the database's message appears on the
		// form, and the existing row keeps its note.
		assertTrue(page.contains("duplicate key"), page);
		assertEquals(List.of("Taken"), note("MS00005"));
	}
}
