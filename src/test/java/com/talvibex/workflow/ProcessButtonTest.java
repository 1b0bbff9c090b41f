/*
 * Drives MTX_EN's process buttons in three ways: AJAX posts to the button call, HtmlUnit clicks on
 * the rendered screen, and saves or cancels posted to FrontController with _b_id. Each test begins
 * with PLAN_NAME reset to 'First plan', an empty request log, a success answer and a new session
 * that has loaded MP000001. Tests then compare the exact requests the shared FlowServer logged and
 * the stored PLAN_NAME. The switch test turns FT035_ProcessButton back on in finally, so later
 * tests run with it on.
 */
package com.talvibex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.MasterCacheUtil;

/**
 * Process buttons of MTX_EN (matrix-flow.sql): /ajax/workflow/button/call (what the screen's MTX_B10 and MTX_B12 call,
 * ajaxWorkflowAction) and a save or cancel through a process button (param _b_id) map the entity's values by the
 * button's config and send them to the BPM server of WORKFLOW_REST_URL (FlowServer): MTX_B10 and MTX_B12 start process
 * mtxPlan (after the save's writes), MTX_B11 completes the task _wftask_id of the session's user (before them). A BPM
 * answer with code 500 fails the save.
 */
class ProcessButtonTest {

	private static FlowServer bpm;
	private WebApp.Browser browser;

	@BeforeAll
	static void open() throws Exception {
		bpm = FlowServer.open();
	}

	@AfterAll
	static void close() throws Exception {
		bpm.close();
	}

	@BeforeEach
	void openPlan() throws Exception {
		// Earlier saves change PLAN_NAME. Resetting it lets the failure test prove the save was
		// undone back to 'First plan'.
		WebApp.update("UPDATE MTX_PLAN SET PLAN_NAME = 'First plan' WHERE PLAN_ID = 'MP000001'");
		bpm.requests.clear();
		// An answer with code 200 is a success. The failure test replaces it with code 500.
		bpm.answer = "{\"code\":200,\"data\":{\"id\":\"P9\"}}";
		browser = new WebApp.Browser();
		// Loading the record makes MTX_EN the session's open entity, whose values the buttons map.
		browser.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001");
	}

	private HttpResponse<String> call(String button, String... more) throws Exception {
		// buttonId and _b_id carry the same id. 'Called plan' is the value that DATAIN maps to
		// name. Extra pairs such as _wftask_id are appended after these.
		List<String> post = new ArrayList<String>(List.of("buttonId", button, "_b_id", button, "handleForm", "",
				"PLAN_ID", "MP000001", "PLAN_NAME", "Called plan"));
		post.addAll(List.of(more));
		return browser.post("/MasterWeb/ajax/workflow/button/call", post.toArray(new String[0]));
	}

	private HttpResponse<String> save(String action, String button, String... more) throws Exception {
		// SwitchTab is posted for entity session MTX_EN_session in the same browser session before
		// each save.
		browser.post("/MasterWeb/ManualServlet?className=com.syvaza.display.SwitchTab", "entitySession", "MTX_EN_session");
		List<String> post = new ArrayList<String>(List.of("action", action, "handleForm", "Y", "_b_id", button,
				"PLAN_ID", "MP000001", "PLAN_NAME", "Saved plan"));
		post.addAll(List.of(more));
		return browser.post("/MasterWeb/FrontController", post.toArray(new String[0]));
	}

	@Test
	void buttonCallStartsTheProcessWithTheFormsValues() throws Exception {
		// Starting mtxPlan answers the page an empty JSON object. The request carries only the
		// DATAIN-mapped name.
		assertEquals("{}", call("MTX_B10").body());
		assertEquals(List.of("POST /bpm/service/runtime/process/mtxPlan/start?updateFields=name {\"name\":\"Called plan\"}"), bpm.requests);
	}

