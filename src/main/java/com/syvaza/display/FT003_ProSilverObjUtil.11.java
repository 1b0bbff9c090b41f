package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT043_PopupMapColumnDisplay;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT003_ProSilverObjUtil{
	
	private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);

	/**
	 * Builds the dependency-handling JavaScript for a set of module fields, caches it, and returns it.
	 */
	public static String generateJavaScript(Vector vAllDependency, HttpServletRequest request,
			boolean isMany , boolean isList , boolean isFilter) {
		try {
			logger.debug("generateJavaScriptMany, vAllDependency ==> "+vAllDependency);
			logger.debug("generateJavaScriptMany, vAllDependency.size() ==> "+vAllDependency.size());
			logger.debug("generateJavaScriptMany, isFilter ==> "+isFilter);
			for(int i=vAllDependency.size()-1;i>= 0;i--){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);
				if(!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType()) && !"POP".equalsIgnoreCase(prmModuleFieldM.getObjType()) && !"SB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					vAllDependency.remove(i);
				}
			}
			if(vAllDependency == null || vAllDependency.size() == 0){
				logger.debug("!!! return blank string !!!");
				return "";
			}

			String moduleID = ((ModuleFieldM)vAllDependency.get(0)).getModuleID();

			String entityID =(String) request.getSession().getAttribute("entityID");
			if(isList)
				entityID =(String) request.getSession().getAttribute("entityIDForList");
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
			MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
			if(entityForm.getEntityM().isViewModeFlag() && "INSERT".equals(entityForm.getCurrentMode())){
				return "";
			}
			if(masterForm.getModuleM().isViewModeFlag() && "UPDATE".equals(entityForm.getCurrentMode())){
				return "";
			}
			
				
			HashMap fieldDepenHashMap = new HashMap();
			HashMap fieldDependPopup = new HashMap();
			HashMap mfIDHashMap = new HashMap();			
			HashMap mfIDDepenHashMap = new HashMap();
			StringBuffer strResult = new StringBuffer();
			String keyGenjava = moduleID;
			if(null != entityForm.getCurrentMode()) {
				keyGenjava = moduleID + "_IU" ;
				if(isFilter)
					   keyGenjava = keyGenjava + "_FILTER" ;
			}
			logger.debug("generateJavaScriptMany, CurrentMode : "+entityForm.getCurrentMode());
			logger.debug("generateJavaScriptMany, keyGenjava : "+keyGenjava);
			if(MasterCacheUtil.hGenjavaScript.containsKey(keyGenjava)) {
				logger.debug("generateJavaScriptMany, on cache ");
				return (String)MasterCacheUtil.hGenjavaScript.get(keyGenjava);
			}
			MasterDAO dao = MasterDAOFactory.getMasterDAO();

			HashMap hFieldIDAndmfID = dao.getFieldIDAndMfID(moduleID);
			HashMap hmfID = new HashMap();
			HashMap hGroupDepend = new HashMap();
			
			// group dependencies by dependent master field and by parent field
			for (int i = 0; i < vAllDependency.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vAllDependency.get(i);						
				logger.debug("generateJavaScriptMany, prmModuleFieldM==>"+prmModuleFieldM);
				Vector vDependency = prmModuleFieldM.getVDependencyFields();
				mfIDHashMap.put(prmModuleFieldM.getMfID(), prmModuleFieldM);
				for (int j = 0; j < vDependency.size(); j++) {
					DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
					logger.debug("generateJavaScriptMany, dependencyM==>"+dependencyM.getFieldID());
					logger.debug("generateJavaScriptMany, dependencyM==>"+dependencyM.getMfID());
					
					
					if (mfIDDepenHashMap.containsKey(dependencyM.getMfID())) {
						Vector vFieldIDs = (Vector) mfIDDepenHashMap.get(dependencyM.getMfID());
						vFieldIDs.addElement(dependencyM.getFieldID());
					} else {
						Vector vFieldIDs = new Vector();
						vFieldIDs.addElement(dependencyM.getFieldID());
						mfIDDepenHashMap.put(dependencyM.getMfID(), vFieldIDs);
					}
					// contruct master field ID and dependency
					hmfID.put(dependencyM.getMfID(),
							dependencyM.getMfID());
					if (fieldDepenHashMap.containsKey(dependencyM.getFieldID())) {
						HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(dependencyM.getFieldID()));
						
						Vector vmfIDs = (Vector) fieldDepenHashMap.get(dependencyM.getFieldID());

						vmfIDs.addElement(dependencyM.getMfID());
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
					} else if(fieldDependPopup.containsKey(dependencyM.getFieldID())){
						HashMap hChildData = (HashMap) hGroupDepend.get(hFieldIDAndmfID.get(dependencyM.getFieldID()));
						Vector vmfIDs = (Vector) fieldDependPopup.get(dependencyM.getFieldID());
						vmfIDs.addElement(dependencyM.getMfID());
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
					}else {					
						Vector vmfIDs = new Vector();
						vmfIDs.addElement(dependencyM.getMfID());
						if(prmModuleFieldM.getObjType().equals("POP")){
							logger.debug("--POPUP--");
							fieldDependPopup.put(dependencyM.getFieldID(), vmfIDs);
						}else {
							fieldDepenHashMap.put(dependencyM.getFieldID(), vmfIDs);
						}
						
						HashMap hChildData = new HashMap();
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
						hGroupDepend.put(hFieldIDAndmfID.get(dependencyM.getFieldID()), hChildData);
					}
				}
			}
			Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());
			logger.debug("hGroupDepend==>"+hGroupDepend);
			logger.debug("before loop hmfID==>"+hmfID);
			String masterFormForObject = "masterForm";
			if(isMany){
				if(!isFilter)
					masterFormForObject+= moduleID ;
			}
			// start build and create java script for dependency field not popup 
			for (int i = 0; i < vFieldIDs.size(); i++) {
				StringBuffer tempStrBuff = new StringBuffer();
				strResult.append("\n <script language=\"javascript\" >\n");
				String strFieldID = (String) vFieldIDs.get(i);
				logger.debug("strFieldID==>"+strFieldID);
				if(isFilter) strFieldID+="_FILTER" ;
				logger.debug("strFieldID====>"+strFieldID);
					strResult.append("\ntry{");
				
				strResult.append("\nwindow.document."+masterFormForObject+"."+strFieldID +".onchange = " + moduleID+"dependencyaction"+strFieldID + ";\n" );
				strResult.append("\n} catch(e) { } \n");
				strResult.append("\nfunction " + moduleID+"dependencyaction"+strFieldID
						+ "() { \n");
				
				strResult.append("\ntry {");

				strResult.append("\nvar obj"+strFieldID+" = encodeURIComponent(document."+masterFormForObject+"."+strFieldID+".value);\n");
				strResult.append("\n} catch(e){} \n ");
				
				// prepare get other value of dependency field
				Vector vmfIDs = (Vector) fieldDepenHashMap.get((String) vFieldIDs.get(i));
				logger.debug("vmfIDs====>"+vmfIDs);
				for (int b = 0; b < vmfIDs.size(); b++) {
					String strmfID = (String) vmfIDs.get(b);
					Vector vGenFieldIDs = (Vector) mfIDDepenHashMap.get(strmfID);
					for (int c = 0; c < vGenFieldIDs.size(); c++) {
						String genFieldID = (String) vGenFieldIDs.get(c);
						if(isFilter) genFieldID +="_FILTER" ;
						if(!genFieldID.equalsIgnoreCase(strFieldID)){	
							strResult.append("\ntry{");
							strResult.append("\nvar obj"+genFieldID+" = encodeURIComponent(document."+masterFormForObject+"."+genFieldID+".value);\n");
							strResult.append("\n}catch(e){} ");
							tempStrBuff.append("\n+\"&"+genFieldID+"=\"+obj"+genFieldID);
						}
					}
				}
				strResult.append("\najax(\""+request.getContextPath()+"/DependencyServlet?modulename="+moduleID+"&parentid="+strFieldID+"&matrixFlag=N&"+strFieldID+"=\"+obj"+strFieldID+""+tempStrBuff.toString()+", " + moduleID+strFieldID + "dependencygetData); \n" );
				strResult.append("\n} ");
				strResult.append("\nfunction " + moduleID+strFieldID
						+ "dependencygetData(data) { \n");
				for (int b = 0; b < vmfIDs.size(); b++) {
					String strmfID = (String) vmfIDs.get(b);						
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);						
					logger.debug("2 strmfID====>"+strmfID);
					// get tag display
					String fieldID = prmModuleFieldM.getFieldID();
					if(isFilter)fieldID+="_FILTER" ;
					strResult.append("\nvar obj"+prmModuleFieldM.getFieldID()+" = document.getElementById('"+ moduleID +"dependencyspan"+fieldID+"');\n ");
				}
				strResult.append("\nnvpair = new String(data);\n");
				strResult.append("\nsplitValues=nvpair.split(\"|END|\");\n");
				ExtendFeature.getInstance();
				boolean newDynamic = ExtendFeature.useFeature("NEW_DYNAMIC");
				HashMap putAllChildData = new HashMap();
				for (int b = 0; b < vmfIDs.size(); b++) {
					String strmfID = (String) vmfIDs.get(b);
					
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);
					if("SB".equals(prmModuleFieldM.getObjType())){ 
						strResult.append("\nvar json = splitValues["+b+"].replace(/\\n/g, '\\n')  ");
						strResult.append("\n.replace(/\\'/g, \"\\'\")  ");
						strResult.append("\n.replace(/\\\"/g, '\\\"')  ");
						strResult.append("\n.replace(/\\&/g, \"\\&\")  ");
						strResult.append("\n.replace(/\\r/g, \"\\r\")  ");
						strResult.append("\n.replace(/\\t/g, \"\\t\")  ");
						strResult.append("\n.replace(/\\b/g, \"\\b\")  ");
						strResult.append("\n.replace(/\\f/g, \"\\f\");  ");
						strResult.append("\njson = json.replace(/[\\u0000-\\u0019]+/g,'');   ");
						strResult.append("\n console.log('======='" + " + json);");
						strResult.append("\n$('[name="+prmModuleFieldM.getFieldID()+"]').autocomplete({ source: jQuery.parseJSON(json) });");
					}else{
						strResult.append("\nobj" + prmModuleFieldM.getFieldID()
								+ ".innerHTML = splitValues["+b+"];");
					}
					
					if(newDynamic){
						String divId = prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_div";
						strResult.append("\n$('#"+ prmModuleFieldM.getFieldID() + "_UIID').remove();");
						strResult.append("\n$('#" + divId + "').find('div[name="+ prmModuleFieldM.getFieldID() + "]').listbox({divId: '#"+divId+"'});");
					}else{
						if(isList)
							strResult.append("\n$('[name=\"" +  masterFormForObject+ "\"]').find('[name=" + prmModuleFieldM.getFieldID()+ "]').css('left','0'); \n");
						strResult.append("\ntry{ searchDependField('"+ prmModuleFieldM.getFieldID()+"'); }catch(e){} \n");
					}

					HashMap hChildData = (HashMap)hGroupDepend.get(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()));
					logger.debug("hChildData===>"+hChildData);
					if(hChildData==null) hChildData = new HashMap();
					ArrayList aChildValues = new ArrayList(hChildData.values());
					for (int d = 0; d < aChildValues.size(); d++) {
						putAllChildData.put(aChildValues.get(d), aChildValues.get(d));
					}

				}
				// call dependency childfield
				logger.debug("putAllChildData===>"+putAllChildData);
				for (int b = 0; b < vmfIDs.size(); b++) {
					
					String strmfID = (String) vmfIDs.get(b);
					
					ModuleFieldM prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);
					logger.debug("prmModuleFieldM.getFieldID()===>"+prmModuleFieldM.getFieldID());
					if(fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID())){
						if(putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))){
						}else{
								strResult.append("\n"+ moduleID + "dependencyaction"+ prmModuleFieldM.getFieldID()+"();");
						}
					}
				}
				strResult.append("\ntry{manualAfterDepend('"+strFieldID+"');}catch(e){} \n");
				strResult.append("\n}");
				logger.debug("after loop hmfID==>"+hmfID);
				logger.debug("after loop hFieldIDAndmfID==>"+hFieldIDAndmfID);
				if(!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))){
				}
				strResult.append("\n</script>");
			}
			
			Vector vFieldPopupIDs = new Vector(fieldDependPopup.keySet());
				for (int i = 0; i < vFieldPopupIDs.size(); i++) {
					strResult.append("\n <script language=\"javascript\" >\n");
					String strFieldID = (String) vFieldPopupIDs.get(i);
					String fieldIDCheck = strFieldID;
					logger.debug("strFieldID==>"+strFieldID);
					if(isFilter) strFieldID+="_FILTER" ;
					Vector<ModuleFieldM> prmModulefields = (Vector<ModuleFieldM>) MasterCacheUtil.hModuleField.get(moduleID);
					if(prmModulefields!=null){
						for(ModuleFieldM moduleFieldM : prmModulefields){
							if(fieldIDCheck.equals(moduleFieldM.getFieldID())){
								String objType = moduleFieldM.getObjType();
								if(objType.equals("DLB")){
									strResult.append("\ntry{"); 
									strResult.append("\nwindow.document."+masterFormForObject+"."+strFieldID +".onchange = " + moduleID+"dependencyaction"+strFieldID + ";\n" );
									strResult.append("\n} catch(e) { } \n");
								}
								break;
							}
						}
					}
					strResult.append("\nfunction " + moduleID+"dependencyaction"+strFieldID
										+ "() { \n");
					strResult.append("\ntry {");
					strResult.append("\nvar obj"+strFieldID+" = encodeURIComponent(document."+masterFormForObject+"."+strFieldID+".value);\n");
					Vector vmfIDs = (Vector) fieldDependPopup.get((String) vFieldPopupIDs.get(i));
					for (int b = 0; b < vmfIDs.size(); b++) {
						String strmfID = (String) vmfIDs.get(b);						
						ModuleFieldM prmModuleFieldM = (ModuleFieldM) mfIDHashMap.get(strmfID);

						String fieldID = prmModuleFieldM.getFieldID();
						logger.debug("fieldID==>"+fieldID);
						if(isFilter) fieldID+="_FILTER" ;
						strResult.append("\ndocument."+masterFormForObject+"."+fieldID + ".value = \"\";\n ");
						strResult.append("\ndocument."+masterFormForObject+"."+fieldID + "_DESC.value = \"\";\n ");
						if(FT043_PopupMapColumnDisplay.getInstance().isFeatureUse()) {
							strResult.append("\ntry{");
							strResult.append("\ndocument."+masterFormForObject+"."+fieldID + "__TMP.value = \"\";\n ");
							strResult.append("\n} catch(e) { } \n");
						}
						strResult.append("\ntry{");
						strResult.append("\n $('[name="+masterFormForObject+"]').find('[name="+fieldID+"]').change(); ");
						strResult.append("\n} catch(e) { } \n");
					}
					strResult.append("\n} catch(e){} \n ");
					strResult.append("\ntry{manualAfterDepend('"+strFieldID+"');}catch(e){} \n");
					strResult.append("\n}");
					strResult.append("\n</script>");
				}
		
			if (strResult.length()>0) {
				if(MasterCacheUtil.hGenjavaScript.size() < 200000) {
					MasterCacheUtil.hGenjavaScript.put(keyGenjava,strResult.toString());
				}
			}
			return strResult.toString();

		} catch (Exception e) {
			logger.error("MasterUtil", e);
			return "";
		}
	}

		
}
