/*
 * Handles delete and copy requests for rows of a many-row module table held in the session form.
 * Before either, it fills each "NO" display column of pending INSERT and UPDATE rows with the show
 * text of the dynamic list box value it mirrors. Delete requests call deleteRow for each submitted
 * index. deleteRow queues DELETE entries on the form's delete-many list, keeps the many-row paging
 * changes and checkbox selection in step, and drops the row from the store actions. Copy requests
 * append INSERT copies of rows without their KEY. A module's DELETE class action is resolved once,
 * cached on the servlet, and told of each deletion.
 */
package com.master.servlet.entity;

import com.talvibex.model.ManyPaggingM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.util.CheckBoxUtil;
import com.master.util.EAFManualUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ProcessManyRowServlet extends HttpServlet implements Servlet {

	private static final transient Logger logger = Logger
			.getLogger(ProcessManyRowServlet.class);
	/**
	 * Held on the servlet instance, not per request: the first delete resolves the DELETE class
	 * action from that request's module, and every later request reuses the result;
	 * "NOT_INITIALIZED" means no lookup has happened yet.
	 */
	String classAction = "NOT_INITIALIZED";
    /**
     * Loaded together with classAction when it is first resolved; null when there is no DELETE
     * class action.
     */
    ProcessAction processAction;

    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request,response);
    }

    /**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	logger.debug("<===CreateRowServlet===>");
        try {
        	request.setCharacterEncoding("UTF-8");
            String module = request.getParameter("module");
            request.getSession().setAttribute("module",module);
            String entityID = (String) request.getSession().getAttribute("entityID");
    		String entitySession = entityID + "_session";
    		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entitySession);
    		if (null == entityForm) {
    			entityForm = new EntityFormHandler();
    			request.getSession().setAttribute(entitySession, entityForm);
    		}
            // Both parameters carry row indexes into the store action list as strings; when
            // deleteRow is present, copyRow is ignored.
            String deleteRow[] = request.getParameterValues("deleteRow");
            String copyRow[] = request.getParameterValues("copyRow");
        	MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module+"_session");

            // Each store action maps a process name such as INSERT or UPDATE to a map of table
            // name to field map; the field maps are edited in place below.
            Vector vStoreActions = form.getStoreActionList();
            HashMap objHTMLHashMap = form.getHAllobjects();

            logger.debug("objHTMLHashMap : "+objHTMLHashMap);
            Vector vShowColumns = form.getVShowColumnsSearch();
            // fill "NO" display columns from the show value of their dynamic list box column
            HashMap nOObject = new HashMap();
            HashMap dLBOjject = new HashMap();
            // "NO" columns are indexed by field ID, and "DLB" columns by module field ID, which is
            // the key the DLB property map uses.
            for(int i=0;i<vShowColumns.size();i++){
            	ModuleFieldM moduleFieldM = (ModuleFieldM)vShowColumns.get(i);
            	logger.debug("ModuleFieldM field Id >>>>>>> "+moduleFieldM.getFieldID());
            	if("NO".equalsIgnoreCase(moduleFieldM.getObjType())){
            		nOObject.put(moduleFieldM.getFieldID(), moduleFieldM);
            	}else if("DLB".equalsIgnoreCase(moduleFieldM.getObjType())){
            		dLBOjject.put(moduleFieldM.getMfID(), moduleFieldM);
            	}
            }
            Iterator it = dLBOjject.keySet().iterator();
            HashMap noObjectAddData = new HashMap();
            // A DLB column with no entry in this property map is skipped.
            HashMap hFieldProps = (HashMap)objHTMLHashMap.get("DLB");
            while(it.hasNext()){
            	DynaListPropM prmDynaListPropM =(DynaListPropM)hFieldProps.get(it.next());
            	if(prmDynaListPropM!=null){
                	logger.debug("prmDynaListPropM getColumnShow >>>>>>> "+prmDynaListPropM.getColumnShow());
                	// A list box is kept only when its show column names a NO field;
                	// noObjectAddData is keyed by the list box's value column, the field read from
                	// each row below.
                	if(nOObject.containsKey(prmDynaListPropM.getColumnShow())){
                		noObjectAddData.put(prmDynaListPropM.getColumnValue(), prmDynaListPropM);
                	}
            	}
            }
            for(int j=0;j<vStoreActions.size();j++){
            	logger.debug("vStoreActions >>>>>>> "+(HashMap)vStoreActions.get(j));
            	HashMap vst = (HashMap)vStoreActions.get(j);
            	Iterator vstIt = vst.keySet().iterator();
            	while(vstIt.hasNext()){
            		String mode = (String)vstIt.next();
            		HashMap hm = (HashMap)vst.get(mode);
            		// Only rows that will be written get the NO text; DELETE entries are left
            		// alone.
            		if(mode.equals("INSERT") || mode.equals("UPDATE"))
            		{
            			Iterator noObIt = noObjectAddData.keySet().iterator();
                		while(noObIt.hasNext()){
                			String dlbColumn = (String)noObIt.next();
                			logger.debug("dlbColumn >>>>>>> "+dlbColumn);
                			DynaListPropM prmDynaListPropM = (DynaListPropM)noObjectAddData.get(dlbColumn);
                			ModuleFieldM dlbModuleFieldM = (ModuleFieldM)dLBOjject.get(prmDynaListPropM.getMfID());
                			ModuleFieldM noModuleFieldM = (ModuleFieldM)nOObject.get(prmDynaListPropM.getColumnShow());
                			if(hm.containsKey(noModuleFieldM.getTableName())){
                				HashMap fieldHashMap = (HashMap)hm.get(noModuleFieldM.getTableName());
                    			// INSERT rows are always filled, while UPDATE tables are filled
                    			// only when they carry the dirty flag.
                    			if(fieldHashMap.containsKey(MasterConstant.DIRTY_FLAG)||mode.equals("INSERT")){
                    				if(fieldHashMap.containsKey(dlbColumn)){
                            			String dlbValue = (String)fieldHashMap.get(dlbColumn);
                            			logger.debug("dlbValue >>>>>>> "+dlbValue);
                            			Vector vDynaListValeM = new Vector();
                            			
                            			// The list box choices for this entity are loaded again
                            			// for every qualifying row and list box.
                            			vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
                            			for(int i=0;i<vDynaListValeM.size();i++){
                            				DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
                            				int checkEqual = -1;
                            				try{
                            					// The numeric comparison lets differently written
                            					// numbers match; for example, "1" and "1.0" give
                            					// checkEqual 0. Non-numeric values leave it at -1
                            					// and rely on the case-insensitive text match.
                            					checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble(dlbValue));
                            				}catch (Exception e) {
//                            				 ignore case compare not number
											}
                            				if(prmDynaListValueM.getValue().equalsIgnoreCase(dlbValue) || checkEqual == 0){
                            					logger.debug("put field >>>>>>> "+noModuleFieldM.getFieldID());
                            					logger.debug("put value >>>>>>> "+prmDynaListValueM.getShowValue());
                                				// The first matching choice wins, and its show text
                                				// goes into the NO field of the same table map.
                                				fieldHashMap.put(noModuleFieldM.getFieldID(), prmDynaListValueM.getShowValue());
                                				break;
                            				}
                            			}
                            		}	
                    			}
                			}
                		}
            		}
            	}
            }
            logger.debug("deleteRow===> "+deleteRow);
	        logger.debug("copyRow===> "+copyRow);
            Object checkPutdata = null;
	        // Delete takes precedence over copy when both arrays are sent.
	        if(deleteRow != null){
		        // Walks the submitted indexes from last to first: with ascending indexes such as
		        // {1, 3}, row 3 is removed before row 1, so index 1 still points at the same row
		        // after removeElementAt shifts the list.
		        for(int i=deleteRow.length-1;i>=0;i--){
		        	deleteRow(module,Integer.parseInt(deleteRow[i]), request);
		        	String keyForSearch = "";
		        	// keyForSearch values are read at the same position i as deleteRow; if that
		        	// array is shorter, keyForSearches[i] throws and the outer catch stops the
		        	// remaining deletes.
		        	String[] keyForSearches = request.getParameterValues("keyForSearch");
		        	if((keyForSearches != null) && (keyForSearches[i] != null) ){
		        		keyForSearch = keyForSearches[i];
		        		boolean isCheck = false;
		        		// In all mode the row's key is added to the checkbox store; otherwise it
		        		// is removed.
		        		if(CheckBoxUtil.isAllMode(module, request)){
		        			isCheck = !isCheck;
		        				
		        		}
		        		if(isCheck){
		        			CheckBoxUtil.addValue(module, keyForSearch, request);
		        		}else{
		        			CheckBoxUtil.removeValue(module, keyForSearch, request);
		        		}
		        	}
		        }
		        if(form.getModuleM().isPagingFlag()){
					int recordSize = form.getAllSearchResultData();
					
					//calculate last page
					int lastPage  = (recordSize+form.getVolumePerPage()-1)/form.getVolumePerPage();
					logger.debug("lastPage = "+lastPage);
					logger.debug("form.getPage()  = "+form.getPage());
					
					// With no records left the result would be page 0, so the reload targets page
					// 1.
					if(lastPage == 0){
						lastPage = lastPage + 1;
					}
					
					logger.debug(">>>>reloadModulePage<<< ");
					// After a delete the view always moves to the last page, whatever page was
					// shown before.
					EAFManualUtil.reloadModulePage(request,form,lastPage);
					
				}
		        
		        // Resolved at most once per servlet instance; a null or empty class name means no
		        // ProcessAction is loaded and no callback runs.
		        if("NOT_INITIALIZED".equals(classAction)){
	        		classAction =  MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(),"DELETE");
	        		if(classAction !=null && !classAction.equalsIgnoreCase("")){
	        			processAction = MasterUtil.loadClassAction(classAction);
	        			processAction.setRequest(request);
	        		}
	            }
	        	logger.debug("classAction: "+classAction);
	        	if(classAction !=null && !classAction.equalsIgnoreCase("")){
	        		// Runs once per request after all rows are deleted, in addition to the per-row
	        		// modifyResultMany call in deleteRow.
	        		processAction.doSuccessDeleteMany(module);
	        	}
	        }else if(copyRow != null){
	            // Each index refers to the list as it was before this loop, because copies are
	            // only appended at the end.
	            for(int i=0;i<copyRow.length;i++){
	            	logger.debug("i===> "+i);
	        		HashMap hNewStore = new HashMap();
            		HashMap hstoreAction =(HashMap) vStoreActions.get(Integer.parseInt(copyRow[i]));
        			Vector vProcess = new Vector(hstoreAction.keySet());
        			HashMap tableHash = new HashMap();
        			HashMap cloneTableHash = new HashMap();
        			// Tables from every process of the row merge into one cloneTableHash, so a
        			// table present under two processes keeps the fields of the later one.
        			for(int j=0;j<vProcess.size();j++){
        				tableHash = (HashMap)hstoreAction.get((String)vProcess.get(j));
        				Vector vTable = new Vector(tableHash.keySet());
	        			for(int k=0;k<vTable.size();k++){
	        				HashMap cloneFieldsHash = new HashMap();
	        				String tableName = (String)vTable.get(k);
	        				HashMap hFields = (HashMap) tableHash.get(tableName);
		        			Vector vFieldsKey = new Vector(hFields.keySet());
		        			for(int m=0;m<vFieldsKey.size();m++){
		        				String fieldsKey = (String)vFieldsKey.get(m);
			        			// Dropping KEY makes the copy a new row; every other value is
			        			// copied and must be a String, or the cast throws and ends the
			        			// copy loop.
			        			if(!fieldsKey.equals("KEY")){
			        				String fieldsValue = (String)hFields.get(fieldsKey);
			        				cloneFieldsHash.put(fieldsKey, fieldsValue);
			        			}
		        			}
	        				cloneTableHash.put(tableName, cloneFieldsHash);
	        			}
        			}
        			// The copy is appended as a new INSERT action at the end of the store list.
        			hNewStore.put("INSERT", cloneTableHash);
            		vStoreActions.add(hNewStore);
            		logger.debug("### after copy - vStoreActions.size() -> "+ vStoreActions.size());
            		logger.debug("### after copy - vStoreActions -> "+ vStoreActions);
        		}
	        }
        }catch(Exception e){
        	logger.error("Error: ProcessManyRowServlet - ", e);
        }
    }
    
    /**
     * Removes the store action at index from the module's session form and queues what the
     * deletion needs on the delete-many list: first any checkbox child rows and multi-select list
     * rows tied to the row's KEY, then the row's own DELETE map. Rows without a KEY, which were
     * never saved, are only dropped from the store list and from the many-row paging changes. A
     * failure before removeElementAt is logged and leaves the row in the list.
     */
    public void deleteRow(String moduleID,int index,HttpServletRequest request){
		String entityID = (String) request.getSession().getAttribute("entityID");
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
		Vector vStoreActions = form.getStoreActionList();
		// Number of many rows loaded from the database; used to tell saved rows from unsaved
		// inserts by their position.
		int sizeAllManyResultDB = form.getAllResultManyDB();
		try{
			Object checkPutdata = null;
			HashMap hNewStore = new HashMap();
			HashMap hstoreAction =(HashMap) vStoreActions.get(index);
			Vector vProcess = new Vector(hstoreAction.keySet());
			HashMap deleteHashMap = new HashMap();
			String tableName = "";
			// Collects table name to KEY map over every process of the row; tableName and
			// checkPutdata end up holding the last table visited, which the paging and checkbox
			// steps use.
			for(int b=0;b<vProcess.size();b++){
				String processName = (String)vProcess.get(b);
    			HashMap tableHash = (HashMap) hstoreAction.get(processName);
				Vector vTable = new Vector(tableHash.keySet());
        		for(int g=0;g<vTable.size();g++){
        			tableName = (String)vTable.get(g);
        			HashMap hPutData = (HashMap)tableHash.get(tableName);
        			logger.debug("hPutData===>"+hPutData);
        			// A row that was never saved has no KEY, so its DELETE map holds null values
        			// and checkPutdata stays null.
        			deleteHashMap.put(tableName, hPutData.get("KEY"));
        			logger.debug("deleteHashMap===>"+deleteHashMap);
        			checkPutdata = hPutData.get("KEY");
        		}
			}
			hNewStore.put("DELETE", deleteHashMap);
			// keep the many-row paging changes in step with the deleted row
			Vector<ManyPaggingM> vManyPagging = form.getvManyPagging();
			if(null != vManyPagging){
				HashMap hKeyDelete = (HashMap)deleteHashMap.get(tableName);
				logger.debug("vManyPagging.size()===>"+vManyPagging.size());
				logger.debug("<=====hKeyDelete remove===>"+hKeyDelete);
				// No KEY means an unsaved inserted row, so its paging entry is found through the
				// INSERT_RECORD number derived from the row's page position.
				if(null == hKeyDelete){
					hKeyDelete = new HashMap();
					int record = findKeyDeleteManyPagging(sizeAllManyResultDB,index,form.getPage(),form.getVolumePerPage(),vManyPagging);
					hKeyDelete.put("INSERT_RECORD", record);
					logger.debug("<=====hKeyDelete insert record===>"+hKeyDelete);
				}
				// Scans backward so removing an entry does not skip the next one. Every entry
				// whose key equals hKeyDelete is removed, and for unsaved rows each removal lowers
				// the total record count by one.
				for(int x=vManyPagging.size()-1;x>=0;x--){
					ManyPaggingM manyPageData = vManyPagging.get(x);
					HashMap hKeyInVector = manyPageData.gethKey();
					logger.debug(x+"<=====hKeyInVector remove===>"+hKeyInVector);
					if(hKeyInVector.equals(hKeyDelete)){
						logger.debug("<=====remove===>"+x);
						vManyPagging.remove(x);
						// an unsaved inserted row was removed: decrease the record count
						if(null != hKeyDelete.get("INSERT_RECORD")){
							int recordSize = form.getAllSearchResultData()-1;
							logger.debug("<=====recordSize===>"+recordSize);
							form.setAllSearchResultData(recordSize);
						}
					}
				} 
				logger.debug("vManyPagging.size()===>"+vManyPagging.size());
				// A saved row gets a DELETE paging change carrying its table and KEY; an unsaved
				// row just disappears from the list.
				if(null == hKeyDelete.get("INSERT_RECORD")){
					ManyPaggingM manyPaggingD = new ManyPaggingM();
					manyPaggingD.setAction("DELETE");
					manyPaggingD.sethData(null);
					manyPaggingD.setTableName(tableName);
					manyPaggingD.sethKey(hKeyDelete);
					vManyPagging.add(manyPaggingD);
				}
			}
			
			if("NOT_INITIALIZED".equals(classAction)){
        		classAction =  MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(),"DELETE");
        		if(classAction !=null && !classAction.equalsIgnoreCase("")){
        			processAction = MasterUtil.loadClassAction(classAction);
        			processAction.setRequest(request);
        		}
            }
			if(classAction !=null && !classAction.equalsIgnoreCase("")){
				// The class action sees the row's store action before it is removed, together with
				// its former index.
				processAction.modifyResultMany(moduleID, hstoreAction, "DELETE", index);
			}
			// Checkbox child rows and multi-select rows are queued only for rows with a KEY,
			// because those deletes take their values from it.
			if(checkPutdata != null){
				ArrayList aProcessCheckBox = (ArrayList)form.getIndexCBOfmayRows().get(index);
				if(aProcessCheckBox !=null ){
					for(int u=0;u<aProcessCheckBox.size();u++){
						HashMap processDelCB = new HashMap();
						HashMap deleteCheckBox = new HashMap();
						HashMap hKeyCheckBox = new HashMap();
						HashMap hProcess = (HashMap)aProcessCheckBox.get(u);
						ArrayList aTable = new ArrayList(hProcess.values());
						for(int y=0;y<aTable.size();y++){
							HashMap hTable = (HashMap)aTable.get(y);
							ArrayList akeyTables = new ArrayList(hTable.keySet());
							for(int h=0;h<akeyTables.size();h++){
								tableName = (String)akeyTables.get(h);
								HashMap fieldHashMap = (HashMap)hTable.get(tableName);
								ArrayList aFieldIDs = new ArrayList(fieldHashMap.keySet());
								for(int g=0;g<aFieldIDs.size();g++){
									String fieldCheckBox = (String)aFieldIDs.get(g);
									MasterUtil instance = MasterUtil.getInstance();
									// The child field map is fetched again for every field; fields
									// without children are skipped.
									HashMap hMapFields = instance.getFieldChildForCheckBox(form);		
									HashMap hMapChildFields = (HashMap)hMapFields.get(fieldCheckBox);
									if(hMapChildFields ==null || hMapChildFields.isEmpty()){
										continue;
									}
									ArrayList aChildFields = new ArrayList(hMapChildFields.keySet());
									for(int t=0;t<aChildFields.size();t++){
										String parentKey = (String)aChildFields.get(t);
										// Maps each child field to the deleted row's value for its
										// parent key; for example, parent key ID=5 mapped to child
										// field PARENT_ID gives {PARENT_ID=5}.
										hKeyCheckBox.put(hMapChildFields.get(parentKey),((HashMap)checkPutdata).get(parentKey));
									}
								}
							}
							// hKeyCheckBox collects values over all tables of one checkbox entry
							// and is filed under the first table name of the current table map.
							deleteCheckBox.put(akeyTables.get(0), hKeyCheckBox);
							processDelCB.put("DELETE", deleteCheckBox);
							form.getDeleteManyList().addElement(processDelCB);
						}
					}
				}
				String schemaName = MasterUtil.getDynamicSchema(request);
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
				// Each multi-select list table of the module gets a DELETE keyed by the same KEY
				// map as the row.
				Vector vTableMultiSelList =dao.loadTableNameForMultiSelList(moduleID);
				HashMap hTableNameMultiSelList = new HashMap();
				if(vTableMultiSelList !=null && vTableMultiSelList.size()>0){
					for(int m=0;m<vTableMultiSelList.size();m++){
						MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vTableMultiSelList.get(m);
						HashMap hTableMSL = new HashMap();
						HashMap hProcessMSL = new HashMap();
						hTableMSL.put(multiSelListMappingM.getTableName(), checkPutdata);
						hProcessMSL.put("DELETE", hTableMSL);
						form.getDeleteManyList().addElement(hProcessMSL);
					}
				}
				// The row's own DELETE is queued after its checkbox child and multi-select
				// deletes.
				form.getDeleteManyList().addElement(hNewStore);
            }
			// Removing the row shifts later rows down by one, which is why doPost deletes from the
			// highest index first.
			vStoreActions.removeElementAt(index);
            form.getIndexCBOfmayRows().remove(String.valueOf(index));
            logger.debug(" form.getDeleteManyList() ===>"+form.getDeleteManyList());
		}catch(Exception e){
			logger.error("Error: deleteRow - ", e);
		}
	}
	
	// finds the INSERT_RECORD key of an unsaved inserted row from its position on the page
	private int findKeyDeleteManyPagging(int allDBSize,int index,int page,int volumePerPage,Vector<ManyPaggingM> vManyPaggingM) {
		int result = 0;
		try {
			// startPage counts the rows before this page, and positionResult is the row's 1-based
			// position overall; subtracting the database row count gives its rank among inserted
			// rows. For example, page 2 at 10 per page with index 3 and 12 database rows gives end
			// 20, start 10, position 14, rank 2, so the second INSERT entry is chosen.
			int endPage = page * volumePerPage;
			int startPage = endPage - volumePerPage;
			int sizeDataDB = allDBSize;
			int positionResult = startPage + index + 1;
			int positionInVector = positionResult - sizeDataDB;
			int matchData = 1;
			// Only INSERT entries are counted, in list order; DELETE entries in between do not
			// advance matchData.
			for (int x = 0; x < vManyPaggingM.size(); x++) {
				ManyPaggingM mPaggingM = vManyPaggingM.get(x);
				if (mPaggingM.getAction().equals("INSERT")) {
					if (positionInVector == matchData) {
						HashMap hKeyDelete = mPaggingM.gethKey();
						result = (Integer) hKeyDelete.get("INSERT_RECORD");
						return result;
					}
					matchData = matchData + 1;
				}
			}
		} catch (Exception e) {
			logger.error("Error: findKeyDeleteManyPagging - ", e);
		}
		// Returns 0 when no INSERT entry has that rank or when the lookup throws.
		return result;
	}
}
