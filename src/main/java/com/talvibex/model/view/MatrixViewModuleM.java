/*
 * Builds the display model for one matrix-style module: grouped row headers, column headers,
 * rendered data cells, one button per stored column record, and a dependency script. The
 * constructor does all the work in a fixed order. First it sorts the module's display columns by
 * show type. Next it turns each stored ROW and COLUMN record into header entries. Then it builds
 * grouped or ungrouped DATA rows for each ROW matrix module and fills their cells from
 * UPDATE/INSERT store actions. Last it renders ONE-module cells from ONE/ONE_INSERT actions.
 * Counters such as showColDataCount, rowRecord and colRecord carry values from one phase to the
 * next, feeding group-row spans and the sizes passed to the script generator, so the phases must
 * keep their order.
 */
package com.talvibex.model.view;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.talvibex.model.MatrixFieldMappingM;
import com.talvibex.model.MatrixGroupM;
import com.talvibex.model.MatrixModuleM;
import com.talvibex.model.MatrixPropM;
import com.master.button.DisplayButton;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * The constructor fills every field from the request. The setters only replace a value afterwards
 * and recompute nothing, so changing one count does not change the lists or the script built from
 * it.
 */
public class MatrixViewModuleM extends CommonModel{

    private static final transient Logger logger = Logger.getLogger(MatrixViewModuleM.class);
	String moduleID;
	String processName;
	MasterFormHandler masterForm;
	String entityID;
	/**
	 * Defaults kept when the tab module's height or width is zero or negative; a positive value
	 * replaces them as a decimal string, e.g. 250 becomes "250".
	 */
	String moduleHeight="100";
	String moduleWidth="100";
	List<MatrixPropM> rowHeaderCols = new ArrayList<MatrixPropM>();
	List<MatrixPropM> colHeaderCols = new ArrayList<MatrixPropM>();
	List<MatrixPropM> dataHeaderCols = new ArrayList<MatrixPropM>();
	/**
	 * Receives the same shown DATA columns as dataHeaderCols, in the same order. Cell building
	 * walks this list, so each DATA row gets at most one cell per entry for each mapping-key
	 * column.
	 */
	List<MatrixPropM> dataHeaderResult = new ArrayList<MatrixPropM>();
	List<MatrixTBodyM> rowGroupCols = new ArrayList<MatrixTBodyM>();
	/**
	 * Holds one entry per COLUMN display column for each stored COLUMN record, flattened across
	 * records. The entries flagged as mapping keys define the data columns of the grid later on.
	 */
	List<MatrixFieldHeaderM> colHeaderDatas = new ArrayList<MatrixFieldHeaderM>();
	List<MatrixPropM> rowKeyHeaders = new ArrayList<MatrixPropM>();
	/**
	 * One button per stored COLUMN record, in record order, with sequences 0, 1, 2 and so on.
	 */
	List<MatrixButtonM> buttonHeaderDatas = new ArrayList<MatrixButtonM>();
	List<MatrixOneModuleM> oneModuleColumn = new ArrayList<MatrixOneModuleM>();
	/**
	 * Reset whenever a new row group opens, so after construction it holds the shown-field count
	 * of the last group opened, not a total.
	 */
	int showSearchRowKeyCount = 0;
	int showSearchDataCount=0;
	/**
	 * Incremented once per "Y" mapping-key COLUMN field of each stored record. For example, one
	 * key field across four column records gives 4.
	 */
	int showColDataCount=0;
	int rowAllColumn=0;
	int showResultColumnSize = 0;
	/**
	 * rowRecords counts DATA rows across all ROW modules. colRecords holds the number of
	 * mapping-key column headers seen by the last DATA row, or 0 if no DATA row was built.
	 */
	int rowRecords = 0;
	int colRecords = 0;
	boolean moreChildFlag;
    String nextEntityID="";
    String nextTabID="";
    /**
     * Stays empty unless at least one dependency was collected during cell rendering.
     */
    String strJavaScript="";
    
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public MatrixViewModuleM(String moduleID, HttpServletRequest request) 
	throws Exception {
		EntityFormHandler entityForm=EAFManualUtil.getEntityForm(request);
	
		HashMap hAllDependency = new HashMap();
		this.moduleID=moduleID;
		// The session's entity ID selects the tab-module map, and moduleID must have an entry in
		// it, because its height is read without a null check.
		entityID=(String)request.getSession().getAttribute("entityID");
		masterForm=EAFManualUtil.getModuleForm(request,moduleID);
		processName = masterForm.getProcessMode();
		Vector vAllDependencys=new Vector();
		Vector vAllDependencyOne=new Vector();
		Map<String,TabMouleM> tabMouleMMap = EAFManualUtil.getTabMouleMMap(request, entityID);
		TabMouleM tabMouleM = tabMouleMMap.get(moduleID);
		if(tabMouleM.getHeight()>0){
			moduleHeight = Integer.toString(tabMouleM.getHeight());
		}
		if(tabMouleM.getWidth()>0){
			moduleWidth = Integer.toString(tabMouleM.getWidth());
		}
		// The next entity and tab IDs are set only here. Otherwise they stay empty strings and are
		// still placed into each column button's edit action.
		if(tabMouleM.isMoreChildFlag()){
			 nextEntityID=tabMouleM.getNextEntityID();
		     nextTabID=tabMouleM.getNextTabID();
		     moreChildFlag=true;
		}
		// Each store action maps an action key to an inner map whose first key is a table ID. Only
		// UPDATE, INSERT, ONE and ONE_INSERT entries are read below.
		Vector<HashMap> vStoreActions = masterForm.getStoreActionList();
		Vector<HashMap> vMasterRowColumn=masterForm.getvMasterRowColumn();
		Vector<MatrixPropM> vShowColumns=masterForm.getVMasterModelMs();
		HashMap hMatrixGroupM=masterForm.gethMatrixGroupM();
		masterForm.getVShowSearchRecord();
		Vector<MatrixModuleM> vMatrixModule=masterForm.getvMatrixModuleM();
		Vector<MatrixFieldMappingM> vFieldMatrixMapping=masterForm.getvFieldMatrixMapping();
		HashMap hAllObj=masterForm.getHAllobjects();
	
		String mtxGroupCheck = "";
		String rowGroupID = "";
		int matrixCount = 0;
		// This local list shadows the rowHeaderCols field. Groups are built from the local list,
		// and the field keeps the empty list it was initialized with.
		List<MatrixPropM> rowHeaderCols = new ArrayList<MatrixPropM>();
		String rowKeyData = "";
		String colKeyData = "";
		// Phase one classifies each display column by show type, ignoring case. Types other than
		// ROW, COLUMN, DATA and ONE are skipped apart from updating mtxGroupCheck.
		for(MatrixPropM mtxPropM:vShowColumns){
			String mtxID = mtxPropM.getMatrixID();
			matrixCount++;
			if(mtxPropM.getShowType().equalsIgnoreCase("ROW")){
				// A new row group starts only when the matrix ID differs, ignoring case, from the
				// previous column's ID. The loop's end updates mtxGroupCheck after every column of any
				// type, so a COLUMN or DATA column between two ROW columns also changes the
				// comparison value.
				if(!checkSameMtxID(mtxGroupCheck,mtxID)){
					// The group being closed is kept only if it has at least one shown column, so
					// a group whose ROW columns are all hidden is dropped. Each kept group gets
					// its own button markup from displayResponsiveMatrix.
					if(rowHeaderCols.size()>0){
						MatrixTBodyM hRowHeaderCols = new MatrixTBodyM();
						hRowHeaderCols.setMatrixID(rowGroupID);
						hRowHeaderCols.setHeaderColList(rowHeaderCols);
						hRowHeaderCols.setShowSearchRowKeyCount(showSearchRowKeyCount);
						String buttonTag = DisplayButton.displayResponsiveMatrix(request,rowGroupID,"MATRIX");
						hRowHeaderCols.setButtonMtxTag(buttonTag);
						rowGroupCols.add(hRowHeaderCols);
					}
					rowHeaderCols = new ArrayList<MatrixPropM>();
					showSearchRowKeyCount = 0 ;
					mtxGroupCheck = mtxID;
					rowGroupID = mtxID;
				}
				// Only shown ROW columns join the group and its count. The mapping-key check below
				// applies to hidden ROW columns as well.
				if("Y".equalsIgnoreCase(mtxPropM.getShowResult())){
					rowHeaderCols.add(mtxPropM);
					showSearchRowKeyCount++;
				}
				// The last group is closed here only when the final column is a ROW column. If
				// vShowColumns ends with another type, the open row group is added to
				// rowGroupCols after the loop.
				if(matrixCount==vShowColumns.size()){
					MatrixTBodyM hRowHeaderCols = new MatrixTBodyM();
					hRowHeaderCols.setMatrixID(mtxGroupCheck);
					hRowHeaderCols.setHeaderColList(rowHeaderCols);
					hRowHeaderCols.setShowSearchRowKeyCount(showSearchRowKeyCount);
					String buttonTag = DisplayButton.displayResponsiveMatrix(request,mtxGroupCheck,"MATRIX");
					hRowHeaderCols.setButtonMtxTag(buttonTag);
					rowGroupCols.add(hRowHeaderCols);
				}
				
				// rowKeyHeaders collects ROW columns whose mapping key is "Y", shown or not.
				if("Y".equalsIgnoreCase(mtxPropM.getMappingKey())){
					rowKeyHeaders.add(mtxPropM);
					
				}
			}else if(mtxPropM.getShowType().equalsIgnoreCase("COLUMN")){
				// colHeaderCols takes every COLUMN display column; showResultColumnSize counts
				// only the shown ones.
				colHeaderCols.add(mtxPropM);
				if("Y".equalsIgnoreCase(mtxPropM.getShowResult())){
					showResultColumnSize++;
				}
			}else if(mtxPropM.getShowType().equalsIgnoreCase("DATA")){
				if("Y".equalsIgnoreCase(mtxPropM.getShowResult())){
					dataHeaderCols.add(mtxPropM);
					dataHeaderResult.add(mtxPropM);
					showSearchDataCount++;
				}
				
				// The "C" and "R" mapping keys are read whether or not the column is shown. If
				// several DATA columns carry the same key, the last one wins. These two field IDs
				// are what store actions are matched against when cells are filled.
				if("C".equalsIgnoreCase(mtxPropM.getMappingKey())){
					colKeyData = mtxPropM.getFieldID();
				}
				if("R".equalsIgnoreCase(mtxPropM.getMappingKey())){
					rowKeyData = mtxPropM.getFieldID();
				}
			}else if(mtxPropM.getShowType().equalsIgnoreCase("ONE")){
				// ONE columns are copied into a separate module list that phase four renders once
				// per mapping-key column.
				MatrixOneModuleM mtxOneModule = new  MatrixOneModuleM();
				mtxOneModule.setFieldID(mtxPropM.getFieldID());
				mtxOneModule.setShowFieldName(mtxPropM.getShowFieldName());
				mtxOneModule.setShowLabel(mtxPropM.getShowLabel());
				mtxOneModule.setShowResult(mtxPropM.getShowResult());
				mtxOneModule.setObjType(mtxPropM.getObjType());
				mtxOneModule.setMfID(mtxPropM.getMfID());
				mtxOneModule.setObjProperty(mtxPropM.getObjProperty());
				mtxOneModule.setVDependencyFields(mtxPropM.getVDependencyFields());
				if(mtxPropM.isViewFlag()){
					mtxOneModule.setViewflag(true);
				}
				oneModuleColumn.add(mtxOneModule);
			}
			// This runs for every column, not only ROW columns. Group detection above
			// depends on it.
			mtxGroupCheck = mtxID;
			
		}
		// Closes a row group left open when the last column is not ROW, again dropping it if it
		// has no shown columns.
		if(!vShowColumns.isEmpty() && !vShowColumns.lastElement().getShowType().equalsIgnoreCase("ROW") && rowHeaderCols.size()>0){
			MatrixTBodyM hRowHeaderCols = new MatrixTBodyM();
			hRowHeaderCols.setMatrixID(rowGroupID);
			hRowHeaderCols.setHeaderColList(rowHeaderCols);
			hRowHeaderCols.setShowSearchRowKeyCount(showSearchRowKeyCount);
			String buttonTag = DisplayButton.displayResponsiveMatrix(request,rowGroupID,"MATRIX");
			hRowHeaderCols.setButtonMtxTag(buttonTag);
			rowGroupCols.add(hRowHeaderCols);
		}
		logger.debug("rowHeaderCols size ="+this.rowHeaderCols.size());
		logger.debug("colHeaderCols size ="+colHeaderCols.size());
		logger.debug("dataHeaderCols size ="+dataHeaderCols.size());
		logger.debug("showSearchRowKeyCount size ="+showSearchRowKeyCount);
		logger.debug("showSearchDataCount size ="+showSearchDataCount);
		logger.debug("rowKeyHeaders size ="+rowKeyHeaders.size());
		// Phase two turns each stored record in vMasterRowColumn into header data. rowData gets
		// one list per ROW record.
		Vector<List<MatrixFieldHeaderM>> rowData = new Vector<List<MatrixFieldHeaderM>>();
		int columnNum = 0;
		int rowRecord = 0;
		for ( int i=0; i < vMasterRowColumn.size(); i++ ){
            HashMap hStoreActions = vMasterRowColumn.get(i);
            List<MatrixFieldHeaderM> rowHeaderDatas = new ArrayList<MatrixFieldHeaderM>();
            logger.debug("hMasterStoreActions  ="+hStoreActions);
            for (Object key : hStoreActions.keySet()) {
            	HashMap hDataTable = (HashMap)hStoreActions.get(key);
            	
            	// The table ID is the first key of the inner map's key set. With a HashMap that
            	// order is undefined once the map holds several keys, so each inner map is
            	// expected to hold one table.
            	Vector vTableKey=new Vector(hDataTable.keySet());
            	String tableID=(String)vTableKey.get(0);
            	HashMap hData=(HashMap)hDataTable.get(tableID);
            	if(key.toString().equals("COLUMN")){
            		// Key values are URL-encoded as UTF-8. After each field, "&" is appended
            		// whenever the string is non-empty, so a single key field CODE with value "A
            		// B" yields "CODE=A+B&".
            		String queryString = "";
            		// Turned off when any "E" relate-key field has a null value. The edit action
            		// is then not set, but the delete action is still built.
            		boolean showButton = true;
		            for (MatrixPropM mtxPropM:vShowColumns){
		            	if(mtxPropM.getShowType().equals("COLUMN")){
		            		String fieldID = mtxPropM.getFieldID();
		            		String showResult = mtxPropM.getShowResult();
		            		String showLabel = mtxPropM.getShowLabel();
		            		String mappingKey = mtxPropM.getMappingKey();
		        			String fieldValue = (String)hData.get(fieldID);
		        			MatrixFieldHeaderM mtxFieldHeaderM = new MatrixFieldHeaderM();
		        			mtxFieldHeaderM.setFieldID(fieldID);
		        		    mtxFieldHeaderM.setAlignment(mtxPropM.getAlignment());
		        			mtxFieldHeaderM.setFieldValue(fieldValue);
		        			mtxFieldHeaderM.setMatrixFieldID(mtxPropM.getMtxFieldID());
		        			if("Y".equalsIgnoreCase(showResult)){
		        				mtxFieldHeaderM.setShowResult(true);
		        			}else{
		        				mtxFieldHeaderM.setShowResult(false);
		        			}
		        			if("Y".equalsIgnoreCase(showLabel)){
		        				mtxFieldHeaderM.setShowLabel(true);
		        			}else{
		        				mtxFieldHeaderM.setShowLabel(false);
		        			}
		        			
		        			if("Y".equalsIgnoreCase(mappingKey)){
		        				mtxFieldHeaderM.setMappingKey(true);
		        				// Counted once per key field per record, so it grows with the
		        				// number of column records.
		        				showColDataCount++;
		        				if(null!=fieldValue){
		        					queryString = queryString + fieldID+"="+URLEncoder.encode(fieldValue,"UTF-8");
		        				}
		        			}else{
		        				mtxFieldHeaderM.setMappingKey(false);
		        			}
		        			if("E".equalsIgnoreCase(mappingKey)){
		        				mtxFieldHeaderM.setRelateKey(true);
		        				if(null!=fieldValue){
		        					queryString = queryString + fieldID+"="+URLEncoder.encode(fieldValue,"UTF-8");
		        				}else{
		        					showButton = false;
		        				}
		        			}else{
		        				mtxFieldHeaderM.setRelateKey(false);
		        			}
		        			if (!queryString.equals("")) {
								queryString = queryString + "&";							
							}
		        			colHeaderDatas.add(mtxFieldHeaderM);
		            	}
		            }
			        logger.debug("queryString="+queryString);
		            MatrixButtonM mtxButton = new MatrixButtonM();
	        		// columnNum counts COLUMN records only, so the buttons are numbered 0, 1, 2 in
	        		// record order, independent of ROW records.
	        		mtxButton.setSequence(columnNum);
	        		mtxButton.setNameDiv("MTX_BTN_"+columnNum);
		            if(showButton){
		            	mtxButton.setShowButton(showButton);
		            	// The query string is passed through
		            	// DisplayFormatUtil.addSlashAtFrontOfSpecialChar before it is placed
		            	// between single quotes in the JavaScript call.
		            	mtxButton.setEditAction("saveEntityForUpdateChildEntity('"+ nextEntityID +"','"+ nextTabID + "','"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(queryString)+"')");
		            	
		            }else{
		            	mtxButton.setShowButton(showButton);
		            }
		            mtxButton.setDeleteAction("deleteColumnMatrix('"+this.moduleID+"','"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(queryString)+"')");
					buttonHeaderDatas.add(mtxButton);
		            columnNum++;
            	}else if(key.toString().equals("ROW")){
		            for (MatrixPropM mtxPropM:vShowColumns){
		            	// Only ROW display columns belonging to this record's table contribute, so
		            	// records from different tables yield header lists of different shape.
		            	if(mtxPropM.getShowType().equals("ROW")&&mtxPropM.getTableID().equals(tableID)){
		            		String fieldID = mtxPropM.getFieldID();
		            		String showResult = mtxPropM.getShowResult();
		            		String showLabel = mtxPropM.getShowLabel();
		            		String mappingKey = mtxPropM.getMappingKey();
		        			String fieldValue = (String)hData.get(fieldID);
		        			MatrixFieldHeaderM mtxFieldHeaderM = new MatrixFieldHeaderM();
		        			mtxFieldHeaderM.setFieldID(fieldID);
		        		    mtxFieldHeaderM.setAlignment(mtxPropM.getAlignment());
		        			// A column with an mfID is rendered as a control, using i (the
		        			// record's position in vMasterRowColumn) and the suffix "-rowRecord".
		        			// The rendered markup replaces fieldValue. Such fields therefore no
		        			// longer match group values or field-mapping row values as raw text
		        			// later on.
		        			if(null!=mtxPropM.getMfID()){
		        				MatrixFieldHeaderM dataMtx = new MatrixFieldHeaderM();
		        				dataMtx.setFieldID(fieldID);
		        				dataMtx.setFieldValue(fieldValue);
		        				MatrixOneModuleM mtxOneModule = new MatrixOneModuleM();
		        				mtxOneModule.setFieldID(fieldID);
		        				mtxOneModule.setMfID(mtxPropM.getMfID());
		        				mtxOneModule.setObjProperty(mtxPropM.getObjProperty());
		        				mtxOneModule.setObjType(mtxPropM.getObjType());
		        				if(mtxPropM.isViewFlag()){
		        					mtxOneModule.setViewflag(true);
		        				}
		        				mtxFieldHeaderM.setTdClass("mtx-row-"+rowRecord);
		        				fieldValue =  MasterUtil.displayMatrixOneHtml(mtxOneModule,dataMtx,hAllObj,moduleID,processName,entityID
		        						,i,"-"+rowRecord,hDataTable,request);
	        				}else{
	        					// The two branches store different forms, a bare class name versus
	        					// a full class attribute, so the renderer receives either shape.
	        					mtxFieldHeaderM.setTdClass("class='ui-martix-row-header'");
	        				}
		        			mtxFieldHeaderM.setFieldValue(fieldValue);
		        			mtxFieldHeaderM.setMatrixFieldID(mtxPropM.getMtxFieldID());
		        			if("Y".equalsIgnoreCase(showResult)){
		        				mtxFieldHeaderM.setShowResult(true);
		        			}else{
		        				mtxFieldHeaderM.setShowResult(false);
		        			}
		        			if("Y".equalsIgnoreCase(showLabel)){
		        				mtxFieldHeaderM.setShowLabel(true);
		        			}else{
		        				mtxFieldHeaderM.setShowLabel(false);
		        			}
		        			
		        			if("Y".equalsIgnoreCase(mappingKey)){
		        				mtxFieldHeaderM.setMappingKey(true);
		        			}else{
		        				mtxFieldHeaderM.setMappingKey(false);
		        			}
		        			rowHeaderDatas.add(mtxFieldHeaderM);
		                }
		            } 
		            // rowRecord here counts ROW records and appears in the "mtx-row-N" classes; it
		            // is reset below for grid rows.
		            rowRecord++;
		            rowData.add(rowHeaderDatas);
            	
            	}
           }
        }
		logger.debug("rowData size ="+rowData.size());
		logger.debug("rowData data ="+rowData);
		logger.debug("hMatrixGroupM data ="+hMatrixGroupM);
		// Span used by group heading rows. For example, 2 shown row fields in the last group,
		// showColDataCount of 3 and 2 shown DATA fields give 2 + 3*2 = 8.
		rowAllColumn = showSearchRowKeyCount  + (showColDataCount*showSearchDataCount);
		 rowRecord = 0;//grid row
		// Phase three builds the rows for each matrix module. Modules that are not ROW type get an
		// empty row list, which is still attached to a matching row group below.
		for(MatrixModuleM mtxModule:vMatrixModule){
			String mtxID = mtxModule.getMatrixID();
			Vector<MatrixDataRowM> vMtxDataRow = new Vector<MatrixDataRowM>(); 
			if(mtxModule.getModuleType().equalsIgnoreCase("ROW")){
				Vector<MatrixGroupM> vMatrixGroup = (Vector) hMatrixGroupM.get(mtxID);
				if(null!=vMatrixGroup&&vMatrixGroup.size()>0){
					for(MatrixGroupM matrixGroupM : vMatrixGroup){
						MatrixDataRowM mtxDataRow  = new MatrixDataRowM();
						String groupValue = matrixGroupM.getFieldValue();
						// A group with a null field value becomes a MAIN heading with no rows
						// under it. Any other value becomes a SUB heading followed by the rows
						// that contain that value.
						if(null==groupValue){
							mtxDataRow.setGroupLabel(matrixGroupM.getGroupLabel());
							mtxDataRow.setGroupSpan(rowAllColumn);
							mtxDataRow.setGroupClass("MAIN");
							mtxDataRow.setRowType("GROUP");
							vMtxDataRow.add(mtxDataRow);
						}else{
							mtxDataRow.setGroupValue(groupValue);
							mtxDataRow.setGroupLabel(matrixGroupM.getGroupLabel());
							mtxDataRow.setGroupSpan(rowAllColumn);
							mtxDataRow.setGroupClass("SUB");
							mtxDataRow.setRowType("GROUP");
							vMtxDataRow.add(mtxDataRow);
							// A row matches if any of its field values equals the group value,
							// ignoring case. One DATA row is added per matching field, so a row
							// with two matching fields appears twice. Rows that match no SUB group
							// do not appear when groups exist.
							for(List<MatrixFieldHeaderM> listRow : rowData){
								for(MatrixFieldHeaderM matrixField:listRow){
									String matrixValue = (String)matrixField.getFieldValue();
									if(groupValue.equalsIgnoreCase(matrixValue)){
										MatrixDataRowM mtxDataRowData  = new MatrixDataRowM();
										mtxDataRowData.setRowType("DATA");
										mtxDataRowData.setGroupValue(groupValue);
										mtxDataRowData.setRowHeaderDatas(listRow);
										// In grouped rows, the last mapping-key field wins. In
										// ungrouped rows (the else branch below), the first one wins.
										for(MatrixFieldHeaderM mfh:listRow){
											if(mfh.isMappingKey()){
												String rowKeyValue = (String)mfh.getFieldValue();
												String rowKeyField = mfh.getFieldID();
												String rowKeyID = mfh.getMatrixFieldID();
												mtxDataRowData.setRowKeyValue(rowKeyValue);
												mtxDataRowData.setRowKeyField(rowKeyField);
												mtxDataRowData.setRowKeyID(rowKeyID);
											}
										}
										vMtxDataRow.add(mtxDataRowData);
									}
								}
							}
						}
					}
				}else{
				   // Without groups, every ROW record becomes a DATA row, and its first
				   // mapping-key field supplies the row key.
				   for(List<MatrixFieldHeaderM> listRow : rowData) {
					 MatrixDataRowM mtxDataRowData  = new MatrixDataRowM();
					 mtxDataRowData.setRowType("DATA");
					 mtxDataRowData.setGroupValue("NO_GROUP");
					 mtxDataRowData.setRowHeaderDatas(listRow);
						for(MatrixFieldHeaderM matrixField:listRow){
				        	if(!matrixField.isMappingKey())continue;
							String rowKeyValue = (String)matrixField.getFieldValue();
							String rowKeyField = matrixField.getFieldID();
							String rowKeyID = matrixField.getMatrixFieldID();
							mtxDataRowData.setRowKeyValue(rowKeyValue);
							mtxDataRowData.setRowKeyField(rowKeyField);
							mtxDataRowData.setRowKeyID(rowKeyID);
							break;
						}
					 vMtxDataRow.add(mtxDataRowData);
				   }
				}
			   }
			logger.debug("vMtxDataRow.size()"+vMtxDataRow.size());
			// Only DATA rows get cells; group heading rows keep no cell vector.
			for(MatrixDataRowM mtxDataRow:vMtxDataRow){
				if("DATA".equals(mtxDataRow.getRowType())){
					mtxDataRow.getRowKeyID();
					mtxDataRow.getRowKeyField();
					// This value is dereferenced once a store action matches the column key, so
					// DATA rows that reach that comparison must carry a row key value.
					String rowMtxValue =  mtxDataRow.getRowKeyValue();
					List<MatrixFieldHeaderM> listRow = mtxDataRow.getRowHeaderDatas();
					Vector<MatrixFieldHeaderM> vDataMatrix = new Vector<MatrixFieldHeaderM>();
					int colRecord = 0;
					// Each mapping-key column header produces one column of cells, one per shown
					// DATA field that finds a field mapping.
					for(MatrixFieldHeaderM colDataH:colHeaderDatas){
					   // x is declared inside the loop, so it is 500 whenever it is passed to
					   // displayMatrixOneHtml. It is used there as the record index for empty cells.
					   int x = 500;  // display ref
						if(colDataH.mappingKey){
							String colfieldValue = (String)colDataH.getFieldValue();
							colDataH.getFieldID();
							boolean dataMap = false;
							// Store actions are searched in order. The first action whose UPDATE
							// or INSERT entry matches both keys ends the search, and its index i
							// is passed as the record index.
							for ( int i=0; i < vStoreActions.size(); i++ ){
								HashMap hStoreActions = vStoreActions.get(i);
					            for (Object key : hStoreActions.keySet()) {
					            	HashMap hDataTable = (HashMap)hStoreActions.get(key);
					            	Vector vTableKey=new Vector(hDataTable.keySet());
					            	String tableID=(String)vTableKey.get(0);
					            	HashMap hData=(HashMap)hDataTable.get(tableID);
					            	if(key.toString().equals("UPDATE")||key.toString().equals("INSERT")){
				        				// The column value must be non-null here. The stored entry
				        				// matches when its "C" field equals the column's key value
				        				// and its "R" field equals the row key value.
				        				if(colfieldValue.equals(hData.get(colKeyData))&&rowMtxValue.equals(hData.get(rowKeyData))){
				        					dataMap = true;
				        					for(MatrixPropM dataHeader:dataHeaderResult){
				        						MatrixFieldHeaderM dataMtx = new MatrixFieldHeaderM();
				        						String dataField = dataHeader.getFieldID();
				        						String mtxFieldID = dataHeader.getMtxFieldID();
				        						logger.debug("mtxFieldID ="+mtxFieldID);
												MatrixOneModuleM mtxOneModule = new  MatrixOneModuleM();
												boolean breakLoop = false;
												// The first field mapping, in list order, whose data
												// ID, row field ID and row value all match (ignoring
												// case) configures the cell. For example, a mapping
												// with data ID D1, row ID R1 and row value X fits
												// the data field D1 in a row whose R1 field holds
												// "x".
												for(MatrixFieldMappingM fieldMapping:vFieldMatrixMapping){
													for(MatrixFieldHeaderM mfh:listRow){
														 String rowKeyValue = (String)mfh.getFieldValue();
														 String rowKeyID = mfh.getMatrixFieldID();
														 if(mtxFieldID.equalsIgnoreCase(fieldMapping.getDataMtxID())
																 && rowKeyID.equalsIgnoreCase(fieldMapping.getRowMtxID())
																 && rowKeyValue.equalsIgnoreCase(fieldMapping.getRowValue())){
															 mtxOneModule.setMfID(fieldMapping.getMfID());
															 mtxOneModule.setFieldID(fieldMapping.getFieldID());
															 mtxOneModule.setObjType(fieldMapping.getObjType());
															 mtxOneModule.setObjProperty(fieldMapping.getPropertyCode());
															 mtxOneModule.setVDependencyFields(fieldMapping.getVDependencyFields());
															 mtxOneModule.setAlignment(fieldMapping.getAlignment());
															 if("Y".equalsIgnoreCase(fieldMapping.getViewFlag())){
																mtxOneModule.setViewflag(true); 
															 }
															 // Dependencies are collected only from cells backed
															 // by stored data; empty cells below add none.
															 vAllDependencys.add(mtxOneModule);
															 breakLoop = true;
															 break;
														 }
												    }
													if(breakLoop)break;
												}
												
				        						// A mapping without an mfID produces no cell at all,
				        						// so a row may hold fewer cells than columns times
				        						// data fields.
				        						if(null!=mtxOneModule.getMfID()){
				        							dataMtx.setFieldValue((String)hData.get(dataField));
				        							String result =  MasterUtil.displayMatrixOneHtml(mtxOneModule
				        									,dataMtx,hAllObj,this.moduleID,processName,entityID
				        									,i,"-"+rowRecord+"-"+colRecord,hDataTable,request);
				        							dataMtx.setTagDisplay(result);
				        							if(mtxOneModule.isViewflag()){
				        								// With the view flag set, an inline alignment style
				        								// is appended, e.g. mtx-many-2-0
				        								// style="text-align:right" for row 2, column 0.
				        								dataMtx.setTdAttrMtx("mtx-many-"+rowRecord+"-"+colRecord+" style=\"text-align:"+mtxOneModule.getAlignment()+"\" ");
				        							}else{
				        								dataMtx.setTdAttrMtx("mtx-many-"+rowRecord+"-"+colRecord);
				        							}
				        							vDataMatrix.add(dataMtx);
				        							
				        						}
											}
				        				} // map data
					            	}
					            }
					            if(dataMap){
					            	break;
					            }
							}
							// no stored data: set default empty value
		        			if(!dataMap){
		        					for(MatrixPropM dataHeader:dataHeaderResult){
	        						MatrixFieldHeaderM dataMtx = new MatrixFieldHeaderM();
	        						String dataField = dataHeader.getFieldID();
	        						String mtxFieldID = dataHeader.getMtxFieldID();
    								dataMtx.setFieldID(dataField);
    								dataMtx.setFieldValue("");
									MatrixOneModuleM mtxOneModule = new  MatrixOneModuleM();
									boolean breakLoop = false;
									for(MatrixFieldMappingM fieldMapping:vFieldMatrixMapping){
										for(MatrixFieldHeaderM mfh:listRow){
											 String rowKeyValue = (String)mfh.getFieldValue();
											 String rowKeyID = mfh.getMatrixFieldID();
											 if(mtxFieldID.equalsIgnoreCase(fieldMapping.getDataMtxID())
													 && rowKeyID.equalsIgnoreCase(fieldMapping.getRowMtxID())
													 && rowKeyValue.equalsIgnoreCase(fieldMapping.getRowValue())){
												 mtxOneModule.setMfID(fieldMapping.getMfID());
												 mtxOneModule.setFieldID(fieldMapping.getFieldID());
												 mtxOneModule.setObjType(fieldMapping.getObjType());
												 mtxOneModule.setObjProperty(fieldMapping.getPropertyCode());
												 mtxOneModule.setVDependencyFields(fieldMapping.getVDependencyFields());
												 mtxOneModule.setAlignment(fieldMapping.getAlignment());
												 if("Y".equalsIgnoreCase(fieldMapping.getViewFlag())){
													mtxOneModule.setViewflag(true); 
												 }
												 breakLoop = true;
												 break;
											 }
										}
										if(breakLoop)break;
									}
									// An empty cell is rendered only when a field mapping was
									// found. It is passed the record index x and a null data
									// table.
									if(breakLoop){
										String result =  MasterUtil.displayMatrixOneHtml(mtxOneModule
												,dataMtx,hAllObj,this.moduleID,processName,entityID
												,x,"-"+rowRecord+"-"+colRecord,null,request);
	        							dataMtx.setTagDisplay(result);
	        							if(mtxOneModule.isViewflag()){
	        								dataMtx.setTdAttrMtx("mtx-many-"+rowRecord+"-"+colRecord+" style=\"text-align:"+mtxOneModule.getAlignment()+"\" ");
	        							}else{
	        								dataMtx.setTdAttrMtx("mtx-many-"+rowRecord+"-"+colRecord);
	        							}
										vDataMatrix.add(dataMtx);
										
									}
			        			}
		        			}
		        			// x is redeclared on each pass, so this increment never reaches a
		        			// later cell.
		        			x++;
		        			colRecord++;
						}
					}
					// rowRecord numbers DATA rows across all modules; this number is the middle
					// part of each "mtx-many-r-c" attribute.
					mtxDataRow.setvDataMatrix(vDataMatrix);
					mtxDataRow.setRowRecord(rowRecord);
					rowRecord++;
					colRecords = colRecord;
				}
							
			}
			// The rows go to the first row group whose matrix ID equals the module ID, ignoring
			// case. If no group matches, the rows are built but not attached.
			for(MatrixTBodyM mtxBodyM:rowGroupCols){
				if(mtxBodyM.getMatrixID().equalsIgnoreCase(mtxID)){
					mtxBodyM.setMatrixDataRows(vMtxDataRow);
					break;
				}
				
			}
		}
		logger.debug("vAllDependencys="+vAllDependencys);
		logger.debug("vAllDependencys size="+vAllDependencys.size());
		rowRecords = rowRecord;
		// colRecord is reset for each ONE module. After the loop, it equals the number of
		// mapping-key columns, or 0 if there are no ONE modules. That value sizes the ONE
		// script call below.
		int colRecord = 0;
		// Phase four renders each ONE module once per mapping-key column, using the column index
		// as both record index and suffix.
		for(MatrixOneModuleM mtxOneModule :oneModuleColumn){
			String fieldID=mtxOneModule.getFieldID();
			String objType=mtxOneModule.getObjType();
			String mfID=mtxOneModule.getMfID();
			logger.debug("MATRIX---Module One---field ID="+fieldID+"---objType---:"+objType+"--mfID--:"+mfID);
			Vector<MatrixFieldHeaderM> vMtxFieldHeader = new Vector<MatrixFieldHeaderM>();
			colRecord = 0;
			for(MatrixFieldHeaderM colDataH:colHeaderDatas){
				if(colDataH.mappingKey){
					String colfieldValue = (String)colDataH.getFieldValue();
					boolean dataMap = false;
					for ( int i=0; i < vStoreActions.size(); i++ ){
						HashMap hStoreActions = vStoreActions.get(i);
						for (Object key : hStoreActions.keySet()){
		            		HashMap hDataTable = (HashMap)hStoreActions.get(key);
		            	
		            		Vector vTableKey=new Vector(hDataTable.keySet());
		            		String tableID=(String)vTableKey.get(0);
		            		HashMap hData=(HashMap)hDataTable.get(tableID);
		            		if(key.toString().equals("ONE")||key.toString().equals("ONE_INSERT")){
		            			// Every ONE or ONE_INSERT entry must hold a value under the "C"
		            			// key field, because it is dereferenced here.
		            			if(hData.get(colKeyData).equals(colfieldValue)){
		            				dataMap = true;
		            				MatrixFieldHeaderM dataMtx = new MatrixFieldHeaderM();
		            				dataMtx.setFieldID(fieldID);
		            				dataMtx.setFieldValue(hData.get(fieldID)); 
		            				// Stored ONE cells are forced to right alignment; empty ONE
		            				// cells get none.
		            				dataMtx.setAlignment("right");  
		            				String result =  MasterUtil.displayMatrixOneHtml(mtxOneModule
            									,dataMtx,hAllObj,this.moduleID,processName,entityID
            									,colRecord,"-"+colRecord,hDataTable,request);
		            				dataMtx.setTdAttrMtx("mtx-one-"+colRecord);
		            				dataMtx.setTagDisplay(result);
		            				vMtxFieldHeader.add(dataMtx);
		            				// The same module is added once for each column it matched, so
		            				// it can appear several times in this list.
		            				vAllDependencyOne.add(mtxOneModule);
		            			}
		            		}
						}
						if(dataMap)break;
					}
					// No matching ONE entry gives a cell with a null value and a null data table,
					// and the module is not added as a dependency.
					if(!dataMap){
						MatrixFieldHeaderM dataMtx = new MatrixFieldHeaderM();
						dataMtx.setFieldID(fieldID);
	    				dataMtx.setFieldValue(null);
	    				String result =  MasterUtil.displayMatrixOneHtml(mtxOneModule
									,dataMtx,hAllObj,this.moduleID,processName,entityID
									,colRecord,"-"+colRecord,null,request);
	    				dataMtx.setTdAttrMtx("mtx-one-"+colRecord);
	    				dataMtx.setTagDisplay(result);
	    				vMtxFieldHeader.add(dataMtx);
					}
					colRecord++;
				}
			}
			mtxOneModule.setvDataMatrix(vMtxFieldHeader);
		}
		logger.debug("colRecord="+colRecord);
		// Script for the many-cell grid, sized by the total DATA row count and the number of
		// mapping-key columns.
		if(vAllDependencys.size()>0){
			logger.debug("vAllDependencys af one="+vAllDependencys);
			logger.debug("vAllDependencys one size="+vAllDependencys.size());
		strJavaScript = strJavaScript + FT003_ProSilverObjUtil.generateJavaScriptMatrix(vAllDependencys,this.moduleID,rowRecords,colRecords,request);
		}
		
		if(vAllDependencyOne.size()>0){
			logger.debug("vAllDependencyOne af one="+vAllDependencyOne);
			logger.debug("vAllDependencyOne one size="+vAllDependencyOne.size());
		// ONE cells form a single line, so the row count passed is 0 and the column count is the
		// final colRecord.
		strJavaScript = strJavaScript + FT003_ProSilverObjUtil.generateJavaScriptMatrix(vAllDependencyOne,this.moduleID,0,colRecord,request);
		}
		logger.debug("strJavaScript="+strJavaScript);
		logger.debug("rowHeaderCols size ="+this.rowHeaderCols.size());
		logger.debug("colHeaderCols size ="+colHeaderCols.size());
		logger.debug("dataHeaderCols size ="+dataHeaderCols.size());
		logger.debug("showSearchRowKeyCount size ="+showSearchRowKeyCount);
		logger.debug("showSearchDataCount size ="+showSearchDataCount);
		logger.debug("rowKeyHeaders size ="+rowKeyHeaders.size());
		logger.debug("rowGroupCols size ="+rowGroupCols.size());
	}
	
