/*
 * Carries the settings of one entity: its name and audit data, its tabs, actions, URLs, template
 * and theme codes, boolean switches for search, history, workflow, access control and display, and
 * per-key access control entries. Only plain getters and setters act on this state; none of them
 * copies or checks values, so callers share the returned collections and can store null through
 * any setter. Collections for tabs, URLs, actions and access control exist from construction,
 * while jsRules and vActionMicroFlow stay null until set.
 */
package com.master.model;

import com.syvaza.rules.j2ee.AccessControlM;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Implements Serializable, so every value stored in its fields has to be serializable for the
 * whole object to be written out.
 */
public class EntityM implements Serializable {
    private String entityID;

    private String entityName;

    private String createBy;

    private Date createDate;

    private String updateBy;

    private Date updateDate;

    /**
     * Created at declaration, so getEntityTabs returns an empty Vector, not null, until replaced;
     * the Vector is raw, so callers cast what they read from it.
     */
    private Vector entityTabs = new Vector();

    private String templateCode;

    private String themeCode;

    /**
     * Held as a String rather than a boolean like the flags further down, so callers compare its
     * text.
     */
    private String defaultSearchFlag;

    private String defaultInsertFlag;

    /**
     * Filled in by the constructor rather than at declaration; either way a new instance never
     * returns null from getEntityActions.
     */
    private ArrayList entityActions;

    private boolean showCheckBox;

    private boolean requireWFFlag;

    private boolean wfWQ;

    private String defaultPTID;

    private boolean hideTab;

    private boolean viewModeFlag;

    /**
     * Starts as an empty raw ArrayList and is replaced as a whole by setEntityURLs.
     */
    private ArrayList entityURLs = new ArrayList();

    private boolean loadTab;

    private boolean historyFlag;

    private boolean unCreateUser;

    private boolean copyAllList;

    private boolean showRadio;

    private boolean unShowMultiResult; //ตัดสิน Result search ไม่ให้ขึ้น Multi result page
    
    private boolean unRsDefSearch; //disable default search resultset

    private boolean hisBuddhistFlag; //เปิดใช้งาน history ปี พ.ศ. หรือ ค.ศ.
    
    private boolean hisConditionTab;
    
    private boolean aclFlag;
    
    private String dfAclMode;
    
    private String aclMode;
    
    private boolean savePagingMany;
    
    /**
     * Not initialized, so getJsRules returns null until setJsRules is called.
     */
    private List<String> jsRules;

    /**
     * Maps a String key to a Vector of AccessControlM; the constructor creates it empty.
     */
    private HashMap<String, Vector<AccessControlM>> hAccessControl;

    private String rsDateFormat;

    /**
     * Stored as text, unlike the boolean hisBuddhistFlag, so the two are read in different ways.
     */
    private String rsBuddhistFlag;

    private String schema_name;
    
    //for imageviewer 
    boolean isImageViewerEnabled;
    
    /**
     * Raw Vector with no initializer, so getvActionMicroFlow returns null until it is set.
     */
    private Vector vActionMicroFlow;
    
    
    public boolean isHisConditionTab() {
		return hisConditionTab;
	}

	public void setHisConditionTab(boolean hisConditionTab) {
		this.hisConditionTab = hisConditionTab;
	}

	/**
	 * Only entityActions and hAccessControl are created here; every other field keeps its declared
	 * value, which is null or false except for entityTabs and entityURLs.
	 */
	public EntityM() {
        entityActions = new ArrayList();
        hAccessControl = new HashMap();
    }

    /**
     * Returns the stored Vector itself, so changes made through it show up in this entity.
     */
    public Vector getEntityTabs() {
        return entityTabs;
    }

