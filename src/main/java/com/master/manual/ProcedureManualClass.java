/*
 * Adds a stored-procedure call to the prepared result vector and runs the insert process itself
 * with the request, then returns an empty vector instead of the result.
 */
package com.master.manual;

import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * Test for call procedure 
 */
public class ProcedureManualClass  extends ProcessHelper implements ProcessAction {

	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#modifyResult()
	 */
	@SuppressWarnings("unchecked")
	public Vector modifyResult() {
		// The call is nested three maps deep: key PROCEDURE maps to the procedure name, which maps
		// to position keys "1" and "2" holding the argument values.
		HashMap hProcedureParam = new HashMap();
		HashMap hProcedureName = new HashMap();
		HashMap hProcedureProcess = new HashMap();
		
		// new Paramter
		hProcedureParam.put("1", "BANK00000000013");
		hProcedureParam.put("2", "TEST BANK 13");
		
		// new procedure
		hProcedureName.put("EAF.TEST_CALL_PROC", hProcedureParam);
		
		// new procedure call
		hProcedureProcess.put("PROCEDURE",	hProcedureName);
		
		Vector resultVector = getResultForProcess();
		resultVector.add(hProcedureProcess);
		
		// The appended vector is processed here; the caller receives only the empty vector
		// returned below.
		EAFManualUtil.doInsertProcess(request, resultVector);
		
		return  new Vector();
	}
	
	/* (non-Javadoc)
	 * @see com.master.util.ProcessAction#validateResult()
	 */
	public boolean validateResult() {        
		return true;
	}

}
