/*
 * Renders the display entity DISP_EN through FrontController and checks fragments of the returned
 * HTML: the update and insert forms, a dependent list with DependencyServlet, the two date fields,
 * the MANY tab and the search screen. DisplayData.load runs once before the tests and
 * DisplayData.unload once after them. DisplayData.openRecord gives a browser that the tests follow
 * to FrontController to see or save the record. Tests that change data or field metadata run
 * display-entity.sql afterwards, and the one that changes M_MODULE_FIELD also clears
 * MasterCacheUtil before and after.
 */
package com.syvaza.display;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.MasterCacheUtil;

/**
 * The entity screen as TemplateDisplay, TabDisplay, ModuleOneDisplay and FT003_ProSilverObjUtil render it for
 * DISP_EN (one field of each type), its MANY tab (manyRelation.jsp) and its search screen (SearchDisplay).
 */
class EntityScreenTest {

	@BeforeAll
	static void data() throws Exception {
		DisplayData.load();
	}

	@AfterAll
	static void switchesBack() throws Exception {
		DisplayData.unload();
	}

	private static void assertHas(String html, String... parts) {
		for (String part : parts)
			assertTrue(html.contains(part), part + " missing in " + html);
	}

	@Test
	void updateFormRendersEachFieldTypeWithTheRecordsValue() throws Exception {
		String html = new WebApp.Browser()
				.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=DISP_EN&tabID=DISP_TAB1&REC_ID=DR000001").body();
		// Each field type shows the record's value: REC_KIND is checked at X, REC_TYPE is selected
		// at B, and there is a text area. It also has a popup field with its description, an
		// autocomplete with its source and a picture. An upload button comes with its dialog form,
		// and check boxes show only T2 checked. The multi-select renders as two lists.
		assertHas(html, "<form name = \"masterForm\" action=\"FrontController\"", "<li id=\"DISP_TAB1\"><a class=\"actionbar_2\"",
				"id=\"DISP_MD_REC_NAME_LabelField\"", "name =\"REC_ID\" value = \"DR000001\"",
				"name =\"REC_NAME\" size = \"30\" maxlength = \"100\" value = \"Display record one\"",
				"name=\"REC_KIND\" value=\"X\" label=\"Kind X\"    checked=\"checked\"", "<option value=\"B\" selected=\"selected\"",
				"<textarea name=\"REC_NOTE\"  cols=\"40\"  rows=\"3\"", ">A note</textarea>",
				"name =\"REC_PART\" size = \"10\" maxlength = \"20\"", "value = \"P2\"", "REC_PART_DESC.value =\"Nut\"",
				"popupClickDivTheme('/MasterWeb', 'DISP_MD', 'REC_PART', 'REC_PART','DISP_MF07'",
				"find('[name=\"REC_SUGGEST\"]').autocomplete({source:", "label: \"Washer\"",
				"name=\"REC_PIC\" id=\"REC_PIC\"", "initPictureObject('REC_PIC','ImageShowServlet?fileName=",
				"onclick=\"openUploadDialog('DISP_EN', 'DISP_MD', 'DISP_MF10', 'REC_FILE', 'REC_FILE')\"",
				"<form id=\"DISP_ENuploadForm\"", "function openUploadDialog(entityID, moduleID, mfID, fieldID, fieldIDFieSystem)",
				"name =\"REC_TAG\" id = \"_CH\" value = \"T1\"   label = \"Tag one\"",
				"name =\"REC_TAG\" id = \"_CH\" value = \"T2\"   checked=\"checked\"  label = \"Tag two\"",
				"<select id=\"REC_PARTS_L\" name =\"REC_PARTS_L\" multiple size=\"0\"  > \n<option value=\"P2\" >Nut</option>\n</select>",
				"<select id=\"REC_PARTS_R\" name =\"REC_PARTS_R\" multiple size=\"0\"  > \n<option value=\"P1\" >Bolt</option>\n<option value=\"P3\" >Washer</option>",
				"<INPUT type=\"button\" name=\"save\" id=\"DISP_B03\" value=\"Save\"");
	}

