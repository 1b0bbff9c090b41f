/*
 * Builds the view model for a table-style module that lists many records. The constructor reads
 * the module's form handler, tab settings and request parameters. From them it builds filter
 * fields, header columns, one SearchResultRecM per entry of the form's stored action list, and a
 * buffer of hidden inputs. All work happens in the constructor, in a fixed order: flags and sizes,
 * then filters and their dependency script, then headers and the column count, then the record
 * loop, and last the per-mode script file and custom style. The other methods are getters and
 * setters a page reads after construction; only getHiddenField shapes its result.
 */
package com.talvibex.model.view;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.FT041_NewUploadFile;
import com.talvibex.core.field.impl.FieldImplFactory;
import com.talvibex.model.FileUploadM;
import com.talvibex.utils.StringUtils;
import com.master.button.DisplayButton;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupPropM;
import com.master.model.TabMouleM;
import com.master.util.DynamicListUtil;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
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
 * Holds, once built, the rows, headers, filters, flags and generated HTML and script fragments
 * that a page needs to draw the list.
 */
public class ManyModuleM extends CommonModel {
    private static final transient Logger logger = Logger.getLogger( ManyModuleM.class );

    /**
     * One entry per stored record, added in list order with item numbers starting at 1.
     */
    List<SearchResultRecM> searchResultRecMs = new ArrayList<SearchResultRecM>();
    String moduleID;
    /**
     * Localized label for the item-number column, read from the WORDING.ITEM_NO system message.
     */
    String itemNoStr = "" ;
    MasterFormHandler masterForm;
    boolean hideEdit;
    boolean unEditInLine;
    boolean alwaysShowEditBtn;
    String entityID;
    boolean moreChildFlag;
    String nextEntityID = "";
    String nextTabID = "";
    /**
     * Stays "100" unless the tab configuration gives a positive height; the width below follows
     * the same rule.
     */
    String moduleHeight = "100"; //Default
    String moduleWidth = "100"; //Default

    boolean insertOnTable;
    boolean unEditMany;
    boolean paging;
    boolean ordering;
    boolean viewMode;

    Vector<FieldM> filterFields = new Vector<FieldM>();
    /**
     * Visible header columns only: fields with a NO_ACCESS ACL and highlight fields are left out.
     */
    List<SearchResultColM> headerCols;
    int allTableColCount = 0;

    /**
     * Collects raw HTML hidden inputs across all records. Each record gets one ROW_STATUS input,
     * plus one input per non-CH, non-MSL model field for each of its action keys.
     */
    StringBuffer hiddenField;
    String manyScriptFile;
    String customStyle;
    String filterScriptFile = "";

    /**
     * Filter fields of object type HD go here with an empty label, instead of into filterFields.
     */
    Vector<FieldM> filterHiddenFields = new Vector<FieldM>();

