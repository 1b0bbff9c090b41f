package com.master.util;
import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.flashchart.model.PieChartM;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;
import com.talvibex.model.MatrixGroupM;
import com.talvibex.model.MatrixModuleM;
import com.talvibex.model.MatrixPropM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ColumnStructureM;
import com.master.model.DependencyFieldM;
import com.master.model.EntityM;
import com.master.model.EntityRedirectM;
import com.master.model.EntitySchemaM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.cytalor.model.MasterUserM;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {
	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	
	public static HashMap getPieChartValue(PieChartM pieM,String entityID,  HttpServletRequest request,HashMap objValue,ModuleFieldM prmModuleFieldM){		
		HashMap result = new HashMap();
		try{
			String schemaName = getDynamicSchema(request);
	    	EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
	    	MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
	    	if(null == schemaName || "".equalsIgnoreCase(schemaName)){
	    		schemaName = entitySchemaM.getScheMaName();
	    	}
	    	if(schemaName != null && !"".equals(schemaName)){
	    		schemaName = schemaName+".";
	    	}else{
	    		schemaName = "";
	    	}
	    	logger.debug("schemaName==>"+schemaName);
			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(pieM.getDataFieldName()+",");
			str.append(pieM.getDescFieldName());
			str.append(" from "+ schemaName + pieM.getTableName());
			if(pieM.getConditionValue()!= null && !"".equalsIgnoreCase(pieM.getConditionValue()) ){
				String condition = pieM.getConditionValue();
				if(prmModuleFieldM.getVDependencyFields().size() != 0 && pieM.getConditionValue().indexOf("&") != -1){
					String strValue = "";
					condition =pieM.getConditionValue();
					Vector vDependency = prmModuleFieldM.getVDependencyFields();
					for(int j = 0; j < vDependency.size(); j ++){
						DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
						ArrayList aValues = new ArrayList(objValue.values());
						if(aValues != null && aValues.size() > 0){
							HashMap hObjValue = (HashMap)aValues.get(0);
							logger.debug("hObjValue=====>"+hObjValue);
							strValue = (String)hObjValue.get(dependencyM.getFieldID());
							if(strValue == null) strValue = "";
							condition =condition.replaceAll("&"+dependencyM.getFieldID(), Matcher.quoteReplacement(strValue.replace("'", "''")));
						}
					}
				}
				str.append(" where " + condition);
			}
			if(pieM.getOrderBy()!= null && !"".equalsIgnoreCase(pieM.getOrderBy()) ){
				str.append(" ORDER BY ").append(pieM.getOrderBy());
			}
			String sqlCommand = pieM.resolveSQLVariable(str.toString());
			String jndiName = MasterUtil.getInstance().getJndiName(request);
	        result = dao.loadDataPieChartFromSQL(sqlCommand,pieM,jndiName);
		}catch(Exception e){
			logger.error("MasterUtil getSuggestboxValue", e);
		}
		return result;
    }
	
	
	public static HashMap getDescRadioHash(Vector vShowColumns,MasterFormHandler form){
		logger.debug("===================================================");
		logger.debug(" Start getDescRadioHash ");
		logger.debug("===================================================");
		HashMap descRadioHash = new HashMap();
		HashMap objHTMLHashMap = form.getHAllobjects();
		logger.debug("objHTMLHashMap : "+objHTMLHashMap);
		Vector vradioMs=null;
		HashMap hFieldProps=null;
		Object obj = null;
		for (int k = 0; k < vShowColumns.size(); k++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM)vShowColumns.get(k);
			 if("RD".equalsIgnoreCase(moduleFieldM.getObjType())){
				 hFieldProps = (HashMap)objHTMLHashMap.get(moduleFieldM.getObjType());
				 logger.debug("moduleFieldM.getObjType() : "+moduleFieldM.getObjType());
				 logger.debug("moduleFieldM FieldID : "+moduleFieldM.getFieldID());
				 obj = hFieldProps.get(moduleFieldM.getMfID());
				 vradioMs = (Vector)obj;
				 descRadioHash.put(moduleFieldM.getFieldID(), vradioMs);
			 }
		}
		logger.debug("===================================================");
		return descRadioHash;
	}
	
	
	public static boolean isNumeric(String str){
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}
	
	public static boolean atLeastOneValue(HashMap field) {
		 boolean result = false;
		 Object value = null;		 
		 for (Object key : field.keySet()) {
	            value = field.get(key);
	            logger.debug("value : "+value);
	            if(null != value) {
	            	logger.debug("value.getClass() : "+value.getClass());
	            	if (value.getClass().equals(String.class)){
		                if(!"".equalsIgnoreCase((String)value)){
		                    return true;
		                }
		            }else{
		                return true;
		            }
	            }
	        }
		 return result;
	}	
	public static boolean empty(final String value) {
        return value == null || value.trim().equals("null") || value.length() == 0 || value.trim().length() == 0;
    }
	
	public static boolean empty(final BigDecimal number) {
        return null == number;
    }
	public static boolean empty(final java.sql.Date date) {
        return null == date;
    }
	public static boolean empty(final Vector vect) {
        return null == vect || vect.size() == 0 || vect.isEmpty();
    }
	public static boolean empty(final HashMap hash) {
        return null == hash || hash.size() == 0 || hash.isEmpty();
    }
	public static boolean empty(final ArrayList list) {
        return null == list || list.size() == 0 || list.isEmpty();
    }
	
	public static String schemaSQL(final String schema) {
        String s = schema;
        if (s == null) {
            s = "";
        }
        return "".equals(s.trim())?"":s.trim() + ".";
    }
	public static boolean isImage(String filepath) throws IOException{
		try{
		   filepath = filepath.replace("\\", "/");
		   File f = new File(filepath);
		   logger.debug("# f.exists: " + f.exists());
		   logger.debug("# f.isFile: " + f.isFile());
		   return ImageIO.read(f) != null;
		}catch(Exception e){
			logger.error("isImage - '" + filepath + "'", e);
		}
		return false;
	}
	
	public static boolean isImage(InputStream filepath) throws IOException{
		try{
		   return ImageIO.read(filepath) != null;
		}catch(Exception e){
			logger.error("isImage - '" + filepath + "'", e);
		}
		return false;
	}
	
	public static String getLocaleDisplay(HttpServletRequest request, String objectType, String objId) {	
		String result = null;
		try {
		String entityId = (String)request.getSession().getAttribute("entityID");
		Locale locale = ((Locale)request.getSession().getAttribute("LOCALE"));
        if(locale != null) {
        	if(FT040_MultiLang.getInstance().isFeatureUse()) {
        		result = FT040_MultiLang.getLocaleText(entityId, objectType, objId, locale.toString());
        		if(request.getSession().getAttribute("generalBackTabList_session") != null){
        			Vector<EntityRedirectM> generalBackTabList = (Vector<EntityRedirectM>)request.getSession().getAttribute("generalBackTabList_session");
        			if(result.equals("") && generalBackTabList != null && objectType.equals("TAB")) {
        				 for(EntityRedirectM entityRedirectM : generalBackTabList) {
        					 String backEntity = entityRedirectM.getBackEntityID();
        					 logger.debug("===== backEntity =====" + backEntity);
        					 result = FT040_MultiLang.getLocaleText(backEntity, objectType, objId, locale.toString());
        					 if(!result.equals("")) {
        	        			break;
        	        		}
        				 }
        			}
        		}
        		 
        		if(result.equals("") && request.getSession().getAttribute("entityIDForList") != null) {
        			String entityList = (String)request.getSession().getAttribute("entityIDForList");
        			result = FT040_MultiLang.getLocaleText(entityList, objectType, objId, locale.toString());
        		}
        	} else if(FT019_LanguageLocale.getInstance().isFeatureUse()) {
        		result = FT019_LanguageLocale.data(entityId, objId, locale.toString());
        	}
        }
        
		} catch(Exception e) {
			logger.error("displayManualTag", e);
		}
        return result;
	}

	public static void loadEntityMatrixModule(HttpServletRequest request,String entityCode,String moduleID,String action,EntityM entityM){		
		Vector dataList= null;
		RelationEntityModelM ralateEntityM=null;
		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
		try{				
			logger.debug("Method loadEntityMatrixModule Step 1");
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			String tabID = dao.findTabIDByModuleID(entityCode,moduleID);
			logger.debug("Method loadEntityMatrixModule Step 2");
			//Set moduleID in session
			request.getSession().setAttribute("module", moduleID);
			String moduleSession = moduleID + "_session";
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
			if(form == null) {
				form = new MasterFormHandler();
				request.getSession(true).setAttribute(moduleSession,form);
			}
            ModuleM moduleM = dao.loadDatafromModule(moduleID);
            logger.debug("Method vMatrixModuleM Step 3");
            Vector<MatrixModuleM> vMatrixModuleM = dao.loadDatafromModuleMatrix(moduleID);
            logger.debug("Method vMatrixModuleM ="+vMatrixModuleM);
            logger.debug("Method hMatrixGroupM Step 4");
            HashMap hMatrixGroupM = new HashMap();
            for(MatrixModuleM mtxModuleM : vMatrixModuleM){
            	if(mtxModuleM.getModuleType().equalsIgnoreCase("ROW")){
            		String mtxID = mtxModuleM.getMatrixID();
            		Vector<MatrixGroupM> vMatrixGroupM = dao.loadDatafromModuleGroup(mtxID);
            		hMatrixGroupM.put(mtxID, vMatrixGroupM);
            	}
            }
            logger.debug("Method hMatrixGroupM ="+hMatrixGroupM); 
            if(vMatrixModuleM == null || vMatrixModuleM.size() == 0){
            	throw new Exception(moduleID+" : "+"Module id not found.");            	
            }
            Vector vResults = dao.loadDatafromModuleFieldMatrix(entityCode,tabID,moduleID,masterUserM);
            HashMap moduleFieldMHashMap = new HashMap();
            for(int i = 0; i < vResults.size(); i++){
            	MatrixPropM prmModuleFieldM = (MatrixPropM)vResults.get(i);
            	moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
            }            
            HashMap hAllObjects = dao.loadAllObjectMatrix(moduleID);
            Vector vFieldMatrixMapping = dao.loadDataFromMatrixMapping(moduleID);
            form.setModuleName(moduleID);
            form.setVMasterModelMs(vResults);
            form.setHAllobjects(hAllObjects);
            form.setModuleM(moduleM);
            form.setvMatrixModuleM(vMatrixModuleM);
            form.sethMatrixGroupM(hMatrixGroupM);
            form.setvFieldMatrixMapping(vFieldMatrixMapping);
            form.setMasterModelHashMap(moduleFieldMHashMap);
           
            if(action.equals("UPDATE")){  
            	form.setProcessMode("UPDATE");
            }else{ 
            	form.setProcessMode("INSERT");
            }
            Vector vMasterRowColumn = new Vector();
            Vector vStoreActions = new Vector();
            HashMap hColumnAction = new HashMap();
            HashMap hColumnMaster = new HashMap();
            HashMap hGenerateKeyMatrix = new HashMap();
            HashMap hResult = MasterUtil.loadSearchMatrixResult(null,form.getvMatrixModuleM(),form.getVShowColumnsSearch(),form.getModuleM().getModuleID(),entityM.getEntityID(),form,"","",false,request);
            logger.debug("hResult ===>"+ hResult);
            Vector vMaster = (Vector)hResult.get("MASTER");
            logger.debug("vMaster ===>"+ vMaster);
            //for getKey ROW
            for(int i=0;i<vMaster.size();i++) {
            	HashMap hStoreAction = (HashMap)vMaster.get(i);
            	logger.debug("hStoreAction ===>"+ hStoreAction);
            	Vector vKey = new Vector(hStoreAction.keySet());
            	String mode =(String)vKey.get(0);
                if ("ROW".equalsIgnoreCase(mode)) {
                	vMasterRowColumn.add(hStoreAction);
                }
			}
            
            HashMap hColumnTable;
            HashMap hColumnData;
            String entityID = (String)request.getSession().getAttribute("entityID");
            getDynamicSchema(request);
            
            // get key for module
            HashMap keysHashMap = dao.getFieldKeyInfo(moduleID);  	
            logger.debug("#### keysHashMap -> "+keysHashMap);
            Vector vColumns = new Vector(keysHashMap.values());
            Vector<MatrixPropM> vAllModelMS = form.getVMasterModelMs();
			
            for(int b =0;b<vColumns.size();b++) {
            	ColumnStructureM columnM = (ColumnStructureM)vColumns.get(b);
            	GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleM.getModuleID(),columnM.getFieldName());
            	//for generate key
            	if(null != generateKeyM.getFieldID() && !"".equalsIgnoreCase(generateKeyM.getFieldID())){
            		if(columnM.getFieldName().equalsIgnoreCase(generateKeyM.getFieldID())){
            			hGenerateKeyMatrix.put(columnM.getFieldName(),columnM.getFieldName());
            		}
            	}
            }
            hColumnTable = new HashMap();
            hColumnData = new HashMap();
            HashMap hOneTable = new HashMap();
            HashMap hOneData = new HashMap();
            String tableColHeaderID="";
            String tableOneHeaderID="";
            HashMap hKeyNew = new HashMap();
            HashMap hKeyColumn =new HashMap();
    		for(MatrixPropM mtxPropM : vAllModelMS){
    			if(mtxPropM.getShowType().equalsIgnoreCase("COLUMN")){
    				String fieldID = mtxPropM.getFieldID();
    				if(hGenerateKeyMatrix.containsKey(fieldID)){
    					hColumnData.put(fieldID, hGenerateKeyMatrix.get(fieldID));
    					hKeyColumn.put(fieldID, hGenerateKeyMatrix.get(fieldID));
    				}else{
        				hColumnData.put(fieldID, null);
    				}
    				tableColHeaderID = mtxPropM.getTableID();
    			}
    			if(mtxPropM.getShowType().equalsIgnoreCase("ONE")&&!"Y".equalsIgnoreCase(mtxPropM.getOnlyGuiFlag())){
    				logger.debug("### mtxPropM.getOnlyGuiFlag() -> "+mtxPropM.getOnlyGuiFlag());
    				String fieldID = mtxPropM.getFieldID();
    				logger.debug("### fieldID -> "+fieldID);
    				if(hGenerateKeyMatrix.containsKey(fieldID)){
    					hOneData.put(fieldID, hGenerateKeyMatrix.get(fieldID));
    				}else{
        				hOneData.put(fieldID, null);
    				}
    				if("Y".equalsIgnoreCase(mtxPropM.getMappingKey())&&hGenerateKeyMatrix.containsKey(fieldID)){
    					hKeyNew.put(fieldID, hGenerateKeyMatrix.get(fieldID));
    				}
    				tableOneHeaderID = mtxPropM.getTableID();
    			}
    		}
    		logger.debug("### hColumnData -> "+hColumnData);
    		hColumnData.put("KEY", hKeyColumn);
            hColumnTable.put(tableColHeaderID, hColumnData);
            hColumnMaster.put("COLUMN", hColumnTable);
           
            
            hOneData.put("KEY",hKeyNew );
            hOneTable.put(tableOneHeaderID, hOneData);
            hColumnAction.put("ONE_INSERT", hOneTable);
            
            vMasterRowColumn.add(hColumnMaster);
            vStoreActions.add(hColumnAction);
            form.setvMasterRowColumn(vMasterRowColumn);
            form.setStoreActionList(vStoreActions);
    		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID +"_session");
    		entityForm.getResultToDBHashMap().put(moduleID, vStoreActions);
		}catch(Exception e){
			logger.error("loadEntityManyModule",e);
		}
	}
	
	public static HashMap loadSearchMatrixResult(HashMap storeHashMap,Vector<MatrixModuleM> vMatrixModuleM,Vector showFields,String moduleID,String entityID,
			MasterFormHandler masterForm,String orderBy,String orderByType, boolean popupFlag,HttpServletRequest request) {
		HashMap hResult = new HashMap();
		Vector resultData = new Vector();
		Vector resultMaster = new Vector();

		try {
			String schemaName = getDynamicSchema(request);
			//Get master dao
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			logger.debug("[ loadSearchMatrixResult ]--  : storeHashMap = "+storeHashMap);
			HashMap hResults = new HashMap();
			//Get all match module
			for(MatrixModuleM mtxModuleM : vMatrixModuleM){
				if(null == storeHashMap){
					if(!"ROW".equalsIgnoreCase(mtxModuleM.getModuleType())&&!"COLUMN".equalsIgnoreCase(mtxModuleM.getModuleType()))
						continue;
				}
				Vector vMapFields = dao.loadDatafromMatrixField(mtxModuleM.getMatrixID());
				String jndiName = MasterUtil.getInstance().getJndiName(request);
				if(popupFlag||masterForm.getProcessMode().equalsIgnoreCase("INSERT")){
					if(mtxModuleM.getSqlDefault() != null && !"".equalsIgnoreCase(mtxModuleM.getSqlDefault())){
						hResults = dao.loadTableDataForMatrixManual(storeHashMap,mtxModuleM.getTableID(),vMapFields, showFields, mtxModuleM.getSqlDefault(),mtxModuleM,masterForm.getVMasterModelMs(),jndiName);
					}else{//default
						hResults = dao.loadTableDataForMatrix(storeHashMap,mtxModuleM.getTableID(),vMapFields,mtxModuleM,masterForm.getVMasterModelMs(),jndiName);
					}
				}else{//edit
					if(mtxModuleM.getSqlShowList() != null && !"".equalsIgnoreCase(mtxModuleM.getSqlShowList()) && null != storeHashMap){
						hResults = dao.loadTableDataForMatrixManual(storeHashMap,mtxModuleM.getTableID(),vMapFields, showFields, mtxModuleM.getSqlShowList(),mtxModuleM,masterForm.getVMasterModelMs(),jndiName);
					}else{//default
						hResults = dao.loadTableDataForMatrix(storeHashMap,mtxModuleM.getTableID(),vMapFields,mtxModuleM,masterForm.getVMasterModelMs(),jndiName);
					}
				}
				logger.debug("[ loadSearchMatrixResult ]--  : hResults = "+hResults);
				Vector vShowData = (Vector)hResults.get("DATA");
				for(int i=0;i<vShowData.size();i++){
					HashMap hProcessName = new HashMap();
					HashMap hTableName = new HashMap();				
					HashMap hData = (HashMap)vShowData.get(i);
					logger.debug("[ loadSearchManyResult ]--  : hData = "+hData);
					logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = "+mtxModuleM.getTableID());
					hTableName.put(mtxModuleM.getTableID(), hData);
					if("ROW".equalsIgnoreCase(mtxModuleM.getModuleType())){
						hProcessName.put("ROW", hTableName);
						resultMaster.addElement(hProcessName);
					}else if("COLUMN".equalsIgnoreCase(mtxModuleM.getModuleType())){
						hProcessName.put("COLUMN", hTableName);
						resultMaster.addElement(hProcessName);
					}else if("ONE".equalsIgnoreCase(mtxModuleM.getModuleType())){
						hProcessName.put("ONE", hTableName);
						resultData.addElement(hProcessName);
					}else{
						hProcessName.put("UPDATE", hTableName);
						resultData.addElement(hProcessName);
					}
				}
				logger.debug("[ loadSearchMatrixResult ]--  : resultData = "+resultData);
				logger.debug("[ loadSearchMatrixResult ]--  : resultMaster = "+resultMaster);
			}
			hResult.put("MASTER", resultMaster);
			hResult.put("DATA", resultData);
		} catch (Exception e) {
			logger.error("loadSearchManyResult",e);
		}
		return hResult;
	}
	
}
