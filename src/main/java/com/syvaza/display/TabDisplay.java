/*
 * Builds the HTML for an entity form's tab strip from the servlet session, in a fixed-width span
 * layout and a responsive list-item layout. The constructor reads the entity ID and its form
 * handler from the session, and every later method reads the entity's tabs, the ID-to-tab map and
 * the current tab from that handler. "General" tabs are rendered separately from the ordinary
 * tabs. A general tab list saved in the session under "generalTabList_session" is shown as inert
 * headers when the entity has no general tabs of its own. The current-general-tab methods also
 * record a tab ID that getCurrentGeneralTab returns afterwards.
 */
package com.syvaza.display;

import com.master.form.EntityFormHandler;
import com.master.model.EntityTabM;
import com.master.model.TabM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.cytalor.model.MultiTabEntity;
import com.cytalor.model.MultiTabEntityList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class TabDisplay {

   private HttpServletRequest request;

   /**
    * Handler found in the session under the entity ID plus "_session"; null when that attribute is
    * missing, in which case every method that reads tabs throws NullPointerException.
    */
   private EntityFormHandler form;
   private String entityID;
   /**
    * Holds the ID of the last general tab examined by currentGeneralTabHTML or
    * currentGeneralTabHTMLResponsive, and stays empty until one of them has run.
    */
   private String currentGeneralTab = "";

   private final static transient Logger logger = Logger.getLogger(TabDisplay.class);

   /**
    * The session must already hold "entityID". For example, an ID of "CUSTOMER" makes the form
    * handler lookup use the key "CUSTOMER_session".
    */
   public TabDisplay(HttpServletRequest request) {
      this.request = request;
      entityID = (String)request.getSession().getAttribute("entityID");
      String entitySession = entityID + "_session";

      form = (EntityFormHandler)request.getSession().getAttribute(entitySession);

   }

   /**
    * Renders each TabM saved in the session's general tab list as a three-span header with class
    * "textontab2" and no click handler. Because current is always empty, the plain tabno1/2/3
    * classes are used. A missing or empty list yields an empty string.
    */
   public String previousGeneralTabHTML() {

      StringBuffer result = new StringBuffer();

      Vector previousGeneralTabList = (Vector)request.getSession().getAttribute(
         "generalTabList_session");

      int tabStyle = 0;
      if (null != previousGeneralTabList && previousGeneralTabList.size() > 0) {
         for (int i = 0; i < previousGeneralTabList.size(); i++) {
            TabM previousGeneralTabM = new TabM();
            previousGeneralTabM = (TabM)previousGeneralTabList.get(i);

            tabStyle++;
            String current = "";
            String tabNameClass = "textontab2";

            result.append("\t\t<span class=" + "\"" + "tabno1" + current + "\"" + "></span>");
            result.append("\t\t<span class=" + "\"" + "tabno2" + current + "\">");
            result.append("\t<span class=\"" + tabNameClass + "\" id=\"" +
                          previousGeneralTabM.getTabID() + "\">");
            result.append(MasterUtil.displayTabName(previousGeneralTabM, request));
            result.append("\t\t\t</span>");
            result.append("\t\t</span>");
            result.append("\t\t<span class=" + "\"" + "tabno3" + current + "\"" + "></span>");

         }
      }

      return result.toString();
   }

   /**
    * Same source list as previousGeneralTabHTML, but each tab becomes a disabled list item whose
    * link does nothing when clicked.
    */
   public String previousGeneralTabHTMLResponsive() {

      StringBuffer result = new StringBuffer();

      Vector previousGeneralTabList = (Vector)request.getSession().getAttribute(
         "generalTabList_session");

      int tabStyle = 0;
      if (null != previousGeneralTabList && previousGeneralTabList.size() > 0) {
         for (int i = 0; i < previousGeneralTabList.size(); i++) {
            TabM previousGeneralTabM = new TabM();
            previousGeneralTabM = (TabM)previousGeneralTabList.get(i);

            tabStyle++;

            result.append(
               "\t\t<li role=\"presentation\" class=\"disabled\"><a href=\"javascript:void(0)\">");
            result.append(MasterUtil.displayTabName(previousGeneralTabM, request));
            result.append("\t\t</a></li>");

         }
      }

      return result.toString();
   }


   /**
    * True when MasterUtil.getGeneralTab finds at least one general tab among the entity's tabs.
    */
   public boolean haveGeneralTab() {
      boolean result = false;

      Vector entityTabs = form.getEntityM().getEntityTabs();
      HashMap hTabs = form.getTabHasMap();

      ArrayList generalTabList = MasterUtil.getGeneralTab(entityTabs, hTabs);

      if (generalTabList.size() > 0) {
         result = true;
      }

      return result;
   }

   public boolean haveTab() {
      boolean result = false;

      // Tabs are shown unless the entity definition asks for them to be hidden.
      if (!form.getEntityM().isHideTab()) {
         result = true;
      }

      return result;
   }

   /**
    * The mode comparison ignores case, so "insert" or "Insert" also gives ENTITY_INSERT. Any other
    * mode, including null, gives ENTITY_UPDATE.
    */
   public String getButtonAction() {
      String buttonAction = "ENTITY_UPDATE";

      if ("INSERT".equalsIgnoreCase(form.getCurrentMode())) {
         buttonAction = "ENTITY_INSERT";
      }

      return buttonAction;
   }

   public String getEntityID() {
      return entityID;
   }


   public String currentGeneralTabHTML() {

      StringBuffer result = new StringBuffer();

      Vector entityTabs = form.getEntityM().getEntityTabs();
      HashMap hTabs = form.getTabHasMap();

      // Each entry is an EntityTabM whose tab ID is looked up in the tab map. An ID with no map
      // entry throws NullPointerException at the next use of tabM.
      ArrayList generalTabList = MasterUtil.getGeneralTab(entityTabs, hTabs);

      int tabStyle = 0;
      for (int i = 0; i < generalTabList.size(); i++) {

         EntityTabM entityTabM = (EntityTabM)generalTabList.get(i);
         TabM tabM = (TabM)hTabs.get(entityTabM.getTabID());
         // Assigned before the filter below, so afterwards it holds the last tab examined, whether
         // or not that tab was rendered.
         this.currentGeneralTab = tabM.getTabID();
         // A tab is rendered if it is flagged general or if its ID matches the form's current tab
         // ignoring case. Every rendered tab gets the "Current" class suffix, e.g.
         // "tabno1Current".
         if (tabM.isGeneralTabFlag() || tabM.getTabID().equalsIgnoreCase(form.getCurrentTab())) {
            tabStyle++;
            String current = "Current";
            String tabNameClass = "textontabGeneral";

            result.append("\t\t<span class=" + "\"" + "tabno1" + current + "\"" + "></span>");
            result.append("\t\t<span class=" + "\"" + "tabno2" + current + "\">");
            result.append("\t<span class=\"" + tabNameClass + "\" id=\"" + tabM.getTabID() + "\">");
            result.append(MasterUtil.displayTabName(tabM, request));
            result.append("\t\t\t</span>");
            result.append("\t\t</span>");
            result.append("\t\t<span class=" + "\"" + "tabno3" + current + "\"" + "></span>");
         }

      }

      return result.toString();
   }

   public String currentGeneralTabHTMLResponsive() {

      StringBuffer result = new StringBuffer();
      // When a multi-entity tab list is in the session, each entity contributes its own general
      // tabs. Otherwise the method falls back to the single form's general tabs.
      MultiTabEntityList multiTabEntityList =  MultiTabEntityList.fromSession(request);
      if(multiTabEntityList!=null) {
         // Index of the entity being processed, passed to clickGeneralTab. All rendered tabs of
         // one entity share the same index.
         int cnt=0;
      	for (MultiTabEntity multiTabEntity : multiTabEntityList) {
      		if(multiTabEntity!=null) {
         		ArrayList<TabM> generalTabList = multiTabEntity.getGeneralTabList();
         		if(generalTabList!=null) {
                  for (TabM tabM : generalTabList) {
                     this.currentGeneralTab = tabM.getTabID();
                     if (tabM.isGeneralTabFlag() || tabM.getTabID().equalsIgnoreCase(form.getCurrentTab())) {
                        // Tabs of the current entity are marked active and not clickable, while
                        // tabs of other entities call clickGeneralTab with their entity's index.
                        // For example, with three entities where the second is current, the first
                        // entity's tabs call clickGeneralTab(0), the second's are active, and the
                        // third's call clickGeneralTab(2).
                        if(multiTabEntityList.getCurrent().equals(multiTabEntity)) {
                           result.append("\t\t<li class=\"active\" role=\"presentation\"><a href=\"javascript:void(0)\">");
                        }else {
                           result.append("\t\t<li role=\"presentation\"><a href=\"javascript:clickGeneralTab("+cnt+")\">");
                        }
                        result.append(MasterUtil.displayTabName(tabM, request));
                        result.append("\t\t</a></li>");
	                  }
	               }
	               // Advanced once per entity, after all its tabs, so the index matches the
	               // entity's position in the list.
	               cnt++;
	            }else {
	         	 		// A non-null entity without a general tab list aborts rendering with an
	         	 		// exception, as does a null entity below.
	         	 		throw new RuntimeException("TabM is not set");
		         }
	         }else {
      			throw new RuntimeException("multiTabEntity is null for "+multiTabEntityList);
      		}
         }
      }else {
   		// Fallback follows the same selection and currentGeneralTab rule as currentGeneralTabHTML,
   		// but every selected tab is emitted as an active list item.
   		Vector entityTabs = form.getEntityM().getEntityTabs();
   	   HashMap hTabs = form.getTabHasMap();
   	
   	   ArrayList generalTabList = MasterUtil.getGeneralTab(entityTabs, hTabs);
   	
   	   int tabStyle = 0;
   	   for (int i = 0; i < generalTabList.size(); i++) {
   	
   	      EntityTabM entityTabM = (EntityTabM)generalTabList.get(i);
   	      TabM tabM = (TabM)hTabs.get(entityTabM.getTabID());
   	      this.currentGeneralTab = tabM.getTabID();
   	      if (tabM.isGeneralTabFlag() || tabM.getTabID().equalsIgnoreCase(form.getCurrentTab())) {
   	         tabStyle++;
   	         
   	         result.append("\t\t<li class=\"active\" role=\"presentation\"><a href=\"javascript:void(0)\">");
   	         result.append(MasterUtil.displayTabName(tabM, request));
   	         result.append("\t\t</a></li>");
   	   
   	      }
   	
   	   }
      }

      return result.toString();
   }

   /**
    * Meaningful only after currentGeneralTabHTML or currentGeneralTabHTMLResponsive has been
    * called on this instance.
    */
   public String getCurrentGeneralTab() {
      return currentGeneralTab;
   }


   public String tabHTML() {

      StringBuffer result = new StringBuffer();

      int tabStye = 0;

      Vector entityTabs = form.getEntityM().getEntityTabs();
      HashMap hTabs = form.getTabHasMap();

      // isGeneral decides the layout of the ordinary tabs. A null or non-empty general list
      // renders them as lower "downtab" child tabs. An empty list renders them as top-row "tabno"
      // tabs.
      ArrayList generalTabList = MasterUtil.getGeneralTab(entityTabs, hTabs);

      boolean isGeneral = false;
      if (null == generalTabList || generalTabList.size() > 0) {
         isGeneral = true;
      }

      Vector previousGeneralTabList = (Vector)request.getSession().getAttribute(
         "generalTabList_session");

      // The session's saved general tabs are drawn first, as inert headers, only when this entity
      // has no general tabs of its own, so that the previous level stays visible above its child
      // tabs.
      if (null != previousGeneralTabList && previousGeneralTabList.size() > 0 &&
          (null == generalTabList || generalTabList.size() == 0)) {
         for (int i = 0; i < previousGeneralTabList.size(); i++) {

            TabM previousGeneralTabM = new TabM();
            previousGeneralTabM = (TabM)previousGeneralTabList.get(i);

            tabStye++;

            String tabNameClass = "textontab2";

            result.append("\t\t<span class=\"" + "tabno1" + "\"></span>");
            result.append("\t\t<span class=\"" + "tabno2" + "\">");
            result.append("\t<span class=\"" + tabNameClass + "\" id=\"" +
                          previousGeneralTabM.getTabID() + "\">");
            result.append(MasterUtil.displayTabName(previousGeneralTabM, request));
            result.append("\t\t\t</span>");
            result.append("\t\t</span>");
            result.append("\t\t<span class=\"" + "tabno3" + "\"></span>");

         }
      }


      // Ordinary tabs are the entity's tabs that are not flagged general and pass isTabAccessible.
      // They are emitted in the entity's tab order.
      for (int i = 0; i < entityTabs.size(); i++) {
         EntityTabM entityTabM = (EntityTabM)entityTabs.get(i);

         TabM tabM = (TabM)hTabs.get(entityTabM.getTabID());

         if (!tabM.isGeneralTabFlag() && isTabAccessible(entityTabM.getTabID())) {

            String current = "";
            boolean isCurrent = false;
            // The current tab is matched ignoring case. For example, current "tab02" and tab ID
            // "TAB02" give classes such as "downtab1Current" and, in the child layout, text class
            // "textontab".
            if (tabM.getTabID().equalsIgnoreCase(form.getCurrentTab())) {
               current = "Current";
               isCurrent = true;
            }

            tabStye++;

            if (isGeneral) {
               String tabNameClass = "textontab3";

               if (isCurrent) {
                  tabNameClass = "textontab";
               }

               // Child-tab layout: each span carries id t1_/t2_/t3_ plus the tab ID so that
               // setCurrentSpanTab can restyle them. A click then loads the tab into
               // "moduleContainer" through switchTabAjax.
               result.append("<div class=" + "\"" + "downmothertab" + "\"" + ">");
               result.append("<span class=" + "\"" + "downtab1" + current + "\"" + " id=\"t1_" +
                             tabM.getTabID() + "\"></span>");
               result.append("<span class=" + "\"" + "downtab2" + current + "\"" + " id=\"t2_" +
                             tabM.getTabID() + "\">");

               result.append("\t<span class=\"" + tabNameClass + "\" id=\"" + tabM.getTabID() +
                             "\" " + "onclick=\"" + "setCurrentSpanTab(" + "'" + tabM.getTabID() +
                             "'" + "); switchTabAjax(" + "'" + tabM.getTabID() + "', " +
                             "'moduleContainer'" + ")" + "\">");

               result.append(MasterUtil.displayTabName(tabM, request));

               result.append("\t</span>");
               result.append("</span>");

               result.append("<span class=" + "\"" + "downtab3" + current + "\"" + " id=\"t3_" +
                             tabM.getTabID() + "\"></span>");
               result.append("</div>");
            } else {

               String tabNameClass = "textontab2";

               if (isCurrent) {
                  tabNameClass = "textontabGeneral";
               }

               // Top-row layout: the same id scheme, but a click calls setCurrentSpanGeneralTab,
               // and the current tab uses text class "textontabGeneral".
               result.append("\t\t<span class=\"tabno1" + current + "\" id=\"t1_" +
                             tabM.getTabID() + "\"></span>");
               result.append("\t\t<span class=\"tabno2" + current + "\" id=\"t2_" +
                             tabM.getTabID() + "\">");

               result.append("\t<span class=\"" + tabNameClass + "\" id=\"" + tabM.getTabID() +
                             "\" " + "onclick=\"" + "setCurrentSpanGeneralTab(" + "'" +
                             tabM.getTabID() + "'" + "); switchTabAjax(" + "'" + tabM.getTabID() +
                             "', " + "'moduleContainer'" + ")" + "\">");

               result.append(MasterUtil.displayTabName(tabM, request));

               result.append("\t\t\t</span>");
               result.append("\t\t</span>");
               result.append("\t\t<span class=\"tabno3" + current + "\" id=\"t3_" + tabM.getTabID() +
                             "\"></span>");


            }

         }
      }

      return result.toString();
   }

   // Every tab is treated as accessible; the IAM2 setting is only read.
   private boolean isTabAccessible(String tabID) {
      boolean result = false;

      EAFManualUtil.getConstantValue("USE_IAM2");
      result = true;

      return result;
   }

   /**
    * Uses the same selection and ordering as tabHTML but emits list items, with saved general tabs
    * shown as disabled entries ahead of the ordinary tabs.
    */
   public String tabHTMLResponsive() {

      StringBuffer result = new StringBuffer();

      int tabStye = 0;

      Vector entityTabs = form.getEntityM().getEntityTabs();
      HashMap hTabs = form.getTabHasMap();

      ArrayList generalTabList = MasterUtil.getGeneralTab(entityTabs, hTabs);

      boolean isGeneral = false;
      if (null == generalTabList || generalTabList.size() > 0) {
         isGeneral = true;
      }

      Vector previousGeneralTabList = (Vector)request.getSession().getAttribute(
         "generalTabList_session");

      if (null != previousGeneralTabList && previousGeneralTabList.size() > 0 &&
          (null == generalTabList || generalTabList.size() == 0)) {
         for (int i = 0; i < previousGeneralTabList.size(); i++) {

            TabM previousGeneralTabM = new TabM();
            previousGeneralTabM = (TabM)previousGeneralTabList.get(i);

            tabStye++;

            String tabNameClass = "textontab2";

            result.append("\t\t<li role=\"presentation\" class=\"disabled\"><a class=\"" + tabNameClass + "\" id=\"" +previousGeneralTabM.getTabID() + "\" href=\"javascript:void(0)\">");
            result.append(MasterUtil.displayTabName(previousGeneralTabM, request));
            result.append("\t\t</a></li>");

         }
      }


      for (int i = 0; i < entityTabs.size(); i++) {
         EntityTabM entityTabM = (EntityTabM)entityTabs.get(i);

         TabM tabM = (TabM)hTabs.get(entityTabM.getTabID());

         if (!tabM.isGeneralTabFlag() && isTabAccessible(entityTabM.getTabID())) {

            String current = "";
            boolean isCurrent = false;
            if (tabM.getTabID().equalsIgnoreCase(form.getCurrentTab())) {
               current = "Current";
               isCurrent = true;
            }

            tabStye++;

            if (isGeneral) {
               String tabNameClass = "textontab3";

               if (isCurrent) {
                  tabNameClass = "textontab";
               }

               // Only the current tab's item gets class "active", and its link gets the extra
               // "childtab" class, e.g. class="childtab textontab". Every item, active or not,
               // keeps its onclick so the tab can be reloaded.
               if (isCurrent) 
                  result.append("\t\t<li class=\"active\" role=\"presentation\"><a class=\"childtab " + tabNameClass + "\" id=\"" + tabM.getTabID() + "\" href=\"javascript:void(0)\" onclick=\"setCurrentSpanTab('" + tabM.getTabID() + "'); switchTabAjax('" + tabM.getTabID() + "', "+"'moduleContainer'" + ")" + "\">");
               else
                  result.append("\t\t<li role=\"presentation\"><a class=\"" + tabNameClass + "\" id=\"" + tabM.getTabID() + "\" href=\"javascript:void(0)\" onclick=\"setCurrentSpanTab('" + tabM.getTabID() + "'); switchTabAjax('" + tabM.getTabID() + "', "+"'moduleContainer'" + ")" + "\">");

               result.append(MasterUtil.displayTabName(tabM, request));

               result.append("\t\t</a></li>");
            } else {

               String tabNameClass = "textontab2";

               if (isCurrent) {
                  tabNameClass = "textontabGeneral";
               }
               // Top-row variant: the handler is setCurrentSpanGeneralTab instead of
               // setCurrentSpanTab, with text classes "textontabGeneral" for the current tab and
               // "textontab2" for the others.
               if (isCurrent) 
                  result.append("\t\t<li class=\"active\" role=\"presentation\"><a class=\"childtab " + tabNameClass + "\" id=\"" +  tabM.getTabID() + "\" href=\"javascript:void(0);\" onclick=\"setCurrentSpanGeneralTab('" + tabM.getTabID() + "'); switchTabAjax('" + tabM.getTabID() + "', " + "'moduleContainer'" + ")" + "\">");
               else
                  result.append("\t\t<li role=\"presentation\"><a class=\"" + tabNameClass + "\" id=\"" +  tabM.getTabID() + "\" href=\"javascript:void(0);\" onclick=\"setCurrentSpanGeneralTab('" + tabM.getTabID() + "'); switchTabAjax('" + tabM.getTabID() + "', " + "'moduleContainer'" + ")" + "\">");
               result.append(MasterUtil.displayTabName(tabM, request));

               result.append("\t\t</a></li>");

            }

         }
      }

      return result.toString();
   }

   /**
    * Returns the form handler's current tab ID, the same value the rendering methods compare
    * against ignoring case.
    */
   public String getCurrentTab() {
      return form.getCurrentTab();
   }

}
