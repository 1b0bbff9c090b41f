/*
 * Holds paging state for a list screen together with its rows, and is kept in the HTTP session
 * under one fixed attribute name through the static helpers. initial sets the default page sizes
 * and creates the ValueListHandler that stores the rows. changeItemPerPage resets the same
 * counters for a new page size but keeps that handler. getDisplayList asks the handler for the
 * slice given by displayForm and displayCount. setDisplayList and getDisplayList need initial or
 * setListHandler to have run first, or they store nothing and return an empty Vector.
 */
package com.lorbelia.j2ee.pattern.util;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: DisplayParameterM</p>
 * <p>Description: DisplayParameterM</p>
 */
public class DisplayParameterM {

    private int currentPage;
    private int currBlock;
    private int pagePerBlock;
    private int itemPerPage;
    private int firstPage;
    private int lastPage;

    /**
     * Start position passed to the list handler for the current slice; reset to 0 by initial and
     * changeItemPerPage.
     */
    private int displayForm;
    private int displayCount ;

    private int selectFrom;
    private int selectTo;
    /**
     * Left at its default of 0 by initial and changeItemPerPage; only the setter changes it.
     */
    private int selectCount;

	// display list.
    private ValueListHandler listHandler;

    // next search action following by search type.
    private String nextSearchAction;

    /**
     * Defaults are 10 items per page and 5 pages per block, so lastPage is 5 + 1 = 6, selectTo is
     * 10 * 5 = 50 and displayCount is 10.
     */
    public void initial(){
        this.setItemPerPage(10);
        this.setPagePerBlock(5);
        this.setSelectFrom(1);
        this.setCurrentPage(1);
        this.setCurrBlock(1);
        this.setFirstPage(1);

        this.setDisplayForm(0);
        this.setDisplayCount(this.getItemPerPage());

        this.setLastPage(this.getPagePerBlock() + this.getFirstPage());
        this.setSelectTo(this.getItemPerPage() * this.getPagePerBlock());

        this.setListHandler(new ValueListHandler());
    }
    
    /**
     * Resets to page 1 of block 1 for the new size but keeps the current handler and its rows;
     * with 20 items per page, selectTo becomes 100 and displayCount 20.
     */
    public void changeItemPerPage(int itemPerPage){
        this.setItemPerPage(itemPerPage);
        this.setPagePerBlock(5);
        this.setSelectFrom(1);
        this.setCurrentPage(1);
        this.setCurrBlock(1);
        this.setFirstPage(1);

        this.setDisplayForm(0);
        this.setDisplayCount(this.getItemPerPage());

        this.setLastPage(this.getPagePerBlock() + this.getFirstPage());
        this.setSelectTo(this.getItemPerPage() * this.getPagePerBlock());
    }
    
    /**
     * All four session helpers use this one name, so a session holds at most one instance.
     */
    public static String getSessionAttributeName() {
        return "DisplayParameterM";
    }

    public static void removeMeFromSession(HttpServletRequest request) {
        // getSession(true) creates a session when none exists, so the helpers always work on one.
        request.getSession(true).removeAttribute(getSessionAttributeName());
    }

    /**
     * Returns null when nothing is stored under the name.
     */
    public static DisplayParameterM getMeFromSession(HttpServletRequest request) {
        return (DisplayParameterM) request.getSession(true)
            .getAttribute(getSessionAttributeName());
    }

    public static void putMeInSession(HttpServletRequest request, DisplayParameterM dsp) {
        request.getSession(true).setAttribute(getSessionAttributeName(), dsp);
    }

    public int getCurrBlock() {
        return currBlock;
    }

    public void setCurrBlock(int currBlock) {
        this.currBlock = currBlock;
    }

    public int getPagePerBlock() {
        return pagePerBlock;
    }

    public void setPagePerBlock(int pagePerBlock) {
        this.pagePerBlock = pagePerBlock;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getItemPerPage() {
        return itemPerPage;
    }

    public void setItemPerPage(int itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    public int getDisplayForm() {
        return displayForm;
    }

    public void setDisplayForm(int displayForm) {
        this.displayForm = displayForm;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public int getSelectFrom() {
        return selectFrom;
    }

    public void setSelectFrom(int selectFrom) {
        this.selectFrom = selectFrom;
    }

    public int getSelectTo() {
        return selectTo;
    }

    public void setSelectTo(int selectTo) {
        this.selectTo = selectTo;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public String getNextSearchAction() {
        return nextSearchAction;
    }

    public void setNextSearchAction(String nextSearchAction) {
        this.nextSearchAction = nextSearchAction;
    }

    public Vector getDisplayList() {
    	try {
    		// Any exception, a missing handler included, yields an empty Vector instead of
    		// propagating; the result is a new Vector, so adding or removing its items leaves the
    		// handler's list as it was.
    		return new Vector(this.getListHandler().getElementsFromTo(this.getDisplayForm(), this.getDisplayCount()));
    	} catch (Exception e) {
    		return new Vector();
    	}
    }

    /**
     * <p>Description: set display list</p>
     *
     * @param displayList Vector
     */
    public void setDisplayList(Vector displayList) {
        try {
            // Failures, a null handler included, are ignored, so the rows are silently not stored.
            this.getListHandler().setList(displayList);
        } catch (Exception e) {}
    }

	public ValueListHandler getListHandler() {
		return listHandler;
	}


	public void setListHandler(ValueListHandler listHandler) {
		this.listHandler = listHandler;
	}

}
