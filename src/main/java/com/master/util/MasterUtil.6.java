package com.master.util;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.EntityRelationM;
import com.master.model.EntitySchemaM;
import com.master.model.EntityTabM;
import com.master.model.ModuleActionM;
import com.master.model.MultiSelListPropM;
import com.master.model.TabMouleM;
import com.cytalor.model.MasterUserM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {
	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

	public static Vector getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,HashMap hValue,String entityID , HttpServletRequest request ) {
		Vector result = new Vector();
		try {
			logger.debug("<====getListboxValue====>");
			logger.debug("vDependency==>" + vDependency);
			logger.debug("hValue=====>" + hValue);
			String schemaName = MasterUtil.getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID , schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID , schemaName);
			if(null==schemaName || "".equalsIgnoreCase(schemaName)){
				schemaName = entitySchemaM.getScheMaName();
			}
			if(null!=schemaName && !"".equals(schemaName)){
				schemaName = schemaName + ".";
			}else{
				schemaName="";
			}
			String str = "";
			StringBuffer sb= new StringBuffer();
			if(
					(prmDynaListPropM.getTableName()!=null && prmDynaListPropM.getTableName().trim().length()!=0)
	    			|| (prmDynaListPropM.getSqlCommand()==null || prmDynaListPropM.getSqlCommand().trim().length()==0)
				){
				sb.append(" select ");
	    		sb.append(prmDynaListPropM.getColumnValue()+ " as value , ");
	    		sb.append(prmDynaListPropM.getColumnShow() + " as name "  );
	    		if(null!= prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty() ){
	    			Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
	    			for(int i=0 ;i < vAlternateDesc.size() ; i++){
	    				sb.append( " , " + vAlternateDesc.get(i)  + " as " + vAlternateDesc.get(i)  + " "  );
	    			}
	    		}
	    		sb.append(" from " +    schemaName  + prmDynaListPropM.getTableName() );

	    		String conditionStr = prmDynaListPropM.getConditionValue();
	    		for(int j = 0 ;j<vDependency.size() ;j++){
					DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
					for(Object key : hValue.keySet()){
						if(!((String)key).equalsIgnoreCase("MODULE_FIELD_KEY")){
							HashMap hObjValue = (HashMap) hValue.get(key) ;
							logger.debug("hObjValue=====>" + hObjValue );
							String strValue = (String )  hObjValue.get(dependencyM.getFieldID());
							if(strValue==null){
								strValue="";
							}
							conditionStr = conditionStr.replaceAll( "&" + dependencyM.getFieldID(), toSqlLiteralValue(strValue) );
						}
					}
				}
	    		if(prmDynaListPropM.getConditionValue()!=null && ! "".equalsIgnoreCase( prmDynaListPropM.getConditionValue() )){
	    			sb.append( " where " + conditionStr   );
	    		}
    		}else{
    			logger.debug("getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,HashMap hValue,String entityID , HttpServletRequest request )==> Using Global SQL command.");
    			String sqlCommand = prmDynaListPropM.getSqlCommand(); 
    			for(int j = 0 ;j<vDependency.size() ;j++){
					DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
					for(Object key : hValue.keySet()){
						if(!((String)key).equalsIgnoreCase("MODULE_FIELD_KEY")){
							HashMap hObjValue = (HashMap) hValue.get(key) ;
							logger.debug("hObjValue=====>" + hObjValue );
							String strValue = (String )  hObjValue.get(dependencyM.getFieldID());
							if(strValue==null){
								strValue="";
							}
							sqlCommand = sqlCommand.replaceAll( "&" + dependencyM.getFieldID(), toSqlLiteralValue(strValue) );
						}
					}
				}
    			sb.append( sqlCommand   );
    		}
			MasterUtil masterUtil  = MasterUtil.getInstance();
			String jndiName = masterUtil.getJndiName(request);
			str = prmDynaListPropM.resolveSQLVariable(sb.toString());
			logger.debug("str SQL=====>" + str );
			// Skip the query while dependency placeholders are still unresolved
			if(!str.contains("&")){
				result = dao.loadDataDynamicListFromSQL(str  , prmDynaListPropM , jndiName );
			}
		} catch (Exception e) {
			logger.error("MasterUtil getListboxValue",e);
		}
		return result;
	}

	public static Vector getMultiSelectListValue(MultiSelListPropM prmMultiSelListPropM,String entityID , HttpServletRequest request ) {
		Vector result = new Vector();
		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID , schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID , schemaName);
			if(null==schemaName || "".equalsIgnoreCase(schemaName)){
				schemaName = entitySchemaM.getScheMaName();
			}
			if(null!=schemaName && !"".equals(schemaName)){
				schemaName = schemaName + ".";
			}else{
				schemaName="";
			}
			logger.debug("schemaName==>" + schemaName);
			StringBuffer sb= new StringBuffer();
			sb.append(" select ");
    		sb.append(prmMultiSelListPropM.getColumnValue() + " as value , ");
    		sb.append(prmMultiSelListPropM.getColumnShow() + " as name "  );
    		if(null!= prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty() ){
    			Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
    			for(int i=0 ;i < vAlternateDesc.size() ; i++){
    				sb.append( " , " + vAlternateDesc.get(i)  + " as " + vAlternateDesc.get(i)  + " "  );
    			}
    		}
    		sb.append(" from " +    schemaName  + prmMultiSelListPropM.getTableName() );

    		if(prmMultiSelListPropM.getConditionValue()!=null && ! "".equalsIgnoreCase( prmMultiSelListPropM.getConditionValue() )){
    			sb.append( " where " + prmMultiSelListPropM.getConditionValue()   );
    		}
			MasterUtil masterUtil  = MasterUtil.getInstance();
			String jndiName = masterUtil.getJndiName(request);
			String sqlCommand = prmMultiSelListPropM.resolveSQLVariable(sb.toString());
			logger.debug("sqlCommand " + sqlCommand);

			result = dao.loadDataMultiSelectListFromSQL(sqlCommand ,prmMultiSelListPropM , jndiName );
		} catch (Exception e) {
			logger.error("MasterUtil getListboxValue",e);
		}
		return result;
	}


	public static Vector getMultiSelectListValue(MultiSelListPropM prmMultiSelListPropM,Vector vDependency,HashMap hValue,String entityID , HttpServletRequest request, HashMap hmDefaultInsert, String processName ) {
		Vector result = new Vector();
		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID , schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID , schemaName);

			schemaName = entitySchemaM.getScheMaName();

			if(null!=schemaName && !"".equals(schemaName)){
				schemaName = schemaName + ".";
			}else{
				schemaName="";
			}
			logger.debug("schemaName==>" + schemaName);

			StringBuffer sb= new StringBuffer();
			sb.append(" select ");
    		sb.append(prmMultiSelListPropM.getColumnValue() + " as value , ");
    		sb.append(prmMultiSelListPropM.getColumnShow() + " as name "  );
    		if(null!= prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty() ){
    			Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
    			for(int i=0 ;i < vAlternateDesc.size() ; i++){
    				sb.append( " , " + vAlternateDesc.get(i)  + " as " + vAlternateDesc.get(i)  + " "  );
    			}
    		}
    		sb.append(" from " +    schemaName  + prmMultiSelListPropM.getTableName() );

    		String conditionStr = prmMultiSelListPropM.getConditionValue();

    		for(int j = 0 ;j<vDependency.size() ;j++){

    			DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
    			
    			ArrayList aValues = new ArrayList(hValue.values());
    			
    			
    			if( ("UPDATE".equalsIgnoreCase(processName)) || ("SEARCH".equalsIgnoreCase(processName)) ){
    				
    				if( (aValues!=null) && (aValues.size()>0) ){
    					HashMap hObjValue = (HashMap) aValues.get(0);
    					logger.debug("[UPDATE PROCESS] --- hObjValue=====> "+ hObjValue) ;
    					String strValue = (String )  hObjValue.get(dependencyM.getFieldID());
    					if(strValue==null){
    						strValue="";
    					}
    					conditionStr = conditionStr.replaceAll( "&" + dependencyM.getFieldID(), toSqlLiteralValue(strValue) );				
    				}	
    			}else {
					if(null!=hmDefaultInsert){
						logger.debug("[INSERT PROCESS] --- hmDefaultInsert=====> "+ hmDefaultInsert) ;
						
						if( (null!=hmDefaultInsert) && (hmDefaultInsert.size()>0) ){
							ArrayList keyDefaultInsert = new ArrayList(hmDefaultInsert.keySet());
							if( (null!=keyDefaultInsert) && (keyDefaultInsert.size()>0) ){
								for( int i =0;i<keyDefaultInsert.size();i++){
									String fieldName = (String) keyDefaultInsert.get(i);
									String fieldValue = (String) hmDefaultInsert.get(keyDefaultInsert.get(i));
									if( (null!=fieldName) && (fieldName.equalsIgnoreCase(dependencyM.getFieldID())) ){
										if(fieldValue==null){
											fieldValue="";
										}
										logger.debug("conditionStr=====>" + conditionStr );
										conditionStr = conditionStr.replaceAll( "&" + dependencyM.getFieldID(), toSqlLiteralValue(fieldValue) );			
									}						
								}
							}					
						}
					}
				}
    		}
    		if(prmMultiSelListPropM.getConditionValue()!=null && ! "".equalsIgnoreCase( prmMultiSelListPropM.getConditionValue() )){
    			sb.append( " where " + conditionStr   );
    		}

			MasterUtil masterUtil  = MasterUtil.getInstance();
			String jndiName = masterUtil.getJndiName(request);
			String sqlCommand = prmMultiSelListPropM.resolveSQLVariable(sb.toString());
			logger.debug("sqlCommand " + sqlCommand);
			result = dao.loadDataMultiSelectListFromSQL(sqlCommand, prmMultiSelListPropM , jndiName );
		} catch (Exception e) {
			logger.error("MasterUtil getListboxValue",e);
		}
		return result;
	}


	public static String getPathFileFromModulePages(ArrayList modulePages, String processMode) {
    	try {
				for(int i=0;i<modulePages.size();i++){
					ModuleActionM prmModuleActionM = (ModuleActionM) modulePages.get(i);
					if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
						return prmModuleActionM.getFilePath();
					}
				}
		} catch (Exception e) {
			logger.error("getPathFileFromModulePages",e);
		}
    	return "";
    }


	public static String getClassActionFromModuleActions(ArrayList moduleActions, String processMode) {
		try {
			logger.debug("processMode==>" + processMode);
			for (int i = 0; i < moduleActions.size(); i++) {
				ModuleActionM prmModuleActionM = (ModuleActionM) moduleActions.get(i);
				logger.debug("prmModuleActionM.getProcessName()==>" + prmModuleActionM.getProcessName());
				if (prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)) {
					return prmModuleActionM.getClassAction();
				}
			}
		} catch (Exception e) {
			logger.error("getClassActionFromModuleActions",e);
		}
		return "";
	}

	public static ModuleActionM getModuleActionFromModuleActions(ArrayList moduleActions, String processMode) {
    	try {
				for(int i=0;i<moduleActions.size();i++){
					ModuleActionM prmModuleActionM = (ModuleActionM) moduleActions.get(i);
					if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
						return prmModuleActionM;
					}
				}
		} catch (Exception e) {
			logger.error("getClassActionFromModuleActions",e);
		}
    	return new ModuleActionM();
    }

	public static Vector getEntityRelationFormParent(Vector vEntityRelation, String moduleParent) {
		Vector result = new Vector();
    	try {
				for(int i=0;i<vEntityRelation.size();i++){
					EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelation.get(i);
					if(prmEntityRelationM.getModuleParent().equalsIgnoreCase(moduleParent)){
						result.addElement(prmEntityRelationM);
					}
				}
		} catch (Exception e) {
			logger.error("getClassActionFromModuleActions",e);
		}
    	return result;
    }

	public static Vector getEntityRelationFormChild(Vector vEntityRelation, String moduleChild) {
		Vector result = new Vector();
    	try {
				for(int i=0;i<vEntityRelation.size();i++){
					EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelation.get(i);
					if(prmEntityRelationM.getModuleChild().equalsIgnoreCase(moduleChild)){
						result.addElement(prmEntityRelationM);
					}
				}
		} catch (Exception e) {
			logger.error("getEntityRelationFormChild",e);
		}
    	return result;
    }



    public static TabMouleM getModuleTabMain(String entityID, MasterUserM masterUserM) {
		Vector result = new Vector();
    	try {
    		MasterDAO dao = MasterDAOFactory.getMasterDAO();
			return dao.findTabModuleMainByEnity(entityID);
		} catch (Exception e) {
			logger.error("getModuleTabMain",e);
		}
    	return new TabMouleM();
	}



    public static String findTabIDByModuleID(String entityID, String moduleID) {
		Vector result = new Vector();
    	try {
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			return dao.findTabIDByModuleID(entityID,moduleID);
		} catch (Exception e) {
			logger.error("findTabIDByModuleID",e);
		}
    	return "";
	}

    public static EntityTabM getMainTabID(Vector vEntityTabMs) {
		try {
    				MasterDAO dao = MasterDAOFactory.getMasterDAO();
    				for(int i=0;i<vEntityTabMs.size();i++){
    					EntityTabM entityTabM = (EntityTabM) vEntityTabMs.get(i);
    					if("Main".equalsIgnoreCase(entityTabM.getTabCode()) ){
    						return entityTabM;
    					}
    				}
			}catch (Exception e) {
				logger.error("getMainTabID",e);
			}
    	return new EntityTabM();
	}

	private static String toSqlLiteralValue(String value){
		return Matcher.quoteReplacement(value.replace("'", "''"));
	}

	public static ProcessAction loadClassAction(String className){
		try {

			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			Class c = Class.forName(className, true, cl);
			return (ProcessAction) c.newInstance();
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new RuntimeException(e);
		}
	}

	
}
