/*
 * Holds the settings of a field whose values come from a database table: the table, the columns
 * for stored and shown values, a condition, a source tag, a default value, an SQL command and
 * audit data. resolveSQLVariable rewrites an SQL string by putting in the values of any variables
 * registered in VariableProvider that the string contains, and keeps the list of found names in
 * the instance. setAltDesc keeps the raw altDesc text and its split parts in vAlternateDesc in
 * step, while setVAlternateDesc replaces only the parts.
 */
package com.master.model;

import com.talvibex.utils.StringUtils;
import com.talvibex.variable.VariableProvider;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DynaListPropM implements QuerySrcFieldProp,Serializable{

    private String mfID;

    private String columnValue;

    private String columnShow;

    private String conditionValue;

    private String sourceTag;

    private String defaultValue;

    private String createBy;

    private Date createDate;

    private String updateBy;

    private Date updateDate;

    private String tableName;

    private String altDesc;

    private Vector vAlternateDesc;

    private String sqlCommand;
    
    /**
     * Marked transient, so a deserialized copy starts with null here and scans for variables again
     * on its first resolveSQLVariable call.
     */
    private transient String[] variables = null;

    /**
     * Each found name is replaced with String.replace, which changes every occurrence, so a name
     * that appears twice in the SQL gets its value in both places.
     */
    public String resolveSQLVariable(String sql) {
        // The variables found in the SQL are collected once and reused on later calls
        if (variables == null) {
            List<String> variables = new ArrayList<String>();
            // On a first call with null or empty SQL no names are found, so the cached array is
            // empty and the input is returned as given.
            if (!StringUtils.isEmpty(sql)) {
            	// A name is matched by plain substring search, so it is found even when it sits
            	// inside a longer word.
            	for (String var : VariableProvider.varResolverMap.keySet()) {
            		if (sql.indexOf(var) != -1) {
            			variables.add(var);
            		}                        
            	}
            }
            // Sizing the array to the list lets toArray fill it in place rather than allocate
            // another.
            this.variables = new String[variables.size()];
            this.variables = variables.toArray(this.variables);
        }        
        String newSQL = sql;
        for (String variable : this.variables)
            newSQL = newSQL.replace(variable, (String)VariableProvider.getVariable(variable));
        return newSQL;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getColumnShow() {
        return columnShow;
    }

    @Override
    public void setColumnShow(String columnShow) {
        this.columnShow = columnShow;
    }

    public String getMfID() {
        return mfID;
    }

    public void setMfID(String mfID) {
        this.mfID = mfID;
    }

    @Override
    public String getSourceTag() {
        return sourceTag;
    }

    @Override
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public String getConditionValue() {
        return conditionValue;
    }

    @Override
    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    @Override
    public String getColumnValue() {
        return columnValue;
    }

    @Override
    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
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

    public String getAltDesc() {
        return altDesc;
    }

    /**
     * Replaces vAlternateDesc with the "|"-separated parts, so "A|B" gives "A" and "B".
     */
    public void setAltDesc(String altDesc) {
        this.altDesc = altDesc;
        // A null or empty altDesc leaves vAlternateDesc null.
        vAlternateDesc = null;
        if (null != altDesc && !"".equalsIgnoreCase(altDesc)) {
            // A fresh Vector is made on each call, so parts of an earlier altDesc do not stay.
            vAlternateDesc = new Vector();

            // The pipe is escaped because split takes a regular expression; trailing empty parts
            // are dropped, so "A|B|" gives two parts while "A||B" gives three, the middle one
            // empty.
            String[] altDescArray = altDesc.split("\\|");
            for (int i = 0; i < altDescArray.length; i++) {
                vAlternateDesc.add(altDescArray[i]);
            }
        }
    }

    public Vector getVAlternateDesc() {
        return vAlternateDesc;
    }

    /**
     * Replaces the parts without touching altDesc, so getAltDesc can then return text that no
     * longer matches them.
     */
    public void setVAlternateDesc(Vector alternateDesc) {
        vAlternateDesc = alternateDesc;
    }

    public String getSqlCommand() {
        return sqlCommand;
    }

    public void setSqlCommand(String sqlCommand) {
        this.sqlCommand = sqlCommand;
    }

}
