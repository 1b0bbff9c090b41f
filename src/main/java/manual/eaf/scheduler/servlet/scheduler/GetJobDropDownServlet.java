/*
 * Builds the HTML select fragment offered as the job list on a scheduler form, picking the source
 * by the "job" request parameter. In update mode it first reads the JOB_ID already stored for the
 * current row from the session form, so the DAO can preselect it. Any exception returns the empty
 * placeholder select instead.
 */
package manual.eaf.scheduler.servlet.scheduler;

import com.master.form.MasterFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import manual.dao.ManualDAO;
import manual.dao.impl.ManualDAOImpl;

import org.apache.log4j.Logger;

public class GetJobDropDownServlet extends ManualHelper implements
		ManualInterface {
	private final static transient Logger logger = Logger
			.getLogger(GetJobDropDownServlet.class);

	@Override
	public String processManual() {
		logger.debug("== Start Batch Dropdown servlet ==");
		HttpServletRequest request = getRequest();
		String jobType = request.getParameter("job");
		// Placeholder that is returned whenever job is null, is not one of the three codes, or an
		// exception is thrown.
		String result = "<select name ='JOB_ID'><option value='' >--Please Select--</option></select>";
		try {
			// Stays empty outside update mode, so nothing is preselected.
			String currentSelecedValue = "";
			// If this session attribute is absent, masterForm is null and the next line throws,
			// which the catch turns into the placeholder.
			MasterFormHandler masterForm = (MasterFormHandler) getRequest()
					.getSession().getAttribute("SB_SCHEDULER_MD003_session");
			// In update mode, preselect the job already stored for the current row
			if ("UPDATE".equalsIgnoreCase(masterForm.getProcessMode())) {
				int currentRowID = masterForm.getRowID();
				HashMap hProcess = (HashMap) masterForm.getStoreActionList()
						.get(currentRowID);
				// Only the first value of the row's process map is read, and an empty map throws
				// and falls back to the placeholder.
				Vector values = new Vector(hProcess.values());
				HashMap storeHashMap = (HashMap) values.get(0);
				HashMap dataHashMap = (HashMap) storeHashMap.get(masterForm
						.getModuleM().getTableName());
				logger.debug("-- dataHashMap " + dataHashMap);
				currentSelecedValue = (String) dataHashMap.get("JOB_ID");

			}
			logger.debug("Current selected value >>>> "
					+ currentSelecedValue);
			ManualDAO dao = new ManualDAOImpl();
			logger.debug("Job Type >>" + jobType);

			if (jobType != null) {
				logger.debug("Job Type >>" + jobType);
				// Codes are compared case-sensitively, so "rp" gives the placeholder.
				if (jobType.equals("RP")) {
					result = dao.getReportDropdown(currentSelecedValue);
				} else if (jobType.equals("ML")) {
					result = dao.getEmailDropdown(currentSelecedValue);
				} else if (jobType.equals("BP")){
					result = dao.getBatchDropdown(currentSelecedValue);
				}
			}
		} catch (Exception ex) {
			logger.debug(ex.getMessage(), ex);
			ex.printStackTrace();
			return result;
		}
		logger.debug("DropDown Result : "+result);
		return result;
	}

}
