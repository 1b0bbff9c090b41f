package com.belrano.manual;

import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * Post-processing hook for module field saves. It may drop the popup property insert from the
 * pending statements.
 */
public class ModuleFieldManual extends ProcessHelper implements ProcessAction{

	public ModuleFieldManual(){
		
	}
	
	/**
	 * Modifies the result data of the process.
	 * @return the value of result data
	 */
	@Override
	public Vector modifyResult() {
		// The returned vector is the same one that is edited in place below.
		Vector result = getResultForProcess();
		String objType = "";

		//Remove the M_POPUP_PROP insert if OBJ type is not POP
		HashMap resultTableHm = EAFManualUtil.getInstance().getTableHashMap("UPDATE", "M_MODULE_FIELD", "OBJ_TYPE",result);
		// If no matching UPDATE row exists, or OBJ_TYPE is null, the result is returned unchanged.
		if(null != resultTableHm){
			objType = (String)resultTableHm.get("OBJ_TYPE");
			
			// Any type other than "POP" removes the M_POPUP_PROP INSERT. For example, "TXT"
			// removes it and "POP" keeps it.
			if(null != objType && !"POP".equals(objType)){
				EAFManualUtil.removeInResultForProcess(result,"INSERT", "M_POPUP_PROP","SQL_COMMAND", false);
			}
		}
		
		return result;
	}
	
	/**
	 * Validates the result data.
	 * @return the boolean value of the result
	 */
	@Override
	public boolean validateResult() {
		// Every result is accepted, so this hook never blocks the process.
		return true;
	}
}
