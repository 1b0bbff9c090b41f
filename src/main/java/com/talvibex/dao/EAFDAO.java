/*
 * Declares the data-access operations that EAFDAOFactory hands out. They load button and
 * object-event models, delete and import entity metadata through a caller-supplied JdbcTemplate,
 * count M_TABLE entries and read a table's column types from a connection.
 */
package com.talvibex.dao;

import com.talvibex.model.ObjEventM;
import com.master.model.ButtonModelM;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public interface EAFDAO {
	
	public ButtonModelM loadButtonM(String buttonAction);
	
	public int deleteEntity(String entityId,JdbcTemplate jdbcTemplate);
	
	public int importEntity(List<String> sqllist,JdbcTemplate jdbcTemplate);
	
	public int importEntity(List<String> sqllist, List<LinkedHashMap<String, String[]>> listLinkedMapDatav, JdbcTemplate jdbcTemplate);

	public int rowCountMTable(String table,JdbcTemplate jdbcTemplate);
	
	public LinkedHashMap<String, String> getMapFieldTypeByTableName(String tableName, Connection conn);
	
	public ObjEventM loadObjEventM(String eventActionId, String entityId);
}
