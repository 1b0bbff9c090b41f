package com.belrano.core;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Holds the core version and build identifiers and reports them either on standard output or in a
 * small Swing window.
 */
public class EAFVersion {
	
	public static String VERSION = "4.0.0.19";
	public static String BUILD_ID = "1906201100";
	private static final DecimalFormat DFM = new DecimalFormat("0000000000");
	
	private EAFVersion() {
		
	}    

    /**
     * Any exception while building or printing the banner is printed and swallowed, so calling
     * this never stops start-up.
     */
    public static void printEAFVersion() {
    	try {
    		StringBuilder SYSOUTBUILDER = new StringBuilder();
    		
			SYSOUTBUILDER.append("\n************************************************************** ");
			SYSOUTBUILDER.append("\n* Start up EAF Core version: ");
			SYSOUTBUILDER.append("\n* "+ EAFVersion.VERSION);
			SYSOUTBUILDER.append("\nBuild ID* "+ EAFVersion.BUILD_ID);
			SYSOUTBUILDER.append("\n************************************************************** ");
			
			System.out.println(SYSOUTBUILDER.toString());
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Must run on the event dispatch thread. It is only ever scheduled from main through
     * invokeLater.
     */
    private static void createAndShowGUI() {
    	try{
    		// The "<html>" prefix makes JLabel render the text as HTML, so "&nbsp;" and "<br>" act
    		// as spacing and line breaks.
    		StringBuilder SWINGBUILDER = new StringBuilder("<html><br>");
    		SWINGBUILDER.append("&nbsp;Version: ");
			SWINGBUILDER.append(EAFVersion.VERSION);
			SWINGBUILDER.append("&nbsp;<br>");
			SWINGBUILDER.append("&nbsp;Build ID "+EAFVersion.BUILD_ID);
			SWINGBUILDER.append("&nbsp;<br>");

    		//Create and set up the window.
            JFrame frame = new JFrame("EAF");
            // Closing the window ends the whole JVM, not just this frame.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().setBackground(Color.WHITE);
            
            //Add the version label.
            JLabel label = new JLabel(SWINGBUILDER.toString(), SwingConstants.LEFT);
            frame.getContentPane().add(label);
            
            //Display the window.
            frame.pack();
            frame.setVisible(true);
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Swing components are built on the event dispatch thread rather than on the main thread.
     */
    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }
}
