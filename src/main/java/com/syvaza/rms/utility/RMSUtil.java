/*
 * Static helpers for date formatting and conversion, a date-dependent call into SecurityUtil for a
 * user and system pair, and cache lookups. It also keeps a concurrency count spread over three
 * objects, which getJobStatus takes and returnConcurrence gives back. Further helpers parse
 * schedule times with a fallback to a cached NEXT_RUN offset, read CLOB text, substitute path
 * placeholders, and pack minute counts into a number. The methods share no state besides the
 * logger, and the count changes only on the objects callers pass in.
 */
package com.syvaza.rms.utility;

import com.syvaza.rms.cache.service.TableLookupCache;
import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.model.MetabCacheDataM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.sql.Clob;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * General helper functions.
 */
public class RMSUtil  {
	private static final transient Logger logger = Logger.getLogger( "com.tiscogroup.lis");	
	
	public RMSUtil() {
	}
	
	/**
	 * Formats the current time with the given SimpleDateFormat pattern in the US locale. An
	 * invalid pattern throws IllegalArgumentException.
	 */
	public static String getCurrentDateString(String format) throws Exception{ 
		Calendar calendar = Calendar.getInstance( Locale.US ) ;  		  
		logger.info("format = " + format);
		
		SimpleDateFormat formatter = new SimpleDateFormat( format, Locale.US ) ; 		 
		Date currentDate = new Date(); 		 

		calendar.setTime( currentDate ) ;		 
		return ( formatter.format( calendar.getTime() ) )  ;
	}
   
    /**
     * 
     * encrypt -> string encrypt to secure
     * @param systemID
     * @param username
     * @return String
     * @throws Exception
     */
	public static String encrypt( String systemID, String username ) throws Exception {
		// username comes before systemID, and str2Num turns the trimmed text into decimal
		// character codes. The second argument is today's yyyyMMdd string. decrypt passes the date
		// of its own call, so both use the same string only when they run on the same calendar
		// day.
		String input = username	+ systemID;
		SecurityUtil su = new SecurityUtil();
		String encrypt = su.encrypt( str2Num(input.trim()) , getCurrentDateString( "yyyyMMdd" ) );
		return encrypt.trim();	
	}
	
	/**
	 * 
	 * decrypt -> string decrypt from secure
	 * @param encrypt
	 * @return String
	 * @throws Exception
	 */
	public static String decrypt(String encrypt) throws Exception { 
		
		SecurityUtil su = new SecurityUtil();
		String decrypt = su.decrypt(encrypt.trim() ,getCurrentDateString("yyyyMMdd"));
		
		return decrypt.trim();
	}
	
	/**
	 * 
	 * genEncoding -> generate string to encoding
	 * @return String
	 * @throws Exception
	 */
	public static String genEncoding() throws Exception { 
		EncodeUtil encodeUtil = new EncodeUtil();
		return EncodeUtil.getEncodeString(); 
	}	

	/**
	 * 
	 * @param cacheName
	 * @param key
	 * @return Object
	 * @throws Exception
	 */	public static Object getCacheModel(String cacheName, String key) throws Exception{
		// Reads one named map out of TableLookupCache's structure and then the key within it. An
		// unknown cacheName yields a null map, so the get throws NullPointerException.
		HashMap h = TableLookupCache.getCacheStructure();
		HashMap cacheObjects = (HashMap)h.get( cacheName );
		
		return cacheObjects.get(key);
	}
	
	/**
	 * 
	 * @param  cacheMap
	 * @param  cacheName
	 * @param  key
	 * @return Object
	 * @throws Exception
	 */
	public static Object getCacheModel(HashMap cacheMap,String cacheName, String key) throws Exception{
        // cacheMap is never read; the value always comes from the DAO for cacheName and key.
        Object cacheObject = null;
		try {
		        ReportManagementDAO dao = WEBDAOFactory.getReportManagementDAO();	
		        //*** Load cache data from the database
		        cacheObject = dao.loadAllCacheDataM(cacheName,key);
		    } catch (Exception e) {
		    	// lookup failure yields null
		    }
		return cacheObject;
	}

