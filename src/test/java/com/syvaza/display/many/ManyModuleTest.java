/*
 * Drives the MANY module handlers of this package through DisplayData.manual, mostly on sessions
 * from DisplayData.openRecord, then checks the rows that manyRelation.jsp lists and the DISP_LINE
 * table. Inserts and edits first land in the session: rows shows them at once, while lines reads
 * the table and sees them only after DisplayData.save. The insert tests first call
 * LoadInsertManyManual on the same browser, and the edit test LoadUpdateManyManual, before posting
 * to InsertManyManual. Setup and teardown load and unload the shared display data, and tests that
 * write the database directly undo their rows themselves.
 */
package com.syvaza.display.many;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.syvaza.display.DisplayData;

/**
 * The MANY module DISP_LINE_MD of record DR000001: its row dialog (ManualServlet handlers of this package), the
 * rows kept in the session until the entity is saved, the filter and the delete of ticked rows (servlets of
 * com.master.servlet), and the list popup of another entity.
 */
class ManyModuleTest {

	/**
	 * Ends with a dot, so a simple class name appended to it gives the handler's full class name.
	 */
	private static final String PKG = "com.syvaza.display.many.";

	@BeforeAll
	static void data() throws Exception {
		DisplayData.load();
	}

	@AfterAll
	static void switchesBack() throws Exception {
		DisplayData.unload();
	}

	private static String rows(WebApp.Browser browser) throws Exception {
		// The list of the module's rows as this browser's session holds them, including rows not
		// yet written to the table.
		return browser.get("/MasterWeb/entity/ProSilver/manyRelation.jsp?requestModule=DISP_LINE_MD").body();
	}

	private static List<String> lines(String text) throws Exception {
		// One entry per saved DISP_LINE row with the given text, formed as REC_ID:LINE_QTY, such
		// as "DR000001:5"; an empty list means nothing was written.
		return WebApp.column("SELECT REC_ID || ':' || LINE_QTY FROM DISP_LINE WHERE LINE_TEXT = ?", text);
	}

	@Test
	void newRowDialogHasTheModuleFieldsAndPostsToInsertManyManual() throws Exception {
		// The new-row dialog must carry the module's form, its label and input attributes, the
		// save button, the handler it posts to and the list it returns to.
		String html = DisplayData.manual(DisplayData.openRecord(), PKG + "LoadInsertManyManual", "moduleName", "DISP_LINE_MD");
		for (String part : new String[] { "<form id=\"many_DISP_LINE_MD\"", "id=\"DISP_LINE_MD_LINE_TEXT_LabelField\" >Line text</div>",
				"name =\"LINE_TEXT\" size = \"30\" maxlength = \"100\" value = \"\"", "name =\"LINE_ID\" value = \"\"",
				"value=\"Save line\"", "ManualServlet?className=com.syvaza.display.many.InsertManyManual",
				"/MasterWeb/entity/ProSilver/manyRelation.jsp?requestModule=DISP_LINE_MD" })
			assertTrue(html.contains(part), part);
	}

