package com.syvaza.rms.listener;

import com.ralraRix.propertires.EAFSchedulerReadProperties;
import com.syvaza.rms.bean.controllerProcess.ProcessContollerThread;
import com.syvaza.rms.bean.job.batch.BatchProcess;
import com.syvaza.rms.bean.job.message.MessageScheduler;
import com.syvaza.rms.bean.job.message.SMSMessageScheduler;
import com.syvaza.rms.bean.job.report.PastReport;
import com.syvaza.rms.bean.job.report.PastTransferFile;
import com.syvaza.rms.bean.job.scheduler.PastProcess;
import com.syvaza.rms.bean.job.scheduler.ResumePastProcess;
import com.syvaza.rms.constant.RMSConstant;

import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Starts the report manager's Quartz scheduler with the web application (TOTAL_THREAD daemon workers) and
 * publishes it as the servlet-context attribute QUARTZ_SCHEDULER and in the static field scheduler, where
 * ReportManagerBean.runReport reads it. The queue jobs that poll REPORT_JOB run every THREAD_REPEATTIME
 * minutes, PastProcess and ResumePastProcess every SCHED_REPEATTIME minutes (EAF.properties), each first one
 * repeat time after the start. The scheduler is shut down with the web application.
 */
public class ReportManagerListener implements ServletContextListener {
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Shared across the application through a public static field with no synchronization, so
	 * whatever code assigns it decides which Quartz scheduler every reader sees.
	 */
	public static Scheduler scheduler;

	public void contextInitialized(ServletContextEvent event) {
		HashMap param = (HashMap) EAFSchedulerReadProperties.EAFInitParamSchedulerProperty.get("InitParam");
		try {
			Properties props = new Properties();
			props.setProperty("org.quartz.scheduler.instanceName", "ReportManager");
			props.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
			props.setProperty("org.quartz.scheduler.makeSchedulerThreadDaemon", "true");
			props.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
			props.setProperty("org.quartz.threadPool.threadCount", (String) param.get("TOTAL_THREAD"));
			props.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
			props.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
			// made on this thread, so the workers keep the web application's class loader and its JNDI names
			scheduler = new StdSchedulerFactory(props).getScheduler();
			long threadRepeat = Long.parseLong((String) param.get("THREAD_REPEATTIME")) * 60000L;
			long schedRepeat = Long.parseLong((String) param.get("SCHED_REPEATTIME")) * 60000L;
			schedule(PastReport.class, threadRepeat);
			schedule(PastTransferFile.class, threadRepeat);
			schedule(BatchProcess.class, threadRepeat);
			schedule(MessageScheduler.class, threadRepeat);
			schedule(SMSMessageScheduler.class, threadRepeat);
			schedule(ProcessContollerThread.class, threadRepeat);
			schedule(PastProcess.class, schedRepeat);
			schedule(ResumePastProcess.class, schedRepeat);
			scheduler.start();
			event.getServletContext().setAttribute(RMSConstant.QUARTZ_SCHEDULER, scheduler);
		} catch (Exception e) {
			logger.error("Report manager scheduler not started: ", e);
		}
	}

	/** The job under its class's simple name, fired every repeat milliseconds from one repeat after now. */
	private static void schedule(Class jobClass, long repeat) throws SchedulerException {
		String name = jobClass.getSimpleName();
		scheduler.scheduleJob(new JobDetail(name, Scheduler.DEFAULT_GROUP, jobClass), new SimpleTrigger(name,
				Scheduler.DEFAULT_GROUP, new Date(System.currentTimeMillis() + repeat), null, SimpleTrigger.REPEAT_INDEFINITELY, repeat));
	}

	public void contextDestroyed(ServletContextEvent event) {
		try {
			if (scheduler != null)
				scheduler.shutdown();
		} catch (SchedulerException e) {
			logger.error("Report manager scheduler not shut down: ", e);
		}
		scheduler = null;
	}
}
