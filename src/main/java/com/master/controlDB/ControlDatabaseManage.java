/*
 * Declares the operations for writing entity data to a database: insert, update, delete,
 * stored-procedure and batch-insert calls that work on a Connection the caller supplies, plus two
 * processControl overloads that take a Vector describing the work and either an entity ID or an
 * EntityM.
 */
package com.master.controlDB;

import com.master.model.EntityM;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Vector;

public interface ControlDatabaseManage {
    public Connection getConnection(String jndiName) throws Exception;

	public void insertControl(HashMap insertHashMap, Connection conn) throws Exception;
	public void updateControl(HashMap updateHashMap, Connection conn) throws Exception;
	public void deleteControl(HashMap deleteHashMap, Connection conn) throws Exception;
	public void insertDataForMultiSelList(HashMap insertHashMap, Connection conn) throws Exception;
	public void processControl(Vector allProcess,String entityID)  throws Exception, RemoteException ;
	public void processControl(Vector allProcess,EntityM entityM, String processControl, Object objectManual) throws Exception, RemoteException ;
	public void storeProcedureControl(HashMap storeProcedureHashMap, Connection conn) throws Exception, RemoteException ;
	/**
	 * Unlike the other methods, this one works on a PreparedStatement instead of a Connection,
	 * names the entity explicitly and returns a statement.
	 */
	PreparedStatement insertBatchControl(HashMap insertHashMap, PreparedStatement ps, String entityID) throws Exception;
}