	/**
	 * Returns RUNNING only when the service, the system and the server each have a count above
	 * zero, and takes one from each of them in that case. For example, counts 2, 1 and 3 give
	 * RUNNING and become 1, 0 and 2, so the next call returns QUEUEING. Otherwise nothing changes.
	 */
	public static String getJobStatus(ServicesInfoM reportInfoM, SystemM systemM,
			ReportServerM reportServerM) throws Exception{
		String jobStatus = "QUEUEING";
		
		logger.debug("AA>>"+reportInfoM.getAvailableConcurrence());
		logger.debug("BB>>"+systemM.getAvailableConcurrence());
		logger.debug("CC>>"+reportServerM.getAvailableConcurrence());
		
		if(reportInfoM.getAvailableConcurrence() > 0 && 
		   systemM.getAvailableConcurrence() > 0 && 
		   reportServerM.getAvailableConcurrence() > 0){
			jobStatus = "RUNNING";
			
			//**** decrease 1 
			reportInfoM.setAvailableConcurrence(reportInfoM.getAvailableConcurrence()-1);
			systemM.setAvailableConcurrence(systemM.getAvailableConcurrence()-1);
			reportServerM.setAvailableConcurrence(reportServerM.getAvailableConcurrence()-1);
		}
		return jobStatus;
	}
	
	/**
	 * Adds one back to each of the three counts taken by a RUNNING result from getJobStatus. No
	 * upper bound is checked, so calling it without a matching take raises the counts.
	 */
	public static void returnConcurrence(ServicesInfoM reportInfoM, SystemM systemM,
			ReportServerM reportServerM) throws Exception{

		// increase 1
		reportInfoM.setAvailableConcurrence(reportInfoM.getAvailableConcurrence()+1);
		systemM.setAvailableConcurrence(systemM.getAvailableConcurrence()+1);
		reportServerM.setAvailableConcurrence(reportServerM.getAvailableConcurrence()+1);
		
		logger.info("*** Return Concurrence ***");
		logger.info(reportInfoM.getServicesName()+" AvailableConcurrence = " +reportInfoM.getAvailableConcurrence());	
		logger.info(reportServerM.getHostName()+" AvailableConcurrence = " +reportServerM.getAvailableConcurrence());	
		logger.info(systemM.getSystemDesc()+" AvailableConcurrence = " +systemM.getAvailableConcurrence());	
	}
	
	public static java.sql.Date covertDateUtilToSQL(Date date) throws Exception{
		if(date!=null){
			return new java.sql.Date( date.getTime() );
		}else{
			return null ;
		}
	}
	
	/**
	 * Unlike covertDateUtilToSQL, a null argument throws NullPointerException here.
	 */
	public static Date covertDateSQLToUtil( java.sql.Date date ) throws Exception {
		return new Date ( date.getTime() ) ;
	}
	
	public static java.sql.Date getCurrentDateSQL() throws Exception {
		return new java.sql.Date( new Date().getTime() ) ;
	}
	
	public static Date getCurrentDateUtil() throws Exception {
		return new Date( new Date().getTime()) ;
	}

   /**
    * Replaces every ${user} and ${system} placeholder. The values are used as replaceAll
    * replacement strings, so a '$' or '\' inside them is interpreted rather than copied literally.
    */
   public static String getIdenticalPath(String path ,String username ,String systemID) throws Exception {
	   	path = path.replaceAll( "\\$\\{user\\}" , username );
	   	path = path.replaceAll( "\\$\\{system\\}" , systemID );
	
		return path;
	}
   
