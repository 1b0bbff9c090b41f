/*
 * Handles a manual cancel. It empties the pending paged many-list entries of the module named by
 * the "module" parameter, then reloads that module at page 1 and returns "DONE". setRequest must
 * be called before processManual.
 */
package com.master.servlet.entity;

import com.talvibex.model.ManyPaggingM;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ProcessManyPaggingCancel implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(ProcessManyPaggingCancel.class);
	HttpServletRequest request;

	@Override
	public String processManual() {

		String module = request.getParameter("module");
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
		Vector<ManyPaggingM> vManyPaggingM = new Vector<ManyPaggingM>();
		vManyPaggingM = form.getvManyPagging();
		// The form's own vector is cleared in place, and the same instance is stored back.
		vManyPaggingM.removeAllElements();
		form.setvManyPagging(vManyPaggingM);
		EAFManualUtil.reloadModulePage(request, form, 1);

		return "DONE";
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