    /**
     * Everything is computed here from the request, its session and the module form handler for
     * moduleID. The tab map must hold an entry for the effective module ID, or the lookup below
     * fails. Exceptions from the helpers, including URL encoding and attachment lookups, propagate
     * to the caller.
     */
    public ManyModuleM(String moduleID, HttpServletRequest request) throws Exception {
        headerCols = new ArrayList<SearchResultColM>();

        EntityFormHandler form = EAFManualUtil.getEntityForm(request);
        HashMap<String, ModuleFieldM> moduleFields = new HashMap<String, ModuleFieldM>();

        // The field keeps the constructor argument; the requestModule override below changes only
        // the local parameter. That local value is used for the tab lookup, ROW_STATUS names,
        // session data, popup properties and the loadUpdateMany cell link, while the row-level
        // onclick uses this field.
        this.moduleID=moduleID;

        entityID = (String)request.getSession().getAttribute("entityID");
        itemNoStr = FT040_MultiLang.getInstance().displaysystemMessage("WORDING.ITEM_NO", request);

        masterForm = EAFManualUtil.getModuleForm(request, moduleID);
        insertOnTable = masterForm.getModuleM().isInsertOnTableFlag();

        unEditMany = masterForm.isUnEditManyFlag();
        viewMode = masterForm.getModuleM().isViewModeFlag();
        paging = masterForm.getModuleM().isPagingFlag();
        ordering = masterForm.getModuleM().isOrderingFlag();
        if (request.getParameter("requestModule") != null) {
            moduleID = request.getParameter("requestModule");
        }
        // Only a case-insensitive Y turns this on; an absent parameter leaves it false. When on,
        // it forces the row click handler even if editing is otherwise disabled.
        alwaysShowEditBtn = "Y".equalsIgnoreCase(request.getParameter("isAlwaysShowEditBtn"));
        /* Get TabMoule Map */
        Map<String, TabMouleM> tabMouleMMap = EAFManualUtil.getTabMouleMMap(request, entityID);
        TabMouleM tabMouleM = tabMouleMMap.get(moduleID);
        hideEdit = tabMouleM.isHideEditFlag();
        unEditInLine = tabMouleM.isUnEditInLine();

        // Zero or negative sizes keep the default; a height of 250, for example, becomes the
        // string "250".
        if (tabMouleM.getHeight() > 0) {
            moduleHeight = Integer.toString(tabMouleM.getHeight());
        }
        if (tabMouleM.getWidth() > 0) {
            moduleWidth = Integer.toString(tabMouleM.getWidth());
        }
        // Child navigation targets are copied only when the tab declares more children; otherwise
        // they stay empty strings and moreChildFlag stays false.
        if (tabMouleM.isMoreChildFlag()) {
            nextEntityID = tabMouleM.getNextEntityID();
            nextTabID = tabMouleM.getNextTabID();
            moreChildFlag = true;
        }

        Vector<ModuleFieldM> vShowColumns = masterForm.getVShowColumnsSearch();
        masterForm.getVShowSearchRecord();
        masterForm.getHAllobjects();
        int totalWidth = 93 / vShowColumns.size();
        Vector<HashMap> vStoreActions = masterForm.getStoreActionList();
        Vector<ModuleFieldM> vModelMs = masterForm.getVMasterModelMs();
        hiddenField = new StringBuffer();


        // Filter
        Vector<ModuleFieldM> vFilters = masterForm.getFilterFields();
        // With no filter list, both filter vectors stay empty and filterScriptFile keeps its empty
        // default.
        if ( vFilters != null ) {

            Vector vAllDependencys = new Vector();
            for (ModuleFieldM moduleFieldM : vFilters) {
                FieldM filterFieldM = new FieldM();

                String tagShow = MasterUtil.displayFilterTag(request, entityID
                        , moduleFieldM.getFieldID(), masterForm);
                HashMap mapModuleHashMap = masterForm.getMasterModelHashMap();
                // The master model map is keyed by upper-cased field ID, so the filter's ID is
                // upper-cased to find its full definition.
                ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(moduleFieldM.getFieldID().toUpperCase());
                // Only filters whose model field has dependency fields feed the generated script.
                if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                    logger.debug("size more than 0 =");
                    vAllDependencys.addElement(prmModuleFieldM);
                }
                filterFieldM.setHtmlTag(tagShow);
                filterFieldM.setModuleFieldM(moduleFieldM);

                if ( "HD".equals(moduleFieldM.getObjType()) ) {
                    filterFieldM.setLabel("");
                    filterHiddenFields.add(filterFieldM);
                } else {
                    filterFieldM.setLabel(MasterUtil.displayFieldName(moduleFieldM, request));
                    filterFields.add(filterFieldM);
                }
            }

            // One script is generated after the loop for all collected dependent filters, and the
            // call is made even when none were collected.
            filterScriptFile = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request, true,
                    false, true);
            logger.debug("fileter script file ="+filterScriptFile);
        }

        int countNoAccess = 0;
        Vector<String> vHighlightFieldID = new Vector<>();

        for (ModuleFieldM moduleM : vShowColumns) {
            // Columns whose ACL mode is NO_ACCESS are counted and dropped from the header.
            if (moduleM.isAclFlag() && "NO_ACCESS".equals(moduleM.getAclMode())) {
                countNoAccess++;
                continue;
            }

            // A highlight column is not shown; its field ID is kept so each row can test whether
            // its value is Y.
            if (moduleM.isHighlight()) {
                vHighlightFieldID.add(moduleM.getFieldID());
                continue;
            }

            SearchResultColM searchResultColM = new SearchResultColM();
            searchResultColM.setModuleFieldM(moduleM);
            searchResultColM.setDisplayFieldName(MasterUtil.displayFieldName(moduleM, request));

            headerCols.add(searchResultColM);
        }

        // All highlight columns together subtract one, however many there are. For example, 6
        // columns with 1 NO_ACCESS and 1 highlight give 6 - 1 - 1 = 4, matching the four headers
        // built above.
        allTableColCount = vShowColumns.size() - countNoAccess  - (vHighlightFieldID.size() > 0 ? 1 : 0);

        // Each stored action entry is one record: a map from an action key to a map of table name
        // to that table's returned data.
        for (int i = 0; i < vStoreActions.size(); i++) {
            String queryString = "";
            HashMap hStoreActions = vStoreActions.get(i);
            // Key order comes from the map's key set, so the row status written below is whichever
            // key the map yields first.
            Vector vKeysAction = new Vector(hStoreActions.keySet());
            boolean hasKeyValues = false;

            // Hidden input named <moduleID>_ROW_STATUS carrying the record's first action key. One
            // is emitted per record, so the page receives them in record order.
            hiddenField.append(new DisplayButton.HTMLElement("input").attr("type" , "hidden")
                                                        .attr("name" , moduleID+ "_ROW_STATUS")
                                                        .attr("value" , (String)vKeysAction.get(0))
                                                        .build());

            // first level deep
            SearchResultRecM searchResultRecM = new SearchResultRecM(request);
            // Item numbers count from 1 within this list and ignore paging, unlike the ROWNUM/SEQ
            // cell below.
            searchResultRecM.setItemNo(i+1);
            getSearchResultRecMs().add(searchResultRecM);

            if (vHighlightFieldID != null) {
                // Session data for row i is read by position, so the session rows must line up
                // with the stored action list. A row is highlighted when any highlight field holds
                // exactly Y.
                HashMap hDataRec = EAFManualUtil.getDataHashMapFromSession(moduleID, request, i);
                for(int highlightIndex=0; highlightIndex<vHighlightFieldID.size(); highlightIndex++) {

                    if ("Y".equals((String) hDataRec.get(vHighlightFieldID.get(highlightIndex)))) {
                        searchResultRecM.setHighlightClassName("search-tr-highlight");
                    }
                }
            }

            // second level deep
            for (int j = 0; j < vKeysAction.size(); j++) {
                String key = (String) vKeysAction.get(j);
                HashMap hTables = (HashMap) hStoreActions.get(key);
                // Only the module's own table is read from the per-action table map; its KEY
                // entry, when present, holds the record's key field values.
                HashMap hReturnData = (HashMap) hTables.get(masterForm.getModuleM().getTableName());
                HashMap<String ,String> hFieldProperty = new HashMap<String ,String>();
                HashMap hKeyForSearch = (HashMap) hReturnData.get("KEY");
                // Key values become a query string only for modules with child entities. For
                // example, keys ID=5 and NAME="a b" give ID=5&NAME=a+b, in key-set order.
                // hasKeyValues marks that a key map was found.
                if (moreChildFlag && null != hKeyForSearch) {
                    hasKeyValues = true;
                    Vector<String> vKeyForSearch = new Vector<String>(hKeyForSearch.keySet());
                    for(int m =0; m < vKeyForSearch.size(); m++) {

                        String fieldID = vKeyForSearch.get(m);
                        String valueKey = (String) hKeyForSearch.get(fieldID);
                        queryString += fieldID+"="+URLEncoder.encode(valueKey, "UTF-8");
                        if(m < vKeyForSearch.size() -1) queryString += "&";
                    }
                    logger.debug("### keyForSearch -> " + queryString);
                }

                for ( int k = 0; k < vModelMs.size(); k++) {
                    ModuleFieldM moduleFieldM = vModelMs.get(k);
                    // Fills the field-ID lookup that description columns use to find their base
                    // field; it is built before the column loop below reads it.
                    moduleFields.put(moduleFieldM.getFieldID(), moduleFieldM);

                    if(null !=  moduleFieldM.getObjProperty() && !"".equalsIgnoreCase(moduleFieldM.getObjProperty())
                            &&  !hFieldProperty.containsKey(moduleFieldM.getMfID())) {
                        hFieldProperty.put(moduleFieldM.getMfID(), moduleFieldM.getObjProperty());
                    }

                    // CH and MSL fields get no hidden input; every other model field gets one per
                    // action key, named <module>_<field>.
                    if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
                            && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {

                        String strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleFieldM,
                                hReturnData, masterForm.getHAllobjects());

                        // A result that is empty or only whitespace is written as an empty value,
                        // so the input is still emitted.
                        if (!StringUtils.isEmpty(StringUtils.trim(strSearchResult))) {

                            hiddenField.append(new DisplayButton.HTMLElement("input").attr("type" , "hidden")
                                                                        .attr("name" , moduleFieldM.getModuleID()+"_"+moduleFieldM.getFieldID())
                                                                        .attr("value" , strSearchResult)
                                                                        .build());
                        } else {
                            hiddenField.append(new DisplayButton.HTMLElement("input").attr("type" , "hidden")
                                                                        .attr("name" , moduleFieldM.getModuleID()+"_"+moduleFieldM.getFieldID())
                                                                        .attr("value" , "")
                                                                        .build());
                        }
                    }
                }
                ModuleFieldM mainField = null;

                // Display columns are walked in order; index k == 0 matters for the row-number
                // column.
                for ( int k = 0; k < vShowColumns.size(); k++) {
                    ModuleFieldM moduleFieldM = vShowColumns.get(k);
                    mainField = null;

                    if ("NO".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        // For a description column such as CUST__DESC, the base field CUST is
                        // looked up so the checks below can use its object type.
                        mainField = moduleFields.get(moduleFieldM.getFieldID().replace("__DESC", ""));

                    }

                    // A blank placeholder stands in when there is no base field, so the later
                    // object-type comparisons need no null checks.
                    if (null == mainField) {
                        mainField = new ModuleFieldM();
                    }

                    // Same exclusions as the header loop, so each row's cells line up with
                    // headerCols. These updates come after allTableColCount was computed and do
                    // not change it; repeated highlight IDs only repeat the same Y test for later
                    // rows.
                    if (moduleFieldM.isAclFlag() && "NO_ACCESS".equals(moduleFieldM.getAclMode())) {
                        countNoAccess++;
                        continue;
                    }
                    if (moduleFieldM.isHighlight()) {
                        vHighlightFieldID.add(moduleFieldM.getFieldID());
                        continue;
                    }

                    SearchResultColM searchResultColM = new SearchResultColM();
                    // The cell is attached to the row first; its values are all set at the end of
                    // this iteration.
                    searchResultRecM.getSearchResultColMs().add(searchResultColM);
                    searchResultColM.setModuleFieldM(moduleFieldM);

                    logger.debug("moduleM:" + moduleFieldM.getFieldID());
                    logger.debug("StrSearchResult:" + searchResultColM.getStrSearchResult());
                    logger.debug("HtmlSearchResult:" + searchResultColM.getHtmlSearchResult());

                    String alignment = moduleFieldM.getAlignment();

                    // A null alignment is normalized to an empty string.
                    if (alignment == null || "".equals(alignment)) {
                        alignment = "";
                    }

                    String objProperty = moduleFieldM.getObjProperty();
                    // JMON columns are right-aligned, overriding the configured alignment.
                    if( "JMON".equalsIgnoreCase(objProperty) ) {
                        alignment = "right";
                    }

                    // Description lookup for dynamic-list values, used only by the DLB/LB branch
                    // below.
                    HashMap desDLBHash = DynamicListUtil.getInstance().getDesDLBHash(
                            vShowColumns, moduleFieldM, hTables, entityID, request, masterForm);
                    String strSearchResult = "";
                    String htmlSearchResult = "";

                    // MSL columns start with an empty result; a registered field implementation
                    // may still fill it.
                    if(!"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        // Only a ROWNUM or SEQ field in the first column shows a row number
                        // instead of data.
                        if (k == 0 && ("ROWNUM".equals(moduleFieldM.getFieldID())//rownum
                        ||"SEQ".equals(moduleFieldM.getFieldID()))) {
                            if(masterForm.getModuleM().isPagingFlag()) {
                                int page = masterForm.getPage();
                                int volumnPerpage = masterForm.getVolumePerPage();
                                // With paging the number continues across pages: page 3 at 20 rows
                                // per page and i = 4 gives (3-1)*20 + 4 + 1 = 45. Without paging
                                // it is simply i + 1.
                                int startPage = (page-1) * volumnPerpage;
                                strSearchResult = String.valueOf((startPage+i) + 1);
                            }else {
                            strSearchResult = String.valueOf(i + 1);
                            }
                        } else {
                            strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleFieldM,
                                    hReturnData, masterForm.getHAllobjects());
                        }
                    }

                    //-------------------------------
                    if (FieldImplFactory.getFieldImpl(moduleFieldM.getObjType()) != null) {
                        // A registered implementation for the object type replaces the result
                        // computed above. It receives a deep copy of the raw value, or null when
                        // the record has none.
                        Object data = null;
                        if (hReturnData.get(moduleFieldM.getFieldID()) != null) {
                            data = ObjectCloner.deepCopy(hReturnData.get(moduleFieldM.getFieldID()));
                        }
                        strSearchResult = FieldImplFactory.getFieldImpl(moduleFieldM.getObjType())
                                .getSearchResult(moduleFieldM, data, hReturnData
                                                ,masterForm.getHAllobjects(), request);
                    }
                    //-------------------------------
                    else {
                        // Label
                        if ("DLB".equalsIgnoreCase(moduleFieldM.getObjType())
                                || "LB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                            // Without such an implementation, DLB and LB values are replaced by
                            // their description from desDLBHash.
                            strSearchResult = DynamicListUtil.getInstance()
                                    .getDynamicDescByValue(moduleFieldM, strSearchResult, desDLBHash);
                        }
                    }

                    // Per-row element names: module M1, field NAME, row 0 gives
                    // M1_NAME_0DisplayField and M1_NAME_0EditableField, which the inline-edit
                    // script receives.
                    String labelNamed = moduleFieldM.getModuleID()+"_"+moduleFieldM.getFieldID()+"_"+i
                            +"DisplayField";
                    String htmlComponentNamed = moduleFieldM.getModuleID()+"_"+moduleFieldM.getFieldID()+"_"+i
                            +"EditableField";
                    String classEditable = "";
                    String linkTD = "";
                    // By default a click on the cell calls drawElementAjax to edit it in place;
                    // later branches clear this for NO and UL columns.
                    String linkEditInLine = "onclick=\"drawElementAjax("+"'"+htmlComponentNamed+"'"+","
                            +"'"+labelNamed+"'"+","
                            +"'"+i+"'"+","
                            +"'"+moduleFieldM.getObjType()+"'"+","
                            +"'"+moduleFieldM.getModuleID()+"'"+","
                            +"'"+moduleFieldM.getFieldID()+"'"
                            +")\"";
                    String linkGoEntity = "";
                    // With in-line editing off, the cell opens the row's update view through
                    // loadUpdateMany instead. The module ID is slash-escaped and then HTML-encoded
                    // so it fits inside the attribute.
                    if (unEditInLine) {
                        linkTD = "onClick=\"loadUpdateMany('"
                                + DisplayFormatUtil.forHTML(DisplayFormatUtil.addSlashAtFrontOfSpecialChar(moduleID))
                                + "','"+i+"')\"";
                        linkEditInLine = "";
                    }
                    if (linkEditInLine.indexOf("drawElementAjax") != -1) {
                        classEditable = "eaf-inline-editable";
                    }

                    String nextEntityButton = "";
                    // Link and description handling runs only for cells with a non-blank result;
                    // blank cells only get the upload file-name treatment in the else branch.
                    if (!StringUtils.isEmpty(StringUtils.trim(strSearchResult))) {

                        // A popup field, or a description column whose base field is a popup, may
                        // link to another entity.
                        if ("POP".equalsIgnoreCase(moduleFieldM.getObjType())
                            ||  "POP".equalsIgnoreCase(mainField.getObjType())) {

                            String fieldID = moduleFieldM.getFieldID();
                            // For a description column the popup properties are those of the base
                            // field, found by stripping __DESC.
                            if("NO".equalsIgnoreCase(moduleFieldM.getObjType())) {
                                linkEditInLine = "";
                                fieldID = fieldID.replaceAll("__DESC", "");
                            }

                            PopupPropM prmPopupM;
                            prmPopupM = (PopupPropM) EAFManualUtil.getObjectProp(fieldID,
                                    "POP", moduleID, request);
                            // The go-to-entity link is set only in UPDATE process mode and only
                            // when the popup maps to an entity; the escaped cell value is passed
                            // for the mapped column.
                            if (prmPopupM != null && !StringUtils.isEmpty(StringUtils.trim(prmPopupM.getMapEntity()))
                                    && "UPDATE".equalsIgnoreCase(masterForm.getProcessMode())) {
                                linkGoEntity = "saveEntityForGoEntityFromList('"+prmPopupM.getMapEntity()+"','"
                                        + DisplayFormatUtil.forHTML(DisplayFormatUtil.addSlashAtFrontOfSpecialChar(strSearchResult))+"','"
                                        + prmPopupM.getMapColumn()+"')";
                            }
                        } else if ("UL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                            linkEditInLine = "";
                            // An HTML result already on the column is kept. Otherwise the preview
                            // markup comes from the newer upload feature if enabled, else the
                            // older one, else it stays empty.
                            if (!"".equalsIgnoreCase(searchResultColM.getHtmlSearchResult())
                                && searchResultColM.getHtmlSearchResult()!=null) {
                                htmlSearchResult = searchResultColM.getHtmlSearchResult();
                            } else {
                                if (FT041_NewUploadFile.getInstance().isFeatureUse()) {
                                    FT041_NewUploadFile ft041_NewUploadFile = FT041_NewUploadFile.getInstance();
                                    htmlSearchResult = ft041_NewUploadFile.checkGeneratePreviewButtonForMany(masterForm, moduleFieldM, strSearchResult, hReturnData);
                                } else if (FT022_UploadFile.getInstance().isFeatureUse()) {
                                    FT022_UploadFile ft022_UploadFile = FT022_UploadFile.getInstance();
                                    htmlSearchResult = ft022_UploadFile.checkGeneratePreviewButtonForMany(masterForm, moduleFieldM, strSearchResult, hReturnData);
                                }
                            }

                        } else if ("NO".equalsIgnoreCase(moduleFieldM.getObjType())) {
                            linkEditInLine = "";
                            // A description column for an upload field shows the file name from
                            // the attachment record instead of the raw value. A lookup failure is
                            // logged and the raw value kept.
                            if ("UL".equalsIgnoreCase(mainField.getObjType())) {

                                strSearchResult = MasterUtil.displaySearchResult(mainField,
                                    hReturnData, masterForm.getHAllobjects());
                                if (!"".equalsIgnoreCase(strSearchResult)&&strSearchResult!=null) {
                                    if (FT041_NewUploadFile.getInstance().isFeatureUse()){
                                        try{
                                            FileUploadM fileUpload = FT041_NewUploadFile.getInstance().getAttachInfo(strSearchResult);
                                            strSearchResult = fileUpload.getFileName();
                                        }catch(Exception e){
                                            logger.error("upload:" + e);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Same file-name swap for blank cells, but without a catch, so an
                        // attachment lookup failure propagates out of the constructor.
                        if ("NO".equalsIgnoreCase(moduleFieldM.getObjType())) {
                            linkEditInLine = "";
                            if ("UL".equalsIgnoreCase(mainField.getObjType())) {
                            strSearchResult = MasterUtil.displaySearchResult(mainField,
                                    hReturnData, masterForm.getHAllobjects());
                            if (!"".equalsIgnoreCase(strSearchResult) && strSearchResult != null) {
                                if (FT041_NewUploadFile.getInstance().isFeatureUse()){
                                    FileUploadM fileUpload = FT041_NewUploadFile.getInstance().getAttachInfo(strSearchResult);
                                    strSearchResult = fileUpload.getFileName();
                                    }
                                }
                            }
                        }
                    }

                    // All computed values are copied onto the cell together; linkEditInLine may by
                    // now be empty for NO, UL or unEditInLine columns.
                    searchResultColM.setDisplayFieldName(MasterUtil.displayFieldName(moduleFieldM, request));
                    searchResultColM.setAlignment(alignment);
                    searchResultColM.setLinkTD(linkTD);
                    searchResultColM.setLinkEditInline(linkEditInLine);
                    searchResultColM.setLinkGoEntity(linkGoEntity);
                    searchResultColM.setStrSearchResult(strSearchResult);
                    searchResultColM.setHtmlSearchResult(htmlSearchResult);
                    logger.debug("htmlSearchResult:" + htmlSearchResult);
                }

            }

            // A row gets a click handler only when editing is allowed at every level, or when the
            // request forces the edit button.
            if((!unEditMany && !hideEdit && !unEditInLine ) || alwaysShowEditBtn) {

                if(moreChildFlag) {

                    // Child navigation needs the record's keys. Without them no handler is set
                    // unless forced, in which case an empty query string is passed.
                    if (hasKeyValues || alwaysShowEditBtn) {
                        searchResultRecM.setOnclickEvent("onClick=\"saveEntityForUpdateChildEntity('"
                                +nextEntityID+"','"+nextTabID+"','"
                                +DisplayFormatUtil.addSlashAtFrontOfSpecialChar(queryString)+"')\"");
                    }
                }else {
                    // Plain modules open the update view for row i using the field moduleID, not
                    // the requestModule override.
                    searchResultRecM.setOnclickEvent("onClick=\"loadUpdateMany('"+this.moduleID+"','"+i+"')\"");
                }

            }
            // Stored even when empty, so every record carries a query string.
            searchResultRecM.setQueryString(queryString);
        }

        //get modulAction for visible script file
        ModuleActionM moduleActionM = MasterUtil.getInstance().getModuleActionFromModuleActions(masterForm.getModuleM().getModuleActions(), form.getCurrentMode());
        if(moduleActionM != null ){
            manyScriptFile = moduleActionM.getManyScriptFile();
        }

        customStyle = MasterUtil.generateCustomStyle(vShowColumns, form, masterForm, form.getCurrentMode());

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

    public boolean isHideEdit() {
        return hideEdit;
    }

    public void setHideEdit(boolean hideEdit) {
        this.hideEdit = hideEdit;
    }

    public boolean isUnEditInLine() {
        return unEditInLine;
    }

    public void setUnEditInLine(boolean unEditInLine) {
        this.unEditInLine = unEditInLine;
    }

    public boolean isAlwaysShowEditBtn() {
        return alwaysShowEditBtn;
    }

    public void setAlwaysShowEditBtn(boolean alwaysShowEditBtn) {
        this.alwaysShowEditBtn = alwaysShowEditBtn;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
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

    public Vector<FieldM> getFilterFields() {
        return filterFields;
    }

    public void setFilterFields(Vector<FieldM> filterFields) {
        this.filterFields = filterFields;
    }

    public List<SearchResultColM> getHeaderCols() {
        return headerCols;
    }

    public void setHeaderCols(List<SearchResultColM> headerCols) {
        this.headerCols = headerCols;
    }

    public boolean isInsertOnTable() {
        return insertOnTable;
    }

    public void setInsertOnTable(boolean insertOnTable) {
        this.insertOnTable = insertOnTable;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public boolean isUnEditMany() {
        return unEditMany;
    }

    public void setUnEditMany(boolean unEditMany) {
        this.unEditMany = unEditMany;
    }

    public boolean isPaging() {
        return paging;
    }

    public void setPaging(boolean paging) {
        this.paging = paging;
    }

    public boolean isOrdering() {
        return ordering;
    }

    public void setOrdering(boolean ordering) {
        this.ordering = ordering;
    }

    public boolean isViewMode() {
        return viewMode;
    }

    public void setViewMode(boolean viewMode) {
        this.viewMode = viewMode;
    }

    public int getAllTableColCount() {
        return allTableColCount;
    }

    public void setAllTableColCount(int allTableColCount) {
        this.allTableColCount = allTableColCount;
    }

    public String getHiddenField() {
        // Renders the collected inputs; a buffer set to null through the setter yields an empty
        // string.
        return hiddenField != null ? hiddenField.toString(): "";
    }

    public void setHiddenField(StringBuffer hiddenField) {
        this.hiddenField = hiddenField;
    }

    public String getManyScriptFile() {
        return manyScriptFile;
    }

    public void setManyScriptFile(String manyScriptFile) {
        this.manyScriptFile = manyScriptFile;
    }

    public String getCustomStyle() {
        return customStyle;
    }

    public void setCustomStyle(String customStyle) {
        this.customStyle = customStyle;
    }

    public String getFilterScriptFile() {
        return filterScriptFile;
    }

    public void setFilterScriptFile(String filterScriptFile) {
        this.filterScriptFile = filterScriptFile;
    }

    public Vector<FieldM> getFilterHiddenFields() {
        return filterHiddenFields;
    }

    public void setFilterHiddenFields(Vector<FieldM> filterHiddenFields) {
        this.filterHiddenFields = filterHiddenFields;
    }
}
