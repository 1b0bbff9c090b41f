/*
 * Base for field types that turn stored codes into display text for search results, with
 * subclasses looked up by the code getObjectType returns. It gives them two helpers: resolveSQL
 * fills dependency placeholders in a SQL template, and getAllRecordData gathers the distinct
 * values of a field across the records currently shown, so a subclass can describe them all in one
 * query.
 */
package com.talvibex.core.field.impl;

import com.talvibex.entity.EntitySession;
import com.talvibex.utils.StringUtils;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public abstract class FieldImpl {

	private static final transient Logger logger = Logger.getLogger(FieldImpl.class);
	
	public abstract String getObjectType();
	public abstract String getSearchResult(ModuleFieldM moduleFieldM, Object data, HashMap<String, Object> hResult, HashMap<String, Object> hAllObj,
			HttpServletRequest request) ;
	/**
	 * Each "&" followed by a dependency's field ID is replaced with that field's value from hData,
	 * looked up under the upper-case ID. A missing value becomes an empty string.
	 */
	public String resolveSQL(String sqlCommand,Vector<DependencyFieldM> vDependency, HashMap<String, Object> hData ){
		if (vDependency != null){
            for (int j = 0; j < vDependency.size(); j++) {
                DependencyFieldM dependencyM = vDependency.get(j);
                String strValue = (String)hData.get(dependencyM.getFieldID().toUpperCase());
                if (strValue == null) {
                    strValue = "";
                }
                // Single quotes are doubled for SQL string literals, and quoteReplacement makes
                // "$" and "\" in the value literal. For example, "a='&X'" with X = O'Neil becomes
                // "a='O''Neil'".
                sqlCommand = sqlCommand.replaceAll("&"+dependencyM.getFieldID(),java.util.regex.Matcher.quoteReplacement(strValue.replace("'", "''")));
            }
        }
		//check  <@  @> logic		
		if(sqlCommand.indexOf("<@")!=-1){
			// Only the first "<@ … @>" block is replaced by "1=1". For example, "where a=1 and <@
			// b=2 @>" becomes "where a=1 and 1=1".
			sqlCommand = sqlCommand.substring(0,sqlCommand.indexOf("<@"))  + "1=1" + sqlCommand.substring(sqlCommand.indexOf("@>")+2,sqlCommand.length());
		}		
		logger.debug("conditionStr==>"+sqlCommand);
		return sqlCommand;
	}
	
	public List<String> getAllRecordData(ModuleFieldM moduleFieldM,HttpServletRequest request){
		TabMouleM tabMouleM = EAFManualUtil.getTabMouleM(request, moduleFieldM.getModuleID());
		List<String> dataList = new ArrayList<String>();
		// A MANY relation reads every stored row of the module form from the session by index. Any
		// other relation reads the entity's shown search records.
		if("MANY".equals(tabMouleM.getRelationType())){
			MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request,moduleFieldM.getModuleID());
			if(masterForm.getStoreActionList()!=null){
        		for(int i=0;i<masterForm.getStoreActionList().size();i++){
        			HashMap hashStore = EAFManualUtil.getDataHashMapFromSession(moduleFieldM.getModuleID(),request,i);
        			String fieldValue = (String)hashStore.get(moduleFieldM.getFieldID());
        			// Empty values and repeats are skipped, and first-seen order is kept.
        			if(!StringUtils.isEmpty(fieldValue)&&!dataList.contains(fieldValue)){
        				dataList.add(fieldValue);
        			}
        		} 
        	}
		}else{
			EntitySession entitySession = EntitySession.currentEntity(request);
			Vector<Map> vShowSearchRecs = entitySession.getVShowSearchRecord();
			if(vShowSearchRecs!=null){
				for(Map shortSearchRec:vShowSearchRecs){
					String fieldValue = (String)shortSearchRec.get(moduleFieldM.getFieldID());
					if(!StringUtils.isEmpty(fieldValue)&&!dataList.contains(fieldValue)){
        				dataList.add(fieldValue);
        			}
				}
			}
		}
		return dataList;
	}
	
	
}
