/*
 * Prepares the session data the entity permission screens read, but only while the ENT0008 entity
 * form is in update mode. processManual runs three loaders in order. The first caches the entity's
 * role mapping and the role list. The second fills "storePermissionList" with module role maps
 * from the module007 form. The third fills "storePermissionList_SetupButton" with button role maps
 * from the T1236335681736002 form. DeleteSubscreenPermissoinManual and
 * DeleteSetButtonPermissoinManual remove rows from those two lists by index.
 */
package manual.eaf.permission.entity;

import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.dao.exception.MasterDAOException;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadPermissionManual extends ManualHelper implements
		ManualInterface {
	private static final transient Logger logger = Logger
			.getLogger(LoadPermissionManual.class);

	@Override
	public String processManual() {

		EntityFormHandler form = (EntityFormHandler) getRequest().getSession()
				.getAttribute("ENT0008_session");
		// A missing ENT0008 form throws NullPointerException here.
		String currentMode = form.getCurrentMode();

		if ("UPDATE".equalsIgnoreCase(currentMode)) {
			// The loaders share no state, but an exception one of them does not catch stops the
			// ones after it. For example, a missing module007 form stops the button list from
			// being built.
			this.loadmodule004();
			this.loadmodule007();
			this.loadT1236335681736002();

		}
		return "";
	}

	/**
	 * Caches the entity's role mapping and the role list in the session. An existing
	 * "ROLE_MAPPING" is reused only when it is the one loaded for this entity; the role list is
	 * reused as it is.
	 */
	public void loadmodule004() {
		logger.debug("<<< LoadRolepermissionM >>>");
		UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
		try {
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute("module004_session");
			// This new form is used only locally and is never saved to the session.
			if (form == null) {
				form = new MasterFormHandler();
			}

			HashMap process = form.getStoreHashMap();

			// ENTITY_ID comes from the M_ENTITY field map. If that map is absent, the next access
			// throws NullPointerException, which the MasterDAOException catch does not handle.
			HashMap field = (HashMap) process.get("M_ENTITY");

			logger.debug("process==>" + process);

			String entity_id = (String) field.get("ENTITY_ID");

			logger.debug("form_rolepermisssionM===>" + form.getStoreHashMap());

			logger.debug(entity_id);

			HashMap objrolemap = (HashMap) request.getSession().getAttribute(
					"ROLE_MAPPING");
			logger.debug("ROLE_MAPPING - objrolemap -> " + objrolemap);
			// The check compares references, so the cached map is reused only when it is the same
			// object stored under this entity's key. For example, after loading entity E1, opening
			// E2 finds ROLE_MAPPING holding E1's map while ROLE_MAPPING_ENTITY_E2 is null. E2's
			// map is then loaded, and both keys are set.
			if (objrolemap == null || objrolemap != request.getSession().getAttribute("ROLE_MAPPING_ENTITY_" + entity_id)) {
				// This is loaded when no mapping of this entity is cached yet.
				objrolemap = dao.loadObjRoleMap(entity_id, "ENTITY");
				request.getSession().setAttribute("ROLE_MAPPING", objrolemap);
				request.getSession().setAttribute("ROLE_MAPPING_ENTITY_" + entity_id, objrolemap);
				logger.debug("objrolemap -> " + objrolemap);
			}

			Vector role = (Vector) request.getSession().getAttribute("roleM");
			// The role list is loaded once per session and then kept whichever entity is open.
			if (role == null) {
				role = dao.loadRoleM();
				// store rolem in a session
				request.getSession().setAttribute("roleM", role);
			}
		} catch (MasterDAOException e) {
			// DAO failures go to standard error rather than the logger, and the method returns
			// normally.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the module role-map list for the module007 form. The module007 form is read outside
	 * the try, so if it is missing, a NullPointerException propagates out of processManual.
	 */
	public void loadmodule007() {
		String moduleSession = "module007_session";
		logger.debug("moduleSession====>" + moduleSession);
		UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
		MasterFormHandler form = (MasterFormHandler) this.request.getSession()
				.getAttribute(moduleSession);
		Vector storeActionList = form.getStoreActionList();
		try {
			// The list is stored in the session before it is filled, replacing any earlier one. A
			// failure partway leaves only the entries added up to that point.
			Vector storePermissionList = new Vector();
			this.request.getSession().setAttribute("storePermissionList",
					storePermissionList);
			logger.debug("storePermissionList -> " + storePermissionList);
			logger.debug("storeActionList -> " + storeActionList);
			if (null != storeActionList && storeActionList.size() > 0) {
				for (int k = 0; k < storeActionList.size(); k++) {
					HashMap hProcess = (HashMap) storeActionList.get(k);
					Vector hProcessKey = new Vector(hProcess.keySet());
					logger.debug("hProcess -> " + hProcess);
					logger.debug("hProcessKey -> " + hProcessKey);
					for (int l = 0; l < hProcessKey.size(); l++) {
						HashMap hTable = (HashMap) hProcess
								.get((String) hProcessKey.get(l));
						Vector hTableKey = new Vector(hTable.keySet());
						logger.debug("hTable -> " + hTable);
						logger.debug("hTableKey -> " + hTableKey);
						logger.debug("hTableKey.size() -> " + hTableKey.size());

						Vector vstore = null;
						// Each nested field map adds exactly one role map, looked up by
						// TAB_MODULE_ID as a MODULE object. List positions therefore follow the
						// order in which the loops visit the HashMap keys.
						for (int i = 0; i < hTableKey.size(); i++) {
							HashMap hField = (HashMap) hTable.get((String) hTableKey.get(i));
							logger.debug("hField -> " + hField);

							String objectID = (String) hField.get("TAB_MODULE_ID");
							logger.debug("objectID -> " + objectID);
							HashMap objRoleMap = dao.loadObjRoleMap(objectID,
									"MODULE");
							logger.debug("objRoleMap -> " + objRoleMap);
							storePermissionList.add(objRoleMap);
							logger.debug("storePermissionList -> " + storePermissionList);
						}
					}
				}
			}
		} catch (Exception e) {
			// Exceptions inside the walk, including a ClassCastException from an unexpected map
			// shape, are logged and not rethrown.
			logger.error("Error - ", e);
		}
	}

	/**
	 * Performs the same walk as loadmodule007, but over the T1236335681736002 form. It reads
	 * BUTTON_ID, looks each id up as a BUTTON object, and fills "storePermissionList_SetupButton".
	 */
	public void loadT1236335681736002() {
		String moduleSession = "T1236335681736002_session";
		logger.debug("moduleSession====>" + moduleSession);
		UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
		MasterFormHandler form = (MasterFormHandler) this.request.getSession()
				.getAttribute(moduleSession);
		Vector storeActionList = form.getStoreActionList();
		try {
			Vector storePermissionList = new Vector();
			this.request.getSession().setAttribute(
					"storePermissionList_SetupButton", storePermissionList);
			logger.debug("storePermissionList_SetupButton -> "
					+ storePermissionList);
			logger.debug("storeActionList -> " + storeActionList);
			if (null != storeActionList && storeActionList.size() > 0) {
				for (int k = 0; k < storeActionList.size(); k++) {
					HashMap hProcess = (HashMap) storeActionList.get(k);
					Vector hProcessKey = new Vector(hProcess.keySet());
					logger.debug("hProcess -> " + hProcess);
					logger.debug("hProcessKey -> " + hProcessKey);
					for (int l = 0; l < hProcessKey.size(); l++) {
						HashMap hTable = (HashMap) hProcess
								.get((String) hProcessKey.get(l));
						Vector hTableKey = new Vector(hTable.keySet());
						logger.debug("hTable -> " + hTable);
						logger.debug("hTableKey -> " + hTableKey);
						logger.debug("hTableKey.size() -> " + hTableKey.size());

						Vector vstore = null;
						for (int i = 0; i < hTableKey.size(); i++) {
							HashMap hField = (HashMap) hTable.get((String) hTableKey.get(i));
							logger.debug("hField -> " + hField);

							// objectID is null for a field map without BUTTON_ID and is passed to
							// the DAO as is; the result is still appended.
							String objectID = (String) hField.get("BUTTON_ID");
							logger.debug("objectID -> " + objectID);
							HashMap objRoleMap = dao.loadObjRoleMap(objectID,
									"BUTTON");
							logger.debug("objRoleMap -> " + objRoleMap);
							storePermissionList.add(objRoleMap);
							logger.debug("storePermissionList_SetupButton -> " 
									+ storePermissionList);
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so processManual still returns an empty string.
			logger.error("Error - ", e);
		}
	}

}
