/*
 * Applies AJAX edits from a matrix screen to the module form's pending store actions, changing
 * those maps in place. processManual reads the "function" request parameter. The reOneMD, reManyMD
 * and reRowMD branches find a ONE/ONE_INSERT, UPDATE/INSERT or ROW entry by key and overwrite its
 * fields from request parameters through replaceValueInHashMap. The addColumnMtx, delColumnMtx and
 * cloneColumnMtx branches add, remove or copy a whole column. Each store action maps an action
 * name to a map from table ID to a data map, whose "KEY" entry holds that row's key fields;
 * setRequest must run before processManual, since every branch reads the request field.
 */
package com.master.servlet.entity;

import com.talvibex.model.MatrixFieldMappingM;
import com.talvibex.model.MatrixKeyM;
import com.talvibex.model.MatrixPropM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ColumnStructureM;
import com.master.model.DatePropM;
import com.master.model.DynaListPropM;
import com.master.model.EntityM;
import com.master.model.GenerateKeyM;
import com.master.model.ListPropM;
import com.master.util.EAFManualUtil;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.cytalor.model.MasterUserM;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Serves one request at a time through the request field, which processManual and the column
 * helpers read parameters from.
 */
public class AjaxUpdateMatrix implements ManualInterface{
	
	private static Logger logger = Logger.getLogger(AjaxUpdateMatrix.class);
	/**
	 * Set by setRequest; processManual dereferences it at once, so it fails with
	 * NullPointerException if still null.
	 */
	HttpServletRequest request;
	
	@Override
	public String processManual() {
		// moduleID selects the form handler for this request; a function value matching no branch
		// skips to the final log and returns "END".
		String moduleID = request.getParameter("moduleID");
		String functionName = request.getParameter("function"); 
		logger.debug("AjaxUpdateMatrix : moduleID="+moduleID);
		logger.debug("AjaxUpdateMatrix : functionName="+functionName);
		
		MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request, moduleID);
		// The branches below read, add to, remove from and change the maps in this list in place,
		// and the delete branch also appends to the form's delete list.
		Vector<HashMap> vStoreActions = masterForm.getStoreActionList();

		logger.debug("vStoreActions :="+vStoreActions);
		// Edits a column header row: the first ONE or ONE_INSERT entry whose KEY map holds
		// keyValue under keyName, e.g. keyName=COL_ID, keyValue=C1 matches KEY {COL_ID: C1}.
		if("reOneMD".equalsIgnoreCase(functionName)){
			String keyName = request.getParameter("keyName");
			String keyValue = request.getParameter("keyValue");
			logger.debug("AjaxUpdateMatrix : keyName="+keyName);
			logger.debug("AjaxUpdateMatrix : keyValue="+keyValue);
			
			// Actions are scanned in list order and each action's keys in hash order; the first
			// match returns "DONE", and no match falls through to "END".
			for(int i=0;i<vStoreActions.size();i++){
				HashMap hStoreActions = vStoreActions.get(i);
				for(Object key : hStoreActions.keySet()){
				
					// Action names are compared exactly, so "one" in lower case is not recognised.
					if(key.toString().equals("ONE")){
						HashMap hDataTable = (HashMap) hStoreActions.get(key);
						Vector vTableKey = new Vector(hDataTable.keySet());
						// Only one table of the action is read; with several tables the choice
						// follows HashMap key order.
						String tableID = (String) vTableKey.get(0);
						HashMap hData = (HashMap) hDataTable.get(tableID);
						logger.debug("AjaxUpdateMatrix : hData before="+hData);
						HashMap hKey = (HashMap) hData.get("KEY");
						if(hKey.get(keyName).equals(keyValue)){
							// Only fields already present in hData are touched; a request
							// parameter that is absent or empty leaves the stored value as it was,
							// so a value cannot be cleared to empty this way.
							for(Object field : hData.keySet()){
								String fieldValue = request.getParameter((String)field);
								if((null!=fieldValue) && (!"".equalsIgnoreCase(fieldValue))){
									// Mode "ONE" makes replaceValueInHashMap look only at
									// configuration entries with show type ONE.
									replaceValueInHashMap(hData, masterForm, (String)field,fieldValue,"ONE",null);
								}		
							}
							logger.debug("AjaxUpdateMatrix : hData after="+hData);
							return "DONE"; 
						}
						
					}else if(key.toString().equals("ONE_INSERT")){
						
						HashMap hDataTable = (HashMap) hStoreActions.get(key);
						Vector vTableKey = new Vector(hDataTable.keySet());
						String tableID = (String) vTableKey.get(0);
						HashMap hData = (HashMap) hDataTable.get(tableID);
						logger.debug("AjaxUpdateMatrix : hData before="+hData);
						HashMap hKey = (HashMap) hData.get("KEY");
						// The null check lets ONE_INSERT entries that lack keyName be passed over.
						if(hKey.get(keyName)!=null && hKey.get(keyName).equals(keyValue)){
							// The key set is copied because replaceValueInHashMap may add
							// "<field>__DESC" keys to hData while this loop runs.
							for(Object field : new ArrayList(hData.keySet())){
								String fieldValue = request.getParameter((String)field);
								if((null!=fieldValue) && (!"".equalsIgnoreCase(fieldValue))){
									replaceValueInHashMap(hData, masterForm, (String)field,fieldValue,"ONE",null);
								}		
							}
							logger.debug("AjaxUpdateMatrix : hData after="+hData);
							return "DONE"; 
						}
					}
					
				}
			}
		}
		
