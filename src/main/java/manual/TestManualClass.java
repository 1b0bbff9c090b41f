/*
 * Provides a process action whose validation always fails: it attaches one fixed error message to
 * the customer form kept in the session and returns false, while modifyResult passes the inherited
 * process result through unchanged.
 */
package manual;

import com.master.form.EntityFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

public class TestManualClass extends ProcessHelper implements ProcessAction {
	public TestManualClass(){
		
	}

	public void initLoad() {

	}

	public boolean validateResult() {
		EntityFormHandler form = (EntityFormHandler)getRequest().getSession().getAttribute("LAB_ETT_ID_CUSTOMER_session");
		Vector vErrors = new Vector();
		vErrors.add("ERROR MESSAGE"); 
		form.setFormErrors(vErrors);
		return false;
	}

	public Vector modifyResult() {
		return getResultForProcess();
	}

}
