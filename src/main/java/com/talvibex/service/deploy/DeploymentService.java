/*
 * Moves entity configurations between databases as zipped deploy archives. On export, exportEntity
 * writes one JSON file per entity under the import location, and zipExportEntity then zips the
 * process folder and deletes it. On import, storeUpload saves an archive under the upload
 * location, and importEntity unzips it, deletes and re-inserts each entity in one transaction, and
 * removes the extracted folder. Each step reports through a DeployLogger, whose state file is
 * renamed from isDeploying to deployed or failed; checkProcessAction reads these files to report
 * progress. Paths built from a process id, version or file name are checked by resolveWithin so
 * they stay under their base directory.
 */
package com.talvibex.service.deploy;

import com.talvibex.dao.EAFDAO;
import com.talvibex.dao.EAFDAOFactory;
import com.talvibex.model.deploy.CheckDeplyResponseM;
import com.talvibex.model.deploy.DeployResponseM;
import com.talvibex.utils.StringUtils;
import com.talvibex.utils.TransformUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.connection.ConnectionService;
import com.master.util.EAFManualUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("DeploymentService")
public class DeploymentService extends ConnectionService {
	static Logger	log	= Logger.getLogger(DeploymentService.class);
	/**
	 * Both base directories come from constants read once, when the service is built, so later
	 * changes to those constants are not seen.
	 */
	String pathFileImport = null, pathFileUpload = null;
	
	public DeploymentService(){
		this.pathFileImport = EAFManualUtil.getConstantValue("DEPLOY_IMP_LOCATION");
		this.pathFileUpload = EAFManualUtil.getConstantValue("DEPLOY_IMP_UPLOAD");
	}
	
	/**
	 * Expects the archive at upload/processId/AR-version.deploy, the name storeUpload gives it
	 * when the original file was called that. Unzips it into import/processId, imports the JSON
	 * files in its AR-version/entity folder, then deletes the extracted folder. Any exception is
	 * logged and turned into an error response instead of being thrown.
	 */
	public DeployResponseM importEntity(String processId, String version) {
	    
	    DeployResponseM result = new DeployResponseM();
	    DeployLogger _DEPLOYLOG = null;
	    
	    try {
                    
            // The logger is created before the checks so that a failed check is recorded in the
            // state file. Its constructor also deletes any state files left by an earlier run with
            // the same process id.
            _DEPLOYLOG = DeployLogger._INSTANCE(pathFileImport, processId);
            _DEPLOYLOG.log("Start import " + "AR-" + version + "." + "deploy" + ".");
            
            checkValue(processId, "Process ID cannot null or empty.", _DEPLOYLOG);
            checkValue(this.pathFileImport, "property '" + "DEPLOY_IMP_LOCATION" + "' not found or set to null.", _DEPLOYLOG);
            checkValue(this.pathFileUpload, "property '" + "DEPLOY_IMP_UPLOAD" + "' not found or set to null.", _DEPLOYLOG);
            
            // Each call throws if the joined path would leave its base, e.g. for a process id of
            // ../x, or would equal the base itself.
            resolveWithin(pathFileUpload, processId, "AR-" + version + "." + "deploy");
            resolveWithin(pathFileImport, processId);
            resolveWithin(pathFileImport, processId, "AR-" + version);
            
            String zipFilePath = pathFileUpload + File.separator + processId + File.separator + "AR-" + version + "." + "deploy";// Source ZIP file 
			String folderPath =	pathFileImport  + File.separator + processId; // Destination folder
			
			//unzip
			_DEPLOYLOG.log("- Unzip " + "AR-" + version + "." + "deploy" + ".");
			TransformUtils.unzip(zipFilePath, folderPath);
			log.debug("unzip pass");
			//--list files -- import 
			String folderPathRead = pathFileImport + File.separator + processId 
			                        + File.separator + "AR-" + version + File.separator + 
					 				"entity";
			
			File folder = new File(folderPathRead);
			_DEPLOYLOG.log("- Import " + "AR-" + version + "." + "deploy" + ".");
			// The import step reports its own errors in the result rather than throwing. In that
			// case the folder is still deleted below, and the error result is what this method
			// returns.
			result = this.listFilesImportInFolder(folder, folderPathRead, _DEPLOYLOG);
			_DEPLOYLOG.log("- Import " + "AR-" + version + "." + "deploy" + " success.");
			
			// remove the extracted process folder
			folder = new File(folderPath);
			// Deletes the whole extracted process folder, including the unzipped AR-version tree.
			// The uploaded archive under the upload location is left in place.
			TransformUtils.deleteFolder(folder);
			_DEPLOYLOG.log("- Delete Folder Process " + processId + " success.");
			
			// Renames the isDeploying state file to deployed, so checkProcessAction then reports
			// DEPLOYED.
			_DEPLOYLOG.complete();
	    }catch(Exception e) {
	    	log.error("e=" + e);
	    	if(_DEPLOYLOG != null){
	    		_DEPLOYLOG.error(e);
	    	}
            result.setResponseCode("AR0002");
            result.setResponseMessage("Error");
            result.setResponseDetail("E : " + e);
	    }
	    return result;
	}
	
