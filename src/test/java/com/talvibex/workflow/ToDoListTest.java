package com.talvibex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTableRow;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.util.MasterCacheUtil;

/**
 * The workflow's screens in a browser (todo-flow.sql: TODO_WF_EN, process TODO_PT CHECK (WF_CLERK) -> APPROVE
 * (WF_BOSS)). A user signs in at /todolist/init: the user directory (a file of users, eaf.users) gives its roles and
 * the BPM server (FlowServer) its tasks. loadToDoList lists the jobs of its roles; a job opens its record with the
 * action bar, whose action completes it. A BPM task's link opens its record (MTX_EN), whose process button completes that task.
 */
class ToDoListTest {

	private static FlowServer bpm;
	private static String usersBefore;

	@BeforeAll
	static void open() throws Exception {
		bpm = FlowServer.open();
		Path users = Files.createTempFile("users", ".properties");
		Files.writeString(users, "clerk=WF_CLERK\nclerk.name=Carla Clerk\nboss=WF_BOSS\nnobody=\n");
		usersBefore = System.setProperty("eaf.users", users.toString());
	}

	@AfterAll
	static void close() throws Exception {
		bpm.close();
		if (usersBefore == null)
			System.clearProperty("eaf.users");
		else
			System.setProperty("eaf.users", usersBefore);
	}

	@BeforeEach
	void noJobs() throws Exception {
		WebApp.script("/sql/todo-flow.sql");
		bpm.requests.clear();
		bpm.answer = "{}";
	}

	private static WebClient signIn(String user) throws Exception {
		WebClient client = WebApp.webClient();
		client.getPage(WebApp.url("/MasterWeb/todolist/init?userName=" + user));
		return client;
	}

	/** Clicks, then waits for the page the click's script (AJAX, then submit) goes to. */
	private static HtmlPage click(HtmlElement element) throws Exception {
		element.click();
		element.getPage().getWebClient().waitForBackgroundJavaScript(10000);
		return (HtmlPage) element.getPage().getWebClient().getCurrentWindow().getEnclosedPage();
	}

	/** Saves a new request; its key TW_NO is generated, ... */
	private static void newRequest(WebClient client, String name) throws Exception {
		HtmlPage form = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadEntity&entityID=TODO_WF_EN"));
		form.getElementsByName("TW_NAME").get(0).setAttribute("value", name);
		click((HtmlElement) form.getElementsByName("save").get(0));
	}

	/** The rows of the to-do list: activity, then the job's values. */
	private static List<String> toDoList(WebClient client) throws Exception {
		List<String> jobs = new ArrayList<String>();
		HtmlPage list = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadToDoList"));
		for (HtmlElement row : list.getHtmlElementById("toDoList").getElementsByTagName("tr"))
			if (((HtmlTableRow) row).getCell(0).getTagName().equals("td"))
				jobs.add(((HtmlTableRow) row).getCell(1).asNormalizedText() + ": " + ((HtmlTableRow) row).getCell(2).asNormalizedText());
		Collections.sort(jobs);
		return jobs;
	}

	private static HtmlPage openJob(WebClient client, String no) throws Exception {
		HtmlPage list = client.getPage(WebApp.url("/MasterWeb/FrontController?action=loadToDoList"));
		for (HtmlElement row : list.getHtmlElementById("toDoList").getElementsByTagName("tr"))
			if (row.asNormalizedText().contains(no))
				return click(row.getElementsByTagName("a").get(0));
		throw new AssertionError(no + " is not in the list");
	}

	private static String state(String no) throws Exception {
		return WebApp.column("SELECT I.PROCESS_STATE || '|' || COALESCE(Q.CLAIM_BY, '-') FROM WF_INSTANT I LEFT JOIN WF_WORK_QUEUE Q"
				+ " ON Q.JOB_ID = I.JOB_ID WHERE I.PTID = 'TODO_PT' AND I.FIELD_01 = ?", no).get(0);
	}

