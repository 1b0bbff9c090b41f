/*
 * Checks the upload paths of record DR000001 through WebApp's HTTP browser and, for Excel import,
 * through an HtmlUnit WebClient. Each test opens the record with DisplayData, posts a file to an
 * upload servlet or to a class run by ManualServlet, then checks the answer text, the files under
 * the repository folder read once in data(), and the rows read back with WebApp.column. Names from
 * unique() keep the files of separate tests apart in that shared folder. The Excel tests build
 * .xls files with lines() and click through the popup and the check, save and cancel buttons; only
 * the record's own Save writes the staged rows to the database.
 */
package com.syvaza.utility.upload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomAttr;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextInput;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.syvaza.display.DisplayData;

/**
 * The uploads of record DR000001 of DISP_EN: its picture field (UploadPicture, ImageShowServlet), its upload field
 * (FT022_UploadManual), the attachment list module DISP_ATT_MD (UploadServlet, UploadServletAjax,
 * UploadFileResponsive), into UPLOAD_REPOSITORY; and, in a browser engine, the Excel import of the MANY module
 * DISP_IMP_MD and of the paging module DISP_BULK_MD from the record page (its popup, UploadExcel, the staged rows and
 * ProcessExcelMany).
 */
class UploadTest {

	/**
	 * Bytes sent as the picture; the show test reads them back from ImageShowServlet and compares
	 * them byte for byte.
	 */
	private static final byte[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';' };
	/**
	 * Prefix of ManualServlet calls: the class's simple name and its query are appended, so MANUAL
	 * + "FT022_UploadManual&action=upload" runs com.syvaza.utility.upload.FT022_UploadManual.
	 */
	private static final String MANUAL = "/MasterWeb/ManualServlet?className=com.syvaza.utility.upload.";
	/**
	 * Repository root, set once before any test; the tests look under its disp_pic, disp_att and
	 * disp_file subfolders.
	 */
	private static String repository;

	@BeforeAll
	static void data() throws Exception {
		DisplayData.load();
		repository = DisplayData.uploadRepository();
	}

	@AfterAll
	static void switchesBack() throws Exception {
		// Undoes what data() loaded, after the last test of the class.
		DisplayData.unload();
	}

	private static String unique(String suffix) {
		// "u", then the nanosecond clock, then the suffix: unique(".txt") gives something like
		// u123456789.txt, keeping the extension the servlets check.
		return "u" + System.nanoTime() + suffix;
	}

