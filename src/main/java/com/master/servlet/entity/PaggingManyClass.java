/*
 * Serves one paging request for a child ("many") list. It reads the page number, page size and
 * sort parameters into the module's form held in the session. It then loads one page of stored
 * rows through the DAO and merges in the pending edits, which are held as ManyPaggingM entries.
 * Each output element maps an action name (UPDATE or INSERT) to a map of table ID to row. The
 * resulting vector is stored on the module form and in the entity form's result map under the
 * module ID.
 */
package com.master.servlet.entity;

import com.talvibex.model.ManyPaggingM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PaggingManyClass extends ManualHelper implements ManualInterface  {

	private static final transient Logger logger = Logger.getLogger(PaggingManyClass.class);	

	 /**
	  * Always returns an empty string; any exception is logged and swallowed, so a failed request
	  * leaves the forms without a new result.
	  */
	 @Override
	 public String processManual() {
		 try{
			 Vector result = new Vector();
			  
			 logger.debug("page==>"+getRequest().getParameter("page"));
			 logger.debug("volumePerPage==>"+getRequest().getParameter("volumePerPage"));
			 	
			 String entityID = (String)getRequest().getSession().getAttribute("entityID");
			  	String schemaName = MasterUtil.getDynamicSchema(getRequest());
			 MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);

			 String moduleName = getRequest().getParameter("moduleID");	
			 request.getSession().setAttribute("module", moduleName);
			 String moduleSession = moduleName + "_session";
				 
			 EntityFormHandler form = EAFManualUtil.getEntityForm(request);
			 // The module form must already be in the session under moduleID + "_session";
			 // processManual does not create it.
			 MasterFormHandler masterForm = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
			 
			
			 // A missing or non-numeric page parameter throws here, and the outer catch then skips
			 // all the storing below.
			 int page = Integer.parseInt(getRequest().getParameter("page"));
			 int volumePerPage = 10;
			 
			 if("ALL".equalsIgnoreCase(getRequest().getParameter("volumePerPage"))){
		
				 // -1 stands for "all rows"; modifyPaggingResultInsert treats any negative size as
				 // an unbounded page.
				 volumePerPage = -1;
				
			 }else{
				 volumePerPage = Integer.parseInt(getRequest().getParameter("volumePerPage"));					 
			 }
			 
			 String orderBy = getRequest().getParameter("manyOrderBy");
			 String orderByType =  getRequest().getParameter("manyOrderByType");
			  
			 
			 logger.debug("many - orderBy -> " + orderBy);
			 logger.debug("many - orderByType -> " + orderByType);
			 
			 // A missing or empty sort parameter keeps whatever sort the form already holds from
			 // earlier requests.
			 if(null != orderBy &&  !"".equalsIgnoreCase(orderBy)){
				 masterForm.setSearchOrderBy(orderBy);
			 }
			 
			 if(null != orderByType &&  !"".equalsIgnoreCase(orderByType)){
				 masterForm.setSearchOrderByType(orderByType);
			 }
			 
			 masterForm.setVolumePerPage(volumePerPage);
			 masterForm.setPage(page);
				
			
				String strSql = masterForm.getModuleM().getSqlShowList();
					
				HashMap hResults = new HashMap();
				HashMap hCriteria = new HashMap(); 
				ArrayList aTableName = new ArrayList(masterForm.getParentKeyValue().keySet());
				HashMap hCheckFilter = new HashMap();
				 
				 if(masterForm.getFilterValue() != null){
						hCheckFilter = (HashMap)masterForm.getFilterValue().get(masterForm.getModuleM().getTableName());
				 }
				// Filter values are used only when they hold a non-empty entry for this module's
				// table; otherwise rows are selected by the parent key values.
				if(masterForm.getFilterValue() != null && !masterForm.getFilterValue().isEmpty() && 
						(hCheckFilter != null && !hCheckFilter.isEmpty())){
					
					
					
					hCriteria = masterForm.getFilterValue();
				}
				else{
					hCriteria = masterForm.getParentKeyValue();
				}
				//getJndiName
			
				MasterUtil.getInstance();
				String jndiName = MasterUtil.getJndiName(request);
				
					Vector vShowData = new Vector();
					// With empty criteria, no load is made and vShowData stays empty, so only
					// pending inserts can reach the result.
					if(!hCriteria.isEmpty()){
						
						// A configured list SQL selects the manual paging load; otherwise the
						// module ID alone drives the load.
						if(strSql != null && !"".equalsIgnoreCase(strSql)){
							hResults = dao.loadTableDataForManyManualPagging(hCriteria,masterForm.getVMasterModelMs(),
									 masterForm.getVShowColumnsSearch(),strSql,masterForm.getModuleM().getModuleID(),
									 masterForm.getPage(), masterForm.getVolumePerPage(), masterForm.getVMasterModelMs()
									 , masterForm.getSearchOrderBy(), masterForm.getSearchOrderByType(), jndiName);
						}else {
							hResults = dao.loadTableDataForManyPagging(hCriteria,masterForm.getVMasterModelMs(),
									 masterForm.getModuleM().getModuleID(),masterForm.getPage(),
									 masterForm.getVolumePerPage(), masterForm.getVMasterModelMs(), masterForm.getSearchOrderBy(), 
									 masterForm.getSearchOrderByType(), jndiName);
						}
						
						vShowData = (Vector)hResults.get("DATA");
					} 
				   Vector<ManyPaggingM> vManyPagging = masterForm.getvManyPagging();
					
					logger.debug("[ Pagging ]--  : vShowData.size() before = "+vShowData.size());			
					for (int i = 0; i < vShowData.size(); i++) {
						HashMap hData = (HashMap)vShowData.get(i);
						logger.debug("[ loadSearchManyResult ]--  : hData = "+hData);
						logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = "+masterForm.getModuleM().getTableID());
						// When the form has no pending-edit list, loaded rows are not added to the
						// result at all.
						if(vManyPagging != null){
							modifyPaggingResult(vManyPagging, hData, result,masterForm.getModuleM().getTableID());
						}
					}
					
					logger.debug("[ Pagging ]--  : vShowData.size() after = "+vShowData.size());			
					
					modifyPaggingResultInsert(vManyPagging, vShowData, result,masterForm.getModuleM().getTableID(),  page,  volumePerPage,masterForm.getAllResultManyDB());
					
						MasterUtil.getInstance();
						MasterUtil.mappingCheckBoxMany(masterForm,result,entityID,request);
					
					
					masterForm.setStoreActionList(result);

				// The same vector instance is stored on the module form and in the entity form's
				// map.
				form.getResultToDBHashMap().put(masterForm.getModuleM().getModuleID(), result);
				
			   
		  }catch(Exception e){
			 logger.error("ERROR", e);
		  }
		return "";
	 }
	
	// Adds the row as UPDATE, replacing it with the pending data when a matching key was edited; deleted rows are skipped
	public void modifyPaggingResult(Vector<ManyPaggingM> vManyPagging ,HashMap hData,Vector result , String tableName){
		
		
		  // Each call builds fresh wrapper maps, so every row becomes its own {"UPDATE":
		  // {tableName: row}} element.
		  HashMap hProcessName = new HashMap();
		  HashMap hTableName = new HashMap();
		 
		  boolean valueToSession = false;
		  int j = 0;
		  
		  while ( j < vManyPagging.size()) {
				
				ManyPaggingM mPaggingData  = vManyPagging.get(j);
				HashMap hKey = (HashMap)hData.get("KEY");
				
					// Matching uses HashMap equality, so the row's KEY map and the pending entry's
					// key must hold equal entries.
					if(hKey.equals(mPaggingData.gethKey())){
						logger.debug("<<<<<< HashMap Equals >>>>>>> ");
						// The row is replaced before the action is checked. A matching entry whose
						// action is neither UPDATE nor DELETE still adds its pending data as an
						// UPDATE through the fallback below.
						hData =  mPaggingData.gethData();
						if("UPDATE".equals(mPaggingData.getAction())){
							hTableName.put(tableName, hData);
							hProcessName.put("UPDATE", hTableName);
							result.addElement(hProcessName);
						      valueToSession = true;
						  }else if("DELETE".equals(mPaggingData.getAction())){
							 valueToSession = true;
						  }
						 // Only the first matching pending entry is applied.
						 break;
					}
	
			  j++;
		 }
			
		 	if(!valueToSession){	
		 		hTableName.put(tableName, hData);
				hProcessName.put("UPDATE", hTableName);
				result.addElement(hProcessName);
		 	}
		
		
		
	}
	
	// Appends pending inserted rows whose position after the stored records falls on the current page
	public void modifyPaggingResultInsert(Vector<ManyPaggingM> vManyPagging,Vector vShowData,Vector result , String tableName, int page, int volumePerPage,int volumeAllData){
		
		// With page 3 and 10 per page, endPage is 30 and startPage is 21; these are absolute
		// record positions across all pages.
		int endPage = (volumePerPage < 0) ? Integer.MAX_VALUE : (page*volumePerPage);
		int startPage = (volumePerPage < 0) ? 1 : (endPage - volumePerPage)+1 ;
		int lastSizeData = vShowData.size();
		// Pending inserts are numbered after the stored total. With volumeAllData 25, the first
		// insert is position 26, which falls within 21..30 and is shown on page 3.
		int insertRecord = volumeAllData+1;
		logger.debug("lastSizeData ="+lastSizeData);
		logger.debug("insertRecord ="+insertRecord);
		
		// This value is only logged.
		int lastPageRecord = startPage + lastSizeData - 1;
		
		logger.debug("lastPageRecord ="+lastPageRecord);
		
		for (int j = 0; j < vManyPagging.size(); j++) {
			
			ManyPaggingM mPaggingData  = vManyPagging.get(j);
	
			
				if("INSERT".equals(mPaggingData.getAction())){
								
					  if((startPage <= insertRecord ) && (insertRecord <= endPage)){
						// lastSizeData is compared against an absolute position. On page 1 with 10
						// per page and 10 loaded rows, 10 equals endPage 10, so the loop stops and
						// no insert is added.
						if(lastSizeData == endPage){
							break;
						}					
						HashMap hProcessName = new HashMap();
						HashMap hTableName = new HashMap();
						HashMap hData =  mPaggingData.gethData();
						hTableName.put(tableName, hData);
						hProcessName.put("INSERT", hTableName);
						result.addElement(hProcessName);
						lastSizeData++;
						 insertRecord++;
					  }else{
					  			// Inserts outside the page still advance the position counter, so
					  			// later inserts keep their place in the numbering.
					  			insertRecord++;
					  }
				}
			 
		}
		
	}	
	
}
