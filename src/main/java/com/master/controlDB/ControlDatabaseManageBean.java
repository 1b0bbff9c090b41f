/*
 * Routes database work for master entities to a ControlDAO chosen by entity ID and schema name,
 * and runs lists of that work as one transaction. Each processControl overload gets a connection
 * (the configured JNDI name if set, else the entity schema's), turns off auto-commit, sets a
 * savepoint, then walks a Vector of HashMaps whose keys name an operation and whose values carry
 * its data. The Connection-taking helpers read the entityID field, which processControl sets
 * first, and never commit or close the connection. processControl commits at the end, rolls back
 * to the savepoint on failure and closes the connection in finally.
 */
package com.master.controlDB;

import com.talvibex.context.RequestContext;
import com.talvibex.workflow.WorkflowExecution;
import com.master.connection.ConnectionService;
import com.master.dao.control.ControlDAO;
import com.master.dao.control.ControlDAOFactory;
import com.master.model.EntityM;
import com.master.model.EntitySchemaM;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ControlDatabaseManageBean extends ConnectionService implements ControlDatabaseManage{
	private static final transient Logger logger = Logger.getLogger(ControlDatabaseManageBean.class);
	/**
	 * When non-null and non-empty, this name wins over the entity schema's JNDI name in every
	 * connection lookup in this class.
	 */
	private String jndiName;
	/**
	 * Selects the DAO and is passed to it by the Connection-taking methods; each processControl
	 * call overwrites it, so the instance keeps the last entity it processed.
	 */
	private String entityID = "";
	/**
	 * Passed with the entity ID to ControlDAOFactory to pick the DAO; null when the no-argument
	 * constructor is used.
	 */
	private String schemaName;
	
	public ControlDatabaseManageBean(){}
	
	public ControlDatabaseManageBean(String jndiName, String schemaName) {
		this.jndiName = jndiName;
		this.schemaName = schemaName;
	}
	
	/**
	 * Empty lifecycle callbacks; the bean holds no resources between calls that would need
	 * releasing here.
	 */
	public void ejbActivate() {}
	public void ejbPassivate() {}
	public void ejbRemove() {}	
	
	/**
	 * This method <code>insertControl</code> for insert data to database
	 * @param <code>insertHashMap</code> 
	 * @param <code>entityID</code> 
	 * @throws Exception 
	 */
	private void insertControl(HashMap insertHashMap,String entityID)throws Exception {
		// Opens and closes its own connection and uses the entityID parameter, not the field, so
		// it does not depend on processControl having run first.
		Connection conn = null;
		try{
			getConnection(0);			
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,this.schemaName);
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if(this.jndiName != null && !this.jndiName.equals(""))
				conn = getConnection(this.jndiName);
			else
				conn = getConnection(entitySchemaM.getJndiName());
			// No commit is issued, so the insert persists only if the connection is in auto-commit
			// mode when it is closed.
			dao.insertMaster(insertHashMap,entityID,conn);
		}
		catch(Exception e){
			logger.error("insertControl",e);
			// Only the message is carried into the new exception; the original stack trace
			// survives only in the log entry above.
			throw new Exception(e.getMessage());
		}
		finally{
			// Runs whether or not the DAO call failed, so the connection is closed on every path
			// once it was obtained.
			if(conn!=null){
				conn.close();
				conn = null;
			}
		}			
	}
	/**
	 * This method <code>updateControl</code> for update data to database
	 * @param <code>updateHashMap</code> 
	 * @param <code>entityID</code> 
	 * @throws Exception 
	 */
	private void updateControl(HashMap updateHashMap,String entityID)throws Exception {
		// Same flow as the private insertControl(HashMap, String), but the DAO call is
		// updateMaster; it likewise never commits.
		Connection conn = null;
		try{
			getConnection(0);
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,this.schemaName);
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if(this.jndiName != null && !this.jndiName.equals(""))
				conn = getConnection(this.jndiName);
			else
				conn = getConnection(entitySchemaM.getJndiName());
			dao.updateMaster(updateHashMap,entityID,conn);
		}
		catch(Exception e){
			logger.error("updateControl",e);
			throw new Exception(e.getMessage());
		}
		finally{
			if(conn!=null){
				conn.close();
				conn = null;
			}
		}			
	}	
	/**
	 * This method <code>deleteControl</code> for delete data to database
	 * @param <code>deleteHashMap</code> 
	 * @param <code>entityID</code> 
	 * @throws Exception 
	 */
	private void deleteControl(HashMap deleteHashMap,String entityID)throws Exception {
		// Same flow as the private insertControl(HashMap, String), but the DAO call is
		// deleteMaster; it likewise never commits.
		Connection conn = null;
		try{
			getConnection(0);
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,this.schemaName);
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if(this.jndiName != null && !this.jndiName.equals(""))
				conn = getConnection(this.jndiName);
			else
				conn = getConnection(entitySchemaM.getJndiName());
			dao.deleteMaster(deleteHashMap,entityID,conn);
		}
		catch(Exception e){
			logger.error("deleteControl",e);
			throw new Exception(e.getMessage());
		}
		finally{
			if(conn!=null){
				conn.close();
				conn = null;
			}
		}			
	}		
	/**
	 * This method <code>insertControl</code> for insert data to database
	 * @param <code>insertHashMap</code> 
	 * @param <code>conn</code> 
	 * @throws Exception 
	 */
	public void insertControl(HashMap insertHashMap,Connection conn)throws Exception {
		try {
			// Uses the entityID field, so the caller must have set it (processControl does); the
			// connection stays open and uncommitted for the caller to manage.
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.insertMaster(insertHashMap,this.entityID,conn);
		}
		catch(Exception e){
			logger.error("insertControl",e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reached for the STATEMENT_INSERT key, whose value is a whole statement String rather than a
	 * HashMap of column data.
	 */
	private void insertBatchControl(String insertStatement,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.insertBatchMaster(insertStatement,conn);
		}
		catch(Exception e){
			logger.error("insertControl",e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reached for the INSERT_CHECKBOX key; it uses the caller's connection and the entityID field.
	 */
	private void insertDataForCheckBox(HashMap insertHashMap,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.insertDataForCheckBox(insertHashMap,this.entityID,conn);
		}
		catch(Exception e){
			logger.error("insertDataForCheckBox",e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Reached for the UPDATE_CHECKBOX key; it uses the caller's connection and the entityID field.
	 */
	private void updateDataForCheckBox(HashMap insertHashMap,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.updateDataForCheckBox(insertHashMap,this.entityID,conn);
		}
		catch(Exception e){
			logger.error("updateDataForCheckBox",e);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Both INSERT_MAPBOX and UPDATE_MAPBOX keys come here, so mapbox inserts and updates alike go
	 * through the DAO's update method.
	 */
	private void updateDataForMapBox(HashMap insertHashMap,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.updateDataForMapBox(insertHashMap,this.entityID,conn);
		}
		catch(Exception e){
			logger.error("updateDataForMapBox",e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * processControl sends the INSERT_MULTISELLIST key here as well as UPDATE_MULTISELLIST, so
	 * both go through the DAO's update method.
	 */
	public void updateDataForMultiSelList(HashMap updateHashMap,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.updateDataForMultiSelectList(updateHashMap,this.entityID,conn);
		}
		catch(Exception e){
			logger.error("insertDataForMultiSelList",e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Calls the DAO's insert method for multi-select lists, using the caller's connection and the
	 * entityID field.
	 */
	public void insertDataForMultiSelList(HashMap insertHashMap,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.insertDataForMultiSelectList(insertHashMap,this.entityID,conn);
		}
		catch(Exception e){
			logger.error("insertDataForMultiSelList",e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * This method <code>updateControl</code> for update data to database
	 * @param <code>updateHashMap</code> 
	 * @param <code>conn</code> 
	 * @throws Exception 
	 */
	public void updateControl(HashMap updateHashMap,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.updateMaster(updateHashMap,this.entityID,conn);
		}
		catch(Exception e){
			logger.error("updateControl",e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * This method <code>deleteControl</code> for delete data to database
	 * @param <code>deleteHashMap</code> 
	 * @param <code>conn</code> 
	 * @throws Exception 
	 */
	public void deleteControl(HashMap deleteHashMap,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.deleteMaster(deleteHashMap,this.entityID,conn);
		}
		catch(Exception e){
			logger.error("deleteControl",e);
			throw new Exception(e.getMessage());
		}
	}	
	/**
	 * This method <code>storeProcedureControl</code> for store Procedure to database
	 * @param <code>storeProcedureHashMap</code> 
	 * @param <code>conn</code> 
	 * @throws Exception 
	 */
	public void storeProcedureControl(HashMap storeProcedureHashMap,Connection conn)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,this.schemaName);	
			dao.storeProcedureMaster(storeProcedureHashMap,conn);
		}
		catch(Exception e){
			logger.error("storeProcedureControl",e);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Takes the entity ID as a parameter rather than reading the field, and hands back whatever
	 * statement the DAO returns.
	 */
	public PreparedStatement insertBatchControl(HashMap insertHashMap,PreparedStatement ps,String entityID)throws Exception {
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,this.schemaName);	
			return dao.insertBatchMaster(insertHashMap,entityID,ps);
		}
		catch(Exception e){
			logger.error("insertBatchControl",e);
			throw new Exception(e.getMessage());
		}
	}

	
	/**
	 * This method <code>processControl</code> Generic for all process in system flow.
	 * @param <code>allProcess</code> this is control process for flow.
	 * @throws Exception 
	 */
	public void processControl(Vector allProcess,String entityID)  throws Exception {
		Connection conn = null;
		Savepoint savepoint = null;
		logger.debug("allProcess>>>"+allProcess);
		try {
			this.entityID = entityID;
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if(this.jndiName != null && !this.jndiName.equals(""))
				conn = getConnection(this.jndiName);
			else
				conn = getConnection(entitySchemaM.getJndiName());
			// With auto-commit off, every helper's DAO call joins one transaction that is
			// committed only after the whole Vector has been processed.
			conn.setAutoCommit(false);
			savepoint = conn.setSavepoint("PROCESSCONTROL_SAVEPOINT");			
			for(int i = 0; i<allProcess.size() ; i++){
				HashMap hProcess = (HashMap)allProcess.get(i);
				// The keys are copied in HashMap iteration order, so operations within one map
				// follow that order, not the order they were put in.
				Vector vProcess = new Vector(hProcess.keySet());
				for(int j=0 ; j<vProcess.size() ; j++){
					String process = (String)vProcess.get(j);
					logger.debug("hProcess.get(process)==>"+hProcess.get(process));
					// Keys match case-insensitively; a key with no branch is skipped without
					// error, and this overload has no UPDATE_MULTISELLIST branch.
					if("INSERT".equalsIgnoreCase(process))
						insertControl((HashMap)hProcess.get(process),conn);
					else if("UPDATE".equalsIgnoreCase(process))
						updateControl((HashMap)hProcess.get(process),conn);
					else if("DELETE".equalsIgnoreCase(process))
						deleteControl((HashMap)hProcess.get(process),conn);
					else if("PROCEDURE".equalsIgnoreCase(process))
						storeProcedureControl((HashMap)hProcess.get(process),conn);
					else if("INSERT_CHECKBOX".equalsIgnoreCase(process))
						insertDataForCheckBox((HashMap)hProcess.get(process),conn);
					else if("UPDATE_CHECKBOX".equalsIgnoreCase(process))
						updateDataForCheckBox((HashMap)hProcess.get(process),conn);
					else if("STATEMENT_INSERT".equalsIgnoreCase(process))
						insertBatchControl((String)hProcess.get(process),conn);
					else if("INSERT_MULTISELLIST".equalsIgnoreCase(process))
						updateDataForMultiSelList((HashMap)hProcess.get(process),conn);
					else if("INSERT_MAPBOX".equalsIgnoreCase(process))
						updateDataForMapBox((HashMap)hProcess.get(process),conn);
					else if("UPDATE_MAPBOX".equalsIgnoreCase(process))
						updateDataForMapBox((HashMap)hProcess.get(process),conn);
				}
			}		
			conn.commit();	
		}
		catch(Exception e) {
			try {
				// If the connection lookup itself failed, conn is null; the NullPointerException
				// is swallowed here and the original error is rethrown below.
				conn.rollback(savepoint);
			}
			catch(Exception e1){}
			logger.error("processControl",e);
			throw new Exception(e.getMessage());
		}
		finally {
			try {
				// Close errors, including a null conn, are ignored so they cannot hide the
				// exception thrown from the catch block.
				conn.close();
			}
			catch(Exception e){}			
			conn = null;
		}
	}
	/**
	 * This method <code>processControl</code> 
	 * <br>ขั้นตอนการทำงานคือ
	 * <li>ทำการค้นหา ActionClass ว่ามี ออกมาไหม
	 * <li>ถ้ามี ก็ เรียก method preTransaction(); หรือ ทำการ tag ค่าเข้ามา
	 * <li>ทำขั้นตอน การ insert, update, delete, etc..
	 * <li>ทำการ เรียก method postTransaction();
	 * @param <code>allProcess</code> this is control process for flow.
	 * @throws Exception 
	 */
	public void processControl(Vector allProcess , EntityM entityM, String processControl, Object objectManual) throws Exception {
		Connection conn = null;
		Savepoint savepoint = null;
		logger.debug("allProcess>>>"+allProcess);
		try {
			// Sets the shared field before any helper runs, because every Connection-taking helper
			// reads it.
			entityID = entityM.getEntityID();
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if(this.jndiName != null && !this.jndiName.equals(""))
				conn = getConnection(this.jndiName);
			else
				conn = getConnection(entitySchemaM.getJndiName());
			conn.setAutoCommit(false);
			savepoint = conn.setSavepoint("PROCESSCONTROL_SAVEPOINT");
			
			// Both pre-save and pre-delete hooks run on every call, whatever operations the Vector
			// holds, after the savepoint is set.
			WorkflowExecution.execute(WorkflowExecution.PRE_SAVE_ENTITY);
			WorkflowExecution.execute(WorkflowExecution.PRE_DELETE_ENTITY);
			String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions() , processControl );
				logger.debug("classActionEntity -> "+classActionEntity);
				// preTransaction gets the same connection, so its work shares the transaction, and
				// the same Vector object the loop reads next.
				if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("")){
					ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
					processAction.setResultForProcess(allProcess);
					processAction.setManualObject(objectManual);
					processAction.preTransaction(conn);
				}
			
			logger.debug("allProcess.size()>>>"+allProcess.size());
			for(int i = 0; i<allProcess.size() ; i++){
				HashMap hProcess = (HashMap)allProcess.get(i);
				Vector vProcess = new Vector(hProcess.keySet());
				logger.debug("vProcess>>>"+vProcess);
				for(int j=0 ; j<vProcess.size() ; j++){
					String process = (String)vProcess.get(j);
					logger.debug("hProcess.get(process)==>"+hProcess.get(process));
					if("INSERT".equalsIgnoreCase(process)){
						insertControl((HashMap)hProcess.get(process),conn);
					}else if("UPDATE".equalsIgnoreCase(process)){
						updateControl((HashMap)hProcess.get(process),conn);
					}else if("DELETE".equalsIgnoreCase(process)){
						deleteControl((HashMap)hProcess.get(process),conn);
					}else if("PROCEDURE".equalsIgnoreCase(process)){
						storeProcedureControl((HashMap)hProcess.get(process),conn);
					}else if("INSERT_CHECKBOX".equalsIgnoreCase(process)){
						insertDataForCheckBox((HashMap)hProcess.get(process),conn);
					}else if("UPDATE_CHECKBOX".equalsIgnoreCase(process)){
						updateDataForCheckBox((HashMap)hProcess.get(process),conn);
					}else if("STATEMENT_INSERT".equalsIgnoreCase(process)){
						insertBatchControl((String)hProcess.get(process),conn);
					}else if("INSERT_MULTISELLIST".equalsIgnoreCase(process)){
						updateDataForMultiSelList((HashMap)hProcess.get(process),conn);
					}else if("UPDATE_MULTISELLIST".equalsIgnoreCase(process)){
						updateDataForMultiSelList((HashMap)hProcess.get(process),conn);
					}else if("INSERT_MAPBOX".equalsIgnoreCase(process)){
						updateDataForMapBox((HashMap)hProcess.get(process),conn);
					}else if("UPDATE_MAPBOX".equalsIgnoreCase(process)){
						updateDataForMapBox((HashMap)hProcess.get(process),conn);
					}else if("ONE".equalsIgnoreCase(process)){
						updateControl((HashMap)hProcess.get(process),conn);
					}else if("ONE_INSERT".equalsIgnoreCase(process)){
						insertControl((HashMap)hProcess.get(process),conn);
					}else if("ROW".equalsIgnoreCase(process)){
						updateControl((HashMap)hProcess.get(process),conn);
					}
				}
				
			}
			
			if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("")){
				// loadClassAction is called again instead of reusing the object from the pre step,
				// so the manual object and Vector are set a second time before postTransaction.
				ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
				processAction.setManualObject(objectManual);
				processAction.setResultForProcess(allProcess);
				processAction.postTransaction(conn);
			}

			// When the request carries commitFlag "Y", the work commits before the post-save
			// hooks; the savepoint no longer covers it, so a later failure cannot undo those rows.
			String commitFlag = (String) RequestContext.getAttribute("commitFlag");
			if(null != commitFlag && "Y".equals(commitFlag))
			conn.commit();
			WorkflowExecution.execute(WorkflowExecution.POS_SAVE_ENTITY);
			WorkflowExecution.execute(WorkflowExecution.POS_DELETE_ENTITY);
			logger.debug("#DATA AFTER PROCESS " + RequestContext.getAttribute("_OneWeb_WORKFLOW_RESP_DATA") );
			// Reached on every successful path whether or not commitFlag was "Y", committing
			// whatever is still pending on the connection.
			conn.commit();
		}
		catch(Exception e) {
			try {
				// A rollback failure, such as a savepoint already released by the earlier commit,
				// is swallowed so the original exception is the one rethrown.
				conn.rollback(savepoint);
			}
			catch(Exception e1){}
			logger.error("processControl",e);
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		finally {
			try {
				conn.close();
			}
			catch(Exception e){}			
			conn = null;
		}
	}
	
	
}