	@Test
	void buttonsOnTheScreenPostTheEntityToTheirCall() throws Exception {
		// the buttons as matrix-flow.sql left them, not as a page shown before cached them
		MasterCacheUtil.hModuleButton.remove("MTX_ROW__MATRIX");
		// Both keys are removed: the matrix row's buttons and the main module's update buttons.
		MasterCacheUtil.hModuleButton.remove("MTX_PLAN_MD__ENTITY_UPDATE");
		try (WebClient client = WebApp.webClient()) {
			HtmlPage page = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB"
					+ "&PLAN_ID=MP000001"));
			// The button's script reads the input's value attribute, so setting it changes what
			// the post sends.
			page.getElementsByName("PLAN_NAME").get(0).setAttribute("value", "Clicked plan");
			page.getHtmlElementById("MTX_B12").click();
			// The click's post runs in the background. Waiting up to 10 seconds lets it reach the
			// listener before the next value is set, which keeps the three requests in this order.
			client.waitForBackgroundJavaScript(10000);
			// the main module's process button
			page.getElementsByName("PLAN_NAME").get(0).setAttribute("value", "Main plan");
			page.getHtmlElementById("MTX_B10").click();
			client.waitForBackgroundJavaScript(10000);
			// a process button that saves: the save carries the button (_b_id)
			page.getElementsByName("PLAN_NAME").get(0).setAttribute("value", "Started plan");
			// MTX_B13 saves the record as well as starting the process. That is why it logs the
			// third request and writes 'Started plan'.
			page.getHtmlElementById("MTX_B13").click();
			client.waitForBackgroundJavaScript(10000);
		}
		assertEquals(List.of("POST /bpm/service/runtime/process/mtxPlan/start?updateFields=name {\"name\":\"Clicked plan\"}",
				"POST /bpm/service/runtime/process/mtxPlan/start?updateFields=name {\"name\":\"Main plan\"}",
				"POST /bpm/service/runtime/process/mtxPlan/start?updateFields=name {\"name\":\"Started plan\"}"), bpm.requests);
		// Only MTX_B13's save wrote the record. The two AJAX calls sent their values to the BPM
		// without storing them.
		assertEquals(List.of("Started plan"), WebApp.column("SELECT PLAN_NAME FROM MTX_PLAN WHERE PLAN_ID = 'MP000001'"));
	}

	@Test
	void completeButtonSendsTheTaskAndTheUserAndIsSkippedWithoutATask() throws Exception {
		// Signing in sets the session user that the complete request carries.
		browser.get("/MasterWeb/todolist/init?userName=planner");
		// Without _wftask_id there is no task to complete, so nothing is sent.
		call("MTX_B11");
		assertEquals(List.of(), bpm.requests);
		call("MTX_B11", "_wftask_id", "T42");
		// The user goes out twice, as user and as userName.
		assertEquals(List.of("POST /bpm/service/runtime/tasks/T42/complete?user=planner&userName=planner&updateFields=name {\"name\":\"Called plan\"}"),
				bpm.requests);
	}

	@Test
	void completeSendsAUserNameWithAnAtSignAsIs() throws Exception {
		browser.get("/MasterWeb/todolist/init?userName=carla@example.com");
		// The at sign stays as it is in the query, not percent-encoded.
		call("MTX_B11", "_wftask_id", "T42");
		assertEquals(List.of("POST /bpm/service/runtime/tasks/T42/complete?user=carla@example.com&userName=carla@example.com&updateFields=name"
				+ " {\"name\":\"Called plan\"}"), bpm.requests);
	}

	@Test
	void buttonWithoutMappingConfigStillStartsTheProcess() throws Exception {
		// With DATAIN null there is nothing to map. The start request then has no updateFields,
		// and its body is logged as null.
		WebApp.update("UPDATE M_METAB_BUTTON_PROCESS SET DATAIN = NULL WHERE BUTTON_ID = 'MTX_B12'");
		try {
			call("MTX_B12");
		} finally {
			// MTX_B12's DATAIN is put back as a copy of MTX_B10's, in finally so later tests get a
			// mapping even if the call throws.
			WebApp.update("UPDATE M_METAB_BUTTON_PROCESS SET DATAIN = (SELECT DATAIN FROM M_METAB_BUTTON_PROCESS WHERE BUTTON_ID = 'MTX_B10')"
					+ " WHERE BUTTON_ID = 'MTX_B12'");
		}
		assertEquals(List.of("POST /bpm/service/runtime/process/mtxPlan/start null"), bpm.requests);
	}

	@Test
	void unknownButtonOrSwitchedOffFeatureSendsNothing() throws Exception {
		// a button no button row knows is an error the caller sees
		assertEquals(500, call("MTX_NONE").statusCode());
		FlowServer.feature("FT035_ProcessButton", "N");
		try {
			// With the feature off, the call still answers an empty object but contacts no BPM.
			assertEquals("{}", call("MTX_B10").body());
		} finally {
			FlowServer.feature("FT035_ProcessButton", "Y");
		}
		assertEquals(List.of(), bpm.requests);
	}

	@Test
	void saveThroughAProcessButtonCallsTheBpmAndWritesTheRecord() throws Exception {
		browser.get("/MasterWeb/todolist/init?userName=planner");
		// MTX_B11 completes task T7 for the signed-in user, and the save then writes the posted
		// name.
		save("saveEntity", "MTX_B11", "_wftask_id", "T7");
		assertEquals(List.of("Saved plan"), WebApp.column("SELECT PLAN_NAME FROM MTX_PLAN WHERE PLAN_ID = 'MP000001'"));
		assertEquals(List.of("POST /bpm/service/runtime/tasks/T7/complete?user=planner&userName=planner&updateFields=name {\"name\":\"Saved plan\"}"),
				bpm.requests);
	}

	@Test
	void bpmFailureUndoesTheSaveAndShowsTheError() throws Exception {
		bpm.answer = "{\"code\":500,\"data\":\"BPM down\"}";
		// The BPM's code 500 with data 'BPM down' becomes the error shown on the page, which names
		// the called path.
		String page = save("saveEntity", "MTX_B10").body();
		assertTrue(page.contains("/bpm/service/runtime/process/mtxPlan/start' : BPM down</font>"), page);
		assertEquals(List.of("First plan"), WebApp.column("SELECT PLAN_NAME FROM MTX_PLAN WHERE PLAN_ID = 'MP000001'"));
		// The failed start is called once and not again.
		assertEquals(1, bpm.requests.size());
	}

	@Test
	void cancelThroughAProcessButtonCallsTheBpm() throws Exception {
		// A cancel with _b_id still sends the posted form's values, 'Saved plan' from save().
		save("cancelEntity", "MTX_B10");
		assertEquals(List.of("POST /bpm/service/runtime/process/mtxPlan/start?updateFields=name {\"name\":\"Saved plan\"}"), bpm.requests);
	}
}
