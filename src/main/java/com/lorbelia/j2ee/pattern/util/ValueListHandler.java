package com.lorbelia.j2ee.pattern.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 
 * General purpose mechanism for navigating a list of data that is larger than one page.
 * 
 */
public class ValueListHandler implements ValueListIterator ,  Serializable{
	
	/*Initializes logging for this class*/
	static Logger log = Logger.getLogger(ValueListHandler.class);
	
	public List list;
	public ListIterator listIterator;
 
	/**
	 * Stores the list and creates its list iterator.
	 * If the list is null, an exception is thrown.
	 * 
	 */ 
	public void setList(List list) throws IteratorException {
		// The list is stored before the null check, so a null argument also clears the list that
		// getSize, getElement and getCurrentElement read.
		this.list = list; 
		if (list != null)
			this.listIterator = list.listIterator();
		else 
			throw new IteratorException("list is Empty");
	}

	/**
	 * Returns the list stored by the value list handler.
	 * 
	 */
	public Collection getList(){
		return list;
	}
 
	
	/**obtains the count of elements into the list.*/
	public int getSize() throws IteratorException {
		int size = 0;
		if (list != null) {
			size = list.size();
		} else
			throw new IteratorException("list is Empty");
		return size;
	}

	/**
	 * Obtains the current element into the list*/
	public Object getCurrentElement() throws IteratorException {
		Object obj = null;
		if (list != null) {
			// nextIndex is the index that next() would return, so the current element is the one
			// not yet read; once the cursor is past the end this returns null.
			int currIndex = listIterator.nextIndex();
			if (currIndex < list.size())
				obj = list.get(currIndex);
		} else
			throw new IteratorException("list is Empty");
		return obj;
	}

	/**
	 * Obtains the previous elements
	 * defined by count, from the currently element position.
	 */
	public List getPreviuosElements(int count) throws IteratorException {
		int i = 0;
		Object obj = null;
		LinkedList list = new LinkedList();

		// Walks backwards and moves the cursor with it, so the result is nearest first: with the
		// cursor at index 5 and count 2 it holds elements 4 and 3.
		if (listIterator != null)
			while (listIterator.hasPrevious() && i < count) {
				obj = listIterator.previous();
				list.add(obj);
				i++;
			}
		else
			throw new IteratorException("list's listIterator is Empty");

		return list;

	}

	/**Obtains the next elements, from current position, defined by count**/
	public List getNextElements(int count) throws IteratorException {
		int i = 0;
		Object obj = null;		
		LinkedList list = new LinkedList();

		// Moves the cursor forward, so repeated calls return consecutive pages; near the end fewer
		// than count elements come back, and none at the end.
		if (listIterator != null)
			while (listIterator.hasNext() && i < count) {
				obj = listIterator.next();
				list.add(obj);
				i++;
			}
		else
			throw new IteratorException("list's listIterator is Empty");

		return list;
	}

	/**
	 * Reset cursor-position to the first of element into the iterator
	 * */
	public void resetIndex() throws IteratorException {
		// A fresh iterator over the stored list puts the cursor before index 0.
		if (listIterator != null)
			listIterator = list.listIterator();
		else
			throw new IteratorException("list is Empty");

	}

	/**
	 * Obtains the elements defined by startIndex and count.
	 * It resets cursor to the first of element on the list,
	 * and starts to counting from this position
	 * */
	public List getElementsFromTo(int startIndex, int count)
			throws IteratorException {
		// Resetting first makes startIndex absolute: startIndex 20 and count 10 give elements 20
		// to 29, whatever earlier paging did. A startIndex past the end gives an empty list.
		resetIndex();
		int i = 0;

		if (listIterator != null) {
			while (listIterator.hasNext() && i < startIndex) {
				listIterator.next();
				i++;
			}
		} else
			throw new IteratorException("list's listIterator is Empty");

		return getNextElements(count);
	}

	/**
	 * Obtains the element defined by index
	 * */
	public Object getElement(int index) throws IteratorException {
		if (list != null)
			return list.get(index);
		else
			throw new IteratorException("list is Empty");
	}
	
	/**
	 * The method helps us to exclude the parameters 
	 * with which pagination works - startIndex, count and pageIndex,
	 * from the session
	 * */
	public static void removeSession(HttpServletRequest request){
		
		request.getSession().removeAttribute("startIndex");
		request.getSession().removeAttribute("count");
		request.getSession().removeAttribute("pageIndex");
	}
	
	/**
	 * Wraps the given SQL in a ROWNUM query that selects only one range of rows.
	 * @param in : A string buffer representing the query to be used to retrieve data
	 *             from the database table.
	  				Each selected column should be aliased with AS
	 * @param from : This value is used to set the position of the first row of the page.
	 * @param to  : This value is used to set the position of the last row of the page.
	 * @return the query limited to the rows between from and to
	 */
	public static String updateSQL(StringBuffer in,int from,int to){
		/*updatedSql contains the upper-cased query passed as one of the parameters*/
		String originalSql = in.toString();
		String updatedSql = originalSql.toUpperCase();
		// The column list is the text between the first SELECT and the last FROM, split on commas,
		// so no single column may contain a comma.
		StringTokenizer token = new StringTokenizer(updatedSql.substring(updatedSql.indexOf("SELECT")+6,updatedSql.lastIndexOf("FROM")), ",");
		
		/*fields contains a comma separated list of column aliases*/
		String field = "";
		String tmp = "";
		while(token.hasMoreTokens()){	
			
			tmp = token.nextToken();		
			// The greedy match removes everything up to the last " AS ", leaving only the alias,
			// e.g. "ARTICLE_DESC AS ARTICLE_DESC " becomes " ARTICLE_DESC ".
			field += tmp.replaceFirst("(?s).*\\sAS\\s", " ") + ", ";
					
		}
		// Drops the trailing comma left by the loop.
		field = field.substring(0, field.lastIndexOf(","))+" ";
		
		// ROWNUM is numbered in this inner query and filtered only in the outer one, because
		// ROWNUM compared directly against a lower bound above 1 matches no row.
		String firstsql = "SELECT ROWNUM AS rowno, " + field + " from( "+originalSql+") ";
		// BETWEEN includes both ends: from 20 to 30 returns 11 rows.
		return "SELECT * FROM ("+firstsql+") WHERE ROWNO BETWEEN "+from+" AND "+to;
		
	}
	
	public static void main(String[] args) {
		
		log.debug(updateSQL(new StringBuffer("SELECT ARTICLE_DESC as article_desc , ARTICLE_ID as article_id  , ARTICLE_NO as article_no  FROM ARTICLE "), 20, 30));
	}
}
