/*
 * Each test reloads matrix-entity.sql, opens plan MP000001 for update in a fresh cookie session
 * and queues rows for module MTX_MD through setmatrixsession and updatematrixsession. It then
 * saves and reads the cells joined to their options. The queue lives in the session, so one client
 * must carry the cookies from openPlan through post to save. save first calls SwitchTab through
 * the manual servlet with the entity's session name, then posts saveEntity with the plan fields.
 */
package com.talvibex.controller.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * /web/{moduleID}/setmatrixsession queues rows for the matrix module MTX_MD (matrix-entity.sql) of the record open in
 * the session: COLUMN a new option column, ONE_INSERT its record, INSERT a cell; /updatematrixsession merges values
 * into queued rows only (UPDATE / ONE by their KEY, INSERT without KEY by the cell's item and option). The save
 * writes them, an option's temporary key replaced by the generated one.
 */
class MatrixSessionControllerTest {

	private HttpClient client;

	/**
	 * Runs before every test, so each starts from the script's data, in which option MO000001
	 * "Cheap" has cell I1=7.
	 */
	@BeforeEach
	void openPlan() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/matrix-entity.sql");
		client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
		send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001"))));
	}

	private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	private HttpResponse<String> post(String path, String json) throws Exception {
		// cbMethod=cb makes the endpoint wrap its JSON answer as cb(...);.
		return send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/web/MTX_MD/" + path + "?cbMethod=cb")))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)));
	}

	/**
	 * Builds one queued row for MTX_CELL; data is a raw JSON fragment placed between the braces as
	 * written.
	 */
	private static String row(String action, String data) {
		return "{\"tableName\":\"MTX_CELL\",\"tableAction\":\"" + action + "\",\"tableData\":{" + data + "}}";
	}

	private void save() throws Exception {
		send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/ManualServlet?className=com.syvaza.display.SwitchTab&entitySession=MTX_EN_session"))));
		send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/FrontController"))).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("action=saveEntity&handleForm=Y&PLAN_ID=MP000001&PLAN_NAME=First+plan")));
	}

	private static List<String> cells() throws Exception {
		// Renders each cell as "OPT_NAME ITEM_ID=QTY", sorted by that text, so the lists compare
		// in a fixed order.
		return WebApp.column("SELECT O.OPT_NAME || ' ' || C.ITEM_ID || '=' || C.QTY FROM MTX_CELL C JOIN MTX_OPT O ON O.OPT_ID = C.OPT_ID ORDER BY 1");
	}

	@Test
	void queuedColumnRecordAndCellAreSavedWithTheGeneratedOptionKey() throws Exception {
		// NEW1 is a temporary option key shared by the column, its record and the cell, so the
		// save must link all three.
		HttpResponse<String> answer = post("setmatrixsession", "[" + row("COLUMN", "\"OPT_ID\":\"NEW1\",\"KEY\":{\"OPT_ID\":\"NEW1\"}") + ","
				+ row("ONE_INSERT", "\"OPT_ID\":\"NEW1\",\"OPT_NAME\":\"Via json\",\"KEY\":{\"OPT_ID\":\"NEW1\"}") + ","
				+ row("INSERT", "\"ITEM_ID\":\"I2\",\"OPT_ID\":\"NEW1\",\"QTY\":\"9\",\"KEY\":{\"ITEM_ID\":\"I2\",\"OPT_ID\":\"NEW1\"}") + "]");
		assertEquals(200, answer.statusCode());
		assertEquals("cb({\"MESSAGE\":\"Ok\",\"STATUS\":\"Success.\"});", answer.body());
		save();
		// The saved option received the generated key MO000500 in place of NEW1, and the next
		// assertion shows that its cell I2=9 points to it.
		assertEquals(List.of("MO000500 MP000001 Via json"), WebApp.column("SELECT OPT_ID || ' ' || PLAN_ID || ' ' || OPT_NAME FROM MTX_OPT WHERE OPT_ID <> 'MO000001'"));
		assertEquals(List.of("Cheap I1=7", "Via json I2=9"), cells());
	}

	@Test
	void updateMergesIntoTheQueuedRowsOfTheirKeysOnly() throws Exception {
		post("setmatrixsession", "[" + row("INSERT", "\"ITEM_ID\":\"I2\",\"OPT_ID\":\"MO000001\",\"QTY\":\"1\",\"KEY\":{\"ITEM_ID\":\"I2\",\"OPT_ID\":\"MO000001\"}") + "]");
		// Traced through the save: the UPDATE on I1 sets 7 to 11 and ONE renames MO000001. The
		// INSERT without a KEY changes the queued I2 cell from 1 to 2. The UPDATE for I9 adds no
		// cell.
		HttpResponse<String> answer = post("updatematrixsession", "["
				+ row("UPDATE", "\"QTY\":\"11\",\"KEY\":{\"ITEM_ID\":\"I1\",\"OPT_ID\":\"MO000001\"}") + ","
				+ row("ONE", "\"OPT_NAME\":\"Renamed\",\"KEY\":{\"OPT_ID\":\"MO000001\"}") + ","
				+ row("INSERT", "\"ITEM_ID\":\"I2\",\"OPT_ID\":\"MO000001\",\"QTY\":\"2\"") + ","
				+ row("UPDATE", "\"QTY\":\"99\",\"KEY\":{\"ITEM_ID\":\"I9\",\"OPT_ID\":\"MO000001\"}") + "]");
		assertEquals(200, answer.statusCode());
		save();
		assertEquals(List.of("Renamed I1=11", "Renamed I2=2"), cells());
	}

	@Test
	void updateByKeyPassesAQueuedCellWithoutKey() throws Exception {
		// The queued cell has no KEY, so the keyed update that follows must pass over it: I2 stays
		// 1 while I1 becomes 11.
		post("setmatrixsession", "[" + row("INSERT", "\"ITEM_ID\":\"I2\",\"OPT_ID\":\"MO000001\",\"QTY\":\"1\"") + "]");
		assertEquals(200, post("updatematrixsession", "[" + row("UPDATE", "\"QTY\":\"11\",\"KEY\":{\"ITEM_ID\":\"I1\",\"OPT_ID\":\"MO000001\"}") + "]").statusCode());
		save();
		assertEquals(List.of("Cheap I1=11", "Cheap I2=1"), cells());
	}

	@Test
	void newOptionRecordWithoutItsKeyFieldFails() throws Exception {
		// Opens the new-record screen, so no existing plan is loaded for update.
		send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/FrontController?action=loadEntity&entityID=MTX_EN&tabID=MTX_TAB"))));
		// The ONE_INSERT row lacks OPT_ID and tableName; the endpoint answers 202 with a Failed
		// status inside the callback.
		HttpResponse<String> answer = post("updatematrixsession", "[{\"tableAction\":\"ONE_INSERT\",\"tableData\":{\"OPT_NAME\":\"No key\"}}]");
		assertEquals(202, answer.statusCode());
		assertTrue(answer.body().endsWith(",\"STATUS\":\"Failed.\"});"), answer.body());
	}
}
