/*
 * Holds two public maps, Row and Column, with no behaviour.
 */
package com.syvaza.architecture.excel;

import java.util.HashMap;

public class Grid {
   
   public HashMap Row;
   public HashMap Column;
}
