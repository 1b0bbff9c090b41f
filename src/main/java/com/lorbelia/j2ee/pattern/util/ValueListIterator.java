package com.lorbelia.j2ee.pattern.util;

import java.util.List;

/**The interface provide a set of methods to obtain the data from the list.*/
public interface ValueListIterator {

	/**Obtains the count of elements into the list.*/
	public int getSize()  throws IteratorException;
	
	/**Obtains the current element into the list*/
	public Object getCurrentElement() throws IteratorException;
	
	/**Obtains the previous elements
	 * defined by count, from the current element position.
	 * The current element will not be included. */
	public List getPreviuosElements(int count)  throws IteratorException;
	
	/**Obtains the next elements, starting from current element, defined by count
	 * */
	public List getNextElements(int count)  throws IteratorException; 
	
	/**
	 * resetiere Indexiterator auf Anfangswert
	 * @throws IteratorException
	 */
 
	public void resetIndex()  throws IteratorException;
	
	/**
	 * Obtains the elements defined by startIndex and count Parameter
	 * startet daher immer von vorne
	 * @param startIndex
	 * @param count
	 * @throws IteratorException
	 * @return the elements found
	 */
	public List getElementsFromTo(int startIndex, int count)       throws IteratorException;
	
	/**
	 * Obtains the element defined by index
	 * */
	public Object getElement(int index)    throws IteratorException ;


}
