/*
 * Applies a manual row operation to a module's many-row list kept in the session form: it fills
 * display-number fields from their list boxes, then deletes or copies rows, then lets the module's
 * custom action rewrite the list. Each row in the form's store-action Vector is a map of mode
 * (INSERT, UPDATE, ...) to table name to field map, and the "KEY" entry holds a saved row's key.
 * Deleting a saved row queues DELETE entries on the form's delete list: checkbox child tables and
 * multi-select-list tables first, the row's own tables last. The row and its checkbox entry are
 * then dropped by the same index. All changes are made in place on session objects.
 */
package com.syvaza.display.many;

import com.talvibex.model.ManyPaggingM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ProcessManyRowManual {

	private static final transient Logger logger = Logger.getLogger(ProcessManyRowManual.class);

	/**
	 * Reads the deleteRow and copyRow request parameters; when both are sent, only deleteRow is
	 * acted on. Every exception, including a non-numeric index, is logged and swallowed, and
	 * whatever steps already ran stay applied to the session form.
	 */
	public void process(String module, HttpServletRequest request) {
		try {
			// Must run before any parameter is read, or values such as keyForSearch are decoded
			// with the container's default charset.
			request.setCharacterEncoding("UTF-8");
			request.getSession().setAttribute("module", module);

			String entityID = (String) request.getSession().getAttribute("entityID");
			// MultiEntity System
			String entitySession = entityID + "_session";
			logger.debug(" ProcessManyRowManual entitySession==>" + entitySession);

			logger.debug("log History ===>" + request.getSession().getAttribute("oldDataLogging"));
			// The entity form is only created and stored here when it is absent; nothing below
			// reads it.
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);

			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				request.getSession().setAttribute(entitySession, entityForm);
			}

			// get Value from Prossess
			String[] deleteRow = request.getParameterValues("deleteRow"); // ตัวแรกเป็น Process Name = deleteRow || copyRow
			String[] copyRow = request.getParameterValues("copyRow");

			// The module's form must already be in the session under module + "_session"; if it is
			// absent, the next line throws and the call ends in the catch block with nothing
			// changed.
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			Vector vStoreActions = form.getStoreActionList();
			// process dynamic machine - start
			HashMap objHTMLHashMap = form.getHAllobjects();
			logger.debug("objHTMLHashMap : " + objHTMLHashMap);
			Vector vShowColumns = form.getVShowColumnsSearch();
			HashMap nOObject = new HashMap();
			HashMap dLBOjject = new HashMap();
			ModuleFieldM moduleFieldM;
			// Splits the search columns into NO fields keyed by field ID and DLB list-box fields
			// keyed by mfID; other object types are ignored.
			for (int i = 0; i < vShowColumns.size(); i++) {
				moduleFieldM = (ModuleFieldM) vShowColumns.get(i);
				logger.debug("ModuleFieldM field Id >>>>>>> " + moduleFieldM.getFieldID());
				if ("NO".equalsIgnoreCase(moduleFieldM.getObjType())) {
					// field ไหนที่เป็น NO ---> field.getFieldId()
					nOObject.put(moduleFieldM.getFieldID(), moduleFieldM);
				} else if ("DLB".equalsIgnoreCase(moduleFieldM.getObjType())) {
					dLBOjject.put(moduleFieldM.getMfID(), moduleFieldM);
				}

			}

			Iterator it = dLBOjject.keySet().iterator();
			HashMap noObjectAddData = new HashMap();
			DynaListPropM prmDynaListPropM;
			HashMap hFieldProps = (HashMap) objHTMLHashMap.get("DLB");

			// Pairs each DLB with the NO field named by its column show, keyed by the DLB's column
			// value, which is the field name holding the selected value in a row's table map. A
			// DLB whose props are not in the form's DLB map is skipped.
			while (it.hasNext()) {
				prmDynaListPropM = (DynaListPropM) hFieldProps.get(it.next());
				if (prmDynaListPropM != null) {
					logger.debug("prmDynaListPropM getColumnShow >>>>>>> " + prmDynaListPropM.getColumnShow());
					if (nOObject.containsKey(prmDynaListPropM.getColumnShow())) {
						// กรณีที่เกิด process แก้ไข
						// 1.หาก NO ของ field แล้วดูว่า column show เป็น field_id ไหน
						// 2.หาก column show เป็น field_id ไหน แล้วเก็บ field NO ตัวนั้น เพื่อเอาไป put process ASF_CTM_NO_Group  <<<<< กลุ่ม NO  ทั้งหมด เอาไว้แก้
						// map(DLB_column_value, DLB Field Props)
						noObjectAddData.put(prmDynaListPropM.getColumnValue(), prmDynaListPropM);
					}
				}
			}
			 
			// Only logs the paging entries; nothing here changes them.
			Vector<ManyPaggingM> vManyPagging = form.getvManyPagging();
			if(vManyPagging!= null){
				ManyPaggingM mPaggingData;
				for(int j=0 ; j<vManyPagging.size();j++){
					 mPaggingData = vManyPagging.get(j);
					 logger.debug("mPaggingData >>>>>>> "+mPaggingData.getAction() );
					 logger.debug("mPaggingData >>>>>>> "+mPaggingData.gethData() );
					 logger.debug("mPaggingData >>>>>>> "+mPaggingData.gethKey());
				}
			}
			
			
			// For each INSERT or UPDATE table map in each row, copies the display text of the
			// chosen list item into the paired NO field, so the NO column holds the label rather
			// than the raw value.
			for (int j = 0; j < vStoreActions.size(); j++) {
				logger.debug("vStoreActions >>>>>>> " + (HashMap) vStoreActions.get(j));
				HashMap vst = (HashMap) vStoreActions.get(j);
				Iterator vstIt = vst.keySet().iterator();
				String mode;
				HashMap hm;
				while (vstIt.hasNext()) {
					mode = (String) vstIt.next();
					hm = (HashMap) vst.get(mode);
					if (mode.equals("INSERT") || mode.equals("UPDATE")) {
						Iterator noObIt = noObjectAddData.keySet().iterator();
						String dlbColumn; // column_value
						DynaListPropM prmDynaListPropM2;
						ModuleFieldM dlbModuleFieldM;
						ModuleFieldM noModuleFieldM;
						HashMap fieldHashMap;
						String dlbValue;
						while (noObIt.hasNext()) {
							dlbColumn = (String) noObIt.next();
							logger.debug("dlbColumn >>>>>>> " + dlbColumn);
							prmDynaListPropM2 = (DynaListPropM) noObjectAddData.get(dlbColumn);
							// 1.หาก NO ของ field แล้วดูว่า column show เป็น field_id ไหน
							dlbModuleFieldM = (ModuleFieldM) dLBOjject.get(prmDynaListPropM2.getMfID());
							noModuleFieldM = (ModuleFieldM) nOObject.get(prmDynaListPropM2.getColumnShow());

							// get table from No Field
							if (hm.containsKey(noModuleFieldM.getTableName())) {
								fieldHashMap = (HashMap) hm.get(noModuleFieldM.getTableName());
								// get value from dlb db field_name
								if ((fieldHashMap.containsKey(MasterConstant.DIRTY_FLAG) || mode.equals("INSERT")) && fieldHashMap.containsKey(dlbColumn)) {
									dlbValue = (String) fieldHashMap.get(dlbColumn);
									logger.debug("dlbValue >>>>>>> " + dlbValue);

									// loop to check field_value equals dlb field_name

									Vector vDynaListValeM = new Vector();
									// List values are loaded again for every matching row and
									// table, through MasterUtil with the entity ID and request.
									vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM2, entityID, request);
									DynaListValueM prmDynaListValueM;
									for (int i = 0; i < vDynaListValeM.size(); i++) {
										prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
										boolean checkEqual = false;
										try {
											// Numeric comparison lets "5" match "5.0"; a
											// non-numeric side throws, the exception is ignored,
											// and the text comparison alone decides.
											int i1 = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble(dlbValue));
											if (i1 == 0) {
												checkEqual = true;
											}
										} catch (Exception e) {
										}
										// The first matching item wins; when none matches, the NO
										// field keeps whatever it had.
										if (prmDynaListValueM.getValue().equalsIgnoreCase(dlbValue) || checkEqual) {
											// if equal ให้ อัพ field no  ด้วย field_show
											logger.debug("put field >>>>>>> " + noModuleFieldM.getFieldID());
											logger.debug("put value >>>>>>> " + prmDynaListValueM.getShowValue());
											fieldHashMap.put(noModuleFieldM.getFieldID(), prmDynaListValueM.getShowValue());
											break;
										}
									} // --> for i
								} // if
							} // if hm
						} // noObIt loop
					} // if - update insert
				} // vstIt
			} // Main loop
			// process dynamic machine end

			logger.debug("deleteRow===> " + deleteRow);
			logger.debug("copyRow===> " + copyRow);

			Object checkPutdata = null;
			if (deleteRow != null) {
				// Walks the submitted indices from last to first: when they arrive in ascending
				// order, removing the higher row first leaves lower indices pointing at the same
				// rows. An unparsable index throws and stops the loop, and an out-of-range one is
				// skipped.
				for (int i = deleteRow.length - 1; i >= 0; i--) {
					logger.debug("i===>" + i);

					int rowIndex = Integer.parseInt(deleteRow[i]);
					if (rowIndex < 0 || rowIndex >= vStoreActions.size()) {
						logger.debug("deleteRow index out of range ===> " + rowIndex);
						continue;
					}

					HashMap hNewStore = new HashMap();
					HashMap hstoreAction = (HashMap) vStoreActions.get(rowIndex);
					Vector vProcess = new Vector(hstoreAction.keySet());
					// collect the keys of every table in this store process for deletion
					HashMap deleteHashMap = new HashMap();
					// Builds one DELETE map of table name to that table's KEY across all modes of
					// the row; a table name found in two modes keeps the later one. checkPutdata
					// ends up as the KEY of the last table visited.
					for (int b = 0; b < vProcess.size(); b++) {
						String processName = (String) vProcess.get(b);
						HashMap tableHash = (HashMap) hstoreAction.get(processName);
						Vector vTable = new Vector(tableHash.keySet());
						for (int g = 0; g < vTable.size(); g++) {
							String tableName = (String) vTable.get(g);
							HashMap hPutData = (HashMap) tableHash.get(tableName);
							logger.debug("hPutData===>" + hPutData);
							deleteHashMap.put(tableName, hPutData.get("KEY"));
							logger.debug("deleteHashMap===>" + deleteHashMap);
							checkPutdata = hPutData.get("KEY");
						}
					}
					hNewStore.put("DELETE", deleteHashMap);

					// for multiple checkbox เพิ่มใส่ delete Manylist ถ้ามี checkbox
					if(checkPutdata!= null){
						// Checkbox entries are indexed like rows: each is a list of process maps
						// holding table maps of field ID to value.
						ArrayList aProcessCheckBox = (ArrayList) form.getIndexCBOfmayRows().get(rowIndex);
						if (aProcessCheckBox != null) {
							for (int u = 0; u < aProcessCheckBox.size(); u++) {
								HashMap processDelCB = new HashMap();
								HashMap deleteCheckBox = new HashMap();
								HashMap hKeyCheckBox = new HashMap();
								HashMap hProcess = (HashMap) aProcessCheckBox.get(u);
								ArrayList aTable = new ArrayList(hProcess.values());
								for (int y = 0; y < aTable.size(); y++) {
									HashMap hTable = (HashMap) aTable.get(y);
									ArrayList akeyTables = new ArrayList(hTable.keySet());

									for (int h = 0; h < akeyTables.size(); h++) {
										String tableName = (String) akeyTables.get(h);
										HashMap fieldHashMap = (HashMap) hTable.get(tableName);
										ArrayList aFieldIDs = new ArrayList(fieldHashMap.keySet());
										for (int g = 0; g < aFieldIDs.size(); g++) {
											String fieldCheckBox = (String) aFieldIDs.get(g);
											// For each checkbox field, its child-field map gives
											// parent key name to child field name, and the child
											// field is set to the parent row's KEY value for that
											// name; e.g. KEY ID=7 with mapping ID->ROW_ID gives
											// ROW_ID=7.
											HashMap hMapFields = MasterUtil.getInstance().getFieldChildForCheckBox(form);
											HashMap hMapChildFields = (HashMap) hMapFields.get(fieldCheckBox);
											if (hMapChildFields != null && !hMapChildFields.isEmpty()) {
												ArrayList aChildFields = new ArrayList(hMapChildFields.keySet());

												for (int t = 0; t < aChildFields.size(); t++) {
													String parentKey = (String) aChildFields.get(t);
													hKeyCheckBox.put(hMapChildFields.get(parentKey), ((HashMap) checkPutdata).get(parentKey));
												}
											}

										}
									}
									// Keys go under the first table name of this table map, and
									// the process entry's DELETE map is appended to the delete
									// list; the key map and DELETE map are shared by all table
									// maps of one process entry.
									deleteCheckBox.put(akeyTables.get(0), hKeyCheckBox);
									processDelCB.put("DELETE", deleteCheckBox);
									form.getDeleteManyList().addElement(processDelCB);
								}
							}

						}
						// เพิ่มกรณี multi-select-list
						// ต้องเพิ่ม delete many list ด้วย

						String schemaName = MasterUtil.getDynamicSchema(request);
						MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

						// get table name & mapping name
						Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(module);
						new HashMap();
						if (vTableMultiSelList != null && vTableMultiSelList.size() > 0) {
							for (int m = 0; m < vTableMultiSelList.size(); m++) {
								MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList.get(m);
								HashMap hTableMSL = new HashMap();
								HashMap hProcessMSL = new HashMap();
								hTableMSL.put(multiSelListMappingM.getTableName(), checkPutdata);
								hProcessMSL.put("DELETE", hTableMSL);
								form.getDeleteManyList().addElement(hProcessMSL);
							}
						}

						// END Multi-select-list
						form.getDeleteManyList().addElement(hNewStore);
					}
					// Runs for saved and unsaved rows alike; later rows shift down by one.
					vStoreActions.removeElementAt(rowIndex);
					// The checkbox list runs in step with the rows, so the row's entry is removed by
					// the same int index used when reading it above (a shorter list has none).
					if (rowIndex < form.getIndexCBOfmayRows().size()) {
						form.getIndexCBOfmayRows().remove(rowIndex);
					}

					logger.debug(" form.getDeleteManyList() ===>" + form.getDeleteManyList());
					// for checkbox --> uncheck-manual
					String keyForSearch = "";

					// keyForSearch values are read by position i in deleteRow, not by row index,
					// so the two parameters must be sent in matching order. With all mode on, the
					// key is added to the module's checkbox values; otherwise it is removed.
					String[] keyForSearches = request.getParameterValues("keyForSearch");
					if (keyForSearches != null && i < keyForSearches.length && keyForSearches[i] != null) {
						keyForSearch = keyForSearches[i];
						boolean isCheck = false;
						if (CheckBoxUtil.isAllMode(module, request)) {
							isCheck = !isCheck;
						}
						if (isCheck) {
							CheckBoxUtil.addValue(module, keyForSearch, request);
						} else {
							CheckBoxUtil.removeValue(module, keyForSearch, request);
						}
					}

				} // for

			} else if (copyRow != null) {
				// Copies are appended at the end, so the original indices stay valid through the
				// loop, and an index equal to the old size can reach a copy made earlier in the
				// same request.
				for (int i = 0; i < copyRow.length; i++) {
					logger.debug("i===> " + i);

					int rowIndex = Integer.parseInt(copyRow[i]);
					if (rowIndex < 0 || rowIndex >= vStoreActions.size()) {
						logger.debug("copyRow index out of range ===> " + rowIndex);
						continue;
					}

					HashMap hNewStore = new HashMap();
					HashMap hstoreAction = (HashMap) vStoreActions.get(rowIndex);
					Vector vProcess = new Vector(hstoreAction.keySet());
					HashMap tableHash = new HashMap();
					HashMap cloneFieldsHash, cloneTableHash = new HashMap();
					Vector vTable, vFieldsKey;
					String tableName, fieldsKey, fieldsValue;
					HashMap hFields = new HashMap();

					// Flattens every mode of the row into one INSERT map and drops KEY, so the
					// copy is a new unsaved row; a table in two modes keeps the later mode's
					// fields, and field values are cast to String.
					for (int j = 0; j < vProcess.size(); j++) {
						tableHash = (HashMap) hstoreAction.get((String) vProcess.get(j));
						vTable = new Vector(tableHash.keySet());

						for (int k = 0; k < vTable.size(); k++) {
							cloneFieldsHash = new HashMap();
							tableName = (String) vTable.get(k);
							hFields = (HashMap) tableHash.get(tableName);
							vFieldsKey = new Vector(hFields.keySet());

							for (int m = 0; m < vFieldsKey.size(); m++) {
								fieldsKey = (String) vFieldsKey.get(m);
								if (!fieldsKey.equals("KEY")) {
									fieldsValue = (String) hFields.get(fieldsKey);
									cloneFieldsHash.put(fieldsKey, fieldsValue);
								}
							}
							cloneTableHash.put(tableName, cloneFieldsHash);
						}
					}
					hNewStore.put("INSERT", cloneTableHash);
					vStoreActions.add(hNewStore);
					logger.debug("### after copy - vStoreActions.size() -> " + vStoreActions.size());
					logger.debug("### after copy - vStoreActions -> " + vStoreActions);
				}
			}

			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			ModuleM moduleM = dao.loadDatafromModule(module);
			// The custom action is picked from the module's actions by the form's process mode; a
			// null or empty class name skips it.
			String classAction = MasterUtil.getClassActionFromModuleActions(moduleM.getModuleActions(), form.getProcessMode());
			if (classAction != null && !classAction.equalsIgnoreCase("")) {
				ProcessAction processAction = MasterUtil.loadClassAction(classAction);
				processAction.setRequest(request);
				// The module's custom action may replace the row list. The result is copied back
				// into the form's row list.
				Vector vModified = processAction.modifyProcessManyRow(vStoreActions);
				// The identity check matters: if the action returned the same Vector, clear()
				// would empty it before addAll copied it back. Filling in place keeps the form's
				// stored reference to the list current.
				if (vModified != null && vModified != vStoreActions) {
					vStoreActions.clear();
					vStoreActions.addAll(vModified);
				}
			}

		} // Try

		catch (Exception e) {
			// Errors are not rethrown, so the caller gets no sign of failure.
			logger.error("Error: ProcessManyRowServlet - ", e);
		}
	} // Process

} // ProcessManyRowManual
