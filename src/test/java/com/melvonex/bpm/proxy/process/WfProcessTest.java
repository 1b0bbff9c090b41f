package com.melvonex.bpm.proxy.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * The workflow of an entity that REQUIRE_WF (SPRING_WF_EN, process SPRING_PT1 of spring-entity.sql) through the
 * program's own pages: saving a new record starts a job, opening it for update claims it, saving it with an action
 * completes it. The user is the session's userName, which /todolist/init sets.
 */
class WfProcessTest {

	@BeforeAll
	static void entity() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/spring-entity.sql");
	}

	private static WebApp.Browser user(String name) throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		assertEquals(200, browser.get("/MasterWeb/todolist/init?userName=" + name).statusCode());
		return browser;
	}

	/**
	 * Returns state|name|claimer, for example "REVIEW|Laptop request|wfchecker". COALESCE gives
	 * "-" when the job has no queue row or no CLAIM_BY.
	 */
	private static String state(String jobId) throws Exception {
		return WebApp.column("SELECT PROCESS_STATE || '|' || FIELD_01 || '|' || COALESCE((SELECT CLAIM_BY FROM WF_WORK_QUEUE Q"
				+ " WHERE Q.JOB_ID = I.JOB_ID), '-') FROM WF_INSTANT I WHERE JOB_ID = ?", jobId).get(0);
	}

	@Test
	void jobStartsOnInsertIsClaimedOnOpenAndCompletesOnSaveWithItsAction() throws Exception {
		WebApp.Browser maker = user("wfmaker");
		maker.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SPRING_WF_EN");
		// A 302 redirect answers a save that succeeded.
		assertEquals(302, maker.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "WF_ID", "",
				"WF_NAME", "Laptop request", "WF_DATE", "01/03/2024").statusCode());
		String wfId = WebApp.column("SELECT WF_ID FROM SPRING_WF WHERE WF_NAME = 'Laptop request'").get(0);
		// The job stores the record's WF_NAME in FIELD_01, which is how the test finds it.
		String jobId = WebApp.column("SELECT JOB_ID FROM WF_INSTANT WHERE PTID = 'SPRING_PT1' AND FIELD_01 = 'Laptop request'").get(0);
		assertEquals("REVIEW|Laptop request|-", state(jobId));

		// wfPtid and wfJobId name the job that opening the record claims.
		String open = "/MasterWeb/FrontController?action=loadUpdateEntity&entityID=SPRING_WF_EN&tabID=SPRING_WF_TAB&WF_ID=" + wfId
				+ "&wfPtid=SPRING_PT1&wfJobId=" + jobId;
		WebApp.Browser checker = user("wfchecker");
		assertTrue(checker.follow(open).body().contains("Laptop request"));
		assertEquals("REVIEW|Laptop request|wfchecker", state(jobId));
		// another user cannot take over a claimed job
		user("wfother").follow(open);
		assertEquals("REVIEW|Laptop request|wfchecker", state(jobId));

		// wfAction is the last pair, so each post below changes only save[save.length - 1].
		String[] save = { "action", "saveEntity", "handleForm", "Y", "WF_ID", wfId, "WF_NAME", "Laptop request", "WF_DATE",
				"01/03/2024", "wfPtid", "SPRING_PT1", "wfJobId", jobId, "wfAction", "" };
		// an action the activity does not have leaves the job where it is
		save[save.length - 1] = "REJECT";
		checker.post("/MasterWeb/FrontController", save);
		assertEquals("REVIEW|Laptop request|wfchecker", state(jobId));
		save[save.length - 1] = "APPROVE";
		checker.post("/MasterWeb/FrontController", save);
		assertEquals("COMPLETED|Laptop request|-", state(jobId));
		// Ordered by ACTION_DATE, so the list reads start, claim, approve.
		List<String> history = WebApp.column("SELECT ACTION || ':' || ACTION_BY FROM WF_HISTORY WHERE JOB_ID = ? ORDER BY ACTION_DATE", jobId);
		assertEquals(Arrays.asList("START:wfmaker", "CLAIM:wfchecker", "APPROVE:wfchecker"), history);
	}
}
