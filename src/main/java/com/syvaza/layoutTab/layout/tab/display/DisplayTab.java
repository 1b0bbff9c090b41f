/*
 * Builds the HTML tab strip for an entity or a module and fetches the module lists behind a tab,
 * all through LoadTabModule. displayTab and displaySubTab turn a loaded tab list into one table
 * row of javascript links. As a side effect they keep the first tab's code in the tabCode field.
 * The no-argument displayModuleInTab reads that field, so it has to run after one of those two
 * builders on the same instance. Exceptions are logged at debug level and not rethrown: the HTML
 * methods return what they built so far and the Vector methods return null.
 */
package com.syvaza.layoutTab.layout.tab.display;

import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.syvaza.layoutTab.layout.tab.LoadTabModule;
import com.syvaza.layoutTab.services.ControllerServiceLocatorException;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.springframework.web.util.JavaScriptUtils;

public class DisplayTab {

    private static final transient Logger logger = Logger.getLogger(DisplayTab.class);

    public String doubleQuote = "\"";
    public String moduleId = null;
    /**
     * Set by displayTab and displaySubTab to the code of the first tab they list, and read by the
     * no-argument displayModuleInTab. It keeps its previous value when a list is empty or fails to
     * load, because the assignment happens only inside the loop.
     */
    public String tabCode = null;

    public DisplayTab() {

    }

    /**
     * Example: tabs named A and B with codes T1 and T2 give <TR align="right"><TD align="right"><a
     * href="javascript:actionOnTab('T1','ModulePage')">A</a>&nbsp&nbsp, then the same link for B,
     * then </TD></TR>. tabCode becomes T1.
     */
    public String displayTab(String entityID) {
        LoadTabModule loadTabModule = new LoadTabModule();
        java.util.Vector objectListInTab = null;
        com.syvaza.layoutTab.layout.model.ObjectListInEntityModel objectTabList = null;
        String tabHTML = "";
        try {
            logger.debug("INTO displayTab>>>>>>>" + entityID);
            objectListInTab = loadTabModule.loadListTabInEntity(entityID);
            logger.debug("INTO TabList >>>>>>> Value Address :" + objectListInTab);
            tabHTML = "<TR align=" + doubleQuote + "right" + doubleQuote + ">";
            tabHTML = tabHTML + "<TD align=" + doubleQuote + "right" + doubleQuote + ">";

            if (null != objectListInTab && objectListInTab.size() > 0) {
                for (int aTab = 0; aTab < objectListInTab.size(); aTab++) {
                    objectTabList = (com.syvaza.layoutTab.layout.model.ObjectListInEntityModel) objectListInTab.get(aTab);
                    // Tab code is escaped for the javascript call and tab name for the markup.
                    tabHTML = tabHTML + "<a href=" + doubleQuote + "javascript:actionOnTab('" + DisplayFormatUtil.forHTML(JavaScriptUtils.javaScriptEscape(objectTabList.getMTabCode()))
                            + "','ModulePage')" + doubleQuote + ">";
                    tabHTML = tabHTML + DisplayFormatUtil.forHTML(objectTabList.getTabName()) + "</a>&nbsp&nbsp";
                    if (aTab == 0) {
                        tabCode = objectTabList.getMTabCode();
                        logger.debug("Load each tabCode >>>>>>> For Display Module in Tab " + " :" + tabCode);
                    }
                }
                tabHTML = tabHTML + "</TD>";
                tabHTML = tabHTML + "</TR>";
                logger.debug("INTO Load each buttonList >>>>>>> All Tab HTML " + " :" + tabHTML);
            }
        } catch (Exception e) {
            logger.debug("Class : displayTab Method : displayTab >>>>>>>>>>>> " + e);
        }
        return tabHTML;
    }

