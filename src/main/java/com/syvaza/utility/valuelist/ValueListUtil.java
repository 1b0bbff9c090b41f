/*
 * Pages through a record list whose source class is chosen by name from the LoadXML configuration
 * selected by strutName. A constructor loads every primary key once through a ValueListable
 * implementation, derives recordCount and pageCount, and loads the first page's detail rows. Each
 * navigation call moves currentPage and reloads that page by slicing primaryDatas and asking the
 * implementation for the matching rows. Pages are grouped into intervals of pagesPerPage, which
 * drive the HTML link strip and the items-per-page select box. The static valueListWebAction is
 * shared by all instances, and every query opens its own connection, which is committed and closed
 * right after.
 */
package com.syvaza.utility.valuelist;

import com.lorbelia.j2ee.system.LoadXML;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/******************************************************************/
/* <B>ValueListUtil class</B><BR/>
/* <FONT color="red">(module: VALUE LIST)</FONT>
/* <BR/><BR/>
/******************************************************************/
public class ValueListUtil implements Serializable {

    /**
     * Static, so it is shared by every instance: the first initialization that finds it blank
     * loads it from its own strutName config, and later instances keep that value even if their
     * config differs.
     */
    private static String valueListWebAction = "";
    private static Logger log = Logger.getLogger(ValueListUtil.class);
    /**
     * Passed unchanged to every ValueListable query method; the constructors without a type
     * argument use 0.
     */
    private int valueListType = 0;
    /**
     * One-based page number; it stays within 1..pageCount whenever data exists, because every
     * setter checks the range or clamps to it.
     */
    private int currentPage = 1; // PageNo
    /**
     * Set from the smallest configured item-per-page entry during initialization, and it must be
     * positive before any page slice or page count is computed.
     */
    private int itemsPerPage = 0;
    private int recordCount = 0;
    /**
     * Ceiling of recordCount / itemsPerPage, e.g. 23 records at 10 per page gives 3 pages, and it
     * is 0 when nothing was found.
     */
    private int pageCount = 0;
    /**
     * Number of page links in one interval of the link strip; initialization only replaces it with
     * a positive value, so it is never zero and the interval divisions are safe.
     */
    private int pagesPerPage = 5; // default Page Sequences per Page

    private Object queryConditionObj = null;
    private ValueListable valueListImplObj = null;
    /**
     * Full key list from queryAllPrimaryData, loaded once; each page is a slice of it, so page
     * contents never trigger a full re-query.
     */
    private Vector primaryDatas = null;
    /**
     * Rows of the current page, as returned by queryPageData; it stays null when there are no
     * primary keys.
     */
    private Vector currentPageData = null;

    /**
     * Key passed to LoadXML.getLoadXML for every configuration lookup, so it must be set before
     * any of them run.
     */
    private String strutName = "";

    /**
     * Method name: getStrutsPagePerPage<BR/>
     * Description: Reads the Page Sequences per Page value from struts.<BR/>
     * Remark: Default value is <B>5</B><BR/>
     *
     * @return int
     */
    private int getStrutsPagePerPage() {

        log.info(".....[ValueListUtil] getStrutsPagePerPage()");

        int xmlPagesPerPage = 5;

        // Only the entry under key "1" of the pages-per-page map is read; any other entry is
        // ignored.
        HashMap ppp = LoadXML.getLoadXML(strutName).getPagePerPageMap();

        if (ppp != null) {
            String xmlPPP = (String) ppp.get("1");
            if (xmlPPP != null) {
                try {
                    xmlPagesPerPage = Integer.parseInt(xmlPPP);
                } catch (Exception e) {
                    log.warn(
                            ".....[ValueListUtil] getStrutsPagePerPage(int valueListType, int itemsPerPage, String valueListName) Warn >> Cannot Converse a XML PagePerPageMap to integer value.("
                                    + xmlPPP + ")");
                    // A value that does not parse falls back to 5, the same value used when the
                    // map or the entry is absent.
                    xmlPagesPerPage = 5;
                }

            } else {
                log.warn(".....[ValueListUtil] getStrutsItemPerPage() Warn >> Not found xmlPPP in struts.");
            }
        } else {
            log.warn(".....[ValueListUtil] getStrutsItemPerPage() Warn >> Not found PagesPerPage in struts.");
        }

        return xmlPagesPerPage;
    }

