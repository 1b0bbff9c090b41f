/*
 * Runs a SELECT on a connection the caller supplies and turns each row into an object through
 * subclass hooks. queryAllPrimaryData and queryPageData follow the same path. querySQLData
 * prepares and executes the SQL. resultSet2HashMap copies each row into a map of column name to
 * string value, and that map goes to the matching abstract mapper. The results are collected in a
 * Vector, and closeSqlStatement closes the result set and its statement but leaves the connection
 * open.
 */
package com.syvaza.utility.valuelist;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class ValueListable implements Serializable {

  private static Logger log = Logger.getLogger(ValueListable.class);

  public ValueListable() {

  }

  public abstract String getQueryAllPrimaryDataSQL(int valueListType, Object queryConditionObj);
  public abstract String getQueryPageDataSQL(int valueListType, Vector queryConditions);
  /**
   * valueListType and queryConditionObj are passed through unchanged from queryAllPrimaryData, so
   * one subclass can serve several list types by branching on them.
   */
  public abstract String mapPrimaryQueryResult2PrimaryString(int valueListType, HashMap recordData, Object queryConditionObj)throws Exception;
  public abstract Object mapPageQueryResult2DataModelObj(int valueListType, HashMap recordData)throws Exception;
  public abstract Connection getSQLConnection();

  /**
   * Close errors are logged and not thrown, so a failing close in a finally block cannot replace
   * the exception that came from the query.
   */
  private void closeSqlStatement(ResultSet rs, PreparedStatement ps){

   log.info(".....[ValueListable] closePrepaerStatement(PreparedStatement ps)");

   try{
     if(rs != null){
        // the statement opened in querySQLData is only reachable through its result set
        if(ps == null && rs.getStatement() instanceof PreparedStatement)
          ps = (PreparedStatement) rs.getStatement();
        rs.close();
        rs = null;
     }

     if(ps != null){
       ps.close();
       ps = null;
     }

   }catch(Exception e){

     log.fatal( ".....[ValueListable] closePrepaerStatement(PreparedStatement ps) Error >> "+ e);

   }

  }

  /**
   * Builds one map for the current row, with keys from the metadata column names and values from
   * getString. JDBC columns start at 1, hence i+1. A SQL NULL maps to null, and a repeated column
   * name keeps the last column's value. For example, columns ID=7 and NAME='a' give {ID="7",
   * NAME="a"}.
   */
  private HashMap resultSet2HashMap(ResultSet rs)throws Exception{
    log.info(".....[ValueListable] resultSet2HashMap(ResultSet rs))");
    HashMap result = new HashMap();
    ResultSetMetaData rsCol =  rs.getMetaData();
    for(int i=0; i<rsCol.getColumnCount(); i++){
        result.put(rsCol.getColumnName(i+1), rs.getString(i+1));
    }
    return result;
  }

  /**
   * vPS is a copy of the caller's variable, so the statement assigned here reaches the caller only
   * through rs.getStatement(). If execution fails, the statement is closed here before the
   * exception is rethrown.
   */
  private ResultSet querySQLData(String sql, Connection connV, PreparedStatement vPS)throws Exception{

     log.info( ".....[ValueListable] querySQLData(<String sql>"+sql+", Connection connV)" );

     ResultSet vSqlResult = null;

     try{

        vPS = connV.prepareStatement(sql);
        vSqlResult = vPS.executeQuery();


     }catch(Exception e){
       log.fatal( ".....[ValueListable] querySQLData(String sql, Connection connV) Error >> "+ e );
       e.printStackTrace();
       this.closeSqlStatement(null, vPS);

       throw e;


     }

     return vSqlResult;
  }

  public Vector queryAllPrimaryData(Connection connV, String sql, int valueListType, Object queryConditionObj)throws Exception{

      log.info(".....[ValueListable] queryAllPrimaryData(Connection connV, String sql, int valueListType, Object queryConditionObj)");

      Vector result = null;
      PreparedStatement vPS = null;

      ResultSet rs = null;

      try{

        rs = this.querySQLData(sql, connV, vPS);

        while(rs.next()){
          // The Vector is created on the first row, so a query that returns no rows yields null,
          // not an empty Vector.
          if(result == null)
            result = new Vector();
          HashMap recordData = this.resultSet2HashMap(rs);
          result.add(this.mapPrimaryQueryResult2PrimaryString(valueListType, recordData, queryConditionObj));
        }
      }catch(Exception e){

        log.fatal( ".....[ValueListable] queryAllPrimaryData(Connection connV, String sql) Error >> "+ e );
        throw e;

      }finally{

         this.closeSqlStatement(rs, vPS);

      }

      return result;

  }

  public Vector queryPageData(Connection connV, String sql, int valueListType)throws Exception{

     log.info(".....[ValueListable] queryAllPrimaryData(Connection connV, String sql)");

      Vector result = null;
      PreparedStatement vPS = null;

      ResultSet rs = null;

      try{

        rs = this.querySQLData(sql, connV, vPS);

        while(rs.next()){

          if(result == null)
             result = new Vector();

          HashMap recordData = this.resultSet2HashMap(rs);
          // Rows map one to one to model objects in result-set order; as above, no rows gives
          // null.
          result.add(this.mapPageQueryResult2DataModelObj(valueListType, recordData));
        }

      }catch(Exception e){

        log.fatal( ".....[ValueListable] queryAllPrimaryData(Connection connV, String sql) Error >> "+ e );
        throw e;

      }finally{

         this.closeSqlStatement(rs, vPS);

      }

      return result;

  }

 }
