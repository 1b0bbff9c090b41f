package com.master.util;
import com.talvibex.model.MatrixModuleM;
import com.talvibex.variable.VariableProvider;
import com.master.model.EntityRelationM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterUtil {

	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	
	public static Vector getEntityRelationFormChildMatrix(Vector vEntityRelation, Vector<MatrixModuleM> vMatrixModuleM){
		// For each matrix module, keeps the first entity relation whose child module is that matrix
		Vector result = new Vector();
		 
		try{
			for(MatrixModuleM mtxModuleM : vMatrixModuleM ){
				//loop entityRel
				for (int i = 0; i < vEntityRelation.size(); i++) {
					EntityRelationM prmEntityRelationM = (EntityRelationM)vEntityRelation.get(i);
					logger.debug("prmEntityRelationM.getModuleChild()===>"+prmEntityRelationM.getModuleChild());
					
					String moduleChild = mtxModuleM.getMatrixID();
					logger.debug("moduleChild===>"+moduleChild);
					
					// Matching ignores case, and only the first matching relation per matrix is
					// taken because of the break; a null child module throws and ends the whole
					// scan.
					if(prmEntityRelationM.getModuleChild().equalsIgnoreCase(moduleChild)){
						prmEntityRelationM.setMatrixID(moduleChild);
						result.addElement(prmEntityRelationM);
						break;
					} 
					
				}
			}			
		}
		catch(Exception e){
			logger.error( "getEntityRelationFormChild",e);
		}
		
		return result;
	}
	
	public static String schemaLocal(String schemaLocal) {
		if (schemaLocal == null || "".equals(schemaLocal)) {
			schemaLocal = "";
		} else {
			// Appends a dot so the result can prefix a table name directly; null or empty yields
			// no prefix.
			schemaLocal = schemaLocal + ".";
		}
		return schemaLocal;
	}
	
	public static ArrayList findSessionTag(String sqlResult){
		ArrayList<HashMap> listSession = new ArrayList<HashMap>();
		String keyword = "&{_session.";
		int index = sqlResult.indexOf(keyword);
		while(index >= 0){
			HashMap hSession = new HashMap();
			String keywordEnd = "}";
			// Assumes every tag is closed by "}"; a missing brace makes indexEnd -1 and substring
			// throws.
			int indexEnd = sqlResult.indexOf(keywordEnd, index+keyword.length());
			String sessionName = sqlResult.substring(index, indexEnd+1);
			String sessionParam = sqlResult.substring(index+keyword.length(), indexEnd);
			// Each map holds one entry: the full tag, e.g. "&{_session.country}", mapped to its
			// name "country".
			hSession.put(sessionName, sessionParam);
			listSession.add(hSession);
			// Searching resumes after the keyword, so repeated tags each get their own entry, in
			// text order.
			index = sqlResult.indexOf(keyword, index+keyword.length());
		}
		return listSession;
	}
	
	public static ArrayList prepareStatementReplace(String sqlResult,ArrayList<HashMap> listSession){
		ArrayList result = new ArrayList();
		for(HashMap sessionReplace : listSession){
			ArrayList arrReplace = new ArrayList(sessionReplace.keySet());
			String sessionNameReplace = (String)arrReplace.get(0);
			String sessionName = (String)sessionReplace.get(sessionNameReplace);//country
			String sessionValueReplace = "";
			if(null != VariableProvider.getRequest().getSession().getAttribute(sessionName)){
				sessionValueReplace = (String)VariableProvider.getRequest().getSession().getAttribute(sessionName);
				logger.debug("sessionValueReplace  = "+sessionValueReplace);
			}
			// Values come out in tag order to match the " ? " placeholders; an absent attribute
			// binds an empty string.
			result.add(sessionValueReplace);	
		}
		return result;
	}
	
	public static String replaceSessionTag(String sqlResult,ArrayList<HashMap> listSession){
		for(HashMap sessionReplace : listSession){
			ArrayList arrReplace = new ArrayList(sessionReplace.keySet());
			// String.replace swaps every occurrence, so a repeated tag yields one placeholder per
			// occurrence.
			sqlResult = sqlResult.replace((String)arrReplace.get(0), " ? ");
		}
		return sqlResult;
	}
	
	
	public static String replaceSessionValue(String dataResult){
		String keyword = "&{_session.";
		int index = dataResult.indexOf(keyword);
		while(index >= 0){
			new HashMap();
			String keywordEnd = "}";
			int indexEnd = dataResult.indexOf(keywordEnd, index+keyword.length());
			String sessionName = dataResult.substring(index, indexEnd+1);
			String sessionParam = dataResult.substring(index+keyword.length(), indexEnd);
			String sessionValueReplace = "";
			if(null != VariableProvider.getRequest().getSession().getAttribute(sessionParam)){
				sessionValueReplace = (String)VariableProvider.getRequest().getSession().getAttribute(sessionParam);
				logger.debug("sessionValueReplace  = "+sessionValueReplace);
			}
			dataResult = dataResult.replace(sessionName, sessionValueReplace);
			// Restarts from the beginning because every copy of this tag is already replaced; a
			// value that itself contains a tag is expanded again.
			index = dataResult.indexOf(keyword);
		}
		return dataResult;
	}
	
}
