/*
 * Looks up settings in a text file at a fixed path laid out as [section] headers followed by <key>
 * lines, and parses comma-separated strings. getConfigdata scans the file line by line,
 * remembering whether the latest header matches the requested section, and returns the text after
 * the first matching key. getValueText pulls the quoted value for one key out of a list such as
 * a="1",b="2". checkGroup tests whether a comma-separated list holds a given name. The methods
 * share no state.
 */
package com.lorbelia.j2ee.pattern.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigFile {
    private static final transient Logger logger = Logger.getLogger(ConfigFile.class);

    private String configdata;

    /**
     * Returns null when the section or key is not found or reading fails; section and key both
     * match ignoring case.
     */
    public String getConfigdata(String content, String condition) {

        String s = null;
        String sout = null;
        FileReader fin = null;
        BufferedReader bin = null;
        String sSubj = null;
        int L = 0;

        try {
            fin =
                new FileReader(
                    "/opt/WebSphere/AppServer/mnims_xmlconfig/reconcile.txt");
            bin = new BufferedReader(fin);
            // A null condition, or a null content once a header is met, throws and is caught
            // below, giving null.
            condition = condition.trim();
            sout = null;
            while ( (s = bin.readLine()) != null) {
                s = s.trim();
                if (!s.equalsIgnoreCase("")) {
                    // A [name] line switches the section: sSubj stays set only while the latest
                    // header matches content, so keys under other headers are ignored.
                    if (s.charAt(0) == '[') {
                        if (content.trim().toUpperCase().
                            equalsIgnoreCase(s.substring(1, s.length() - 1).
                                             toUpperCase())) {
                            sSubj = s.substring(1, s.length() - 1).toUpperCase();
                        } else {
                            sSubj = null;
                        }
                    }
                    if (sSubj != null) {
                        if (s.charAt(0) == '<') {
                            StringBuffer sb = new StringBuffer();
                            L = 0;
                            // Collects the key up to the first '>', with L counting those
                            // characters including '<'; a line with no '>' runs past its end and
                            // the exception ends the lookup with null.
                            for (int i = 0; s.charAt(i) != '>'; ++i) {
                                sb.append(s.charAt(i));
                                ++L;
                            }

                            String sbTmp = null;
                            sbTmp = sb.toString();
                            sbTmp = sbTmp.toUpperCase().substring(1,
                                sbTmp.length());
                            if (sbTmp.equalsIgnoreCase(condition.toUpperCase())) {
                                // L + 2 skips the '>' and one separator character: for
                                // <Inbound>=/data/in, L is 8 and the value returned is /data/in.
                                sout = s.substring(L + 2, s.length());
                                return sout;
                            }
                        }
                    }
                }
            }
            return sout;
        } catch (Exception e) {
            logger.error("Error read ini file:" + e);
            return null;
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps, so fin is closed
            // directly only when bin was never created.
            try {
                if (bin != null) {
                    bin.close();
                } else if (fin != null) {
                    fin.close();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Runs one sample lookup and logs the result at debug level.
     */
    public static void main(String[] args) {
        try {
            ConfigFile cb = new ConfigFile();
            logger.debug(cb.getConfigdata("Path_SIM", "Inbound"));
        } catch (Exception e) {}
    }

    /**
     * Returns the quoted value for key text in w, e.g. w a="1",b="2" with text b gives 2; no match
     * gives an empty string, and values of several matching keys are joined.
     */
    public static String getValueText(String w, String text) {

        int i = 0, j = 1;
        String temp = "", temp2 = "";
        boolean check = false;
        int dif = 0;
        String returnfield = ""; //ฟิลด์ที่ต้องการ เช่น 0001,0002;
        for (i = 0; i < w.length(); i++) {
            dif = (w.length() - i);
            // A segment ends at a comma or at the last character; that last character is not added
            // but replaced by a closing quote, so the final value still ends in a quote.
            if (w.substring(i, j).equals(",") || dif == 1) {
                temp2 = temp;

                if (dif == 1) {
                    temp2 = temp2 + '\"'; //; ตัวสุดท้าย
                }

                temp = "";
                check = true; //เซต ให้มี seperator
            }
            else {
                temp = temp + w.substring(i, j);
                check = false;
            }

            if (check) {
                int z = 1;
                String value = "", value2 = "", v = "", v2 = "";
                boolean validate = false, v3 = false;
                int sum = 0;
                // Text before = becomes the key in value2, and characters after the next quote up
                // to the following one are the value; sum resets at each = so only that first
                // quoted run counts.
                for (int y = 0; y < temp2.length(); y++) {
                    //********** 1 Item
                    if (temp2.substring(y, z).equals("=")) {
                        value2 = value;
                        value = "";
                        validate = true;
                    }
                    else {
                        value = value + temp2.substring(y, z); //value เป็นค่าที่เอาไว้เก็บแท๊ก value
                        validate = false;
                    }
                    //********* 2 Item
                    if (temp2.substring(y, z).equals("=")) {
                        sum = 0; //นับ sum = 0 หมายถึงให้วน loop แรกเอา backup จาก value ไว้อีก 1 ที
                        v2 = v;
                    }
                    if (temp2.substring(y, z).equals("\""))
                        sum = sum + 1; //น้บเครื่องหมาย "
                    if (sum == 1 && !temp2.substring(y, z).equals("\"")) {
                        if (value2.equals(text))
                            returnfield = returnfield + temp2.substring(y, z);
                        v = v + temp2.substring(y, z); //เก็บตัวอักษร ของ v
                    }
                    z = z + 1;
                }
            }
            j = j + 1;
        }

        return returnfield;
    }

    /**
     * Splits temp on commas and returns true if any piece equals group exactly, with no trimming:
     * A,B,C with B is true, A, B,C with B is false, and an empty temp gives false.
     */
    public boolean checkGroup(String temp, String group) {

        String w = "";
        int i = 0, j = 1;
        Vector v = new Vector();
        boolean check = false;
        for (i = 0; i < temp.length(); i++) {
            if (temp.substring(i, j).equals(",")) {
                v.addElement(w);
                w = "";
            }
            else
                w = w + temp.substring(i, j);
            // The piece after the last comma is added when the final character is reached.
            if (i == temp.length() - 1) {
                v.addElement(w);
            }
            j++;
        }
        // Logs the number of pieces at debug level.
        logger.debug(Integer.valueOf(v.size()));
        for (int k = 0; k < v.size(); k++) {
            if (group.equals( (String) v.elementAt(k))) {
                check = true;
            }
        }
        return check;
    }

}
