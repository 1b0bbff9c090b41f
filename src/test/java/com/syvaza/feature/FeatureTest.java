/*
 * Checks entity screen features of record DR000001 by driving new WebApp.Browser sessions and
 * reading the tables the features write. Flags are switched with DisplayData.feature, which
 * returns the old value for the finally block to put back, and after M_MODULE changes the module
 * is removed from MasterCacheUtil.hModule so that the new SQL is read. The open helper reduces a
 * visit of the record to "shown" or to the form errors of the page served instead, and holder
 * reads the lock row, so the locking tests can follow which session holds the record. Setup and
 * teardown load and unload the shared display data.
 */
package com.syvaza.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.MasterCacheUtil;
import com.syvaza.display.DisplayData;

/** Features of the display area on record DR000001 of DISP_EN: the language switch, field history, record locking (LOCK_ENTITY), also under a
 * dynamic schema without lock tables (lock-schema.sql), and saving under that schema. */
class FeatureTest {

	@BeforeAll
	static void data() throws Exception {
		DisplayData.load();
	}

	@AfterAll
	static void switchesBack() throws Exception {
		DisplayData.unload();
	}

	@Test
	void languageOfTheSessionIsSwitchedAndTextsOfALanguageWithoutBundleComeFromTheSystemLocale() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// After the switch to th_TH the row list headers are still the English texts.
		DisplayData.manual(browser, "com.syvaza.feature.SwitchLanguage", "locale", "th_TH");
		String rows = browser.get("/MasterWeb/entity/ProSilver/manyRelation.jsp?requestModule=DISP_LINE_MD").body();
		assertTrue(rows.contains("<tr><th>No.</th><th>Line ID</th>"), rows);
		// A locale given as only a language is answered with status 500.
		assertEquals(500, browser.get("/MasterWeb/ManualServlet?className=com.syvaza.feature.SwitchLanguage&locale=th").statusCode());
	}

	@Test
	void changeOfAFieldThatKeepsHistoryIsWrittenWhenTheEntityIsSaved() throws Exception {
		// Clears the entity's history first, so the single expected row can only come from this
		// save.
		WebApp.update("DELETE FROM M_HISTORY_DATA WHERE ENTITY_ID = 'DISP_EN'");
		WebApp.Browser browser = DisplayData.openRecord();
		DisplayData.save(browser, "REC_NAME", "Display record renamed");
		// One row, formed as action, field, key, then old and new value.
		assertEquals(List.of("UPDATE REC_NAME DR000001: Display record one -> Display record renamed"),
				WebApp.column("SELECT ACTION || ' ' || FIELD_ID || ' ' || VALUE_CRITERIA1 || ': ' || OLD_VALUE || ' -> ' || NEW_VALUE"
						+ " FROM M_HISTORY_DATA WHERE ENTITY_ID = 'DISP_EN' AND MODULE_ID = 'DISP_MD'"));
		// Puts the name back for the other tests.
		WebApp.update("UPDATE DISP_REC SET REC_NAME = 'Display record one' WHERE REC_ID = 'DR000001'");
	}

	@Test
	void searchSqlWithAFieldParameterFindsANameWithAQuote() throws Exception {
		String before = DisplayData.feature("FT005_SqlParameter", "Y");
		try {
			// The doubled quote stores the name with an apostrophe.
			WebApp.update("UPDATE DISP_REC SET REC_NAME = 'Display record O''Neil' WHERE REC_ID = 'DR000001'");
			// The search SQL holds the &REC_NAME parameter inside a quoted LIKE pattern, so the
			// typed value's apostrophe lands inside that literal.
			WebApp.update("UPDATE M_MODULE SET SQL_WORKQUEUE = 'SELECT * FROM DISP_REC WHERE REC_NAME LIKE ''&REC_NAME%''' WHERE MODULE_ID = 'DISP_MD'");
			// Drops the cached module so the search reads the changed SQL_WORKQUEUE.
			MasterCacheUtil.hModule.remove("DISP_MD");
			WebApp.Browser browser = new WebApp.Browser();
			// Opens the search screen first, as the search post needs it in the session.
			browser.follow("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DISP_EN&searchForUpdate=Y");
			String html = browser.post("/MasterWeb/FrontController", "action", "searchEntity", "handleForm", "Y", "page", "1",
					"volumePerPage", "10", "REC_NAME", "Display record O'N").body();
			// The result must offer DR000001 for update.
			assertTrue(html.contains("loadForUpdate('REC_ID=DR000001'"), html);
		} finally {
			WebApp.update("UPDATE M_MODULE SET SQL_WORKQUEUE = NULL WHERE MODULE_ID = 'DISP_MD'");
			MasterCacheUtil.hModule.remove("DISP_MD");
			WebApp.update("UPDATE DISP_REC SET REC_NAME = 'Display record one' WHERE REC_ID = 'DR000001'");
			DisplayData.feature("FT005_SqlParameter", before);
		}
	}

	/**
	 * Update screen of DR000001 on its first tab.
	 */
	private static final String RECORD = "/MasterWeb/FrontController?action=loadUpdateEntity&entityID=DISP_EN&tabID=DISP_TAB1&REC_ID=DR000001";

	/** A session whose user is set as the to-do list sets it. */
	private static WebApp.Browser user(String name) throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// The to-do list's init sets the session's user name.
		browser.get("/MasterWeb/todolist/init?userName=" + name);
		return browser;
	}

	/** Opens DR000001: "shown" (the entity screen), or the errors of the screen the session gets instead. */
	private static String open(WebApp.Browser browser) throws Exception {
		String html = browser.follow(RECORD).body();
		// "(?s)" lets the dot cross line ends; the match keeps only the first formErrors div's
		// content, and a page without that div is returned whole.
		return html.contains("<title>MasterWeb - entity") ? "shown" : html.replaceAll("(?s).*<div id=\"formErrors\">(.*?)</div>.*", "$1");
	}

	private static List<String> holder() throws Exception {
		// The name in the lock row of the record's key; empty when the record is not locked.
		return WebApp.column("SELECT LOCKED_BY FROM ENTITY_LOCKED WHERE KEY_STR = 'DISP_REC={REC_ID=DR000001}'");
	}

	@Test
	void lockedRecordIsRefusedToASecondSessionUntilTheFirstSavesCancelsOrEnds() throws Exception {
		String before = DisplayData.feature("LOCK_ENTITY", "Y");
		// %s receives the holder's user name, empty for a session without a user.
		String locked = "<font class=\"error\">This record is being edited by another user (%s).</font><br>";
		try {
			WebApp.Browser nobody = new WebApp.Browser(), alice = user("alice"), bob = user("bob");
			// a session without a user holds the lock with no name
			assertEquals("shown", open(nobody));
			// A session without a user holds the lock, so the refusal shows an empty name.
			assertEquals(String.format(locked, ""), open(alice));
			// Logging out ends that session and frees the record for the first named user.
			nobody.get("/MasterWeb/PopupFrontController?action=logout");
			assertEquals("shown", open(alice));
			// The second user is refused with the first user's name while the lock row names the
			// first user.
			assertEquals(String.format(locked, "alice"), open(bob));
			assertEquals(List.of("alice"), holder());
			// Saving releases the lock, so the second user can open the record and the first is
			// then refused.
			DisplayData.save(alice);
			assertEquals("shown", open(bob));
			assertEquals(String.format(locked, "bob"), open(alice));
			// Cancelling the entity also releases the lock, and reopening the record gives it back
			// to the first user.
			bob.post("/MasterWeb/FrontController", "action", "cancelEntity", "handleForm", "N", "REC_ID", "DR000001");
			assertEquals("shown", open(alice));
			assertEquals(List.of("alice"), holder());
			// the end of the session (logout) releases its locks
			alice.get("/MasterWeb/PopupFrontController?action=logout");
			assertEquals(List.of(), holder());
			assertEquals("shown", open(bob));
		} finally {
			// Removes any lock row left, pass or fail.
			WebApp.update("DELETE FROM ENTITY_LOCKED WHERE KEY_STR = 'DISP_REC={REC_ID=DR000001}'");
			DisplayData.feature("LOCK_ENTITY", before);
		}
	}

	@Test
	void underADynamicSchemaWithoutLockTablesTheSearchScreenReleasesTheLockWithoutSqlError() throws Exception {
		String before = DisplayData.feature("LOCK_ENTITY", "Y");
		StringWriter log = new StringWriter();
		// Captures only ERROR-level messages of the root logger, one per line, so an SQL error on
		// the missing lock tables would show in log.
		WriterAppender errors = new WriterAppender(new PatternLayout("%m%n"), log);
		errors.setThreshold(Level.ERROR);
		Logger.getRootLogger().addAppender(errors);
		try {
			// Creates the W2ALT schema, which has no lock tables.
			WebApp.script("/sql/lock-schema.sql");
			WebApp.Browser browser = new WebApp.Browser();
			// Makes this session work in W2ALT.
			browser.get("/MasterWeb/SetDynamicSchemaServlet?dynamicSchema=W2ALT&schemaActionType=SET");
			assertEquals("shown", open(browser));
			DisplayData.save(browser, "REC_NAME", "Saved in W2ALT");
			// The save wrote to W2ALT's table, not to the default schema.
			assertEquals(List.of("Saved in W2ALT"), WebApp.column("SELECT REC_NAME FROM W2ALT.DISP_REC WHERE REC_ID = 'DR000001'"));
			assertEquals("shown", open(browser));
			// Leaving for the search screen releases the record, so another session without that
			// schema can open it.
			browser.follow("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DISP_EN");
			assertEquals("shown", open(new WebApp.Browser()));
			// Nothing at ERROR level was logged during the whole run.
			assertEquals("", log.toString());
		} finally {
			// Detached first, so the appender never outlives this test.
			Logger.getRootLogger().removeAppender(errors);
			// CASCADE drops the schema with all its tables.
			WebApp.update("DROP SCHEMA W2ALT CASCADE");
			WebApp.update("DELETE FROM ENTITY_LOCKED WHERE KEY_STR = 'DISP_REC={REC_ID=DR000001}'");
			DisplayData.feature("LOCK_ENTITY", before);
		}
	}

	@Test
	void underADynamicSchemaARecordOpenedFromTheSearchScreenIsSavedInThatSchema() throws Exception {
		try {
			WebApp.script("/sql/lock-schema.sql");
			WebApp.Browser browser = new WebApp.Browser();
			browser.get("/MasterWeb/SetDynamicSchemaServlet?dynamicSchema=W2ALT&schemaActionType=SET");
			// The record is reached from the search screen, and the save must still go to W2ALT.
			browser.follow("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DISP_EN");
			assertEquals("shown", open(browser));
			DisplayData.save(browser, "REC_NAME", "Saved in W2ALT");
			assertEquals(List.of("Saved in W2ALT"), WebApp.column("SELECT REC_NAME FROM W2ALT.DISP_REC WHERE REC_ID = 'DR000001'"));
		} finally {
			WebApp.update("DROP SCHEMA W2ALT CASCADE");
			// Puts the original name into the default schema's table.
			WebApp.update("UPDATE DISP_REC SET REC_NAME = 'Display record one' WHERE REC_ID = 'DR000001'");
		}
	}
}