	@Test
	void jobsGoFromTheListOfOneRoleToTheNextAndAreCompletedFromTheActionBar() throws Exception {
		try (WebClient clerk = signIn("clerk"); WebClient boss = signIn("boss"); WebClient nobody = signIn("nobody")) {
			newRequest(clerk, "Printer paper");
			newRequest(clerk, "Laptop");
			assertEquals(List.of("Check the request: R-001, Printer paper", "Check the request: R-002, Laptop"), toDoList(clerk));
			assertEquals(List.of(), toDoList(boss));
			assertEquals(List.of(), toDoList(nobody));

			// the job knows the generated key: its link opens the saved record; the clerk's activity has one action: Send takes it
			HtmlPage job = openJob(clerk, "R-001");
			assertEquals("Printer paper", job.getElementsByName("TW_NAME").get(0).getAttribute("value"));
			assertEquals("CHECK|clerk", state("R-001"));
			click(job.getHtmlElementById("wfSend"));
			assertEquals("APPROVE|-", state("R-001"));
			assertEquals(List.of("Check the request: R-002, Laptop"), toDoList(clerk));
			assertEquals(List.of("Approve the request: R-001, Printer paper"), toDoList(boss));

			// the boss's has two: Send opens the dialog of the actions, one of them saves
			job = openJob(boss, "R-001");
			job.getHtmlElementById("wfSend").click();
			assertTrue(job.getHtmlElementById("wfAction_dialog").isDisplayed());
			click(job.getFirstByXPath("//div[@id='wfAction_dialog']//input[@value='Approve']"));
			assertEquals("COMPLETED|-", state("R-001"));
			assertEquals(List.of(), toDoList(boss));
		}
		assertEquals(List.of("START:clerk", "CLAIM:clerk", "SEND:clerk", "CLAIM:boss", "APPROVE:boss"), WebApp.column("SELECT W.ACTION"
				+ " || ':' || W.ACTION_BY FROM WF_HISTORY W, WF_INSTANT I WHERE W.JOB_ID = I.JOB_ID AND I.FIELD_01 = 'R-001' ORDER BY W.ACTION_DATE"));
	}

	@Test
	void signInAsksTheBpmForTheTasksOfTheUsersRoleAndAnUnknownUserHasNone() throws Exception {
		bpm.answer = "{\"data\":[{\"id\":\"T1\",\"taskName\":\"Check request\",\"processName\":\"Purchase\",\"entityID\":\"TODO_WF_EN\"}],"
				+ "\"totalRecordCount\":1}";
		try (WebClient clerk = WebApp.webClient(); WebClient stranger = WebApp.webClient()) {
			HtmlPage page = clerk.getPage(WebApp.url("/MasterWeb/todolist/init?userName=clerk"));
			assertTrue(page.asNormalizedText().contains("To-do list of clerk (1)"), page.asNormalizedText());
			assertEquals("Check request", page.getAnchors().get(0).asNormalizedText());
			assertEquals(1, bpm.requests.size());
			assertTrue(bpm.requests.get(0).startsWith("GET /bpm/service/runtime/tasks?user=clerk&group=WF_CLERK&"), bpm.requests.get(0));
			page = stranger.getPage(WebApp.url("/MasterWeb/todolist/init?userName=stranger"));
			assertTrue(page.asNormalizedText().contains("To-do list of stranger (0)"), page.asNormalizedText());
			assertEquals(List.of(), toDoList(stranger));
			assertEquals(1, bpm.requests.size());
		}
	}

	@Test
	void recordOpenedFromTheBpmTaskLinkCompletesThatTaskByItsProcessButton() throws Exception {
		bpm.answer = "{\"data\":[{\"id\":\"T42\",\"taskName\":\"Check plan\",\"processKey\":\"mtxPlan\",\"entityID\":\"MTX_EN\","
				+ "\"entityLinkParams\":\"PLAN_ID=MP000001\"}],\"totalRecordCount\":1}";
		MasterCacheUtil.hModuleButton.remove("MTX_PLAN_MD__ENTITY_UPDATE"); // the buttons of matrix-flow.sql, not as a page shown before cached them
		try (WebClient clerk = WebApp.webClient()) {
			HtmlPage job = click(clerk.<HtmlPage>getPage(WebApp.url("/MasterWeb/todolist/init?userName=clerk")).getAnchorByText("Check plan"));
			bpm.requests.clear();
			bpm.answer = "{\"code\":200}";
			job.getElementsByName("PLAN_NAME").get(0).setAttribute("value", "Checked plan");
			click(job.getHtmlElementById("MTX_B11"));
		}
		assertEquals(List.of("POST /bpm/service/runtime/tasks/T42/complete?user=clerk&userName=clerk&updateFields=name {\"name\":\"Checked plan\"}"),
				bpm.requests);
	}

	@Test
	void searchOfAWorkQueueEntityListsTheJobsOfTheUsersRoles() throws Exception {
		try (WebClient clerk = signIn("clerk"); WebClient boss = signIn("boss")) {
			newRequest(clerk, "Desk");
			HtmlPage search = clerk.getPage(WebApp.url("/MasterWeb/FrontController?action=loadSearchEntity&entityID=TODO_WF_EN"));
			search = click((HtmlElement) search.getElementsByName("search").get(0));
			HtmlPage job = click(search.getHtmlElementById("resultTable").getElementsByTagName("a").get(0));
			assertEquals("Desk", job.getElementsByName("TW_NAME").get(0).getAttribute("value"));
			assertEquals("CHECK|clerk", state("R-001"));
			search = boss.getPage(WebApp.url("/MasterWeb/FrontController?action=loadSearchEntity&entityID=TODO_WF_EN"));
			search = click((HtmlElement) search.getElementsByName("search").get(0));
			assertEquals(0, search.getHtmlElementById("resultTable").getElementsByTagName("a").size());
		}
	}
}