	/**
	 * Reads each file as a JSON map whose m_entity list holds the entity row first. It deletes
	 * that entity's existing rows and, if any were deleted, imports the file's data. All deletes
	 * and inserts run on one connection with auto-commit off, so every file in the folder commits
	 * together at the end or rolls back together. Subdirectories recurse with their own connection
	 * and transaction, and their results are discarded.
	 */
	public DeployResponseM listFilesImportInFolder(final File folder, String folderPath, DeployLogger _DEPLOYLOG) throws JsonParseException, JsonMappingException, IOException {
	    
	    TransformUtils transform = new TransformUtils();
	    DeployResponseM result = new DeployResponseM();
	    int count = 0;
	    ObjectMapper mapper = new ObjectMapper();
	    Map<String, Object> resultMap = new HashMap<String, Object>();
	    // Lets the JSON files use unquoted field names.
	    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
	    
	    try(Connection conn = getDSConnection();) {
	        // the deletes and inserts are one unit: committed at the end, rolled back on failure
	        conn.setAutoCommit(false);
	        
	        // With suppressClose set to true, the template reuses conn without closing it, so its
	        // statements join the open transaction.
	        JdbcTemplate jdbcTemplate = new JdbcTemplate(new SingleConnectionDataSource(conn, true));
	        try {
	        
            // listFiles returns null for a missing or unreadable folder. The resulting exception
            // is caught below, rolled back and returned as an error response.
            for (final File fileEntry : folder.listFiles()) {
                if (fileEntry.isDirectory()) {
                    listFilesImportInFolder(fileEntry, folderPath, _DEPLOYLOG);
                } else {
                    log.debug(fileEntry.getName());
                    String fileName = fileEntry.getName();
                    resultMap= mapper.readValue(new File(folderPath + File.separator + fileName), new TypeReference<HashMap<String,Object>>(){});
                    Map<String, String> mapEntity = (Map<String, String>) ((List) resultMap.get("m_entity")).get(0);
                    // A case-insensitive map, so ENTITY_ID is found whether the JSON key is
                    // written in upper or lower case, e.g. entity_id.
                    TreeMap<String, String> treeMapEntity = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                    treeMapEntity.putAll(mapEntity);
                    String entityId = treeMapEntity.get("ENTITY_ID");
                    log.debug("entityId=" + entityId);
                    EAFDAO eafdao = EAFDAOFactory.getEAFDAO(entityId);
                    //--delete
                    _DEPLOYLOG.log("- Start Delete Entity - " + entityId + ".");
                    int countDel = eafdao.deleteEntity(entityId, jdbcTemplate);
                    //--import
                    if (countDel > 0) {
                        log.debug("---start import process---" + entityId);
                        _DEPLOYLOG.log("- Start Import Entity - " + entityId + ".");
                        // count keeps only the last file's import count, and it does not reach the
                        // response.
                        count = transform.importEntityToDatabase(conn, resultMap, jdbcTemplate);
                        log.debug("--- import count ---" + count);	
                    }
                }
            }
            result.setResponseCode("AR0001");
            result.setResponseMessage("OK");
            result.setResponseDetail("Import success. ");	
            // The success fields are set before the commit. If the commit throws, the outer catch
            // overwrites them with the error.
            conn.commit();
            } catch (Exception ex) {
                // Undoes every delete and insert made on conn, then rethrows so the outer catch
                // builds the error response.
                conn.rollback();
                throw ex;
            } finally {
                // Restores auto-commit before try-with-resources closes the connection, whether or
                // not the import succeeded.
                conn.setAutoCommit(true);
            }
        } catch (Exception ex) {
            // Errors are returned, not thrown, and they also rename the state file to failed.
            log.error("Error - ", ex);
            if(_DEPLOYLOG != null){
                _DEPLOYLOG.error(ex);
            }
            result.setResponseCode("AR0002");
            result.setResponseMessage("Error");
            result.setResponseDetail("E : " + ex);
        }
		
		return result;
	}
	
	
	/**
	 * Saves the upload as upload/processId/originalFilename, creating the process folder first. It
	 * refuses when that folder already exists, so a second upload for the same id does not
	 * overwrite the first. Errors become an error response carrying the exception message.
	 */
	public DeployResponseM storeUpload(MultipartFile multipartFile, String processId) {
	    
	    DeployResponseM result = new DeployResponseM();
		DeployLogger _DEPLOYLOG = null;
		
		try {
		    
		    // An empty upload is only logged, and the method goes on to write a zero-byte file.
		    if (multipartFile.isEmpty()) {
		        log.debug("multipartFile is empty - skip");
            }
			
			String deploymentDir = this.pathFileUpload;
			
			// State files for uploads go under the upload location. checkProcessAction looks under
			// the import location, so it sees them only when both constants name the same
			// directory.
			_DEPLOYLOG = DeployLogger._INSTANCE(pathFileUpload, processId);
			_DEPLOYLOG.log("Start Upload Process Id - " + processId + ".");
			
			checkValue(processId, "Process ID cannot null or empty.", _DEPLOYLOG);
            checkValue(deploymentDir, "property '" + "DEPLOY_IMP_UPLOAD" + "' not found or set to null.", _DEPLOYLOG);
			
			log.debug("deploymentDir " + deploymentDir);
			resolveWithin(deploymentDir, processId);
			String processIdpath = Paths.get(deploymentDir, processId).toString();
			// An existing folder means this process id was already uploaded. The exception ends
			// the method with an error response.
			if(new File(processIdpath).exists()) {
			    _DEPLOYLOG.error(new Exception("Directory '" + processIdpath + "' is already exists."));
			    throw new FileAlreadyExistsException("Directory '" + processIdpath + "' is already exists.");
			}
			log.debug("processIdpath " + processIdpath);
			// createDirectory, unlike createDirectories, needs the upload base directory to exist
			// already.
			Files.createDirectory(Paths.get(processIdpath));
			
			byte[] bytes = multipartFile.getBytes();
			// Rejects original file names that climb out of the process folder, e.g. ../a.deploy,
			// and empty names.
			resolveWithin(processIdpath, multipartFile.getOriginalFilename());
			Path path = Paths.get(processIdpath, multipartFile.getOriginalFilename());
			_DEPLOYLOG.log("- Upload File - " + multipartFile.getOriginalFilename() + ".");
			Files.write(path, bytes);
			
			_DEPLOYLOG.complete();
			
			result.setResponseCode("AR0001");
            result.setResponseMessage("OK");
            result.setResponseDetail("'" + multipartFile.getOriginalFilename() + "' " + "upload success.");
		}catch (Exception e) {
		    if(_DEPLOYLOG != null){
		        _DEPLOYLOG.error(e);
            }
		    result.setResponseCode("AR0002");
	        result.setResponseMessage("Error");
	        result.setResponseDetail(e.getMessage());
	        log.error("", e);
		}
		
		return result;
	}
	
