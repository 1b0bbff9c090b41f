/*
 * Holds one field's settings within a module as a serializable bean: identifiers (mfID, moduleID,
 * fieldID), display text, object type, search behaviour flags, layout values, access-control modes
 * and created/updated audit data. Apart from the constructor and toString, every member is a plain
 * getter or setter over one private field. The constructor pre-creates the validate-code and
 * dependency-field vectors, and toString prints only moduleID, fieldID and objType. No method
 * checks or converts its argument, so any null or range rules belong to the code that fills and
 * reads the bean.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

/**
 * Relies on default Java serialization, so every field is written as is, and the elements stored
 * in the Vectors must themselves be serializable for that to succeed.
 */
public class ModuleFieldM implements Serializable
{

    /**
     * mfID, moduleID and fieldID are independent strings; nothing here links them or checks that
     * they are set.
     */
    private String 	mfID;
    private String 	moduleID;
    private String 	fieldID;
    private String 	showFieldName;
    private String	objType;
    private String	joinSearchTable;
    /**
     * seq is a primitive int, so an unset bean reports 0 and readers can't tell "unset" from an
     * explicit 0.
     */
    private int     seq;
    private String 	createBy;
    /**
     * java.sql.Date is the JDBC date type, so a java.util.Date must be converted before it can be
     * passed to the date setters.
     */
    private Date 	createDate;
    private String 	updateBy;
    private Date 	updateDate;
    private String  tableName;
    /**
     * The boolean flags from here down default to false until a setter runs, so a freshly built
     * bean has every search, view, ACL and highlight option off.
     */
    private boolean searchCriteria;
    private boolean searchShow;
    private boolean searchFromTo;
    private boolean searchLike;
    /**
     * Raw Vectors: the element type isn't checked at compile time, so readers must cast each
     * element to whatever the filling code stored.
     */
    private Vector  vValidateCodes;
    private Vector  vDependencyFields;
    private int     fieldGroup;
    private String  objProperty;
    private boolean useDuplicateFunc;
    private boolean onlyGUIFlag;
    private int     columnCount;
    private boolean viewFlag;
    private String  alignment;
    private boolean keepHistory;
    private boolean filterFlag;
    private boolean searchPreLike;
    private boolean searchIgnoreCase;
    /**
     * toDateField is a String, and nothing here checks that it names an existing field.
     */
    private String  toDateField;
    private boolean mergeFlag;
    private boolean questionFlag;
    private boolean conditionTabFlag;
    private boolean excelExceptionFlag;
    private String  rsDateFormat;
    /**
     * rsBuddhistFlag is a String, unlike the boolean flags around it, so its accepted values are
     * whatever callers write; nothing here parses it.
     */
    private String  rsBuddhistFlag;
    private String  nextEntityID;
    private String  nextTabID;
    /**
     * aclFlag, dfAclMode and aclMode are stored separately; setting one never changes the others.
     */
    private boolean aclFlag;
    private String  dfAclMode;
    private String  aclMode;
    private boolean highlight;
    private boolean hideCB;

    public boolean isHideCB() {
        return hideCB;
    }

    public void setHideCB(boolean hideCB) {
        this.hideCB = hideCB;
    }

    /**
     * Starts at 0, the same as Java's int default, so getColumnRecord returns 0 until
     * setColumnRecord is called; columnCount is a separate value.
     */
    private int columnRecord = 0;

    /**
     * The constructor doesn't create this one, unlike vValidateCodes and vDependencyFields, so
     * getvActionMicroFlow returns null until setvActionMicroFlow is called.
     */
    private Vector vActionMicroFlow;

    public Vector getvActionMicroFlow() {
        return vActionMicroFlow;
    }

    public void setvActionMicroFlow(Vector vActionMicroFlow) {
        this.vActionMicroFlow = vActionMicroFlow;
    }

    public boolean isExcelExceptionFlag()
    {
        return excelExceptionFlag;
    }

    public void setExcelExceptionFlag(boolean excelExceptionFlag)
    {
        this.excelExceptionFlag = excelExceptionFlag;
    }

    public boolean isConditionTabFlag ()
    {
        return conditionTabFlag;
    }

    public void setConditionTabFlag (boolean conditionTabFlag)
    {
        this.conditionTabFlag = conditionTabFlag;
    }

    public int getColumnCount ()
    {
        return columnCount;
    }
    public void setColumnCount (int columnCount)
    {
        this.columnCount = columnCount;
    }

    /**
     * Creates empty vectors so callers can add to getVValidateCodes() or getVDependencyFields() on
     * a new bean without a null check; the setters can still replace them with null.
     */
    public ModuleFieldM()
    {
        vValidateCodes = new Vector();
        vDependencyFields = new Vector();
    }
    /**
     * Returns the bean's own Vector, not a copy, so elements the caller adds or removes change
     * this bean's state.
     */
    public Vector getVDependencyFields ()
    {
        return vDependencyFields;
    }
    /**
     * Keeps the caller's Vector reference, so later changes through that reference show up here;
     * passing null discards the empty vector made by the constructor.
     */
    public void setVDependencyFields (Vector dependencyFields)
    {
        vDependencyFields = dependencyFields;
    }

    /**
     * Also hands out the live Vector; modifying it alters this bean.
     */
    public Vector getVValidateCodes ()
    {
        return vValidateCodes;
    }

    /**
     * Stores the reference as given, with the same sharing and null behaviour as
     * setVDependencyFields.
     */
    public void setVValidateCodes (Vector validateCodes)
    {
        vValidateCodes = validateCodes;
    }

    public boolean isSearchCriteria ()
    {
        return searchCriteria;
    }

    public void setSearchCriteria (boolean searchCriteria)
    {
        this.searchCriteria = searchCriteria;
    }

