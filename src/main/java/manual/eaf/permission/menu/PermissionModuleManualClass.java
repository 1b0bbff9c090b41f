/*
 * Builds SQL statements that bring the m_object_role_mapping table in line with role selections
 * kept in the HTTP session, for one entity, its module rows and its button rows. Each statement is
 * a HashMap holding the SQL text under the STATEMENT_INSERT key. For each object, the roles stored
 * in the database (from loadObjRoleMap) are compared with the roles selected in the session. Roles
 * only in the database get a delete, and roles only in the session get an insert. modifyResult
 * appends the entity, module and button statements to the process result in that order.
 */
package manual.eaf.permission.menu;

import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * getResultForProcess and the request whose session is read throughout are not declared here, so
 * they come from ProcessHelper.
 */
public class PermissionModuleManualClass extends ProcessHelper implements ProcessAction {
 
	private static final transient Logger logger = Logger.getLogger(PermissionModuleManualClass.class);
	
	/**
	 * The returned vector is the same object getResultForProcess returned, so its existing entries
	 * stay first. They are followed by entity statements, then module-row statements, then
	 * button-row statements.
	 */
	public Vector modifyResult(){
		Vector result = this.getResultForProcess();
		result.addAll(this.entity());
		
		result.addAll(subScreen());
		result.addAll(setupButton());

		return result;
	}
	
	/**
	 * Performs no checks: every result is accepted.
	 */
	public boolean validateResult(){
		return true;
	}
	
	/**
	 * Builds a single-quoted SQL string literal and doubles each embedded single quote, so O'Hara
	 * becomes 'O''Hara'. A null value becomes the quoted text 'null', because String.valueOf
	 * returns "null".
	 */
	static String quote(Object value){
		String text = String.valueOf(value);
		StringBuffer buffer = new StringBuffer("'");
		for(int i=0;i<text.length();i++){
			char c = text.charAt(i);
			if(c=='\''){
				buffer.append('\'');
			}
			buffer.append(c);
		}
		return buffer.append('\'').toString();
	}
	
