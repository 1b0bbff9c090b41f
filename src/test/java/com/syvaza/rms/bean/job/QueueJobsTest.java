/*
 * Tests the report manager's queue jobs by inserting REPORT_JOB rows with job, firing one job
 * class through QuartzRunner, and reading back the row with value and the ERROR_LOG codes with
 * errorState. Before each test the definitions script is rerun and server RMS_RS_DB is pointed at
 * the test database from the db.* properties. Jobs that send mail or fetch files meet a local SMTP
 * or FTP server served by receive or ftpSession on another thread, and the commands it recorded
 * are checked. Scheduler tests start PastProcess in the background, run the children it queues
 * with the other job classes, then await it.
 */
package com.syvaza.rms.bean.job;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JasperCompileManager;

import com.master.WebApp;
import com.syvaza.rms.QuartzRunner;
import com.syvaza.rms.bean.job.batch.BatchProcess;
import com.syvaza.rms.bean.job.message.MessageScheduler;
import com.syvaza.rms.bean.job.message.SMSMessageScheduler;
import com.syvaza.rms.bean.job.report.PastReport;
import com.syvaza.rms.bean.job.report.PastTransferFile;
import com.syvaza.rms.bean.job.scheduler.PastProcess;

/**
 * The report manager's queue jobs, each fired now on the program's scheduler (QuartzRunner): they pick the due NEW rows of REPORT_JOB of their
 * type and hand each to the channel class of its service definition (rms-jobs.sql).
 */
class QueueJobsTest {

