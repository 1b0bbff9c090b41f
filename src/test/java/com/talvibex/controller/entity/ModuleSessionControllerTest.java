/*
 * Drives the module-session endpoints over HTTP as a browser would. Each test gets a fresh
 * cookie-keeping client, opens the entity form, then posts JSON row arrays through setSession and
 * checks the status and the JSONP body. A 200 means every queued row passed the date check, and a
 * 202 means some queued row failed it, so earlier posts in a test shape later answers.
 */
package com.talvibex.controller.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * /web/{moduleID}/setsession queues grid rows of a module form opened in the session (SPRING_ORD_EN of
 * spring-entity.sql), converting their date fields; /ajax/clearmany/{entityId}/{moduleId} empties that queue.
 * The date check runs over the whole queue, so a queued bad date shows in every later answer.
 */
class ModuleSessionControllerTest {

	/**
	 * Rebuilt before each test with its own CookieManager, so the session cookie and its queue
	 * never carry over between tests.
	 */
	private HttpClient client;

	@BeforeAll
	static void entity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/spring-entity.sql");
	}

	@BeforeEach
	void openEntity() throws Exception {
		client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
		// Opening the entity comes first because setsession queues rows for a form opened in this
		// session.
		send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/FrontController?action=loadEntity&entityID=SPRING_ORD_EN"))));
	}

	private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * The callback name goes unencoded into the query string, and the server wraps its JSON answer
	 * in a call to it, as the first test's expected body shows.
	 */
	private HttpResponse<String> setSession(String cbMethod, String rows) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/web/SPRING_ORD_MD/setsession?cbMethod=" + cbMethod)))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(rows)));
	}

	/**
	 * The key ORD_ID is SO9 followed by the name, so rows with the same name share a key: name 2
	 * gives SO92, which lets an UPDATE replace the queued INSERT.
	 */
	private static String row(String action, String name, String date) {
		return "{\"tableName\":\"SPRING_ORD\",\"tableAction\":\"" + action + "\",\"tableData\":{\"ORD_NAME\":\"" + name
				+ "\",\"ORD_DATE\":\"" + date + "\",\"KEY\":{\"ORD_ID\":\"SO9" + name + "\"}}}";
	}

	@Test
	void rowsAreQueuedWithTheirDatesCheckedAndAnUpdateReplacesTheRowOfItsKey() throws Exception {
		HttpResponse<String> ok = setSession("app.done", "[" + row("INSERT", "1", "2024-03-01") + "]");
		assertEquals(200, ok.statusCode());
		assertEquals("app.done({\"MESSAGE\":\"Ok\",\"STATUS\":\"Success.\"});", ok.body());

		HttpResponse<String> bad = setSession("cb", "[" + row("INSERT", "2", "31/02/2024") + "]");
		assertEquals(202, bad.statusCode());
		assertTrue(bad.body().contains("\"MESSAGE\":\"ORD_DATE:31/02/2024\""), bad.body());
		// This date is valid, yet 202 comes back because row 2's bad date is still queued.
		assertEquals(202, setSession("cb", "[" + row("INSERT", "3", "15/03/2024") + "]").statusCode());

		// 29/02/2024 is a real leap day, and this UPDATE shares key SO92 with the bad INSERT and
		// replaces it, leaving only valid rows, hence 200.
		assertEquals(200, setSession("cb", "[" + row("UPDATE", "2", "29/02/2024") + "]").statusCode());
	}

	@Test
	void updateOfARowNotQueuedIsAddedAndLeavesTheQueuedRows() throws Exception {
		assertEquals(202, setSession("cb", "[" + row("INSERT", "7", "31/02/2024") + "]").statusCode());
		// the queued row with its bad date stays, so the answer still tells of it
		assertEquals(202, setSession("cb", "[" + row("UPDATE", "8", "2024-03-01") + "]").statusCode());
	}

	@Test
	void updateOfAnotherRowLeavesTheQueuedUpdate() throws Exception {
		assertEquals(202, setSession("cb", "[" + row("UPDATE", "9", "31/02/2024") + "]").statusCode());
		// the first update with its bad date stays queued, so the answer still tells of it
		assertEquals(202, setSession("cb", "[" + row("UPDATE", "10", "2024-03-01") + "]").statusCode());
	}

	@Test
	void clearManyEmptiesTheQueue() throws Exception {
		assertEquals(202, setSession("cb", "[" + row("INSERT", "4", "not a date") + "]").statusCode());
		// Clearing drops the bad row 4, so the next post answers 200.
		assertEquals(200, send(HttpRequest.newBuilder(URI.create(WebApp.url("/MasterWeb/ajax/clearmany/SPRING_ORD_EN/SPRING_ORD_MD")))
				.POST(HttpRequest.BodyPublishers.noBody())).statusCode());
		// A date string made only of digits passes the check.
		assertEquals(200, setSession("cb", "[" + row("INSERT", "5", "1709251200000") + "]").statusCode());
	}

	@Test
	void callbackThatIsNoScriptNameIsRefused() throws Exception {
		// A callback containing parentheses is not a plain script name, so the server answers 400.
		assertEquals(400, setSession("alert(1)", "[" + row("INSERT", "6", "2024-03-01") + "]").statusCode());
	}
}