    /**
     * Method name: getDefaultItemPerPage<BR/>
     * Description: <BR/>
     * Return defaultItemPerPage value to set up to ItemPerPage<BR/>
     * Remark: Default value is <B>10</B><BR/>
     */
    private int getDefaultItemPerPage() {

        log.info(".....[ValueListUtil] getStrutsPagePerPage()");

        int defaultItemPerPage = 10; // default value
        // The list comes back sorted with integer entries first in ascending order, so element 0
        // is the smallest valid value, e.g. entries "50", "20", "100" give 20.
        Vector itemPerPageList = getStrutsItemPerPage();

        if (itemPerPageList.size() > 0) {

            // If element 0 does not parse, no entry in the list is an integer, because integers
            // sort first, so the fallback of 10 is correct for the whole list.
            String itemPerPageStr = (String) itemPerPageList.get(0);

            try {
                defaultItemPerPage = Integer.parseInt(itemPerPageStr);
            } catch (Exception e) {
                log.warn(
                        ".....[ValueListUtil] getPageListBox() Warn >>  Cannot Converse a XML itemPerPageStr to integer value.("
                                + itemPerPageStr + ")");
                defaultItemPerPage = 10; // default value
            }
        }

        return defaultItemPerPage;
    }

    /**
     * Every public constructor chains here first, so strutName is set before getStrutsPagePerPage
     * or initialValueListUtil read the configuration.
     */
    private ValueListUtil(String strutName) {
        this.strutName = strutName;
    }

