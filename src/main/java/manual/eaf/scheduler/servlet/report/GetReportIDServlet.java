/*
 * Returns the report ID that SetReportIDServlet stored in the session under "reportID", or an
 * empty string when none is stored.
 */
package manual.eaf.scheduler.servlet.report;

import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetReportIDServlet extends ManualHelper implements ManualInterface {
    private static final transient Logger logger = Logger.getLogger(GetReportIDServlet.class);

    @Override
    public String processManual() {
        logger.debug("== Start Get Report servlet ==");
        HttpServletRequest request = getRequest();

        HttpSession session = request.getSession();
        // A non-String value under this attribute would throw a ClassCastException here, outside
        // the try block.
        String reportID = (String) session.getAttribute("reportID");
        try {
            // Both a null value and an empty string fall through to the empty-string reply, so
            // callers cannot tell them apart.
            if (reportID != null && !"".equals(reportID)) {
                return reportID;
            }
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
            ex.printStackTrace();
        }

        return "";
    }

}