	/**
	 * Returns both scripts joined, many-cell script first; empty when neither phase collected
	 * dependencies.
	 */
	public String getStrJavaScript() {
		return strJavaScript;
	}

	public void setStrJavaScript(String strJavaScript) {
		this.strJavaScript = strJavaScript;
	}
	
	public String getModuleID() {
		return moduleID;
	}
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
	public MasterFormHandler getMasterForm() {
		return masterForm;
	}
	public void setMasterForm(MasterFormHandler masterForm) {
		this.masterForm = masterForm;
	}
	public String getEntityID() {
		return entityID;
	}
	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}
	public String getModuleHeight() {
		return moduleHeight;
	}
	public void setModuleHeight(String moduleHeight) {
		this.moduleHeight = moduleHeight;
	}
	public String getModuleWidth() {
		return moduleWidth;
	}
	public void setModuleWidth(String moduleWidth) {
		this.moduleWidth = moduleWidth;
	}
	/**
	 * Returns the field, which the constructor never fills; the grouped ROW columns are reached
	 * through getRowGroupCols.
	 */
	public List<MatrixPropM> getRowHeaderCols() {
		return rowHeaderCols;
	}
	public void setRowHeaderCols(List<MatrixPropM> rowHeaderCols) {
		this.rowHeaderCols = rowHeaderCols;
	}
	public List<MatrixPropM> getColHeaderCols() {
		return colHeaderCols;
	}
	public void setColHeaderCols(List<MatrixPropM> colHeaderCols) {
		this.colHeaderCols = colHeaderCols;
	}
	public List<MatrixPropM> getDataHeaderCols() {
		return dataHeaderCols;
	}
	public void setDataHeaderCols(List<MatrixPropM> dataHeaderCols) {
		this.dataHeaderCols = dataHeaderCols;
	}

	public int getShowSearchRowKeyCount() {
		return showSearchRowKeyCount;
	}

	public void setShowSearchRowKeyCount(int showSearchRowKeyCount) {
		this.showSearchRowKeyCount = showSearchRowKeyCount;
	}

	public int getShowSearchDataCount() {
		return showSearchDataCount;
	}

	public void setShowSearchDataCount(int showSearchDataCount) {
		this.showSearchDataCount = showSearchDataCount;
	}

	public List<MatrixTBodyM> getRowGroupCols() {
		return rowGroupCols;
	}

	public void setRowGroupCols(List<MatrixTBodyM> rowGroupCols) {
		this.rowGroupCols = rowGroupCols;
	}

	public List<MatrixFieldHeaderM> getColHeaderDatas() {
		return colHeaderDatas;
	}

	public void setColHeaderDatas(List<MatrixFieldHeaderM> colHeaderDatas) {
		this.colHeaderDatas = colHeaderDatas;
	}

	public int getShowColDataCount() {
		return showColDataCount;
	}

	public void setShowColDataCount(int showColDataCount) {
		this.showColDataCount = showColDataCount;
	}

	public int getRowAllColumn() {
		return rowAllColumn;
	}

	public void setRowAllColumn(int rowAllColumn) {
		this.rowAllColumn = rowAllColumn;
	}

	public List<MatrixOneModuleM> getOneModuleColumn() {
		return oneModuleColumn;
	}

	public void setOneModuleColumn(List<MatrixOneModuleM> oneModuleColumn) {
		this.oneModuleColumn = oneModuleColumn;
	}

	public List<MatrixPropM> getRowKeyHeaders() {
		return rowKeyHeaders;
	}

	public void setRowKeyHeaders(List<MatrixPropM> rowKeyHeaders) {
		this.rowKeyHeaders = rowKeyHeaders;
	}

	public int getShowResultColumnSize() {
		return showResultColumnSize;
	}

	public void setShowResultColumnSize(int showResultColumnSize) {
		this.showResultColumnSize = showResultColumnSize;
	}

	public int getRowRecords() {
		return rowRecords;
	}

	public void setRowRecords(int rowRecords) {
		this.rowRecords = rowRecords;
	}

	/**
	 * Case-insensitive equality in which mtxID must be non-null. A null mtxCheck returns false,
	 * and the initial empty check value makes the first non-empty ID start a group.
	 */
	private boolean checkSameMtxID(String mtxCheck,String mtxID) {
		if(mtxID.equalsIgnoreCase(mtxCheck)) {
			return true;
		}
		return false;
	}

	public int getColRecords() {
		return colRecords;
	}

	public void setColRecords(int colRecords) {
		this.colRecords = colRecords;
	}

	public boolean isMoreChildFlag() {
		return moreChildFlag;
	}

	public void setMoreChildFlag(boolean moreChildFlag) {
		this.moreChildFlag = moreChildFlag;
	}

	public String getNextEntityID() {
		return nextEntityID;
	}

	public void setNextEntityID(String nextEntityID) {
		this.nextEntityID = nextEntityID;
	}

	public String getNextTabID() {
		return nextTabID;
	}

	public void setNextTabID(String nextTabID) {
		this.nextTabID = nextTabID;
	}

	public List<MatrixButtonM> getButtonHeaderDatas() {
		return buttonHeaderDatas;
	}

	public void setButtonHeaderDatas(List<MatrixButtonM> buttonHeaderDatas) {
		this.buttonHeaderDatas = buttonHeaderDatas;
	}
	
}
