/*
 * Drives the to-do list controller over HTTP through WebApp.Browser, against rows loaded once from
 * spring-entity.sql. Two tests check the page title that init renders: one with a user name that
 * must be escaped, and one with USE_IAM2 on and its service unreachable. Two more check
 * openEntity's redirect for a known entity and its 500 for an unknown one. The IAM test changes
 * the shared ConstantSystem.constantList and puts the old entries back in finally, so later tests
 * see the original constants.
 */
package com.talvibex.controller.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

/**
 * /todolist: init sets the session user and shows the user's task list (a user the user directory does not know:
 * no roles and no BPM call); openEntity opens a task's record on the entity's "Main" tab.
 */
class TodoListControllerTest {

	/**
	 * Runs once for the class, so all four tests share the same rows.
	 */
	@BeforeAll
	static void entity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/spring-entity.sql");
	}

	@Test
	void initShowsTheListOfTheUserItSetsInTheSession() throws Exception {
		HttpResponse<String> page = new WebApp.Browser().get("/MasterWeb/todolist/init?userName=todo%3Cuser%3E");
		assertEquals(200, page.statusCode());
		assertTrue(page.body().contains("To-do list of todo&lt;user&gt; (0)"), page.body());
	}

	@Test
	void initUnderIam2ShowsTheListWithoutRolesWhenTheIamServiceDoesNotAnswer() throws Exception {
		// USE_IAM2 on, its service (WS_IAM_URL) not listening: no user info and no permissions, so no roles
		Object useIam2 = ConstantSystem.constantList.get("USE_IAM2"), iamUrl = ConstantSystem.constantList.get("WS_IAM_URL");
		// Whole ConstantSystemM entries are replaced, not only their values. The originals saved
		// above are the objects that finally puts back.
		ConstantSystem.constantList.put("USE_IAM2", constant("USE_IAM2", "Y"));
		ConstantSystem.constantList.put("WS_IAM_URL", constant("WS_IAM_URL", "http://127.0.0.1:1/iam"));
		try {
			HttpResponse<String> page = new WebApp.Browser().get("/MasterWeb/todolist/init?userName=iamuser");
			assertEquals(200, page.statusCode());
			assertTrue(page.body().contains("To-do list of iamuser (0)"), page.body());
		} finally {
			ConstantSystem.constantList.put("USE_IAM2", useIam2);
			ConstantSystem.constantList.put("WS_IAM_URL", iamUrl);
		}
	}

	/**
	 * Builds an entry of system EAF with the given name and value, the shape the replaced
	 * constants are given here.
	 */
	private static ConstantSystemM constant(String name, String value) {
		ConstantSystemM constant = new ConstantSystemM();
		constant.setConStantSystem("EAF");
		constant.setConStantName(name);
		constant.setConStantValue(value);
		return constant;
	}

	@Test
	void openEntityGoesToTheRecordOnTheMainTabWithTheTask() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// entityLinkParams is the encoded ORD_ID=SO900002, which comes back as the last query
		// parameter of the record to load.
		HttpResponse<String> redirect = browser.get("/MasterWeb/todolist/openEntity?id=T42&processKey=P&entityID=SPRING_ORD_EN"
				+ "&entityLinkParams=ORD_ID%3DSO900002");
		assertEquals(302, redirect.statusCode());
		// The redirect may carry ;jsessionid=... before the query. It is cut up to the first '?'
		// so the checks below match the plain path.
		String location = redirect.headers().firstValue("Location").get().replaceFirst(";jsessionid=[^?]*", "");
		assertTrue(location.contains("/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SPRING_ORD_EN&tabID=SPRING_ORD_TAB"
				+ "&_wftask_id=T42&"), location);
		assertTrue(location.endsWith("&ORD_ID=SO900002"), location);
		// The redirect is followed from /MasterWeb onward, and the record it loads must show the
		// order's text.
		assertTrue(browser.follow(location.substring(location.indexOf("/MasterWeb"))).body().contains("Spring order two"));
	}

	@Test
	void openEntityOfAnUnknownEntityFails() throws Exception {
		// No entity SPRING_NONE_EN exists, so the call fails with 500. The empty entityLinkParams
		// keeps the entity as the only unknown.
		assertEquals(500, new WebApp.Browser().get("/MasterWeb/todolist/openEntity?id=T1&processKey=P&entityID=SPRING_NONE_EN"
				+ "&entityLinkParams=").statusCode());
	}
}
