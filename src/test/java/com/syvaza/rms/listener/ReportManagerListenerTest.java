package com.syvaza.rms.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;

import com.syvaza.rms.QuartzRunner;

/**
 * The report manager's scheduler, started with the program (ReportManagerListener of web.xml) and published where
 * ReportManagerBean.runReport reads it: it repeats the queue jobs every THREAD_REPEATTIME minutes and the SH
 * scheduler jobs every SCHED_REPEATTIME minutes (EAF.properties: 60 and 60).
 */
class ReportManagerListenerTest {

	@Test
	void theProgramStartsItsSchedulerWithTheQueueJobsAtTheRepeatTimes() throws Exception {
		Scheduler scheduler = QuartzRunner.scheduler();
		// The scheduler published in the servlet context is the very one the listener holds.
		assertSame(scheduler, ReportManagerListener.scheduler);
		assertTrue(scheduler.isStarted());
		List<String> jobs = new ArrayList<String>();
		for (String name : new String[] { "PastReport", "PastTransferFile", "BatchProcess", "MessageScheduler", "SMSMessageScheduler",
				"ProcessContollerThread", "PastProcess", "ResumePastProcess" }) {
			// Each job and its trigger share one name in DEFAULT_GROUP; the cast fails if a
			// trigger is not a SimpleTrigger.
			SimpleTrigger trigger = (SimpleTrigger) scheduler.getTrigger(name, Scheduler.DEFAULT_GROUP);
			// The interval is in milliseconds: 3,600,000 / 60,000 = 60 min.
			jobs.add(scheduler.getJobDetail(name, Scheduler.DEFAULT_GROUP).getJobClass().getSimpleName() + " every "
					+ trigger.getRepeatInterval() / 60000 + " min");
		}
		assertEquals("[PastReport every 60 min, PastTransferFile every 60 min, BatchProcess every 60 min, MessageScheduler every 60 min,"
				+ " SMSMessageScheduler every 60 min, ProcessContollerThread every 60 min, PastProcess every 60 min,"
				+ " ResumePastProcess every 60 min]", jobs.toString());
		// Ten threads, so jobs such as PastProcess and the PastReport it waits for can run at
		// once.
		assertEquals(10, scheduler.getMetaData().getThreadPoolSize());
	}
}