    /**
     * Builds the same markup as displayTab and updates tabCode the same way. The differences are
     * that the tabs come from loadListTabInModule for the module and entity name, and each link
     * passes 'SubPage' to actionOnTab.
     */
    public String displaySubTab(String extIntModule, String entityName) {
        LoadTabModule loadTabModule = new LoadTabModule();
        java.util.Vector objectListInTab = null;
        com.syvaza.layoutTab.layout.model.ObjectListInEntityModel objectTabList = null;
        String tabHTML = "";
        try {
            logger.debug("INTO displaySubTab>>>>>>>" + extIntModule);
            objectListInTab = loadTabModule.loadListTabInModule(extIntModule, entityName);
            logger.debug("INTO displaySubTab >>>>>>> Value Address :" + objectListInTab);
            tabHTML = "<TR align=" + doubleQuote + "right" + doubleQuote + ">";
            tabHTML = tabHTML + "<TD align=" + doubleQuote + "right" + doubleQuote + ">";

            if (null != objectListInTab && objectListInTab.size() > 0) {
                for (int aTab = 0; aTab < objectListInTab.size(); aTab++) {
                    objectTabList = (com.syvaza.layoutTab.layout.model.ObjectListInEntityModel) objectListInTab.get(aTab);
                    tabHTML = tabHTML + "<a href=" + doubleQuote + "javascript:actionOnTab('" + DisplayFormatUtil.forHTML(JavaScriptUtils.javaScriptEscape(objectTabList.getMTabCode()))
                            + "','SubPage')" + doubleQuote + ">";
                    tabHTML = tabHTML + DisplayFormatUtil.forHTML(objectTabList.getTabName()) + "</a>&nbsp&nbsp";
                    if (aTab == 0) {
                        tabCode = objectTabList.getMTabCode();
                        logger.debug("Load each displaySubTab >>>>>>> For Display Module in Tab " + " :" + tabCode);
                    }
                }
                tabHTML = tabHTML + "</TD>";
                tabHTML = tabHTML + "</TR>";
                logger.debug("INTO Load each displaySubTab >>>>>>> All Tab HTML " + " :" + tabHTML);
            }
        } catch (Exception e) {
            logger.debug("Class : displayTab Method : displaySubTab >>>>>>>>>>>> " + e);
        }
        return tabHTML;
    }

    /**
     * Loads modules for the tabCode left by the last displayTab or displaySubTab call; before
     * either call the field is null and null is passed to the loader. The result is null when
     * loading fails, including when the loader returns null, since size() then throws inside the
     * try.
     */
    public Vector displayModuleInTab() throws ControllerServiceLocatorException {
        LoadTabModule loadTabModule = new LoadTabModule();
        java.util.Vector objectListInTab = null;
        com.syvaza.layoutTab.layout.model.ObjectListInTabModel objectModuleList = null;
        try {
            logger.debug("INTO displayTab");
            objectListInTab = loadTabModule.loadListModuleInTab(tabCode);
            logger.debug("INTO TabList >>>>>>> Value Address :" + objectListInTab.size());
        } catch (Exception e) {
            logger.debug("Class : displayTab Method : displayModuleInTab >>>>>>>>>>>> " + e);
        }
        return objectListInTab;
    }

    /**
     * The parameter shadows the tabCode field, so this overload neither reads nor changes the
     * stored code.
     */
    public Vector displayModuleInTab(String tabCode) throws ControllerServiceLocatorException {
        LoadTabModule loadTabModule = new LoadTabModule();
        java.util.Vector objectListInTab = null;
        com.syvaza.layoutTab.layout.model.ObjectListInTabModel objectModuleList = null;
        try {
            logger.debug("INTO displayTab");
            objectListInTab = loadTabModule.loadListModuleInTab(tabCode);
            logger.debug("INTO TabList >>>>>>> Value Address :" + objectListInTab.size());
        } catch (Exception e) {
            logger.debug("Class : displayTab Method : displayModuleInTab >>>>>>>>>>>> " + e);
        }
        return objectListInTab;
    }
    /**
     * Loads modules for an entity directly, without going through a tab. The null-on-failure
     * behaviour is the same as displayModuleInTab.
     */
    public Vector displayModuleInEntity(String entityID) throws ControllerServiceLocatorException {
        LoadTabModule loadTabModule = new LoadTabModule();
        java.util.Vector objectListInTab = null;
        com.syvaza.layoutTab.layout.model.ObjectListInTabModel objectModuleList = null;
        try {
            logger.debug("INTO displayModuleInEntity");
            objectListInTab = loadTabModule.loadListModuleInEntity(entityID);
            logger.debug("INTO TabList >>>>>>> Value Address :" + objectListInTab.size());
        } catch (Exception e) {
            logger.debug("Class : displayTab Method : displayModuleInEntity >>>>>>>>>>>> " + e);
        }
        return objectListInTab;
    }
}