   /**
    * Returns date1 only when date2 is strictly later. Equal dates return date2.
    */
   public static Date getMinDate(Date date1,Date date2) throws Exception {
	  Calendar c1 = Calendar.getInstance(Locale.US);
	  Calendar c2 = Calendar.getInstance();
	  
	  c1.setTime(date1);
	  c2.setTime(date2);
	  
	  if(c2.getTime().after(c1.getTime())){
		  return date1;
	  }
	  
	  return date2;
   }
   /**
    * True only when date2 is strictly after date1; equal dates give false.
    */
   public static boolean compareDate1BeforeDate2(Date date1,Date date2) throws Exception {
	   Calendar c1 = Calendar.getInstance();
	   Calendar c2 = Calendar.getInstance();
	  
		  c1.setTime(date1);
		  c2.setTime(date2);
		  
		  if(c2.getTime().after(c1.getTime())){
			  return true;
		  }
		  
		  return false;
   }
   
   /**
    * mkdir creates only the last path element, and its result is ignored. If a parent is missing,
    * the folder is still absent when the method returns.
    */
   public static void checkReportOutputPath(String reportOutputPath) throws Exception {
		/**** Check ReportOuputPath is Exist.  *****/
		File folder = new File(reportOutputPath);     
               
		if (!folder.exists()) { 
			//*** create folder
			folder.mkdir();   
		}
	}
   
   /**
    * Keeps the file's name in the target directory. Both a missing or unwritable directory and a
    * failed rename throw the same exception.
    */
   public static void moveFilesToDirectory(String fileName, String directoryName) throws Exception{
      File file = new File(fileName);
      File dir = new File (directoryName);
      if (dir.exists() && dir.canWrite()) {
         if (!file.renameTo(new File(dir, file.getName())))
            throw new Exception("Error move file");
      } else
         throw new Exception("Error move file");
   }
   
   /**
    * For example, 90 gives a time 90000 ms after now.
    */
   public static Date getNextSchedulerRunning(int repeatInterval) throws Exception{
	  	// repeatInterval is in seconds. The multiplication is done in long, so large values do
	  	// not overflow.
	  	long nextTime = new Date().getTime() + (repeatInterval*1000L);
	  	return new Date(nextTime);
   }
   
   /**
    * Null or whitespace-only input gives "&nbsp"; any other value is returned untrimmed.
    */
   public static String checkEmptyString(String value) throws Exception{
	   if(value==null||"".equals(value.trim())){
		   return "&nbsp";
	   }else{
		   return value;
	   }
   }
   
   /**
    * Concatenates each character's decimal code after trimming. For example, "AB" gives "6566".
    */
   public static String str2Num(String value) {
	    String unicode = value.trim();
	    String ret = "";
	    
	    for(int i=0; i<unicode.length(); i++) {
	        int code = unicode.charAt(i);
	        ret += code;
	    }
	    
	    return ret;
	}
   
