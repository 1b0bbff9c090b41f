/*
 * Holds the settings of one popup lookup: the SQL it runs, search and mapping options, display
 * sizes, audit fields and a Vector of column entries. Apart from plain getters and setters,
 * resolveSQLVariable puts the values of VariableProvider variables into sqlCommand. On its first
 * call it scans sqlCommand for every key of VariableProvider.varResolverMap and keeps the matches
 * in a transient cache. Later calls only do the replacements, and a deserialized copy scans again.
 */
package com.master.model;

import com.talvibex.utils.StringUtils;
import com.talvibex.variable.VariableProvider;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * rawtypes is suppressed because vPopupColMs is an untyped Vector.
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class PopupPropM implements Serializable
{
	private String mfID;
  	private String sqlCommand;
  	private String searchKey;
  	private String mapColumn;
	private String mapDescription;
	private String sourceTag;
  	private int txtSize;
  	private int DescriptionSize;
  	private int txtMaxLength;
  	private String createBy;
  	private Date createDate;
  	private String updateBy;
  	private Date updateDate;
  	// Untyped list of column entries; the constructor creates it empty, so getVPopupColMs returns
  	// a non-null Vector unless setVPopupColMs was given null.
  	private Vector vPopupColMs;
  	private String mapEntity;
  	private boolean showGoButton;
  	private boolean searchLike;
  	private boolean unCloseFlag;
  	private boolean searchIgnoreCase;
  	private String searchCriteriaEntityID;
  	private boolean unRsDefSearch;
  	private String mapColumnDisplay;
	// Cache of the variable keys found in sqlCommand: null means not yet scanned, and an empty
	// array means scanned with no match. Being transient, it is not serialized and comes back null
	// after deserialization, which makes the next resolveSQLVariable call scan again.
	private transient String[] variables = null;
	
	// Replaces the known variables found in the SQL command with their current values
	public String resolveSQLVariable() {
		// The scan runs only while the cache is null; the local list declared below shadows the
		// field until it is copied into it.
		if(variables == null) {
			List<String> variables = new ArrayList<>();
			// A null or empty sqlCommand leaves the list empty, so the method then returns
			// sqlCommand unchanged, null included.
			if(!StringUtils.isEmpty(sqlCommand)) {
				for (String variable : VariableProvider.varResolverMap.keySet()) {
					// Plain substring match: a key is taken whenever its text occurs anywhere in
					// sqlCommand, even inside a longer word.
					if (sqlCommand.indexOf(variable) != -1) {
						variables.add(variable);
					}
				}
			}
			this.variables = new String[variables.size()];
			this.variables = variables.toArray(this.variables);
		}
		String newSQL = sqlCommand;
		// Here variables is the field again, since the local list was scoped to the if block.
		// String.replace swaps every occurrence, so a key appearing twice in sqlCommand yields two
		// copies of the value returned by VariableProvider.getVariable, which is cast to String.
		for (String variable : variables) {
			newSQL = newSQL.replace(variable, (String) VariableProvider.getVariable(variable));
		}
		return newSQL;
	}

	public PopupPropM()
  	{
    	vPopupColMs = new Vector();
  	}

  	public String getMapColumn()
  	{
  		return this.mapColumn;
  	}

  	public void setMapColumn(String mapColumn) 
  	{
  		this.mapColumn = mapColumn;
 	}

  	public String getMfID() 
  	{
  		return this.mfID;
  	}

  	public void setMfID(String mfID) 
  	{
  		this.mfID = mfID;
  	}

  	public String getSearchKey() 
  	{
  		return this.searchKey;
  	}

  	public void setSearchKey(String searchKey) 
  	{
  		this.searchKey = searchKey;
  	}

  	public String getSqlCommand() 
  	{
  		return this.sqlCommand;
  	}

  	public void setSqlCommand(String sqlCommand) 
  	{
  		this.sqlCommand = sqlCommand;
  	}

  	
  	public String getCreateBy() 
  	{
  		return this.createBy;
  	}

  	public void setCreateBy(String createBy) 
  	{
  		this.createBy = createBy;
  	}

  	public Date getCreateDate() 
  	{
  		return this.createDate;
  	}
  	
  	public void setCreateDate(Date createDate) 
  	{
  		this.createDate = createDate;
  	}

  	public String getSourceTag() {
		return sourceTag;
	}
	
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public String getUpdateBy() 
  	{
  		return this.updateBy;
  	}

  	public void setUpdateBy(String updateBy) 
  	{
  		this.updateBy = updateBy;
  	}

  	public Date getUpdateDate() 
  	{
  		return this.updateDate;
  	}

  	public void setUpdateDate(Date updateDate) 
  	{
  		this.updateDate = updateDate;
  	}

	public int getTxtMaxLength() {
		return this.txtMaxLength;
	}

	public void setTxtMaxLength(int txtMaxLength) {
		this.txtMaxLength = txtMaxLength;
	}

	public int getTxtSize() {
		return this.txtSize;
	}

	public void setTxtSize(int txtSize) {
		this.txtSize = txtSize;
	}

	public Vector getVPopupColMs() {
		return this.vPopupColMs;
	}

	public void setVPopupColMs(Vector popupColMs) {
		this.vPopupColMs = popupColMs;
	}

	public String getMapDescription() {
		return this.mapDescription;
	}

	public void setMapDescription(String mapDescription) {
		this.mapDescription = mapDescription;
	}

	public String getMapEntity() {
		return this.mapEntity;
	}

	public void setMapEntity(String mapEntity) {
		this.mapEntity = mapEntity;
	}

	public boolean isShowGoButton() {
		return this.showGoButton;
	}

	public void setShowGoButton(boolean showGoButton) {
		this.showGoButton = showGoButton;
	}

	public int getDescriptionSize() {
		return this.DescriptionSize;
	}

	public void setDescriptionSize(int descriptionSize) {
		this.DescriptionSize = descriptionSize;
	}

	public boolean isSearchLike() {
		return searchLike;
	}

	public void setSearchLike(boolean searchLike) {
		this.searchLike = searchLike;
	}

	public boolean isUnCloseFlag() {
		return unCloseFlag;
	}

	public void setUnCloseFlag(boolean unCloseFlag) {
		this.unCloseFlag = unCloseFlag;
	}
	
	public boolean isSearchIgnoreCase() {
		return searchIgnoreCase;
	}

	public void setSearchIgnoreCase(boolean searchIgnoreCase) {
		this.searchIgnoreCase = searchIgnoreCase;
	}

	public String getSearchCriteriaEntityID() {
		return searchCriteriaEntityID;
	}

	public void setSearchCriteriaEntityID(String searchCriteriaEntityID) {
		this.searchCriteriaEntityID = searchCriteriaEntityID;
	}

	public boolean isUnRsDefSearch() {
		return unRsDefSearch;
	}

	public void setUnRsDefSearch(boolean unRsDefSearch) {
		this.unRsDefSearch = unRsDefSearch;
	}

	public String getMapColumnDisplay() {
		return mapColumnDisplay;
	}

	public void setMapColumnDisplay(String mapColumnDisplay) {
		this.mapColumnDisplay = mapColumnDisplay;
	}
}
