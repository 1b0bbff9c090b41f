/*
 * Reloads the rows of a "many" child module and stores them both on the module's form and in the
 * entity form's per-module result map. The entity and module forms are both read from session
 * attributes named "<id>_session", using IDs taken from request parameters. It replies "SUCCESS"
 * after both stores, or "ERROR" when any step throws.
 */
package manual.eaf.refreshModule;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;

import java.util.Vector;

import org.apache.log4j.Logger;

public class RefreshModuleManyServlet extends ManualHelper implements ManualInterface {
    private static final transient Logger logger = Logger.getLogger(RefreshModuleManyServlet.class);

    @Override
    public String processManual() {

        logger.debug("<==============RefreshModuleManyServlet=============>");

        try {

            String entityID = request.getParameter("entityID");
            String moduleID = request.getParameter("moduleID");

            // Null forms are only logged here, so a missing session form surfaces as an exception
            // in the steps below, which the catch turns into "ERROR".
            EntityFormHandler entityform = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
            MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");

            logger.debug("entityform==>" + entityform);
            logger.debug("moduleform==>" + moduleform);

            if (entityform == null) logger.debug("entityform is null");

            if (moduleform == null) logger.debug("moduleform is null");

            // Records the requested module ID in the session under "module" before the reload
            // runs.
            request.getSession().setAttribute("module", moduleID);

            ModuleM moduleM = moduleform.getModuleM();

            // Both sort settings are passed as null, so the search runs without an explicit
            // ordering from this handler.
            String orderBy = null;
            String orderByType = null;

            // Rows are keyed by the module form's parent key value and built from its model list,
            // the module's list SQL and its search show columns.
            Vector vResult = MasterUtil.loadSearchManyResult(moduleform.getParentKeyValue(), moduleform.getVMasterModelMs(), moduleM.getSqlShowList(), moduleform.getVShowColumnsSearch(), moduleform.getModuleM().getModuleID(), entityID, moduleform, orderBy, orderByType, getRequest());
            logger.debug("vResultMany ===>" + vResult);
            moduleform.setStoreActionList(vResult);
            // The same Vector is stored on the module form and in the entity form's result map
            // under the module ID, so both hold one shared list.
            entityform.getResultToDBHashMap().put(moduleM.getModuleID(), vResult);

            return "SUCCESS";

        } catch (Exception e) {

            logger.error("ERROR", e);

        }
        return "ERROR";

    }

}
