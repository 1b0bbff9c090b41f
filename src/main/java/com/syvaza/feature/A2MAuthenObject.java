/*
 * Looks up a user's view-flag map through an action class loaded by name at runtime.
 */
package com.syvaza.feature;

import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.util.HashMap;

public class A2MAuthenObject {
	public HashMap getObjectByUserName(String userName){
		ProcessAction pa = MasterUtil.loadClassAction("com.manual.AuthenObject");
		return pa.getViewFlagObject(userName);
	}
}
