package com.master.util;
import com.syvaza.feature.FT032_Map;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.InterfaceProcessM;
import com.master.model.MapBoxMappingM;
import com.master.model.MapBoxPropM;
import com.master.model.ModuleFieldM;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import manual.eaf.exception.InvalidConfigException;

import org.apache.log4j.Logger;

public class MasterUtil {
	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	public static Vector useSessions = new Vector();
	
	/**
	 * Builds the upload dialog page. Each request value is escaped for the place it goes: URL
	 * encoding for the form action, HTML escaping for the attribute value, and JS escaping for the
	 * jQuery selectors and string literals.
	 */
	public static String getAttachmentModalPage(HttpServletRequest request){
		StringBuffer strResult = new StringBuffer();
		String objName = request.getParameter("objName");
		String moduleName = request.getParameter("moduleName");
		String urlObjName = encodeUrl(objName);
		String urlModuleName = encodeUrl(moduleName);
		String htmlObjName = escapeHtml(objName);
		String jsObjName = escapeJs(objName);
		String jsModuleName = escapeJs(moduleName);
		strResult.append("<HTML>");
		strResult.append("<BODY>");
		strResult.append("<div class=\"content-wrapper\">");
		strResult.append("\t<form id=\"AddImageForm\" name=\"AddImageForm\" method=\"post\" enctype=\"multipart/form-data\" action=\"ManualServlet?className=com.syvaza.utility.upload.UploadFileResponsive&action=upload&template=Responsive&moduleId="+urlModuleName+"&id="+urlObjName+"\">");
		strResult.append("\t\t<div class=\"content\" style=\"background-color: #ffffff\">");
		strResult.append("\t\t\t<input type=\"hidden\" name=\"objName\" value=\""+htmlObjName+"\">");
		strResult.append("\t\t\t\t<div class=\"row row-centered\">");
		strResult.append("\t\t\t\t\t<div class=\"col-sm-3\"><label>File Name : </label></div>");
		strResult.append("\t\t\t\t\t<div class=\"col-sm-9\"><input type=\"file\" id=\"fileName\" name=\"fileName\" class=\"input\" value=\"\" onchange=\"checkFileFormat()\"></div>");
		strResult.append("\t\t\t\t</div>");
		strResult.append("\t\t\t\t<br>");
		strResult.append("\t\t\t\t<div class=\"row row-centered\">");
		strResult.append("\t\t\t\t\t<div class=\"col-sm-9\">");
		strResult.append("\t\t\t\t\t\t<input type=\"button\" id=\"Attachment\" name=\"Attachment\" class=\"btn btn-default input\" value=\"Attach\" onClick=\"submitAttachForm()\"> ");
		strResult.append("\t\t\t\t\t\t<input type=\"button\" id=\"cancel\" name=\"cancel\" class=\"btn btn-default input\" value=\"Cancel\" onClick=\"$('#"+jsModuleName+"_"+jsObjName+"_dialog').dialog('close');\">");
		strResult.append("\t\t\t\t\t</div>");
		strResult.append("\t\t\t\t</div>");
		strResult.append("\t\t\t\t<div class=\"row row-centered\">");
		strResult.append("\t\t\t\t\t<div id=\"PlsWaitMessage\" style=\"visibility: visible\"><font color='red' > <b>&nbsp;&nbsp;&nbsp; </b></font></div>");
		strResult.append("\t\t\t\t\t<br>");
		strResult.append("\t\t\t\t</div>");
		strResult.append("\t\t</div>");
		strResult.append("\t</form>");
		strResult.append("</div>");
		strResult.append("<script type=\"text/javascript\">");
		strResult.append("var options = {  ");
		strResult.append("\tdataType: 'json', ");
		strResult.append("    success: function(data)  ");
		strResult.append("    { ");
		strResult.append("         $(\"#"+jsModuleName+"_"+jsObjName+"_dialog\").dialog(\"close\"); ");
		strResult.append("    \t   var imgPath = getFormDataObject(data, 'uploadURL');");
		strResult.append("    \t   var name = getFormDataObject(data, 'originalFileName');");
		strResult.append("    \t   rewriteImageList(imgPath, '"+jsModuleName+"', '"+jsObjName+"',name);");
		strResult.append("    \ttry { $.MasterWeb.reloadSmartImage('"+jsModuleName+"'); } catch(e) {  }");
		strResult.append("    }, ");
		strResult.append("\t  error: function() ");
		strResult.append("\t  { ");
		strResult.append("\t\thideWaitDiv();   alertBox(getFormDataObject($data, 'returnMessage')); ");
		strResult.append("\t\t$('#Attachment').prop('disabled', false);  $('#cancel').prop('disabled', false);");
		strResult.append("\t  } ");
		strResult.append("};  ");
		strResult.append(" ");
		strResult.append("$(document).ready(function() {  ");
		strResult.append("    try { ");
		strResult.append("    \t$('#AddImageForm').ajaxForm(options);  ");
		strResult.append("    } catch (e) { ");
		strResult.append("\t\t$('#PlsWaitMessage').html(\"<font color='red'> ERROR: System does not support: \"+e.description+\"</font>\"); ");
		strResult.append("\t  } ");
		strResult.append("});  ");
		strResult.append("</script>");
		strResult.append("</body>");
		strResult.append("</html>");
		return strResult.toString();
	}
	
