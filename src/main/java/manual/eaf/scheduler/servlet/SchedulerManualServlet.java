/*
 * Checks whether a scheduler server ID or a scheduler ID already exists, answering "Y" or "N".
 * processManual selects the check from the case-insensitive "action" parameter, and each check
 * creates its own ManualDAOImpl.
 */
package manual.eaf.scheduler.servlet;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import manual.dao.ManualDAO;
import manual.dao.impl.ManualDAOImpl;

import org.apache.log4j.Logger;

public class SchedulerManualServlet extends ManualHelper implements ManualInterface {
    private static final transient Logger logger = Logger.getLogger(SchedulerManualServlet.class);

    @Override
    public String processManual() {
        String result = "";
        String action = request.getParameter("action");
        // Any other or missing action returns an empty string without touching the DAO.
        if ("CHECK_EXIST_SERVER_ID".equalsIgnoreCase(action)) {
            result = checkExistServerID(request);
        } else if ("CHECK_EXIST_SCH_ID".equalsIgnoreCase(action)) {
            result = checkExistSchID(request);
        }

        return result;
    }

    /**
     * Returns "Y" when the DAO reports the "serverID" parameter as existing and "N" otherwise; on
     * an exception the error is logged and the initial empty string is returned.
     */
    public String checkExistServerID(HttpServletRequest request) {
        String result = "";
        try {
            String serverID = request.getParameter("serverID");
            logger.debug("Server ID >>> " + serverID);
            ManualDAO dao = new ManualDAOImpl();
            boolean isServerExist = dao.isServerExist(serverID);
            if (isServerExist) {
                result = "Y";
            } else {
                result = "N";
            }
        } catch (Exception e) {
            logger.error("ERROR - ", e);
        }
        return result;
    }

    /**
     * Mirrors checkExistServerID using the "schID" parameter and the DAO's scheduler lookup, so ""
     * again signals a failure rather than an answer.
     */
    public String checkExistSchID(HttpServletRequest request) {
        String result = "";
        try {
            String schID = request.getParameter("schID");
            logger.debug("Scheduler ID >>> " + schID);
            ManualDAO dao = new ManualDAOImpl();
            boolean isSchExist = dao.isSchExist(schID);
            if (isSchExist) {
                result = "Y";
            } else {
                result = "N";
            }
        } catch (Exception e) {
            logger.error("ERROR - ", e);
        }
        return result;
    }
}
