package com.syvaza.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.syvaza.display.DisplayData;

/** Features of the display area on record DR000001 of DISP_EN: the language switch, field history, record locking. */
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
		DisplayData.manual(browser, "com.syvaza.feature.SwitchLanguage", "locale", "th_TH");
		String rows = browser.get("/MasterWeb/entity/ProSilver/manyRelation.jsp?requestModule=DISP_LINE_MD").body();
		assertTrue(rows.contains("<tr><th>No.</th><th>Line ID</th>"), rows);
		assertEquals(500, browser.get("/MasterWeb/ManualServlet?className=com.syvaza.feature.SwitchLanguage&locale=th").statusCode());
	}

	@Test
	void changeOfAFieldThatKeepsHistoryIsWrittenWhenTheEntityIsSaved() throws Exception {
		WebApp.update("DELETE FROM M_HISTORY_DATA WHERE ENTITY_ID = 'DISP_EN'");
		WebApp.Browser browser = DisplayData.openRecord();
		DisplayData.save(browser, "REC_NAME", "Display record renamed");
		assertEquals(List.of("UPDATE REC_NAME DR000001: Display record one -> Display record renamed"),
				WebApp.column("SELECT ACTION || ' ' || FIELD_ID || ' ' || VALUE_CRITERIA1 || ': ' || OLD_VALUE || ' -> ' || NEW_VALUE"
						+ " FROM M_HISTORY_DATA WHERE ENTITY_ID = 'DISP_EN' AND MODULE_ID = 'DISP_MD'"));
		WebApp.update("UPDATE DISP_REC SET REC_NAME = 'Display record one' WHERE REC_ID = 'DR000001'");
	}

	@Test
	void lockingSwitchKeepsTheRecordOpenForASecondSessionOnPostgreSQL() throws Exception {
		// the PostgreSQL DAO keeps no locks (ControlPostgreSQLDAOImpl.insertLockEntityKey answers null)
		String before = DisplayData.feature("LOCK_ENTITY", "Y");
		try {
			WebApp.Browser first = DisplayData.openRecord();
			DisplayData.openRecord();
			DisplayData.save(first, "REC_NAME", "Saved while open twice");
			assertEquals(List.of("Saved while open twice"), WebApp.column("SELECT REC_NAME FROM DISP_REC WHERE REC_ID = 'DR000001'"));
			assertEquals(200, first.follow("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DISP_EN").statusCode());
		} finally {
			WebApp.update("UPDATE DISP_REC SET REC_NAME = 'Display record one' WHERE REC_ID = 'DR000001'");
			DisplayData.feature("LOCK_ENTITY", before);
		}
	}
}
