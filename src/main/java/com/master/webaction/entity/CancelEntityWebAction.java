/*
 * Handles cancelling an entity page. preModelRequest reads the entity and user from the session
 * and works out which entity, tab and key fields to go back to. It then deletes any temporary
 * uploaded picture and runs the cancel-entity workflow on the current form. getNextActionParameter
 * then builds the redirect from the state that step left in the instance fields, so
 * preModelRequest must run first. With a back target it pops both session tab lists and returns a
 * loadUpdateEntity action; without one it returns cancelToSearch.
 */
package com.master.webaction.entity;

import com.syvaza.utility.FileUtil;
import com.talvibex.workflow.WorkflowExecution;
import com.master.form.EntityFormHandler;
import com.master.model.EntityRedirectM;
import com.master.util.EAFManualUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CancelEntityWebAction extends WebActionHelper implements WebAction {
   
    private static final transient Logger logger = Logger.getLogger(CancelEntityWebAction.class);

    private String entityID = "";
    
    private String backEntity = "";
    private String backEntityTab = "";
    /**
     * Collects one "&key=value" pair per entry of the back field key map; getNextActionParameter
     * appends it unchanged to the redirect.
     */
    private StringBuffer strBuff = new StringBuffer();
    
    private String userName = "";
    /**
     * Set to false when the session gave no field keys and the last list entry was used instead;
     * the two tab lists are then kept in the session when the page is left.
     */
    private boolean checkRemoveSession = true;
    
    public CancelEntityWebAction() {
        super();
    }
    
    @Override
    public Event toEvent() { return null; }
    
    @Override
    public boolean requiredModelRequest() { return false; }
    
    @Override
    public boolean preModelRequest(Object actionModule)  { return false; }    
    
    @Override
    public boolean processEventResponse(EventResponse response) { return false; }
    
    @Override
    @SuppressWarnings("unchecked")
    public boolean preModelRequest() {
        try {
            
            this.entityID = (String)this.getRequest().getSession().getAttribute("entityID");
            this.userName = (String)this.getRequest().getSession().getAttribute("userName");
            logger.debug("entityID==>"+this.entityID);
            Vector generalBackTabList = ((Vector)this.getRequest().getSession().getAttribute("generalBackTabList_session"));
            // Back navigation is only worked out when the back tab list exists and has entries;
            // otherwise backEntity stays "" and the redirect goes to search.
            if( (null != generalBackTabList) && !generalBackTabList.isEmpty() ) {   
                HashMap backSessionFieldKey = new HashMap();					
                String backEntityInSession = (String)this.getRequest().getSession().getAttribute(this.entityID+"_BackEntity");
                logger.debug("Cancel the page - backEntityInSession -> "+backEntityInSession);
                // A back target stored in the session under the entityID prefix takes priority
                // over the last EntityRedirectM in the list.
                if( (null != backEntityInSession) && !"".equalsIgnoreCase(backEntityInSession) ) {
                    logger.debug("-- generalTab cancel back by session --");
                    this.backEntity = (String)this.getRequest().getSession().getAttribute(this.entityID+"_BackEntity");
                    this.backEntityTab = (String)this.getRequest().getSession().getAttribute(this.entityID+"_BackEntityKeyTab");
                    backSessionFieldKey = ((HashMap)this.getRequest().getSession().getAttribute(this.entityID+"_fieldKeyForBack")); //set backSessionFieldKey by sesion					
                } else {
                    logger.debug("-- generalTab cancel back by EAF core --");
                    EntityRedirectM entityRedirectM = (EntityRedirectM)generalBackTabList.get(generalBackTabList.size()-1);
                    this.backEntity = entityRedirectM.getBackEntityID();
                    this.backEntityTab = entityRedirectM.getBackTabID();
                    backSessionFieldKey = entityRedirectM.getBackFieldKey();
                }
                // If the chosen source gave no field keys (null or empty map), entity, tab and
                // keys are all re-read from the list's last entry. This happens even when the else
                // branch already used that entry, and it always marks the tab lists to be kept.
                if( backSessionFieldKey == null || backSessionFieldKey.isEmpty() ) {
                    logger.debug("-- generalTab cancel back by EAF core --");
                    EntityRedirectM entityRedirectM = (EntityRedirectM)generalBackTabList.get(generalBackTabList.size()-1);
                    this.backEntity = entityRedirectM.getBackEntityID();
                    this.backEntityTab = entityRedirectM.getBackTabID();
                    backSessionFieldKey = entityRedirectM.getBackFieldKey();
                    this.checkRemoveSession = false;				
                }
                				
                // This entry is only read for the debug log below.
                EntityRedirectM entityRedirectM = (EntityRedirectM)generalBackTabList.get(generalBackTabList.size()-1);
                
                logger.debug("generalBackTabList==>"+generalBackTabList);
                logger.debug("entityRedirectM.getBackFieldKey()==>"+entityRedirectM.getBackFieldKey());
                logger.debug("backEntity -> "+this.backEntity);
                logger.debug("backEntityTab -> "+this.backEntityTab);
                logger.debug("backSessionFieldKey -> "+backSessionFieldKey);
                if( backSessionFieldKey != null ) {
                    if (backSessionFieldKey.size()>0) {
                        // Keys are walked in the map's own iteration order, so the order of the
                        // appended parameters is not fixed; a map {custID=7} appends "&custID=7".
                        ArrayList aloopKeyValues = new ArrayList(backSessionFieldKey.keySet());
                        for(int i=0;i<aloopKeyValues.size();i++) {
                            String strIndex = (String)aloopKeyValues.get(i);
                            String value = (String)backSessionFieldKey.get(strIndex);		    
                            this.strBuff.append("&"+strIndex+"="+value);
                        }
                    }
                } 
            }
            String fileName = (String)this.getRequest().getSession().getAttribute("PICTURE_TEMP");
            String tempPath = (String)this.getRequest().getSession().getAttribute("PICTURE_TEMP_PATH");
            // The picture is only deleted when a non-empty file name is in the session; the path
            // is the upload root, then PICTURE_TEMP_PATH, a separator and the file name.
            if( (null != fileName) && (!"".equalsIgnoreCase(fileName)) ){
                String strSaveDirectory = FileUtil.getOneWebUploadPath() + tempPath + File.separator +fileName;            
                FileUtil.deleteDir(strSaveDirectory);
            }
                        
            // The cancel workflow runs whether or not a back target was found, and it uses the
            // entity ID from the form rather than the session.
            EntityFormHandler form = EAFManualUtil.getEntityForm(this.getRequest());
            WorkflowExecution.prepareModel(this.getRequest(), form.getEntityM().getEntityID(), form.getResultToDBHashMap());
            WorkflowExecution.execute(WorkflowExecution.CANCEL_ENTITY);

            
            return true;
        } catch(Exception e) {
            // Any failure is logged and stored in the session through ErrorUtil, and false is
            // returned; a failure after backEntity was set still leaves it set.
            logger.error("ERROR",e);
            ErrorUtil.setErrorInSession(this.getRequest(), e);
            return false;
        }
    }
    
    @Override
    public int getNextActivityType() { return 1; }
    
    @Override
    public Object getParameterObject() { return null; }
    
    @Override
    public String getNextActionParameter() {
       
        // backEntity is non-empty only when preModelRequest found a back target, which required a
        // non-empty back tab list.
        if ( (this.backEntity != null) && !"".equalsIgnoreCase(this.backEntity) ) {
            Vector generalTabList = ((Vector)this.getRequest().getSession().getAttribute("generalTabList_session"));
            // The last element is dropped from both session vectors, so both must be present and
            // non-empty here.
            generalTabList.remove(generalTabList.size()-1);
                       
            Vector generalBackTabList = ((Vector)this.getRequest().getSession().getAttribute("generalBackTabList_session"));
            generalBackTabList.remove(generalBackTabList.size()-1);
            
            String backEntityInSession = (String)this.getRequest().getSession().getAttribute(this.entityID+"_BackEntity");
            logger.debug("Cancel the page - before removeSession - backEntityInSession -> "+backEntityInSession);
            // The per-entity back attributes are cleared only when the session held a back entity.
            // The whole tab lists are also removed unless checkRemoveSession was cleared.
            if( (null != backEntityInSession) && !"".equalsIgnoreCase(backEntityInSession) ) {
                this.getRequest().getSession().removeAttribute(this.entityID+"_BackEntity");
                this.getRequest().getSession().removeAttribute(this.entityID+"_BackEntityKeyTab");
                this.getRequest().getSession().removeAttribute(this.entityID+"_fieldKeyForBack");										
				if( this.checkRemoveSession ) { // -- some generalTab don't have any key
                    this.getRequest().getSession().removeAttribute("generalTabList_session");
                    this.getRequest().getSession().removeAttribute("generalBackTabList_session");
                }							
            }   
            // For backEntity "A", tab "T1", strBuff "&id=5" and user "u", this gives
            // "action=loadUpdateEntity&entityID=A&tabID=T1&id=5&forwardFlag=Y&userName=u".
            return "action=loadUpdateEntity&entityID="+this.backEntity+"&tabID="+this.backEntityTab+this.strBuff+"&forwardFlag=Y"+"&userName="+this.userName;
        } else { // -- normal entity cancel action --
            return "action=cancelToSearch";
        }
    }
}
