/*
 * Holds the properties of a multi-select list field, together with the MultiSelListMappingM
 * entries that map it to other tables, and implements MultiValueFieldProp over them.
 * getFieldMapping returns the mapping list, and getDestTableName/setDestTableName read and write
 * the table name of its first entry, so the list must be set and non-empty before either is used.
 * resolveSQLVariable substitutes VariableProvider values into a SQL string, caching which variable
 * names it found in the first string it was given.
 */
package com.master.model;

import com.talvibex.utils.StringUtils;
import com.talvibex.variable.VariableProvider;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The Class MultiSelListPropM.
 * 
 * This class contains the properties of MultiSelect list type.
 * It also aggregates the multiple mappings to other tables for a multivalue field.
 * 
 */
public class MultiSelListPropM implements MultiValueFieldProp, Serializable {

    /** The mf id. */
    private String 	mfID;
    /** The column value. */
    private String 	columnValue;
    /** The column show. */
    private String 	columnShow;
    /** The condition value. */
    private String 	conditionValue;
    /** The source tag. */
    private String 	sourceTag;
    /** The default value. */
    private String 	defaultValue;
    /** The create by. */
    private String 	createBy;
    /** The create date. */
    private Date 	createDate;
    /** The update by. */
    private String 	updateBy;
    /** The update date. */
    private Date 	updateDate;
    /** The table name. */
    private String  tableName;
    /** The alt desc. */
    private String	altDesc;
    /** The v alternate desc. */
    private Vector	vAlternateDesc;
    /** The display size. */
    private int displaySize;
    /** The multi sel list mappings, one per mapping table of the multivalue field. */
    private List<MultiSelListMappingM> multiSelListMappingMs;
    
    /* The SQL variables*/
    private transient String[] variables = null;

    /**
     * On the first call, scans sql for each key of VariableProvider.varResolverMap and caches the
     * keys found. Every later call reuses that cached list, even for a different sql string, and
     * replaces each cached key. For example, if the map holds keys A and B and the first sql
     * contains only A, later calls replace only A. An empty first sql caches an empty list, so
     * later calls return their input unchanged.
     */
    public String resolveSQLVariable(String sql) {
        // The cache is the transient variables field, so a deserialized copy has null here and
        // rescans on its first call.
        if(variables == null){
            List<String> variables = new ArrayList<String>();
            if (!StringUtils.isEmpty(sql)) {
                for (String variable : VariableProvider.varResolverMap.keySet()) {
                    // indexOf is a plain substring test, so a key that appears inside a longer
                    // token also counts as present.
                    if (sql.indexOf(variable) != -1)
                        variables.add(variable);
                }
            }
            // Sizing the array to the list's length lets toArray fill and return that same array.
            this.variables = new String[variables.size()];
            this.variables = variables.toArray(this.variables);
        }
        String newSQL = sql;
        for (String variable : variables) {
            // String.replace swaps every occurrence literally, not as a regex. The value from
            // getVariable is cast to String, so a non-String value fails with ClassCastException.
            newSQL = newSQL.replace(variable, (String) VariableProvider.getVariable(variable));
        }
        return newSQL;
    }



    public String getMfID ()
    {
        return mfID;
    }

    public void setMfID (String mfID)
    {
        this.mfID = mfID;
    }

    public String getColumnValue ()
    {
        return columnValue;
    }

    public void setColumnValue (String columnValue)
    {
        this.columnValue = columnValue;
    }

    public String getColumnShow ()
    {
        return columnShow;
    }

    public void setColumnShow (String columnShow)
    {
        this.columnShow = columnShow;
    }

    public String getConditionValue ()
    {
        return conditionValue;
    }

    public void setConditionValue (String conditionValue)
    {
        this.conditionValue = conditionValue;
    }

    public String getSourceTag ()
    {
        return sourceTag;
    }

    public void setSourceTag (String sourceTag)
    {
        this.sourceTag = sourceTag;
    }
    public String getDefaultValue ()
    {
        return defaultValue;
    }

    public void setDefaultValue (String defaultValue)
    {
        this.defaultValue = defaultValue;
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

    /**
     * This property's own tableName is separate from getDestTableName, which reads the first
     * mapping's table.
     */
    public String getTableName ()
    {
        return tableName;
    }

    public void setTableName (String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * Reads only the first mapping's table name. A null mapping list throws NullPointerException
     * and an empty one throws IndexOutOfBoundsException, so set the mappings first.
     */
    @Override
    public String getDestTableName() {
        return ((MultiSelListMappingM) getFieldMapping().get(0)).getTableName();
    }

    /**
     * Writes into the first MultiSelListMappingM object held in the list; the other mappings keep
     * their own table names.
     */
    @Override
    public void setDestTableName(String tableName) {
        ((MultiSelListMappingM) getFieldMapping().get(0)).setTableName(tableName);
    }

    public String getAltDesc ()
    {
        return altDesc;
    }

    public void setAltDesc (String altDesc)
    {
        this.altDesc = altDesc;
    }

    /**
     * Raw Vector that starts as null and stays null until setvAlternateDesc is called.
     */
    public Vector getvAlternateDesc ()
    {
        return vAlternateDesc;
    }

    public void setvAlternateDesc (Vector vAlternateDesc)
    {
        this.vAlternateDesc = vAlternateDesc;
    }
    public int getDisplaySize ()
    {
        return displaySize;
    }

    public void setDisplaySize (int displaySize)
    {
        this.displaySize = displaySize;
    }

    /**
     * Returns the raw List, which lets getFieldMapping hand the List<MultiSelListMappingM> out as
     * List<MultiValueFieldMapping> through an unchecked conversion.
     */
    public List getMultiSelListMappingMs() {
        return multiSelListMappingMs;
    }

    public void setMultiSelListMappingMs(List<MultiSelListMappingM> multiSelListMappingMs) {
        this.multiSelListMappingMs = multiSelListMappingMs;
    }

    @Override
    public List<MultiValueFieldMapping> getFieldMapping() {
        return getMultiSelListMappingMs();
    }

    @Override
    public boolean isMultiValueFieldProp()
    {
        return true;
    }
}
