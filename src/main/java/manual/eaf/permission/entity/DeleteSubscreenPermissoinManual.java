/*
 * Deletes the selected rows from the session list "storePermissionList", the per-module role maps
 * that LoadPermissionManual builds from the module007 form. The "deleteRow" parameter values are
 * row positions in that list. They are removed in place, largest first.
 */
package manual.eaf.permission.entity;

import com.master.form.MasterFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DeleteSubscreenPermissoinManual extends ManualHelper implements
		ManualInterface {

	/** The transient Logger instance . */
	private static final transient Logger logger = Logger
			.getLogger(DeleteSubscreenPermissoinManual.class);

	@Override
	public String processManual() {

		String moduleSession = "module007_session";
		logger.debug("moduleSession====>" + moduleSession);
		MasterFormHandler form = (MasterFormHandler) request.getSession()
				.getAttribute(moduleSession);
		logger.debug("form====>" + form);
		// A missing module007 form is replaced by a new empty form saved in the session; it is
		// used here only for logging.
		if (form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		logger.debug("form.getStoreActionList() -> "
				+ form.getStoreActionList());
		logger.debug("form.getDeleteManyList() -> "
				+ form.getDeleteManyList());

		Vector storePermissionList = (Vector) request.getSession()
				.getAttribute("storePermissionList");
		logger.debug("storePermissionList Before Delete -> "
				+ storePermissionList);
		
		String deleteRow[] = getRequest().getParameterValues("deleteRow");
		if (deleteRow != null) {
			if (null != storePermissionList) {
				// Numeric ordering matters here: ["1","11","4"] must become 1, 4, 11 for the
				// backward loop to remove 11 before 4.
				Arrays.sort(deleteRow, Comparator.comparingInt(Integer::parseInt));
			}
			// remove from the highest index down so the lower indexes stay valid
			for (int i = deleteRow.length - 1; i >= 0; i--) {
				if (null != storePermissionList) {
					// Passing an int calls Vector.remove(int index), not remove(Object).
					// Non-numeric text throws NumberFormatException, an index beyond the list size
					// throws, and a duplicate index deletes a second, different row.
					storePermissionList.remove(Integer
							.parseInt(deleteRow[i]));
				}
			}
		}
		logger.debug("storePermissionList After Delete -> "
				+ storePermissionList);
		return "";
	}
}