    /**
     * String.valueOf turns null into the text "null" before encoding, and UTF-8 URL encoding
     * escapes characters such as '&', '=' and spaces, so a value cannot split the generated query
     * string.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Returns the integer value of an item-per-page entry, or null when it is not an integer.
     */
    private static Integer toItemPerPage(Object value) {
        // A null value becomes "null" and fails to parse; Integer.valueOf does not trim, so " 20"
        // also yields null and is sorted among the non-numeric entries.
        try {
            return Integer.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Method name: ValueListUtil<BR/>
     * Description: Default constructor<BR/><BR/>
     * Valuelist variables will use the default value.<BR/><BR/>
     *
     * @param valueListName
     * @param strutName
     * @throws Exception
     */
    public ValueListUtil(String valueListName, String strutName) throws Exception {

        this(strutName);

        log.info(".....[ValueListUtil] initialValueListUtil(<String valueListName>" + valueListName + ")");

        // The configured pages-per-page is passed as the interval size; if it is not positive,
        // initialValueListUtil keeps the default of 5.
        int xmlPagesPerPage = getStrutsPagePerPage();
        // Type 0 and no query condition; these are passed straight to the implementation's SQL
        // builders.
        initialValueListUtil(0, valueListName, xmlPagesPerPage, null);
    }

    /**
     * Method name: ValueListUtil<BR/>
     * Description: Default constructor <BR/><BR/>
     * Valuelist variables will use the default value.<BR/><BR/>
     *
     * @param valueListName
     * @param queryConditionObj
     * @param strutName
     * @throws Exception
     */
    public ValueListUtil(String valueListName, Object queryConditionObj, String strutName) throws Exception {

        this(strutName);

        log.info(".....[ValueListUtil] initialValueListUtil(<String valueListName>" + valueListName
                + ", Object queryConditionObj)");

        int xmlPagesPerPage = getStrutsPagePerPage();
        initialValueListUtil(0, valueListName, xmlPagesPerPage, queryConditionObj);
    }

    /**
     * Method name: ValueListUtil<BR/>
     * Description: The custom constructor 1.<BR/><BR/>
     * The valuelist variables will use the default value, and expect only the
     * custom valuelist type.<BR/><BR/>
     *
     * @param valueListType
     * @param valueListName
     * @param strutName
     * @throws Exception
     */
    public ValueListUtil(int valueListType, String valueListName, String strutName) throws Exception {

        this(strutName);

        log.info(".....[ValueListUtil] initialValueListUtil(<int valueListType>" + valueListType
                + ", <String valueListName>" + valueListName + ")");

        int xmlPagesPerPage = getStrutsPagePerPage();
        initialValueListUtil(valueListType, valueListName, xmlPagesPerPage, null);
    }

    /**
     * Method name: ValueListUtil<BR/>
     * Description: The custom constructor.<BR/><BR/>
     * The valuelist variables will use the default value, and expect ValueList Type
     * and Page Sequences per Page.<BR/><BR/>
     *
     * @param valueListType
     * @param valueListName
     * @param pagesPerPage
     * @param strutName
     * @throws Exception
     */
    public ValueListUtil(int valueListType, String valueListName, int pagesPerPage, String strutName)
            throws Exception {

        this(strutName);

        log.info(".....[ValueListUtil] initialValueListUtil(<int valueListType>" + valueListType
                + ", <String valueListName>" + valueListName + ", <int pagesPerPage>" + pagesPerPage + ")");

        // The caller's pagesPerPage is used only if it is positive, otherwise the default of 5
        // remains, and the configured value is not read.
        initialValueListUtil(valueListType, valueListName, pagesPerPage, null);
    }

    /**
     * Method name: ValueListUtil<BR/>
     * Description: The custom constructor.<BR/><BR/>
     * The valuelist variables will use the default value, and expect ValueList Type
     * and queryConditionObj.<BR/><BR/>
     *
     * @param valueListType
     * @param valueListName
     * @param queryConditionObj
     * @param strutName
     * @throws Exception
     */
    public ValueListUtil(int valueListType, String valueListName, Object queryConditionObj, String strutName)
            throws Exception {

        this(strutName);

        log.info(".....[ValueListUtil] initialValueListUtil(<int valueListType>" + valueListType
                + ", <String valueListName>" + valueListName + ", Object queryConditionObj)");

        int xmlPagesPerPage = getStrutsPagePerPage();
        initialValueListUtil(valueListType, valueListName, xmlPagesPerPage, queryConditionObj);
    }

    /**
     * Method name: ValueListUtil<BR/>
     * Description: The custom constructor.<BR/><BR/>
     *
     * @param valueListType
     * @param valueListName
     * @param pagesPerPage
     * @param queryConditionObj
     * @param strutName
     * @throws Exception
     */
    public ValueListUtil(int valueListType, String valueListName, int pagesPerPage, Object queryConditionObj,
                         String strutName) throws Exception {

        this(strutName);

        log.info(".....[ValueListUtil] initialValueListUtil(<int valueListType>" + valueListType
                + ", <String valueListName>" + valueListName + ", <int pagesPerPage>" + pagesPerPage
                + ", Object queryConditionObj)");

        initialValueListUtil(valueListType, valueListName, pagesPerPage, queryConditionObj);
    }

    /**
     * Method name: loadValueListImplObject<BR/>
     * Description: Method to load ValueList Implement Object class.<BR/><BR/>
     *
     * @param valueListName String
     * @return com.syvaza.utility.valuelist.ValueListable
     */
    private ValueListable loadValueListImplObject(String valueListName) throws Exception {

        log.info(".....[ValueListUtil] loadValueListImplObject(<String valueListName>" + valueListName + ")");

        // Get Value List Implemment Object Type from Strut
        String valueListImpleType = LoadXML.getLoadXML(strutName).getValueListImpleType(valueListName);

        // A null or blank class name is treated as an unknown value list name and fails
        // construction with an exception.
        if (valueListImpleType != null && valueListImpleType.trim().length() > 0) {
            // Reflection needs a public no-argument constructor; a missing class or one that does
            // not implement ValueListable throws, and the exception propagates to the caller.
            return (ValueListable) Class.forName(valueListImpleType).newInstance();
        } else {
            log.fatal(
                    ".....[ValueListUtil] loadValueListImplObject(<String valueListImpleType>" + valueListImpleType
                            + ") Error >> Invalid valueListImpleType: Not Found a ValueListName in a struts or LoadXML.");
            throw new Exception("Invalid ValueListName: Not Found a valueListImpleType, " + valueListImpleType
                    + ", in a struts or LoadXML.");
        }
    }

    /**
     * Method name: closeConnection<BR/>
     * Description: Commits and then closes the connection.<BR/>
     */
    private void closeConnection(Connection conn) {

        log.info(".....[ValueListUtil] closeConnection(Connection conn)");

        try {

            if (conn != null) {
                // The commit runs before the close, so work done on this connection by the
                // implementation's queries is made permanent.
                conn.commit();
            }

        } catch (Exception e) {
            // A failed commit is only logged, never rethrown, so it cannot replace the exception
            // or result of the calling method.
            log.fatal(".....[ValueListUtil] closeConnection(Connection conn) Error >> " + e);
        } finally {

            try {

                // The close runs in finally even when the commit failed; any exception it throws
                // is swallowed by the empty catch below.
                conn.close();
                conn = null;

            } catch (Exception e) {
            }
        }
    }

    /**
     * Method name: initialValueListUtil<BR/>
     *
     * @param valueListType
     * @param valueListName
     * @param pagesPerPage
     * @param queryConditionObj
     * @throws Exception
     */
    private void initialValueListUtil(int valueListType, String valueListName,
                                      int pagesPerPage, Object queryConditionObj) throws Exception {

        log.info(".....[ValueListUtil] initialValueListUtil(<int valueListType>" + valueListType
                + ", <String valueListName>" + valueListName + ",<int pagesPerPage>" + pagesPerPage
                + ", Object queryConditionObj)");

        String sqlPrimatyData;

        Connection conn = null;

        try {

            // Assign Myself
            this.valueListType = valueListType;
            // This is read before the record count is known, so pageCount below is always based on
            // the configured default and never on an earlier setItemsPerPage call.
            itemsPerPage = getDefaultItemPerPage();
            this.queryConditionObj = queryConditionObj;

            // A zero or negative argument leaves the current pagesPerPage, which is 5 on a new
            // object.
            if (pagesPerPage > 0)
                this.pagesPerPage = pagesPerPage;

            // This is loaded only while the shared static is blank, so the configuration lookup
            // runs only until it yields a non-blank path.
            if (valueListWebAction.trim().length() == 0) {

                valueListWebAction = LoadXML.getLoadXML(strutName).getValueListWebActionPath();
            }

            log.debug("...............valueListWebAction is " + valueListWebAction);

            // Load ValueListImplObject
            valueListImplObj = loadValueListImplObject(valueListName);

            if (valueListImplObj != null) {

                // Query All Primary Datas
                sqlPrimatyData = valueListImplObj.getQueryAllPrimaryDataSQL(this.valueListType,
                        this.queryConditionObj);

                // The connection is taken only after the SQL is built; the finally block commits
                // and closes it whether the query succeeds or throws.
                conn = valueListImplObj.getSQLConnection();

                primaryDatas = valueListImplObj.queryAllPrimaryData(conn, sqlPrimatyData, this.valueListType,
                        this.queryConditionObj);

            } else {
                log.fatal(
                        ".....[ValueListUtil] initialValueListUtil(int valueListType, int itemsPerPage, String valueListName, Object queryConditionObj) Error >> Cannot Load ValueListImplObj.");
                throw new Exception("Cannot Load ValueListImplObj.");
            }

            // With no keys, both counts become 0 and currentPageData stays null; the navigation
            // methods then do nothing, and getCurentPageData returns null after a warning.
            if (primaryDatas != null && primaryDatas.size() != 0) {

                if (itemsPerPage > 0) {

                    recordCount = primaryDatas.size();

                    // Floating-point division before ceil, e.g. 23 records at 10 per page gives
                    // 2.3, which rounds up to 3 pages, the last holding 3 records.
                    pageCount = (int) Math.ceil((double) (recordCount) / (double) (itemsPerPage));

                    currentPage = 1;

                    // Load Current Page Data
                    currentPageData = loadPageDataObj(currentPage);

                } else {
                    log.fatal(
                            ".....[ValueListUtil] initialValueListUtil(int valueListType, int itemsPerPage, String valueListName, Object queryConditionObj) Error >> Divide by zero value (itemsPerPage)");
                    throw new Exception("Divide by zero value (itemsPerPage)");
                }

            } else {
                log.warn(
                        ".....[ValueListUtil] initialValueListUtil(int valueListType, int itemsPerPage, String valueListName, Object queryConditionObj) Warn >> Not Found a primary data.");
                recordCount = 0;
                pageCount = 0;
            }

        } catch (Exception e) {
            log.fatal(
                    ".....[ValueListUtil] initialValueListUtil(int valueListType, int itemsPerPage, String valueListName, Object queryConditionObj) Error >> "
                            + e);
            e.printStackTrace();
            // The original exception is rethrown after logging, so construction fails and no
            // half-initialized object is returned.
            throw e;
        } finally {
            closeConnection(conn);
        }
    }

    /**
     * Method name: getPagePrimaryList<BR/>
     * Description: Method use to get Vector Object of primary datas that is RANGE
     * of internuncial page.<BR/><BR/>
     *
     * @param pageNo int
     * @return java.util.Vector
     */
    private Vector getPagePrimaryList(int pageNo) throws Exception {

        log.info(".....[ValueListUtil] getPagePrimaryList(<int pageNo>" + pageNo + ")");

        Vector result = new Vector();

        // The pageNo is not checked here; callers range-check it first. E.g. page 3 at 10 per page
        // gives indices 20 to 29, clipped below to the list size, so 23 keys yield 20, 21 and 22.
        int startIndex = (pageNo - 1) * itemsPerPage;
        int stopIndex = startIndex + itemsPerPage;

        if (stopIndex > primaryDatas.size()) {
            stopIndex = primaryDatas.size();
        }

        for (int i = startIndex; i < stopIndex; i++) {
            result.add(primaryDatas.get(i));
        }

        return result;
    }

    /**
     * Method name: loadPageDataObj<BR/>
     * Description: Method use to query data in page<BR/><BR/>
     *
     * @param pageNo int
     * @return java.util.Vector
     */
    private Vector loadPageDataObj(int pageNo) throws Exception {

        log.info(".....[ValueListUtil] loadPageDataObj(<int pageNo>" + pageNo + ")");

        Vector result = null;
        Connection conn = null;

        try {

            // All three conditions must hold to query; an implementation object that is missing is
            // an error, while an empty key list only returns null.
            if (valueListImplObj != null && primaryDatas != null && primaryDatas.size() > 0) {

                // This range check guards getPagePrimaryList from a negative start index or an
                // empty slice beyond the last page.
                if (pageNo <= 0 || pageNo > pageCount) {
                    log.fatal(".....[ValueListUtil] loadPageDataObj(int pageNo)  Error >> Out of page index.");
                    throw new Exception("Out of page index.");
                }

                Vector pagePrimaryList = getPagePrimaryList(pageNo);

                // The SQL is built only from the keys of this page, so each page query fetches at
                // most itemsPerPage rows.
                String sqlPageData = valueListImplObj.getQueryPageDataSQL(valueListType, pagePrimaryList);

                // Query Page Data
                conn = valueListImplObj.getSQLConnection();

                result = valueListImplObj.queryPageData(conn, sqlPageData, valueListType);

                // Check pagePrimaryList Size Data to Query Result Size
                if (pagePrimaryList.size() != result.size()) {
                    result = null;

                    log.fatal(
                            ".....[ValueListUtil] loadPageDataObj(int pageNo)  Error >> Incorrect a Query Page Data: The amount of query page result must equal the amount primaryList  that is send to query");
                    throw new Exception(
                            "Incorrect a Query Page Data: The amount of query page result must equal the amount of primaryList that is send to query");
                }

            } else if (valueListImplObj == null) {
                log.fatal(".....[ValueListUtil] loadPageDataObj(int pageNo)  Error >> valueListImplObj is not loaded.");
                throw new Exception("valueListImplObj is not loaded.");
            } else {
                // This branch is reached when the implementation exists but there are no keys; it
                // returns null without throwing.
                log.warn(".....[ValueListUtil] loadPageDataObj(int pageNo)  warn >> No primary data.");
            }

        } catch (Exception e) {
            log.fatal(".....[ValueListUtil] loadPageDataObj(int pageNo) Error >> " + e);
            e.printStackTrace();
            throw e;
        } finally {
            // This connection is committed and closed even when the row-count check above throws.
            closeConnection(conn);
        }

        return result;
    }

    public Vector previousPage() throws Exception {

        log.info(".....[ValueListUtil] previousPage()");

        // On page 1 the target is 0, so nothing changes and the cached rows are returned without a
        // query.
        int tmpPage = currentPage - 1;

        if (tmpPage > 0) {
            currentPage = tmpPage;
            currentPageData = loadPageDataObj(currentPage);
        }

        return currentPageData;
    }

    public Vector nextPage() throws Exception {

        log.info(".....[ValueListUtil] nextPage()");

        int tmpPage = currentPage + 1;

        // This is true only up to pageCount, so on the last page or with no pages the cached data
        // is returned unchanged.
        if (tmpPage < pageCount + 1) {
            currentPage = tmpPage;
            currentPageData = loadPageDataObj(currentPage);
        }

        return currentPageData;
    }

    /**
     * Method name: goPageData<BR/>
     *
     * @param pageNo int
     * @return java.util.Vector
     */
    public Vector goPageData(int pageNo) throws Exception {

        log.info(".....[ValueListUtil] goPageData(<int pageNo>" + pageNo + ")");

        // When the requested page is already current, the cached rows are returned without a query
        // and the range check is skipped.
        if (currentPage != pageNo) {

            // The range check runs before currentPage is changed, so an invalid number leaves the
            // object on its previous page.
            if (pageNo <= 0 || pageNo > pageCount) {
                log.fatal(".....[ValueListUtil] goPageData(int pageNo)  Error >> Out of page index.");
                throw new Exception("Out of page index.");
            }

            currentPage = pageNo;
            currentPageData = loadPageDataObj(currentPage);
        }

        return currentPageData;
    }

    public Vector getCurentPageData() throws Exception {

        log.info(".....[ValueListUtil] getCurentPageData()");

        // This reloads lazily when the cache is null or empty; with no primary data the reload
        // returns null again.
        if (currentPageData == null || currentPageData.size() <= 0) {
            currentPageData = loadPageDataObj(currentPage);
        }

        return currentPageData;
    }

    /**
     * Method name: setItemsPerPage<BR/>
     *
     * @param itemsPerPage int
     */
    public void setItemsPerPage(int itemsPerPage) throws Exception {

        log.info(".....[ValueListUtil] setItemsPerPage(<int itemsPerPage>" + itemsPerPage + ")");

        if (itemsPerPage > 0) {
            this.itemsPerPage = itemsPerPage;
            // The page count is recomputed from the existing recordCount, e.g. 23 records at 5 per
            // page gives 5 pages.
            pageCount = (int) Math.ceil((double) (recordCount) / (double) (this.itemsPerPage));
            // This resets to page 1 because the old page number may exceed the new page count,
            // e.g. page 3 of 3 at 10 per page has no match once there are only 2 pages at 20 per
            // page.
            currentPage = 1;
            currentPageData = loadPageDataObj(currentPage);
        } else {
            log.fatal(".....[ValueListUtil] setItemsPerPage(int itemsPerPage) Error >> Invalid an itemPerPage data.");
            throw new Exception("Invalid an itemPerPage data.");
        }
    }

    public int getCurrentPageIntervalNo() {

        log.debug(".....[ValueListUtil] getCurrentPageIntervalNo()");

        int intPage = 0;

        // This is the ceiling of currentPage / pagesPerPage with integer arithmetic; with 5 per
        // interval, page 7 gives 7 % 5 = 2, so 7 / 5 + 1 = 2, while page 10 gives exactly 10 / 5 =
        // 2.
        if (currentPage % pagesPerPage > 0) {

            intPage = currentPage / pagesPerPage + 1;

        } else {

            intPage = currentPage / pagesPerPage;
        }

        log.info(".....[ValueListUtil] getCurrentPageIntervalNo() is " + intPage);

        return intPage;
    }

    public int getPageIntervalCount() {

        log.debug(".....[ValueListUtil] getPageIntervalCount()");

        // E.g. 12 pages at 5 per interval gives 3 intervals; with 0 pages the result is 0.
        int pageIntCnt = (int) Math.ceil((double) (pageCount) / (double) (pagesPerPage));

        log.info(".....[ValueListUtil] getPageIntervalCount() is " + pageIntCnt);

        return pageIntCnt;
    }

    public Vector nextIntervalPage() throws Exception {

        log.info(".....[ValueListUtil] nextIntervalPage()");

        int nextIntPage = getCurrentPageIntervalNo() + 1;

        log.debug("...............nextIntPage is " + nextIntPage);

        if (nextIntPage <= getPageIntervalCount()) {

            // This jumps to the first page of the next interval, e.g. interval 3 at 5 per interval
            // gives (3 - 1) * 5 + 1 = page 11.
            currentPage = ((nextIntPage - 1) * pagesPerPage) + 1;
            currentPageData = loadPageDataObj(currentPage);

        } else {
            log.warn(".....[ValueListUtil] nextIntervalPage() Warn >> End of Interval Page.");
        }

        return currentPageData;
    }

    public Vector previousIntervalPage() throws Exception {

        log.info(".....[ValueListUtil] previousIntervalPage()");

        int nextIntPage = getCurrentPageIntervalNo() - 1;

        if (nextIntPage > 0) {

            // This jumps to the last page of the previous interval, e.g. from page 12 (interval 3)
            // to interval 2, which gives page 10.
            int tmpCurrentPage = nextIntPage * pagesPerPage;

            // The previous interval always ends before currentPage, so this clamp only keeps the
            // target within pageCount.
            if (tmpCurrentPage > pageCount) {
                tmpCurrentPage = pageCount;
            }

            currentPage = tmpCurrentPage;
            currentPageData = loadPageDataObj(currentPage);

        } else {
            log.warn(".....[ValueListUtil] nextIntervalPage() Warn >> Begin of Interval Page.");
        }

        return currentPageData;
    }

    /**
     * Method name: getPageSequence<BR/>
     *
     * @param  nextURL  String
     * @param  valueListName  String
     * @return java.lang.String
     */
    public String getPageSequence(String nextURL, String valueListName) throws Exception {

        log.info(".....[ValueListUtil] getPageSequence(<String nextURL>" + nextURL + ", <String valueListName>"
                + valueListName + ")");

        String result = "";
        String pageStr;

        // These are zero-based indexes of the pages in the current interval, e.g. page 7 with 5
        // per interval gives 5 to 10, clipped to 8 when there are 8 pages, so the links are 6, 7
        // and 8.
        int startPageIndex = (getCurrentPageIntervalNo() - 1) * pagesPerPage;
        int stopPageIndex = startPageIndex + pagesPerPage;

        if (stopPageIndex > pageCount) {
            stopPageIndex = pageCount;
        }

        log.debug("...............startPageIndex is " + startPageIndex);
        log.debug("...............stopPageIndex is " + stopPageIndex);

        // The emitted function sends the browser to FrontController with the shared action path,
        // the encoded NextURL and ValueListName, and the PageAction and PageNo given as its two
        // arguments; the action path is inserted without encoding.
        String javaScript = "<SCRIPT LANGUAGE='javascript'> " + "function GoPageValueList(obj1, obj2)" + "{ "
                + "self.location = 'FrontController?action=" + valueListWebAction + "&NextURL=" + encodeParam(nextURL)
                + "&ValueListName=" + encodeParam(valueListName) + "&PageAction=" + "' + obj1 + '&PageNo=' + obj2;" + "} "
                + "</SCRIPT>";

        for (int i = startPageIndex; i < stopPageIndex; i++) {

            pageStr = "";

            // The current page is rendered in bold but stays a link like the others.
            if (i + 1 != currentPage) {
                pageStr = String.valueOf(i + 1);
            } else {
                pageStr = "<B>" + String.valueOf(i + 1) + "</B>";
            }

            // The literal "GO" has to match ValueListPageAction.GO_PAGE for the request handler to
            // recognise it.
            pageStr = "<a href='javaScript:GoPageValueList(\"GO\", " + (i + 1) + ")'>" + pageStr + "</a>";

            // The separator " | " is added only between links, never before the first one.
            if (result.trim().length() > 0) {
                result = result + " | " + pageStr;
            } else {
                result = pageStr;
            }
        }

        // Add Interval Symbol
        if (getCurrentPageIntervalNo() > 1) {
            result = "<a href='javaScript:GoPageValueList(\"PREVIOUS_PAGE_INTERVAL\", 0)'> &lt;&lt; </a>" + result;
        }

        // The ">>" link appears only while later intervals exist, so it is absent on the last
        // interval and when there are no pages.
        if (getCurrentPageIntervalNo() < getPageIntervalCount()) {
            result = result + "<a href='javaScript:GoPageValueList(\"" + ValueListPageAction.NEXT_PAGE_INTERVAL
                    + "\", 0)'> &gt;&gt; </a>";
        }

        return javaScript + " " + result;
    }

    /**
     * Method name: getStrutsItemPerPage<BR/>
     * Description: Method to get itemperpage data from struts.<BR/>
     *
     * @return Vector
     */
    private Vector getStrutsItemPerPage() {

        log.info(".....[ValueListUtil] getStrutsItemPerPage()");

        Vector result = new Vector();

        HashMap itemPerPageMap = LoadXML.getLoadXML(strutName).getItemPerPageMap();

        if (itemPerPageMap != null) {

            // Only the map values are used; the keys are ignored, so entries with the same value
            // appear twice.
            Collection itemPerPageColl = itemPerPageMap.values();

            if (itemPerPageColl != null) {

                // The values are sorted in a copied array, so the configuration map itself is
                // never reordered.
                Object[] itemArray = itemPerPageColl.toArray();
                // Integer values are sorted numerically, e.g. "20" before "100". Entries that are
                // not integers follow them in text order.
                Arrays.sort(itemArray, new Comparator() {
                    public int compare(Object a, Object b) {
                        Integer x = toItemPerPage(a);
                        Integer y = toItemPerPage(b);
                        if (x != null && y != null) {
                            return x.compareTo(y);
                        }
                        if (x != null) {
                            return -1;
                        }
                        if (y != null) {
                            return 1;
                        }
                        return String.valueOf(a).compareTo(String.valueOf(b));
                    }
                });
                List itemList = Arrays.asList(itemArray);

                // The result is never null: it is empty when the map is missing, which callers
                // treat as having no configured list.
                result.addAll(itemList);
            } else {
                log.warn(".....[ValueListUtil] getStrutsItemPerPage() Warn >> Not found itemPerPageColl in struts.");
            }
        } else {
            log.warn(".....[ValueListUtil] getStrutsItemPerPage() Warn >> Not found itemPerPage in struts.");
        }

        return result;
    }

    /**
     * Method name: getPageListBox<BR/>
     *
     * @param nextURL   String
     * @param valueListName String
     * @return String
     */
    public String getPageListBox(String nextURL, String valueListName) throws Exception {

        log.info(".....[ValueListUtil] getPageListBox(<String nextURL>" + nextURL + ", <String valueListName>"
                + valueListName + ")");

        String result = "";

        // The emitted function reloads through FrontController with the CHANGE_ITEMS_PER_PAGE
        // action and the selected option's value as ItemPerPage.
        String javaScript = "<SCRIPT LANGUAGE='javascript'> " + "function ChangeItemPerPageValueList(obj)" + "{ "
                + "self.location = 'FrontController?action=" + valueListWebAction + "&NextURL=" + encodeParam(nextURL)
                + "&ValueListName=" + encodeParam(valueListName) + "&PageAction=" + ValueListPageAction.CHANGE_ITEMS_PER_PAGE
                + "&ItemPerPage='+obj.value;" + "} " + "</SCRIPT>";

        result += "<Select Name='ItemPerPage' Onchange='javascript:ChangeItemPerPageValueList(this)'>";

        String optionStr = "";

        Vector itemPerPageList = getStrutsItemPerPage();

        if (itemPerPageList.size() > 0) {

            for (int i = 0; i < itemPerPageList.size(); i++) {

                // Each entry is cast to String; the values are expected to be text read from the
                // configuration.
                String itemPerPageStr = (String) itemPerPageList.get(i);

                int itemPerPageValue = 0;

                try {
                    itemPerPageValue = Integer.parseInt(itemPerPageStr);
                } catch (Exception e) {
                    log.warn(
                            ".....[ValueListUtil] getPageListBox() Warn >>  Cannot Converse a XML itemPerPageStr to integer value.("
                                    + itemPerPageStr + ")");
                    itemPerPageValue = 0;
                }

                // Entries that are not positive or do not parse are skipped, so they never become
                // options.
                if (itemPerPageValue > 0) {
                    // Only the option equal to the current itemsPerPage is marked selected; if
                    // none match, the browser shows the first option.
                    if (itemPerPageValue == itemsPerPage) {
                        optionStr += "<Option selected value=" + itemPerPageValue + ">" + itemPerPageValue + "</option>";
                    } else {
                        optionStr += "<Option value=" + itemPerPageValue + ">" + itemPerPageValue + "</option>";
                    }
                }
            }
        } else {

            // No item-per-page list in struts: offer 10, 20, ..., 100
            for (int i = 0; i < 10; i++) {

                // This gives the fallback options 10, 20, up to 100, in steps of 10.
                int itemValue = (i + 1) * 10;

                if (itemValue == itemsPerPage) {
                    optionStr += "<Option selected value=" + itemValue + ">" + itemValue + "</option>";
                } else {
                    optionStr += "<Option value=" + itemValue + ">" + itemValue + "</option>";
                }
            }
        }

        // The script comes before the select, so ChangeItemPerPageValueList is defined by the time
        // the onchange handler can fire.
        result = javaScript + result + optionStr + " </Select>";

        return result;
    }

    /**
     * Method name: getDataItemOffset<BR/>
     * Description: Method to get INDEX number of first available object data in
     * JSP.<BR/>
     *
     * @return int
     */
    public int getDataItemOffset() {
        // This is the zero-based index in the full list of the first row on the current page, e.g.
        // page 3 at 10 per page gives 20.
        return (currentPage - 1) * itemsPerPage;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public Vector getPrimaryDatas() {
        // This returns the same Vector held by this object, so changes made to it alter the slices
        // used for later page loads.
        return primaryDatas;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getCurrentPageNo() {
        return currentPage;
    }

    public int getPagesPerPage() {
        return pagesPerPage;
    }

    /**
     * These strings are the PageAction values sent back by the generated links and select box;
     * getPageSequence writes "GO" and "PREVIOUS_PAGE_INTERVAL" literally, so those two constants
     * must stay equal to that text.
     */
    public interface ValueListPageAction {
        public static final String NEXT_PAGE = "NEXT";
        public static final String PREVIOUS_PAGE = "PREVIOUS";
        public static final String GO_PAGE = "GO";
        public static final String CHANGE_ITEMS_PER_PAGE = "CHANGE_ITEMS_PER_PAGE";
        public static final String NEXT_PAGE_INTERVAL = "NEXT_PAGE_INTERVAL";
        public static final String PREVIOUS_PAGE_INTERVAL = "PREVIOUS_PAGE_INTERVAL";
    }

}