	@BeforeEach
	void definitions() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/rms-jobs.sql");
		WebApp.update("UPDATE REPORT_SERVER SET REPORT_SERVER_URL = ?, PASSWORD = ? WHERE REPORT_SERVER_ID = 'RMS_RS_DB'",
				"jdbc:postgresql://" + System.getProperty("db.host", "127.0.0.1") + ":" + System.getProperty("db.port", "5432")
						+ "/" + System.getProperty("db.name", "test"), System.getProperty("db.password", ""));
	}

	/** A NEW job of the service, scheduled minutes from now. */
	private static void job(int id, String type, String service, String params, int minutes) throws Exception {
		// minutes is built into text such as "-1 minutes" and cast to INTERVAL, so -1 makes the
		// job due a minute ago and 60 leaves it an hour ahead; params may be null.
		WebApp.update("INSERT INTO REPORT_JOB (REPORT_JOB_ID, REPORT_ID, JOB_TYPE, STATUS_CODE, PRIORITY_CODE, REPORT_PARAMETER,"
				+ " USERNAME, SUBMIT_DATE, SCHEDULE_DATE) VALUES (?, ?, ?, 'NEW', '1', ?, 'rms', CURRENT_TIMESTAMP,"
				+ " CURRENT_TIMESTAMP + CAST(? AS INTERVAL))", id, service, type, params, minutes + " minutes");
	}

	private static String value(String column, int id) throws Exception {
		// The first value of the column; List.get(0) throws when no row has that id.
		return WebApp.column("SELECT " + column + " FROM REPORT_JOB WHERE REPORT_JOB_ID = ?", id).get(0);
	}

	private static String errorState(int id) throws Exception {
		// Distinct error codes of the job joined with commas, or an empty string when none was
		// logged.
		return String.join(",", WebApp.column("SELECT DISTINCT ERROR_STATE_CODE FROM ERROR_LOG WHERE REPORT_JOB_ID = ?", id));
	}

	@Test
	void pastReportRunsTheDueReportJobThroughItsChannelAndLeavesALaterOne() throws Exception {
		// Due job with parameters, and a second one that is not due for an hour.
		job(990101, "RP", "RMS_RP_IMPORT", "jobID:7|fileName:Inward_01.txt|noOfRecord:3", -1);
		job(990102, "RP", "RMS_RP_IMPORT", "jobID:8", 60);
		// null here means the run reported no failure.
		assertNull(QuartzRunner.run(PastReport.class));
		assertEquals("FINISHED", value("STATUS_CODE", 990101));
		assertNotNull(value("FINISH_DATE", 990101));
		assertNotNull(value("THREAD_ID", 990101));
		// The job log must hold exactly one entry, FINISHED.
		assertEquals("[FINISHED]", WebApp.column("SELECT STATUS_CODE FROM REPORT_JOB_LOG WHERE REPORT_JOB_ID = 990101").toString());
		// The later job is left untouched.
		assertEquals("NEW", value("STATUS_CODE", 990102));
	}

	@Test
	void aJasperReportJobIsFilledFromTheDatabaseIntoItsPdf(@TempDir Path dir) throws Exception {
		// the report as deployed: compiled by the program's Jasper version
		try (InputStream jrxml = getClass().getResourceAsStream("/rms/rms-systems.jrxml");
				OutputStream jasper = Files.newOutputStream(dir.resolve("rms-systems.jasper"))) {
			// Compiles the report with the Jasper library on the test's classpath, so the .jasper
			// file matches the version that fills it.
			JasperCompileManager.compileReportToStream(jrxml, jasper);
		}
		// Both paths end in "/", as the report and output directories.
		WebApp.update("UPDATE REPORT_INFO SET REPORT_PATH = ?, REPORT_SERVER_OUTPUT_PATH = ? WHERE REPORT_ID = 'RMS_RP_JASPER'",
				dir + "/", dir + "/");
		job(990131, "RP", "RMS_RP_JASPER", "FILENAME:2024/05|SYS:RMS_SYS", -1);
		assertNull(QuartzRunner.run(PastReport.class));
		assertEquals("FINISHED", value("STATUS_CODE", 990131));
		// The output name keeps the report name and the FILENAME value without its slash.
		assertEquals("rms-systems_202405", value("OUTPUT_FILE_NAME", 990131));
		PdfReader pdf = new PdfReader(dir.resolve("rms-systems_202405.pdf").toString());
		// The first page holds one line, the system and its name filled from the database.
		assertEquals("RMS_SYS Report manager test", new PdfTextExtractor(pdf).getTextFromPage(1).trim());
	}

	@Test
	void aCrystalReportJobEndsFinishedWithTheBlankDocumentOfTheReportServer(@TempDir Path dir) throws Exception {
		WebApp.update("UPDATE REPORT_INFO SET REPORT_SERVER_OUTPUT_PATH = ? WHERE REPORT_ID = 'RMS_RP_CRYSTAL'", dir + "/");
		job(990141, "RP", "RMS_RP_CRYSTAL", "FILENAME:sales_2024/05|BRANCH:01", -1);
		assertNull(QuartzRunner.run(PastReport.class));
		assertEquals("FINISHED", value("STATUS_CODE", 990141));
		// For this report the full output path is stored, with the slash of FILENAME dropped as
		// well.
		assertEquals(dir + "/sales_202405.pdf", value("OUTPUT_FILE_NAME", 990141));
		// The file exists but is empty.
		assertEquals(0, Files.size(dir.resolve("sales_202405.pdf")));
	}

	@Test
	void aReportJobWithoutParametersEndsInError() throws Exception {
		// A null REPORT_PARAMETER ends the job in ERROR.
		job(990111, "RP", "RMS_RP_IMPORT", null, -1);
		assertNull(QuartzRunner.run(PastReport.class));
		assertEquals("ERROR", value("STATUS_CODE", 990111));
	}

	@Test
	void aReportJobOfAnUnknownReportIsLoggedAndEndsInError() throws Exception {
		job(990121, "RP", "RMS_RP_UNKNOWN", "jobID:1", -1);
		// An unknown report makes run return a non-null result and logs the job's error state.
		assertNotNull(QuartzRunner.run(PastReport.class));
		assertEquals("ERROR", value("STATUS_CODE", 990121));
		assertEquals("ERR006", errorState(990121));
	}

	@Test
	void pastProcessRunsTheDueSchedulerJobThroughTheJobsOfItsTasksJobList() throws Exception {
		// Loads the scheduler definitions used by the tests below.
		WebApp.script("/sql/rms-scheduler.sql");
		runTask(990601, "RMS_SCH_DAILY");
		assertEquals("FINISHED", value("STATUS_CODE", 990601));
		// Exactly one created child, holding the task's report and its parameter jobID:9;
		// PARENT_JOB_ID is compared as text.
		assertEquals("[RMS_RP_IMPORT RP FINISHED jobID:9]", WebApp.column("SELECT REPORT_ID || ' ' || JOB_TYPE || ' ' || STATUS_CODE || ' '"
				+ " || REPORT_PARAMETER FROM REPORT_JOB WHERE PARENT_JOB_ID = '990601' AND CREATE_DATE IS NOT NULL").toString());
	}

	@Test
	void aWeeklyTaskQueuesItsNextSchedulerJobAtItsTimeAWeekLater() throws Exception {
		WebApp.script("/sql/rms-scheduler.sql");
		runTask(990611, "RMS_SCH_WEEK");
		// The next run must be queued as NEW, dated seven days from today at the expected time;
		// the check compares the timestamp's text.
		assertEquals("[NEW " + LocalDate.now().plusDays(7) + " 07:15:00]", WebApp.column("SELECT STATUS_CODE || ' ' || SCHEDULE_DATE"
				+ " FROM REPORT_JOB WHERE REPORT_ID = 'RMS_SCH_WEEK' AND REPORT_JOB_ID <> 990611").toString());
	}

	@Test
	void theSchedulerJobOfATaskSavedOnItsScreenHasAnIdTheEnginesJobsDoNotTake() throws Exception {
		WebApp.script("/sql/rms-scheduler.sql");
		WebApp.Browser browser = new WebApp.Browser();
		// Opens the scheduler entity, then its job list dialog, then adds one RP row to the list.
		browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SB_SCHEDULER_EN");
		browser.follow("/MasterWeb/FrontController?action=loadInsertMany&moduleName=SB_SCHEDULER_MD003");
		browser.post("/MasterWeb/FrontController", "action", "insertMany", "handleForm", "Y", "SCHEDULER_ID", "", "JOB_TYPE", "RP",
				"JOB_ID", "RMS_RP_IMPORT", "JOB_SEQ", "1");
		// Saving the task is what queues its scheduler job.
		browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y", "SCHEDULER_ID", "RMS_SCH_SAVED",
				"SCHEDULER_NAME", "Saved", "PERIOD_TYPE", "DL", "PERIOD_TIME", "08:00:00");
		// Gives the queued job a parameter and moves it a minute back so that it is due.
		WebApp.update("UPDATE REPORT_JOB SET REPORT_PARAMETER = 'jobID:9', SCHEDULE_DATE = SCHEDULE_DATE - INTERVAL '1 minute' WHERE REPORT_ID = 'RMS_SCH_SAVED'");
		int id = Integer.parseInt(WebApp.column("SELECT REPORT_JOB_ID FROM REPORT_JOB WHERE REPORT_ID = 'RMS_SCH_SAVED'").get(0));
		// With no task, runTask uses the job the screen queued instead of inserting one.
		runTask(id, null);
		// the engine's jobs (the report, the task's next run) take the ids of its counter up to its current value
		int engine = Integer.parseInt(WebApp.column("SELECT ID FROM M_SQLSERVER_SEQ WHERE NAME = 'REPORT_JOB_ID_SEQ'").get(0));
		// The screen's id must lie above every id the engine's counter has handed out.
		assertTrue(id > engine, id + " <= " + engine);
		assertEquals("[FINISHED]", WebApp.column("SELECT STATUS_CODE FROM REPORT_JOB WHERE REPORT_JOB_ID = ?", id).toString());
	}

	@Test
	void aSchedulerJobWhoseChildFailsEndsInErrorOnceItsOtherChildHasRunAndRunsNoLaterSequence() throws Exception {
		WebApp.script("/sql/rms-scheduler.sql");
		// Replaces the task's job list: sequence 1 holds an unknown report and a batch job,
		// sequence 2 a second batch job.
		WebApp.update("DELETE FROM M_SCHEDULE_JOBLIST WHERE SCHEDULER_ID = 'RMS_SCH_DAILY'");
		WebApp.update("INSERT INTO M_SCHEDULE_JOBLIST (SCHEDULER_ID, JOB_ID, JOB_TYPE, JOB_SEQ) VALUES ('RMS_SCH_DAILY', 'RMS_RP_UNKNOWN', 'RP', 1),"
				+ " ('RMS_SCH_DAILY', 'RMS_BP_SUM', 'BP', 1), ('RMS_SCH_DAILY', 'RMS_BP_SUM', 'BP', 2)");
		job(990621, "SH", "RMS_SCH_DAILY", "A:2|B:3", -1);
		// Runs in the background so the children it queues can be run from here.
		QuartzRunner.start(PastProcess.class);
		String children = "SELECT JOB_TYPE || ' ' || STATUS_CODE FROM REPORT_JOB WHERE PARENT_JOB_ID = '990621' ORDER BY JOB_TYPE";
		// Polls up to 60 times 500 ms, thirty seconds, for both children of sequence 1.
		for (int i = 0; i < 60 && WebApp.column(children).size() < 2; i++)
			Thread.sleep(500);
		// The unknown report fails, so run returns non-null.
		assertNotNull(QuartzRunner.run(PastReport.class));
		// PastProcess sees the failed report at its next poll (every 30 s) while the batch job still waits
		for (int i = 0; i < 90 && !WebApp.column(children).contains("RP JOB_ERROR"); i++)
			Thread.sleep(500);
		// Ordered by JOB_TYPE, so BP comes before RP.
		assertEquals("[BP NEW, RP JOB_ERROR]", WebApp.column(children).toString());
		assertNull(QuartzRunner.run(BatchProcess.class));
		// Waits for PastProcess to finish after the batch child ran.
		assertNull(QuartzRunner.await(PastProcess.class));
		// Still two children: the failure stopped sequence 2 from being queued.
		assertEquals("[BP FINISHED, RP JOB_ERROR]", WebApp.column(children).toString());
		assertEquals("ERROR", value("STATUS_CODE", 990621));
	}

	/** Runs a due SH job of the task (or, with no task, the queued one of the id) on PastProcess, which queues the report of the task's job list and waits (polling every 30 s) until that has run. */
	private static void runTask(int id, String task) throws Exception {
		// With a task, inserts its SH job due a minute ago.
		if (task != null)
			job(id, "SH", task, "jobID:9", -1);
		QuartzRunner.start(PastProcess.class);
		// Waits up to thirty seconds for any child of the job; the id is passed as text because
		// PARENT_JOB_ID is compared as text.
		for (int i = 0; i < 60 && WebApp.column("SELECT 1 FROM REPORT_JOB WHERE PARENT_JOB_ID = ?", String.valueOf(id)).isEmpty(); i++)
			Thread.sleep(500);
		// Runs the queued report, then waits for PastProcess to see it finished.
		assertNull(QuartzRunner.run(PastReport.class));
		assertNull(QuartzRunner.await(PastProcess.class));
	}

	@Test
	void batchProcessCallsTheBatchFunctionAndKeepsItsOutput() throws Exception {
		// The batch function receives A:2 and B:3 and its output TOTAL:5 is stored in
		// REPORT_OUTPARAM.
		job(990201, "BP", "RMS_BP_SUM", "A:2|B:3", -1);
		assertNull(QuartzRunner.run(BatchProcess.class));
		assertEquals("FINISHED", value("STATUS_CODE", 990201));
		assertEquals("TOTAL:5", value("REPORT_OUTPARAM", 990201));
	}

	@Test
	void batchProcessKeepsTextOutputsWithAColonOrEmpty() throws Exception {
		// H:10:30 carries a value with colons; the output keeps AT:10:30 whole and NOTE with an
		// empty value.
		job(990231, "BP", "RMS_BP_TEXT", "H:10:30", -1);
		assertNull(QuartzRunner.run(BatchProcess.class));
		assertEquals("FINISHED", value("STATUS_CODE", 990231));
		assertEquals("AT:10:30|NOTE:", value("REPORT_OUTPARAM", 990231));
	}

	@Test
	void aBatchJobWhoseProcedureIsMissingIsLoggedAndEndsInError() throws Exception {
		// A batch job whose procedure is missing, expected to log ERR006 and end in ERROR.
		job(990211, "BP", "RMS_BP_NONE", "A:2", -1);
		assertNotNull(QuartzRunner.run(BatchProcess.class));
		assertEquals("ERROR", value("STATUS_CODE", 990211));
		assertEquals("ERR006", errorState(990211));
	}

	@Test
	void aFailingBatchJobLeavesTheLaterJobOfItsPassToTheNextRun() throws Exception {
		job(990221, "BP", "RMS_BP_NONE", "A:2", -1);
		job(990222, "BP", "RMS_BP_SUM", "A:2|B:3", -1);
		// Priority code 0 on the failing job makes it the one taken first, as the test expects.
		WebApp.update("UPDATE REPORT_JOB SET PRIORITY_CODE = '0' WHERE REPORT_JOB_ID = 990221");
		assertNotNull(QuartzRunner.run(BatchProcess.class));
		assertEquals("ERROR", value("STATUS_CODE", 990221));
		// The failure left the second job of that pass NEW.
		assertEquals("NEW", value("STATUS_CODE", 990222));
		// The next run takes it and finishes it.
		assertNull(QuartzRunner.run(BatchProcess.class));
		assertEquals("FINISHED", value("STATUS_CODE", 990222));
		assertEquals("TOTAL:5", value("REPORT_OUTPARAM", 990222));
	}

	@Test
	void messageSchedulerMailsTheFilledTemplateToTheMailServer() throws Exception {
		ServerSocket smtp;
		try {
			// Fixed port 25; where it cannot be bound the test is skipped, not failed.
			smtp = new ServerSocket(25);
		} catch (Exception e) {
			Assumptions.abort("SMTP port 25 (MailServerProvider's) cannot be opened here: " + e);
			// Never reached, since abort throws, but it lets the compiler see smtp as assigned
			// below.
			return;
		}
		try {
			// The server waits on another thread before the job runs, so the client's connection
			// is accepted.
			CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> receive(smtp));
			// Pairs are separated by <> and each name from its value by ||.
			job(990301, "ML", "RMS_ML_WELCOME", "NAME||Ann<>CODE||42<>FROM||rms", -1);
			assertNull(QuartzRunner.run(MessageScheduler.class));
			// Waits at most thirty seconds for the whole SMTP session.
			String mail = received.get(30, TimeUnit.SECONDS);
			assertTrue(mail.contains("RCPT TO:<team@localhost>"), mail);
			assertTrue(mail.contains("From: rms@localhost"), mail);
			assertTrue(mail.contains("Subject: Welcome Ann"), mail);
			assertTrue(mail.contains("Dear Ann, your code is 42."), mail);
			assertEquals("FINISHED", value("STATUS_CODE", 990301));
		} finally {
			// Closes the port even when an assertion fails.
			smtp.close();
		}
	}

	/** One SMTP session: the commands and the message text the client sent. */
	private static String receive(ServerSocket server) {
		StringBuilder text = new StringBuilder();
		try (Socket socket = server.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			OutputStream out = socket.getOutputStream();
			// The greeting must come first, or the client would not send HELO.
			out.write("220 localhost\r\n".getBytes());
			boolean data = false;
			for (String line; (line = in.readLine()) != null;) {
				text.append(line).append('\n');
				// Inside DATA only the lone "." gets a reply, 250; outside it DATA gets 354, QUIT
				// gets 221 and any other command 250.
				String reply = data ? (line.equals(".") ? "250 OK" : null)
						: line.startsWith("DATA") ? "354 go on" : line.startsWith("QUIT") ? "221 bye" : "250 OK";
				// DATA mode starts with the DATA command and ends with the line ".".
				data = data ? !line.equals(".") : line.startsWith("DATA");
				if (reply != null)
					out.write((reply + "\r\n").getBytes());
				// Stops after answering QUIT.
				if (line.startsWith("QUIT"))
					break;
			}
		} catch (Exception e) {
			// Wraps the checked exception for supplyAsync, so the failure surfaces from get as an
			// ExecutionException.
			throw new IllegalStateException(e);
		}
		return text.toString();
	}

	@Test
	void smsMessageSchedulerSendsTheSmsJobsAndLeavesTheMailJobs() throws Exception {
		// The same message service is queued once as SMS and once as ML.
		job(990401, "SMS", "RMS_ML_WELCOME", "NAME||Bob", -1);
		job(990402, "ML", "RMS_ML_WELCOME", "NAME||Eve", -1);
		assertNull(QuartzRunner.run(SMSMessageScheduler.class));
		assertEquals("FINISHED", value("STATUS_CODE", 990401));
		// The SMS scheduler takes only SMS jobs and leaves the ML job NEW.
		assertEquals("NEW", value("STATUS_CODE", 990402));
	}

	@Test
	void pastTransferFileLeavesTheServerFileWhoseDownloadTheServerRefuses(@TempDir Path dir) throws Exception {
		// Port 0 takes any free port, which is written into the FTP server's PORT_NAME.
		try (ServerSocket ftp = new ServerSocket(0)) {
			WebApp.update("UPDATE REPORT_SERVER SET PORT_NAME = ? WHERE REPORT_SERVER_ID = 'RMS_RS_FTP'", String.valueOf(ftp.getLocalPort()));
			// DELETE_SOURCE_FILE Y asks for the server's file to be deleted after the transfer,
			// which must not happen when the download is refused.
			WebApp.update("UPDATE M_TRANSFER_FILE_INFO SET FROM_FILE_NAME_PATTERN = '%.txt', TO_DIRECTORY = ?, DELETE_SOURCE_FILE = 'Y'"
					+ " WHERE TF_ID = 'RMS_TF_IN'", dir.toString());
			CompletableFuture<String> session = CompletableFuture.supplyAsync(() -> ftpSession(ftp, null));
			job(990511, "TF", "RMS_TF_IN", null, -1);
			// The run's result is not asserted; only the commands the server received are.
			QuartzRunner.run(PastTransferFile.class);
			String commands = session.get(30, TimeUnit.SECONDS);
			assertTrue(commands.contains("RETR data.txt"), commands);
			assertFalse(commands.contains("DELE"), commands);
		}
	}

	@Test
	void pastTransferFileDownloadsTheServerFileByteForByte(@TempDir Path dir) throws Exception {
		// The bytes include carriage returns and line feeds, so a transfer that changed line ends
		// would fail the byte comparison.
		byte[] file = { 'P', 'K', 3, 4, '\r', '\n', 0, (byte) 0xFF, '\r', '\n' };
		try (ServerSocket ftp = new ServerSocket(0)) {
			WebApp.update("UPDATE REPORT_SERVER SET PORT_NAME = ? WHERE REPORT_SERVER_ID = 'RMS_RS_FTP'", String.valueOf(ftp.getLocalPort()));
			WebApp.update("UPDATE M_TRANSFER_FILE_INFO SET FROM_FILE_NAME_PATTERN = '%.txt', TO_DIRECTORY = ? WHERE TF_ID = 'RMS_TF_IN'",
					dir.toString());
			CompletableFuture<String> session = CompletableFuture.supplyAsync(() -> ftpSession(ftp, file));
			job(990521, "TF", "RMS_TF_IN", null, -1);
			QuartzRunner.run(PastTransferFile.class);
			session.get(30, TimeUnit.SECONDS);
			// The downloaded file must equal the sent bytes exactly.
			assertArrayEquals(file, Files.readAllBytes(dir.resolve("data.txt")));
		}
	}

	/**
	 * One FTP session (active mode) whose directory lists data.txt and which sends it as it is, or refuses its download when
	 * file is null: the commands the client sent.
	 */
	private static String ftpSession(ServerSocket server, byte[] file) {
		// Recorded commands, QUIT excluded, since the loop stops before appending it.
		StringBuilder text = new StringBuilder();
		try (Socket socket = server.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII))) {
			OutputStream out = socket.getOutputStream();
			out.write("220 ready\r\n".getBytes());
			// Set by PORT, which the client must send before LIST or RETR opens a data connection.
			int dataPort = 0;
			for (String line; (line = in.readLine()) != null && !line.startsWith("QUIT");) {
				text.append(line).append('\n');
				String reply = "250 OK";
				// Answers SYST with a Unix type, matching the Unix-style line that LIST sends.
				if (line.startsWith("SYST"))
					reply = "215 UNIX Type: L8";
				else if (line.startsWith("RETR") && file == null)
					reply = "550 refused";
				else if (line.startsWith("RETR")) {
					out.write("150 sending\r\n".getBytes());
					// Active mode: the server connects to the client's data port, sends the file
					// and closes the socket, which ends the transfer.
					try (Socket data = new Socket("127.0.0.1", dataPort)) {
						data.getOutputStream().write(file);
					}
					reply = "226 done";
				} else if (line.startsWith("PORT")) {
					String[] port = line.substring(5).split(",");
					dataPort = Integer.parseInt(port[4]) * 256 + Integer.parseInt(port[5]);
				} else if (line.startsWith("LIST")) {
					out.write("150 listing\r\n".getBytes());
					try (Socket data = new Socket("127.0.0.1", dataPort)) {
						// One listing line, so data.txt is the only file matching the %.txt
						// pattern.
						data.getOutputStream().write("-rw-r--r-- 1 rms rms 5 Jan 01 12:00 data.txt\r\n".getBytes());
					}
					reply = "226 done";
				}
				// Every command gets one reply; unknown ones get 250.
				out.write((reply + "\r\n").getBytes());
			}
			out.write("221 bye\r\n".getBytes());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return text.toString();
	}

	@Test
	void pastTransferFileLogsARefusedFtpHostAndEndsTheJobInError() throws Exception {
		// No FTP server listens here, so the connection fails; run returns null, yet the job ends
		// in ERROR with ERR006 logged.
		job(990501, "TF", "RMS_TF_IN", null, -1);
		assertNull(QuartzRunner.run(PastTransferFile.class));
		assertEquals("ERR006", errorState(990501));
		assertEquals("ERROR", value("STATUS_CODE", 990501));
	}
}
