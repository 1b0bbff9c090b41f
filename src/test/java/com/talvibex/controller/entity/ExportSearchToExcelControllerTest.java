/*
 * Drives one session through three requests in a fixed order: open the search screen of
 * SPRING_ORD_EN, post a search on ORD_NAME "order", then download the result as .xlsx. The
 * download reads the search from the session, so one cookie-keeping client must carry all three.
 * The returned bytes are parsed with POI to check the header, the row numbers and the two matching
 * rows.
 */
package com.talvibex.controller.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** /entity/search/downloadexcel: the search result of the session's entity (SPRING_ORD_EN) as an .xlsx sheet. */
class ExportSearchToExcelControllerTest {

	@BeforeAll
	static void entity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/spring-entity.sql");
	}

	@Test
	void searchResultDownloadsAsSheetWithHeaderAndRowNumbers() throws Exception {
		// The CookieManager keeps the session between requests, and following redirects lets the
		// posted search land on its result page.
		HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
		client.send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/FrontController?action=loadSearchEntity&entityID=SPRING_ORD_EN")))
				.build(), HttpResponse.BodyHandlers.ofString());
		client.send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/FrontController"))).header("Content-Type",
				"application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString("action=searchEntity&handleForm=Y&page=1&ORD_NAME=order"))
				.build(), HttpResponse.BodyHandlers.ofString());
		HttpResponse<byte[]> excel = client.send(HttpRequest.newBuilder(URI.create(WebApp.url(
				"/MasterWeb/entity/search/downloadexcel?showRowNumber=true&showRowHeader=true"))).build(), HttpResponse.BodyHandlers.ofByteArray());
		// The body is the failure message, so an error page shows up in the failure.
		assertEquals(200, excel.statusCode(), new String(excel.body()));
		// The attachment is named after the entity's label, "Spring order".
		assertEquals("attachment; filename=\"Spring order.xlsx\"", excel.headers().firstValue("Content-Disposition").get());
		try (Workbook workbook = new XSSFWorkbook(new java.io.ByteArrayInputStream(excel.body()))) {
			Sheet sheet = workbook.getSheetAt(0);
			// Row 0 is the header because showRowHeader is true, and column 2 holds the order
			// name.
			assertEquals("Order name", sheet.getRow(0).getCell(2).getStringCellValue());
			// getLastRowNum is zero-based: 2 means the header plus two data rows.
			assertEquals(2, sheet.getLastRowNum());
			// With showRowNumber true, column 0 numbers the data rows from 1; POI returns numeric
			// cells as doubles, hence 1.0.
			assertEquals(1.0, sheet.getRow(1).getCell(0).getNumericCellValue());
			assertEquals("Spring order one|Spring order two", sheet.getRow(1).getCell(2).getStringCellValue() + "|"
					+ sheet.getRow(2).getCell(2).getStringCellValue());
		}
	}
}
