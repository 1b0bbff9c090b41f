package com.syvaza.rms.cache.service;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Base type for cache loaders. A subclass overrides populateCacheObjects to fill cacheObjects from
 * its query result.
 */
public class TableLookupCacheDataM {

    String className;
    String sql;
    /**
     * Starts empty, so getCacheObjects does not return null unless setCacheObjects(null) was
     * called.
     */
    HashMap cacheObjects = new HashMap();
    int db;

    public TableLookupCacheDataM(){}

    public TableLookupCacheDataM( String className, String sql, int db ) {
        this.className = className;
        this.sql = sql;
        this.db = db;
    }

    /**
     * Does nothing here. A loader that does not override it caches an empty map.
     */
    public void populateCacheObjects( ResultSet resultSet ) throws SQLException {
    }
    
    /**
     * @return Returns the sql.
     */
    public String getSql() {
        return sql;
    }

    /**
     * @param sql The sql to set.
     */
    public void setSql( String sql ) {
        this.sql = sql;
    }

    /**
     * @return Returns the cacheObjects.
     */
    public HashMap getCacheObjects() {
        return cacheObjects;
    }

    /**
     * @param cacheObjects The cacheObjects to set.
     */
    public void setCacheObjects( HashMap cacheObjects ) {
        this.cacheObjects = cacheObjects;
    }

    /**
     * @return Returns the db.
     */
    public int getDb() {
        return db;
    }

    /**
     * @param db The db to set.
     */
    public void setDb( int db ) {
        this.db = db;
    }

    /**
     * @return Returns the className.
     */
    public String getClassName() {
        return className;
    }

    /**
     * @param className The className to set.
     */
    public void setClassName( String className ) {
        this.className = className;
    }


}
