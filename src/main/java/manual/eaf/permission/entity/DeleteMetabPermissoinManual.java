/*
 * Removes the rows picked on the page from the session list "storePermissionList_Metab", the
 * per-button role maps that LoadMetabPermissionManual builds from the module003 form. The
 * positions come from the repeated "deleteRow" request parameter, and the list is changed in place
 * in the session.
 */
package manual.eaf.permission.entity;

import com.master.form.MasterFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DeleteMetabPermissoinManual extends ManualHelper implements ManualInterface {

	/** The transient Logger instance . */
	private static final transient Logger logger = Logger
			.getLogger(DeleteSetButtonPermissoinManual.class);

	@Override
	public String processManual() {

		String moduleSession = "module003_session";
		logger.debug("moduleSession====>" + moduleSession);
		MasterFormHandler form = (MasterFormHandler) request.getSession()
				.getAttribute(moduleSession);
		logger.debug("form====>" + form);
		// When the session has no module003 form, an empty one is created and saved; here it is
		// only logged.
		if (form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		logger.debug("form.getStoreActionList() -> "
				+ form.getStoreActionList());
		logger.debug("form.getDeleteManyList() -> "
				+ form.getDeleteManyList());

		Vector storePermissionList = (Vector) request.getSession()
				.getAttribute("storePermissionList_Metab");
		logger.debug("storePermissionList_Metab Before Delete -> "
				+ storePermissionList);

		String deleteRow[] = getRequest().getParameterValues("deleteRow");
		if (deleteRow != null) {
			if (null != storePermissionList) {
				// The sort is numeric, not textual: ["10","2","5"] becomes 2, 5, 10, where a
				// string sort would put "10" first.
				Arrays.sort(deleteRow, Comparator.comparingInt(Integer::parseInt));
			}
			// remove from the highest index down so the lower indexes stay valid
			for (int i = deleteRow.length - 1; i >= 0; i--) {
				if (null != storePermissionList) {
					// parseInt gives an int, so Vector.remove(int) removes by position. A
					// non-numeric value throws NumberFormatException, a position past the end
					// throws ArrayIndexOutOfBoundsException, and a repeated position removes two
					// different rows.
					storePermissionList.remove(Integer
							.parseInt(deleteRow[i]));
				}
			}
		}
		logger.debug("storePermissionList_Metab After Delete -> "
				+ storePermissionList);
		return "";
	}
}
