/*
 * Holds the settings for one lookup cache: a class name, an SQL string, an int db value and a
 * Vector of cached objects. Only plain getters and setters act on these fields, and the fields are
 * package-visible. The three-argument constructor sets everything except the cache list.
 */
package com.syvaza.cache.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class TableLookupCacheDataM {
  String className;
  String sql;
  /**
   * Starts as an empty Vector, but setCacheObjects may replace it with null.
   */
  Vector cacheObjects = new Vector();
  /**
   * Defaults to 0 when the no-argument constructor is used.
   */
  int    db;

  public TableLookupCacheDataM() {
  }

  public TableLookupCacheDataM(String className, String sql, int db) {
    this.className = className;
      this.sql = sql;
      this.db = db;
  }


  public void populateCacheObjects(ResultSet resultSet) throws SQLException {
  }

  public String getSql() {
    return sql;
  }

  public void setSql(String sql) {
    this.sql = sql;
  }

  public Vector getCacheObjects() {
    return cacheObjects;
  }

  public void setCacheObjects(Vector cacheObjects) {
    this.cacheObjects = cacheObjects;
  }

  public int getDb() {
    return db;
  }

  public void setDb(int db) {
    this.db = db;
  }

  public String getClassName() {
      return className;
  }

  public void setClassName(String className) {
      this.className = className;
  }

}
