/*
 * Copies records chosen from a child module's search result into its parent module's form as
 * pending changes, with both forms read from the session under "<module>_session". doPost reads
 * "index", which is either comma-separated row numbers or "All", and "mtxLoader", then sends each
 * chosen row to one of three routines. setValueinMain queues a plain insert, setValueinMatrix
 * (mtxLoader Y) queues matrix inserts plus a column entry, and setValueinRowMatrix (mtxLoader R)
 * queues a matrix row. Each routine builds a key string from the record's KEY map and skips the
 * record when MasterUtil.checkBlockbuttonList matches it against the block string it was given.
 */
package com.master.servlet.entity;

import com.talvibex.model.ManyPaggingM;
import com.talvibex.model.MatrixPropM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ColumnStructureM;
import com.master.model.EntityM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.cytalor.model.MasterUserM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ProcessManyListServlet extends HttpServlet {
	private static final transient Logger logger = Logger.getLogger(ProcessManyListServlet.class);
	private static final long serialVersionUID = 1L;


	/**
	 * GET requests take exactly the POST path.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("<===ProcessManyListServlet===>");

		logger.debug("module===>"+request.getParameter("module"));
		logger.debug("index===>"+request.getParameter("index"));
		String mtxLoader =request.getParameter("mtxLoader");
		logger.debug("mtxLoader===>"+mtxLoader);
		try {
			request.setCharacterEncoding("UTF-8");
			String childModule = request.getParameter("module");
			String index = request.getParameter("index");

			// The parent module ID comes from the session, while the child module ID comes from
			// the "module" request parameter; the parent's form is then looked up under
			// "<parent>_session".
			String moduleIDForAction = (String) request.getSession().getAttribute("moduleIDForAction");

			// get form
			String entityID = (String) request.getSession().getAttribute("entityID");
			String entitySession = entityID + "_session";
			logger.debug("entitySession==>"+entitySession);
			
			HashMap hProcessAdds = new HashMap();

			// The entity form is created and stored on first use so later requests find it in the
			// session; nothing else in this method reads it.
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);
			if (entityForm == null) {

				entityForm = new EntityFormHandler();
				request.getSession().setAttribute(entitySession, entityForm);

			}

			MasterFormHandler childForm = (MasterFormHandler) request.getSession().getAttribute(childModule + "_session");
			MasterFormHandler mainForm = (MasterFormHandler) request.getSession().getAttribute(moduleIDForAction + "_session");

			// An explicit list such as "0,3" processes rows 0 and 3 of the child's search records.
			// Each entry goes through Integer.parseInt, so a non-numeric entry throws and reaches
			// the catch below, leaving the rows before it already applied.
			if (index != null && !index.equals("") && !index.equalsIgnoreCase("All")) {
				String[] indexes = index.split(",");

				logger.debug("indexes==>" + indexes);
				logger.debug("indexes.length==>" + indexes.length);
				boolean reloadModule = false;
				for (int i = 0; i < indexes.length; i++) {

					if ("Y".equalsIgnoreCase(mtxLoader)) {
						
						// Explicit rows get an empty block string instead of the one built for
						// "All", and the loop position i becomes the offset added to sizeCol for
						// generated keys.
						setValueinMatrix(childForm, request, Integer.parseInt(indexes[i]), mainForm, new StringBuffer(),i);
					} else if ("R".equalsIgnoreCase(mtxLoader)) {
						setValueinRowMatrix(childForm, request, Integer.parseInt(indexes[i]), mainForm, new StringBuffer());
					} else {
						setValueinMain(childForm, request, Integer.parseInt(indexes[i]), mainForm, new StringBuffer());
						reloadModule = true;
					}
				}

				// Only the plain-main path sets reloadModule. The last page is found by ceiling
				// division, e.g. 21 records at 10 per page gives (21 + 10 - 1) / 10 = 3.
				if (reloadModule && mainForm.getModuleM().isPagingFlag()) {
					// calculate last page
					int recordAll = mainForm.getAllSearchResultData();
					int lastPage = ((recordAll + mainForm.getVolumePerPage()) - 1) / mainForm.getVolumePerPage();

					EAFManualUtil.reloadModulePage(request, mainForm, lastPage);

				}

			} else if (index.equalsIgnoreCase("All")) {
				// The key field names are taken from the first search record only (the loop stops
				// after i = 0), so every record is assumed to share the same key fields.
				Vector vShowSearchRecs = childForm.getVShowSearchRecord();

				HashMap keyofRec = new HashMap();
				StringBuffer stringBlock = new StringBuffer();
				if (vShowSearchRecs != null && vShowSearchRecs.size() > 0) {
					for (int i = 0; i < 1; i++) {
						HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
						logger.debug("hReturnData==>" + hReturnData);
						HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
						logger.debug("hKeyRecords==>" + hKeyRecords);

						Vector vKeys = new Vector(hKeyRecords.keySet());
						String keyForSearch = "";
						for (int j = 0; j < vKeys.size(); j++) {
							String fieldID = (String) vKeys.get(j);
							keyofRec.put(fieldID, fieldID);

						}
					}
				}

				// Each stored action adds "|" followed by "field=value&field=value" for the parent
				// table's entry, e.g. "|ID=5&SEQ=1". The routines below match this string so that
				// rows already queued are not added again.
				Vector storeActionLists = mainForm.getStoreActionList();
				if (storeActionLists != null && storeActionLists.size() > 0) {
					for (int i = 0; i < storeActionLists.size(); i++) {
						HashMap hStoreActions = (HashMap) storeActionLists.get(i);

						Vector vKeysAction = new Vector(hStoreActions.keySet());
						stringBlock.append("|");
						for (int j = 0; j < vKeysAction.size(); j++) {
							String key = (String) vKeysAction.get(j);
							HashMap hTables = (HashMap) hStoreActions.get(key);

							HashMap hReturnData = (HashMap) hTables.get(mainForm.getModuleM().getTableName());

							// loop for get key of every table
							ArrayList tempLoopKey = new ArrayList(keyofRec.keySet());

							for (int b = 0; b < tempLoopKey.size(); b++) {
								String tempKey = (String) tempLoopKey.get(b);
								stringBlock.append(tempKey + "=" + (String) hReturnData.get(tempKey));
								if (b < tempLoopKey.size() - 1) {
									stringBlock.append("&");
								}

							}

						}
					}
				}

				
				

				// Every child record is processed, and its position serves as both the row index
				// and the matrix offset.
				for (int i = 0; i < childForm.getVShowSearchRecord().size(); i++) {

					if ("Y".equalsIgnoreCase(mtxLoader)) {
				
							setValueinMatrix(childForm, request, i, mainForm, stringBlock,i);
					} else if ("R".equalsIgnoreCase(mtxLoader)) {
						setValueinRowMatrix(childForm, request, i, mainForm, stringBlock);
					} else {

						setValueinMain(childForm, request, i, mainForm, stringBlock);
					}

				}
			}

			// The session's "module" attribute is pointed back at the parent module so the
			// following page shows the parent.
			request.getSession().setAttribute("module", moduleIDForAction);

		} catch (Exception e) {
			// Any failure is logged and swallowed, and the response stays empty.
			logger.error("ERROR", e);
		}

	}

	/**
	 * Builds the stored field map from the parent's master model fields and search display
	 * columns. Key fields take their value from the record's KEY map and all other fields take it
	 * from the record itself. An INSERT class action configured on the module may reject the
	 * record through saveManyListInMain.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "unused" }) private void setValueinMain(MasterFormHandler childForm, HttpServletRequest request, int index, MasterFormHandler mainForm, StringBuffer stringBlock) {
		HashMap valueForAdds = (HashMap) childForm.getVShowSearchRecord().get(index);
		logger.debug("valueForAdds==>" + valueForAdds);

		Vector vMastermodels = mainForm.getVMasterModelMs();
		Vector vShowColumSearch = mainForm.getVShowColumnsSearch();

		HashMap hStoreFields = new HashMap();
		HashMap hTable = new HashMap();
		HashMap hProcessName = new HashMap();
		String tableName = mainForm.getModuleM().getTableName();

		// The record must carry a "KEY" map; its entries are joined in map iteration order, e.g.
		// {ID=5, SEQ=1} gives "ID=5&SEQ=1".
		HashMap hKeys = (HashMap) valueForAdds.get("KEY");

		Vector vKeys = new Vector(hKeys.keySet());
		String keyForSearch = "";
		for (int j = 0; j < vKeys.size(); j++) {
			String fieldID = (String) vKeys.get(j);
			String valueKey = (String) hKeys.get(fieldID);
			keyForSearch = keyForSearch + fieldID + "=" + valueKey;
			if (j < vKeys.size() - 1) {
				keyForSearch = keyForSearch + "&";
			}
		}

		if (!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)) {
			for (int i = 0; i < vMastermodels.size(); i++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vMastermodels.get(i);

				if (!hKeys.containsKey(moduleFieldM.getFieldID())) {
					hStoreFields.put(moduleFieldM.getFieldID(), valueForAdds.get(moduleFieldM.getFieldID()));
				} else {
					hStoreFields.put(moduleFieldM.getFieldID(), hKeys.get(moduleFieldM.getFieldID()));
				}

			}
			// Display columns are written after the master model fields, so a field present in
			// both ends up with the same value either way.
			for (int i = 0; i < vShowColumSearch.size(); i++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumSearch.get(i);

				if (!hKeys.containsKey(moduleFieldM.getFieldID())) {
					hStoreFields.put(moduleFieldM.getFieldID(), valueForAdds.get(moduleFieldM.getFieldID()));
				} else {
					hStoreFields.put(moduleFieldM.getFieldID(), hKeys.get(moduleFieldM.getFieldID()));
				}

			}

			boolean addRecord = true;
			String classAction = MasterUtil.getClassActionFromModuleActions(mainForm.getModuleM().getModuleActions(), "INSERT");
			logger.debug("classAction: " + classAction);
			if (classAction != null && !classAction.equalsIgnoreCase("")) {
				ProcessAction processAction = MasterUtil.loadClassAction(classAction);
				processAction.setRequest(request);
				addRecord = processAction.saveManyListInMain(valueForAdds, index, hKeys, hStoreFields, childForm, mainForm);
			}

			if (addRecord) {

				hTable.put(tableName, hStoreFields);
				hProcessName.put("INSERT", hTable);
				Vector storeActionLists = mainForm.getStoreActionList();

				// With paging on, the insert is queued as a ManyPaggingM and the total record
				// count is raised by one. Without paging, the checkbox values are recorded and
				// {"INSERT": {table: fields}} is appended to the store action list.
				if (mainForm.getModuleM().isPagingFlag()) {
					logger.debug("isPagingFlag: Y");
					ManyPaggingM manyPageM = new ManyPaggingM();
					manyPageM.setAction("INSERT");
					manyPageM.sethData(hStoreFields);
					manyPageM.setTableName(tableName);
					HashMap hKey = new HashMap();

					int recordSize = 1;
					// The loop scans backwards for the most recent INSERT entry and numbers the
					// new one after it: a previous INSERT_RECORD of 3 gives 4, and no earlier
					// INSERT gives 1.
					for (int x = mainForm.getvManyPagging().size() - 1; x >= 0; x--) {

						ManyPaggingM mPageData = mainForm.getvManyPagging().get(x);
						if (mPageData.getAction().equals("INSERT")) {
							HashMap hKeyCheck = mPageData.gethKey();

							int lastRecordKey = (Integer) hKeyCheck.get("INSERT_RECORD");
							recordSize = recordSize + lastRecordKey;
							break;
						}
					}
					logger.debug("recordSize===>" + recordSize);
					hKey.put("INSERT_RECORD", recordSize);
					manyPageM.sethKey(hKey);

					mainForm.getvManyPagging().add(manyPageM);
					int recordAll = mainForm.getAllSearchResultData() + 1;
					mainForm.setAllSearchResultData(recordAll);
				} else {
					mainForm.getIndexCBOfmayRows().add(mainForm.getCheckBoxValues());
					storeActionLists.addElement(hProcessName);

				}

			}
		}
	}

	/**
	 * Clones a matrix for one child record. It works out which key columns are generated, loads
	 * the existing matrix data for the record's key, queues that data as ONE_INSERT and INSERT
	 * actions with the generated keys swapped in, and adds one COLUMN entry to the row/column
	 * list. Any exception inside is printed, and the work already done stays in place.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "unused" }) public void setValueinMatrix(MasterFormHandler childForm, HttpServletRequest request, int index, MasterFormHandler masterForm, StringBuffer stringBlock, int loop) {
		HashMap valueForAdds = (HashMap) childForm.getVShowSearchRecord().get(index);
		logger.debug("valueForAdds==>" + valueForAdds);

		Vector vMastermodels = masterForm.getVMasterModelMs();
		Vector vShowColumSearch = masterForm.getVShowColumnsSearch();
		HashMap hStoreFields = new HashMap();
		HashMap hTable = new HashMap();
		String tableName = masterForm.getModuleM().getTableName();

		HashMap hKeys = (HashMap) valueForAdds.get("KEY");

		Vector vKeys = new Vector(hKeys.keySet());
		String sizeColRequest = request.getParameter("sizeCol");
		// The suffix is the "sizeCol" request parameter plus the loop offset, e.g. sizeCol "4" and
		// loop 2 give "6". The parameter must be numeric, since parseInt runs outside the try
		// block.
		int sizeColumn = Integer.parseInt(sizeColRequest)+loop;
		String sizeCol = Integer.toString(sizeColumn);
		String keyName = "";
		String keyVal = "";

		logger.debug("sizeCol==>" + sizeCol);
		String keyForSearch = "";
		for (int j = 0; j < vKeys.size(); j++) {
			String fieldID = (String) vKeys.get(j);
			String valueKey = (String) hKeys.get(fieldID);
			keyForSearch = keyForSearch + fieldID + "=" + valueKey;
			if (j < vKeys.size() - 1) {
				keyForSearch = keyForSearch + "&";
			}
			// After the loop, keyName and keyVal hold the last key pair in map iteration order,
			// and only that pair is used as the search criterion below.
			keyName = fieldID;
			keyVal = valueKey;
		}

		if (!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)) {
			Vector vMasterRowColumn = masterForm.getvMasterRowColumn();
			Vector vStoreActions = masterForm.getStoreActionList();
			HashMap hColumnAction = new HashMap();
			HashMap hColumnMaster = new HashMap();
			HashMap hGenerateKey = new HashMap();
			String moduleID = masterForm.getModuleName();
			logger.debug("moduleID==>" + moduleID);
			logger.debug("vStoreActions size==>" + vStoreActions.size());
			try {

				String entityID = (String) request.getSession().getAttribute("entityID");
				String schemaName = MasterUtil.getDynamicSchema(request);
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
				HashMap keysHashMap = dao.getFieldKeyInfo(moduleID);
				Vector vColumns = new Vector(keysHashMap.values());
				for (int b = 0; b < vColumns.size(); b++) {
					ColumnStructureM columnM = (ColumnStructureM) vColumns.get(b);
					GenerateKeyM generateKeyM = dao.loadGenerateKey(moduleID, columnM.getFieldName());
					// A generated value is recorded only for key columns whose generate-key
					// setting names that same column, e.g. column ORDER_ID becomes "ORDER_ID6".
					if (null != generateKeyM.getFieldID() && !"".equalsIgnoreCase(generateKeyM.getFieldID())) {
						if (columnM.getFieldName().equalsIgnoreCase(generateKeyM.getFieldID())) {
							hGenerateKey.put(columnM.getFieldName(), columnM.getFieldName() + sizeCol);
						}
					}

				}

				logger.debug("### hGenerateKey -> " + hGenerateKey);
				HashMap hColumnTable = new HashMap();
				HashMap hColumnData = new HashMap();
				HashMap hOneTable = new HashMap();
				HashMap hKeyNew = new HashMap();
				HashMap hKeyColumn = new HashMap();
				String tableColHeaderID = "";
				String tableOneHeaderID = "";

				MasterUserM masterUserM = ((MasterUserM) request.getSession().getAttribute("MasterUserDetails"));
				EntityM entityM = dao.loadEntityM(entityID, masterUserM);
				String orderBy = null;
				String orderByType = null;
				HashMap hCriteriaData = new HashMap();
				HashMap hputChildMtx = new HashMap();
				Vector<MatrixPropM> vAllModelMS = masterForm.getVMasterModelMs();
				for (MatrixPropM mtxPropM : vAllModelMS) {
					// Fields mapped with Y or C that match the key name become criteria, grouped
					// by matrix ID under the parent table name.
					if ("Y".equalsIgnoreCase(mtxPropM.getMappingKey()) || "C".equalsIgnoreCase(mtxPropM.getMappingKey())) {
						if (keyName.equalsIgnoreCase(mtxPropM.getFieldID())) {
							HashMap hputChildData = new HashMap();
							hputChildData.put(keyName, keyVal);
							hputChildMtx.put(mtxPropM.getMatrixID(), hputChildData);
						}
					}
				}

				hCriteriaData.put(masterForm.getModuleM().getTableName(), hputChildMtx);
				HashMap hResult = MasterUtil.loadSearchMatrixResult(hCriteriaData, masterForm.getvMatrixModuleM(), masterForm.getVShowColumnsSearch(), masterForm.getModuleM().getModuleID(), entityM.getEntityID(), masterForm, orderBy, orderByType, true, request);
				logger.debug("### hResult cloneColumnMatrix -> " + hResult);

				HashMap hOneData = new HashMap();
				Vector resultData = (Vector) hResult.get("DATA");
				// Result rows are walked from last to first; each row is a map of one process name
				// to a map of one table name to its data.
				for (int x = resultData.size() - 1; x >= 0; x--) {
					HashMap hProcess1 = (HashMap) resultData.get(x);
					Vector vProcess = new Vector(hProcess1.keySet());
					String processName = (String) vProcess.get(0);
					HashMap hTable1 = (HashMap) hProcess1.get(processName);
					Vector vTable = new Vector(hTable1.keySet());
					HashMap hData = (HashMap) hTable1.get(vTable.get(0));
					if ("ONE".equalsIgnoreCase(processName)) {
						// The clone lets KEY be removed and fields overwritten without changing
						// the result's own map; a new KEY of generated mapping keys is attached
						// afterwards.
						hOneData = (HashMap) hData.clone();
						hOneData.remove("KEY");
						for (MatrixPropM mtxPropM : vAllModelMS) {
							if (mtxPropM.getShowType().equalsIgnoreCase("ONE") && !"Y".equalsIgnoreCase(mtxPropM.getOnlyGuiFlag())) {
								logger.debug("### mtxPropM.getOnlyGuiFlag() -> " + mtxPropM.getOnlyGuiFlag());
								String fieldID = mtxPropM.getFieldID();
								logger.debug("### fieldID -> " + fieldID);
								if (hGenerateKey.containsKey(fieldID)) {
									hOneData.put(fieldID, hGenerateKey.get(fieldID));
								}
								if ("Y".equalsIgnoreCase(mtxPropM.getMappingKey())) {
									String keyValue = "";
									if (hGenerateKey.containsKey(fieldID)) {

										hKeyNew.put(fieldID, hGenerateKey.get(fieldID));
									}
								}
								tableOneHeaderID = mtxPropM.getTableID();
							}
						}
						logger.debug("### hOneData -> " + hOneData);
						hOneData.put("KEY", hKeyNew);
						hOneTable.put(tableOneHeaderID, hOneData);
						hColumnAction.put("ONE_INSERT", hOneTable);
						vStoreActions.add(hColumnAction);
					} else {
						for (MatrixPropM mtxPropM : vAllModelMS) {
							if (mtxPropM.getShowType().equalsIgnoreCase("DATA")) {
								String fieldID = mtxPropM.getFieldID();
								if (hGenerateKey.containsKey(fieldID)) {
									hData.put(fieldID, hGenerateKey.get(fieldID));
								}
								if ("C".equalsIgnoreCase(mtxPropM.getMappingKey())) {
									// For C-mapped fields, the generated value is written into the
									// row's own KEY map, so the INSERT action queued below carries
									// the new key.
									HashMap hKey = (HashMap) hData.get("KEY");
									hKey.put(fieldID, hGenerateKey.get(fieldID));
								}
							}

						}
						HashMap hInsertData = new HashMap();
						hInsertData.put("INSERT", hTable1);
						logger.debug("### hInsertData -> " + hInsertData);
						vStoreActions.add(hInsertData);
					}
				}

				for (MatrixPropM mtxPropM : vAllModelMS) {
					if (mtxPropM.getShowType().equalsIgnoreCase("COLUMN")) {
						String fieldID = mtxPropM.getFieldID();
						if (hGenerateKey.containsKey(fieldID)) {
							hColumnData.put(fieldID, hGenerateKey.get(fieldID));
						} else {
							// COLUMN fields with no generated key are still written as null, so
							// the column entry names every column field.
							hColumnData.put(fieldID, null);
						}
						if ("Y".equalsIgnoreCase(mtxPropM.getMappingKey())) {
							String keyValue = "";
							if (hGenerateKey.containsKey(fieldID)) {
								hKeyColumn.put(fieldID, hGenerateKey.get(fieldID));
							}
						}
						tableColHeaderID = mtxPropM.getTableID();
					}

				}
				hColumnData.put("KEY", hKeyColumn);
				hColumnTable.put(tableColHeaderID, hColumnData);
				hColumnMaster.put("COLUMN", hColumnTable);
				vMasterRowColumn.add(hColumnMaster);
				logger.debug("vStoreActions size after==>" + vStoreActions.size());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Queues one matrix row from a child record. Only master model fields belonging to the matrix
	 * named by the "matrixID" parameter are copied, and the table name becomes the table of the
	 * last matching field. Display columns are then added, an INSERT class action may reject the
	 * record, and {"ROW": {table: fields}} is appended to the parent's row/column list.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" }) private void setValueinRowMatrix(MasterFormHandler childForm, HttpServletRequest request, int index, MasterFormHandler mainForm, StringBuffer stringBlock) {
		HashMap valueForAdds = (HashMap) childForm.getVShowSearchRecord().get(index);
		logger.debug("valueForAdds==>" + valueForAdds);

		Vector vMastermodels = mainForm.getVMasterModelMs();
		Vector vShowColumSearch = mainForm.getVShowColumnsSearch();
		HashMap hStoreFields = new HashMap();
		HashMap hTable = new HashMap();
		HashMap hProcessName = new HashMap();
		String matrixID = request.getParameter("matrixID");
		String tableName = mainForm.getModuleM().getTableName();

		HashMap hKeys = (HashMap) valueForAdds.get("KEY");

		Vector vKeys = new Vector(hKeys.keySet());
		String keyForSearch = "";
		for (int j = 0; j < vKeys.size(); j++) {
			String fieldID = (String) vKeys.get(j);
			String valueKey = (String) hKeys.get(fieldID);
			keyForSearch = keyForSearch + fieldID + "=" + valueKey;
			if (j < vKeys.size() - 1) {
				keyForSearch = keyForSearch + "&";
			}
		}

		if (!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)) {
			for (int i = 0; i < vMastermodels.size(); i++) {
				MatrixPropM moduleFieldM = (MatrixPropM) vMastermodels.get(i);
				// When no matrixID is sent, no master model fields are copied and the table stays
				// the module's own.
				if (null != matrixID) {
					if (matrixID.equalsIgnoreCase(moduleFieldM.getMatrixID())) {
						if (!hKeys.containsKey(moduleFieldM.getFieldID())) {
							hStoreFields.put(moduleFieldM.getFieldID(), valueForAdds.get(moduleFieldM.getFieldID()));
						} else {
							hStoreFields.put(moduleFieldM.getFieldID(), hKeys.get(moduleFieldM.getFieldID()));
						}
						tableName = moduleFieldM.getTableID();
					}

				}

			}
			for (int i = 0; i < vShowColumSearch.size(); i++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumSearch.get(i);

				if (!hKeys.containsKey(moduleFieldM.getFieldID())) {
					hStoreFields.put(moduleFieldM.getFieldID(), valueForAdds.get(moduleFieldM.getFieldID()));
				} else {
					hStoreFields.put(moduleFieldM.getFieldID(), hKeys.get(moduleFieldM.getFieldID()));
				}

			}

			boolean addRecord = true;
			String classAction = MasterUtil.getClassActionFromModuleActions(mainForm.getModuleM().getModuleActions(), "INSERT");
			logger.debug("classAction: " + classAction);
			if (classAction != null && !classAction.equalsIgnoreCase("")) {
				ProcessAction processAction = MasterUtil.loadClassAction(classAction);
				processAction.setRequest(request);
				addRecord = processAction.saveManyListInMain(valueForAdds, index, hKeys, hStoreFields, childForm, mainForm);
			}

			if (addRecord) {
				hTable.put(tableName, hStoreFields);
				hProcessName.put("ROW", hTable);
				Vector masterRow = mainForm.getvMasterRowColumn();
				masterRow.addElement(hProcessName);
				logger.debug("masterRow: " + masterRow);

			}
		}
	}
}
