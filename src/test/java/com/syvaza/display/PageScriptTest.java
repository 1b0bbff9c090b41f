/*
 * Drives the DISP_EN and SRV_ORDER_EN pages in an HtmlUnit browser so that their script really
 * runs: the row dialog, editing in the grid, paging, the Enter key, and the attachment, upload and
 * picture fields. DisplayData.load turns the feature switches on once for the whole class.
 * Afterwards unload and a second run of display-entity.sql restore the switches and the rows.
 * Every test gets its own WebClient, whose alert handler and script error listener fill the alerts
 * and errors lists, and the after-each check fails the test if either list has an entry. Results
 * are checked both in the page DOM and in the database through WebApp.column.
 */
package com.syvaza.display;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.htmlunit.CollectingAlertHandler;
import org.htmlunit.ScriptException;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlImage;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextInput;
import org.htmlunit.javascript.SilentJavaScriptErrorListener;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * Record DR000001 of DISP_EN in a browser engine, through the script of its pages (js/eaf.js and the script the
 * display classes write): the child-row dialog and grid, the attachment list, the upload field and the picture field;
 * and the paged lines (SRV_LINE_MD) of order OR000001 of SRV_ORDER_EN.
 */
class PageScriptTest {

	/**
	 * These are the bytes written as dot.gif for the picture field; the last test expects
	 * ImageShowServlet to serve back exactly these bytes.
	 */
	private static final byte[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';' };
	/**
	 * A new client for each test, closed in noScriptError, so no cookies or session carry over
	 * from one test to the next.
	 */
	private WebClient client;
	/**
	 * JUnit makes a new instance for each test, so both lists start empty; any entry left in
	 * either one fails the test once it has run.
	 */
	private final List<ScriptException> errors = new ArrayList<ScriptException>();
	private final List<String> alerts = new ArrayList<String>();

	@BeforeAll
	static void data() throws Exception {
		DisplayData.load();
	}

	@AfterAll
	static void switchesBack() throws Exception {
		DisplayData.unload();
		// unload only resets M_METAB_CONSTANT; running the script again reloads the DISP_EN rows
		// after the tests have saved lines, attachments and a picture into them.
		WebApp.script("/sql/display-entity.sql");
	}

	@BeforeEach
	void browser() {
		client = WebApp.webClient();
		client.setAlertHandler(new CollectingAlertHandler(alerts));
		// a script error in an event or an answer's callback is kept, as the engine does not throw it to the test
		client.setJavaScriptErrorListener(new SilentJavaScriptErrorListener() {
			@Override
			public void scriptException(HtmlPage page, ScriptException e) {
				// The error is only recorded here; it fails the test in noScriptError.
				errors.add(e);
			}
		});
	}

	@AfterEach
	void noScriptError() {
		// The client is closed before the checks, so it is closed even when an assertion fails.
		client.close();
		assertEquals(List.of(), errors);
		assertEquals(List.of(), alerts);
	}

	/** Clicks, waits for the script it starts, and returns the page then shown. */
	private HtmlPage click(HtmlElement element) throws Exception {
		element.click();
		// Waits up to 10 seconds for Ajax calls and timers that the click started. The page is
		// then read from the window because the click may have loaded a new one.
		client.waitForBackgroundJavaScript(10000);
		return (HtmlPage) client.getCurrentWindow().getEnclosedPage();
	}

	private HtmlPage open(String tab) throws Exception {
		HtmlPage page = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=DISP_EN&tabID=DISP_TAB1&REC_ID=DR000001"));
		client.waitForBackgroundJavaScript(10000);
		// The URL opens DISP_TAB1 itself; any other tab is reached by clicking its li link, which
		// runs the tab-switch script.
		return "DISP_TAB1".equals(tab) ? page : click(page.getFirstByXPath("//li[@id='" + tab + "']/a"));
	}

	private static HtmlElement button(HtmlPage page, String value) {
		return page.getFirstByXPath("//input[@type='button' and @value='" + value + "']");
	}

	/** Back to the record's tab and its Save. */
	private HtmlPage save(HtmlPage page) throws Exception {
		// Goes back to DISP_TAB1 first, and then clicks the Save button found on the page that the
		// tab click returns.
		return click(button(click(page.getFirstByXPath("//li[@id='DISP_TAB1']/a")), "Save"));
	}

	private static File file(String name, byte[] content) throws Exception {
		// Each file gets its own temporary directory, so the file keeps exactly the name it was
		// given.
		File file = new File(Files.createTempDirectory("page").toFile(), name);
		Files.write(file.toPath(), content);
		return file;
	}

