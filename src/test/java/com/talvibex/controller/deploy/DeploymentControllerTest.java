/*
 * Runs the deploy endpoints end to end on one entity. Export writes AR-7.deploy into the import
 * directory named in the constants table, and upload posts that file for process springP. Import
 * then reads version 7 back and rebuilds the entity's metadata rows, and check reports the process
 * state. Setup loads the entity script, empties springP's upload folder and leaves exactly one
 * process row for button SPRING_ORD_B2. Every endpoint except the group export answers JSON, which
 * send parses.
 */
package com.talvibex.controller.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * /deploy: export of an entity's metadata (SPRING_ORD_EN of spring-entity.sql, its save button SPRING_ORD_B2 given a
 * process row here) into AR-<version>.deploy, upload of that file for a process id, import of it (the entity's metadata
 * rows deleted and inserted again) and the state check.
 */
class DeploymentControllerTest {

	/**
	 * One shared client without a cookie handler, since these endpoints are called without a
	 * session.
	 */
	private static final HttpClient client = HttpClient.newHttpClient();
	/**
	 * Read once in setup; the export writes AR-7.deploy there and the test reads the file back
	 * from the same place.
	 */
	private static String importDir;

	@BeforeAll
	static void entity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/spring-entity.sql");
		importDir = WebApp.column("SELECT CONSTANT_VALUE FROM M_METAB_CONSTANT WHERE CONSTANT_NAME = 'DEPLOY_IMP_LOCATION'").get(0);
		String uploadDir = WebApp.column("SELECT CONSTANT_VALUE FROM M_METAB_CONSTANT WHERE CONSTANT_NAME = 'DEPLOY_IMP_UPLOAD'").get(0);
		// Removing springP's upload folder makes the first upload in the test count as the first
		// for that process id.
		FileUtils.deleteDirectory(new File(uploadDir, "springP"));
		// processRow also serves as the teardown; calling it here first deletes a row left by an
		// interrupted run, so the insert leaves exactly one.
		processRow();
		WebApp.update("INSERT INTO M_METAB_BUTTON_PROCESS (BUTTON_ID, PROCESS_TYPE, PROCESS_ACTION_ID, PROCESS_KEY)"
				+ " VALUES ('SPRING_ORD_B2', 'BPM', '1', 'springKey')");
	}

	@AfterAll
	static void processRow() throws Exception {
		WebApp.update("DELETE FROM M_METAB_BUTTON_PROCESS WHERE BUTTON_ID = 'SPRING_ORD_B2'");
	}

	/**
	 * The whole body is parsed as a JSON object, so a non-JSON answer throws JSONException instead
	 * of failing an assertion.
	 */
	private static JSONObject send(HttpRequest.Builder request) throws Exception {
		return new JSONObject(client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body());
	}

	private static JSONObject get(String path) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(WebApp.url(path))));
	}

	private static JSONObject importVersion(String version) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/deploy/import"))).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString("{\"processId\":\"springP\",\"version\":\"" + version + "\"}")));
	}

	private static JSONObject upload(byte[] file) throws Exception {
		// The bytes are always sent under the file name AR-7.deploy for process springP.
		return new JSONObject(new WebApp.Browser().upload("/MasterWeb/deploy/upload", "file", "AR-7.deploy", file, "processId", "springP").body());
	}

	/**
	 * Renders both tables as two lists joined by a space, for example "[Spring order]
	 * [SPRING_ORD_MF2:100]". With the textbox row deleted, the second list becomes "[]".
	 */
	private static String metadata() throws Exception {
		return WebApp.column("SELECT ENTITY_NAME FROM M_ENTITY WHERE ENTITY_ID = 'SPRING_ORD_EN'") + " "
				+ WebApp.column("SELECT MF_ID || ':' || MAX_LENGTH FROM M_TEXTBOX_PROP WHERE MF_ID = 'SPRING_ORD_MF2'");
	}

	@Test
	void exportedEntityIsUploadedAndImportedBack() throws Exception {
		// AR0001 is the answer the test expects for a successful export of version 7.
		assertEquals("AR0001", get("/MasterWeb/deploy/export?entityId=SPRING_ORD_EN&processId=springP&version=7").getString("responseCode"));
		assertEquals("DEPLOYED", get("/MasterWeb/deploy/check?processId=springP").getString("currentState"));
		String exported = metadata();
		assertEquals("[Spring order] [SPRING_ORD_MF2:100]", exported);

		// Reads the file the export just wrote, so the upload sends exactly what was exported.
		byte[] deployFile = Files.readAllBytes(Paths.get(importDir, "AR-7.deploy"));
		assertEquals("AR0001", upload(deployFile).getString("responseCode"));
		// a process id is uploaded once
		assertEquals("AR0002", upload(deployFile).getString("responseCode"));

		// Changes the entity name and drops the textbox row, so equal metadata after the import
		// shows that both rows were written again.
		WebApp.update("UPDATE M_ENTITY SET ENTITY_NAME = 'Changed' WHERE ENTITY_ID = 'SPRING_ORD_EN'");
		WebApp.update("DELETE FROM M_TEXTBOX_PROP WHERE MF_ID = 'SPRING_ORD_MF2'");
		JSONObject imported = importVersion("7");
		assertEquals("AR0001", imported.getString("responseCode"), imported.toString());
		assertEquals(exported, metadata());
		assertEquals("DEPLOYED", get("/MasterWeb/deploy/check?processId=springP").getString("currentState"));
		// After the import the insert screen still loads and shows the ORD_NAME field.
		assertTrue(new WebApp.Browser().follow("/MasterWeb/FrontController?action=loadEntity&entityID=SPRING_ORD_EN").body()
				.contains("ORD_NAME"));

		// imported again and again, the button keeps one process row
		importVersion("7");
		// Three imports of the same version in all; the next assertion requires that the button
		// still has one process row with its type and key.
		importVersion("7");
		assertEquals(List.of("BPM springKey"),
				WebApp.column("SELECT PROCESS_TYPE || ' ' || PROCESS_KEY FROM M_METAB_BUTTON_PROCESS WHERE BUTTON_ID = 'SPRING_ORD_B2'"));
	}

	@Test
	void groupExportWithoutEntityListFails() throws Exception {
		// The raw client is used instead of send because the answer is a 500 and its body is not
		// expected to be JSON.
		HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/deploy/exports")))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("{\"processId\":\"springG\",\"version\":\"8\"}"))
				.build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(500, response.statusCode());
	}

	@Test
	void importOfAVersionNeverUploadedFails() throws Exception {
		// Version 404 was never uploaded. The import answers AR0002, and check then reports FAILED
		// with a message that names the missing file AR-404.deploy.
		assertEquals("AR0002", importVersion("404").getString("responseCode"));
		JSONObject check = get("/MasterWeb/deploy/check?processId=springP");
		assertEquals("FAILED", check.getString("currentState"));
		assertTrue(check.getString("currentStataeMessage").contains("AR-404.deploy"), check.toString());
	}
}
