package com.ralraRix.security;

/**
 * EAFNoDecryption returns the text unchanged
 <ul>
 <li> decryptString(String decryptStr, String fileKeyPath)
 <li> getFileKeyPath()
 </ul>
 */
public class EAFNoDecryption implements EAFDecryption {
  /**
   * Returns the text as given, without decryption.
   * @param  decryptStr  decryptStr value.
   * @param  fileKeyPath  fileKeyPath value.
   * @return return the given String.
   */
  public String decryptString(String decryptStr, String fileKeyPath) {
    // The decryptStr value is returned as given, and fileKeyPath is ignored, so the stored
    // password equals the property value.
    return decryptStr;
  }
  /**
   * Use for get file Key path .
   * @return   return an empty file path.
   */
  public String getFileKeyPath() {
    // The empty path is only passed back to decryptString, which does not use it.
    return "";
  }
}