	@Test
	void pictureIsKeptAsATemporaryFileShownAndNamedWhenTheEntityIsSaved() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		String answer = browser.upload("/MasterWeb/UploadPicture", "fileName", "dot.gif", GIF, "fieldId_pic", "REC_PIC").body();
		// Captures the temporary name the answer's script puts into the REC_PIC field, for example
		// OW_42.gif_TEMP from $('#REC_PIC').val('OW_42.gif_TEMP').
		Matcher temp = Pattern.compile("\\$\\('#REC_PIC'\\)\\.val\\('(OW_\\d+\\.gif_TEMP)'\\)").matcher(answer);
		assertTrue(temp.find(), answer);
		assertTrue(answer.contains("src=\"ImageShowServlet?fileName=" + temp.group(1)));
		// ISO-8859-1 turns each character of the body back into one byte, so the array comparison
		// checks the served file unchanged.
		assertArrayEquals(GIF, browser.get("/MasterWeb/ImageShowServlet?fileName=" + temp.group(1)).body().getBytes(StandardCharsets.ISO_8859_1));
		DisplayData.save(browser, "REC_PIC", temp.group(1));
		// The saved name is the temporary one without "_TEMP": OW_42.gif_TEMP becomes OW_42.gif,
		// which the column and the disp_pic file must both hold.
		String picture = temp.group(1).replace("_TEMP", "");
		assertEquals(List.of(picture), WebApp.column("SELECT REC_PIC FROM DISP_REC WHERE REC_ID = 'DR000001'"));
		assertTrue(new File(repository + "/disp_pic/" + picture).isFile());
	}

	@Test
	void pictureNamedWithMoreDotsKeepsItsLastExtension() throws Exception {
		// A name such as u123.photo.gif still gives a .gif temporary name, so only the part after
		// the last dot counts as the extension.
		String answer = DisplayData.openRecord().upload("/MasterWeb/UploadPicture", "fileName", unique(".photo.gif"), GIF, "fieldId_pic", "REC_PIC").body();
		assertTrue(Pattern.compile("\\.val\\('OW_\\d+\\.gif_TEMP'\\)").matcher(answer).find(), answer);
	}

	@Test
	void pictureOfAnotherTypeOrOverTheSizeLimitIsRefused() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		String text = unique(".txt");
		// The content is the same picture bytes, so the refusal comes from the .txt name alone.
		assertTrue(browser.upload("/MasterWeb/UploadPicture", "fileName", text, GIF, "fieldId_pic", "REC_PIC").body()
				.contains("alt=\"File type not correct\""));
		String big = unique(".png");
		// 101 zero bytes under a .png name are enough to exceed the picture size limit of this
		// data.
		assertTrue(browser.upload("/MasterWeb/UploadPicture", "fileName", big, new byte[101], "fieldId_pic", "REC_PIC").body()
				.contains("alt=\"File over size\""));
		// Neither refused file may be written to disp_pic.
		assertFalse(new File(repository + "/disp_pic/" + text).exists() || new File(repository + "/disp_pic/" + big).exists());
	}

	@Test
	void attachmentIsARowOfItsModuleThatTheSaveWritesAndItsDeleteRemovesTheFile() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		// Calls LoadAttachDialog for module DISP_ATT_MD and field ATT_FILE in this session before
		// the UploadServlet calls that follow.
		DisplayData.manual(browser, "com.syvaza.display.many.LoadAttachDialog", "moduleName", "DISP_ATT_MD", "objName", "ATT_FILE");
		String name = unique(".txt");
		String answer = browser.upload("/MasterWeb/UploadServlet", "fileName", name, "report".getBytes(), "id", "ATT_FILE").body();
		// The answer is script writing into the opener window's ATT_FILE_box, with the file's
		// /upload/disp_att/ path.
		assertTrue(answer.contains("window.opener.document.getElementById(\"ATT_FILE_box\")") && answer.contains("/upload/disp_att/" + name), answer);
		// Before any save, the uploaded name is already a cell of the module's list page.
		assertTrue(browser.get("/MasterWeb/entity/ProSilver/manyRelation.jsp?requestModule=DISP_ATT_MD").body().contains(">" + name + "</td>"));
		DisplayData.save(browser);
		// The row linking the file to DR000001 exists only after the record's save.
		assertEquals(List.of("DR000001"), WebApp.column("SELECT REC_ID FROM DISP_ATT WHERE ATT_FILE = ?", name));
		File file = new File(repository + "/disp_att/" + name);
		assertEquals("report", Files.readString(file.toPath()));

		// A file directly in the repository root is reachable from disp_att as "../" plus its
		// name.
		File outside = new File(repository, unique(".txt"));
		Files.writeString(outside.toPath(), "kept");
		browser.post("/MasterWeb/UploadServlet", "action", "delete", "filename", "../" + outside.getName());
		// delete() returning true shows the file was still there after the servlet's delete, and
		// removes it.
		assertTrue(outside.delete(), "a name leading out of the module's folder is not deleted");
		browser.post("/MasterWeb/UploadServlet", "action", "delete", "filename", name);
		assertFalse(file.exists());
	}

	@Test
	void attachmentDeletedBeforeTheSaveLeavesTheListAndIsNotWritten() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		DisplayData.manual(browser, "com.syvaza.display.many.LoadAttachDialog", "moduleName", "DISP_ATT_MD", "objName", "ATT_FILE");
		String name = unique(".txt");
		browser.upload("/MasterWeb/UploadServlet", "fileName", name, "draft".getBytes(), "id", "ATT_FILE");
		// Deleting before the save drops the row from the session's list, so the save writes no
		// DISP_ATT row for it.
		browser.post("/MasterWeb/UploadServlet", "action", "delete", "filename", name);
		assertFalse(browser.get("/MasterWeb/entity/ProSilver/manyRelation.jsp?requestModule=DISP_ATT_MD").body().contains(name));
		DisplayData.save(browser);
		assertEquals(List.of(), WebApp.column("SELECT REC_ID FROM DISP_ATT WHERE ATT_FILE = ?", name));
	}

	@Test
	void attachmentUploadedByAjaxOrTheDialogAnswersJson() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		DisplayData.manual(browser, "com.syvaza.display.many.LoadAttachDialog", "moduleName", "DISP_ATT_MD", "objName", "ATT_FILE");
		String ajax = unique(".txt");
		// UploadServletAjax answers a JSON array with one imagePath entry; trim() drops whitespace
		// around it.
		assertEquals("[{\"id\":\"imagePath\",\"value\":\"/MasterWeb/upload/disp_att/" + ajax + "\"}]",
				browser.upload("/MasterWeb/UploadServletAjax", "fileName", ajax, "a".getBytes(), "id", "ATT_FILE").body().trim());
		String dialog = unique(".txt");
		// UploadFileResponsive takes the module and field in the query and answers JSON with
		// uploadResult SUCCESS and the file's path.
		String json = browser.upload(MANUAL + "UploadFileResponsive&action=upload&template=Responsive&moduleId=DISP_ATT_MD&id=ATT_FILE", "fileName",
				dialog, "b".getBytes()).body();
		assertTrue(json.contains("{\"id\":\"uploadResult\",\"value\":\"SUCCESS\"}") && json.contains("\"value\":\"/MasterWeb/upload/disp_att/" + dialog + "\""), json);
		assertTrue(new File(repository + "/disp_att/" + ajax).isFile() && new File(repository + "/disp_att/" + dialog).isFile());
	}

	@Test
	void uploadFieldFileIsSavedInItsFolderAndDeletedOnlyThere() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		String name = unique(".pdf");
		// With module DISP_MD and field DISP_MF10 the file goes to disp_file, and successFilePath
		// reports its full path.
		String json = browser.upload(MANUAL + "FT022_UploadManual&action=upload&moduleID=DISP_MD&mfID=DISP_MF10", "fileName", name, "pdf".getBytes()).body();
		File file = new File(repository + "/disp_file/" + name);
		assertTrue(json.contains("\"uploadResult\": \"SUCCESS\"") && json.contains("\"successFilePath\": \"" + file.getPath() + "\""), json);
		assertTrue(file.isFile());

		File outside = Files.createTempFile("display", ".txt").toFile();
		// A delete of a path in the system temp folder still answers SUCCESS, so only the file's
		// presence shows it was kept.
		assertTrue(DisplayData.manual(browser, "com.syvaza.utility.upload.FT022_UploadManual", "action", "delete", "filepath", outside.getPath())
				.contains("\"uploadResult\": \"SUCCESS\""));
		assertTrue(outside.exists(), "a file outside UPLOAD_REPOSITORY is not deleted");
		// The test removes that temporary file itself.
		outside.delete();
		DisplayData.manual(browser, "com.syvaza.utility.upload.FT022_UploadManual", "action", "delete", "filepath", file.getPath());
		assertFalse(file.exists());
	}

	/** The old file that an upload replaces is deleted in the folder of the field it is uploaded to, not in another one. */
	@Test
	void oldFileIsDeletedOnlyInTheFolderOfTheUploadedField() throws Exception {
		WebApp.Browser browser = DisplayData.openRecord();
		DisplayData.manual(browser, "com.syvaza.display.many.LoadAttachDialog", "moduleName", "DISP_ATT_MD", "objName", "ATT_FILE");
		// Creates both folders so the old files can be written even when no earlier test has made
		// them.
		new File(repository + "/disp_file").mkdirs();
		new File(repository + "/disp_att").mkdirs();
		File attachment = new File(repository + "/disp_att/" + unique(".txt")), fieldFile = new File(repository + "/disp_file/" + unique(".txt"));
		Files.writeString(attachment.toPath(), "att");
		Files.writeString(fieldFile.toPath(), "file");
		String responsive = MANUAL + "UploadFileResponsive&action=upload&template=Responsive&moduleId=DISP_ATT_MD&id=ATT_FILE";
		String field = MANUAL + "FT022_UploadManual&action=upload&moduleID=DISP_MD&mfID=DISP_MF10";
		// Each old file is first given to the upload of the other folder: an attachment upload
		// naming the field's file, then a field upload naming the attachment.
		browser.upload(responsive, "fileName", unique(".txt"), "a".getBytes(), "DISP_ENuploadForm_OldFile", fieldFile.getPath());
		browser.upload(field, "fileName", unique(".txt"), "b".getBytes(), "DISP_ENuploadForm_OldFile", attachment.getPath());
		assertTrue(fieldFile.isFile() && attachment.isFile(), "a file of another field's folder is kept");
		// Given the old file of its own folder, each upload deletes it.
		browser.upload(responsive, "fileName", unique(".txt"), "c".getBytes(), "DISP_ENuploadForm_OldFile", attachment.getPath());
		browser.upload(field, "fileName", unique(".txt"), "d".getBytes(), "DISP_ENuploadForm_OldFile", fieldFile.getPath());
		assertFalse(fieldFile.exists() || attachment.exists());
	}

	@Test
	void uploadFieldFileOverUploadFileSizeIsRefused() throws Exception {
		// feature() sets UPLOAD_FILE_SIZE to 10 and returns the earlier value, which finally
		// restores so later tests keep their limit.
		String before = DisplayData.feature("UPLOAD_FILE_SIZE", "10");
		try {
			String name = unique(".txt");
			// "eleven char" is 11 bytes, over the limit of 10, so the answer is FAIL with the
			// limit in its message.
			String json = DisplayData.openRecord().upload(MANUAL + "FT022_UploadManual&action=upload&moduleID=DISP_MD&mfID=DISP_MF10", "fileName",
					name, "eleven char".getBytes()).body();
			assertTrue(json.contains("\"uploadResult\": \"FAIL\"") && json.contains("File size should be less than 10 bytes."), json);
		} finally {
			DisplayData.feature("UPLOAD_FILE_SIZE", before);
		}
	}

	/** A file of a module's rows: sheet "Data" of captions, the field IDs, then the rows (null: an empty cell). */
	private static File lines(String[] fields, String[]... lines) throws Exception {
		File file = File.createTempFile("lines", ".xls");
		try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			HSSFSheet sheet = workbook.createSheet("Data");
			// The field list is written twice, as caption row and field ID row, so the data rows
			// start at sheet row 2; lines(IMP, {"a","1"}) writes rows 0 and 1 with IMP_TEXT,
			// IMP_QTY, IMP_DATE and row 2 with a, 1.
			List<String[]> cells = new ArrayList<String[]>(List.of(fields, fields));
			cells.addAll(List.of(lines));
			for (int r = 0; r < cells.size(); r++) {
				HSSFRow row = sheet.createRow(r);
				// A null entry, or an entry past the end of a shorter row, leaves its cell absent.
				for (int c = 0; c < cells.get(r).length; c++)
					if (cells.get(r)[c] != null)
						row.createCell(c).setCellValue(cells.get(r)[c]);
			}
			workbook.write(out);
		}
		return file;
	}

	private static final String[] IMP = { "IMP_TEXT", "IMP_QTY", "IMP_DATE" };

	/** The module's import button opens the popup, which takes the file and closes; returns the module's div of the record page. */
	private static HtmlElement importLines(WebClient client, HtmlPage page, String module, String button, File file) throws Exception {
		((HtmlElement) page.getFirstByXPath("//input[@value='" + button + "']")).click();
		// After the click the current window is the popup.
		HtmlPage popup = (HtmlPage) client.getCurrentWindow().getEnclosedPage();
		((HtmlFileInput) popup.getFirstByXPath("//form[@action='/MasterWeb/UploadExcel']//input[@name='fileName']")).setFiles(file);
		popup.getHtmlElementById("importExcel").click();
		// Waits up to 10000 ms for the popup's upload scripts to finish.
		client.waitForBackgroundJavaScript(10000);
		// Only the record page's window remains, so the popup has closed itself.
		assertEquals(List.of(page.getEnclosingWindow()), client.getWebWindows());
		// The module's content on the record page is the element with id module + "MG".
		return page.getHtmlElementById(module + "MG");
	}

	private static void click(WebClient client, HtmlElement element) throws Exception {
		element.click();
		client.waitForBackgroundJavaScript(10000);
	}

	/** Types the value into the marked cell of the shown staged rows, as the user fills in what the check asks. */
	private static void fillMarked(WebClient client, HtmlElement rows, String field, String value) throws Exception {
		// Only a cell marked excelRedField is looked for; blur() fires the change handling before
		// the wait.
		HtmlTextInput cell = rows.getFirstByXPath(".//td[@class='excelRedField']/input[@name='" + field + "']");
		cell.type(value);
		cell.blur();
		client.waitForBackgroundJavaScript(10000);
	}

	/** The record's Save, from its first tab. */
	private static void saveRecord(WebClient client, HtmlPage page) throws Exception {
		// Save is on the first tab, so that tab is opened first, then the Save button of the page
		// now shown is clicked.
		click(client, page.getFirstByXPath("//li[@id='DISP_TAB1']/a"));
		click(client, ((HtmlPage) client.getCurrentWindow().getEnclosedPage()).getFirstByXPath("//input[@type='button' and @value='Save']"));
	}

	/**
	 * The record opened on tab DISP_TAB5, where the import buttons are.
	 */
	private static final String RECORD = "/MasterWeb/FrontController?action=loadUpdateEntity&entityID=DISP_EN&tabID=DISP_TAB5&REC_ID=DR000001";

	@Test
	void excelRowsImportedOnTheRecordPageAreCheckedEditedAndSavedWithTheRecordOrCancelled() throws Exception {
		try (WebClient client = WebApp.webClient()) {
			HtmlPage page = client.getPage(WebApp.url(RECORD));
			// the dates are text cells of the file
			HtmlElement rows = importLines(client, page, "DISP_IMP_MD", "Import lines", lines(IMP, new String[] { "Imported one", "31", "01/04/2025" },
					new String[] { "Imported two", null, "15/04/2025" }, new String[] { "Imported three", "33" }));
			// One staged row for each data row of the file.
			assertEquals(3, rows.getByXPath(".//table[@id='DISP_IMP_MD_excelRows']//tr[td]").size());
			// The dates show as the file's text, and the row without a date cell shows an empty
			// value.
			assertEquals(List.of("01/04/2025", "15/04/2025", ""), rows.getByXPath(".//input[@name='IMP_DATE']/@value").stream().map(a -> ((DomAttr) a).getValue()).toList());
			// the second row's quantity is required: its message above the rows, its cell marked
			assertTrue(rows.asNormalizedText().contains("Error on row 2 :|Imported quantity is required.|"), rows.asNormalizedText());
			fillMarked(client, rows, "IMP_QTY", "42");
			// A new check after the filled quantity leaves no error in the module's error area.
			click(client, page.getHtmlElementById("DISP_IMP_MD_excelCheck"));
			assertFalse(page.getHtmlElementById("DISP_IMP_MDExcelError").asNormalizedText().contains("Error"));
			click(client, page.getHtmlElementById("DISP_IMP_MD_excelSave"));
			// The module's list after the save, compared after the cancel below.
			String before = page.getHtmlElementById("DISP_IMP_MDMG").asNormalizedText();
			assertTrue(before.contains("Imported two\t42"), before);

			String dropped = unique(" line");
			importLines(client, page, "DISP_IMP_MD", "Import lines", lines(IMP, new String[] { dropped, "9" }));
			// one TMPn column per field of the module, in its order: IMP_ID, REC_ID, IMP_TEXT, IMP_QTY, IMP_DATE
			assertEquals(List.of("9"), WebApp.column("SELECT TMP4 FROM TMP_EXCEL WHERE TMP3 = ?", dropped));
			// Cancel leaves the module's list as before and removes the staged rows from
			// TMP_EXCEL.
			click(client, page.getHtmlElementById("DISP_IMP_MD_excelCancel"));
			assertEquals(before, page.getHtmlElementById("DISP_IMP_MDMG").asNormalizedText());
			assertEquals(List.of(), WebApp.column("SELECT TMP4 FROM TMP_EXCEL WHERE TMP3 = ?", dropped));
			saveRecord(client, page);
		}
		// 01/04/2025 is stored as 2025-04-01, so the file's text is read as day/month/year; the
		// missing date shows as "-" through COALESCE.
		assertEquals(List.of("DR000001 Imported one 31 2025-04-01", "DR000001 Imported three 33 -", "DR000001 Imported two 42 2025-04-15"),
				WebApp.column("SELECT REC_ID || ' ' || IMP_TEXT || ' ' || IMP_QTY || ' ' || COALESCE(CAST(IMP_DATE AS VARCHAR), '-') FROM DISP_IMP ORDER BY IMP_TEXT"));
	}

	@Test
	void excelRowWithTheKeyOfNoRowOfTheModuleIsSavedAsANewRow() throws Exception {
		String text = unique(" keyed");
		try (WebClient client = WebApp.webClient()) {
			HtmlPage page = client.getPage(WebApp.url(RECORD));
			// DI900001 matches no row of the module, so the row is saved as a new one.
			importLines(client, page, "DISP_IMP_MD", "Import lines", lines(new String[] { "IMP_ID", "IMP_TEXT", "IMP_QTY" }, new String[] { "DI900001", text, "8" }));
			click(client, page.getHtmlElementById("DISP_IMP_MD_excelSave"));
			saveRecord(client, page);
			// its key is generated, as a new row's
			assertEquals(List.of("DR000001 8"), WebApp.column("SELECT REC_ID || ' ' || IMP_QTY FROM DISP_IMP WHERE IMP_TEXT = ?", text));
		} finally {
			// Removes the row whatever the outcome, so other tests do not see it.
			WebApp.update("DELETE FROM DISP_IMP WHERE IMP_TEXT = ?", text);
		}
	}

	@Test
	void excelDateInAnotherFormatIsAnErrorOfItsRow() throws Exception {
		try (WebClient client = WebApp.webClient()) {
			HtmlPage page = client.getPage(WebApp.url(RECORD));
			HtmlElement rows = importLines(client, page, "DISP_IMP_MD", "Import lines", lines(IMP, new String[] { unique(" line"), "5", "2025-04-01" }));
			// A date in year-month-day form fails the parse and is reported as an error of row 1.
			assertTrue(rows.asNormalizedText().contains("Error on row 1 :Unparseable date: \"2025-04-01\""), rows.asNormalizedText());
			click(client, page.getHtmlElementById("DISP_IMP_MD_excelCancel"));
		}
	}

	@Test
	void excelRowsOfAPagingModuleAreShownAPageAtATimeAndTheRecordsSaveWritesEachOnce() throws Exception {
		String[][] bulk = new String[12][];
		for (int i = 0; i < 12; i++)
			bulk[i] = new String[] { "Bulk " + (i + 1), i == 10 ? null : String.valueOf(i + 1) };
		try (WebClient client = WebApp.webClient()) {
			HtmlPage page = client.getPage(WebApp.url(RECORD));
			HtmlElement rows = importLines(client, page, "DISP_BULK_MD", "Import bulk", lines(new String[] { "BULK_TEXT", "BULK_QTY" }, bulk));
			assertTrue(rows.asNormalizedText().contains("Error on row 11 :|Bulk quantity is required.|"), rows.asNormalizedText());
			// Page 1 shows 10 rows and no marked cell, since the row with the error is on page 2.
			assertEquals(10, rows.getByXPath(".//table[@id='DISP_BULK_MD_excelRows']//tr[td]").size());
			assertTrue(rows.getByXPath(".//td[@class='excelRedField']").isEmpty());
			// the rows keep the file's order: the eleventh, its quantity marked, is the first of page 2
			click(client, page.getFirstByXPath("//div[@id='DISP_BULK_MD_excelPaging']/input[@value='>']"));
			rows = page.getHtmlElementById("DISP_BULK_MDMG");
			// The paging text reads 2 / 2 after one step forward.
			assertTrue(rows.asNormalizedText().contains(" 2 / 2 "), rows.asNormalizedText());
			assertEquals("Bulk 11", ((DomAttr) rows.getFirstByXPath(".//tr[td[@class='excelRedField']]//input[@name='BULK_TEXT']/@value")).getValue());
			fillMarked(client, rows, "BULK_QTY", "11");
			click(client, page.getHtmlElementById("DISP_BULK_MD_excelSave"));
			saveRecord(client, page);
		}
		// The module's three existing rows come first, then each imported row once, in BULK_ID
		// order.
		List<String> saved = new ArrayList<String>(List.of("Held one 1", "Held two 2", "Held three 3"));
		for (int i = 1; i <= 12; i++)
			saved.add("Bulk " + i + " " + i);
		assertEquals(saved, WebApp.column("SELECT BULK_TEXT || ' ' || BULK_QTY FROM DISP_BULK WHERE REC_ID = 'DR000001' ORDER BY BULK_ID"));
	}
}