	/**
	 * A per-process log written to a state file whose name tells the outcome. The file is
	 * processId.isDeploying while work runs, and it is renamed to processId.deployed by complete
	 * or to processId.failed by error. Each message is written on its own line with no timestamp
	 * or level, so readLastLine can return the latest message.
	 */
	public static class DeployLogger{
		private java.util.logging.Logger logger;
		private Path		_DEPLOYLOG_PATH;
		private Path		_DEPLOYEDLOG_PATH;
	    private Path		_FAILEDLOG_PATH;
		
		public static DeployLogger _INSTANCE(String directory, String processId){
			return new DeployLogger(directory, processId);
		}
		
		/**
		 * Deletes all three state files from any earlier run of this process id, so only the new
		 * outcome stays visible. deleteQuietly returns false rather than throwing when a file is
		 * missing.
		 */
		public DeployLogger(String directory, String processId){
			_DEPLOYLOG_PATH 	= Paths.get(directory, processId + "." + "isDeploying");
			_DEPLOYEDLOG_PATH 	= Paths.get(directory, processId + "." + "deployed");
			_FAILEDLOG_PATH 	= Paths.get(directory, processId + "." + "failed");
			System.out.println( _DEPLOYLOG_PATH.toFile() + " delete " + FileUtils.deleteQuietly(_DEPLOYLOG_PATH.toFile()));
			System.out.println( _DEPLOYEDLOG_PATH.toFile() + " delete " + FileUtils.deleteQuietly(_DEPLOYEDLOG_PATH.toFile()));
			System.out.println( _FAILEDLOG_PATH.toFile() + " delete " + FileUtils.deleteQuietly(_FAILEDLOG_PATH.toFile()));
			
			// An anonymous logger, so the file handler added here belongs to this instance alone.
			// Records still pass to the root logger's handlers.
			logger = java.util.logging.Logger.getAnonymousLogger();
			
			configure();
		}
		