	private static String encodeUrl(String value){
		try{
			// String.valueOf turns null into the text "null", so a missing parameter is encoded as
			// "null" and not rejected.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}catch(UnsupportedEncodingException e){
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Escapes the five HTML-significant characters, so the value can be placed inside a
	 * double-quoted attribute.
	 */
	private static String escapeHtml(String value){
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private static String escapeJs(String value){
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			if(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.'){
				sb.append(c);
			}else{
				sb.append(String.format("\\u%04X", (int) c));
			}
		}
		return sb.toString();
	}
	
	public static void clearSession(HttpServletRequest request){
		try{
			Enumeration attributeAll = request.getSession().getAttributeNames();
			while (attributeAll.hasMoreElements()) {
				String attributeName = (String) attributeAll.nextElement();
				logger.debug("AttributeName = "+attributeName);
				// Attributes whose names are in useSessions are kept; every other session
				// attribute is removed.
				if(!useSessions.contains(attributeName)){
					request.getSession().removeAttribute(attributeName);
				}
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
	}
	
	/**
	 * Merges every process entry in vResult that holds a table named in vSameTable
	 * (case-insensitive) into one entry keyed by processName, and mutates and returns the same
	 * vResult. Errors are only logged, so vResult may be partly merged.
	 */
	public static Vector mergSameTable(Vector vResult, Vector vSameTable, String processName, String mainTable){
		try{
			for(int f=0;f<vSameTable.size();f++){
				ArrayList removeIndex = new ArrayList();
				HashMap hPro = new HashMap();
				HashMap hTable = new HashMap();
				HashMap hStoreField = new HashMap();
				String tableName = (String)vSameTable.get(f);
				// Scans from the end so that removeIndex ends up in descending order, which the
				// removal loop below depends on.
				for(int i = vResult.size() - 1 ; i >= 0 ; i--) {
					HashMap hProcess= (HashMap)vResult.get(i);
					Vector vTables = new Vector(); vTables.addAll(hProcess.values());
					for(int j = 0 ; j < vTables.size() ; j++){
						HashMap hTables= (HashMap)vTables.get(j);
						Vector vkeyTable = new Vector(); vkeyTable.addAll(hTables.keySet()); 
						for(int k = 0 ; k < vkeyTable.size() ; k++){
							String localTable = (String)vkeyTable.get(k);
							if(localTable.equalsIgnoreCase(tableName)){
								// One index is added for every matching table key in every process
								// map of element i, so the same index can appear more than once
								// and later remove an extra element.
								removeIndex.add(Integer.toString(i));
								HashMap fieldHashMap = (HashMap)hTables.get(localTable);
								ArrayList aFields = new ArrayList();
								aFields.addAll(fieldHashMap.keySet());
								for(int c = 0 ; c < aFields.size() ; c++){
									String fieldID = (String)aFields.get(c);
									// Fields from all matching tables are merged into one map;
									// when two tables hold the same field ID, the one met last
									// (lower vResult index) overwrites the earlier value.
									hStoreField.put(fieldID, fieldHashMap.get(fieldID));
								}
							}
						}
					}
				}
				hTable.put(tableName,hStoreField);
				hPro.put(processName, hTable);
				for(int i = 0; i < removeIndex.size();i++){
					// Indexes were collected while scanning vResult from its last element down, so
					// they are stored highest first; removing in that order keeps the remaining
					// stored indexes pointing at the same elements.
					int index = Integer.parseInt(((String)removeIndex.get(i)));
					vResult.remove(index);
				}
				// The merged entry for the main table goes to the front of vResult, and every
				// other merged table is appended at the end.
				if(tableName.equalsIgnoreCase(mainTable))vResult.add(0,hPro);
				else vResult.addElement(hPro);
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return vResult;
	}
	
	private static String generateDataFormat(String objName, String objProperty){
		StringBuffer strResult = new StringBuffer();
		try{
			if("JMON".equalsIgnoreCase(objProperty)){
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("	displayMoneyFormat('"+objName+"') ");
				strResult.append("</script>");
			}
		}catch(Exception e){ 
			logger.error("MasterUtil",e);
		}
		return strResult.toString();
	}
	
	/**
	 * Formats the value as money only when hFieldProp maps mfID to "JMON"; any other field is
	 * returned unchanged.
	 */
	public static String generateDataFormatInManyRow(String strToGenerateFormat, String mfID, HashMap hFieldProp){
		try{
			if(hFieldProp.containsKey(mfID) && "JMON".equalsIgnoreCase((String)hFieldProp.get(mfID))){
				logger.debug("before - strToGenerateFormat -> "+strToGenerateFormat);
				// A value with no dot gets ".00" appended before parsing; for example "1234"
				// becomes "1234.00" and is formatted as "1,234.00".
				if(strToGenerateFormat.indexOf('.') == -1) strToGenerateFormat += ".00";
				// A value that is not numeric throws here; the catch logs it and the input string
				// is returned as it was, or with ".00" already appended.
				strToGenerateFormat = new DecimalFormat("#,###.00").format(Double.parseDouble(strToGenerateFormat));
				// The "#,###.00" pattern has no required integer digit, so 0.5 formats as ".50";
				// the leading zero is added here to give "0.50".
				if(strToGenerateFormat.startsWith(".")) strToGenerateFormat = "0"+strToGenerateFormat;
				logger.debug("after - strToGenerateFormat -> "+strToGenerateFormat);
			}
		}catch(Exception e){ 
			logger.error("MasterUtil", e);
		}
		return strToGenerateFormat;
	}
	
	public static String cleanDataFormat(String data, String objProperty){
		try{
			if("JMON".equalsIgnoreCase(objProperty)){
				// Removes the thousands separators added for display, so "1,234.00" becomes
				// "1234.00".
				data = data.replaceAll(",", "");
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return data;
	}
	/**
	 * With defaultParamFlag "Y", stores the request defaults for the process under sessionName
	 * along with the query string built from them; with any other flag, those session entries are
	 * removed.
	 */
	public static void loadDefaultParam(String entityID, String defaultParamFlag, String processName, String sessionName, HttpServletRequest request){
		HashMap hmDefault = new HashMap();
		try{
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			if("Y".equalsIgnoreCase(defaultParamFlag)){
				logger.debug("newRequestFlag -> "+request.getParameter("newRequestFlag"));
				// Defaults are rebuilt only on a new request; otherwise the values already in the
				// session are left untouched.
				if("Y".equalsIgnoreCase(request.getParameter("newRequestFlag"))){
					request.getSession().removeAttribute(sessionName);
					request.getSession().removeAttribute("uriPostParam_session");
					request.getSession().removeAttribute("fromProcess");					
					Vector vDefaultInsert = dao.loadInterfaceProcess(entityID, processName);
					StringBuffer uriPostParam = new StringBuffer();
					for(int i = 0; i < vDefaultInsert.size(); i++){
						InterfaceProcessM interfaceProcessM = (InterfaceProcessM)vDefaultInsert.get(i);
						logger.debug("getInterfaceField -> "+interfaceProcessM.getInterfaceField());
						logger.debug("getCriteriaField -> "+interfaceProcessM.getCriteriaField());
						String data = request.getParameter(interfaceProcessM.getInterfaceField());
						logger.debug("data : "+ data );
						if(null != data && !"".equals(data)){
							// Re-decodes the parameter bytes as UTF-8, on the assumption that the
							// container decoded the request as ISO-8859-1.
							data = new String(data.getBytes("ISO-8859-1"), "UTF-8");
							logger.debug("data after encode: "+ data );
							if(interfaceProcessM.isDateFlag()) {
								// Date parameters must be in ddMMyyyy form, for example
								// "31012020"; a parse failure aborts the whole loop through the
								// outer catch, so the session attributes are not set.
								SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", java.util.Locale.US);
								java.sql.Date dateData = new java.sql.Date(dateFormat.parse(data).getTime());
								logger.debug("Date data ===>"+dateData );
								// Criteria named FROM_x or TO_x are collected as a range under the
								// key "FROM_TO___x"; a FROM date is inserted at index 0 and a TO
								// date appended, so the from-date comes first whichever arrives
								// first.
								if(interfaceProcessM.getCriteriaField().indexOf("FROM_") != -1 || interfaceProcessM.getCriteriaField().indexOf("TO_") != -1){
									String fieldID ="";
									if(interfaceProcessM.getCriteriaField().indexOf("FROM_") != -1){
										fieldID = interfaceProcessM.getCriteriaField().substring(interfaceProcessM.getCriteriaField().indexOf("FROM_")+5, interfaceProcessM.getCriteriaField().length());
										logger.debug("from fieldID===>"+fieldID);
										ArrayList dateList = (ArrayList)hmDefault.get("FROM_TO___"+fieldID);
										if(dateList==null) dateList = new ArrayList();
										dateList.add(0,dateData);
										hmDefault.put("FROM_TO___"+fieldID, dateList);
									}
									if(interfaceProcessM.getCriteriaField().indexOf("TO_") != -1){
										// indexOf("TO_") also matches inside "FROM_TO_..." names,
										// so a single criteria field can add to both the from and
										// the to side.
										fieldID = interfaceProcessM.getCriteriaField().substring(interfaceProcessM.getCriteriaField().indexOf("TO_")+3, interfaceProcessM.getCriteriaField().length());
										logger.debug("to fieldID===>"+fieldID);
										ArrayList dateList = (ArrayList)hmDefault.get("FROM_TO___"+fieldID);
										if(dateList==null) dateList = new ArrayList();											
										dateList.add(dateData);
										hmDefault.put("FROM_TO___"+fieldID, dateList);
									}			
								}else{
									hmDefault.put(interfaceProcessM.getCriteriaField(), dateData);
								}
							}else
								hmDefault.put(interfaceProcessM.getCriteriaField(), data);
							
							// Values are appended as decoded, without URL encoding.
							uriPostParam.append("&"+interfaceProcessM.getInterfaceField());
							uriPostParam.append("=");
							uriPostParam.append(data);
						}
					}
					logger.debug("uriPostParam -> "+uriPostParam.toString());
					request.getSession().setAttribute("uriPostParam_session", uriPostParam.toString());
					
					//set default values to session under sessionName
					logger.debug("MasterUtil :"+hmDefault);
					logger.debug("sessionName :"+sessionName);
					request.getSession().setAttribute(sessionName, hmDefault);
					
					String fromProcess = request.getParameter("fromProcess");
					if(null != fromProcess && !"".equals(fromProcess)){
						request.getSession().setAttribute("fromProcess", fromProcess);
					}
				}
			}else{
				request.getSession().removeAttribute("uriPostParam_session");
				request.getSession().removeAttribute(sessionName);
			}
		}catch(Exception e){
			logger.error("MasterUtil - ", e);
		}
		 
		logger.debug("sessionName = "+sessionName+", value -> "+request.getSession().getAttribute(sessionName));
	}
	

	public static boolean checkBlockbuttonList(StringBuffer strAllkeys,
			String key) {
		try {
			String result = strAllkeys.toString();
			String[] resultSplit = result.split("\\|");
			// Starts at index 1 because the first element comes before the leading "|"; for
			// example "|A|B" splits into "", "A" and "B".
			for (int i = 1; i < resultSplit.length; i++) {
				String keyData = resultSplit[i];
				if (key.equals(keyData)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			logger.error("ERROR", e);
		}
		return false;
	}

	/**
	 * @param vModuleFields
	 * @param hAllObj : hashmap for master properties
	 * @param hPrimaryData : hashmap for master data
	 */

	public static ArrayList findDataforCheckBox(Vector vModuleFields,
			String moduleID, HashMap hAllObj, HashMap hPrimaryData,
			String entityID, HttpServletRequest request) {
		ArrayList result = new ArrayList();
		try {
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			HashMap hKeys = dao.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector();
			vKeys.addAll(hKeys.keySet());
	
			logger.debug(" findDataforCheckBox: hAllObj"+hAllObj);
			for (int i = 0; i < vModuleFields.size(); i++) {
				ModuleFieldM prmModuleField = (ModuleFieldM) vModuleFields
						.get(i);
				if ( "CH".equalsIgnoreCase(prmModuleField.getObjType())) {
					if(!prmModuleField.isOnlyGUIFlag()) {
						logger.debug(" findDataforCheckBox: hPrimaryData "+hPrimaryData );
						if(hPrimaryData==null){
							hPrimaryData = new HashMap();
						}
						try{
							HashMap hCheckBox = (HashMap) hAllObj.get(prmModuleField.getObjType());
							CheckBoxPropM checkBoxPropM = (CheckBoxPropM) hCheckBox.get(prmModuleField.getMfID());
							// When the new checkbox feature is on, only tabular checkboxes are
							// loaded here; when it is off, every checkbox field is loaded.
							if(!FT036_NewCheckbox.getInstance().isFeatureUse() || checkBoxPropM.isTabulartype()){
								ArrayList aCheckBoxMapping = checkBoxPropM
										.getCheckBoxMapping();
								HashMap storeHashMap = new HashMap();
								HashMap hData = new HashMap();
								Vector vMapFields = new Vector();
								for (int j = 0; j < vKeys.size(); j++) {
									String fieldID = (String) vKeys.get(j);
									for (int r = 0; r < aCheckBoxMapping.size(); r++) {
										CheckBoxMappingM checkBoxMappingM = (CheckBoxMappingM) aCheckBoxMapping
												.get(r);
										if (fieldID
												.equalsIgnoreCase(checkBoxMappingM
														.getParentKey())) {
											// Each checkbox key mapped to a primary key field gets
											// that field's value; keys that match no field stay
											// mapped to null, so the DAO gets every checkbox key.
											hData.put(
													checkBoxMappingM
															.getCheckBoxKey(),
													hPrimaryData.get(fieldID));
										} else {
											if (!hData
													.containsKey(checkBoxMappingM
															.getCheckBoxKey())) {
												hData.put(checkBoxMappingM
														.getCheckBoxKey(),
														null);
											}
										}
									}
								}
								storeHashMap.put(checkBoxPropM.getTableName(), hData);
								vMapFields.addElement(prmModuleField);
								MasterUtil.getInstance();
								
								String jndiName = MasterUtil.getJndiName(request);
								HashMap hreturnData = dao.loadTableDataForCheckBox(storeHashMap, vMapFields,jndiName);
								
								Vector data = (Vector) hreturnData.get("DATA");
								HashMap hProcess = new HashMap();
								HashMap hTable = new HashMap();
								HashMap hFieldData = new HashMap();
								HashMap hCheckBoxData = new HashMap();
								for (int p = 0; p < data.size(); p++) {
									HashMap hvalue = (HashMap) data.get(p);
									hCheckBoxData
											.put(Integer.toString(p), hvalue
													.get(prmModuleField
															.getFieldID()));
								}
								
								hFieldData.put(prmModuleField.getFieldID(),
										hCheckBoxData);
								HashMap hFieldProps = (HashMap) hAllObj
										.get(prmModuleField.getObjType());
								CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps
										.get(prmModuleField.getMfID());
								hTable.put(chkBoxM.getTableName(), hFieldData);
								hProcess.put("UPDATE_CHECKBOX", hTable);
								result.add(hProcess);
								logger.debug("findDataforCheckBox result===>"+ result);
							}
						}catch(Exception e){
							// A failure in one checkbox field is recorded in the session with the
							// field ID, and the remaining fields are still processed.
							ErrorUtil.setErrorInSession(request, new RuntimeException("Field id: '"+prmModuleField.getFieldID()+"'",e));
							logger.error("ERROR", e);
						}
					}
				}
				
			}
		} catch (Exception e) {
			ErrorUtil.setErrorInSession(request, e);
			logger.error("ERROR", e);
		}
		return result;
	}
	
	/**
	 * @param vModuleFields
	 * @param hAllObj : hashmap for master properties
	 * @param hPrimaryData : hashmap for master data
	 */

	public static ArrayList findDataforMapBox(Vector vModuleFields,
			String moduleID, HashMap hAllObj, HashMap hPrimaryData,
			String entityID, HttpServletRequest request) {
		ArrayList result = new ArrayList();
		try {
			// Returns an empty list when the map feature is off.
			if(!FT032_Map.getInstance().isFeatureUse())return result;
			
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			HashMap hKeys = dao.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector();
			vKeys.addAll(hKeys.keySet());
			logger.debug(" findDataforMapBox: hAllObj"+hAllObj);
			for (int i = 0; i < vModuleFields.size(); i++) {
				ModuleFieldM prmModuleField = (ModuleFieldM) vModuleFields.get(i);
				if ("MAP".equalsIgnoreCase(prmModuleField.getObjType())) {
					if(!prmModuleField.isOnlyGUIFlag()) {	
						logger.debug(" findDataforMapBox: hPrimaryData" + hPrimaryData);
						HashMap hMapBox = (HashMap) hAllObj.get(prmModuleField.getObjType());
						MapBoxPropM mapBoxPropM = (MapBoxPropM) hMapBox.get(prmModuleField.getMfID());
						ArrayList<MapBoxMappingM> aMapBoxMapping = mapBoxPropM.getMapBoxMapping();
						HashMap storeHashMap = new HashMap();
						HashMap hData = new HashMap();
						Vector vMapFields = new Vector();
						for (int j = 0; j < vKeys.size(); j++) {
							String fieldID = (String) vKeys.get(j);
							for (int r = 0; r < aMapBoxMapping.size(); r++) {
								MapBoxMappingM mapBoxMappingM = aMapBoxMapping.get(r);
								if (fieldID.equalsIgnoreCase(mapBoxMappingM.getParentKey())) {
									hData.put(mapBoxMappingM.getMapBoxKey(), hPrimaryData.get(fieldID));
								}
							}
						}	
						// A map box that no parent key matches cannot be loaded, so this is
						// treated as a configuration error; the outer catch only logs it and stops
						// the remaining fields.
						if(hData.isEmpty()){
							throw new InvalidConfigException("Map box {"+prmModuleField.getFieldID()+"} parrent key is not matched any key with own module.");
						}
						storeHashMap.put(mapBoxPropM.getTableName(), hData);
						vMapFields.addElement(prmModuleField);
						MasterUtil.getInstance();
						
						String jndiName = MasterUtil.getJndiName(request);
						HashMap hreturnData = dao.loadTableDataForMapBox(storeHashMap, vMapFields, jndiName);
						
						Vector data = (Vector) hreturnData.get("DATA");
						HashMap hProcess = new HashMap();
						HashMap hTable = new HashMap();
						HashMap hFieldData = new HashMap();
						HashMap hMapBoxData = new HashMap();
						for (int p = 0; p < data.size(); p++) {
							HashMap hvalue = (HashMap) data.get(p);
							// Rows are keyed by their position as a string ("0", "1", ...) and
							// keep the DAO's result order.
							hMapBoxData.put(Integer.toString(p), hvalue.get(prmModuleField.getFieldID()));
						}
						
						hFieldData.put(prmModuleField.getFieldID(), hMapBoxData);
						hTable.put(mapBoxPropM.getTableName(), hFieldData);
						hProcess.put("UPDATE_MAPBOX", hTable);
						result.add(hProcess);
						logger.debug("findDataforCheckBox result===>" + result);
					}
				}
				
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
		}
		return result;
	}
}