	@Test
	void insertedRowIsListedAndWrittenWhenTheEntityIsSaved() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// Loads the dialog first so that the insert handler finds the module set up in the
		// session.
		DisplayData.manual(browser, PKG + "LoadInsertManyManual", "moduleName", "DISP_LINE_MD");
		// "Y" is the handler's answer for an accepted row; empty LINE_ID and REC_ID make it a new
		// row.
		assertEquals("Y", DisplayData.manual(browser, PKG + "InsertManyManual", "handleForm", "Y", "LINE_ID", "", "REC_ID", "",
				"LINE_TEXT", "Dialog line", "LINE_QTY", "5"));
		assertTrue(rows(browser).contains(">Dialog line</td>"));
		// Before the entity is saved the row exists only in the session.
		assertTrue(lines("Dialog line").isEmpty());
		DisplayData.save(browser);
		assertEquals(List.of("DR000001:5"), lines("Dialog line"));
	}

	@Test
	void aRowDateThatCannotBeReadStopsTheInsertWithItsMessage() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// DISP_IMP_MD is a module with a date field; the posted date is in a form the field cannot
		// read, so the parse error's message comes back HTML-escaped.
		DisplayData.manual(browser, PKG + "LoadInsertManyManual", "moduleName", "DISP_IMP_MD");
		String answer = DisplayData.manual(browser, PKG + "InsertManyManual", "handleForm", "Y", "IMP_ID", "", "REC_ID", "",
				"IMP_TEXT", "Late line", "IMP_QTY", "1", "IMP_DATE", "2024-03-01");
		assertTrue(answer.contains("Unparseable date: &quot;2024-03-01&quot;"), answer);
	}

	@Test
	void rowDialogIsDescribedInJsonWhenUseJsonIsOn() throws Exception {
		// feature returns the flag's previous value, which finally puts back whatever the
		// assertions do.
		String before = DisplayData.feature("USE_JSON", "Y");
		try {
			WebApp.Browser browser = DisplayData.openRecord();
			// rowID 0 is the position of the first listed row; the JSON opens with an empty array
			// followed by the field descriptions, and the quotes around the value appear
			// backslash-escaped inside a JSON string.
			String json = DisplayData.manual(browser, PKG + "LoadUpdateManyManual", "moduleName", "DISP_LINE_MD", "rowID", "0");
			assertTrue(json.startsWith("[[],[{\"labelNamed\":\"DISP_LINE_MD_LINE_ID_LabelField\"") && json.contains("\"label\":\"Line text\"")
					&& json.contains("value = \\\"First line\\\""), json);
		} finally {
			DisplayData.feature("USE_JSON", before);
		}
	}

	@Test
	void rowWithoutAnyValueIsRefused() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		DisplayData.manual(browser, PKG + "LoadInsertManyManual", "moduleName", "DISP_LINE_MD");
		// Every field empty gives the warning text instead of "Y".
		String answer = DisplayData.manual(browser, PKG + "InsertManyManual", "handleForm", "Y", "LINE_ID", "", "REC_ID", "",
				"LINE_TEXT", "", "LINE_QTY", "");
		assertTrue(answer.contains("class =\"TextWarningNormal\"") && answer.contains("Enter at least one value."), answer);
	}

	@Test
	void rowNumberThatIsNoNumberAnswersItsMessageAsText() throws Exception {
		// A rowID that is not a number makes the handler answer only the exception's message,
		// HTML-escaped.
		assertEquals("For input string: &quot;x&quot;", DisplayData.manual(DisplayData.openRecord(), PKG + "LoadUpdateManyManual",
				"moduleName", "DISP_LINE_MD", "rowID", "x"));
	}

	@Test
	void editDialogShowsTheRowAndItsChangeIsSaved() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// Takes the position of the row showing Second line from its loadUpdateMany link instead
		// of assuming it.
		Matcher row = Pattern.compile("loadUpdateMany\\('DISP_LINE_MD','(\\d+)'\\)\">Second line<").matcher(rows(browser));
		assertTrue(row.find());
		String html = DisplayData.manual(browser, PKG + "LoadUpdateManyManual", "moduleName", "DISP_LINE_MD", "rowID", row.group(1));
		assertTrue(html.contains("name =\"LINE_ID\" value = \"DL000002\"") && html.contains("value = \"Second line\""), html);
		// Posting the existing LINE_ID and REC_ID updates that row instead of adding one, and the
		// change reaches the table only with the save below.
		assertEquals("Y", DisplayData.manual(browser, PKG + "InsertManyManual", "handleForm", "Y", "LINE_ID", "DL000002",
				"REC_ID", "DR000001", "LINE_TEXT", "Second line changed", "LINE_QTY", "22"));
		DisplayData.save(browser);
		assertEquals(List.of("DR000001:22"), lines("Second line changed"));
	}

	@Test
	void switchTabMakesTheEntityFormHandleThePostedFieldsAgain() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		DisplayData.manual(browser, PKG + "LoadInsertManyManual", "moduleName", "DISP_LINE_MD");
		// SwitchTab answers the entity session name it was given.
		assertEquals("DISP_EN_session", DisplayData.manual(browser, "com.syvaza.display.SwitchTab", "entitySession", "DISP_EN_session"));
		// Posts every field of the entity, REC_KIND among them with Y, to check that the form
		// reads the posted values after the tab switch.
		browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "REC_ID", "DR000001",
				"REC_NAME", "Display record one", "REC_DATE", "05/03/2567", "REC_DUE", "31/12/2024", "REC_KIND", "Y", "REC_TYPE", "B",
				"REC_NOTE", "A note", "REC_PART", "P2", "REC_SUGGEST", "", "REC_PIC", "", "REC_FILE", "", "REC_TAG", "T2",
				"REC_PARTS_R", "P1", "REC_PARTS_R", "P3");
		// Y in the table shows that the save took the posted fields.
		assertEquals(List.of("Y"), WebApp.column("SELECT REC_KIND FROM DISP_REC WHERE REC_ID = 'DR000001'"));
		// Puts X into REC_KIND after the check; this runs only when the assertion above passed.
		WebApp.update("UPDATE DISP_REC SET REC_KIND = 'X' WHERE REC_ID = 'DR000001'");
	}

	@Test
	void rowInsertedOnTheTableIsListed() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// Inserts straight from the table, without loading the row dialog first, and still needs
		// the entity save to reach DISP_LINE.
		DisplayData.manual(browser, PKG + "InsertManyOnTableManual", "moduleName", "DISP_LINE_MD", "handleForm", "Y",
				"LINE_TEXT", "Table line", "LINE_QTY", "7");
		assertTrue(rows(browser).contains(">Table line</td>"));
		DisplayData.save(browser);
		assertEquals(List.of("DR000001:7"), lines("Table line"));
	}

	@Test
	void filterFindsARowByItsText() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// not the last row loaded (the module's parent key once carried that row's key)
		browser.get("/MasterWeb/FilterCriteriaServlet?moduleID=DISP_LINE_MD&LINE_TEXT=First%20line");
		String html = rows(browser);
		// Only First line may remain in the filtered list.
		assertTrue(html.contains(">First line</td>") && !html.contains(">Second line</td>"), html);
	}

	@Test
	void tickedRowsAreDeletedWhenTheEntityIsSaved() throws Exception {
		// A third row of the record is added so that one row must survive the delete of the two
		// ticked ones.
		WebApp.update("INSERT INTO DISP_LINE (LINE_ID, REC_ID, LINE_TEXT, LINE_QTY) VALUES ('DL000003', 'DR000001', 'Third line', 3)");
		try {
			// on the lines' tab
			WebApp.Browser browser = new WebApp.Browser();
			browser.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=DISP_EN&tabID=DISP_TAB2&REC_ID=DR000001");
			for (String line : new String[] { "DL000001", "DL000002" })
				browser.get("/MasterWeb/CheckBoxServlet?isAll=false&isCheck=true&moduleId=DISP_LINE_MD&LINE_ID=" + line);
			// Requested after the ticks and before the save.
			browser.get("/MasterWeb/ProcessManyRowPagingServlet?module=DISP_LINE_MD");
			browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y");
			// The pattern matches the three keys DL000001 to DL000003, so only the unticked third
			// row may remain.
			assertEquals(List.of("DL000003"), WebApp.column("SELECT LINE_ID FROM DISP_LINE WHERE LINE_ID LIKE 'DL00000_'"));
		} finally {
			WebApp.update("DELETE FROM DISP_LINE WHERE LINE_ID = 'DL000003'");
			// Restores both original rows; ON CONFLICT DO NOTHING skips any that still exist, so
			// the cleanup works whether or not the deletes happened.
			WebApp.update("INSERT INTO DISP_LINE (LINE_ID, REC_ID, LINE_TEXT, LINE_QTY) VALUES ('DL000001', 'DR000001', 'First line', 1),"
					+ " ('DL000002', 'DR000001', 'Second line', 2) ON CONFLICT DO NOTHING");
		}
	}

	@Test
	void listPopupShowsTheRowsOfTheOtherEntity() throws Exception {
		// Opens the popup that lists DISP_PART_EN rows for module DISP_LINE_MD, with the flags of
		// a first, new request.
		String html = DisplayData.manual(DisplayData.openRecord(), PKG + "LoadListManyManual", "entityIDForList", "DISP_PART_EN",
				"moduleIDForAction", "DISP_LINE_MD", "newRequestFlag", "Y", "openFirstTime", "Y");
		for (String part : new String[] { "Part name", "Bolt", "Nut", "Washer", "LoadListManyManual" })
			assertTrue(html.contains(part), part);
	}

	@Test
	void attachDialogPostsTheFileToUploadFileResponsive() throws Exception {
		String html = DisplayData.manual(DisplayData.openRecord(), PKG + "LoadAttachDialog", "moduleName", "DISP_ATT_MD");
		// The attach dialog's form must post to the responsive upload handler for DISP_ATT_MD and
		// carry the file input.
		assertTrue(html.contains("action=\"ManualServlet?className=com.syvaza.utility.upload.UploadFileResponsive&action=upload&template=Responsive&moduleId=DISP_ATT_MD")
				&& html.contains("type=\"file\" id=\"fileName\" name=\"fileName\""), html);
	}

	@Test
	void collapseStateIsKeptAndEchoedEscaped() throws Exception {
		// A fresh session without an open record is enough; the flag sent is answered back
		// HTML-escaped.
		assertEquals("&lt;Y&gt;", DisplayData.manual(new WebApp.Browser(), PKG + "ModuleManySession", "moduleID", "DISP_LINE_MD", "collapseFlag", "<Y>"));
	}
}
