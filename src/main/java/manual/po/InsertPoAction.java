/*
 * Appends one stored-procedure entry to the pending process list: a PROCEDURE map holding the name
 * TestProcedure, mapped to parameters keyed "1" and "2" with fixed text values. Validation always
 * passes and the JNDI name is returned unchanged.
 */
package manual.po;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

public class InsertPoAction extends ProcessHelper implements ProcessAction{

	@Override
	public Vector modifyResult() {
		//===== Store PROCEDURE ==== //
		
		HashMap hProcedureParam = new HashMap();
		HashMap hProcedureName = new HashMap();
		HashMap hProcedureProcess = new HashMap();
		hProcedureParam.put("1", "param Name");
		hProcedureParam.put("2", "param description");
		hProcedureName.put("TestProcedure", hProcedureParam);
		hProcedureProcess.put("PROCEDURE", hProcedureName);
		
		
		Vector resultVector = getResultForProcess();
		resultVector.add(hProcedureProcess);

		return resultVector;
	}

	@Override
	public boolean validateResult() {
		return true;
	}

	@Override
	public String modifyJndiName(String jndiName) {
		return jndiName;
	}

}