	@Test
	void listDependingOnAnotherFieldShowsItsItemsAndIsReloadedWhenThatFieldChanges() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		String html = browser.follow("/MasterWeb/FrontController").body();
		// REC_ITEM offers the items of the record's group with P2 selected. A change of REC_GROUP
		// calls DependencyServlet with the new group and puts the answer into the span.
		assertHas(html, "<span id ='DISP_MDdependencyspanREC_ITEM'> <select class=\"listboxtype\" name=\"REC_ITEM\" > \n"
				+ " <option value=\"\" >-- Select --</option> <option value=\"P1\" > Bolt</option>\n<option value=\"P2\" selected=\"selected\"   > Nut</option>\n</select>",
				"window.document.masterForm.REC_GROUP.onchange = DISP_MDdependencyactionREC_GROUP;",
				"ajax(\"/MasterWeb/DependencyServlet?modulename=DISP_MD&parentid=REC_GROUP&matrixFlag=N&REC_GROUP=\"+objREC_GROUP, DISP_MDREC_GROUPdependencygetData);",
				"document.getElementById('DISP_MDdependencyspanREC_ITEM')");
		// Calling the servlet directly for group G2 returns only that group's items, Washer but
		// not Bolt.
		String items = browser.get("/MasterWeb/DependencyServlet?modulename=DISP_MD&parentid=REC_GROUP&matrixFlag=N&REC_GROUP=G2").body();
		assertTrue(items.contains("<option value=\"P3\" > Washer</option>") && !items.contains("Bolt"), items);
	}

	@Test
	void dateFieldShowsTheBuddhistEraOnlyWhenItsFlagIsSet() throws Exception {
		String html = new WebApp.Browser()
				.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=DISP_EN&tabID=DISP_TAB1&REC_ID=DR000001").body();
		// Only REC_DATE has the flag, so it shows 2567, the Buddhist-era year of 2024, with the
		// calendarTH class; REC_DUE keeps the Gregorian year.
		assertHas(html, "name =\"REC_DATE\" size = \"10\" maxlength = \"10\" value = \"05/03/2567\"   class = \"calendarTH\"",
				"name =\"REC_DUE\" size = \"10\" maxlength = \"10\" value = \"31/12/2024\"");
	}

	@Test
	void checkedBoxesAndChosenOptionsAreTheRowsTheSaveWrites() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// Posting both tags and one chosen part writes exactly those rows, and reopening the
		// record shows them checked and chosen.
		DisplayData.save(browser, "REC_TAG", "T1", "REC_TAG", "T2", "REC_PARTS_R", "P2");
		assertEquals(List.of("T1", "T2"), WebApp.column("SELECT REC_TAG FROM DISP_REC_TAG WHERE REC_ID = 'DR000001' ORDER BY 1"));
		assertEquals(List.of("P2"), WebApp.column("SELECT REC_PARTS FROM DISP_REC_PART WHERE REC_ID = 'DR000001'"));
		String html = DisplayData.openRecord().follow("/MasterWeb/FrontController").body();
		assertHas(html, "value = \"T1\"   checked=\"checked\"", "REC_PARTS_R\" multiple size=\"0\"  > \n<option value=\"P2\" >Nut</option>");
		// Restores the record's child rows for the other tests; this runs only if the assertions
		// above pass.
		WebApp.script("/sql/display-entity.sql");
	}

	@Test
	void insertFormHasEmptyFieldsAndTheDefaultRadio() throws Exception {
		String html = new WebApp.Browser().follow("/MasterWeb/FrontController?action=loadEntity&entityID=DISP_EN&tabID=DISP_TAB1").body();
		// The insert form has no values, yet the radio still shows its default X, and the select
		// starts at its empty choice.
		assertHas(html, "name =\"REC_ID\" value = \"\"", "name =\"REC_NAME\" size = \"30\" maxlength = \"100\" value = \"\"",
				"value=\"X\" label=\"Kind X\"    checked=\"checked\"", "<option value=\"\" >-- Select --</option>");
	}

	@Test
	void switchTabShowsTheRowsOfTheManyModules() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// The SwitchTab call with the entity session comes before switchTab. switchTab posts every
		// field of the first tab, and the second tab then lists the DISP_LINE_MD rows with their
		// dialog and the attachment box.
		DisplayData.manual(browser, "com.syvaza.display.SwitchTab", "entitySession", "DISP_EN_session");
		browser.post("/MasterWeb/FrontController", "action", "switchTab", "handleForm", "Y", "currentTab", "DISP_TAB2",
				"REC_ID", "DR000001", "REC_NAME", "Display record one", "REC_DATE", "05/03/2567", "REC_DUE", "31/12/2024", "REC_KIND", "X",
				"REC_TYPE", "B", "REC_NOTE", "A note", "REC_PART", "P2", "REC_SUGGEST", "", "REC_PIC", "", "REC_FILE", "", "REC_TAG", "T2",
				"REC_PARTS_R", "P1", "REC_PARTS_R", "P3");
		String html = browser.follow("/MasterWeb/FrontController").body();
		assertHas(html, "<li id=\"DISP_TAB2\"><a class=\"actionbar_2\"", "<div id=\"DISP_LINE_MDMG\">",
				"<th>Line text</th><th>Line quantity</th>", "onClick=\"loadUpdateMany('DISP_LINE_MD','1')\">Second line</td>",
				"name=\"DISP_LINE_MD_LINE_TEXT\" value=\"First line\"", "val(this.id);loadInsertMany('DISP_LINE_MD');\"",
				"<div id=\"many_DISP_LINE_MD_dialog\"", "onclick=\"openAttachDialog('ATT_FILE','DISP_ATT_MD',380, 150);\"", "<div name=\"ATT_FILE_box\"");
	}

	@Test
	void searchScreenListsTheFoundRecordsWithTheirKeys() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.follow("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DISP_EN&searchForUpdate=Y");
		// REC_NAME "Display" finds DR000001, and its link loads the record for update by its key.
		String html = browser.post("/MasterWeb/FrontController", "action", "searchEntity", "handleForm", "Y", "page", "1",
				"volumePerPage", "10", "REC_NAME", "Display").body();
		assertHas(html, "id=\"DISP_MD_REC_NAME_LabelField\"", "<th class=\"DISP_MD_REC_DATE_head\">Record date</th>",
				"onclick=\"loadForUpdate('REC_ID=DR000001','0')\">Display record one</a>",
				// FT025: the entity's result date format, in the Buddhist era for the field with the flag
				">2567-03-05</a>", ">2024-12-31</a>");
	}

	@Test
	void dateCriterionFromToBoundsTheResults() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		String html = browser.follow("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DISP_EN&searchForUpdate=Y").body();
		assertHas(html, "<input type =\"text\" name =\"FROM_REC_DUE\" size = \"10\"", "<input type =\"text\" name =\"TO_REC_DUE\" size = \"10\"",
				"checkdateFromtTo(FROM_REC_DUE,TO_REC_DUE)");
		// Each range holds from, to and whether DR000001, due 31/12/2024, falls inside it:
		// December 2024 includes it and January 2025 does not.
		String[][] ranges = { { "01/12/2024", "31/12/2024", "true" }, { "01/01/2025", "31/01/2025", "false" } };
		for (String[] range : ranges) {
			String result = browser.post("/MasterWeb/FrontController", "action", "searchEntity", "handleForm", "Y", "page", "1",
					"volumePerPage", "10", "REC_NAME", "", "FROM_REC_DUE", range[0], "TO_REC_DUE", range[1]).body();
			assertEquals(Boolean.parseBoolean(range[2]), result.contains("loadForUpdate('REC_ID=DR000001'"), range[0]);
		}
	}

	@Test
	void textCriterionFromToKeepsTheNextCriterionOutOfItsBox() throws Exception {
		// Turns REC_NAME's criterion into a from-to pair and clears the cache so the search screen
		// reads it; the finally resets the data and the cache.
		WebApp.update("UPDATE M_MODULE_FIELD SET SEARCH_FROM_TO = 'Y' WHERE MF_ID = 'DISP_MF02'");
		MasterCacheUtil.removeCache();
		try (WebClient client = WebApp.webClient()) {
			// Script is off so the markup is checked as it was served: the TO_REC_NAME box exists,
			// and REC_NAME's input box does not enclose the next field's label.
			client.getOptions().setJavaScriptEnabled(false);
			HtmlPage page = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DISP_EN&searchForUpdate=Y"));
			assertTrue(page.getElementByName("TO_REC_NAME") != null);
			assertTrue(!page.getHtmlElementById("DISP_MD_REC_NAME_InputField").isAncestorOf(page.getHtmlElementById("DISP_MD_REC_DATE_LabelField")),
					page.getHtmlElementById("DISP_MD_REC_NAME_InputField").asXml());
		} finally {
			WebApp.script("/sql/display-entity.sql");
			MasterCacheUtil.removeCache();
		}
	}
}
