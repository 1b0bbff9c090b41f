package com.syvaza.display;
import com.talvibex.model.view.MatrixOneModuleM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT003_ProSilverObjUtil {
	private static final transient Logger logger =
			Logger.getLogger(FT003_ProSilverObjUtil.class);



	/**
	 * Returns HTML event attributes for the JNUM, JMON and JINT input formats, compared without
	 * regard to case. A null, empty or unknown property returns "".
	 */
	public static String sourceFieldProperty(String objProperty, int maxLength)
	{
		StringBuffer strProperty = new StringBuffer();
		try {
			if(null != objProperty && !"".equalsIgnoreCase(objProperty)) {
				if("JNUM".equalsIgnoreCase(objProperty)) {
					strProperty.append(" onBlur=\"validateFormat(this,true);\" onKeypress=\"return onKeyAllowed(event,true)\" ");
				} else if("JMON".equalsIgnoreCase(objProperty)) {
					// For JMON, checkLength receives maxLength minus 3, so a maxLength of 15 sends
					// '12'. This leaves room for the decimal point and two digits.
					strProperty.append(" onBlur=\"convert2Digit(this, 2); validateData(this); addComma(this);\" " +
					"onKeyDown=\"checkLength(this, '"+ (maxLength - 3) +"')\" onKeypress=\"return onKeyAllowed(event,true)\"" +
					" onFocus=\"removeCurrentCommas(this)\" ");
				} else if("JINT".equalsIgnoreCase(objProperty)) {
					strProperty.append(" onBlur=\"validateFormat(this,false);\" onKeypress=\"return onKeyAllowed(event,false)\" ");
				} else {
					strProperty.append("");
				}
			}
		}catch(Exception e) {
			logger.error("MasterUtil", e);
		}
		return strProperty.toString();
	}

	/*
	 * Builds the dependency JavaScript for the DLB/SB fields of a matrix module,
	 * once per row and column of the matrix.
	 */
	public static String generateJavaScriptMatrix(Vector vAllDependency, String moduleID, 
			int rowRecord, int colRecord,
			HttpServletRequest request){
		try{
			logger.debug("generateJavaScriptMany, vAllDependency.size() ==> " + vAllDependency.size());
			// Filtering runs backwards so that remove(i) does not shift elements that have not
			// been visited yet. Only DLB and SB fields stay, and the caller's Vector is changed in
			// place.
			for(int i=vAllDependency.size()-1;i>=0;i--){
				MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM)vAllDependency.get(i);
				if(!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())
						&& !"SB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					vAllDependency.remove(i);
				}
			}
			// The null check comes after vAllDependency has already been used, so a null Vector
			// throws above and ends in the catch, which returns "".
			if(vAllDependency == null || vAllDependency.size() == 0){
				logger.debug("!!! return blank string !!!");
				return "";
			}
			logger.debug("generateJavaScriptMany, vAllDependency.size() ==> " + vAllDependency.size());

			String entityID = (String)request.getSession().getAttribute("entityID");
			EntityFormHandler entityForm = (EntityFormHandler) 
					request.getSession().getAttribute(entityID+"_session");
			MasterFormHandler masterForm = (MasterFormHandler)
					request.getSession().getAttribute(moduleID+"_session");
			// No script is produced for view mode. The entity flag is checked with INSERT and the
			// module flag with UPDATE, and both compare against the entity form's current mode.
			if((entityForm.getEntityM().isViewModeFlag() 
					&& "INSERT".equals(entityForm.getCurrentMode()))){
				return "";
			}else if((masterForm.getModuleM().isViewModeFlag()
					&& "UPDATE".equals(entityForm.getCurrentMode()))){
				return "";
			}

			HashMap fieldDepenHashMap = new HashMap();
			HashMap mfIDHashMap = new HashMap();
			HashMap mfIDDepenHashMap = new HashMap();
			String keyGenjava = moduleID;
			// A current mode plus at least one row selects the "_IURC" key. Anything else selects
			// "_IUO", for example "M01_IUO" when rowRecord is 0.
			if(null != entityForm.getCurrentMode() && rowRecord > 0) {
				keyGenjava = moduleID + "_IURC";
			} else{
				keyGenjava = moduleID + "_IUO";
			}
			logger.debug("generateJavaScriptMany, CurrentMode : " + entityForm.getCurrentMode());
			logger.debug("generateJavaScriptMany, keyGenjava : " + keyGenjava);
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			HashMap hFieldIDAndmfID = dao.getFieldIDAndMfIDMatrix(moduleID);
			HashMap hmfID = new HashMap();
			HashMap hGroupDepend = new HashMap();
			Vector<HashMap> vDependType = new Vector();
			/*
			 * ลูป เก้บ Vector Field ID ,map mf_id เก็บ vector field_dept และ map อันที่ 2 mf_id field_dept
			 * */
			for(int i=0;i<vAllDependency.size();i++){
				MatrixOneModuleM prmModuleFieldM = (MatrixOneModuleM)vAllDependency.get(i);
				logger.debug("generateJavaScriptMany, prmModuleFieldM==>"+prmModuleFieldM.getMfID());
				Vector vDependency= prmModuleFieldM.getVDependencyFields();
				logger.debug("generateJavaScriptMany, vDependency.size()=>"+vDependency.size());
				mfIDHashMap.put(prmModuleFieldM.getMfID(),prmModuleFieldM);
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					/*checking containsKEy [mf_id,Vector(field_id) ]*/
					if(mfIDDepenHashMap.containsKey(dependencyM.getMfID())){
						Vector vFieldIDs = (Vector)mfIDDepenHashMap.get(dependencyM.getMfID());
						vFieldIDs.addElement(dependencyM.getFieldID());
					}else{
						Vector vFieldIDs = new Vector();
						vFieldIDs.addElement(dependencyM.getFieldID());
						mfIDDepenHashMap.put(dependencyM.getMfID(),vFieldIDs);
					}
					hmfID.put(dependencyM.getMfID(), dependencyM.getMfID());
					/*checking containsKEy [Field_ID ,Vector(mf_id)] */
					if(fieldDepenHashMap.containsKey(dependencyM.getFieldID())){
						// The field's own mf_id comes from the DAO map. A field ID missing from
						// that map leaves hDataField null, which throws and makes the method
						// return "".
						HashMap hDataField = (HashMap)hFieldIDAndmfID.get(dependencyM.getFieldID());
						// This branch runs only after the else below has created hGroupDepend's
						// entry for this field's MF_ID, so hChildData is expected to be present.
						HashMap hChildData = (HashMap)hGroupDepend.get(hDataField.get("MF_ID"));
						
						Vector vmfIDs = (Vector)fieldDepenHashMap.get(dependencyM.getFieldID());
						if(!vmfIDs.contains(dependencyM.getMfID())){
							vmfIDs.addElement(dependencyM.getMfID());
						}
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
						
						logger.debug("hDataField.get(MF_ID)==>"+hDataField.get("MF_ID"));
						logger.debug("hDataField.get(OBJ_TYPE)==>"+hDataField.get("OBJ_TYPE"));
						// One single-entry map is added for every dependency, so the same field ID
						// can appear many times in vDependType.
						HashMap hObjType = new HashMap();
						hObjType.put(dependencyM.getFieldID(), hDataField.get("OBJ_TYPE"));
						vDependType.add(hObjType);
					}else{
						Vector vmfIDs = new Vector();
						if(!vmfIDs.contains(dependencyM.getMfID())){
							vmfIDs.addElement(dependencyM.getMfID());
						}
						fieldDepenHashMap.put(dependencyM.getFieldID(),vmfIDs);
						
						HashMap hChildData = new HashMap();
						hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
						HashMap hDataField = (HashMap)hFieldIDAndmfID.get(dependencyM.getFieldID());
						// This replaces any child map already stored for the same MF_ID, for
						// example when two field IDs share one mf_id.
						hGroupDepend.put(hDataField.get("MF_ID"), hChildData);
						logger.debug("hDataField.get(MF_ID)==>"+hDataField.get("MF_ID"));
						logger.debug("hDataField.get(OBJ_TYPE)==>"+hDataField.get("OBJ_TYPE"));
						HashMap hObjType = new HashMap();
						hObjType.put(dependencyM.getFieldID(), hDataField.get("OBJ_TYPE"));
						vDependType.add(hObjType);
					}
				}
			}

			// The iteration order comes from HashMap and is not fixed, so the order of the
			// generated script can vary.
			Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());
			logger.debug("hGroupDepend==>"+hGroupDepend);
			logger.debug("before loop hmfID==>"+hmfID);
			String strFieldID;
			String mtxReference="";
			String mtxParam="";
			String type ="";
			StringBuffer strResult = new StringBuffer();
			
			// When there are no rows, the matrix is treated as a single row indexed by column
			// only.
			if(rowRecord > 0) {
				for(int k = 0; k < rowRecord; k++) {
					
					for(int j = 0; j < colRecord; j++) {
						for(int i=0; i< vFieldIDs.size();i++) {
							strFieldID = (String)vFieldIDs.get(i);
							logger.debug("strFieldID====>"+strFieldID);
							// Only the last entry in vDependType that maps strFieldID decides type
							// and mtxReference. An entry without this field sets type to null, so
							// a field that is not last in the list is usually passed with a null
							// type.
							for(HashMap hType : vDependType){
								type = (String)hType.get(strFieldID);
								mtxParam = Integer.toString(j);
								if(null != type && type.equals("POP")){
									// The suffix depends on the type. With row 1 and column 2, POP
									// gives "_MXP__1_2" and DLB gives "_1_2". Any other type keeps
									// the suffix from the previous field or cell.
									mtxReference="_MXP__" + k + "_" + j;
								}else if(null != type && type.equals("DLB")){
									mtxReference = "_"+ k +"_"+ j;
								}
							}
							strResult.append(generateJSMatrixLoop(type,strFieldID,mtxReference,
								mtxParam,moduleID,fieldDepenHashMap,mfIDDepenHashMap,mfIDHashMap,
								hFieldIDAndmfID,hmfID,hGroupDepend,keyGenjava, request));
						}
					}
				}
			}
			else {
				for(int j = 0; j < colRecord; j++) {
					for(int i=0; i< vFieldIDs.size();i++) {
						strFieldID = (String)vFieldIDs.get(i);
						logger.debug("strFieldID====>"+strFieldID);
						for(HashMap hType : vDependType){
							type = (String)hType.get(strFieldID);
							mtxParam = Integer.toString(j);
							if(null != type && type.equals("POP")){
								mtxReference="_MXP__" + j;
							}else if(null != type && type.equals("DLB")){
								mtxReference = "_"+ j;
							}
						}
						strResult.append(generateJSMatrixLoop(type,strFieldID,mtxReference,
							mtxParam,moduleID,fieldDepenHashMap,mfIDDepenHashMap,mfIDHashMap,
							hFieldIDAndmfID,hmfID,hGroupDepend,keyGenjava, request));
					}
				}
			}
			return strResult.toString();
		}catch(Exception e) {
			logger.error("MasterUtil", e);
			return "";
		}

	}


}
