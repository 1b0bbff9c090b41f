/*
 * Runs during a scheduler save to queue one more database insert beside the scheduler task insert.
 * It takes the pending process list, stores it in the session under "resources", and reads
 * SCHEDULER_ID from the INSERT entry for M_SCHEDULER_TASK in the first element. It then appends an
 * INSERT of a REPORT_JOB row keyed by the next sequence value. Errors are logged and the list is
 * returned anyway, while validation always passes and the success and fail hooks only log.
 */
package manual.eaf.scheduler.servlet.scheduler;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SaveManualClass extends ProcessHelper implements ProcessAction {
	
	private final static transient Logger logger = Logger.getLogger(SaveManualClass.class);
	
	Vector resources = null;
	HttpSession session = null;
	@Override
	public Vector modifyResult() {
		
		// ============== STEP 1: GET INSERT DATA ====================== //
		
		session = this.getRequest().getSession();
		// This session value is replaced by the current process list a few lines below before it
		// is used.
		resources = (Vector) session.getAttribute("resources");
		logger.debug("Resouces : "+resources);
		
		try {
			resources = getResultForProcess();
	        session = this.getRequest().getSession();
	        session.setAttribute("resources", resources);
			logger.debug("Resources : "+session.getAttribute("resources"));
			
			// A first element without an INSERT map for M_SCHEDULER_TASK throws here, so no
			// REPORT_JOB row is appended.
			HashMap sourcesData = (HashMap)resources.get(0); // the insert process is expected first
			logger.debug("Sources Data : "+ sourcesData);
			HashMap sourceData = (HashMap)sourcesData.get("INSERT");
			logger.debug("Field Data : "+ sourceData);
			HashMap tableM40Data = (HashMap)sourceData.get("M_SCHEDULER_TASK");
			logger.debug("Table Data : "+ tableM40Data);
			
			// A missing SCHEDULER_ID becomes null through checkNull and is stored as a null
			// REPORT_ID.
			String schedulerID = checkNull(tableM40Data.get("SCHEDULER_ID"));
			Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime());
			String entityID = (String) this.getRequest().getSession().getAttribute("entityID");
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
			
			logger.debug("getResultForProcess()===>" + getResultForProcess());

			// Queue an extra insert of a REPORT_JOB row for the saved scheduler
			HashMap fieldData = new HashMap();
			HashMap tableData = new HashMap();
			HashMap processData = new HashMap();

			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(request);
			// The new row's id is the next value of REPORTJOB_IDSEQ, looked up through the
			// request's JNDI name and stored as a string.
			fieldData
					.put("REPORT_JOB_ID", Integer.toString(dao.getnextValue(
							"REPORTJOB_IDSEQ", jndiName)));
			fieldData.put("REPORT_ID", schedulerID);
			fieldData.put("STATUS_CODE", "NEW");
			fieldData.put("SUBMIT_DATE", sysDate);
			fieldData.put("SCHEDULE_DATE", sysDate);
			fieldData.put("JOB_TYPE", "SH");
			fieldData.put("USERNAME", "SYSTEM");
			fieldData.put("GEN_ENCODE", "X");
			tableData.put("REPORT_JOB", fieldData);
			processData.put("INSERT", tableData);
			// The REPORT_JOB entry goes at the end of the list, after the entries already in it.
			this.getResultForProcess().add(processData);

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("!! ERROR : " + ex, ex);
		}
		// Also returned after a failure, in which case the list may lack the REPORT_JOB entry.
		return this.getResultForProcess();
	}

	@Override
	public boolean validateResult() {
		return true;
	}

	@Override
	public void doSuccess() {
		logger.debug("SaveScheduler Manual class >> do success");
	}

	@Override
	public void doFail() {
		logger.debug("SaveScheduler Manual class >> do fail");
	}
	
	/**
	 * Returns toString() of the value, or null for null input.
	 */
	public String checkNull(Object data) {
		if (data != null) {
			return data.toString();
		}
		return null;
	}
	
}
