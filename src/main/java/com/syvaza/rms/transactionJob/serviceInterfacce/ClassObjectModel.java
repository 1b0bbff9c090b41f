/*
 * Pairs each job type name with the fully qualified name of a job class and creates an instance of
 * that class by reflection. The constants are public static but not final, so assigning one of
 * them at runtime changes what classInstance matches or loads.
 */
package com.syvaza.rms.transactionJob.serviceInterfacce;

public class ClassObjectModel {
	
	public static String REPORT_JOB_NAME = 
		"REPORT";
	public static String REPORT_JOB_CLASS = 
		"com.syvaza.rms.transactionJob.allocatejob.ReportJobTransaction";
	
	public static String MAIL_JOB_NAME = "MAIL";
	public static String MAIL_JOB_CLASS = 
		"com.syvaza.rms.transactionJob.allocatejob.MailJobTransaction";
    
	public static String SCH_JOB_NAME = "SCHEDULE";
	public static String SCH_JOB_CLASS = 
		"com.syvaza.rms.transactionJob.allocatejob.SchedulerJobTransaction";
	
	public static String TF_JOB_NAME = "TRNASFERFILE";
	public static String TF_JOB_CLASS = 
		"com.syvaza.rms.transactionJob.allocatejob.TransferFileJobTransaction";
 
	/**
	 * Compares JOB_TYPE against the four names in order with equals, so matching is case
	 * sensitive. An unmatched type returns null, and a null JOB_TYPE throws NullPointerException.
	 * The class must be on the classpath with an accessible no-argument constructor, or the
	 * declared exceptions propagate.
	 */
	public static Object classInstance(String JOB_TYPE) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		 Object objectClass = null;
		 
		 if(JOB_TYPE.equals(REPORT_JOB_NAME))  {
			 objectClass = Class.forName(REPORT_JOB_CLASS).newInstance();
         }else if(JOB_TYPE.equals(MAIL_JOB_NAME))  {
        	 objectClass = Class.forName(MAIL_JOB_CLASS).newInstance();
         }else if(JOB_TYPE.equals(SCH_JOB_NAME))  {
        	 objectClass = Class.forName(SCH_JOB_CLASS).newInstance();
         }else if(JOB_TYPE.equals(TF_JOB_NAME))  {
        	 objectClass = Class.forName(TF_JOB_CLASS).newInstance();
         }
		 
		 return objectClass;
	}

	
}
