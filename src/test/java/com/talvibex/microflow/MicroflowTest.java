/*
 * Each test starts from a new browser session that has loaded MTX_EN's record MP000001 on tab
 * MTX_TAB, since the call works on the entity open in that session. The FlowServer is opened once
 * for the class and closed after it. Its log is cleared before each test and its answer is set by
 * each test, so every test compares only its own requests. call() posts the values the page would
 * send for one event action id.
 */
package com.talvibex.microflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.EAFManualUtil;
import com.talvibex.workflow.FlowServer;

/**
 * /ajax/microflow/call runs the micro-flow of an object event of the open entity (MTX_EA1 of matrix-flow.sql): the
 * form's values mapped by its DATAIN config go to {MICROFLOW_REST_URL}/DoAction (FlowServer); the flow's answered
 * objects, mapped back by its DATAOUT config, go into the entity's forms and back to the page as JSON. A flow that
 * fails answers 503 with its message; an unknown event, the feature off or no MICROFLOW_REST_URL, 400.
 */
class MicroflowTest {

	private static FlowServer flow;
	private WebApp.Browser browser;

	@BeforeAll
	static void open() throws Exception {
		flow = FlowServer.open();
	}

	@AfterAll
	static void close() throws Exception {
		flow.close();
	}

	@BeforeEach
	void openPlan() throws Exception {
		flow.requests.clear();
		browser = new WebApp.Browser();
		// Loading the record puts MTX_EN into the session. The micro-flow call maps and fills that
		// entity's forms.
		browser.follow("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=MTX_EN&tabID=MTX_TAB&PLAN_ID=MP000001");
	}

	private HttpResponse<String> call(String eventActionId) throws Exception {
		// PLAN_NAME 'Flow plan' is what DATAIN maps to the flow's field name, as the first test's
		// expected request shows.
		return browser.post("/MasterWeb/ajax/microflow/call", "eventActionId", eventActionId, "currentTab", "MTX_TAB", "handleForm", "",
				"PLAN_ID", "MP000001", "PLAN_NAME", "Flow plan");
	}

	@Test
	void callSendsTheMappedFormAndPutsTheFlowsAnswerIntoIt() throws Exception {
		flow.answer = "{\"responseStatus\":\"SUCCESS\",\"responseObjectsMap\":{\"newName\":\"From flow\"}}";
		HttpResponse<String> answer = call("MTX_EA1");
		assertEquals(200, answer.statusCode());
		// The flow's newName is mapped back by DATAOUT to PLAN_NAME, and the JSON answer groups
		// values by module, here MTX_PLAN_MD.
		assertEquals("{\"MTX_PLAN_MD\":{\"PLAN_NAME\":\"From flow\"}}", answer.body());
		assertEquals(List.of("POST /bpm/mf/DoAction?userName=Preview_User&updateFields=name {\"flowName\":\"mtxFlow\",\"object\":{\"name\":\"Flow plan\"}}"),
				flow.requests);
		// Rendering the page again shows the flow's value in the input, so it was written into the
		// session's form and not only returned.
		String page = browser.follow("/MasterWeb/FrontController").body();
		assertTrue(page.contains("name =\"PLAN_NAME\" size = \"30\" maxlength = \"100\" value = \"From flow\""), page);
	}

	@Test
	void flowWithoutDataInIsCalledForTheUserAndItsDateTimesKeepTheirHour() throws Exception {
		// Loads the event MTX_EA2 whose flow mtxDue, as the last assertion shows, is sent a null
		// object.
		WebApp.script("/sql/matrix-flow-due.sql");
		browser.get("/MasterWeb/todolist/init?userName=carla@example.com");
		// A noon hour and an afternoon hour are both tried, and each must come back exactly as the
		// flow sent it.
		for (String time : new String[] { "12:30:00", "14:30:00" }) {
			flow.answer = "{\"responseStatus\":\"SUCCESS\",\"responseObjectsMap\":{\"due\":\"05/03/2024 " + time + "\"}}";
			assertEquals("{\"MTX_PLAN_MD\":{\"PLAN_NAME\":\"05/03/2024 " + time + "\"}}", call("MTX_EA2").body());
		}
		assertEquals("POST /bpm/mf/DoAction?userName=carla@example.com {\"flowName\":\"mtxDue\",\"object\":null}", flow.requests.get(0));
	}

	@Test
	void failedFlowAnswers503WithItsMessage() throws Exception {
		flow.answer = "{\"responseStatus\":\"FAIL\",\"responseMsg\":\"No stock\"}";
		HttpResponse<String> answer = call("MTX_EA1");
		assertEquals(503, answer.statusCode());
		assertEquals("No stock", answer.body());
	}

	@Test
	void unknownEventSwitchedOffFeatureOrNoFlowUrlAnswers400WithoutCallingTheFlow() throws Exception {
		// MTX_NONE is no event of the entity.
		assertEquals(400, call("MTX_NONE").statusCode());
		FlowServer.feature("FT045_MicroflowAR", "N");
		try {
			assertEquals(400, call("MTX_EA1").statusCode());
		} finally {
			FlowServer.feature("FT045_MicroflowAR", "Y");
		}
		// Saved so finally can restore it. FlowServer.feature re-reads MICROFLOW_URL, which the
		// class otherwise reads only once.
		String url = EAFManualUtil.getConstantValue("MICROFLOW_REST_URL");
		FlowServer.feature("MICROFLOW_REST_URL", null);
		try {
			assertEquals(400, call("MTX_EA1").statusCode());
		} finally {
			FlowServer.feature("MICROFLOW_REST_URL", url);
		}
		// None of the three 400 cases reached the listener.
		assertEquals(List.of(), flow.requests);
	}
}
