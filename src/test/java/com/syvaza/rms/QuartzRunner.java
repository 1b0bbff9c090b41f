package com.syvaza.rms;

import java.util.Date;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

import com.master.WebApp;
import com.master.util.ManualInterface;
import com.syvaza.rms.bean.process.ReportManagerBean;
import com.syvaza.rms.listener.ReportManagerListener;
import com.syvaza.rms.model.SchedulerM;

/**
 * Runs a report manager job as a Quartz scheduler started inside MasterWeb runs it: the scheduler is
 * made on a thread of the web application (its workers keep that class loader, so the DAOs' JNDI name
 * java:comp/env/jdbc/master resolves), held in ReportManagerListener.scheduler, and the job is
 * scheduled through ReportManagerBean.runReport. Reached once through /ManualServlet to learn the web
 * application's class loader.
 */
public final class QuartzRunner implements ManualInterface, JobListener {

	private static ClassLoader webAppLoader;
	private static final BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(10);

	public void setRequest(HttpServletRequest request) {
	}

	public String processManual() {
		webAppLoader = Thread.currentThread().getContextClassLoader();
		return "ok";
	}

	/** The web application's class loader, for a thread that must see its JNDI names. */
	public static synchronized ClassLoader webAppLoader() throws Exception {
		if (webAppLoader == null)
			new WebApp.Browser().get("/MasterWeb/ManualServlet?className=" + QuartzRunner.class.getName());
		return webAppLoader;
	}

	private static synchronized void start() throws Exception {
		if (ReportManagerListener.scheduler != null)
			return;
		Thread thread = Thread.currentThread();
		ClassLoader own = thread.getContextClassLoader();
		thread.setContextClassLoader(webAppLoader());
		try {
			Properties props = new Properties();
			props.setProperty("org.quartz.scheduler.instanceName", "RmsTest");
			props.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
			props.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
			props.setProperty("org.quartz.threadPool.threadCount", "2");
			props.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
			props.setProperty("org.quartz.scheduler.makeSchedulerThreadDaemon", "true");
			props.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
			Scheduler scheduler = new StdSchedulerFactory(props).getScheduler();
			scheduler.addGlobalJobListener(new QuartzRunner());
			scheduler.start();
			ReportManagerListener.scheduler = scheduler;
		} finally {
			thread.setContextClassLoader(own);
		}
	}

	/** Schedules the job class to run now and waits until Quartz has run it; its exception, or null. */
	public static synchronized JobExecutionException run(Class<? extends Job> jobClass) throws Exception {
		start();
		done.clear();
		SchedulerM schedulerM = new SchedulerM();
		schedulerM.setSchedulerDesc(jobClass.getSimpleName());
		schedulerM.setSchedulerClass(jobClass.getName());
		schedulerM.setStartDate(new Date());
		new ReportManagerBean().runReport(schedulerM);
		Object[] result = done.poll(120, TimeUnit.SECONDS);
		if (result == null)
			throw new AssertionError(jobClass.getName() + " did not run");
		return (JobExecutionException) result[0];
	}

	public String getName() {
		return "QuartzRunner";
	}

	public void jobToBeExecuted(JobExecutionContext context) {
	}

	public void jobExecutionVetoed(JobExecutionContext context) {
	}

	public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
		done.add(new Object[] { e });
	}
}
