/*
 * Turns a stored dynamic list box code into its display text for search results, looking the code
 * up through SQL that generateSQL builds from the field's list properties. Fields with
 * dependencies run one query per value. Other fields load the descriptions for all current records
 * in one query and keep them in a request attribute for the rest of the request.
 */
package com.talvibex.core.field.impl;

import com.talvibex.utils.StringUtils;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class DynamicLBFieldImpl extends FieldImpl {

	private static final transient Logger logger = Logger.getLogger(DynamicLBFieldImpl.class);
	
	@Override
	public String getObjectType() {
		return "DLB";
	}

	/**
	 * Null data skips the lookup and goes straight to HTML formatting. Any exception is logged and
	 * null is returned.
	 */
	@Override
	public String getSearchResult(ModuleFieldM moduleFieldM, Object data, HashMap<String, Object> hResult, HashMap<String, Object> hAllObj,
			HttpServletRequest request) {
		try {
			if(data != null){
		        DynaListPropM dynaListPropM = (DynaListPropM)EAFManualUtil.getObjectProp(moduleFieldM, hAllObj);
		        Vector<DependencyFieldM> vDependencyFieldM = moduleFieldM.getVDependencyFields();
		        
		        String sqlCommand = generateSQL(dynaListPropM, vDependencyFieldM, hResult, request);
		        
		        String jndi = EAFManualUtil.getApplicationJNDIName(request);
		        // Dependent fields can give a different description per row, so each value is
		        // queried on its own and the first row's show value wins. If nothing matches, the
		        // raw code is shown.
		        if(vDependencyFieldM != null && vDependencyFieldM.size()>0){
		        	Vector<DynaListValueM> dynaListValueMs = EAFManualUtil.getApplicationDAO(request)
		        			.loadDataDynamicListFromSQL(sqlCommand, dynaListPropM,jndi, new String[]{(String)data});
	                if(dynaListValueMs != null && dynaListValueMs.size()>0){
	                	data = dynaListValueMs.get(0).getShowValue();
	                }
		        }else{
		        	// The key is made of the module id and field id, so each field of a module
		        	// gets its own cache in this request.
		        	String attrName = moduleFieldM.getModuleID() + "." +moduleFieldM.getMfID()+".descriptions"; 
	        		Map<String, String> descriptionMap = (Map<String, String>) request.getAttribute(attrName);
	        		if(descriptionMap == null){
	        			descriptionMap = new HashMap<String, String>();
	        			// The map is stored before it is filled, so if the load below throws,
	        			// later calls in this request find an empty map and show raw codes.
	        			request.setAttribute(attrName, descriptionMap);
	        			// Collects the distinct, non-empty values of this field across the current
	        			// records, so one query serves every row.
	        			List<String> dataList = this.getAllRecordData(moduleFieldM,request);
	        			Vector<DynaListValueM> dynaListValueMs;
				        dynaListValueMs =  EAFManualUtil.getApplicationDAO(request)
				        		.loadDataDynamicListFromSQL(sqlCommand, dynaListPropM,jndi,dataList.toArray(new String[dataList.size()]));
	                if(dynaListValueMs != null) {
	                	for (DynaListValueM dynaListValueM : dynaListValueMs) {
	                		String dataMapValue = dynaListValueM.getValue();
	                		String dataMapDescription = dynaListValueM.getShowValue();
	                		descriptionMap.put(dataMapValue, dataMapDescription);
						}
	                }
	        		}
	        		
	        		// Codes missing from the loaded descriptions are shown unchanged.
	        		if(descriptionMap.containsKey(data)){
	        			data = descriptionMap.get(data);
	        		}
		        }
			}
			return DisplayFormatUtil.displayHTML(data);
		} catch (Exception e) {
			logger.error("",e);
		}
		return null;
	}
	
	/**
	 * A configured SQL command is used as written. Otherwise a select is built whose value and
	 * name aliases match what the DAO reads. Dependency placeholders and the property's own
	 * variables are then resolved. For example, value column CODE, show column DESC and table T
	 * give " select CODE as value , DESC as name  from " plus the entity schema prefix and T.
	 */
	String generateSQL(DynaListPropM dynaListPropM,Vector<DependencyFieldM> vDependencyFieldM,  HashMap<String, Object> hResult,  HttpServletRequest request){
		StringBuffer str = new StringBuffer();
		if(!StringUtils.isEmpty(dynaListPropM.getSqlCommand())){
			str.append(dynaListPropM.getSqlCommand());
        }else{
        	String entityID = EAFManualUtil.currentEntityID(request);
			str.append(" select ");
			str.append(dynaListPropM.getColumnValue() +" as value , ");
			str.append(dynaListPropM.getColumnShow()+ " as name ");
			
			if(null!=dynaListPropM.getVAlternateDesc()&&!dynaListPropM.getVAlternateDesc().isEmpty()){
				Vector vAlternateDesc = dynaListPropM.getVAlternateDesc();
				for(int i = 0;i<vAlternateDesc.size();i++){
					// Each alternate description column is aliased to its own name.
					str.append(" , "+vAlternateDesc.get(i)+" as "+vAlternateDesc.get(i)+" ");
				}
			}
			
			str.append(" from "+EAFManualUtil.getEntitySchemaWithDot(entityID, request) + dynaListPropM.getTableName());
			
			String conditionStr = dynaListPropM.getConditionValue();
            if (!StringUtils.isEmpty(conditionStr)) {
            	str.append(" where "+conditionStr);
            }
        }
        
        String sqlCommand = super.resolveSQL(str.toString(), vDependencyFieldM, hResult);
        return dynaListPropM.resolveSQLVariable(sqlCommand);
	}

}
