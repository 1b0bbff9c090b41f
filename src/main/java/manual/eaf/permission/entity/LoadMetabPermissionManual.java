/*
 * Rebuilds "storePermissionList_Metab" in update mode by walking the module003 form's action list.
 * For every nested field map, it loads the role map of the button named by BUTTON_ID and appends
 * it. DeleteMetabPermissoinManual later removes entries from this same list by position, so each
 * position matches one field map in the order these loops visit them.
 */
package manual.eaf.permission.entity;

import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.servlet.LoadRolepermissionSetupButton;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 *
 * Loads the role mapping of every button stored in the module003 form into
 * the session list "storePermissionList_Metab" when the entity form is in
 * update mode.
 *
 */
public class LoadMetabPermissionManual extends ManualHelper implements
                ManualInterface {
 /**
  * The transient Log variable instance .
  */
 private static final transient Logger logger = Logger
                 .getLogger(LoadRolepermissionSetupButton.class);

 /**
  * This method used to call in Manual Event .
  *
  * @return String for manual process.
  */
 @Override
 public String processManual() {

  EntityFormHandler entityForm = (EntityFormHandler) getRequest()
    .getSession().getAttribute("ENT0008_session");
  // A missing ENT0008 form throws NullPointerException here; any mode other than UPDATE leaves the
  // session list as it was.
  if (!"UPDATE".equalsIgnoreCase(entityForm.getCurrentMode())) {
   return "";
  }

  String moduleSession = "module003_session";
  logger.debug("moduleSession====>" + moduleSession);
  UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
  // The module003 form is read without a null check and outside the try, so a missing form throws
  // instead of being logged.
  MasterFormHandler form = (MasterFormHandler) this.request.getSession()
    .getAttribute(moduleSession);
  Vector storeActionList = form.getStoreActionList();
  try {
   // The empty list goes into the session before it is filled. It replaces any earlier list, and
   // if a lookup fails partway, the session keeps the entries added so far.
   Vector storePermissionList = new Vector();
   this.request.getSession().setAttribute("storePermissionList_Metab",
     storePermissionList);
   logger.debug("storePermissionList_Metab -> "
     + storePermissionList);
   logger.debug("storeActionList -> " + storeActionList);
   if (null != storeActionList && storeActionList.size() > 0) {
    // The walk covers three levels. Each action entry maps keys to table maps, and each table map
    // maps keys to field maps. Within a level, the visiting order is the HashMap key order.
    for (int k = 0; k < storeActionList.size(); k++) {
     HashMap hProcess = (HashMap) storeActionList.get(k);
     Vector hProcessKey = new Vector(hProcess.keySet());
     logger.debug("hProcess -> " + hProcess);
     logger.debug("hProcessKey -> " + hProcessKey);
     for (int l = 0; l < hProcessKey.size(); l++) {
      HashMap hTable = (HashMap) hProcess.get((String) hProcessKey
        .get(l));
      Vector hTableKey = new Vector(hTable.keySet());
      logger.debug("hTable -> " + hTable);
      logger.debug("hTableKey -> " + hTableKey);
      logger.debug("hTableKey.size() -> " + hTableKey.size());

      Vector vstore = null;
      for (int i = 0; i < hTableKey.size(); i++) {
       HashMap hField = (HashMap) hTable.get((String) hTableKey
         .get(i));
       logger.debug("hField -> " + hField);

       String objectID = (String) hField.get("BUTTON_ID");
       logger.debug("objectID -> " + objectID);
       // Exactly one entry is appended per field map, whatever the DAO returns, including null. A
       // field map without BUTTON_ID passes a null objectID.
       HashMap objRoleMap = dao.loadObjRoleMap(objectID,
         "BUTTON");
       logger.debug("objRoleMap -> " + objRoleMap);
       storePermissionList.add(objRoleMap);
       logger.debug("storePermissionList_Metab -> "
         + storePermissionList);
      }
     }
    }
   }
  } catch (Exception e) {
   // Any exception, including a ClassCastException from an unexpected map shape, is only logged,
   // and the method still returns an empty string.
   logger.error("Error - ", e);
  }
  return "";
 }
}
