/*
 * Schedules a one-shot Quartz job described by a SchedulerM. The job class is loaded by name, and
 * the job and trigger share a generated name in the DEFAULT group. The scheduler comes from the
 * servlet context when setServletContext has been called, otherwise from ReportManagerListener.
 * Every error is logged, not thrown.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.rms.listener.ReportManagerListener;
import com.syvaza.rms.model.SchedulerM;
import com.syvaza.rms.utility.RMSUtil;

import java.util.Date;
import java.util.Random;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;

public class ReportManagerBean {
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	private ServletContext context;
	public void setServletContext(ServletContext context){
		this.context = context;
	}
	public void runReport(SchedulerM schedulerM){
		//1. create new Job
		//2. create Trigger
		//3. scheduler.scheduleJob(jobDetail, trigger);
		try{
			// Rewrites a past start date to the current time, which also changes the caller's
			// SchedulerM.
			if (RMSUtil.compareDate1BeforeDate2(schedulerM.getStartDate(), new Date())){
				schedulerM.setStartDate(new Date());
			}

			// Appends epoch millis and a random long to the description, e.g. "Daily"+"123"+"-45"
			// gives "Daily123-45", so repeated runs of one description get different job names.
			String schedulerName = schedulerM.getSchedulerDesc()+new Date().getTime()+new Random().nextLong();
			logger.debug("Scheduler Name = "+schedulerName);
			
			// A class name that cannot be loaded throws ClassNotFoundException, which the catch
			// below logs, and nothing is scheduled.
			JobDetail jobDetail = new JobDetail(schedulerName, "DEFAULT",java.lang.Class.forName(schedulerM.getSchedulerClass()));
		
			SimpleTrigger trigger = new SimpleTrigger(schedulerName,"DEFAULT",schedulerM.getStartDate());

			Scheduler scheduler = null;
			if (context != null) {
				scheduler = (Scheduler) context.getAttribute("QUARTZ_SCHEDULER");
			}else{
				scheduler = ReportManagerListener.scheduler;
			}
			scheduler.scheduleJob(jobDetail, trigger);
		}catch(Exception e){
			logger.error("Error message : ", e);
		}
	}
}
