/*
 * Turns the transaction-log switch on and catches every message the master log writer's logger
 * emits in an in-memory appender. It then saves one new scheduler record through the front
 * controller and checks that exactly one message names the entity, its label, the INSERT mode and
 * the new values. Setup runs the data script, flips the cached constant and attaches the appender
 * before any save. Teardown puts back the switch's earlier value and detaches the appender.
 */
package com.syvaza.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.master.WebApp;
import com.master.constant.ConstantSystem;
import com.master.dao.log.MasterLogOracleDAOImpl;
import com.master.model.ConstantSystemM;

/**
 * The transaction log of an entity save (system constant TRAN_LOG_ENABLE = Y): the record the save hands to
 * LogService, written by the master log writer (to the application log, as the schema has no log table).
 */
class LogServiceTest {

	/**
	 * The thread that serves the save appends here while the test thread reads, so a copy-on-write
	 * list keeps both sides consistent.
	 */
	private static final List<String> records = new CopyOnWriteArrayList<String>();
	private static final AppenderSkeleton capture = new AppenderSkeleton() {
		protected void append(LoggingEvent event) {
			// String.valueOf turns a null message into the text "null" instead of throwing inside
			// the appender.
			records.add(String.valueOf(event.getMessage()));
		}

		public void close() {
		}

		// Only the raw message object is kept, so the appender needs no layout.
		public boolean requiresLayout() {
			return false;
		}
	};
	/**
	 * Holds the switch's value from before the test, so disable can restore it for later test
	 * classes.
	 */
	private static String before;

	@BeforeAll
	static void enable() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/rms-scheduler.sql");
		// the switch as its M_METAB_CONSTANT row sets it when the program starts
		ConstantSystemM tranLog = (ConstantSystemM) ConstantSystem.constantList.get("TRAN_LOG_ENABLE");
		before = tranLog.getConStantValue();
		tranLog.setConStantValue("Y");
		Logger writer = Logger.getLogger(MasterLogOracleDAOImpl.class);
		// Set to INFO so the writer's INFO messages reach the appender whatever level the root
		// logger has.
		writer.setLevel(Level.INFO);
		writer.addAppender(capture);
	}

	@AfterAll
	static void disable() {
		((ConstantSystemM) ConstantSystem.constantList.get("TRAN_LOG_ENABLE")).setConStantValue(before);
		Logger.getLogger(MasterLogOracleDAOImpl.class).removeAppender(capture);
	}

	@Test
	void savingANewRecordLogsTheEntityTheModeAndTheNewValues() throws Exception {
		WebApp.Browser browser = new WebApp.Browser();
		// The insert screen is opened first so the session holds the entity before the save is
		// posted.
		browser.follow("/MasterWeb/FrontController?action=loadEntity&entityID=SB_SCHEDULER_EN");
		assertEquals(302, browser.post("/MasterWeb/FrontController", "action", "saveEntity", "handleForm", "Y",
				"SCHEDULER_ID", "RMS_SCH_LOGGED", "SCHEDULER_NAME", "Logged task", "PERIOD_TYPE", "DL").statusCode());
		// Exactly one record is expected; the captured list is the failure message, so extra or
		// missing writes are visible.
		assertEquals(1, records.size(), records.toString());
		String record = records.get(0);
		for (String part : new String[] { "SB_SCHEDULER_EN", "Scheduler task", "INSERT", "RMS_SCH_LOGGED", "Logged task" })
			assertTrue(record.contains(part), part + " in " + record);
	}
}