    public void setEntityTabs(Vector entityTabs) {
        this.entityTabs = entityTabs;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    /**
     * createDate and updateDate are java.sql.Date values, unlike the java.util.Date used by
     * LockEntityM.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public String getDefaultSearchFlag() {
        return defaultSearchFlag;
    }

    public void setDefaultSearchFlag(String defaultSearchFlag) {
        this.defaultSearchFlag = defaultSearchFlag;
    }

    public String getDefaultInsertFlag() {
        return defaultInsertFlag;
    }

    public void setDefaultInsertFlag(String defaultInsertFlag) {
        this.defaultInsertFlag = defaultInsertFlag;
    }

    /**
     * Returns the live list, so adding to it changes this entity's actions.
     */
    public ArrayList getEntityActions() {
        return entityActions;
    }

    public void setEntityActions(ArrayList entityActions) {
        this.entityActions = entityActions;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * requireWFFlag and wfWQ are independent booleans; nothing here keeps them in step.
     */
    public boolean isRequireWFFlag() {
        return requireWFFlag;
    }

    public void setRequireWFFlag(boolean requireWFFlag) {
        this.requireWFFlag = requireWFFlag;
    }

    public boolean isWfWQ() {
        return wfWQ;
    }

    public void setWfWQ(boolean wfWQ) {
        this.wfWQ = wfWQ;
    }

    public String getDefaultPTID() {
        return defaultPTID;
    }

    public void setDefaultPTID(String defaultPTID) {
        this.defaultPTID = defaultPTID;
    }

    public boolean isHideTab() {
        return hideTab;
    }

    public void setHideTab(boolean hideTab) {
        this.hideTab = hideTab;
    }

    public boolean isViewModeFlag() {
        return viewModeFlag;
    }

    public void setViewModeFlag(boolean viewModeFlag) {
        this.viewModeFlag = viewModeFlag;
    }

    public ArrayList getEntityURLs() {
        return entityURLs;
    }

    public void setEntityURLs(ArrayList entityURLs) {
        this.entityURLs = entityURLs;
    }

    public boolean isLoadTab() {
        return loadTab;
    }

    public void setLoadTab(boolean loadTab) {
        this.loadTab = loadTab;
    }

    public boolean isHistoryFlag() {
        return historyFlag;
    }

    public void setHistoryFlag(boolean historyFlag) {
        this.historyFlag = historyFlag;
    }

    public boolean isUnCreateUser() {
        return unCreateUser;
    }

    public void setUnCreateUser(boolean unCreateUser) {
        this.unCreateUser = unCreateUser;
    }

    public boolean isCopyAllList() {
        return copyAllList;
    }

    public void setCopyAllList(boolean copyAllList) {
        this.copyAllList = copyAllList;
    }

    public boolean isShowRadio() {
        return showRadio;
    }

    public void setShowRadio(boolean showRadio) {
        this.showRadio = showRadio;
    }

    public boolean isUnShowMultiResult() {
        return unShowMultiResult;
    }

    public void setUnShowMultiResult(boolean unShowMultiResult) {
        this.unShowMultiResult = unShowMultiResult;
    }

    public boolean isUnRsDefSearch() {
        return unRsDefSearch;
    }

    public void setUnRsDefSearch(boolean unRsDefSearch) {
        this.unRsDefSearch = unRsDefSearch;
    }

    public boolean isHisBuddhistFlag() {
        return hisBuddhistFlag;
    }

    public void setHisBuddhistFlag(boolean hisBuddhistFlag) {
        this.hisBuddhistFlag = hisBuddhistFlag;
    }

    public boolean isAclFlag() {
        return aclFlag;
    }

    public void setAclFlag(boolean aclFlag) {
        this.aclFlag = aclFlag;
    }

    /**
     * Returns the map held here, not a copy, so entries put into it are kept.
     */
    public HashMap<String, Vector<AccessControlM>> gethAccessControl() {
        return hAccessControl;
    }

    /**
     * Accepts null, after which gethAccessControl returns null instead of an empty map.
     */
    public void sethAccessControl(HashMap<String, Vector<AccessControlM>> hAccessControl) {
        this.hAccessControl = hAccessControl;
    }

    public String getRsDateFormat() {
        return rsDateFormat;
    }

    public void setRsDateFormat(String rsDateFormat) {
        this.rsDateFormat = rsDateFormat;
    }

    public String getRsBuddhistFlag() {
        return rsBuddhistFlag;
    }

    public void setRsBuddhistFlag(String rsBuddhistFlag) {
        this.rsBuddhistFlag = rsBuddhistFlag;
    }

    /**
     * dfAclMode and aclMode are separate strings; setting one leaves the other as it was.
     */
    public String getDfAclMode() {
        return dfAclMode;
    }

    public void setDfAclMode(String dfAclMode) {
        this.dfAclMode = dfAclMode;
    }

    public String getAclMode() {
        return aclMode;
    }

    public void setAclMode(String aclMode) {
        this.aclMode = aclMode;
    }

    public boolean isSavePagingMany() {
        return savePagingMany;
    }

    public void setSavePagingMany(boolean savePagingMany) {
        this.savePagingMany = savePagingMany;
    }
    
    public List<String> getJsRules() {
        return jsRules;
    }

    public void setJsRules(List<String> jsRules) {
        this.jsRules = jsRules;
    }

    /**
     * Reads a field with package access, so classes in com.master.model can also read or change it
     * directly without this pair of accessors.
     */
    public boolean isImageViewerEnabled() {
		return isImageViewerEnabled;
	}

	/**
	 * The parameter has the field's name, so the this prefix is what makes the value reach the
	 * field.
	 */
	public void setImageViewerEnabled(boolean isImageViewerEnabled) {
		this.isImageViewerEnabled = isImageViewerEnabled;
	}

    public String getSchema_name() {
        return schema_name;
    }

    public void setSchema_name(String schema_name) {
        this.schema_name = schema_name;
    }

	/**
	 * @return the vActionMicroFlow
	 */
	public Vector getvActionMicroFlow() {
		return this.vActionMicroFlow;
	}

	/**
	 * @param vActionMicroFlow the vActionMicroFlow to set
	 */
	public void setvActionMicroFlow(Vector vActionMicroFlow) {
		this.vActionMicroFlow = vActionMicroFlow;
	}


}