		else if("reManyMD".equalsIgnoreCase(functionName)){
			
			// Edits one data cell, found by the row key value and the column key value; rowProp
			// carries the row matrix ID and row key value down to replaceValueInHashMap, which
			// needs them to choose the field mapping.
			String rowKeyName = request.getParameter("rowKeyName");
			String rowKeyValue = request.getParameter("rowKeyValue");
			String rowMtxID = request.getParameter("rowMtxID");
			HashMap rowProp = new HashMap();
			rowProp.put("MTX_ID", rowMtxID);
			rowProp.put("KEY_VALUE", rowKeyValue);
			
			String colKeyName = request.getParameter("colKeyName");
			String colKeyValue = request.getParameter("colKeyValue");
			
			// Filled from the matched action's table or, if a new INSERT is built, from the
			// configuration.
			String tableID = "";
			String keyColumn = "";
			String keyRow = "";
			Vector<MatrixPropM> vShowColumns = masterForm.getVMasterModelMs();
			// keyColumn becomes the field ID of the last DATA entry with mapping key C and keyRow
			// that of the last with mapping key R; without such entries both stay "" and match
			// nothing real.
			for (MatrixPropM matrixPropM : vShowColumns) {
				if(matrixPropM.getShowType().equalsIgnoreCase("DATA") && "C".equalsIgnoreCase(matrixPropM.getMappingKey())){
					keyColumn = matrixPropM.getFieldID();
				}
				if(matrixPropM.getShowType().equalsIgnoreCase("DATA") && "R".equalsIgnoreCase(matrixPropM.getMappingKey())){
					keyRow = matrixPropM.getFieldID();
				}
			}
			logger.debug("AjaxUpdateMatrix : rowKeyName="+rowKeyName);
			logger.debug("AjaxUpdateMatrix : rowKeyValue="+rowKeyValue);
			logger.debug("AjaxUpdateMatrix : rowMtxID="+rowMtxID);
			logger.debug("AjaxUpdateMatrix : colKeyName="+colKeyName);
			logger.debug("AjaxUpdateMatrix : colKeyValue="+colKeyValue);
			logger.debug("AjaxUpdateMatrix : keyRow="+keyRow);
			logger.debug("AjaxUpdateMatrix : keyColumn="+keyColumn);
			
			boolean mappingStoreAction = false;
			for(int i=0;i<vStoreActions.size();i++){
				HashMap hStoreActions = vStoreActions.get(i);
				for(Object key : hStoreActions.keySet()){
				
					// UPDATE entries are matched through their KEY map, whereas INSERT entries
					// below are matched on the data fields themselves.
					if(key.toString().equals("UPDATE")){
						HashMap hDataTable = (HashMap) hStoreActions.get(key);
						Vector vTableKey = new Vector(hDataTable.keySet());
						tableID = (String) vTableKey.get(0);
						HashMap hData = (HashMap) hDataTable.get(tableID);
						logger.debug("AjaxUpdateMatrix : hData before="+hData);
						HashMap hKey = (HashMap) hData.get("KEY");
								
						// rowKeyValue and colKeyValue must be non-null here; e.g. keyRow=ROW_ID,
						// keyColumn=COL_ID, rowKeyValue=R1, colKeyValue=C2 match KEY {ROW_ID: R1,
						// COL_ID: C2}.
						if((rowKeyValue.equals(hKey.get(keyRow))) && (colKeyValue.equals(hKey.get(keyColumn)))){
							for(Object field : hData.keySet()){
								
								String fieldValue = request.getParameter((String)field);
								logger.debug("AjaxUpdateMatrix : field="+field+" & fieldValue="+fieldValue+"<----");
								if((null!=fieldValue) && (!"".equalsIgnoreCase(fieldValue))){
									replaceValueInHashMap(hData, masterForm, (String)field,fieldValue,"DATA",rowProp);
								}		
							}
							logger.debug("AjaxUpdateMatrix : hData after="+hData);
							// Every match returns straight after, so the block at the end of this
							// branch runs only when no UPDATE or INSERT entry matched the cell.
							mappingStoreAction = true;
							return "DONE"; 
						}
					}else if(key.toString().equals("INSERT")){
					
						HashMap hDataTable = (HashMap) hStoreActions.get(key);
						Vector vTableKey = new Vector(hDataTable.keySet());
						tableID = (String) vTableKey.get(0);
						HashMap hData = (HashMap) hDataTable.get(tableID);
						logger.debug("AjaxUpdateMatrix : hData before="+hData);
								
						if((rowKeyValue.equals(hData.get(keyRow))) && (colKeyValue.equals(hData.get(keyColumn)))){
							for(Object field : hData.keySet()){
								
								String fieldValue = request.getParameter((String)field);
								logger.debug("AjaxUpdateMatrix insert : field="+field+" & fieldValue="+fieldValue+"<----");
								if((null!=fieldValue) && (!"".equalsIgnoreCase(fieldValue))){
									replaceValueInHashMap(hData, masterForm, (String)field,fieldValue,"DATA",rowProp);
								}		
							}
							logger.debug("AjaxUpdateMatrix insert : hData after="+hData);
							mappingStoreAction = true;
							return "DONE"; 
						}
					}else if(key.toString().equals("ROW")){
					
						HashMap hDataTable = (HashMap) hStoreActions.get(key);
						Vector vTableKey = new Vector(hDataTable.keySet());
						tableID = (String) vTableKey.get(0);
						HashMap hData = (HashMap) hDataTable.get(tableID);
						logger.debug("AjaxUpdateMatrix : hData before="+hData);
								
						if((rowKeyValue.equals(hData.get(keyRow)))){
							for(Object field : hData.keySet()){
							}
						}
					}
				}
			}
			
			// No action holds this cell yet, so a new INSERT is built: DATA fields with showResult
			// Y take their request values, and the R and C key fields take rowKeyValue and
			// colKeyValue in both the data and the key map.
			if(!mappingStoreAction){
				HashMap hProcess = new HashMap();
				HashMap hTable = new HashMap();
				HashMap hData = new HashMap();
				HashMap hKey = new HashMap();
				for(MatrixPropM mtxPropM : vShowColumns){

					String fieldValue = null; 
					if((mtxPropM.getShowType().equalsIgnoreCase("DATA") && ("Y".equalsIgnoreCase(mtxPropM.getShowResult())))){
						
						fieldValue = request.getParameter(mtxPropM.getFieldID());
						hData.put(mtxPropM.getFieldID(),fieldValue);
						// tableID ends as the table of the last result field in configuration
						// order.
						tableID = mtxPropM.getTableID();
					}
					if((mtxPropM.getShowType().equalsIgnoreCase("DATA") && ("C".equalsIgnoreCase(mtxPropM.getMappingKey())))){
						
						fieldValue = request.getParameter(mtxPropM.getFieldID());
						
						hData.put(mtxPropM.getFieldID(),colKeyValue);
						hKey.put(mtxPropM.getFieldID(),colKeyValue);
					}
					if((mtxPropM.getShowType().equalsIgnoreCase("DATA") && ("R".equalsIgnoreCase(mtxPropM.getMappingKey())))){
						
						fieldValue = request.getParameter(mtxPropM.getFieldID());
						
						hData.put(mtxPropM.getFieldID(),rowKeyValue);
						hKey.put(mtxPropM.getFieldID(),rowKeyValue);
					}
				}
				
				// Second pass converts the posted values; in DATA mode the converted value is
				// written under the mapped field ID, which may differ from the posted field name.
				for(Object field : new ArrayList(hData.keySet())){
					
					String fieldValue = request.getParameter((String)field);
					logger.debug("AjaxUpdateMatrix insert : field="+field+" & fieldValue="+fieldValue+"<----");
					if((null!=fieldValue) && (!"".equalsIgnoreCase(fieldValue))){
						replaceValueInHashMap(hData, masterForm, (String)field,fieldValue,"DATA",rowProp);
					}		
				}
				// KEY is added after the loops so it is never treated as a field to convert.
				hData.put("KEY", hKey);
				hTable.put(tableID, hData);
				hProcess.put("INSERT", hTable);
				// Appended last, so a later reManyMD for the same cell finds this entry through
				// the INSERT branch above, by its data fields.
				vStoreActions.add(hProcess);
			}
		}else if("addColumnMtx".equalsIgnoreCase(functionName)){
			logger.debug("---------->: addColumnMtx vStoreActions :<-------------"+vStoreActions);
			// Adds an empty column with freshly generated keys; the result is still "END".
			addColumnMatrix(moduleID,masterForm, vStoreActions,request);
		}
		else if("delColumnMtx".equalsIgnoreCase(functionName)){
			logger.debug("---------->: delColumnMtx vStoreActions :<-------------"+vStoreActions);
			// Removes the column whose key values are posted, queuing deletes for rows already
			// stored.
			delColumnMatrix(moduleID,masterForm, vStoreActions,request);
		}
		else if("cloneColumnMtx".equalsIgnoreCase(functionName)) {
			logger.debug("---------->: delColumnMtx vStoreActions :<-------------"+vStoreActions);
			// Copies an existing column; a failure there is rethrown, so the session attribute
			// below is set only after a successful copy.
			cloneColumnMatrix(moduleID,masterForm, vStoreActions,request);
			request.getSession().setAttribute("module", moduleID);
		}else if("reRowMD".equalsIgnoreCase(functionName)){
			
			// Edits a row header: the first ROW entry whose data field named rowKeyName equals
			// rowKeyValue.
			String rowKeyName = request.getParameter("rowKeyName");
			String rowKeyValue = request.getParameter("rowKeyValue");
			String rowMtxID = request.getParameter("rowMtxID");
			HashMap rowProp = new HashMap();
			rowProp.put("MTX_ID", rowMtxID);
			rowProp.put("KEY_VALUE", rowKeyValue);
			
			String tableID = "";
			String keyRow = "";
			// keyRow is looked up only for the debug log; matching below uses rowKeyName.
			Vector<MatrixPropM> vShowColumns = masterForm.getVMasterModelMs();
			for (MatrixPropM matrixPropM : vShowColumns) {
				if(matrixPropM.getShowType().equalsIgnoreCase("DATA") && "R".equalsIgnoreCase(matrixPropM.getMappingKey())){
					keyRow = matrixPropM.getFieldID();
				}
			}
			logger.debug("AjaxUpdateMatrix : rowKeyName="+rowKeyName);
			logger.debug("AjaxUpdateMatrix : rowKeyValue="+rowKeyValue);
			logger.debug("AjaxUpdateMatrix : rowMtxID="+rowMtxID);
			logger.debug("AjaxUpdateMatrix : keyRow="+keyRow);
			
			boolean mappingStoreAction = false;
			for(int i=0;i<vStoreActions.size();i++){
				HashMap hStoreActions = vStoreActions.get(i);
				for(Object key : hStoreActions.keySet()){
				
					if(key.toString().equals("ROW")){
						HashMap hDataTable = (HashMap) hStoreActions.get(key);
						Vector vTableKey = new Vector(hDataTable.keySet());
						tableID = (String) vTableKey.get(0);
						HashMap hData = (HashMap) hDataTable.get(tableID);
						logger.debug("AjaxUpdateMatrix : hData before="+hData);
					      
					    // The loop walks a shallow copy's keys so that "__DESC" keys added to
					    // hData do not disturb the iteration.
					    HashMap hDataCheck = (HashMap) hData.clone();
					    logger.debug("AjaxUpdateMatrix : hDataCheck="+hDataCheck);
						
						// rowKeyValue must be non-null; the comparison is against the data map,
						// not the KEY map.
						if(rowKeyValue.equals(hData.get(rowKeyName))){
							
							for(Object field : hDataCheck.keySet()){
								String fieldValue = request.getParameter((String)field);
								logger.debug("AjaxUpdateMatrix insert : field="+field+" & fieldValue="+fieldValue+"<----");
								if((null!=fieldValue) && (!"".equalsIgnoreCase(fieldValue))){
									replaceValueInHashMap(hData, masterForm, (String)field,fieldValue,"ROW",rowProp);
								}		
							}
							logger.debug("AjaxUpdateMatrix insert : hData after="+hData);
							mappingStoreAction = true;
							return "DONE"; 
						}
					}
				}
			}
			
		}
		logger.debug("---------->: END AjaxUpdateMatrix :<-------------"+vStoreActions);
		// Reached after the column operations, after a new INSERT is appended, and whenever no
		// entry matched.
		return "END";
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Finds the configuration entry whose show type equals mode and whose field ID equals fieldID
	 * (both ignoring case), converts value by that entry's object type and writes it into hData,
	 * which is also returned; with no matching entry hData is returned unchanged.
	 */
	public HashMap replaceValueInHashMap(HashMap hData,MasterFormHandler masterForm,String fieldID,String value,String mode,HashMap hRowValue){
		
		try{
			Vector vResult = masterForm.getVMasterModelMs();
			String data = "";
			
			for(int i=0;i<vResult.size();i++){
				
				MatrixPropM mtxPropM = (MatrixPropM) vResult.get(i);
				// The case-insensitive test on mode is followed by exact tests on the show type,
				// so a show type in other case is found but not converted.
				if(mode.equalsIgnoreCase(mtxPropM.getShowType())){
					logger.debug("mtxPropM.getFieldID()="+mtxPropM.getFieldID());
					if(fieldID.equalsIgnoreCase(mtxPropM.getFieldID())){
						HashMap hAllObj = masterForm.getHAllobjects();
						if("ONE".equals(mtxPropM.getShowType())){
							// ONE mode: the value is cleaned with the entry's own object property
							// and written under its own field ID.
							data = MasterUtil.cleanDataFormat(value,mtxPropM.getObjProperty());
			
							logger.debug("mtxPropM.getObjType()="+mtxPropM.getObjType());
							// DB fields hold dates: a non-empty value is moved from the Buddhist
							// era if configured, then parsed as dd/MM/yyyy into java.sql.Date,
							// e.g. "15/03/2567" with the flag becomes "15/03/2024"; an empty value
							// stores null.
							if("DB".equalsIgnoreCase(mtxPropM.getObjType())){
								
								if(!"".equalsIgnoreCase(data) && data!=null){
									
									data = checkBCDate(mtxPropM.getMfID(), data, hAllObj);
								
									// SimpleDateFormat is lenient by default, so "32/01/2024"
									// parses as 1 February; a value it cannot parse throws
									// ParseException, caught at the end of this method.
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
									java.sql.Date dateData =  new java.sql.Date(dateFormat.parse(data).getTime());
									logger.debug("dateData==>"+dateData);
									hData.put(mtxPropM.getFieldID(), dateData);
								}else{
									hData.put(mtxPropM.getFieldID(), null);
								}
							}else if(!mtxPropM.getObjType().equalsIgnoreCase("LABEL")){
								logger.debug("putData="+data);
								hData.put(mtxPropM.getFieldID(), data);
							}
							// For list boxes the description is first reset to "" and then set to
							// the show name of the list item whose value equals the data ignoring
							// case; if several items match, the last one wins.
							if("LB".equalsIgnoreCase(mtxPropM.getObjType())){
								HashMap hListBox = (HashMap) hAllObj.get("LB");
								Vector vMenuPropM = (Vector) hListBox.get(mtxPropM.getMfID());
								hData.put(mtxPropM.getFieldID()+"__DESC", "");
								for(int v=0;v < vMenuPropM.size();v++){
									ListPropM menuPropM = (ListPropM) vMenuPropM.get(v);
									if(menuPropM.getValue().equalsIgnoreCase(data)){
										hData.put(mtxPropM.getFieldID()+"__DESC", menuPropM.getShowName());
									}
								}
							}else if("DLB".equalsIgnoreCase(mtxPropM.getObjType())){
								// An empty dynamic-list value clears its description.
								if(data!=null && !"".equals(data)){
									HashMap hDynamicList = (HashMap) hAllObj.get("DLB");
									DynaListPropM prmDynaM = (DynaListPropM) hDynamicList.get(mtxPropM.getMfID());
									String resultDesc = "";
									if(resultDesc !=null && !"".equalsIgnoreCase(resultDesc)){
										hData.put(mtxPropM.getFieldID()+"__DESC", resultDesc);
									}
								}else{
									hData.put(mtxPropM.getFieldID()+"__DESC", "");
								}
							}
							// Returns on the first matching ONE entry, so later entries with the
							// same field ID are not reached.
							return hData;
						}else if("DATA".equals(mtxPropM.getShowType())){
							
							// DATA mode: the configuration entry only gives the data matrix ID,
							// and the target field, property and type come from the field mapping
							// that also matches the row matrix ID and row key value, so one data
							// column can map to different fields per row; hRowValue must be
							// non-null here.
							Vector<MatrixFieldMappingM> vFieldMatrixMapping = masterForm.getvFieldMatrixMapping();
							String dataMtxID = mtxPropM.getMtxFieldID();
							String rowMtxID = (String) hRowValue.get("MTX_ID");
							String rowkeyValue = (String) hRowValue.get("KEY_VALUE");
							logger.debug("rowMtxID="+rowMtxID);
							logger.debug("mtxPropM.rowkeyValue()="+rowkeyValue);
							for (MatrixFieldMappingM mtxFieldMap : vFieldMatrixMapping) {
								
								// E.g. dataMtxID D1, rowMtxID R1 and row key value AGE select the
								// mapping with those three values, and its field ID receives the
								// converted value.
								if(dataMtxID.equalsIgnoreCase(mtxFieldMap.getDataMtxID())  && rowMtxID.equalsIgnoreCase(mtxFieldMap.getRowMtxID()) && rowkeyValue.equals(mtxFieldMap.getRowValue())){
									data = MasterUtil.cleanDataFormat(value,mtxFieldMap.getPropertyCode());
					
									if("DB".equalsIgnoreCase(mtxFieldMap.getObjType())){
										
										if(!"".equalsIgnoreCase(data) && data!=null){
											
											data = checkBCDate(mtxFieldMap.getMfID(), data, hAllObj);
										
											SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
											java.sql.Date dateData =  new java.sql.Date(dateFormat.parse(data).getTime());
											logger.debug("dateData==>"+dateData);
											hData.put(mtxFieldMap.getFieldID(), dateData);
										}else{
											hData.put(mtxFieldMap.getFieldID(), null);
										}
									}else if(!mtxFieldMap.getObjType().equalsIgnoreCase("LABEL")){
										logger.debug("putData="+data);
										hData.put(mtxFieldMap.getFieldID(), data);
									}
									if("LB".equalsIgnoreCase(mtxFieldMap.getObjType())){
										HashMap hListBox = (HashMap) hAllObj.get("LB");
										Vector vMenuPropM = (Vector) hListBox.get(mtxFieldMap.getMfID());
										hData.put(mtxFieldMap.getFieldID()+"__DESC", "");
										for(int v=0;v < vMenuPropM.size();v++){
											ListPropM menuPropM = (ListPropM) vMenuPropM.get(v);
											if(menuPropM.getValue().equalsIgnoreCase(data)){
												hData.put(mtxFieldMap.getFieldID()+"__DESC", menuPropM.getShowName());
											}
										}
									}else if("DLB".equalsIgnoreCase(mtxFieldMap.getObjType())){
										if(data!=null && !"".equals(data)){
											HashMap hDynamicList = (HashMap) hAllObj.get("DLB");
											DynaListPropM prmDynaM = (DynaListPropM) hDynamicList.get(mtxFieldMap.getMfID());
											String resultDesc = "";
											if(resultDesc !=null && !"".equalsIgnoreCase(resultDesc)){
												hData.put(mtxFieldMap.getFieldID()+"__DESC", resultDesc);
											}
										}else{
											hData.put(mtxFieldMap.getFieldID()+"__DESC", "");
										}
									}
									// only the first matching mapping is applied
									break;
								}
							}
						}else if("ROW".equals(mtxPropM.getShowType())){
							
							// ROW mode converts exactly as ONE mode does, using the row
							// configuration entry.
							data = MasterUtil.cleanDataFormat(value,mtxPropM.getObjProperty());
							logger.debug("mtxPropM.getObjType()="+mtxPropM.getObjType());
							if("DB".equalsIgnoreCase(mtxPropM.getObjType())){
								if(!"".equalsIgnoreCase(data) && data!=null){
									
									data = checkBCDate(mtxPropM.getMfID(), data, hAllObj);
								
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
									java.sql.Date dateData =  new java.sql.Date(dateFormat.parse(data).getTime());
									logger.debug("dateData==>"+dateData);
									hData.put(mtxPropM.getFieldID(), dateData);
								}else{
									hData.put(mtxPropM.getFieldID(), null);
								}
							}else if(!mtxPropM.getObjType().equalsIgnoreCase("LABEL")){
								logger.debug("putData="+data);
								hData.put(mtxPropM.getFieldID(), data);
							}
							if("LB".equalsIgnoreCase(mtxPropM.getObjType())){
								HashMap hListBox = (HashMap) hAllObj.get("LB");
								Vector vMenuPropM = (Vector) hListBox.get(mtxPropM.getMfID());
								hData.put(mtxPropM.getFieldID()+"__DESC", "");
								for(int v=0;v < vMenuPropM.size();v++){
									ListPropM menuPropM = (ListPropM) vMenuPropM.get(v);
									if(menuPropM.getValue().equalsIgnoreCase(data)){
										hData.put(mtxPropM.getFieldID()+"__DESC", menuPropM.getShowName());
									}
								}
							}else if("DLB".equalsIgnoreCase(mtxPropM.getObjType())){
								if(data!=null && !"".equals(data)){
									HashMap hDynamicList = (HashMap) hAllObj.get("DLB");
									DynaListPropM prmDynaM = (DynaListPropM) hDynamicList.get(mtxPropM.getMfID());
									String resultDesc = "";
									if(resultDesc !=null && !"".equalsIgnoreCase(resultDesc)){
										hData.put(mtxPropM.getFieldID()+"__DESC", resultDesc);
									}
								}else{
									hData.put(mtxPropM.getFieldID()+"__DESC", "");
								}
							}
							return hData;
						}
					}
				}
			}
		}catch(Exception e){
			// Failures are only printed; the caller still gets hData, holding whatever was written
			// before the failure.
			e.printStackTrace();
		}
		return hData;
	}
	