	/** Chooses a new file of that content (named p&lt;nanos&gt;suffix) in the input fileName of the form; returns its name. */
	private static String choose(HtmlPage page, String form, String suffix, byte[] content) throws Exception {
		// nanoTime in the name makes each chosen file new, so a file stored by an earlier test
		// cannot pass the later checks.
		File file = file("p" + System.nanoTime() + suffix, content);
		((HtmlFileInput) page.getFirstByXPath("//form[@id='" + form + "']//input[@name='fileName']")).setFiles(file);
		return file.getName();
	}

	@Test
	void twoChildRowsAreAddedThroughTheRowDialogAndSavedWithTheRecord() throws Exception {
		HtmlPage page = open("DISP_TAB2");
		for (String text : new String[] { "Page line one", "Page line two" }) {
			// Each pass clicks New line, types into the dialog's two inputs and clicks Save line,
			// and the grid must show the line before the record is saved.
			page = click(button(page, "New line"));
			HtmlElement dialog = page.getHtmlElementById("many_DISP_LINE_MD_dialog");
			((HtmlInput) dialog.getFirstByXPath(".//input[@name='LINE_TEXT']")).type(text);
			((HtmlInput) dialog.getFirstByXPath(".//input[@name='LINE_QTY']")).type("3");
			page = click(dialog.getFirstByXPath(".//input[@value='Save line']"));
			assertTrue(page.getHtmlElementById("DISP_LINE_MDMG").asNormalizedText().contains(text));
		}
		save(page);
		// The lines reach DISP_LINE only through save(page); the query then finds both of them
		// under DR000001, sorted by the joined text.
		assertEquals(List.of("DR000001:Page line one", "DR000001:Page line two"),
				WebApp.column("SELECT REC_ID || ':' || LINE_TEXT FROM DISP_LINE WHERE LINE_TEXT LIKE 'Page line%' ORDER BY 1"));
	}

	@Test
	void childRowCellIsEditedInTheGridAndSavedWithTheRecord() throws Exception {
		HtmlPage page = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=DISP_GRID_EN&tabID=DISP_TAB4&REC_ID=DR000001"));
		HtmlElement cell = page.getFirstByXPath("//td[contains(@onclick, 'drawElementAjax') and .='Second line']");
		// Clicking the cell runs drawElementAjax, which puts a LINE_TEXT input into the cell, so
		// the editor is looked up on the page returned after the click.
		HtmlTextInput editor = click(cell).getFirstByXPath("//td[contains(@onclick, 'drawElementAjax')]//input[@name='LINE_TEXT']");
		click(editor);
		// select() makes the typed text replace the old value, blur lets the page script take up
		// the edit, and the wait that follows lets any request it started finish before Save.
		editor.select();
		editor.type("Second line edited");
		editor.blur();
		client.waitForBackgroundJavaScript(10000);
		click(button(page, "Save"));
		assertEquals(List.of("Second line edited"), WebApp.column("SELECT LINE_TEXT FROM DISP_LINE WHERE LINE_ID = 'DL000002'"));
	}

	@Test
	void pagedChildRowsPastTheFirstPageAreShownByTheNextPageLink() throws Exception {
		WebApp.script("/sql/servlets-order.sql");
		// Adds keys LN000003 to LN000013 (Item 3 to Item 13) to OR000001. The asserts expect Item
		// 10 on the first page and Items 11 to 13 on page 2 of 2.
		WebApp.update("INSERT INTO SRV_LINE (LINE_ID, ORDER_ID, ITEM) SELECT 'LN0000' || LPAD(n::text, 2, '0'), 'OR000001', 'Item ' || n"
				+ " FROM generate_series(3, 13) n");
		try {
			HtmlPage page = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SRV_ORDER_EN&ORDER_ID=OR000001"));
			assertTrue(page.getHtmlElementById("SRV_LINE_MDMG").asNormalizedText().contains("Item 10"));
			// The > input in the paging div fetches the next page, and the grid is read again from
			// the page returned after the click.
			String second = click(page.getFirstByXPath("//div[@id='SRV_LINE_MD_paging']/input[@value='>']")).getHtmlElementById("SRV_LINE_MDMG").asNormalizedText();
			assertTrue(second.contains("Item 11") && second.contains("Item 13") && second.contains("2 / 2") && !second.contains("Item 10"), second);
		} finally {
			// Removes the added lines, matched on their Item prefix, even when an assertion fails.
			WebApp.update("DELETE FROM SRV_LINE WHERE ITEM LIKE 'Item %'");
		}
	}

