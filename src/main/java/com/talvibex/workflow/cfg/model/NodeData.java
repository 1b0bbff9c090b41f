/*
 * Holds one node read from the mapping JSON: its key, optional parentKey, group, type, list flag,
 * names and module id, bound by Jackson with unknown properties ignored. getLastPathName gives the
 * simple name used when building business-object trees.
 */
package com.talvibex.workflow.cfg.model;

import com.talvibex.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.log4j.Logger;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeData  implements  Serializable {


    private static final transient Logger logger=Logger.getLogger(NodeData.class);

    private static final long serialVersionUID = 1L;

    @JsonProperty("isGroup")
    boolean isGroup;

    @JsonProperty("key")
    String key;

    @JsonProperty("paramName")
    String paramName;

    @JsonProperty("category")
    String category;

    @JsonProperty("isList")
    boolean isList;

    @JsonProperty("group")
    String group;

    /**
     * Filled from the JSON property "typeDesc", not "type".
     */
    @JsonProperty("typeDesc")
    String type;

    @JsonProperty("parentKey")
    String parentKey;


    @JsonProperty("pathName")
    String pathName;


    @JsonProperty("moduleId")
    String moduleId;

    @JsonProperty("columnDb")
    String columnDb;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getColumnDb() {
        return columnDb;
    }

    public void setColumnDb(String columnDb) {
        this.columnDb = columnDb;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    /**
     * Returns the part after the last dot, e.g. "order.items.price" gives "price". A path with no
     * dot is returned whole, and an empty path falls back to paramName. Because String.split drops
     * trailing empty strings, "a.b." gives "b".
     */
    public String getLastPathName(){

        if( !StringUtils.isEmpty(pathName)){
            if(pathName.indexOf(".") != -1){
                String[] pathNameArr =  pathName.split("\\.");
                return pathNameArr[pathNameArr.length-1];
            }else{
                return pathName;
            }
        }else{
            return paramName;
        }
    }

    /**
     * Standalone check of the split that getLastPathName uses; it only writes debug log lines.
     */
    public static void main(String[] args) {
        String s = "ee.MD648379199";
        String[] pathNameArr =  s.split("\\.");
         logger.debug("# this.pathNameArr "+pathNameArr);
         logger.debug("# pathNameArr.length "+pathNameArr.length);
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getParamName() {
        return paramName;
    }


    public void setList(boolean isList) {
        this.isList = isList;
    }

    public boolean isList() {
        return isList;
    }

    public String getGroup() {
        return group;
    }

    public String getParentKey() {
        return parentKey;
    }
}
