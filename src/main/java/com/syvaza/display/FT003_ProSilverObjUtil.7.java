package com.syvaza.display;
import com.syvaza.feature.FT036_NewCheckbox;
import com.talvibex.utils.StringUtils;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.EAFManualUtil;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Builds the HTML for one field of a module form, choosing the value to show and whether it is
 * read-only from the form state, session data and ACL settings.
 */
public class FT003_ProSilverObjUtil{


	private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);

	/**
	 * Any exception while building the tag is logged and turns into an empty string, so the caller
	 * never sees a failure, only a blank field.
	 */
	public static String displayTagDivThemeResponsive(HttpServletRequest request,String entityID,String fieldID,MasterFormHandler form,String moduleType)
	{
		try{
			EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID + "_session");
			HashMap mapModuleHashMap = form.getMasterModelHashMap();
			HashMap objValue =form.getStoreHashMap();
			ModuleFieldM prmModuleFieldM = (ModuleFieldM)mapModuleHashMap.get(fieldID.toUpperCase());
			logger.debug("prmModuleFieldM.getObjType() ===>" + prmModuleFieldM.getObjType());
			logger.debug("prmModuleFieldM.getvActionMicroFlow() ===>" + prmModuleFieldM.getvActionMicroFlow());

            Object objProp = EAFManualUtil.getObjectProp(prmModuleFieldM, request);
	
			if(objProp == null) ErrorUtil.setErrorInSession(request, "Object property not found for field {id='"+prmModuleFieldM.getFieldID()+"', module='"+prmModuleFieldM.getModuleID()+"'}");

			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			if(aData.size()>0){
				for(int i=0;i<aData.size();i++)
				{
					// Exact class comparison: subclasses of HashMap in the store are skipped, and
					// only the first plain HashMap found in iteration order is used as the row
					// data.
					if(HashMap.class == aData.get(i).getClass())
					{
						dataHashMap = (HashMap)aData.get(i);
						break;
					}
				}

			}
			logger.debug("dataHashMap -> " + dataHashMap);
			logger.debug("getFieldID -> " + prmModuleFieldM.getFieldID());
			Object value = null;
			if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

				HashMap checkBoxData = new HashMap();

				CheckBoxPropM checkBoxPropM = (CheckBoxPropM) EAFManualUtil.getObjectProp(prmModuleFieldM.getMfID(), prmModuleFieldM.getObjType(), prmModuleFieldM.getModuleID(), request);
				// With the new checkbox feature and a non-tabular checkbox, the single stored
				// value is wrapped under key "0" so the display sees the same map shape as other
				// checkbox modes.
				if (FT036_NewCheckbox.getInstance().isFeatureUse() && !checkBoxPropM.isTabulartype()) {

						checkBoxData = new HashMap();
						checkBoxData.put("0",dataHashMap.get(prmModuleFieldM.getFieldID()));

				} else if ("SEARCH".equalsIgnoreCase(form.getProcessMode())) {
                    checkBoxData = (HashMap)dataHashMap.get(prmModuleFieldM.getFieldID());
                    // An empty search checkbox map becomes null so the display treats it the same
                    // as no selection.
                    if (null == checkBoxData || checkBoxData.isEmpty()) checkBoxData = null;
                } else {
					ArrayList aProcessCheckBox = form.getCheckBoxValues();

					logger.debug("-- start checkBox model processing --");
					logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
					for ( int i = 0 ; i < aProcessCheckBox.size() ; i++ ) {

						HashMap hProcess = (HashMap) aProcessCheckBox.get(i);
						logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
						ArrayList aTables = new ArrayList(hProcess.values());
						// Only the first table of each process entry is read; further tables in
						// that entry are ignored.
						HashMap hTable = (HashMap) aTables.get(0);
						logger.debug("aTables -> " + aTables);
						ArrayList aFieldIDs = new ArrayList(hTable.values());
						for ( int c = 0 ; c < aFieldIDs.size() ; c++ ) {
							HashMap hFieldID = (HashMap) aFieldIDs.get(c);
							logger.debug("hFieldID -> " + hFieldID);
							ArrayList afieldID = new ArrayList (hFieldID.keySet());
							for ( int y = 0 ; y < afieldID.size() ; y++ ) {
								String checkBoxFieldID = (String)afieldID.get(y);
								logger.debug("---");
								logger.debug("checkBoxFieldID -> " + checkBoxFieldID);
								logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
								// The field ID is matched without case, and a later match
								// overwrites an earlier one, so the last matching entry wins.
								if ( prmModuleFieldM.getFieldID().equalsIgnoreCase(checkBoxFieldID) ) {
									checkBoxData = (HashMap) hFieldID.get(checkBoxFieldID);
								}
							}
							logger.debug("---");
						}
					}
				}
				value = checkBoxData;
			} else if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

				HashMap mapBoxData = new HashMap();

				// In search mode the map-box value stays an empty map rather than null.
				if (!"SEARCH".equalsIgnoreCase(form.getProcessMode())) {
					ArrayList aProcessMapBox = form.getMapBoxValues();

					logger.debug("-- start mapBox model processing --");
					logger.debug("aProcessMapBox -> " + aProcessMapBox);
					for ( int i = 0 ; i < aProcessMapBox.size() ; i++ ) {

						HashMap hProcess = (HashMap) aProcessMapBox.get(i);
						logger.debug("aProcessMapBox.get(i) -> " + aProcessMapBox.get(i));
						ArrayList aTables = new ArrayList(hProcess.values());
						// Same walk as for checkboxes: only the first table of each entry is read,
						// and the last match without case wins.
						HashMap hTable = (HashMap) aTables.get(0);
						logger.debug("aTables -> " + aTables);
						ArrayList aFieldIDs = new ArrayList(hTable.values());
						for ( int c = 0 ; c < aFieldIDs.size() ; c++ ) {
							HashMap hFieldID = (HashMap) aFieldIDs.get(c);
							logger.debug("hFieldID -> " + hFieldID);
							ArrayList afieldID = new ArrayList (hFieldID.keySet());
							for ( int y = 0 ; y < afieldID.size() ; y++ ) {
								String mapBoxFieldID = (String)afieldID.get(y);
								logger.debug("---");
								logger.debug("mapBoxFieldID -> " + mapBoxFieldID);
								logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
								if ( prmModuleFieldM.getFieldID().equalsIgnoreCase(mapBoxFieldID) ) {
									mapBoxData = (HashMap) hFieldID.get(mapBoxFieldID);
								}
							}
							logger.debug("---");
						}
					}
				}
				value = mapBoxData;
			} else {
				value = dataHashMap.get(prmModuleFieldM.getFieldID());
			}
			 HashMap autoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
             logger.debug("value:"+value+"autoFill:"+autoFill);
             // Auto-fill only replaces a value that is null or an empty String; the literal text
             // "null" in the auto-fill map is treated as no value.
             if(null!=autoFill&&autoFill.containsKey(prmModuleFieldM.getFieldID())&&autoFill.get(prmModuleFieldM.getFieldID())!=null&&!"null".equals(autoFill.get(prmModuleFieldM.getFieldID()))&&(value==null||(value instanceof String&&StringUtils.isEmpty((String)value)))){
                           value=autoFill.get(prmModuleFieldM.getFieldID());
           }
            boolean manyFlag =false;
            if(null!=autoFill){
            	Vector vDefaultKey = new Vector(autoFill.keySet());
            	if(form.getProcessMode().equalsIgnoreCase("INSERT")){
            		Vector vModuleData = new Vector(dataHashMap.keySet());
            			// When no row data exists yet, every auto-fill key is copied into the row
            			// and the row is stored under the table name, so the store gains an entry
            			// it did not have.
            			if(dataHashMap.isEmpty()){
                            manyFlag = true;
            			}
            			for(int i=0;i<vDefaultKey.size();i++){
            				String defaultKey = (String)vDefaultKey.get(i); 
            				for(int j=0;j<vModuleData.size();j++){
                                String moduleKey = (String)vModuleData.get(j);
            				   	// With existing row data, only keys already present in the row are
            				   	// overwritten by auto-fill, even when the row already holds a
            				   	// value for them.
            				   	if(defaultKey.equals(moduleKey)){
                                    dataHashMap.put(moduleKey,autoFill.get(defaultKey));
            				   	}
                            }
            				if(manyFlag){
            					dataHashMap.put(defaultKey, autoFill.get(defaultKey));
            		        	objValue.put(form.getModuleM().getTableName(), dataHashMap);
            				}
            			}
            		}else if(form.getProcessMode().equalsIgnoreCase("SEARCH")){
            			Vector vSearchCriteria = form.getVMasterModelMs();
            			HashMap hData = EAFManualUtil.getDataHashMapFromSession(form.getModuleM().getModuleID(),request);
            			    for(int i=0 ;i<vDefaultKey.size();i++){
      				 		String defaultKey = (String)vDefaultKey.get(i);
      				 		for (int j=0;j<vSearchCriteria.size();j++){
      				 			ModuleFieldM mField = (ModuleFieldM)vSearchCriteria.get(j);
    				 			String mFieldID = mField.getFieldID();
    				 			if(defaultKey.equals(mFieldID)){
    				 				// In search mode auto-fill only seeds criteria that the
    				 				// session data leaves null; criteria the user already set are
    				 				// kept.
    				 				if(null==hData.get(mFieldID)){
    				 					 hData.put(mFieldID, autoFill.get(defaultKey));
    				 				}
    				 			}
      				 		}
            			}
            		}
           }
			logger.debug("value:"+value+"dataHashMap===>"+dataHashMap);
			logger.debug("objValue===>"+objValue);



			logger.debug("value:"+value+"hmDefaultInsert_session===>"+request.getSession().getAttribute("hmDefaultInsert_session"));
			HashMap hmDefault =(HashMap)request.getSession().getAttribute("hmDefaultInsert_session");
			if(null!=hmDefault){
				logger.debug( " getProcessMode value:"+form.getProcessMode() );
                logger.debug(" form.getVMasterModelMs()"+form.getVMasterModelMs());
                logger.debug(" form.TABLE()"+form.getModuleM().getTableID());
				Vector vDefaultData = new Vector(hmDefault.keySet());
                // manyFlag may already be true from the auto-fill step, in which case the row is
                // stored again here, this time under the table ID rather than the table name.
                if(dataHashMap.isEmpty()){
					manyFlag=true;
				}
                 for(int i=0;i<vDefaultData.size();i++){
                    String defaultKey = (String)vDefaultData.get(i);
                    for(int j=0;j<vDefaultData.size();j++){
                            String moduleKey = (String)vDefaultData.get(j);
                            // Both loops walk the same default key set, so this only matches a key
                            // with itself: every default fills its own key when the row has no
                            // value there, except in search mode.
                            if(defaultKey.equals(moduleKey) && dataHashMap.get(moduleKey)==null && !"SEARCH".equals(form.getProcessMode()))dataHashMap.put(moduleKey,hmDefault.get(defaultKey));
                    }
                    if(manyFlag){
                    	objValue.put(form.getModuleM().getTableID(), dataHashMap);
                    }
                 }

            }

			logger.debug("value:"+value+"dataHashMap===>"+dataHashMap);
			logger.debug("objValue===>"+objValue);
			// The view check below only runs when both the module form and the entity form are in
			// update mode; other combinations fall to the search or default branches.
			if(form.getProcessMode().equalsIgnoreCase("UPDATE") && entityForm.getCurrentMode().equalsIgnoreCase("UPDATE")) 
			{
				ModuleM prmModuleM = form.getModuleM();
				boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();
				// Read-only mode is inherited: entity, then module, then field; the first true
				// wins before ACL rules apply.
				if(veiwFlag == false) veiwFlag = prmModuleM.isViewModeFlag();
				if(veiwFlag == false) veiwFlag = prmModuleFieldM.isViewFlag();
				
				
				if(!"SEARCH".equals(entityForm.getCurrentMode()) && veiwFlag == false)
				{
					 // ACL rules run from broadest to narrowest, so a field ACL overrides a module
					 // ACL, which overrides an entity ACL. At entity level any mode other than
					 // VIEW makes the field editable, while module and field levels change the
					 // flag only for VIEW or EDIT.
					 if(entityForm.getEntityM().isAclFlag())
					 {
						 if("VIEW".equals(entityForm.getEntityM().getAclMode()))
							 veiwFlag = true;
						 else
							 veiwFlag = false;
					 }
					
					 if(form.getModuleM().isAclFlag())
					 {
						 if("VIEW".equals(form.getModuleM().getAclMode()))
							 veiwFlag = true;
						 else if("EDIT".equals(form.getModuleM().getAclMode()))
							 veiwFlag = false;
					 }
					 
					if(prmModuleFieldM.isAclFlag())
					{
						if("VIEW".equals(prmModuleFieldM.getAclMode()))
							 veiwFlag = true;
						 else if("EDIT".equals(prmModuleFieldM.getAclMode()))
							 veiwFlag = false;
					}
				}

				if(prmModuleFieldM.getFieldID().equals(""))
				{
					
				}

				return displayTagResponsive(request,entityID,prmModuleFieldM,objProp,value,form.getHKeysValueOfTable(),"UPDATE",veiwFlag, objValue, moduleType);
			} 
			else if (form.getProcessMode().equalsIgnoreCase("SEARCH")) {
				if (prmModuleFieldM.isSearchFromTo()) {
					// A from-to search field reads its value from the "FROM_TO___" prefixed key,
					// so a field "AMT" uses "FROM_TO___AMT".
					return displayTagResponsive(request, entityID, prmModuleFieldM, objProp, dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID()), new HashMap(), "SEARCH", false, objValue, moduleType);
				} else {
					return displayTagResponsive(request, entityID, prmModuleFieldM, objProp, value, new HashMap(), "SEARCH", false, objValue, moduleType);
				}
			} 
			else 
			{
				// Outside update and search the field starts editable and becomes read-only only
				// through an ACL set to VIEW.
				boolean veiwFlag = false;
				if(!"SEARCH".equals(entityForm.getCurrentMode()))
				{
					if(entityForm.getEntityM().isAclFlag())
					{
						if("VIEW".equals(entityForm.getEntityM().getAclMode()))
						 veiwFlag = true;
					}

					if(form.getModuleM().isAclFlag())
					{
						 if("VIEW".equals(form.getModuleM().getAclMode()))
							 veiwFlag = true;
						 else if("EDIT".equals(form.getModuleM().getAclMode()))
							 veiwFlag = false;
					 }
					 
					if(prmModuleFieldM.isAclFlag())
					{
						if("VIEW".equals(prmModuleFieldM.getAclMode()))
							 veiwFlag = true;
						 else if("EDIT".equals(prmModuleFieldM.getAclMode()))
							 veiwFlag = false;
					}
				}
					return displayTagResponsive(request,entityID,prmModuleFieldM,objProp,value,new HashMap(),"",veiwFlag, objValue, moduleType);
			}
		}
		catch(Exception e) {logger.error("displayTagDivTheme", e); return "";}
	}
}
