/*
 * Declares the operations each database-specific control DAO supplies: writing master data from a
 * HashMap of values and a query string on a Connection the caller passes in, checkbox, map-box and
 * multi-select list variants, batch and Excel loads, field metadata lookups, and entity locks
 * keyed by table or entity, data scope, user and session. ControlDAOFactory returns an
 * implementation of it chosen by the configured database type.
 */
package com.master.dao.control;

import com.master.model.LockEntityResultM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Vector;

public interface ControlDAO {
	/**
	 * Takes an untyped Object, so what it accepts is fixed by each implementation.
	 */
	public void prepateStatementBatchMaster(Object obj) throws Exception;

	public void insertBatchMaster(String query, Connection connection)
			throws Exception;
	
	public void insertMaster(HashMap hash, String query, Connection connection)
			throws Exception;

	public void updateMaster(HashMap hash, String query, Connection connection)
			throws Exception;

	public void deleteMaster(HashMap hash, String query, Connection connection)
			throws Exception;

	public void storeProcedureMaster(HashMap hash,Connection con)
			throws Exception;

	public void insertDataForCheckBox(HashMap hashMap, String query,Connection connection)
			throws Exception;

	public void updateDataForCheckBox(HashMap hashMap, String query,Connection connection)
			throws Exception;

	public void updateDataForMapBox(HashMap hashMap, String query,Connection connection)
			throws Exception;

	public void updateDataForMultiSelectList(HashMap hash, String query,Connection connection)
			throws Exception;

	public void insertDataForMultiSelectList(HashMap hashMap, String query,Connection connection)
			throws Exception;
	
	public Vector findFieldKeys(Vector vct, Vector updateVc) throws Exception;
	/**
	 * Both lookups return field information as a HashMap, one for updates driven by a query and
	 * field keys, one for insert and delete driven by a schema ID.
	 */
	public HashMap getFieldInfoUpdate(String codeTable, String query,Vector fieldKey) throws Exception;
	public HashMap getFieldInfoInsertDelete(String codeTable, String schemaID)throws Exception;
	
	/**
	 * Binds value at parameter position idx of ps, with type choosing how the value is set.
	 */
	public void generatePrepareStatment(PreparedStatement ps,String type,Object value,int idx)throws Exception;
	/**
	 * Unlike the void overload that takes a query and Connection, this one receives a
	 * PreparedStatement and returns one.
	 */
	public PreparedStatement insertBatchMaster(HashMap batchMaster,String tableNameOriginal, PreparedStatement ps) throws Exception;	
	public void insertMasterExcel(HashMap masterHash, String query) throws Exception;
	public void updateMasterExcel(HashMap masterHash,String tableNameOriginal,Connection connection) throws Exception; 	
	
	/**
	 * Returns the outcome as a LockEntityResultM rather than throwing for a held key.
	 */
	public LockEntityResultM insertLockEntityKey(String tableID, String dataScopeKey, String userID, String sessionID) throws Exception;
	public void deletetLockEntity(String entityID,String dataScopeKey,String sessionID) throws Exception;
	/**
	 * Lock removal works at three scopes: one entity within a data scope and session, everything
	 * held by a user, or everything held by a session.
	 */
	public void deletetAllLockEntityByUser(String userID)throws Exception;
	public void deletetAllLockEntityBySession(String sessionID) throws Exception;
}
