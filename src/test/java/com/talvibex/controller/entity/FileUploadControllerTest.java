/*
 * Uploads, downloads and deletes files through the REST file endpoints, checking the FILE_UPLOAD
 * row and the stored file on disk at each step. upload() requires HTTP 200 for every outcome, so a
 * refusal shows only in the JSON message, not in the status.
 */
package com.talvibex.controller.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/** /web/rest/files: upload (multipart), download and delete of a file kept in table FILE_UPLOAD. */
class FileUploadControllerTest {

	/**
	 * JUnit creates a new instance for each test method by default, so each test gets its own
	 * browser session.
	 */
	private final WebApp.Browser browser = new WebApp.Browser();

	private JSONObject upload(String fileName, String content) throws Exception {
		HttpResponse<String> response = browser.upload("/MasterWeb/web/rest/files/upload", "file", fileName,
				content.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, response.statusCode(), response.body());
		return new JSONObject(response.body());
	}

	private HttpResponse<String> get(String path) throws Exception {
		return browser.get(path);
	}

	@Test
	void uploadedFileDownloadsUnderItsNameUntilDeleted() throws Exception {
		JSONObject uploaded = upload("spring-notes.txt", "spring upload test");
		assertEquals("SUCCESS", uploaded.getString("message"));
		String id = uploaded.getString("id");
		// SYSTEM_PATH is looked up by both id and file name, and the file there must hold the
		// uploaded text, which shows that the bytes were written to disk.
		String systemPath = WebApp.column("SELECT SYSTEM_PATH FROM FILE_UPLOAD WHERE ID_ = ? AND FILE_NAME = 'spring-notes.txt'", id).get(0);
		assertEquals("spring upload test", new String(Files.readAllBytes(Paths.get(systemPath)), StandardCharsets.UTF_8));

		HttpResponse<String> download = get("/MasterWeb/web/rest/files/" + id + "/download?mimetype=text/plain");
		assertEquals(200, download.statusCode());
		assertEquals("spring upload test", download.body());
		// contains is used because the header may carry other parameters besides the file name.
		assertTrue(download.headers().firstValue("Content-Disposition").get().contains("filename=\"spring-notes.txt\""));

		assertEquals(200, get("/MasterWeb/web/rest/files/" + id + "/delete").statusCode());
		// The delete removes the FILE_UPLOAD row.
		assertTrue(WebApp.column("SELECT ID_ FROM FILE_UPLOAD WHERE ID_ = ?", id).isEmpty());
		// an id no longer known: the controller answers with nothing
		HttpResponse<String> gone = get("/MasterWeb/web/rest/files/" + id + "/download?mimetype=text/plain");
		// An unknown id still answers 200, with an empty body and no Content-Disposition header.
		assertEquals(200, gone.statusCode());
		assertEquals("", gone.body());
		assertTrue(gone.headers().firstValue("Content-Disposition").isEmpty());
		// Deleting an id that is already gone also answers 200.
		assertEquals(200, get("/MasterWeb/web/rest/files/" + id + "/delete").statusCode());
	}

	@Test
	void fileOfAnExtensionNotAllowedIsRefusedAndNotRecorded() throws Exception {
		JSONObject uploaded = upload("spring-tool.exe", "MZ");
		assertEquals("Invalid file type. Allowed: jpg,jpeg,png,gif,pdf,txt,csv,doc,docx,xls,xlsx", uploaded.getString("message"));
		// The id may be absent or JSON null; either counts as not recorded.
		assertTrue(!uploaded.has("id") || uploaded.isNull("id"));
		assertTrue(WebApp.column("SELECT ID_ FROM FILE_UPLOAD WHERE FILE_NAME = 'spring-tool.exe'").isEmpty());
	}

	@Test
	void fileOverTheSizeLimitIsRefusedWithTheLimit() throws Exception {
		// 10485761 bytes is 10 × 1024 × 1024 + 1, one byte over the 10 MB limit named in the
		// message.
		JSONObject uploaded = upload("spring-big.txt", "x".repeat(10485761));
		assertEquals("The file is larger than the limit of 10 MB.", uploaded.getString("message"));
		assertTrue(WebApp.column("SELECT ID_ FROM FILE_UPLOAD WHERE FILE_NAME = 'spring-big.txt'").isEmpty());
	}
}