	/**
	 * When the date configuration for mfID has the Buddhist flag, subtracts 543 from the year of a
	 * day/month/year string, e.g. "01/12/2566" becomes "01/12/2023"; day and month are kept as
	 * typed. A missing "DB" map or mfID entry, fewer than three parts, or a non-numeric year
	 * throws, which the caller's handler catches.
	 */
	public String checkBCDate(String mfID, String data, HashMap hAllObj){
			
	    	HashMap hDateProp = (HashMap) hAllObj.get("DB");
	    	DatePropM datePropM = (DatePropM) hDateProp.get(mfID);
	    	if(datePropM.isBuddhistFlag()){
	    		
	    		StringTokenizer strBuffer = new StringTokenizer(data, "/");
				String day = (String) strBuffer.nextElement();
				String month = (String) strBuffer.nextElement();
				String year = (String) strBuffer.nextElement();
				
				data = day+"/"+month+"/"+ (Integer.parseInt(year)-543);
				logger.debug("Date data===>"+data);
	    	} 
	    	return data;
		}
	
	/**
	 * Builds an empty column in two places: a COLUMN entry in the form's row-column layout list
	 * and a ONE_INSERT store action for the new header row. Each generated key field gets its
	 * field name plus sizeCol, e.g. COL_ID with sizeCol 3 becomes "COL_ID3"; other fields start as
	 * null.
	 */
	public void addColumnMatrix(String moduleID,MasterFormHandler masterForm, Vector<HashMap> vStoreActions,HttpServletRequest request){
		
		Vector vMasterRowColumn = masterForm.getvMasterRowColumn();
		HashMap hColumnAction = new HashMap();
		HashMap hColumnMaster = new HashMap();
		HashMap hGenerateKey = new HashMap();
		
		String sizeCol = request.getParameter("sizeCol");
		logger.debug("### sizeCol -> "+ sizeCol);
		try {
			
			String entityID = (String) request.getSession().getAttribute("entityID");
			String schemaName = MasterUtil.getDynamicSchema(request);
			// The DAO is chosen by the session's entity ID and the schema derived from the
			// request.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			
			HashMap keysHashMap = dao.getFieldKeyInfo(moduleID);
			Vector vColumns = new Vector(keysHashMap.values());
			for(int b=0;b<vColumns.size();b++){
				ColumnStructureM columnM = (ColumnStructureM) vColumns.get(b);
				// A key field counts as generated only when its generate-key configuration names
				// that same field.
				GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleID, columnM.getFieldName());
				if(null!=generateKeyM.getFieldID() && !"".equalsIgnoreCase(generateKeyM.getFieldID())
						&& (columnM.getFieldName().equalsIgnoreCase(generateKeyM.getFieldID()))){
					hGenerateKey.put(columnM.getFieldName(), columnM.getFieldName()+sizeCol);
				}
			}
			logger.debug("### hGenerateKey -> "+ hGenerateKey);
			Vector<MatrixPropM> vAllModelMS = masterForm.getVMasterModelMs();
			
			HashMap hColumnTable = new HashMap();
			HashMap hColumnData = new HashMap();
			
			HashMap hOneTable = new HashMap();
			HashMap hOneData = new HashMap();
			HashMap hKeyNew = new HashMap();
			HashMap hKeyColumn = new HashMap();
			
			String tableColHeaderID = "";
			String tableOneHeaderID = "";
			// One pass fills both the column map and the header map; each table ID ends as the
			// table of the last matching configuration entry.
			for (MatrixPropM mtxPropM : vAllModelMS) {
				if(mtxPropM.getShowType().equalsIgnoreCase("COLUMN")){
					
					String fieldID = mtxPropM.getFieldID();
					if(hGenerateKey.containsKey(fieldID)){
						hColumnData.put(fieldID, hGenerateKey.get(fieldID));
					}else{
						hColumnData.put(fieldID, null);
					}
					// Key maps hold only fields that are both mapping keys (Y) and generated, so a
					// non-generated key field is left out of KEY.
					if("Y".equalsIgnoreCase(mtxPropM.getMappingKey())){
						
						String keyValue = "";
						if(hGenerateKey.containsKey(fieldID)){
							hKeyColumn.put(fieldID, hGenerateKey.get(fieldID));
						}
					}
					tableColHeaderID = mtxPropM.getTableID();
				}
				// Fields flagged GUI-only are kept out of the header row to be stored.
				if(mtxPropM.getShowType().equalsIgnoreCase("ONE") && !("Y".equalsIgnoreCase(mtxPropM.getOnlyGuiFlag()))){
					logger.debug("### mtxPropM.getOnlyGuiFlag() -> "+ mtxPropM.getOnlyGuiFlag());
					String fieldID = mtxPropM.getFieldID();
					logger.debug("### fieldID -> "+ fieldID);
					if(hGenerateKey.containsKey(fieldID)){
						hOneData.put(fieldID, hGenerateKey.get(fieldID));
					}else{
						hOneData.put(fieldID, null);
					}
					if("Y".equalsIgnoreCase(mtxPropM.getMappingKey())){
						
						String keyValue = "";
						if(hGenerateKey.containsKey(fieldID)){
							hKeyNew.put(fieldID, hGenerateKey.get(fieldID));
						}
					}
					tableOneHeaderID = mtxPropM.getTableID();
				}
			}
			
			hColumnData.put("KEY", hKeyColumn);
			hColumnTable.put(tableColHeaderID, hColumnData);
			hColumnMaster.put("COLUMN", hColumnTable);
			
			hOneData.put("KEY", hKeyNew);
			hOneTable.put(tableOneHeaderID, hOneData);
			hColumnAction.put("ONE_INSERT", hOneTable);
			
			// Both lists are appended only after every map is built, so a failure above adds
			// neither entry.
			vMasterRowColumn.add(hColumnMaster);
			vStoreActions.add(hColumnAction);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Removes the column whose key values arrive as request parameters, from the layout list and
	 * from the pending store actions.
	 */
	public void delColumnMatrix(String moduleID,MasterFormHandler masterForm, Vector<HashMap> vStoreActions,HttpServletRequest request){
		
		Vector vMasterRowColumn = masterForm.getvMasterRowColumn();
		logger.debug("---------->: delColumnMtx vMasterRowColumn :<-------------"+vMasterRowColumn);
		logger.debug("---------->: before vStoreActions :<-------------"+vStoreActions);
		
		Vector<MatrixPropM> vShowColumns = masterForm.getVMasterModelMs();
		Vector<MatrixKeyM> vKeyDeleteColumn = new Vector<MatrixKeyM>();
		Vector<MatrixKeyM> vKeyDeleteData = new Vector<MatrixKeyM>();
		// COLUMN fields with mapping key Y identify the column header and are used for COLUMN, ONE
		// and ONE_INSERT entries; DATA fields with mapping key C identify that column's cells and
		// are used for UPDATE and INSERT entries.
		for (MatrixPropM mtxPropM : vShowColumns) {
			if(mtxPropM.getShowType().equals("COLUMN") && "Y".equalsIgnoreCase(mtxPropM.getMappingKey())){
				String valueForDelete = request.getParameter(mtxPropM.getFieldID());
				
				MatrixKeyM mtxKey = new MatrixKeyM();
				mtxKey.setKeyName(mtxPropM.getFieldID());
				mtxKey.setKeyValue(valueForDelete);
				vKeyDeleteColumn.add(mtxKey);
			}
			if(mtxPropM.getShowType().equals("DATA") && "C".equalsIgnoreCase(mtxPropM.getMappingKey())){
				String valueForDelete = request.getParameter(mtxPropM.getFieldID());
				
				MatrixKeyM mtxKey = new MatrixKeyM();
				mtxKey.setKeyName(mtxPropM.getFieldID());
				mtxKey.setKeyValue(valueForDelete);
				vKeyDeleteData.add(mtxKey);
			}
		}
		logger.debug("---------->: delColumnMtx vKeyDeleteColumn :<-------------"+vKeyDeleteColumn.size());
		logger.debug("---------->: delColumnMtx vKeyDeleteData :<-------------"+vKeyDeleteData.size());
		//Delete Master Column
		for(int i=0;i<vMasterRowColumn.size();i++){
			HashMap hStoreActions = (HashMap) vMasterRowColumn.get(i);
			ArrayList lstData = new ArrayList();
			logger.debug("hMasterStoreActions  ="+hStoreActions);
			
			boolean keyMatch = false;
			for(Object key : hStoreActions.keySet()){
				
				HashMap hDataTable = (HashMap) hStoreActions.get(key);
				Vector vTableKey = new Vector(hDataTable.keySet());
				String tableID = (String) vTableKey.get(0);
				HashMap hData = (HashMap) hDataTable.get(tableID);
				
				if(key.toString().equals("COLUMN")){
					HashMap hKeyColumn = (HashMap) hData.get("KEY");
					// keyMatch stays true only when every key compared matches; the first
					// mismatch ends the loop.
					for (MatrixKeyM mtxKey : vKeyDeleteColumn) {
						// Values are compared ignoring case; a key missing from the stored KEY map
						// gives null, so the comparison fails.
						if(mtxKey.getKeyValue().equalsIgnoreCase((String)hKeyColumn.get(mtxKey.getKeyName()))){
							keyMatch = true;
						}else{
							keyMatch = false;
							break;
						}
					}
				}
			}
			
			if(keyMatch){
				int indexDeleteColumn = i;
				logger.debug("---------->: delColumnMtx indexDeleteColumn :<-------------"+indexDeleteColumn);
				vMasterRowColumn.removeElementAt(indexDeleteColumn);
				break;
			}
			
		}
		logger.debug("---------->: delColumnMtx vMasterRowColumn :<-------------"+vMasterRowColumn);
		
		//Delete store action
		for(int i=vStoreActions.size()-1;i>=0;i--){
			HashMap hStoreActions = vStoreActions.get(i);
			ArrayList lstData = new ArrayList();
			logger.debug("hStoreActions  ="+hStoreActions);
			
			boolean keyMatch = false;
			boolean keyInsert = false;
			HashMap hNewStore = new HashMap();
			HashMap deleteHashMap = new HashMap();
			
			for(Object key : hStoreActions.keySet()){
				HashMap hDataTable = (HashMap) hStoreActions.get(key);
				Vector vTableKey = new Vector(hDataTable.keySet());
				String tableID = (String) vTableKey.get(0);
				HashMap hData = (HashMap) hDataTable.get(tableID);
				
				// UPDATE and ONE entries stand for rows already stored, so a match also queues a
				// DELETE for them.
				if(key.toString().equals("UPDATE") || key.toString().equals("ONE")){
					HashMap hKeyColumn = (HashMap) hData.get("KEY");
					for (MatrixKeyM mtxKey : (key.toString().equals("UPDATE") ? vKeyDeleteData : vKeyDeleteColumn)) {
						if(mtxKey.getKeyValue().equalsIgnoreCase((String)hKeyColumn.get(mtxKey.getKeyName()))){
							keyMatch = true;
							
							// The delete is keyed by table ID and carries the row's stored KEY
							// map.
							deleteHashMap.put(tableID, hData.get("KEY"));
						}else{
							keyMatch = false;
							break;
						}
					}
				}
				else if(key.toString().equals("INSERT") || key.toString().equals("ONE_INSERT")){
					// INSERT and ONE_INSERT entries are still only pending, so a match just drops
					// them with nothing queued.
					HashMap hKeyColumn = (HashMap) hData.get("KEY");
					for (MatrixKeyM mtxKey : (key.toString().equals("INSERT") ? vKeyDeleteData : vKeyDeleteColumn)) {
						if(mtxKey.getKeyValue().equalsIgnoreCase((String)hKeyColumn.get(mtxKey.getKeyName()))){
							keyInsert = true;
						}else{
							keyInsert = false;
							break;
						}
					}
				}
			}
			
			if(keyMatch){
				int indexDeleteColumn = i;
				logger.debug("---------->: delColumnMtx indexDeleteColumn :<-------------"+indexDeleteColumn);
				
				hNewStore.put("DELETE", deleteHashMap);
				logger.debug("---------->: delColumnMtx hNewStore :<-------------"+hNewStore);
				// The form's delete list receives {DELETE: {tableID: keyMap}} for each stored row
				// of the removed column.
				masterForm.getDeleteManyList().addElement(hNewStore);
				
				vStoreActions.removeElementAt(indexDeleteColumn);
				
			}
			
			if(keyInsert){
				int indexDeleteColumn = i;
				logger.debug("---------->: delColumnMtx indexDeleteColumn :<-------------"+indexDeleteColumn);
				vStoreActions.removeElementAt(indexDeleteColumn);
			}
		}
		
		logger.debug("---------->: after vStoreActions :<-------------"+vStoreActions);
		
	}
	
	/**
	 * Copies an existing column under a new generated key. The column identified by keyName and
	 * keyValue is searched, and each row of the result becomes a new store action: ONE rows become
	 * ONE_INSERT and the others become INSERT. Generated key fields are replaced by the field name
	 * plus sizeCol. A COLUMN entry is then added to the row-column list. On a failure the actions
	 * queued for the copy are dropped and the failure is thrown on.
	 */
	public void cloneColumnMatrix(String moduleID,MasterFormHandler masterForm, Vector<HashMap> vStoreActions,HttpServletRequest request){
		
		Vector vMasterRowColumn = masterForm.getvMasterRowColumn();
		HashMap hColumnAction = new HashMap();
		HashMap hColumnMaster = new HashMap();
		HashMap hGenerateKey = new HashMap();
		
		String sizeCol = request.getParameter("sizeCol");
		String keyName = request.getParameter("keyName");
		String keyVal = request.getParameter("keyValue");
		logger.debug("### sizeCol -> "+ sizeCol);
		// The copy only appends to the list, so cutting it back to this size removes exactly the
		// copy's entries.
		int storeActionCount = vStoreActions.size();
		try {
			
			String entityID = (String) request.getSession().getAttribute("entityID");
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);

			HashMap keysHashMap = dao.getFieldKeyInfo(moduleID);
			Vector vColumns = new Vector(keysHashMap.values());
			for(int b=0;b<vColumns.size();b++){
				ColumnStructureM columnM = (ColumnStructureM) vColumns.get(b);
				GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleID, columnM.getFieldName());
				if(null!=generateKeyM.getFieldID() && !"".equalsIgnoreCase(generateKeyM.getFieldID())
						&& (columnM.getFieldName().equalsIgnoreCase(generateKeyM.getFieldID()))){
					hGenerateKey.put(columnM.getFieldName(), columnM.getFieldName()+sizeCol);
				}
			}
			logger.debug("### hGenerateKey -> "+ hGenerateKey);

			HashMap hColumnTable = new HashMap();
			HashMap hColumnData = new HashMap();

			HashMap hOneTable = new HashMap();
			HashMap hKeyNew = new HashMap();
			HashMap hKeyColumn = new HashMap();

			String tableColHeaderID = "";
			String tableOneHeaderID = "";
			
			MasterUserM masterUserM = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
			EntityM entityM = dao.loadEntityM(entityID,masterUserM);
			
			String orderBy = null;
			String orderByType = null;
			
			HashMap hCriteriaData= new HashMap();
			HashMap hputChildMtx = new HashMap();
			//for search row
			Vector<MatrixPropM> vAllModelMS = masterForm.getVMasterModelMs();
			for (MatrixPropM mtxPropM : vAllModelMS) {
				// Search criteria come from key fields (Y or C) named keyName, grouped by matrix
				// ID, giving {tableName: {matrixID: {keyName: keyValue}}}; keyName must be
				// non-null.
				if(("Y".equalsIgnoreCase(mtxPropM.getMappingKey()) || "C".equalsIgnoreCase(mtxPropM.getMappingKey())) && keyName.equalsIgnoreCase(mtxPropM.getFieldID())){
					HashMap hputChildData = new HashMap();
					hputChildData.put(keyName, keyVal);
					hputChildMtx.put(mtxPropM.getMatrixID(), hputChildData);
				}
			}
			
			hCriteriaData.put(masterForm.getModuleM().getTableName(), hputChildMtx);
			HashMap hResult = MasterUtil.loadSearchMatrixResult(hCriteriaData,masterForm.getvMatrixModuleM(), 
					masterForm.getVShowColumnsSearch(), masterForm.getModuleM().getModuleID(), entityM.getEntityID(),
					masterForm,orderBy,orderByType,true,request);
			logger.debug("### hResult cloneColumnMatrix -> "+ hResult);
			
			HashMap hOneData = new HashMap();
			
			// Each result element is read as {processName: {tableID: dataMap}}, and only one
			// process and one table of each are used.
			Vector resultData = (Vector) hResult.get("DATA");
			// Results are walked from last to first, so the new actions are appended in reverse
			// order.
			for(int x=resultData.size()-1;x>=0;x--){
				HashMap hProcess = (HashMap) resultData.get(x);
				Vector vProcess = new Vector(hProcess.keySet());
				String processName = (String) vProcess.get(0);
				HashMap hTable = (HashMap) hProcess.get(processName);
				Vector vTable = new Vector(hTable.keySet());
				HashMap hData = (HashMap) hTable.get(vTable.get(0));
				if("ONE".equalsIgnoreCase(processName)){
					
					// A shallow clone whose old KEY is removed, so the copied header keeps the
					// source values except the generated keys and KEY.
					hOneData = (HashMap) hData.clone();
					hOneData.remove("KEY");
					for (MatrixPropM mtxPropM : vAllModelMS) {
						
						if(mtxPropM.getShowType().equalsIgnoreCase("ONE") && !("Y".equalsIgnoreCase(mtxPropM.getOnlyGuiFlag()))){
							logger.debug("### mtxPropM.getOnlyGuiFlag() -> "+ mtxPropM.getOnlyGuiFlag());
							String fieldID = mtxPropM.getFieldID();
							logger.debug("### fieldID -> "+ fieldID);
							if(hGenerateKey.containsKey(fieldID)){
								hOneData.put(fieldID, hGenerateKey.get(fieldID));
							}
							if("Y".equalsIgnoreCase(mtxPropM.getMappingKey())){
								
								String keyValue = "";
								if(hGenerateKey.containsKey(fieldID)){
									hKeyNew.put(fieldID, hGenerateKey.get(fieldID));
								}
							}
							tableOneHeaderID = mtxPropM.getTableID();
						}
					}
					logger.debug("### hOneData -> "+ hOneData);
					hOneData.put("KEY", hKeyNew);
					hOneTable.put(tableOneHeaderID, hOneData);
					hColumnAction.put("ONE_INSERT", hOneTable);
					
					vStoreActions.add(hColumnAction);
				}else{
					// Data rows are changed in the search result's own maps: generated fields take
					// their new values, and the C key in the row's KEY map takes the generated
					// value, or null if that field has no generated key.
					for (MatrixPropM mtxPropM : vAllModelMS) {
						if(mtxPropM.getShowType().equalsIgnoreCase("DATA")){
							String fieldID = mtxPropM.getFieldID();
							
							if(hGenerateKey.containsKey(fieldID)){
								hData.put(fieldID, hGenerateKey.get(fieldID));
							}
							if("C".equalsIgnoreCase(mtxPropM.getMappingKey())){
								
								HashMap hKey = (HashMap) hData.get("KEY");
								hKey.put(fieldID, hGenerateKey.get(fieldID));
							}
						}
					}
					HashMap hInsertData = new HashMap();
					hInsertData.put("INSERT", hTable);
					vStoreActions.add(hInsertData);
				}
			}
			
			// The COLUMN layout entry is built as in addColumnMatrix, from configuration alone.
			for (MatrixPropM mtxPropM : vAllModelMS) {
				if(mtxPropM.getShowType().equalsIgnoreCase("COLUMN")){
					
					String fieldID = mtxPropM.getFieldID();
					if(hGenerateKey.containsKey(fieldID)){
						hColumnData.put(fieldID, hGenerateKey.get(fieldID));
					}else{
						hColumnData.put(fieldID, null);
					}
					if("Y".equalsIgnoreCase(mtxPropM.getMappingKey())){
						
						String keyValue = "";
						if(hGenerateKey.containsKey(fieldID)){
							hKeyColumn.put(fieldID, hGenerateKey.get(fieldID));
						}
					}
					tableColHeaderID = mtxPropM.getTableID();
				}
			}
			
			hColumnData.put("KEY", hKeyColumn);
			hColumnTable.put(tableColHeaderID, hColumnData);
			hColumnMaster.put("COLUMN", hColumnTable);
			
			// Added only after all copied rows are queued, so a failure above leaves the layout
			// list unchanged.
			vMasterRowColumn.add(hColumnMaster);
			
		}catch (Exception e) {
				e.printStackTrace();
				// the actions queued for the copy go with it, and the caller learns it failed
				vStoreActions.setSize(storeActionCount);
				throw new RuntimeException(e);
		}

	}

}
