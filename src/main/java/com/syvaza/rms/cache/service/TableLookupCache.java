/*
 * Keeps process-wide, in-memory lookup caches that are loaded from the database and driven by the
 * METABCACHE table, where each row gives a loader class name (CLASS_NAME) and a query (EXT_SQL).
 * refreshAll loads every row, and refresh loads the rows for one name. Both pass MetabCacheM
 * entries to populateCache, which runs each query and has the named TableLookupCacheDataM subclass
 * turn the result set into a HashMap. It stores that map in cacheStructure under the class name.
 * All methods share the static connection conn, which setConnection opens and closeConnection
 * closes around each load.
 */
package com.syvaza.rms.cache.service;

import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TableLookupCache {

    private static Logger logger = Logger.getLogger( TableLookupCache.class );

    /**
     * Keyed by CLASS_NAME, each value is the HashMap returned by that loader's getCacheObjects. A
     * key whose reload fails keeps the map from its last successful load.
     */
    static HashMap cacheStructure = new HashMap();
    /**
     * Shared by every method and reassigned on each setConnection; refresh and populateCache use
     * whatever it holds, so a connection must be opened before calling them.
     */
    static Connection conn = null;

    /**
     * Set at the end of the first startup, so later startup calls do nothing; refreshAll and
     * refreshCache do not check it.
     */
    static boolean started = false;

    /**
     * Joined with CLASS_NAME to get the class to load. For example, "ReportInfoCacheDataM" becomes
     * com.syvaza.rms.cache.report.ReportInfoCacheDataM.
     */
    final static String CACHE_PACKAGE_NAME = "com.syvaza.rms.cache.report.";
    final static String META_CACHE_TABLE = "METABCACHE";
    final static String DB_SCHEMA = "";

    /**
     * Loads all caches on the first call only. refreshAll logs SQL errors instead of throwing, so
     * started still becomes true after a failed load and a later startup will not retry.
     */
    public static void startup() throws SQLException {
        if ( !started ) {
            if ( conn == null ) {
                // get the connection to the database.
                setConnection();
            }

            refreshAll();

            logger.debug( "*****End refreshAll *****" );
            if ( conn != null ) {
                closeConnection();
            }

            started = true;
        }
    }

    /**
     * Reloads one cache by its CLASS_NAME on a fresh connection. A name with no METABCACHE row
     * gives refresh an empty list, which leaves cacheStructure unchanged.
     */
    public static void refreshCache( String cacheName ) {
        setConnection();
        refresh( cacheName );
        closeConnection();
    }

    /**
     * Returns the values of the map cached under cacheName in a new Vector, in HashMap iteration
     * order, which is unspecified; returns null if nothing was cached under that name.
     */
    public static Vector fetch( String cacheName, String brokerId ) {
        if ( cacheStructure == null ) {
            refreshAll();
        }

        HashMap cache = ( HashMap ) cacheStructure.get( cacheName );
        return cache == null ? null : new Vector( cache.values() );
    }

    /**
     * Reads all METABCACHE rows, tags each with dbType 1 and loads them through populateCache
     * while the connection is still open; the finally block closes it whether or not the query
     * succeeded.
     */
    public static void refreshAll() {
        logger.debug( "***** refreshAll Scheduler *****" );

        try {
            setConnection();

            PreparedStatement ps = null;
            String dSql = null;
            ResultSet rs = null;

            dSql = "select * from " + META_CACHE_TABLE;
            ps = conn.prepareStatement( dSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
            rs = ps.executeQuery();

            String key = null;
            int dbType = 0;
            String sql = "";

            ResultSet resultSet = null;
            PreparedStatement ps2 = null;

            TableLookupCacheDataM model = null;
            Vector metabCacheMs = new Vector();

            while ( rs.next() ) {
                logger.debug( "Cursor Metab Cache >>>>>" + rs.getRow() );
                key = rs.getString( "CLASS_NAME" );
                dbType = 1;
                sql = rs.getString( "EXT_SQL" );
                MetabCacheM metabCacheM = new MetabCacheM();
                metabCacheM.setClassName( key );
                metabCacheM.setDbType( dbType );
                metabCacheM.setSql( sql );
                metabCacheMs.add( metabCacheM );
                logger.debug( "key = " + key + " sql = " + sql );
            }

            // Under JDBC, closing the statement also closes its result set.
            ps.close();
            populateCache( metabCacheMs );
        }
        catch ( SQLException e ) {
            logger.error( "MetaDataCache>>" + "Error querying from " + META_CACHE_TABLE + " table>>", e );
        }
        finally {
            if ( conn != null ) {
                closeConnection();
            }
        }
    }

    /**
     * Works like refreshAll but is limited to one CLASS_NAME through a bound parameter, and it
     * neither opens nor closes conn, so the caller must do that, as refreshCache does. If several
     * rows share the name, each is loaded in turn and the last one's map is kept.
     */
    private static void refresh( String cacheName ) {
        PreparedStatement ps = null;
        String dSql = null;
        ResultSet rs = null;

        int dbType = 0;
        String sql = "";

        ResultSet resultSet = null;
        PreparedStatement ps2 = null;
        TableLookupCacheDataM model = null;
        Vector metabCacheMs = new Vector();

        try {
            dSql = "select * from " + META_CACHE_TABLE + " where CLASS_NAME= ? ";
            ps = conn.prepareStatement( dSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
            ps.setString( 1, cacheName );
            rs = ps.executeQuery();

            while ( rs.next() ) {
                dbType = 1;
                sql = rs.getString( "EXT_SQL" );
                MetabCacheM metabCacheM = new MetabCacheM();
                metabCacheM.setClassName( cacheName );
                metabCacheM.setDbType( dbType );
                metabCacheM.setSql( sql );
                metabCacheMs.add( metabCacheM );
            }

            rs.close();
            ps.close();

            populateCache( metabCacheMs );
        }
        catch ( SQLException e ) {
            logger.error( "MetaDataCache>>" + "Error querying from " + META_CACHE_TABLE + " table>>", e );
        }
    }

    /**
     * Loads each entry on its own: errors are caught per entry, so a bad query or a missing class
     * is logged and the remaining caches still load. A null list does nothing.
     */
    private static void populateCache( Vector metabCacheMs ) {
        if ( metabCacheMs == null ) {
            return;
        }

        ResultSet resultSet = null;
        Statement statement = null;

        TableLookupCacheDataM model1 = null;
        HashMap cacheResult1 = null;

        for ( int i = 0; i < metabCacheMs.size(); i++ ) {
            try {
                MetabCacheM tmp = ( MetabCacheM ) metabCacheMs.get( i );
                String key = tmp.getClassName();
                int dbType = tmp.getDbType();
                String sql = tmp.getSql();

                statement = conn.createStatement();
                resultSet = statement.executeQuery( sql );
                if ( key != null && sql != null ) {
                    logger.info( "Class : " + CACHE_PACKAGE_NAME + key );
                    Class.forName( CACHE_PACKAGE_NAME + key ).newInstance();
                    // The loaded class needs an accessible no-argument constructor and must extend
                    // TableLookupCacheDataM, or the cast fails and the generic catch logs it.
                    model1 = ( TableLookupCacheDataM ) Class.forName( CACHE_PACKAGE_NAME + key ).newInstance();
                    model1.setClassName( CACHE_PACKAGE_NAME + key );
                    model1.setSql( sql );
                    // The subclass decides the map's keys and values; the base class leaves the
                    // map empty.
                    model1.populateCacheObjects( resultSet );
                    cacheResult1 = model1.getCacheObjects();
                    cacheStructure.put( key, cacheResult1 );
                }
                
            }
            catch ( ClassNotFoundException e ) {
                logger.error( "ClassNotFoundException error>> " + e.getMessage() );
            }
            catch ( Exception e ) {
                logger.error( "Error>> ", e );
            }
            finally {
                // Runs for every entry, including failed ones, so each iteration closes what it
                // opened before the next begins.
                try {
                    if ( resultSet != null ) {
                        resultSet.close();
                    }
                    if ( statement != null ) {
                        statement.close();
                    }
                }
                catch ( Exception e ) {
                    logger.error( "Finally Error>> ", e );
                }
            }
        }
    }

    /**
     * Asks WebConnection for a new connection and stores it in conn; on failure it only logs,
     * leaving conn as it was.
     */
    private static void setConnection() {
        try {
            logger.debug( "***** setConnection *****" );
            WebConnection connectionDAO = new WebConnection();
            conn = connectionDAO.getConnection();
            logger.debug( "***** End setConnection *****" + conn );
        }
        catch ( Exception e ) {
            logger.error( "Error : ", e );
        }
    }

    /**
     * Closes conn but keeps the reference, so conn != null does not mean the connection is open.
     */
    private static void closeConnection() {
        try {
            conn.close();
        }
        catch ( SQLException s ) {
            logger.error( "MetaDataCache>>" + "Error closing connection>>", s );
        }
    }

    /**
     * @return Returns the cacheStructure.
     */
    public static HashMap getCacheStructure() {
        // Returns the shared map itself rather than a copy, so changes a caller makes are seen by
        // fetch.
        return cacheStructure;
    }
}
