/*
 * Looks up the objects granted to one role through an IAM web service proxy, keeps those whose
 * type matches the requested type ignoring case, and returns their names as one string of quoted,
 * comma-separated values. getObjectInRole makes the remote call and does the filtering, then
 * passes the names to transformVectorToStringWhereCondition for formatting. The proxy settings
 * come from the shared ConstantSystem.constantList map, which must already hold all four WS_IAM_*
 * entries when a call is made.
 */
package com.master.service;

import com.ge.iam.model.ObjectM;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;
import com.lorbelia.j2ee.pattern.util.XMLToBeanGenerator;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AuthenticateService{
	private final static transient Logger logger = Logger.getLogger(AuthenticateService.class);
	public String getObjectInRole(String role,String objectType)
	{
		logger.debug("Input Class AuthenticateService");
		logger.debug("Input Class AuthenticateService >>>>role  :" + role);
		HashMap constantList = ConstantSystem.constantList;
		ConstantSystemM WS_IAM_URL = (ConstantSystemM) constantList.get("WS_IAM_URL");
		ConstantSystemM WS_IAM_USERNAME = (ConstantSystemM) constantList.get("WS_IAM_USERNAME");
		ConstantSystemM WS_IAM_PASSWORD = (ConstantSystemM) constantList.get("WS_IAM_PASSWORD");
	    ConstantSystemM WS_IAM_AUTHEN = (ConstantSystemM) constantList.get("WS_IAM_AUTHEN");
	    
	    
	    logger.debug("WS_IAM_URL.getConStantValue() >>>>>>>>>>>>"+WS_IAM_URL.getConStantValue());
	    logger.debug("WS_IAM_USERNAME.getConStantValue() >>>>>>>>>>>>"+WS_IAM_USERNAME.getConStantValue());	    
	    logger.debug("WS_IAM_PASSWORD.getConStantValue() >>>>>>>>>>>>"+"********");
	    logger.debug("WS_IAM_AUTHEN.getConStantValue() >>>>>>>>>>>>"+WS_IAM_AUTHEN.getConStantValue());
	    
	    
		// The proxy takes a list of roles, but this method always sends exactly one.
		Vector roleList = new Vector();
		roleList.add(role);
		Vector objectList = new Vector();
		String ObjectValue=null;
		
		IAMServiceBeanProxy proxy = new IAMServiceBeanProxy(WS_IAM_URL.getConStantValue(),WS_IAM_USERNAME.getConStantValue(),WS_IAM_PASSWORD.getConStantValue(),WS_IAM_AUTHEN.getConStantValue());
        boolean iamError = false;
        
        String xmlObjStream = "";
        // A failed call is only logged, and xmlObjStream stays an empty string that is still
        // handed to the parser below.
        try{
              xmlObjStream = proxy.getObjectInRole(roleList);
        }catch(Exception e){
              logger.error(e.getMessage());
              iamError = true;
        }
		logger.debug("Input Class AuthenticateService in process : XML"+xmlObjStream);
		Vector vresult = (Vector)new XMLToBeanGenerator(xmlObjStream).generateObj();
		for(int i=0;i<vresult.size();i++){		
			ObjectM objM = (ObjectM)vresult.get(i);			
			// Matching ignores case, so a requested type of "menu" also selects objects typed
			// "MENU".
			if (objM.getObjectType().equalsIgnoreCase(objectType)){
				objectList.add(objM.getObjectName());
				logger.debug("Object Name >>>>>>>>Num."+i+">>>>:"+objM.getObjectName());
			}
		}
				
		logger.debug("List Object >>>>>>>> Size :"+objectList.size());
		ObjectValue = this.transformVectorToStringWhereCondition(objectList);
		return ObjectValue;
	}	
	
	    /**
	     * Wraps each element in single quotes and joins them with commas in vector order, so [A,
	     * B] becomes 'A','B'. A null or empty vector gives an empty string, and every element must
	     * be a String or the cast fails.
	     */
	    public String transformVectorToStringWhereCondition(Vector ObjectVector){
		String objectStr = "";
		if ((null != ObjectVector) && (ObjectVector.size() > 0)) {
			for (int aObject = 0; aObject < ObjectVector.size(); aObject++) {
				if (0 == aObject) {
					objectStr = "'"+(String) ObjectVector.get(aObject)+"'";
				} else {
					objectStr += ",'"+(String) ObjectVector.get(aObject)+"'";
				}
			}
		}
		return objectStr;
	}
}
