/*
 * Deletes the checked rows from the session list "storePermissionList_SetupButton", which
 * LoadPermissionManual fills with one button role map per field of the T1236335681736002 form. Row
 * positions arrive in the repeated "deleteRow" parameter and are removed from the list in place,
 * so the session keeps the shortened list.
 */
package manual.eaf.permission.entity;

import com.master.form.MasterFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DeleteSetButtonPermissoinManual extends ManualHelper implements
		ManualInterface {

	/** The transient Logger instance . */
	private static final transient Logger logger = Logger
			.getLogger(DeleteSetButtonPermissoinManual.class);

	@Override
	public String processManual() {

		String moduleSession = "T1236335681736002_session";
		logger.debug("moduleSession====>" + moduleSession);
		MasterFormHandler  form = (MasterFormHandler ) request.getSession()
				.getAttribute(moduleSession);
		logger.debug("form====>" + form);
		// If the T1236335681736002 form is missing, a new empty one is put in the session; nothing
		// else here uses it beyond logging.
		if (form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		logger.debug("form.getStoreActionList() -> "
				+ form.getStoreActionList());
		logger.debug("form.getDeleteManyList() -> "
				+ form.getDeleteManyList());

		Vector storePermissionList = (Vector) request.getSession()
				.getAttribute("storePermissionList_SetupButton");
		logger.debug("storePermissionList_SetupButton Before Delete -> "
				+ storePermissionList);
		
		String deleteRow[] = getRequest().getParameterValues("deleteRow");
		if (deleteRow != null) {
			if (null != storePermissionList) {
				// The positions are ordered as numbers, so ["3","12","7"] becomes 3, 7, 12; as
				// text, "12" would sort before "3".
				Arrays.sort(deleteRow, Comparator.comparingInt(Integer::parseInt));
			}
			// remove from the highest index down so the lower indexes stay valid
			for (int i = deleteRow.length - 1; i >= 0; i--) {
				if (null != storePermissionList) {
					// Going from the last sorted position to the first means each removal shifts
					// only rows after it. With positions 3, 7 and 12, row 12 goes first, then 7,
					// then 3. The int argument selects Vector.remove by index, and a bad or
					// out-of-range value throws.
					storePermissionList.remove(Integer
							.parseInt(deleteRow[i]));
				}
			}
		}
		logger.debug("storePermissionList_SetupButton After Delete -> "
				+ storePermissionList);
		return "";
	}
}
