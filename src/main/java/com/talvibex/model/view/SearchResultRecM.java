/*
 * Holds one row of the search table: its item number, highlight class, key query string, click
 * handler and ordered cells. SearchEntityM creates each record, fills these fields and appends a
 * cell per visible column.
 */
package com.talvibex.model.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SearchResultRecM  implements Serializable,Cloneable{
	
	/**
	 * "search-tr-highlight" when any highlight field is "Y"; otherwise it stays null.
	 */
	String highlightClassName;
	/**
	 * Not set by SearchEntityM, which keeps the keys only as the query string.
	 */
	HashMap<String, String> hKeyRecords;
	String queryString;
	int itemNo;
	/**
	 * Defaults to empty so a row renders no handler when the form is not a search-for-update.
	 */
	String onclickEvent="";
	/**
	 * Cells in the same order as the header columns.
	 */
	List<SearchResultColM> searchResultColMs = new ArrayList<SearchResultColM>();

	
	/**
	 * The request is accepted but not used.
	 */
	public SearchResultRecM(HttpServletRequest request){
		
	}

	public String getHighlightClassName() {
		return highlightClassName;
	}
	public void setHighlightClassName(String highlightClassName) {
		this.highlightClassName = highlightClassName;
	}
	public HashMap<String, String> gethKeyRecords() {
		return hKeyRecords;
	}
	public void sethKeyRecords(HashMap<String, String> hKeyRecords) {
		this.hKeyRecords = hKeyRecords;
	}
	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public int getItemNo() {
		return itemNo;
	}
	public void setItemNo(int itemNo) {
		this.itemNo = itemNo;
	}


	public String getOnclickEvent() {
		return onclickEvent;
	}


	public void setOnclickEvent(String onclickEvent) {
		this.onclickEvent = onclickEvent;
	}


	public List<SearchResultColM> getSearchResultColMs() {
		return searchResultColMs;
	}


	public void setSearchResultColMs(List<SearchResultColM> searchResultColMs) {
		this.searchResultColMs = searchResultColMs;
	}


	
}
