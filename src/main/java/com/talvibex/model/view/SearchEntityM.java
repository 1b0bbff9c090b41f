/*
 * Builds a render-ready search result table from the current request: header columns come from the
 * module form's search columns, and one row record comes from each search record held in the
 * entity session. Each row gets a page-aware item number, a URL-encoded key query string, an
 * optional highlight class, an optional click handler and one formatted cell per visible column.
 * Columns marked NO_ACCESS are skipped in both the header pass and the row pass, and highlight
 * columns are never displayed but decide row highlighting, so every row has as many cells as there
 * are headers. Any exception is logged and stored in the session instead of being thrown.
 */
package com.talvibex.model.view;

import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.talvibex.core.field.impl.FieldImplFactory;
import com.talvibex.entity.EntitySession;
import com.talvibex.utils.StringUtils;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SearchEntityM implements Serializable,Cloneable{
	private final static transient Logger logger = Logger.getLogger(SearchEntityM.class);
	/**
	 * Rows in the order of the session's search records; filled by the constructor.
	 */
	List<SearchResultRecM> searchResultRecMs = new ArrayList<SearchResultRecM>();
	/**
	 * Localized label for the item number column, fetched by message key for the request.
	 */
	String itemNoStr = "";
	MasterFormHandler masterForm;
	boolean showCheckBox;
	boolean showRadio;
	/**
	 * Header entries, filtered by the same access and highlight rules as each row's cells so
	 * headers and cells line up.
	 */
	List<SearchResultColM> headerCols = new ArrayList<SearchResultColM>();
	
	/**
	 * Needs an entity form and entity session reachable from the request; without them the failure
	 * is caught below and the lists stay empty or partly filled.
	 */
	public SearchEntityM(HttpServletRequest request) throws Exception{
		HashMap hReturnData = null;  
		EntityFormHandler form = null;
		MasterFormHandler masterForm = null;
		Vector vShowColumns = null; 
		Vector vShowSearchRecs = null; 
		try{			
			form = EAFManualUtil.getEntityForm(request);
			masterForm = EAFManualUtil.getModuleForm(request, form.getMainModuleID());			
			vShowColumns = masterForm.getVShowColumnsSearch();
			EntitySession entitySession = EntitySession.currentEntity(request) ;
			vShowSearchRecs = entitySession.getVShowSearchRecord(); 
			itemNoStr = FT040_MultiLang.getInstance().displaysystemMessage("WORDING.ITEM_NO",request);
			this.masterForm = masterForm;
			this.showCheckBox = form.getEntityM().isShowCheckBox();
			this.showRadio = form.getEntityM().isShowRadio();
			//*******support pagination*******
			int page= masterForm.getPage();
			int volumnPerPage = masterForm.getVolumePerPage();
			// Offset of the first row on this page, so numbering continues across pages: page 3
			// with 20 per page gives 40, and the first row becomes item 41; page 1 gives 0.
			int volumnIncrease = volumnPerPage *(page-1);
		  	int countNoAccess = 0;
			//###### manipulate data display############
	  		Vector<String> vHighlightFieldID = new Vector<String>();
	  		for(int i=0; i< vShowColumns.size(); i++){
	  			ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumns.get(i);	
				// A column is hidden only when access control is enabled on it and its mode is
				// exactly NO_ACCESS.
				if(moduleFieldM.isAclFlag() && "NO_ACCESS".equals(moduleFieldM.getAclMode())){
				  	FT024_AccessControl.debug("# skip column:"+moduleFieldM.getFieldID()+" by access control");
				  	countNoAccess++;
				  	continue;
				 }
	  			
	  			// Highlight columns get no header; their field IDs are kept to test each row for
	  			// the "Y" flag.
	  			if(moduleFieldM.isHighlight()){
	  				vHighlightFieldID.add(moduleFieldM.getFieldID());
	  				continue;
	  			}
	  			SearchResultColM searchResultColM = new SearchResultColM();
	  			//display field name;
	  			searchResultColM.setModuleFieldM(moduleFieldM);
	  			// Alignment is set in order: centre by default, then the field's own alignment if
	  			// given, then "right" for a JMON property, which wins over both.
	  			searchResultColM.setAlignment("center");
	  			this.getHeaderCols().add(searchResultColM);
	  			if(!StringUtils.isEmpty(moduleFieldM.getAlignment())){	
	  					searchResultColM.setAlignment(moduleFieldM.getAlignment());
						}
						if("JMON".equalsIgnoreCase(moduleFieldM.getObjProperty())){
							searchResultColM.setAlignment("right");
						}
	  		
	  			
	  			searchResultColM.setDisplayFieldName(MasterUtil.displayFieldName(moduleFieldM,request));
	  		}
			for(int i=0 ;i< vShowSearchRecs.size();i++){ 
				// set item no
				SearchResultRecM searchResultRecM = new SearchResultRecM(request);
				// One-based number plus the page offset, e.g. the third row (i = 2) on page 3 at
				// 20 per page is 2 + 1 + 40 = 43.
				searchResultRecM.setItemNo(i+1+volumnIncrease);
				
				getSearchResultRecMs().add(searchResultRecM);
				hReturnData = (HashMap)vShowSearchRecs.get(i);  
	  			//set highlight
	  			if(vHighlightFieldID!=null){
	  				for(int k= 0;k<vHighlightFieldID.size();k++){
	  					 // Any one highlight field equal to "Y" marks the row; several such fields
	  					 // just set the same class again.
	  					 if("Y".equals((String)hReturnData.get(vHighlightFieldID.get(k)))){
	  						 searchResultRecM.setHighlightClassName("search-tr-highlight");
	  					 }
	  				}
	  			} 
  			    String queryString = "";
	  			 // Key fields of the record are joined as name=value pairs with "&", with values
	  			 // URL-encoded as UTF-8 and names left as they are. Pair order follows HashMap
	  			 // iteration, so it is not fixed, and a record without "KEY" gets an empty string.
	  			 HashMap<String, String> hKeyRecords =(HashMap<String, String>)hReturnData.get("KEY");	
	  			if(hKeyRecords != null){
					for (Map.Entry<String, String> entry : hKeyRecords.entrySet()) {
				   		if(!StringUtils.isEmpty(queryString)){
				   			queryString+="&";
						}
				   		queryString+=entry.getKey()+"="+URLEncoder.encode(entry.getValue(),"UTF-8");
					}
	 			}
	  			searchResultRecM.setQueryString(queryString);
	  			if(masterForm.isSearchForUpdate()){
	  				// The handler receives the query string with special characters escaped and
	  				// the zero-based row index i, not the displayed item number.
	  				searchResultRecM.setOnclickEvent("onclick=\"loadForUpdate('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(queryString)+"','"+i+"')\"");
	  			}
				//Display data on columns
				for(int j=0; j< vShowColumns.size(); j++){
		  			ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumns.get(j);				
		  			 // Same filters as the header pass; removing either one here would shift cells
		  			 // under the wrong headers.
		  			 if(moduleFieldM.isAclFlag() && "NO_ACCESS".equals(moduleFieldM.getAclMode())){
		  			 	
					  	FT024_AccessControl.debug("# skip column:"+moduleFieldM.getFieldID()+" by access control");
					  	continue;
					  }
		  			if(moduleFieldM.isHighlight()){ 
		  				continue;
		  			}
		  			SearchResultColM searchResultColM = new SearchResultColM();
		  			searchResultRecM.getSearchResultColMs().add(searchResultColM);
		  			searchResultColM.setModuleFieldM(moduleFieldM); 
		  			String strSearchResult= ""; 
					Object data = null;
				// When a field implementation exists for the object type, it formats the value;
				// the record's value goes through ObjectCloner.deepCopy first, and a missing value
				// is passed as null.
				if(FieldImplFactory.getFieldImpl(moduleFieldM.getObjType())!=null ){
					if(hReturnData.get(moduleFieldM.getFieldID())!=null){
					data=ObjectCloner.deepCopy(hReturnData.get(moduleFieldM.getFieldID()));	
					}
					strSearchResult = FieldImplFactory.getFieldImpl(moduleFieldM.getObjType())
					.getSearchResult(moduleFieldM, data, hReturnData, masterForm.getHAllobjects(), request);
				}else{
					// Without a field implementation, MasterUtil formats the cell straight from
					// the whole record.
					MasterUtil.getInstance();					
					strSearchResult = MasterUtil.displaySearchResult(moduleFieldM,hReturnData, masterForm.getHAllobjects());
				}
		  				searchResultColM.setAlignment("center");
						
						if(!StringUtils.isEmpty(moduleFieldM.getAlignment())){
							searchResultColM.setAlignment(moduleFieldM.getAlignment());
						}
						if("JMON".equalsIgnoreCase(moduleFieldM.getObjProperty())){
							searchResultColM.setAlignment("right");
						}
						searchResultColM.setDisplayFieldName(MasterUtil.displayFieldName(moduleFieldM, request));
						searchResultColM.setStrSearchResult(strSearchResult);
	  			} 
			
			}
	
		}catch(Exception e){
			// The message records each intermediate object as it stood when the failure happened,
			// including the record being processed.
			StringBuffer errMsg = new StringBuffer()
					.append("EntityFormHandler: "+form)
					.append(", MasterFormHandler: "+masterForm)
					.append(", vShowColumns: "+vShowColumns)
					.append(", vShowSearchRecs: "+vShowSearchRecs)
					.append(", hReturnData: "+hReturnData);
			// The constructor still returns normally, so callers get whatever headers and rows
			// were built before the failure.
			ErrorUtil.setErrorInSession(request, errMsg.toString());
			logger.error(""+errMsg,e);
		}
	}
	public List<SearchResultRecM> getSearchResultRecMs() {
		return searchResultRecMs;
	}
	public void setSearchResultRecMs(List<SearchResultRecM> searchResultRecMs) {
		this.searchResultRecMs = searchResultRecMs;
	}
	public String getItemNoStr() {
		return itemNoStr;
	}
	public void setItemNoStr(String itemNoStr) {
		this.itemNoStr = itemNoStr;
	}
	public MasterFormHandler getMasterForm() {
		return masterForm;
	}
	public void setMasterForm(MasterFormHandler masterForm) {
		this.masterForm = masterForm;
	}
	public boolean isShowCheckBox() {
		return showCheckBox;
	}
	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}
	public boolean isShowRadio() {
		return showRadio;
	}
	public void setShowRadio(boolean showRadio) {
		this.showRadio = showRadio;
	}
	public List<SearchResultColM> getHeaderCols() {
		return headerCols;
	}
	public void setHeaderCols(List<SearchResultColM> headerCols) {
		this.headerCols = headerCols;
	}

	
}