    public boolean isSearchShow ()
    {
        return searchShow;
    }

    public void setSearchShow (boolean searchShow)
    {
        this.searchShow = searchShow;
    }

    public String getCreateBy ()
    {
        return createBy;
    }

    public void setCreateBy (String createBy)
    {
        this.createBy = createBy;
    }

    public Date getCreateDate ()
    {
        return createDate;
    }

    public void setCreateDate (Date createDate)
    {
        this.createDate = createDate;
    }

    public String getFieldID ()
    {
        return fieldID;
    }

    public void setFieldID (String fieldID)
    {
        this.fieldID = fieldID;
    }

    public String getMfID ()
    {
        return mfID;
    }

    public void setMfID (String mfID)
    {
        this.mfID = mfID;
    }

    public String getModuleID ()
    {
        return moduleID;
    }

    public void setModuleID (String moduleID)
    {
        this.moduleID = moduleID;
    }

    public String getObjType ()
    {
        return objType;
    }

    public void setObjType (String objType)
    {
        this.objType = objType;
    }

    public int getSeq ()
    {
        return seq;
    }

    public void setSeq (int seq)
    {
        this.seq = seq;
    }

    public String getShowFieldName ()
    {
        return showFieldName;
    }

    public void setShowFieldName (String showFieldName)
    {
        this.showFieldName = showFieldName;
    }

    public String getUpdateBy ()
    {
        return updateBy;
    }

    public void setUpdateBy (String updateBy)
    {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate ()
    {
        return updateDate;
    }

    public void setUpdateDate (Date updateDate)
    {
        this.updateDate = updateDate;
    }

    public String getTableName ()
    {
        return tableName;
    }

    public void setTableName (String tableName)
    {
        this.tableName = tableName;
    }

    public boolean isSearchFromTo ()
    {
        return searchFromTo;
    }

    public void setSearchFromTo (boolean searchFromTo)
    {
        this.searchFromTo = searchFromTo;
    }

    public boolean isSearchLike ()
    {
        return searchLike;
    }

    public void setSearchLike (boolean searchLike)
    {
        this.searchLike = searchLike;
    }

    public int getFieldGroup ()
    {
        return fieldGroup;
    }

    public void setFieldGroup (int fieldGroup)
    {
        this.fieldGroup = fieldGroup;
    }

    public String getObjProperty ()
    {
        return objProperty;
    }

    public void setObjProperty (String objProperty)
    {
        this.objProperty = objProperty;
    }

    public String getJoinSearchTable ()
    {
        return joinSearchTable;
    }

    public void setJoinSearchTable (String joinSearchTable) {
        this.joinSearchTable = joinSearchTable;
    }

    public boolean isUseDuplicateFunc ()
    {
        return useDuplicateFunc;
    }

    public void setUseDuplicateFunc (boolean useDuplicateFunc)
    {
        this.useDuplicateFunc = useDuplicateFunc;
    }

    public boolean isOnlyGUIFlag ()
    {
        return onlyGUIFlag;
    }
    public void setOnlyGUIFlag (boolean value)
    {
        this.onlyGUIFlag = value;
    }
    public boolean isViewFlag ()
    {
        return viewFlag;
    }
    public void setViewFlag (boolean value)
    {
        this.viewFlag = value;
    }
    public String getAlignment ()
    {
        return alignment;
    }
    public void setAlignment (String value)
    {
        this.alignment = value;
    }

    public boolean isKeepHistory ()
    {
        return keepHistory;
    }
    public void setKeepHistory (boolean value)
    {
        this.keepHistory = value;
    }
    public boolean isFilterFlag ()
    {
        return filterFlag;
    }

    public void setFilterFlag (boolean filterFlag)
    {
        this.filterFlag = filterFlag;
    }

    public boolean isSearchPreLike ()
    {
        return searchPreLike;
    }

    public void setSearchPreLike (boolean searchPreLike)
    {
        this.searchPreLike = searchPreLike;
    }
    public boolean isSearchIgnoreCase ()
    {
        return searchIgnoreCase;
    }

    public void setSearchIgnoreCase (boolean searchIgnoreCase)
    {
        this.searchIgnoreCase = searchIgnoreCase;
    }

    public String getToDateField ()
    {
        return toDateField;
    }
    public void setToDateField (String toDateField)
    {
        this.toDateField = toDateField;
    }

    public void setMergeFlag (boolean mergeFlag) {
        this.mergeFlag = mergeFlag;
    }

    public boolean isMergeFlag () {
        return mergeFlag;
    }

    public void setQuestionFlag (boolean questionFlag)
    {
        this.questionFlag = questionFlag;
    }
    public boolean isQuestionFlag ()
    {
        return questionFlag;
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

    public String getNextEntityID() {
        return nextEntityID;
    }

    public void setNextEntityID(String nextEntityID) {
        this.nextEntityID = nextEntityID;
    }

    public String getNextTabID() {
        return nextTabID;
    }

    public void setNextTabID(String nextTabID) {
        this.nextTabID = nextTabID;
    }

    public boolean isAclFlag() {
        return aclFlag;
    }

    public void setAclFlag(boolean aclFlag) {
        this.aclFlag = aclFlag;
    }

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

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public int getColumnRecord() {
        return columnRecord;
    }

    public void setColumnRecord(int columnRecord) {
        this.columnRecord = columnRecord;
    }

    /**
     * Only three fields appear. For example, moduleID M1, fieldID F2 and objType T print as
     * "ModuleFieldM [moduleID=M1, fieldID=F2, objType=T]", and a null id prints as the word null.
     */
    @Override
    public String toString() {
        return "ModuleFieldM [moduleID=" + moduleID + ", fieldID=" + fieldID
                + ", objType=" + objType + "]";
    }
}
