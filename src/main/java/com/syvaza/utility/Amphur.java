/*
 * Looks up a district row in METAB_AMPHUR by its ID and returns its Thai or English name. Each
 * call opens its own connection from the JNDI data source named in DataSource and closes it before
 * returning.
 */
package com.syvaza.utility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Amphur{
	/**
	 * JNDI name that getConnection resolves on every lookup, so changing it redirects both name
	 * queries.
	 */
	static String DataSource="jdbc/MNIMSDAO";
    /**
     * Shared static field; the methods below use their own local connections instead.
     */
    static Connection con;

    public static String thaiName(String amphurID){
        Connection con = null;
        PreparedStatement ps= null;
        ResultSet rs = null;
        try{  
            con = getConnection();
			String dSql = null;
            double uprow=0;
			dSql = " SELECT DISTINCT THAI_NAME FROM METAB_AMPHUR WHERE AMPHUR_ID = ?";
			ps = con.prepareStatement(dSql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setString(1, amphurID);
			rs = ps.executeQuery();
            // Only the first row is read; if no row matches, the ID passed in is returned
            // unchanged.
            if(rs.next()){
                amphurID = rs.getString("THAI_NAME");
            }
            ps.close();
            con.close();
			return amphurID;
        }catch (Exception e){
            e.printStackTrace();
			return null;
        }finally{
            try{ if(rs!=null) rs.close(); }catch(SQLException e){}
            try{ if(ps!=null) ps.close(); }catch(SQLException e){}
            try{ if(con!=null) con.close(); }catch(SQLException e){}
        }
    }
    /**
     * Same steps as thaiName, but reads ENG_NAME.
     */
    public static String engName(String amphurID){
        Connection con = null;
        PreparedStatement ps= null;
        ResultSet rs = null;
        try{  
            con = getConnection();
			String dSql = null;
            double uprow=0;
			dSql = " SELECT DISTINCT ENG_NAME FROM METAB_AMPHUR WHERE AMPHUR_ID = ?";
			ps = con.prepareStatement(dSql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setString(1, amphurID);
			rs = ps.executeQuery();
            if(rs.next()){
                amphurID = rs.getString("ENG_NAME");
            }
            ps.close();
            con.close();
			return amphurID;
        }catch (Exception e){
            e.printStackTrace();
			return null;
        }finally{
            try{ if(rs!=null) rs.close(); }catch(SQLException e){}
            try{ if(ps!=null) ps.close(); }catch(SQLException e){}
            try{ if(con!=null) con.close(); }catch(SQLException e){}
        }
    }

    static Connection getConnection() throws SQLException, NamingException {
        // Resets the JVM-wide default locale to keep its language but use the US country, which
        // affects all locale-sensitive code in the process.
        Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry()));
        InitialContext context = new InitialContext();
        return((javax.sql.DataSource)context.lookup(DataSource)).getConnection();
    }

}
