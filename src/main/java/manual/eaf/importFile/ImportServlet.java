/*
 * Loads a quoted, comma-separated file from the upload repository into a named table, one insert
 * per data row. processManual takes fileName and tableName from the request, rejects any path that
 * resolves outside the repository via isInsideFolder, fetches the table's column types from
 * MasterDAO, then reads the header line for column names and turns each later line into an INSERT
 * map. Every row is sent to ControlDatabaseManageBean on its own, so one failing row does not stop
 * the rest. The result is the success count, then ||, then any error messages each ending in <br>.
 */
package manual.eaf.importFile;

import com.master.constant.ConstantSystem;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.ColumnStructureM;
import com.master.model.ConstantSystemM;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ImportServlet
 * 
 * Imports the contents of an uploaded file into a database table.
 */
public class ImportServlet extends ManualHelper implements ManualInterface {
    /**
     * Field logger.
     */
    private static final transient Logger logger = Logger.getLogger(ImportServlet.class);   

    public ImportServlet() {
    }

    public String processManual() {    	   
    	logger.debug("=======ImportServlet========");    	
    	logger.debug("request.getParameter(\"fileName\")" + request.getParameter("fileName"));    	
    	logger.debug("request.getParameter(\"tableName\")" + request.getParameter("tableName"));
        // Counts rows whose insert completed without exception; it is the number before || in the
        // returned text.
        int successRecord = 0;
        StringBuffer strError = new StringBuffer();
        try {        	        	
        	MasterDAO dao = MasterDAOFactory.getMasterDAO("importFileEN");
            /*Getting information from the request*/        
            String attachFileName = request.getParameter("fileName");
            String tableName = request.getParameter("tableName"); 
            HashMap constantList = ConstantSystem.constantList;
            // The repository directory comes from the UPLOAD_REPOSITORY entry of the system
            // constant map, and the uploaded file name is appended to it.
            ConstantSystemM UPLOAD_REPOSITORY =(ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
            String uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
                         
            
            
            /*File Info*/
            String filePath = uploadRepository + File.separator + attachFileName;
            logger.debug("filePath: " + filePath);
            File file = new File(filePath);
            // Appending . makes the folder resolve canonically to the repository itself; a name
            // such as ../x.csv resolves outside it, adds the error and leaves file null so nothing
            // is read.
            if(!isInsideFolder(new File(uploadRepository + File.separator + "."), file)) {
                strError.append("File name is wrong <br>");
                file = null;
            }
                       
            ArrayList vColumns = new ArrayList();
            if(null != file) {
                String readline = null;
                
                try {                               
                    int loopFile = 0;
                    MasterUtil.getInstance();
					String jndiName = MasterUtil.getJndiName(request);
					HashMap hDataType = dao.getFieldInfo(tableName,jndiName);
                    /*Check table name is wrong?*/
                    if(null == hDataType|| hDataType.isEmpty()) {                        
                        // Reading still continues after this message; a data row then throws when
                        // its column type is looked up, and the outer catch keeps only this first
                        // message.
                        strError.append("Table name is wrong <br>");
                    }
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(file));  
                    Vector allProcess = new Vector();
                    HashMap tableData;
                    HashMap fieldData;
                    HashMap processData;
                    // loopFile counts non-empty lines read so far: 0 means the header, whose
                    // fields become the column names in order, and every later line is data.
                    while((readline = bufferedReader.readLine()) != null) {
                        tableData = new HashMap();
                        fieldData = new HashMap();
                        processData = new HashMap();
                        
                        String line = new String(readline.getBytes(), "UTF-8");
                        // Blank lines are skipped before loopFile increments, so a leading blank
                        // line does not become the header.
                        if(line.length() == 0) {
                            continue;
                        }
                        /*removed character <"> at the beginning and (last=length-1) of 1 line.*/
                        line = line.substring(1, line.length() - 1);
                        logger.debug("line===>" + line);
                        //-- Parsing one by one (,)                     
                        String [] inline = line.split("\",\"");                                                                    

                        
                        // Fields were split on the quote-comma-quote sequence after dropping the
                        // outer quotes, so the line "ID","NAME" yields ID and NAME, while commas
                        // inside a field are kept.
                        if(null != inline) {
                            for(int i = 0 ; i < inline.length ; i++) {
                                String value = inline[i];
                                logger.debug("column name==>" + value);                            	
                                if(loopFile == 0) {
                                    /*First line holds the column names*/
                                    vColumns.add(value);                                                                        
                                } else {                                    
                                    // Field i of a data row maps to header column i, so a row with
                                    // more fields than the header throws and ends the import in
                                    // the outer catch before any row is inserted.
                                    ColumnStructureM columnM = (ColumnStructureM) hDataType.get(vColumns.get(i));                                     
                                    // Values for DATETIME, DATE and TIMESTAMP columns must match
                                    // yyyy-MM-dd HH:mm:ss and are stored as java.sql.Date; an
                                    // empty value becomes null, and an unparsable one ends the
                                    // import in the outer catch.
                                    if("DATETIME".equalsIgnoreCase(columnM.getDataType()) || "DATE".equalsIgnoreCase(columnM.getDataType()) || "TIMESTAMP".equalsIgnoreCase(columnM.getDataType())) {
                                        if(!"".equalsIgnoreCase(value) && null != value) {
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                            Date dateData = new Date(dateFormat.parse(value).getTime());  
                                            fieldData.put(vColumns.get(i), dateData);
                                        } else {
                                            fieldData.put(vColumns.get(i), null);
                                        }
                                    } else {
                                    	fieldData.put(vColumns.get(i), value);
                                    }                                                                                                                                                                                              
                                }                                                                                                                 
                            }                            
                            
                            // Each data row becomes its own map from INSERT to table name to
                            // column values, the shape processControl receives.
                            if(loopFile > 0) {
                            	tableData.put(tableName, fieldData);
                            	processData.put("INSERT", tableData);                            
                            	allProcess.addElement(processData);
                            }    

                        }                       
                        loopFile++;                        
                    }
                    
                    logger.debug("allProcess==>" + allProcess);
                    ControlDatabaseManageBean controlBean = new ControlDatabaseManageBean();
                    // Rows are submitted one at a time; a failure is recorded with the row's
                    // 1-based position among data rows, excluding the header, and the loop moves
                    // on.
                    for(int b = 0 ; b < allProcess.size() ; b++) {
                        Vector vResult = new Vector();
                        vResult.add(allProcess.get(b));            
                        try{
                        	controlBean.processControl(vResult, "importFileEN");
                            successRecord++; 
                        } catch(Exception ex) {
                        	logger.error("Error record : " + (b + 1) + ex.toString());
                            strError.append("Error record " + (b + 1) + " : " + ex.toString() + "<br>");
                        }
                    }

    				bufferedReader.close();
    				// The uploaded file is deleted only after every row has been attempted; an
    				// exception that escapes earlier leaves it in place.
    				boolean isDelete = file.delete();
    				logger.debug("IS DELETE SUCCESS: "+ String.valueOf(isDelete));
                                                                                               
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    strError.append("Error : " + e.toString() + "<br>");
                } catch (IOException e) {
                    e.printStackTrace();
                    strError.append("Error : " + e.toString() + "<br>");
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);            
            // An earlier message, such as the table-name error, is kept instead of this
            // exception's text.
            if(strError.length() == 0) {
                strError.append("Error : " + e.toString() + "<br>");
            }
        }
        logger.debug("message return==>" + Integer.toString(successRecord) + "||" + strError.toString());
		// For example, 3 inserted rows and one failure give 3||Error record 2 : ...<br>.
		return Integer.toString(successRecord) + "||" + strError.toString();        
        
    }          

    /**
     * Compares canonical paths, which resolve .. segments; the trailing separator stops a sibling
     * such as /data/upload2 from matching the folder /data/upload.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if(!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }
    
}
