/*
 * Static display helpers: one reads the column count of the first search-criteria field, the other
 * checks a template code against a fixed set of responsive template codes.
 */
package com.syvaza.display;

import com.master.model.ModuleFieldM;

import java.util.ArrayList;
import java.util.Vector;

public class CalculateUtil {

    private static ArrayList<String> responsiveTemplates = new ArrayList<String>();
    
    private static String RESPONSIVE_2016 = "Responsive2016";
    
    static {
        responsiveTemplates.add(RESPONSIVE_2016);
    }
    
    public static int countColumnSearch(Vector vSearchCriteria) {
        int result = 0;
        try {
            ModuleFieldM mf = (ModuleFieldM) vSearchCriteria.get(0);
            result = mf.getColumnCount();
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }
    
    public static boolean isResponsive(String templateCode) {
        if (responsiveTemplates.contains(templateCode)) {
            return true;
        }
        return false;
    }
    
}
