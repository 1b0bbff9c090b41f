/*
 * Holds the public static counter x, starting at 0, that ProcessImplementThread.execute increments
 * to decide whether its thread spins.
 */
package com.syvaza.rms.bean.controllerProcess;

import org.apache.log4j.Logger;

public class ProcessThread {

    private static final transient Logger logger = Logger.getLogger(ProcessThread.class);
    public static int x = 0;

    public ProcessThread() {
        super();
        
    }

    public static void main(String[] args) {

    }
     
}