	@Test
	void enterInASearchCriterionSearchesAndInTheModuleFormPostsNothing() throws Exception {
		HtmlPage page = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadSearchEntity&entityID=DISP_EN"));
		HtmlTextInput name = page.getFirstByXPath("//div[@id='searchCriteria']//input[@name='REC_NAME']");
		name.type("Display record one");
		// Enter in a search criterion runs the search; the result is read from the window because
		// the key may have loaded a new page.
		name.type('\n');
		client.waitForBackgroundJavaScript(10000);
		page = (HtmlPage) client.getCurrentWindow().getEnclosedPage();
		assertTrue(page.getHtmlElementById("searchResult").asNormalizedText().contains("Display record one"));

		page = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadMaster&moduleName=DISP_MD"));
		((HtmlTextInput) page.getElementByName("REC_NAME")).type('\n');
		// Enter in a field of the module form must post nothing, so the window still holds the
		// very same page object.
		assertSame(page, client.getCurrentWindow().getEnclosedPage());
	}

	@Test
	void attachmentIsUploadedToTheRecordsListAndDeleted() throws Exception {
		// attachButton shows AddImageForm; clicking Attachment sends the chosen file, and the list
		// box must then show its name.
		HtmlPage page = click(open("DISP_TAB2").getElementByName("ATT_FILE_attachButton"));
		String name = choose(page, "AddImageForm", ".txt", "report".getBytes());
		page = click(page.getHtmlElementById("Attachment"));
		assertTrue(page.getHtmlElementById("ATT_FILE_box").asNormalizedText().contains(name));
		save(page);
		assertEquals(List.of("DR000001"), WebApp.column("SELECT REC_ID FROM DISP_ATT WHERE ATT_FILE = ?", name));
		// After the save, the DISP_ATT row ties the file to DR000001, and the file is stored under
		// UPLOAD_REPOSITORY/disp_att.
		File stored = new File(DisplayData.uploadRepository() + "/disp_att/" + name);
		assertTrue(stored.isFile());

		page = open("DISP_TAB2");
		((HtmlInput) page.getFirstByXPath("//div[@id='ATT_FILE_box']//input[@value='" + name + "']")).setChecked(true);
		page = click(page.getElementByName("ATT_FILE_delAttachButton"));
		assertFalse(page.getHtmlElementById("ATT_FILE_box").asNormalizedText().contains(name));
		// The stored file is already gone before the save; the DISP_ATT row is checked only after
		// the save.
		assertFalse(stored.exists());
		save(page);
		assertEquals(List.of(), WebApp.column("SELECT REC_ID FROM DISP_ATT WHERE ATT_FILE = ?", name));
	}

	@Test
	void uploadFieldFileIsUploadedAndDeleted() throws Exception {
		HtmlPage page = click(open("DISP_TAB1").getHtmlElementById("REC_FILE_upload_button__desc_SP"));
		String name = choose(page, "DISP_ENuploadForm", ".pdf", "pdf".getBytes());
		// uploadButton stores the file under disp_file at once, without a save of the record; the
		// DISP_MF10 delete button then removes it and clears the value the field shows.
		page = click(page.getHtmlElementById("uploadButton"));
		File stored = new File(DisplayData.uploadRepository() + "/disp_file/" + name);
		assertTrue(stored.isFile());
		page = click(page.getHtmlElementById("DISP_MF10_delete_button"));
		assertFalse(stored.exists());
		assertEquals("", page.getHtmlElementById("REC_FILE_upload_button__desc_SP").getAttribute("value"));
	}

	@Test
	void pictureChosenInItsFieldIsShownThenSavedAndShownFromTheRecord() throws Exception {
		HtmlPage page = open("DISP_TAB1");
		HtmlFileInput choose = page.getFirstByXPath("//div[@id='REC_PIC_picture']/following-sibling::input[@type='file']");
		choose.setFiles(file("dot.gif", GIF));
		// After setFiles the change event is fired by hand to run the picture field's script.
		choose.fireEvent("change");
		client.waitForBackgroundJavaScript(10000);
		String temp = page.getHtmlElementById("REC_PIC").getAttribute("value");
		// Until the save, the field holds a temporary name ending in _TEMP, and the image preview
		// is served under that name.
		assertTrue(temp.endsWith(".gif_TEMP"), temp);
		assertTrue(((HtmlImage) page.getFirstByXPath("//div[@id='REC_PIC_picture']/img")).getSrcAttribute().startsWith("ImageShowServlet?fileName=" + temp));
		save(page);
		// The save stores the name without _TEMP, which is the value the query expects in REC_PIC.
		String picture = temp.replace("_TEMP", "");
		assertEquals(List.of(picture), WebApp.column("SELECT REC_PIC FROM DISP_REC WHERE REC_ID = 'DR000001'"));

		HtmlImage img = open("DISP_TAB1").getFirstByXPath("//div[@id='REC_PIC_picture']/img");
		assertEquals("ImageShowServlet?fileName=" + picture, img.getSrcAttribute());
		// getWebResponse(true) downloads the image, and its bytes must equal GIF exactly.
		assertArrayEquals(GIF, img.getWebResponse(true).getContentAsStream().readAllBytes());
	}
}
