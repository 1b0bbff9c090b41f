package com.ralraRix.security;

/**
 * This is an interface for all the process of decryption
 <ul>
 <li> decryptString(decryptStr,fileKeyPath)
 <li> getFileKeyPath()
 </ul>
 */
public interface EAFDecryption {
  /**
   * Use for decryption of text .
   * @param  decryptStr  decryptStr value.
   * @param  fileKeyPath  fileKeyPath value.
   * @return return the decrypt String.
   */
  public String decryptString(String decryptStr, String fileKeyPath);
  /**
   * Use for get file Key path .
   * @return   return file path.
   */
  public String getFileKeyPath();
}
