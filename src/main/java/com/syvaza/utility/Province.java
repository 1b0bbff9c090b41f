/*
 * Looks up a province's Thai or English name in METAB_PROVINCE by ID. Each lookup gets a fresh
 * connection from the JNDI data source, runs one parameterised query and closes its resources in
 * finally. With no matching row the ID itself is returned, and any exception yields null.
 */
package com.syvaza.utility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Looks up province names by province ID.
 */

public class Province {
	
	/**
	 * JNDI name that getConnection looks up.
	 */
	static String DataSource = "jdbc/MNIMSDAO";
	/**
	 * The lookups each open their own local connection and do not use this field.
	 */
	static Connection con ;
	
	public static String thaiName(String provinceID){
		
		 Connection con 		= null;
		 PreparedStatement ps 	= null;
		 ResultSet rs 			= null;
		 try{
			
			 con 				= getConnection();
			 String dSql 			= null;
			 double uprow 			= 0;
			 	
				dSql = 	" \tSELECT DISTINCT THAI_NAME FROM METAB_PROVINCE " +
						"\tWHERE PROVINCE_ID = ?\t";
		 		    
				ps = con.prepareStatement(dSql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ps.setString(1, provinceID);
				rs 	= ps.executeQuery();
				if(rs.next()){
				    
					// The parameter doubles as the result, so with no matching row the caller gets
					// back the ID it passed in.
					provinceID = rs.getString("THAI_NAME");
				}
				
		 	// Closing here and again in finally is harmless, as JDBC close on an already closed
		 	// object has no effect.
		 	ps.close();
		 	con.close();
		 	
	  }catch(Exception e){
			 e.printStackTrace();
			 return null;
	      }finally{
			 try{ if(rs!=null) rs.close(); }catch(SQLException e){}
			 try{ if(ps!=null) ps.close(); }catch(SQLException e){}
			 try{ if(con!=null) con.close(); }catch(SQLException e){}
	      }
		
	    return provinceID;
  }
	
	public static String engName(String provinceID){
		
		 Connection con 		= null;
		 PreparedStatement ps 	= null;
		 ResultSet rs 			= null;
		 try{
			
			 con 				= getConnection();
			 String dSql 			= null;
			 double uprow 			= 0;
			 	
				dSql = 	" \tSELECT DISTINCT ENG_NAME FROM METAB_PROVINCE " +
						"\tWHERE PROVINCE_ID = ?\t";
		 		    
				ps = con.prepareStatement(dSql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ps.setString(1, provinceID);
				rs 	= ps.executeQuery();
				if(rs.next()){
				    
					provinceID = rs.getString("ENG_NAME");
				}
				
		 	ps.close();
		 	con.close();
		 	
	  }catch(Exception e){
			 e.printStackTrace();
			 return null;
	      }finally{
			 try{ if(rs!=null) rs.close(); }catch(SQLException e){}
			 try{ if(ps!=null) ps.close(); }catch(SQLException e){}
			 try{ if(con!=null) con.close(); }catch(SQLException e){}
	      }
		
	    return provinceID;
  }
	
	/**
	 * Changes the JVM-wide default locale to the US country while keeping its language, before the
	 * lookup; the change persists for all later code in the JVM.
	 */
	static Connection getConnection() throws SQLException, NamingException {
	    // force the US country in the default locale before the lookup
	    Locale.setDefault(new Locale(Locale.getDefault().getLanguage(),
	      Locale.US.getCountry()));
	    InitialContext context = new InitialContext();
	    // Inside the cast DataSource names the javax.sql type, while the lookup argument is the
	    // static String field.
	    return ( (DataSource) context.lookup(DataSource) )
	         .getConnection();
 }
}
