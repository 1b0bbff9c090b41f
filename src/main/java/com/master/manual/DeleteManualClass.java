package com.master.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

/**
 * Passes the delete result through unchanged and always accepts it.
 */
public class DeleteManualClass extends ProcessHelper implements ProcessAction {
    public Vector modifyResult() {
        //Process save data into database here if necessary
       return  getResultForProcess();
    }
    
    public boolean validateResult() {        
        return true;
    }

}
