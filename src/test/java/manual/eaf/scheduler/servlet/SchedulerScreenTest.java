/*
 * Drives the scheduler set-up screens end to end through the running web app and checks the
 * outcome straight in the database. Screen tests open an entity with loadEntity or a search
 * screen, post a form to FrontController, and read the result with WebApp.column, whose toString
 * gives "[a, b]" for rows and "[]" for none. The AJAX tests go through the manual helper, which
 * also requires status 200. Each test makes a new Browser, so session state such as a loaded
 * module or a chosen report does not carry over between tests; database rows do.
 */
package manual.eaf.scheduler.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;

/**
 * The report manager's set-up screens (shipped in the schema; their rows in rms-scheduler.sql) and the manual classes
 * they reach: the class action of a saved scheduler task, and the AJAX handlers at /ManualServlet?className=...
 */
class SchedulerScreenTest {

	/**
	 * Queries are appended to this package prefix, so "scheduler.GetJobDropDownServlet" names
	 * manual.eaf.scheduler.servlet.scheduler.GetJobDropDownServlet.
	 */
	private static final String MANUAL = "/MasterWeb/ManualServlet?className=manual.eaf.scheduler.servlet.";

	/**
	 * Runs once for the whole class. The tests below rely on rows this script provides, such as
	 * RMS_SCH_DAILY at 08:00:00, RMS_SCH_WEEK named Week close, RMS_SRV_MAIN and RMS_RPT_SALES.
	 */
	@BeforeAll
	static void screens() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/rms-scheduler.sql");
	}

	private static String manual(WebApp.Browser browser, String query) throws Exception {
		// Asserting 200 here makes an error page fail the test at once instead of being compared
		// as if it were the answer.
		HttpResponse<String> response = browser.get(MANUAL + query);
		assertEquals(200, response.statusCode());
		return response.body();
	}

	@Test
	void savingANewSchedulerTaskQueuesItsFirstSchedulerJob() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// The save posts against the screen this call opens in the session, so the follow has to
		// come first.
		browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SB_SCHEDULER_EN");
		// A 302 means the save went through; a refused save answers 200 with the message in the
		// page, as the later tests check.
		assertEquals(302, browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y",
				"SCHEDULER_ID", "RMS_SCH_MONTHLY", "SCHEDULER_NAME", "Month end", "PERIOD_TYPE", "ML").statusCode());
		assertEquals("[Month end]", WebApp.column("SELECT SCHEDULER_NAME FROM M_SCHEDULER_TASK WHERE SCHEDULER_ID = 'RMS_SCH_MONTHLY'").toString());
		// The three columns are joined into one string, so the row must be job type SH, status NEW
		// and user SYSTEM, and already due, since SCHEDULE_DATE is not after now.
		assertEquals("[SH NEW SYSTEM]", WebApp.column("SELECT JOB_TYPE || ' ' || STATUS_CODE || ' ' || USERNAME FROM REPORT_JOB"
				+ " WHERE REPORT_ID = 'RMS_SCH_MONTHLY' AND SCHEDULE_DATE <= CURRENT_TIMESTAMP").toString());
	}

	@Test
	void aReportServerSavedOnItsScreenIsFoundByItsSearchAndNeedsItsKey() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		String front = "/MasterWeb/FrontController";
		browser.follow(front + "?action=loadEntity&entityID=SB_RPTSERVER_EN");
		// An empty key is refused with a message in the body instead of a redirect.
		assertTrue(browser.post(front, "action", "saveEntity", "handleForm", "Y", "REPORT_SERVER_ID", "", "HOST_NAME", "ftp.test").body()
				.contains("Server ID is required."));
		assertEquals(302, browser.post(front, "action", "saveEntity", "handleForm", "Y", "REPORT_SERVER_ID", "RMS_SRV_FTP",
				"REPORT_SERVER_TYPE_CODE", "FTP", "HOST_NAME", "ftp.test", "PORT_NAME", "21", "CONCURRENCE_PER_TIME", "2").statusCode());
		assertEquals("[RMS_SRV_FTP 2]", WebApp.column("SELECT REPORT_SERVER_ID || ' ' || CONCURRENCE_PER_TIME FROM REPORT_SERVER"
				+ " WHERE HOST_NAME = 'ftp.test'").toString());
		browser.follow(front + "?action=loadSearchEntity&entityID=SB_RPTSERVER_EN&searchForUpdate=Y");
		String page = browser.post(front, "action", "searchEntity", "handleForm", "Y", "page", "1", "volumePerPage", "10", "HOST_NAME", "ftp.test").body();
		// The filter on HOST_NAME has to drop the server from the script; the page may name only
		// the new one.
		assertTrue(page.contains("loadForUpdate('REPORT_SERVER_ID=RMS_SRV_FTP'") && !page.contains("RMS_SRV_MAIN"), page);
	}

	@Test
	void aTaskIsEnteredWithItsPeriodAndJobListAndATaskWithoutIdIsRefused() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SB_SCHEDULER_EN");
		// Each job row is added through the job list module with an empty SCHEDULER_ID. The rows
		// are stored under the task id only when the task is saved, as the assertion on
		// M_SCHEDULE_JOBLIST shows.
		for (String[] job : new String[][] { { "ML", "RMS_ML_WELCOME" }, { "RP", "RMS_RP_IMPORT" } }) {
			browser.follow("/MasterWeb/FrontController?action=loadInsertMany&moduleName=SB_SCHEDULER_MD003");
			browser.post("/MasterWeb/FrontController", "action", "insertMany", "handleForm", "Y", "SCHEDULER_ID", "",
					"JOB_TYPE", job[0], "JOB_ID", job[1], "JOB_SEQ", "1");
		}
		// The status of this save is not asserted; success is judged from the tables.
		browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "SCHEDULER_ID", "RMS_SCH_WEEKLY",
				"SCHEDULER_NAME", "Week end", "PERIOD_TYPE", "WL", "PERIOD_TIME", "06:30:00");
		assertEquals("[WL 06:30:00]", WebApp.column("SELECT PERIOD_TYPE || ' ' || PERIOD_TIME FROM M_SCHEDULER_TASK WHERE SCHEDULER_ID = 'RMS_SCH_WEEKLY'").toString());
		// ORDER BY 1 sorts the joined strings, so "1 ML ..." comes before "1 RP ...", since both
		// have JOB_SEQ 1.
		assertEquals("[1 ML RMS_ML_WELCOME, 1 RP RMS_RP_IMPORT]", WebApp.column("SELECT JOB_SEQ || ' ' || JOB_TYPE || ' ' || JOB_ID"
				+ " FROM M_SCHEDULE_JOBLIST WHERE SCHEDULER_ID = 'RMS_SCH_WEEKLY' ORDER BY 1").toString());
		// The screen is opened again before the save that must be refused.
		browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SB_SCHEDULER_EN");
		String page = browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "SCHEDULER_ID", "",
				"SCHEDULER_NAME", "No id", "PERIOD_TYPE", "WL").body();
		assertTrue(page.contains("Scheduler ID is required."), page);
		assertEquals("[]", WebApp.column("SELECT SCHEDULER_ID FROM M_SCHEDULER_TASK WHERE SCHEDULER_NAME = 'No id'").toString());
		// COALESCE makes a null REPORT_ID and an empty one both match. This shows the refused save
		// queued no job under an empty id.
		assertEquals("[]", WebApp.column("SELECT REPORT_JOB_ID FROM REPORT_JOB WHERE COALESCE(REPORT_ID, '') = ''").toString());
	}

	@Test
	void aTaskIsFoundByItsIdOnItsSearchScreenAndItsPeriodTimeIsChangedAndSaved() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		String front = "/MasterWeb/FrontController";
		assertTrue(browser.follow(front + "?action=loadSearchEntity&entityID=SB_SCHEDULER_EN&searchForUpdate=Y").body().contains("searchResult()"));
		String page = browser.post(front, "action", "searchEntity", "handleForm", "Y", "page", "1", "volumePerPage", "10", "SCHEDULER_ID", "RMS_SCH_DAILY").body();
		assertTrue(page.contains("loadForUpdate('SCHEDULER_ID=RMS_SCH_DAILY'") && !page.contains("RMS_SCH_WEEK"), page);
		// fromProcess=SEARCH loads the row the search found. The page must show the script's
		// 08:00:00 before it is changed.
		page = browser.follow(front + "?action=loadUpdateEntity&entityID=SB_SCHEDULER_EN&tabID=SB_SCHEDULER_TAB&fromProcess=SEARCH&SCHEDULER_ID=RMS_SCH_DAILY").body();
		assertTrue(page.contains("value = \"08:00:00\"") && page.contains("saveEntity()"), page);
		// This is the only test that changes RMS_SCH_DAILY. The other tests use that row only as
		// an existing id.
		assertEquals(302, browser.post(front, "action", "saveEntity", "handleForm", "Y", "SCHEDULER_ID", "RMS_SCH_DAILY",
				"SCHEDULER_NAME", "Daily close", "PERIOD_TYPE", "DL", "PERIOD_TIME", "09:15:00").statusCode());
		assertEquals("[DL 09:15:00]", WebApp.column("SELECT PERIOD_TYPE || ' ' || PERIOD_TIME FROM M_SCHEDULER_TASK WHERE SCHEDULER_ID = 'RMS_SCH_DAILY'").toString());
	}

	@Test
	void aTaskWithAnIdAlreadySavedIsRefusedWithNoRowAndNoJob() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SB_SCHEDULER_EN");
		String page = browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "SCHEDULER_ID", "RMS_SCH_WEEK",
				"SCHEDULER_NAME", "Week again", "PERIOD_TYPE", "WL").body();
		assertTrue(page.contains("Scheduler ID already exists."), page);
		// The row from the script keeps its name, so the duplicate was not written over it.
		assertEquals("[Week close]", WebApp.column("SELECT SCHEDULER_NAME FROM M_SCHEDULER_TASK WHERE SCHEDULER_ID = 'RMS_SCH_WEEK'").toString());
		assertEquals("[]", WebApp.column("SELECT REPORT_JOB_ID FROM REPORT_JOB WHERE REPORT_ID = 'RMS_SCH_WEEK'").toString());
	}

	@Test
	void schedulerManualServletTellsWhetherAnIdIsTaken() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// Ids typed in lower case answer Y, so the existence checks ignore case. An unknown action
		// answers an empty body with status 200.
		assertEquals("Y", manual(browser, "SchedulerManualServlet&action=CHECK_EXIST_SCH_ID&schID=rms_sch_daily"));
		assertEquals("N", manual(browser, "SchedulerManualServlet&action=CHECK_EXIST_SCH_ID&schID=RMS_SCH_NONE"));
		assertEquals("Y", manual(browser, "SchedulerManualServlet&action=CHECK_EXIST_SERVER_ID&serverID=rms_srv_main"));
		assertEquals("N", manual(browser, "SchedulerManualServlet&action=CHECK_EXIST_SERVER_ID&serverID=RMS_SRV_NONE"));
		assertEquals("", manual(browser, "SchedulerManualServlet&action=OTHER"));
	}

	@Test
	void jobDropDownListsTheServicesOfTheChosenJobTypeForTheLoadedJobList() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// This is the exact HTML the handler returns when it has no services to list.
		String empty = "<select name ='JOB_ID'><option value='' >--Please Select--</option></select>";
		// no job list module in the session yet: the empty list
		assertEquals(empty, manual(browser, "scheduler.GetJobDropDownServlet&job=RP"));
		browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SB_SCHEDULER_EN");
		// Loading SB_SCHEDULER_MD003 through loadMaster is what makes the handler return real
		// lists.
		assertEquals(200, browser.follow("/MasterWeb/FrontController?action=loadMaster&moduleName=SB_SCHEDULER_MD003").statusCode());
		// RP: the reports of REPORT_INFO (M_REPORT is its view)
		String reports = manual(browser, "scheduler.GetJobDropDownServlet&job=RP");
		assertTrue(reports.contains("<option value='RMS_RPT_SALES' >RMS_RPT_SALES</option>"), reports);
		String mails = manual(browser, "scheduler.GetJobDropDownServlet&job=ML");
		// Each job type lists only its own services, for example mails without reports; an unknown
		// type such as XX gives the empty list.
		assertTrue(mails.contains("'RMS_MAIL_NOTE'") && !mails.contains("RMS_RPT_SALES"), mails);
		String batches = manual(browser, "scheduler.GetJobDropDownServlet&job=BP");
		assertTrue(batches.contains("'RMS_BAT_CLOSE'") && !batches.contains("RMS_MAIL_NOTE"), batches);
		assertEquals(empty, manual(browser, "scheduler.GetJobDropDownServlet&job=XX"));
	}

	@Test
	void theChosenReportIsKeptInTheSession() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// Get answers an empty string until Set stores the id and name. Set echoes the id, and a
		// new Browser sees no name.
		assertEquals("", manual(browser, "report.GetReportIDServlet"));
		assertEquals("RMS_RPT_SALES", manual(browser, "report.SetReportIDServlet&reportID=RMS_RPT_SALES&reportName=Sales"));
		assertEquals("RMS_RPT_SALES", manual(browser, "report.GetReportIDServlet"));
		assertEquals("Sales", manual(browser, "report.GetReportNameServlet"));
		assertEquals("", manual(new WebApp.Browser(), "report.GetReportNameServlet"));
	}

	@Test
	void popupOneRecordAnswersTheCodeAndDescriptionOfTheTypedValue() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SB_SCHEDULER_EN");
		String popup = "/MasterWeb/ManualServlet?className=manual.eaf.popup.PopupOneRecordServlet&mfID=SB_SCHEDULER_MF4"
				+ "&modulename=SB_SCHEDULER_MD001&fieldID=SYSTEM_ID&searchTxt=";
		// The answer is "1", then the code, then its description, joined by "_|_". A value that
		// matches nothing gives an empty body.
		assertEquals("1_|_RMS_SYS_GL_|_General ledger", browser.get(popup + "RMS_SYS_GL").body());
		assertEquals("", browser.get(popup + "RMS_SYS_NONE").body());
	}
}
