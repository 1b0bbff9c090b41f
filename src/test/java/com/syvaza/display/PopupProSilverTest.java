/*
 * Tests the popup list that the handler com.syvaza.display.PopupProSilver returns for field
 * REC_PART of module DISP_MD, checking the HTML and script text of the answer. Setup loads the
 * data and opens one browser session on the display record, and every test reuses that session.
 * The popup helper sends a fixed set of request pairs and appends each test's own pairs, so a test
 * only adds fromPopup, searchTxt or another mfID. A test that adds a DISP_PART row deletes it in
 * finally, which keeps the shared data as loaded.
 */
package com.syvaza.display;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** The list of the popup field REC_PART (its SQL over DISP_PART), as the popup button and a typed value ask for it. */
class PopupProSilverTest {

	/**
	 * Opened once for the whole class, after the data is loaded, so every request depends on the
	 * record staying open in this one session.
	 */
	private static WebApp.Browser browser;

	@BeforeAll
	static void data() throws Exception {
		DisplayData.load();
		// Must follow load, because openRecord opens a record of the loaded data.
		browser = DisplayData.openRecord();
	}

	@AfterAll
	static void switchesBack() throws Exception {
		DisplayData.unload();
	}

	/**
	 * Builds the request as alternating name and value strings: the fixed fourteen entries, which
	 * are seven pairs, come first, then more is appended unchanged, so more must hold whole pairs
	 * too; for example popup("DISP_MF07", "fromPopup", "Y") sends sixteen entries ending with
	 * fromPopup=Y.
	 */
	private static String popup(String mfID, String... more) throws Exception {
		String[] params = { "objName", "REC_PART", "fieldID", "REC_PART", "mfID", mfID, "modulename", "DISP_MD", "rowID", "",
				"moduleType", "ONE", "formName", "masterForm" };
		String[] all = new String[params.length + more.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return DisplayData.manual(browser, "com.syvaza.display.PopupProSilver", all);
	}

	@Test
	void listsTheRowsWithScriptsThatFillTheFieldAndItsDescription() throws Exception {
		// With fromPopup set to Y, each row link calls selectitemN, numbered from 0, and the
		// chosen script writes the key into REC_PART, writes the description into REC_PART_DESC
		// and closes the module's dialog.
		String html = popup("DISP_MF07", "fromPopup", "Y");
		for (String part : new String[] { "class=\"DISP_MF07_PART_NAMEPopupHead\">Part name</td>", "selectitem0();\">P1</a>",
				"selectitem1();\">Nut</a>", "selectitem2();\">Washer</a>", "document.masterForm.REC_PART.value = 'P3';",
				"document.masterForm.REC_PART_DESC.value = \"Washer\";", "$('#DISP_MD_REC_PART_dialog').dialog('close');",
				"name=\"searchTxt\"" })
			assertTrue(html.contains(part), part);
	}

	@Test
	void searchTextOfThePopupMatchesTheSearchKeyAndATypedValueTheKey() throws Exception {
		// From the popup, "wash" is matched against the name, so Washer becomes item 0 and Bolt is
		// not listed.
		String searched = popup("DISP_MF07", "fromPopup", "Y", "searchTxt", "wash");
		assertTrue(searched.contains("selectitem0();\">Washer</a>"), searched);
		assertFalse(searched.contains("Bolt"));
		// Without fromPopup, the typed P1 is matched against the key, so exactly one row is listed
		// (no selectitem1), and it shows Bolt.
		String typed = popup("DISP_MF07", "searchTxt", "P1");
		assertTrue(typed.contains("selectitem0();\">Bolt</a>") && !typed.contains("selectitem1()"), typed);
	}

	@Test
	void rowWhoseKeyHasAnApostropheIsComparedInAWellFormedScript() throws Exception {
		// The doubled quote stores the key P'9, and the script is expected to carry it as \' both
		// in the assignment and in the beforeVal comparison.
		WebApp.update("INSERT INTO DISP_PART (PART_ID, PART_NAME, PART_GROUP) VALUES ('P''9', 'Hook', 'G1')");
		try {
			String html = popup("DISP_MF07", "fromPopup", "Y", "searchTxt", "Hook");
			assertTrue(html.contains("document.masterForm.REC_PART.value = 'P\\'9';") && html.contains("if(beforeVal!='P\\'9')"), html);
		} finally {
			// Runs even when the assertion fails, so the extra row never reaches the other tests.
			WebApp.update("DELETE FROM DISP_PART WHERE PART_ID = 'P''9'");
		}
	}

	@Test
	void aQuoteInTheModuleNameStaysOutOfTheScript() throws Exception {
		String html = DisplayData.manual(browser, "com.syvaza.display.PopupProSilver", "objName", "REC_PART", "fieldID", "REC_PART",
				"mfID", "DISP_MF07", "modulename", "DISP_MD\");", "rowID", "", "moduleType", "ONE", "formName", "masterForm",
				"fromPopup", "Y", "searchTxt", "wash");
		// The module name sent carries a quote and a parenthesis, and the answer must contain only
		// the DISP_MD part inside the function name.
		assertTrue(html.contains("DISP_MDPopupManualJS();") && !html.contains("DISP_MD\")"), html);
	}

	@Test
	void unknownFieldAnswersAnErrorBox() throws Exception {
		// An mfID without a popup definition, sent without fromPopup, must answer a danger alert
		// box as the very start of the HTML.
		assertTrue(popup("DISP_NONE").startsWith("<div class=\"alert bg-danger\""));
	}
}
