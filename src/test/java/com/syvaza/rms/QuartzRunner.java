package com.syvaza.rms;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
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
 * program's scheduled job of a class is fired now, as its trigger fires it every repeat time, and a caller
 * waits until Quartz has run it. Reached once through /ManualServlet to learn the web application's servlet
 * context, where the program publishes its scheduler.
 */
public final class QuartzRunner implements ManualInterface, JobListener {

	/**
	 * Static because the web application makes its own QuartzRunner for /ManualServlet; that
	 * instance stores the context here for the test's calls to read.
	 */
	private static ServletContext context;
	/** The outcomes of each job's runs, by job name. */
	private static final Map<String, BlockingQueue<Object[]>> done = new ConcurrentHashMap<String, BlockingQueue<Object[]>>();
	private HttpServletRequest request;

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String processManual() {
		// Runs in the web application on the ManualServlet request and records the context
		// scheduler() reads next.
		context = request.getServletContext();
		return "ok";
	}

	/** The program's scheduler, as the web application holds it (servlet-context attribute QUARTZ_SCHEDULER). */
	public static synchronized Scheduler scheduler() throws Exception {
		if (context == null) {
			// The GET returns only after processManual has set the context, so the next line can
			// read it.
			new WebApp.Browser().get("/MasterWeb/ManualServlet?className=" + QuartzRunner.class.getName());
			Scheduler scheduler = (Scheduler) context.getAttribute(RMSConstant.QUARTZ_SCHEDULER);
			if (scheduler == null)
				throw new AssertionError("the program started no report manager scheduler");
			// Added only on the first call, since the context is set from then on. synchronized
			// keeps two first callers from adding two listeners, which would record every run
			// twice.
			scheduler.addGlobalJobListener(new QuartzRunner());
		}
		return (Scheduler) context.getAttribute(RMSConstant.QUARTZ_SCHEDULER);
	}

	/** Fires the program's scheduled job of the class now and waits until Quartz has run it; its exception, or null. */
	public static JobExecutionException run(Class<? extends Job> jobClass) throws Exception {
		start(jobClass);
		return await(jobClass);
	}

	/** Fires the program's scheduled job of the class now. */
	public static void start(Class<? extends Job> jobClass) throws Exception {
		Scheduler scheduler = scheduler();
		// Cleared before the trigger so an outcome left from an earlier run is not taken as this
		// one's.
		runs(jobClass.getSimpleName()).clear();
		// The job is named by the class's simple name in DEFAULT_GROUP, the names
		// ReportManagerListenerTest reads.
		scheduler.triggerJob(jobClass.getSimpleName(), Scheduler.DEFAULT_GROUP);
	}

	/** Waits until Quartz has run the job of the class once more; its exception, or null. */
	public static JobExecutionException await(Class<? extends Job> jobClass) throws Exception {
		// Waits at most 120 s. Any run that ends in the meantime counts, including a fire of the
		// job's own trigger.
		Object[] result = runs(jobClass.getSimpleName()).poll(120, TimeUnit.SECONDS);
		if (result == null)
			throw new AssertionError(jobClass.getName() + " did not run");
		return (JobExecutionException) result[0];
	}

	private static BlockingQueue<Object[]> runs(String jobName) {
		// computeIfAbsent gives the listener's thread and the caller the same queue for a name,
		// whoever comes first.
		return done.computeIfAbsent(jobName, name -> new LinkedBlockingQueue<Object[]>());
	}

	public String getName() {
		return "QuartzRunner";
	}

	public void jobToBeExecuted(JobExecutionContext job) {
	}

	public void jobExecutionVetoed(JobExecutionContext job) {
	}

	public void jobWasExecuted(JobExecutionContext job, JobExecutionException e) {
		// Wrapped in an array because a LinkedBlockingQueue refuses null, and e is null when the
		// job ran without an exception.
		runs(job.getJobDetail().getName()).add(new Object[] { e });
	}
}
