/*
 * Copies the "reportID" and "reportName" request parameters into session attributes of the same
 * names, which GetReportIDServlet and GetReportNameServlet later read back.
 */
package manual.eaf.scheduler.servlet.report;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SetReportIDServlet extends ManualHelper implements ManualInterface {
    private static final transient Logger logger = Logger.getLogger(SetReportIDServlet.class);

    @Override
    public String processManual() {
        logger.debug("== Start Set Report servlet ==");
        HttpServletRequest request = getRequest();

        HttpSession session = request.getSession();
        String reportID = request.getParameter("reportID");
        String reportName = request.getParameter("reportName");

        try {
            // Both attributes are overwritten on every call; a missing parameter stores null,
            // which the getters then report as "".
            session.setAttribute("reportID", reportID);
            session.setAttribute("reportName", reportName);

            // Echoes the stored report ID, which is null when the request carried no "reportID"
            // parameter.
            return reportID;
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
            ex.printStackTrace();
        }

        return "";
    }

}