	/**
	 * Takes ENTITY_ID from the M_ENTITY field map of the first process entry and diffs its stored
	 * ENTITY mappings against the keys of the session map ROLE_MAPPING. Example: stored roles
	 * {A,B} and session roles {B,C} give one delete for A and one insert for C, and B is left
	 * alone. All deletes come before all inserts.
	 */
	public Vector entity(){
		logger.debug("----- PermissionEntityManualClass -----");
		Vector resultVector = this.getResultForProcess();
		Vector vStatement = new Vector();
		logger.debug("Vector===>"+resultVector);
		HashMap process = (HashMap)resultVector.get(0);
		logger.debug("process==>"+process);
		HashMap table = (HashMap) process.get("INSERT");
		// A process entry carries its tables under INSERT or UPDATE, and INSERT is checked first.
		// If neither is present, table stays null and the lookup on the next line throws a
		// NullPointerException.
		if(table==null){
			table = (HashMap) process.get("UPDATE");
		}		
		HashMap field = (HashMap) table.get("M_ENTITY");
		String entity_id =(String)field.get("ENTITY_ID");
		logger.debug(entity_id);
		// Only the keys of ROLE_MAPPING are used, as role ids. When it is absent, an empty map is
		// stored in the session, and then every stored mapping of the entity gets a delete.
		HashMap role_mapping = (HashMap)request.getSession().getAttribute("ROLE_MAPPING");
		if(role_mapping==null){
			role_mapping = new HashMap();
			request.getSession().setAttribute("ROLE_MAPPING", role_mapping);
		} 
		try {			

			if(role_mapping!=null){
				
				UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
				// The keys of the returned map are treated as role ids and compared directly with
				// the session keys. Its values are never read.
				HashMap objrolemap = dao.loadObjRoleMap(entity_id,"ENTITY");
				logger.debug("role_mapping000>>"+role_mapping);
				logger.debug("objrolemap000>>"+objrolemap);
				ArrayList query = new ArrayList(objrolemap.keySet());
				ArrayList screen = new ArrayList(role_mapping.keySet());
				Vector delete = new Vector();
				Vector insert = new Vector();
				// A role stored for this entity but missing from the session gets a delete that is
				// limited to this role, entity id and ENTITY type.
				for(int i =0 ; i < query.size();i++){
					if(!role_mapping.containsKey(query.get(i))){
						HashMap temp = new HashMap();
						String roleid = (String)query.get(i);
						StringBuffer delete_buffer = new StringBuffer();
						delete_buffer.append("delete from m_object_role_mapping ");
						delete_buffer.append("where role_id = "+quote(roleid)+" and object_id = "+quote(entity_id)+" and object_type = 'ENTITY'");
						// Delete statements also go under STATEMENT_INSERT, the only key any
						// statement map carries.
						temp.put("STATEMENT_INSERT", delete_buffer.toString());
						delete.add(temp);
					}
				}
				vStatement.addAll(delete);
				logger.debug("delete00>>"+delete);	
				// A role selected in the session but not yet stored gets a new ACTIVE row in VIEW
				// mode. Both timestamps use the database's sysdate.
				for(int i =0 ; i < screen.size();i++){
					if(!objrolemap.containsKey(screen.get(i))){
						HashMap temp = new HashMap();
						String roleid = (String)screen.get(i);
						StringBuffer insert_buffer = new StringBuffer();
						insert_buffer.append("insert into m_object_role_mapping");
						insert_buffer.append("(role_id , object_type , object_id , status , object_mode , create_by , create_date , update_by , update_date)");
						insert_buffer.append("values("+quote(roleid)+",'ENTITY',"+quote(entity_id)+",'ACTIVE','VIEW','SYSTEM',sysdate,'nop',sysdate)");
						temp.put("STATEMENT_INSERT", insert_buffer.toString());
						insert.add(temp);
					}
				}
				vStatement.addAll(insert);
				logger.debug("insert00>>"+insert);
				logger.debug("Vector===>"+resultVector);
			}			
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return vStatement;
	}

	/**
	 * Builds role-mapping statements for the module rows of the form kept in the session. The rows
	 * come from the module007 entry of the ENT0008_session handler. Any exception is logged and
	 * rethrown, so no partial statements are returned.
	 */
	public Vector subScreen() {
		logger.debug("--- PermissionModuleManualClass ---"); 
		this.getResultForProcess();
		Vector vStatement = new Vector();
			try {
				HashMap hstorePermission = null;
				HashMap hStatement = null;		
				HashMap hTable = null;
				HashMap hField = null;
				HashMap objRoleMap = null;
				
				StringBuffer statement = new StringBuffer();	
				Vector hProcessKey = null;	
				Vector hstorePermissionKey = null;
				Vector objRoleMapKey = null;
				Vector deleteManyList = null;
				HashMap hDeleteManyList = null;
				Vector hDeleteManyListKey = null;
				HashMap hTableDelete = null;
				Vector hTableDeleteKey = null;
				HashMap hFieldDelete = null;

				String roleID = null;
				String objectID = null;	
				
				String moduleSession="module007_session";
				logger.debug("moduleSession====>"+moduleSession);				
				// getResultToDBHashMap on this handler maps a sub-form key to a vector of process
				// maps. Each process map maps a key to a table map. If the handler is missing from
				// the session, this line fails.
				EntityFormHandler entityform = (EntityFormHandler)request.getSession().getAttribute("ENT0008_session");
				Vector storeEntityList = 
					(Vector)entityform.getResultToDBHashMap().get("module007");				
				MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
				logger.debug("form====>"+form);

				// A missing module007_session form is replaced by a new handler and stored in the
				// session before its delete list is read.
				if(form==null){
					form = new MasterFormHandler();		
					request.getSession().setAttribute(moduleSession, form);			
				}
				
				UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
				
				// Entry i of storePermissionList belongs to module row i: its keys are the role
				// ids chosen for that row. The list is created empty in the session when absent.
				Vector storePermissionList = 
						(Vector) request.getSession().getAttribute("storePermissionList");	
				
				if(storePermissionList==null){ 
					storePermissionList = new Vector();					
					request.getSession().setAttribute("storePermissionList", storePermissionList);
				}
				

				logger.debug("storePermissionList -> "+storePermissionList);
				logger.debug("storeEntityList -> "+storeEntityList);
					
				// Each delete entry nests key to table map to field map. Only field maps that
				// contain TAB_MODULE_ID produce a statement, and that statement has no role
				// condition.
				deleteManyList = form.getDeleteManyList();
				
				// rows removed from the form lose all their role mappings
				if(deleteManyList.size() > 0){
					for(int i=0;i<deleteManyList.size();i++){
						hDeleteManyList = (HashMap)deleteManyList.get(i);
						hDeleteManyListKey  = new Vector(hDeleteManyList.keySet());
						logger.debug("hDeleteManyList -> "+hDeleteManyList);
						logger.debug("hDeleteManyListKey -> "+hDeleteManyListKey);
						
						for(int j=0;j<hDeleteManyListKey.size();j++){
							hTableDelete = (HashMap)hDeleteManyList.get((String)hDeleteManyListKey.get(j));
							hTableDeleteKey = new Vector(hTableDelete.keySet());
							logger.debug("hTableDelete -> "+hTableDelete);
							logger.debug("hTableDeleteKey -> "+hTableDeleteKey);
																						
							for(int k=0;k<hTableDeleteKey.size();k++){
								hFieldDelete = (HashMap)hTableDelete.get((String)hTableDeleteKey.get(k));
								logger.debug("hFieldDelete -> "+hFieldDelete);
								if(hFieldDelete.containsKey("TAB_MODULE_ID")){	
									
									hStatement = new HashMap();
									statement = new StringBuffer();
									
									statement.append("delete from m_object_role_mapping ");
									statement.append("where object_id = "+quote((String)hFieldDelete.get("TAB_MODULE_ID"))+" and object_type = 'MODULE'");
									logger.debug("delete statement -> "+statement.toString());									
									
									hStatement.put("STATEMENT_INSERT", statement.toString());
									vStatement.add(hStatement);																									
								}
							}							
						}
					}
				}	 

				if(null != storeEntityList && storeEntityList.size() > 0){
					// The bound is the stored row count minus the deleted count. For example, 5
					// rows with 2 deletions visits indexes 0 to 2, and the same index i picks the
					// permission map.
					for(int i=0;i<(storeEntityList.size()-deleteManyList.size());i++){
						HashMap hProcess =  (HashMap) storeEntityList.get(i);
						hProcessKey = new Vector(hProcess.keySet());
						logger.debug("hProcess -> "+hProcess);
						logger.debug("hProcessKey -> "+hProcessKey);					
						
						for(int j=0;j<hProcessKey.size();j++){					
							hTable = (HashMap) hProcess.get((String)hProcessKey.get(j));	
							logger.debug("hTable -> "+hTable);

							// Only the M_TAB_MODULE field map of each table entry is read. Other
							// tables in the entry produce no statements.
							hField = (HashMap) hTable.get("M_TAB_MODULE");
							logger.debug("hField -> "+hField);	
							
							// A row is skipped when it has no module id or when the session holds
							// no permissions at all. With an empty list, no deletes are built, so
							// stored module mappings stay in place, unlike the entity case.
							if(hField.containsKey("TAB_MODULE_ID") && null != storePermissionList && storePermissionList.size() > 0){

								hstorePermission = 
									(HashMap) storePermissionList.get(i);
								
								hstorePermissionKey = new Vector(hstorePermission.keySet());
								logger.debug("hstorePermission -> "+hstorePermission);
								logger.debug("hstorePermissionKey -> "+hstorePermissionKey);
								logger.debug("hstorePermissionKey.size() -> "+hstorePermissionKey.size());
								
									objectID = (String)hField.get("TAB_MODULE_ID");
									
									logger.debug("objectID -> "+objectID);									
														
									// Stored MODULE mappings for this row are diffed against the
									// row's permission keys, as in entity: deletes first, then
									// inserts, row by row.
									objRoleMap = dao.loadObjRoleMap(objectID,"MODULE");
									objRoleMapKey = new Vector(objRoleMap.keySet());
									logger.debug("objRoleMap -> "+objRoleMap);
									
									hStatement = null;
									roleID = null;
									
									// objRoleMapKey was copied from the key set, so its size
									// equals objRoleMap.size() and every index is valid.
									for(int n=0;n<objRoleMap.size();n++){	
										
										if(!hstorePermission.containsKey(objRoleMapKey.get(n))){
											hStatement = new HashMap();
											statement = new StringBuffer();
											roleID = (String)objRoleMapKey.get(n);
											
											statement.append("delete from m_object_role_mapping ");
											statement.append("where role_id = "+quote(roleID)+" and object_id = "+quote(objectID)+" and object_type = 'MODULE'");
											logger.debug("delete statement -> "+statement.toString());	
											hStatement.put("STATEMENT_INSERT", statement.toString());
											vStatement.add(hStatement);									
										}									
									}							
									
									for(int m=0;m<hstorePermissionKey.size();m++){
										
										// Permission keys already present in the database are left
										// as they are, so no duplicate rows are inserted for this
										// object.
										if(!objRoleMap.containsKey(hstorePermissionKey.get(m))){
											hStatement = new HashMap();
											statement = new StringBuffer();
											roleID = (String)hstorePermissionKey.get(m);
										
											statement.append("insert into m_object_role_mapping");
											statement.append("(role_id , object_type , object_id , status , object_mode , create_by , create_date , update_by , update_date)");
											statement.append("values("+quote(roleID)+",'MODULE',"+quote(objectID)+",'ACTIVE','VIEW','SYSTEM',sysdate,'nop',sysdate)");
											logger.debug("insert statement -> "+statement.toString());
											hStatement.put("STATEMENT_INSERT", statement.toString());
											vStatement.add(hStatement);		
										}
									}								
									logger.debug("vStatement -> "+vStatement);	
							}								
						}
					} 
				} 
			} catch (Exception e) {
				logger.error("Error - ", e);
				throw new RuntimeException(e);
			}
			logger.debug("--- end PermissionModuleManualClass ---");		
		return vStatement;
	}
	
	/**
	 * Follows the same steps as subScreen for button rows. Rows come from the T1236335681736002
	 * entry of ENT0008_session, the form from T1236335681736002_session, and permissions from
	 * storePermissionList_SetupButton. The field map is M_METAB_BUTTON and the object id is
	 * BUTTON_ID, with object type BUTTON.
	 */
	public Vector setupButton(){
		logger.debug("--- PermissionSetupButtonManualClass ---"); 
		this.getResultForProcess();
		Vector vStatement = new Vector();
			try {
				HashMap hstorePermission = null;
				HashMap hStatement = null;		
				HashMap hTable = null;
				HashMap hField = null;
				HashMap objRoleMap = null;
				
				StringBuffer statement = new StringBuffer();	
				Vector hProcessKey = null;	
				Vector hTableKey = null;
				Vector hstorePermissionKey = null;
				Vector objRoleMapKey = null;
				Vector deleteManyList = null;
				HashMap hDeleteManyList = null;
				Vector hDeleteManyListKey = null;
				HashMap hTableDelete = null;
				Vector hTableDeleteKey = null;
				HashMap hFieldDelete = null;

				String roleID = null;
				String objectID = null;	
				
				String moduleSession="T1236335681736002_session";
				logger.debug("moduleSession====>"+moduleSession);				
				// The form is read before ENT0008_session here, the reverse of subScreen. Neither
				// read depends on the other.
				MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);	
				EntityFormHandler entityform =
					(EntityFormHandler)request.getSession().getAttribute("ENT0008_session");
				Vector storeEntityList = 
					(Vector)entityform.getResultToDBHashMap().get("T1236335681736002");				
				logger.debug("form====>"+form);

				if(form==null){
					form = new MasterFormHandler();		
					request.getSession().setAttribute(moduleSession, form);			
				}
				
				UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
				
				Vector storePermissionList = 
						(Vector) request.getSession().getAttribute("storePermissionList_SetupButton");	
				
				// storePermissionList_SetupButton is kept apart from the module list, so the
				// module and button permission selections never share entries.
				if(storePermissionList==null){ 
					storePermissionList = new Vector();					
					request.getSession().setAttribute("storePermissionList_SetupButton", storePermissionList);
				}
				
				logger.debug("storePermissionList_SetupButton -> "+storePermissionList);
				logger.debug("storeEntityList_SetupButton -> "+storeEntityList);
				
				deleteManyList = form.getDeleteManyList();
				
				// rows removed from the form lose all their role mappings
				if(deleteManyList.size() > 0){
					for(int i=0;i<deleteManyList.size();i++){
						hDeleteManyList = (HashMap)deleteManyList.get(i);
						hDeleteManyListKey  = new Vector(hDeleteManyList.keySet());
						logger.debug("hDeleteManyList -> "+hDeleteManyList);
						logger.debug("hDeleteManyListKey -> "+hDeleteManyListKey);
						
						for(int j=0;j<hDeleteManyListKey.size();j++){
							hTableDelete = (HashMap)hDeleteManyList.get((String)hDeleteManyListKey.get(j));
							hTableDeleteKey = new Vector(hTableDelete.keySet());
							logger.debug("hTableDelete -> "+hTableDelete);
							logger.debug("hTableDeleteKey -> "+hTableDeleteKey);
														
							for(int k=0;k<hTableDeleteKey.size();k++){
								hFieldDelete = (HashMap)hTableDelete.get((String)hTableDeleteKey.get(k));
								logger.debug("hFieldDelete -> "+hFieldDelete);
								// A deleted button row's field map yields one delete for every
								// BUTTON mapping of that id, whatever the role.
								if(hFieldDelete.containsKey("BUTTON_ID")){	
									
									hStatement = new HashMap();
									statement = new StringBuffer();
									
									statement.append("delete from m_object_role_mapping ");
									statement.append("where object_id = "+quote((String)hFieldDelete.get("BUTTON_ID"))+" and object_type = 'BUTTON'");
									logger.debug("delete statement -> "+statement.toString());									
									
									hStatement.put("STATEMENT_INSERT", statement.toString());
									vStatement.add(hStatement);																									
								}
							}							
						}
					}
				}	  
				
				
				if(null != storeEntityList && storeEntityList.size() > 0){
					
					// The same bound as for modules: stored rows minus deleted rows, with index i
					// shared between rows and permission maps.
					for(int i=0;i<(storeEntityList.size()-deleteManyList.size());i++){
						
						HashMap hProcess =  (HashMap) storeEntityList.get(i);
						hProcessKey = new Vector(hProcess.keySet());
						logger.debug("hProcess -> "+hProcess);
						logger.debug("hProcessKey -> "+hProcessKey);	
						
						
						for(int j=0;j<hProcessKey.size();j++){					
							hTable = (HashMap) hProcess.get((String)hProcessKey.get(j));	
							// hTableKey is only logged; statements depend on M_METAB_BUTTON alone.
							hTableKey = new Vector(hTable.keySet());
							logger.debug("hTable -> "+hTable);
							logger.debug("hTableKey -> "+hTableKey);
							logger.debug("hTableKey.size() -> "+hTableKey.size());
							

							hField = (HashMap) hTable.get("M_METAB_BUTTON");
							logger.debug("hField -> "+hField);	
							
							// An empty button permission list builds no deletes, so stored button
							// mappings stay in place.
							if(hField.containsKey("BUTTON_ID") && null != storePermissionList && storePermissionList.size() > 0){
								
								hstorePermission = 
									(HashMap) storePermissionList.get(i);
								
								hstorePermissionKey = new Vector(hstorePermission.keySet());
								logger.debug("hstorePermission -> "+hstorePermission);
								logger.debug("hstorePermissionKey -> "+hstorePermissionKey);
								logger.debug("hstorePermissionKey.size() -> "+hstorePermissionKey.size());
								
									objectID = (String)hField.get("BUTTON_ID");
									
									logger.debug("objectID -> "+objectID);									
														
									// Stored BUTTON mappings for this id are diffed against the
									// row's permission keys: deletes for roles no longer chosen,
									// then inserts for newly chosen roles.
									objRoleMap = dao.loadObjRoleMap(objectID,"BUTTON");
									objRoleMapKey = new Vector(objRoleMap.keySet());
									logger.debug("objRoleMap -> "+objRoleMap);
									
									hStatement = null;
									roleID = null;
									
									for(int n=0;n<objRoleMap.size();n++){	
										
										if(!hstorePermission.containsKey(objRoleMapKey.get(n))){
											hStatement = new HashMap();
											statement = new StringBuffer();
											roleID = (String)objRoleMapKey.get(n);
											
											statement.append("delete from m_object_role_mapping ");
											statement.append("where role_id = "+quote(roleID)+" and object_id = "+quote(objectID)+" and object_type ='BUTTON'");
											logger.debug("delete statement -> "+statement.toString());	
											hStatement.put("STATEMENT_INSERT", statement.toString());
											vStatement.add(hStatement);									
										}									
									}							
									
									for(int m=0;m<hstorePermissionKey.size();m++){
										
										if(!objRoleMap.containsKey(hstorePermissionKey.get(m))){
											hStatement = new HashMap();
											statement = new StringBuffer();
											roleID = (String)hstorePermissionKey.get(m);
										
											statement.append("insert into m_object_role_mapping");
											statement.append("(role_id , object_type , object_id , status , object_mode , create_by , create_date , update_by , update_date)");
											statement.append("values("+quote(roleID)+",'BUTTON',"+quote(objectID)+",'ACTIVE','VIEW','SYSTEM',sysdate,'nop',sysdate)");
											logger.debug("insert statement -> "+statement.toString());
											hStatement.put("STATEMENT_INSERT", statement.toString());
											vStatement.add(hStatement);		
										}
									}								
									logger.debug("vStatement -> "+vStatement);	
							}								
						}
					}  					
				}  
			} catch (Exception e) {
				// Any failure is logged and rethrown as a RuntimeException, so modifyResult gets
				// no partial button statements.
				logger.error("Error - ", e);
				throw new RuntimeException(e);
			}
			logger.debug("--- end PermissionSetupButtonManualClass ---");		
		return vStatement;
	}
}
