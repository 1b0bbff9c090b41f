/*
 * Declares, at page translation time, the scripting variables a ForEachTag body sees, and requires
 * the tag to carry an array attribute.
 */
package com.lorbelia.j2ee.jsp.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class ForEachTEI extends TagExtraInfo {

    public ForEachTEI() {
    }

    public VariableInfo[] getVariableInfo(TagData data) {
        String id = data.getId();
        Object array = data.getAttribute("array");
        VariableInfo element = sVarInfoElement;
        // A tag id replaces the default "element" variable name with the id, still typed as
        // Object, while key and index keep their fixed names.
        if (id != null)
            element = new VariableInfo(id, "java.lang.Object", true, 0);
        VariableInfo variableinfo[] = {
            element, sVarInfoKey, sVarInfoIndex
        };
        return variableinfo;
    }

    public boolean isValid(TagData taginfo) {
        Object array = taginfo.getAttribute("array");
        if (array == null)
            return false;
        
        else
            return true;
    }

    /**
     * The scope value 0 is VariableInfo.NESTED, so each variable is visible only inside the tag
     * body, and true declares it as a new variable.
     */
    static final VariableInfo sVarInfoIndex = new VariableInfo("index", "java.lang.Integer", true, 0);
    static final VariableInfo sVarInfoElement = new VariableInfo("element", "java.lang.Object", true, 0);
    static final VariableInfo sVarInfoKey = new VariableInfo("key", "java.lang.Object", true, 0);
    public static final String CLASS_VERSION = "$Id: ForEachTEI.java,v 1.2 2013/11/04 08:32:59 devuser Exp $";

}