		private void configure() {
		        FileHandler fileHandler;
		        
				try {
					// the work folder of the state files may not exist yet
					Files.createDirectories(_DEPLOYLOG_PATH.getParent());
					// A limit of Integer.MAX_VALUE with one file means no rotation, and append
					// true keeps lines already in the file.
					fileHandler = new FileHandler(_DEPLOYLOG_PATH.toFile().getAbsolutePath(), Integer.MAX_VALUE, 1, true);
					logger.addHandler(fileHandler);
					SimpleFormatter formatter = new SimpleFormatter() {
						@Override
						public synchronized String format(LogRecord record) {
							// Writes only the message text and a line break, with no timestamp or
							// level.
							return record.getMessage()+ System.lineSeparator();
						}
					};
					fileHandler.setFormatter(formatter);
					fileHandler.setFormatter(formatter);
					 
				} catch (IOException exception) {
					// If the file cannot be opened, the logger gets no file handler, so no state
					// file is written and checkProcessAction finds no state for this id.
					exception.printStackTrace();
				}
		        
		        // Handlers are also closed at JVM shutdown. One hook is registered per instance
		        // and stays registered after complete or error.
		        addCloseHandlersShutdownHook();	
		    }
		 
		    public void closeHandlers() {
		        for (Handler handler : logger.getHandlers()) {
		            handler.close();
		        }
		    }
		 