   /**
    * createScheduleTime-> create time from dd/MM/yyyy HH:mm
    * @param scheduleTime
    * @return Calendar
    * @throws Exception
    */
   public static Calendar createScheduleTime(String scheduleTime) throws Exception{
       // Expects fixed positions dd/MM/yyyy HH:mm. Characters 0-1 are the day, 3-4 the month, 6-9
       // the year, 11-12 the hour and 14-15 the minute, and the separators are not checked. Input
       // that is null, blank, "null" or fails to parse falls back to now plus the cached NEXT_RUN
       // minutes. Seconds and milliseconds are always zeroed.
       Calendar startRun = null;
       
       if(scheduleTime!=null){
           scheduleTime = scheduleTime.trim();
       }
       
       if(scheduleTime!=null&&!scheduleTime.equals("")&&!scheduleTime.equalsIgnoreCase("null")){ 
           try{

               int d = Integer.parseInt(scheduleTime.substring(0,2));
               int m = Integer.parseInt(scheduleTime.substring(3,5));
               int y = Integer.parseInt(scheduleTime.substring(6,10));
               int hour = Integer.parseInt(scheduleTime.substring(11,13));
               int min = Integer.parseInt(scheduleTime.substring(14,16));

               startRun = Calendar.getInstance(Locale.ENGLISH);
               startRun.set(Calendar.DATE, d);
               startRun.set(Calendar.MONTH, m-1);
               startRun.set(Calendar.YEAR, y);
               
               // For hour 14, HOUR is first set to 2, and then HOUR_OF_DAY sets 14. The later
               // field set is the one the calendar uses.
               startRun.set(Calendar.HOUR, hour<12?hour:hour-12);
               startRun.set(Calendar.HOUR_OF_DAY, hour);
               startRun.set(Calendar.MINUTE, min);
               
           }catch (Exception e) {
               logger.error("scheduleTime = " + scheduleTime);
               logger.error("Error at createScheduleTime()",e);
               startRun = null;
           }
       }
       
       if(startRun==null){
           
           // Uses the two-argument lookup, so a missing cache or key throws NullPointerException
           // here or at getValue below.
           MetabCacheDataM constantM  = (MetabCacheDataM )RMSUtil.getCacheModel("MetabConstantCacheDataM" ,"NEXT_RUN");
           
           //now + next time to run
           startRun = Calendar.getInstance( Locale.ENGLISH);

           // The cached NEXT_RUN value is added as minutes.
           startRun.add(Calendar.MINUTE,new Integer(constantM.getValue()).intValue());
           
       }

       startRun.set(Calendar.SECOND, 0);
       startRun.set(Calendar.MILLISECOND, 0);
       return startRun;
   }
   
   	/**
	 * Convert object OracleCLOB to StringBuffer
	 * 
	 * @param clob
	 * @return StringBuffer
	 */
	public static StringBuffer convertClobToStringBuffer( Clob clob ){
		// readLine drops line terminators, so lines are joined with no separator. A null clob
		// gives an empty buffer. On a read error, the exception is printed and the text read so
		// far is returned.
		StringBuffer strOut = new StringBuffer(); 
		if(clob != null){
			try{
				BufferedReader br = new BufferedReader( clob.getCharacterStream() );
				String aux;
				while (( aux=br.readLine() ) != null) {
					strOut.append( aux );
				}
			}catch( SQLException e1 ){
				e1.printStackTrace();
			}catch(IOException e2){
				e2.printStackTrace();
			}
		}
		return strOut;
	}
	
	
	/**
	 * Splits minutes into hours and remaining minutes and builds a packed digit string. For
	 * example, 125 gives 2 h 5 min and "20500", 90 gives "13000", and 120 gives "20000".
	 */
	public static int calculationMinsToNumberDB2(int overTime) {
		
		int formattedDiffDb2 = 0;
		int hours = overTime / 60;
		int mins = overTime % 60;
		
		String totalTime = "";
		if( mins == 0 ) {
			totalTime = String.valueOf( hours ) + String.valueOf( mins ) + "000";
		}else {
			// minutes below ten need a leading zero to keep the HMMSS layout
			totalTime = String.valueOf( hours ) + ( mins > 0 && mins < 10 ? "0" : "" ) + String.valueOf( mins ) + "00";
		}
		formattedDiffDb2 = Integer.parseInt( totalTime );
		
		return formattedDiffDb2;
	}
	
	
   /**
    * Same as getCurrentDateString but for dataDate. A null dataDate makes setTime throw
    * NullPointerException.
    */
   public static String getDateString( String format, Date dataDate ) throws Exception{ 
		Calendar calendar = Calendar.getInstance( Locale.US ) ;  		  
		logger.info("format = " + format);
		logger.info("dataDate = " + dataDate);
		
		SimpleDateFormat formatter = new SimpleDateFormat( format, Locale.US ) ; 		 
		calendar.setTime( dataDate ) ;		 

		return ( formatter.format( calendar.getTime() ) )  ;
	}
	
}
