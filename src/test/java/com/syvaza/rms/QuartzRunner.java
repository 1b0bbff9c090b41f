package com.syvaza.rms;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;

import com.master.WebApp;
import com.master.util.ManualInterface;
import com.syvaza.rms.constant.RMSConstant;

/**
 * Runs the report manager's jobs on the Quartz scheduler the program started (ReportManagerListener): the
 * program's scheduled job of a class is fired now, as its trigger fires it every repeat time, and the call
 * waits until Quartz has run it. Reached once through /ManualServlet to learn the web application's servlet
 * context, where the program publishes its scheduler.
 */
public final class QuartzRunner implements ManualInterface, JobListener {

	private static ServletContext context;
	private static final BlockingQueue<Object[]> done = new ArrayBlockingQueue<Object[]>(10);
	private static volatile String waitingFor;
	private HttpServletRequest request;

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String processManual() {
		context = request.getServletContext();
		return "ok";
	}

	/** The program's scheduler, as the web application holds it (servlet-context attribute QUARTZ_SCHEDULER). */
	public static synchronized Scheduler scheduler() throws Exception {
		if (context == null) {
			new WebApp.Browser().get("/MasterWeb/ManualServlet?className=" + QuartzRunner.class.getName());
			Scheduler scheduler = (Scheduler) context.getAttribute(RMSConstant.QUARTZ_SCHEDULER);
			if (scheduler == null)
				throw new AssertionError("the program started no report manager scheduler");
			scheduler.addGlobalJobListener(new QuartzRunner());
		}
		return (Scheduler) context.getAttribute(RMSConstant.QUARTZ_SCHEDULER);
	}

	/** Fires the program's scheduled job of the class now and waits until Quartz has run it; its exception, or null. */
	public static synchronized JobExecutionException run(Class<? extends Job> jobClass) throws Exception {
		Scheduler scheduler = scheduler();
		done.clear();
		waitingFor = jobClass.getSimpleName();
		scheduler.triggerJob(waitingFor, Scheduler.DEFAULT_GROUP);
		Object[] result = done.poll(120, TimeUnit.SECONDS);
		if (result == null)
			throw new AssertionError(jobClass.getName() + " did not run");
		return (JobExecutionException) result[0];
	}

	public String getName() {
		return "QuartzRunner";
	}

	public void jobToBeExecuted(JobExecutionContext job) {
	}

	public void jobExecutionVetoed(JobExecutionContext job) {
	}

	public void jobWasExecuted(JobExecutionContext job, JobExecutionException e) {
		if (job.getJobDetail().getName().equals(waitingFor))
			done.add(new Object[] { e });
	}
}