		    private void addCloseHandlersShutdownHook() {
		        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
		            @Override
		            public void run() {
		                closeHandlers();
		            }
		        }));
		    }
		 
		    private String getCurrentTimeString() {
		        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		        return dateFormat.format(new Date());
		    }
		    
		    public void log(String msg){
		    	logger.log(Level.INFO, msg);
		    }
		    
		    public void complete(){
		    	logger.log(Level.INFO, "Complete.");
		    	// The handler is closed before the rename so the file is released first. renameTo
		    	// returns false instead of throwing when it fails.
		    	closeHandlers();
		    	_DEPLOYLOG_PATH.toFile().renameTo(_DEPLOYEDLOG_PATH.toFile());
		    }
		   
		    public void error(Exception e){
		    	// The formatter writes only the message, so the last line of the failed file is
		    	// the exception message, or the text null when the exception has no message.
		    	logger.log(Level.INFO, e.getMessage(), e);
		    	closeHandlers();
		    	_DEPLOYLOG_PATH.toFile().renameTo(_FAILEDLOG_PATH.toFile());
		    }
	}

    /**
     * State files go under the import location, where checkProcessAction looks. exportEntity and
     * zipExportEntity call this logger's error method on failure.
     */
    public DeployLogger generateDeployLogger(String processId) {
        return DeployLogger._INSTANCE(pathFileImport, processId);
    }

	/**
	 * Writes the JSON that databaseToJson builds for one entity to
	 * import/processId/AR-version/entity/entityId.entity.cfg.json, creating the folders when they
	 * are missing. Each entity is a separate call that shares the caller's logger. A failure
	 * returns an error response and renames the state file to failed.
	 */
	public DeployResponseM exportEntity(String processId, String version, String entityId, DeployLogger _DEPLOYLOG) {
					
		DeployResponseM result = new DeployResponseM();
		TransformUtils transform = new TransformUtils();
	
        		try(Connection conn = getDSConnection();) {
        		    
        		    checkValue(processId, "Process ID cannot null or empty.", _DEPLOYLOG);
        		    checkValue(pathFileImport, "property '" + "DEPLOY_IMP_LOCATION" + "' not found or set to null.", _DEPLOYLOG);
        		    
        			String deploymentDir = this.pathFileImport;
        			resolveWithin(deploymentDir, processId, "AR-" + version, "entity");
        			// Checks the file name too, so an entity id such as ../x cannot place the file
        			// outside the entity folder.
        			resolveWithin(deploymentDir, processId, "AR-" + version, "entity", entityId + "." + "entity.cfg.json");
        			String processIdpath = Paths.get(deploymentDir,processId,"AR-" + version,"entity").toString();
        			log.debug("processIdpath " + processIdpath);
        			if(!new File(processIdpath).exists()) {
        			    _DEPLOYLOG.log("- Create Directory - " + processIdpath + ".");
        				Files.createDirectories(Paths.get(processIdpath));
        			}
        			_DEPLOYLOG.log("- Export Entity - " + entityId + ".");
        			String exported = transform.databaseToJson(conn, entityId);
        			// FileWriter replaces any earlier file for the same entity id and uses the
        			// platform default charset.
        			FileWriter file = new FileWriter(pathFileImport + File.separator + processId
														  + File.separator + "AR-" + version + File.separator +
														  "entity" + File.separator + entityId + "." + "entity.cfg.json");
        		           file.write(exported);
        		           // The success fields are set before flush and close. An exception from
        		           // those calls still replaces them with the error.
        		           result.setResponseCode("AR0001");
        		           result.setResponseMessage("OK");
        		           result.setResponseDetail("Export entityID : '" + entityId + "' " + "success. ");
        		           file.flush();
        		           file.close();
	           }catch (Exception e) {
	        	   if(_DEPLOYLOG != null){
       	        	_DEPLOYLOG.error(e);
	           }
            result.setResponseCode("AR0002");
            result.setResponseMessage("Error");
            result.setResponseDetail(e.getMessage());
            log.error("", e);
	}
		
		return result;		
	
}
	
	/**
	 * Zips import/processId into import/AR-version.deploy, a file beside the process folder, then
	 * deletes the folder so only the archive remains. The logger must not be null, because both
	 * the log call and the catch use it.
	 */
	public DeployResponseM zipExportEntity(String processId, String version,DeployLogger _DEPLOYLOG) throws IOException{
		
	    DeployResponseM result = new DeployResponseM();
		
	    try {
                    	      
        	   resolveWithin(pathFileImport, processId);
        	   // Also checks that the archive name stays directly under the import location.
        	   resolveWithin(pathFileImport, "AR-" + version + "." + "deploy");
        	   Path sourceDirectoryPath = Paths.get(pathFileImport  + File.separator + processId);   
        	   Path zipFilePath = Paths.get(pathFileImport + File.separator + "AR-" + version + "." + "deploy");
        	   _DEPLOYLOG.log("- Zip File - " + "AR-" + version + "version.");
        	   TransformUtils.zipDirectory(sourceDirectoryPath,zipFilePath);
				
        	   // remove the exported process folder once zipped
				File folder = new File(pathFileImport  + File.separator + processId);
				TransformUtils.deleteFolder(folder);
				
				result.setResponseCode("AR0001");
		           result.setResponseMessage("OK");
		           result.setResponseDetail("zip file into path : '" + pathFileImport + "' " + "success. ");
	    } catch (Exception e) {
	    	_DEPLOYLOG.error(e);
            result.setResponseCode("AR0002");
            result.setResponseMessage("Error");
            result.setResponseDetail(e.getMessage());
            log.error("", e);
        }
		
		return result;
	}
	
	/* CheckProcess state of Action, by process id
	 *  
	 */
	public CheckDeplyResponseM checkProcessAction(String processId) {
		
		CheckDeplyResponseM result = new CheckDeplyResponseM();
		
        try {
        
        // Checks failed first, then deployed, then isDeploying, so the failed file wins when
        // several exist. If none exists, the result keeps no state.
        File _DEPLOYLOG_PATH = Paths.get(pathFileImport, processId + "." + "isDeploying").toFile();
		File _DEPLOYEDLOG_PATH = Paths.get(pathFileImport, processId + "." + "deployed").toFile();
		File _FAILEDLOG_PATH = Paths.get(pathFileImport, processId + "." + "failed").toFile();
		
		
			// E.g. a run that ended in error leaves processId.failed, reported as FAILED with its
			// last non-empty line, normally the exception message.
			if (_FAILEDLOG_PATH.exists()) {
				result.setCurrentState("FAILED");
				result.setCurrentStataeMessage(readLastLine(_FAILEDLOG_PATH.getAbsolutePath()));
			}
			else if (_DEPLOYEDLOG_PATH.exists()) {
				result.setCurrentState("DEPLOYED");
				result.setCurrentStataeMessage(readLastLine(_DEPLOYEDLOG_PATH.getAbsolutePath()));
			}
			else if (_DEPLOYLOG_PATH.exists())  {
				result.setCurrentState("DEPLOYING");
				result.setCurrentStataeMessage(readLastLine(_DEPLOYLOG_PATH.getAbsolutePath()));
			}
        
      } catch (Exception e) {
          // Errors are only logged, and the result is returned as filled so far.
          e.printStackTrace();
          log.error("", e);
      }	
		
		 return result;
	}
	
	
	
	
	/**
	 * Scans the whole file and keeps the last line that StringUtils.isEmpty does not reject, so
	 * trailing blank lines are skipped. A file with no such line gives an empty string, and a
	 * missing file throws FileNotFoundException. Closing the Scanner also closes the FileReader.
	 */
	public static String  readLastLine(String path) throws FileNotFoundException{
		String result = "";
		FileReader file = new FileReader(path);
		try (Scanner sc = new Scanner(file)){
			while (sc.hasNextLine()) {
				String thisLine = sc.nextLine();
				if (!StringUtils.isEmpty(thisLine)) {
					result = thisLine;
				}
			}
		}
        return result;
	}

	public Connection getDSConnection() {
		Connection conn = null;
		try{
			// On failure this logs the error and returns null. Try-with-resources then skips
			// close, and the caller fails at its first use of conn, inside its own catch.
			conn = getConnection(0);
		}catch(Exception e){
			log.error("Error - ", e);
		}
		return conn; 
	}
	
	/**
	 * Both paths are made absolute and normalized, so .. segments are resolved before comparing.
	 * startsWith compares whole path elements, so a base of /d does not match /dx. A result equal
	 * to the base is rejected too, which catches empty or . components, e.g. resolveWithin(base,
	 * "").
	 */
	private static Path resolveWithin(String base, String... more) throws IOException {
		Path basePath = Paths.get(base).toAbsolutePath().normalize();
		Path resolved = Paths.get(base, more).toAbsolutePath().normalize();
		if (!resolved.startsWith(basePath) || resolved.equals(basePath)) {
			throw new IOException("Path '" + resolved + "' is outside of '" + basePath + "'.");
		}
		return resolved;
	}
	
	/**
	 * When the value fails StringUtils.isEmpty, the process is marked failed through the logger
	 * (if one is given) and an exception is thrown. Each caller's catch block turns that exception
	 * into an error response.
	 */
	public void checkValue(String valueCheck, String errorMsg, DeployLogger _DEPLOYLOG) throws Exception{
	    
	    if (StringUtils.isEmpty(valueCheck)) {
            if (_DEPLOYLOG != null) {
                _DEPLOYLOG.error(new Exception(errorMsg));
            }
            throw new Exception(errorMsg);
        }
	}
}
