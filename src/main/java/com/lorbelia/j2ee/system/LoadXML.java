/*
 * Loads one XML configuration file into a settings object. The constructor parses the file with
 * the Xerces DOM parser. printDOMTree then walks the elements depth-first and copies the
 * attributes of recognised element names into string fields and HashMaps, and
 * loadXMLValueListImplMapping reads the value-list-impl entries. Once both steps finish, the
 * instance is registered in the static struts table under the servlet name, where getLoadXML finds
 * it. Repeating elements are keyed through cursor fields such as actionName, wsName and id, which
 * one attribute sets and later ones read, so what gets stored depends on visit order.
 */
package com.lorbelia.j2ee.system;

import com.lorbelia.j2ee.pattern.control.ScreenDefinition;
import com.lorbelia.j2ee.pattern.util.CryptoUtil;
import com.lorbelia.j2ee.pattern.util.DebugUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoadXML {
	private static final transient Logger logger=Logger.getLogger(LoadXML.class);
	/**
	 * Shared registry of loaded configurations keyed by servlet name, filled only by the
	 * two-argument constructor. Hashtable rejects null keys, so a null servletName makes
	 * registration throw; the constructor catches and prints that, and the instance stays
	 * unregistered. Registering the same name again replaces the earlier instance.
	 */
	public static Hashtable<String, LoadXML> struts = new Hashtable<String, LoadXML>();
	public LoadXML(){
	}
	/**
	 * Looks up the configuration registered for arg. When none is registered, a new empty instance
	 * is returned but not stored, so each miss yields a separate object. That object has empty
	 * maps, null string fields and an empty-string value-list action path. A null arg makes
	 * Hashtable.get throw NullPointerException.
	 */
	public static LoadXML getLoadXML(String arg) {
		Set<String> keys = struts.keySet();
		for ( String s : keys ) {
		}
		LoadXML ret = struts.get(arg);
		if ( ret == null ) {
			ret = new LoadXML();
		}
		return ret;
	}

	/**
	 * Parses filename and fills this instance, reporting problems by printing rather than
	 * throwing. Callers get an object either way and can only tell that loading succeeded by
	 * finding it through getLoadXML or by its populated fields.
	 */
	public LoadXML(String filename, String servletName)
	{
        Document doc = null;
        try {
            // Use the DOM Parser
            DOMParser p = new DOMParser();
            // Any parse failure, such as an unreadable file or malformed XML, is printed to
            // standard error and leaves doc null. That skips all loading below and keeps this
            // instance out of the registry.
            p.parse(filename);
            doc = p.getDocument();
        } catch (Exception e) {
            System.err.println("Sorry, an error occurred: " + e);
        }
        if (doc!=null) {
            try {
                // The tree walk runs before the value-list step, and both run before registration,
                // so an instance appears in struts only once populated. An exception escaping
                // printDOMTree, for example from cloning a screen definition, jumps to the catch
                // and skips registration. The value-list step catches its own exceptions, so a
                // problem there does not block it.
                printDOMTree(doc); // Process XML Document
                loadXMLValueListImplMapping(doc);

                struts.put(servletName, this);
                logger.debug(">>===== Putting " + servletName + " to struts.");
                logger.debug(">>===== STRUT Size: " + struts.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Reads the value-list-impl-mapping element and stores each value-list-impl
	 * name with its type.
	 *
	 * @param strutsDoc the parsed configuration document
	 * @throws Exception
	 */
	private void loadXMLValueListImplMapping(Document strutsDoc) throws Exception{
		// Only the first value-list-impl-mapping element in document order is used. Unlike
		// printDOMTree, tag names here are matched case-sensitively by getElementsByTagName.
		// value-list-impl elements are gathered from all descendants of that element, not only its
		// direct children.
		try {
			NodeList nodeList = strutsDoc.getElementsByTagName("value-list-impl-mapping");
			if (nodeList!=null && nodeList.getLength()>0) {
				Element xmlValueListImplMappings = (Element)nodeList.item(0);
				// DOM getAttribute returns an empty string for a missing attribute, so the path
				// becomes "" rather than null.
				valueListWebActionPath = xmlValueListImplMappings.getAttribute("v-web-action-path");
				
				NodeList nodeListValueListImpl = xmlValueListImplMappings.getElementsByTagName("value-list-impl");
				if (nodeListValueListImpl!=null && nodeListValueListImpl.getLength()>0) {
					Element xmlValueListImpl = null;
					String xmlValueListImplName = "";
					String xmlValueListImplType = "";
					for (int i=0;i<nodeListValueListImpl.getLength();i++) {
						try {
							xmlValueListImpl = (Element)nodeListValueListImpl.item(i);
							xmlValueListImplName = xmlValueListImpl.getAttribute("vname");
							xmlValueListImplType = xmlValueListImpl.getAttribute("vtype");
							// A missing vname or vtype is stored as an empty string. A repeated
							// vname overwrites the earlier type, so the last one in document order
							// wins. Example: vname="a" vtype="X" followed by vname="a" vtype="Y"
							// leaves a mapped to Y.
							valueListImplNames.put(xmlValueListImplName, xmlValueListImplType);
						} catch (Exception e) {
							// A failure on one item is reported with its index, and the loop
							// continues with the next item.
							System.err.println(".....[LoadXML] getXMLValueListImplMapping(Document strutsDoc) Error while get Value-list-impl item: "+i);
						}
					}
				} else {
					logger.debug(".....[LoadXML] getXMLValueListImplMapping(Document strutsDoc) Not found value-list-impl tag in struts.");
				}
			} else {
				logger.debug(".....[LoadXML] getXMLValueListImplMapping(Document strutsDoc) Not found value-list-impl-mapping tag in struts.");
			}
		} catch(Exception e) {
			// Any other exception is printed here instead of thrown, so the constructor's
			// registration step still runs.
			e.printStackTrace();
		}
	}
	/**
	 * Walks the specified node and all of its children, reading the
	 * configuration attributes of each element into this object.
	 */
	public void printDOMTree(Node node) throws CloneNotSupportedException
	{
		// Recursive depth-first walk. The document node forwards to its root element, and each
		// element has its attributes applied before each child is visited in document order; other
		// node kinds end the call. The cursor fields persist across calls, so values set while
		// handling one element stay in effect for its children and for every element visited
		// afterwards.
		int type = node.getNodeType();
		new CryptoUtil();
		switch (type) {
			// walk the document element
			case Node.DOCUMENT_NODE:{
				printDOMTree(((Document)node).getDocumentElement());
				break;
			}
			// read element attributes
			case Node.ELEMENT_NODE: {
				// Element and attribute names are compared case-insensitively throughout, so
				// SCREEN and screen are handled alike. Each attribute is tested against every
				// element branch below, but only the branch matching this element's name can act.
				NamedNodeMap attrs = node.getAttributes();
				if (node.getNodeName().equalsIgnoreCase("screen")) {
					// A fresh ScreenDefinition for each screen element keeps the layout values of
					// one screen from carrying into the next.
					screenDef = new ScreenDefinition();
				}
				for (int i = 0; i <attrs.getLength(); i++) {
					Node attr = attrs.item(i);
					if (node.getNodeName().equalsIgnoreCase("init-frontcontroller")){
						if (attr.getNodeName().equalsIgnoreCase("servletURL")) {
							setServletURL(attr.getNodeValue());
							DebugUtil.println("servletURL="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("indexPage")) {
							setIndexPage(attr.getNodeValue());
							DebugUtil.println("indexPage="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("init-LDAP")){
						if (attr.getNodeName().equalsIgnoreCase("LDAPServerName")) {
							setLDAPServerName(attr.getNodeValue());
							DebugUtil.println("LDAPServerName="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("LDAPRoot")) {
							setLDAPRoot(attr.getNodeValue());
							DebugUtil.println("LDAPRoot="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("LDAPRootPassword")) {
							setLDAPRootPassword(attr.getNodeValue());
							// The password value is stored, but the debug line prints a mask in
							// its place.
							DebugUtil.println("LDAPRootPassword=******");
						}
						if (attr.getNodeName().equalsIgnoreCase("initialContextFactory")) {
							setInitialContextFactory(attr.getNodeValue());
							DebugUtil.println("initialContextFactory="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("domain")) {
							setDomain(attr.getNodeValue());
							DebugUtil.println("domain="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("init-IAMWSERVICE")){
						if (attr.getNodeName().equalsIgnoreCase("WSERVICEURL")) {
							setWServiceUrl(attr.getNodeValue());
							DebugUtil.println("WSERVICEURL="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("WSERVICEUserName")) {
							setWServiceUserName(attr.getNodeValue());
							DebugUtil.println("WSERVICEUserName="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("WSERVICEPassword")) {
							setWServicePassword(attr.getNodeValue());
							DebugUtil.println("WSERVICEPassword=******");
						}

					}

					if (node.getNodeName().equalsIgnoreCase("init-EJBLOOKUP")){
						if (attr.getNodeName().equalsIgnoreCase("LOOKUPEJB")) {
							setLookupEJB(attr.getNodeValue());
							DebugUtil.println("LOOKUPEJB="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("PROVIDERURL")) {
							setProviderUrl(attr.getNodeValue());
							DebugUtil.println("PROVIDERURL="+attr.getNodeValue());
						}

					}
					if (node.getNodeName().equalsIgnoreCase("webservice")) {
						if (attr.getNodeName().equalsIgnoreCase("WSName")) {
							// WSName sets the cursor that the other webservice attributes use as
							// their map key. An attribute returned before WSName is stored under
							// the previous webservice's name, or under null for the first
							// webservice element.
							wsName = attr.getNodeValue();
							DebugUtil.println("WSName="+wsName);
						}
						if (attr.getNodeName().equalsIgnoreCase("WSURL")) {
							this.getWsURL().put(wsName, attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("WSUserName")) {
							this.getWsUserName().put(wsName, attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("WSPassword")) {
							// The value is passed through CryptoUtil.decode before being stored,
							// so getWsPassword returns the decoded result rather than the text in
							// the file.
							this.getWsPassword().put(wsName, CryptoUtil.decode(attr.getNodeValue()));
						}
						if (attr.getNodeName().equalsIgnoreCase("WSZAuthen")) {
							this.getWsAuthen().put(wsName, attr.getNodeValue());
						}

					}
					if (node.getNodeName().equalsIgnoreCase("ejb")) {
						if (attr.getNodeName().equalsIgnoreCase("EJBName")) {
							// EJBName is the key for the FACTORY, PROVIDER_URL and LOOKUP maps,
							// with the same ordering rule as WSName for webservice elements.
							ejbName = attr.getNodeValue();
						}
						if (attr.getNodeName().equalsIgnoreCase("FACTORY")) {
							this.getEjbFactory().put(ejbName, attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("PROVIDER_URL")) {
							this.getEjbProvider().put(ejbName, attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("LOOKUP")) {
							this.getEjbLookup().put(ejbName, attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("init-jsp")){
						if (attr.getNodeName().equalsIgnoreCase("id")){
							// id is shared by init-jsp and all the id-keyed elements below, and it
							// is not reset between elements. Example: <tppd id="A" prem="10"/>
							// followed by <ry1 prem="5"/> with no id stores 5 in RY1 under A.
							id = attr.getNodeValue();
						}
						if (attr.getNodeName().equalsIgnoreCase("itemPerPage")) {
							// The else-if only skips the pagePerPage test for an attribute already
							// matched as itemPerPage. A single element can still carry both
							// values.
							this.getItemPerPageMap().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and itemPerPage="+attr.getNodeValue());
						} else if (attr.getNodeName().equalsIgnoreCase("pagePerPage")) {
							this.getPagePerPageMap().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and pagePerPage="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("fleet-discount-percent")){
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("percent")) {
							this.getFleetDiscountPercent().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and percent="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("ncb-load-percent")){
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("percent")) {
							this.getNCBLoadPercent().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and percent="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("tpbi-per-person")){
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("prem")) {
							this.getTPBIPerPerson().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and prem="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("tpbi-per-accident")){
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("prem")) {
							this.getTPBIPerAccident().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and prem="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("tppd")){
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("prem")) {
							this.getTPPD().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and prem="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("ry1")) {
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("prem")) {
							this.getRY1().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and prem="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("ry2")) {
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("prem")) {
							this.getRY2().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and prem="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("ry3")) {
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("prem")) {
							this.getRY3().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and prem="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("dtd-file-path")) {
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("path")) {
							this.getDTDFilePath().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and dtd-file-path="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("genlink-table-name")) {
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("name")) {
							this.getGENLINKtableNameMap().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and genlink-table-name="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("p400-table-name")) {
						if (attr.getNodeName().equalsIgnoreCase("id")) id = attr.getNodeValue();
						if (attr.getNodeName().equalsIgnoreCase("name")) {
							this.getP400tableNameMap().put(id,attr.getNodeValue());
							DebugUtil.println("id="+id+" and p400-table-name="+attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("action")){
						if (attr.getNodeName().equalsIgnoreCase("path")) {
							// The action path is the key for the type, validate and forward maps.
							// A later action with the same path overwrites each value it supplies
							// and leaves the others from the earlier element.
							actionName = attr.getNodeValue();
							DebugUtil.println("actionName="+actionName);
						}
						if (attr.getNodeName().equalsIgnoreCase("type")) {
							this.getActionClassName().put(actionName,attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("validate")) {
							this.getActionValidate().put(actionName,attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("zForwardSuccess") ) {
							this.getActionForwardSuccess().put(actionName,attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("zForwardFailure") ) {
							this.getActionForwardFail().put(actionName,attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("event")) {
						if (attr.getNodeName().equalsIgnoreCase("name")) {
							// The event name keys the class-name map in the same way as the action
							// path.
							eventName = attr.getNodeValue();
						}
						if (attr.getNodeName().equalsIgnoreCase("type")) {
							this.getEventClassName().put(eventName,attr.getNodeValue());
						}
					}
					if (node.getNodeName().equalsIgnoreCase("printout")) {
						if (attr.getNodeName().equalsIgnoreCase("switch")) {
							// printout, conn-javaENV, schema-name and start-up-entity each set a
							// single field, so when such an element repeats, the last occurrence
							// wins.
							printConsole = attr.getNodeValue();
						}
					}
					if (node.getNodeName().equalsIgnoreCase("conn-javaENV")) {
						if (attr.getNodeName().equalsIgnoreCase("javaENV")) {
							javaENV = attr.getNodeValue();
						}
					}
					if (node.getNodeName().equalsIgnoreCase("schema-name")) {
						if (attr.getNodeName().equalsIgnoreCase("name")) {
							schemaName = attr.getNodeValue();
						}
					}
					if (node.getNodeName().equalsIgnoreCase("start-up-entity")) {
						if (attr.getNodeName().equalsIgnoreCase("start-up")) {
							startUpEntity = attr.getNodeValue();
						}
					}
					if (node.getNodeName().equalsIgnoreCase("screen")) {
						if (attr.getNodeName().equalsIgnoreCase("zname")) {
							screenName = attr.getNodeValue();
							// The ScreenDefinition is cloned and stored as soon as zname is read,
							// so only attributes applied to screenDef before zname in attribute
							// order end up in that screen's entry; later attributes change only
							// screenDef, which is replaced when the next screen element starts.
							this.getScreenDefinitionMap().put(screenName,screenDef.clone());
						}
						if (attr.getNodeName().equalsIgnoreCase("htmlTitle")) {
							screenDef.setHtmlTitle(attr.getNodeValue());
						}

						if (attr.getNodeName().equalsIgnoreCase("topNav")) {
							screenDef.setTopNav(attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("subHeader")) {
							screenDef.setSubHeader(attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("leftNav")) {
							screenDef.setLeftNav(attr.getNodeValue());
							DebugUtil.println("Top Nav="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("rightNav")) {
							screenDef.setRightNav(attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("topMenu")) {
							screenDef.setTopMenu(attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("htmlBody")) {
							screenDef.setHtmlBody(attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("bottomNav")) {
							screenDef.setBottomNav(attr.getNodeValue());
							DebugUtil.println("HTML Body="+attr.getNodeValue());
						}
						if (attr.getNodeName().equalsIgnoreCase("copyRight")) {
							screenDef.setCopyRight(attr.getNodeValue());
						}
					} // screen
					
					if (node.getNodeName().equalsIgnoreCase("init-db")) {
						if (attr.getNodeName().equalsIgnoreCase("db-name")) {
							// The db-name attribute is what getDbType returns.
							this.setDbType(attr.getNodeValue());
							DebugUtil.println("Database Type = "+attr.getNodeValue());
						}
					}

					if (node.getNodeName().equalsIgnoreCase("init-lookup")) {
						if (attr.getNodeName().equalsIgnoreCase("ejb-lookup")) {
							this.setEjbLookupFlag(attr.getNodeValue());
							DebugUtil.println("Look Up ejb Flag = "+attr.getNodeValue());
						} 
					}

				}
				// Children include text, comment and processing-instruction nodes. Each is passed
				// back through the switch and ends there without changing any state.
				NodeList children = node.getChildNodes();
				if (children != null) {
					int len = children.getLength();
					for (int i = 0; i < len; i++) printDOMTree(children.item(i));
				}
				break;
			}
			// text nodes are ignored
			case Node.TEXT_NODE: {
				String word = node.getNodeValue();
				word = word.trim();
				if (word.length() ==0) break;
				break;
			}

			// processing instructions are ignored
			case Node.PROCESSING_INSTRUCTION_NODE: {
				break;
			}
			// ignore everything else
			default: {
				break;
			}
		}
    }


	//	public global info.
	private ScreenDefinition screenDef = new ScreenDefinition();
	/**
	 * Last zname read. The screen's entry is stored under this name at the moment it is read.
	 */
	private String screenName;
	// Start Action info.
	private String actionName;
	/**
	 * The four action maps are all keyed by an action element's path attribute.
	 */
	private HashMap ActionClassName = new HashMap();
	private HashMap ActionValidate = new HashMap();
	private HashMap ActionForwardSuccess = new HashMap();
	private HashMap ActionForwardFail = new HashMap();
	/**
	 * Keyed by an event element's name attribute.
	 */
	private HashMap EventClassName = new HashMap();
    /**
     * Keyed by zname. Holds clones of screenDef taken when zname is read.
     */
    private HashMap ScreenDefinitionMap = new HashMap();
	private String eventName;
	// End Action info.
	private String servletURL;
    private String indexPage;
	/**
	 * itemPerPageMap and pagePerPageMap are keyed by the id attribute of init-jsp elements. Values
	 * stay as raw attribute strings, so callers must parse any numbers themselves.
	 */
	private HashMap itemPerPageMap = new HashMap();
	private HashMap pagePerPageMap = new HashMap();
	private HashMap GENLINKtableNameMap = new HashMap();
	private HashMap P400tableNameMap = new HashMap();
	private HashMap DTDFilePath = new HashMap();
	/**
	 * Maps vname to vtype, filled only by loadXMLValueListImplMapping.
	 */
	private HashMap valueListImplNames = new HashMap();
	/**
	 * Starts as the empty string, so getValueListWebActionPath returns "" rather than null when
	 * the mapping element is absent.
	 */
	private String valueListWebActionPath="";
	/**
	 * This map and the rate maps below are keyed by the shared id cursor and store the percent or
	 * prem attribute as a string.
	 */
	private HashMap FleetDiscountPercent = new HashMap();
	private HashMap NCBLoadPercent = new HashMap();
	private HashMap TPBIPerPerson = new HashMap();
	private HashMap TPBIPerAccident = new HashMap();
	private HashMap TPPD = new HashMap();
	private HashMap RY1 = new HashMap();
	private HashMap RY2 = new HashMap();
	private HashMap RY3 = new HashMap();
	// Start LDAP
	private String LDAPServerName;
	private String LDAPRoot;
	private String LDAPRootPassword;
	private String initialContextFactory;
	private String domain;
	// End LDAP
	private String id;
	private boolean success;

	private String printConsole;
	private String javaENV;
	private String schemaName;

	//IAMWebService
	private String wServiceUrl;
	private String wServiceUserName;
	private String wServicePassword;
	//Webservice
	private String wsName;
	/**
	 * The webservice maps are keyed by the wsName cursor. wsPassword holds values after
	 * CryptoUtil.decode.
	 */
	private HashMap wsURL = new HashMap();
	private HashMap wsUserName = new HashMap();
	private HashMap wsPassword = new HashMap();
	private HashMap wsAuthen = new HashMap();


	//EJB
	private String lookupEJB;
	private String providerUrl;
	private String ejbName;
	/**
	 * The EJB maps are keyed by the ejbName cursor set from each ejb element's EJBName attribute.
	 */
	private HashMap ejbFactory = new HashMap();
	private HashMap ejbProvider = new HashMap();
	private HashMap ejbLookup = new HashMap();
	private String dbType;
	private String ejbLookupFlag;
	private String startUpEntity;
	/**
	 * Getters return the maps held in the fields, not copies, so changes made by one caller are
	 * seen by every other user of this instance. Setters replace the map reference outright.
	 */
	public HashMap getActionClassName() {
		return ActionClassName;
	}
	public void setActionClassName(HashMap actionClassName) {
		ActionClassName = actionClassName;
	}
	public HashMap getActionForwardFail() {
		return ActionForwardFail;
	}
	public void setActionForwardFail(HashMap actionForwardFail) {
		ActionForwardFail = actionForwardFail;
	}
	public HashMap getActionForwardSuccess() {
		return ActionForwardSuccess;
	}
	public void setActionForwardSuccess(HashMap actionForwardSuccess) {
		ActionForwardSuccess = actionForwardSuccess;
	}
	public HashMap getActionValidate() {
		return ActionValidate;
	}
	public void setActionValidate(HashMap actionValidate) {
		ActionValidate = actionValidate;
	}
	public HashMap getEventClassName() {
		return EventClassName;
	}
	public void setEventClassName(HashMap eventClassName) {
		EventClassName = eventClassName;
	}
	public HashMap getScreenDefinitionMap() {
		return ScreenDefinitionMap;
	}
	public void setScreenDefinitionMap(HashMap screenDefinitionMap1) {
		ScreenDefinitionMap = screenDefinitionMap1;
	}
	public String getServletURL() {
		return servletURL;
	}
	public void setServletURL(String servletURL) {
		this.servletURL = servletURL;
	}
	public String getIndexPage() {
		return indexPage;
	}
	public void setIndexPage(String indexPage) {
		this.indexPage = indexPage;
	}
	public HashMap getItemPerPageMap() {
		return itemPerPageMap;
	}
	public void setItemPerPageMap(HashMap itemPerPage) {
		this.itemPerPageMap = itemPerPage;
	}
	public HashMap getPagePerPageMap() {
		return pagePerPageMap;
	}
	public void setPagePerPageMap(HashMap pagePerPage) {
		this.pagePerPageMap = pagePerPage;
	}
	public HashMap getGENLINKtableNameMap() {
		return GENLINKtableNameMap;
	}
	public void setGENLINKtableNameMap(HashMap tableNameMap) {
		GENLINKtableNameMap = tableNameMap;
	}
	public HashMap getP400tableNameMap() {
		return P400tableNameMap;
	}
	public void setP400tableNameMap(HashMap tableNameMap) {
		P400tableNameMap = tableNameMap;
	}
	public String getLDAPServerName() {
		return LDAPServerName;
	}
	public void setLDAPServerName(String ldaPServerName) {
		LDAPServerName = ldaPServerName;
	}
	public String getLDAPRoot() {
		return LDAPRoot;
	}
	public void setLDAPRoot(String ldaProot) {
		LDAPRoot = ldaProot;
	}
	public String getLDAPRootPassword() {
		return LDAPRootPassword;
	}
	public void setLDAPRootPassword(String ldaPRootPassword) {
		LDAPRootPassword = ldaPRootPassword;
	}
	public String getInitialContextFactory() {
		return initialContextFactory;
	}
	public void setInitialContextFactory(String initialContextFactory) {
		this.initialContextFactory = initialContextFactory;
	}
	public HashMap getDTDFilePath() {
		return DTDFilePath;
	}
	public void setDTDFilePath(HashMap path) {
		DTDFilePath = path;
	}
	/**
	 * Returns the switch attribute of the printout element, or null when no such element was read.
	 */
	public String getPrintConsole() {
		return printConsole;
	}
	public void setPrintConsole(String console) {
	}
	// helper getter setter.....
	public HashMap getFleetDiscountPercent() {
		return FleetDiscountPercent;
	}
	public void setFleetDiscountPercent(HashMap fleetDiscountPercent) {
		FleetDiscountPercent = fleetDiscountPercent;
	}
	/**
	 * RY1, RY2 and RY3 come from the prem attribute of ry1, ry2 and ry3 elements, keyed by id.
	 */
	public HashMap getRY1() {
		return RY1;
	}
	public void setRY1(HashMap ry1) {
		RY1 = ry1;
	}
	public HashMap getRY2() {
		return RY2;
	}
	public void setRY2(HashMap ry2) {
		RY2 = ry2;
	}
	public HashMap getRY3() {
		return RY3;
	}
	public void setRY3(HashMap ry3) {
		RY3 = ry3;
	}
	public HashMap getTPBIPerAccident() {
		return TPBIPerAccident;
	}
	public void setTPBIPerAccident(HashMap tpbiPerAccident) {
		TPBIPerAccident = tpbiPerAccident;
	}
	public HashMap getTPBIPerPerson() {
		return TPBIPerPerson;
	}
	public void setTPBIPerPerson(HashMap tpbiPerPerson) {
		TPBIPerPerson = tpbiPerPerson;
	}
	public HashMap getTPPD() {
		return TPPD;
	}
	public void setTPPD(HashMap tppd) {
		TPPD = tppd;
	}
	public HashMap getNCBLoadPercent() {
		return NCBLoadPercent;
	}
	public void setNCBLoadPercent(HashMap ncbLoadPercent) {
		NCBLoadPercent = ncbLoadPercent;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	/**
	 * These single values come from the init-IAMWSERVICE element. Unlike the webservice passwords,
	 * WSERVICEPassword is stored as written in the file.
	 */
	public String getWServicePassword() {
		return wServicePassword;
	}
	public String getWServiceUrl() {
		return wServiceUrl;
	}
	public String getWServiceUserName() {
		return wServiceUserName;
	}
	public void setWServicePassword(String servicePassword) {
		wServicePassword = servicePassword;
	}
	public void setWServiceUrl(String serviceUrl) {
		wServiceUrl = serviceUrl;
	}
	public void setWServiceUserName(String serviceUserName) {
		wServiceUserName = serviceUserName;
	}
	public HashMap getWsAuthen() {
		return wsAuthen;
	}
	public HashMap getWsPassword() {
		return wsPassword;
	}
	public HashMap getWsURL() {
		return wsURL;
	}
	public HashMap getWsUserName() {
		return wsUserName;
	}
	/**
	 * Returns the vtype recorded for a vname, or null when that name was never mapped. An entry
	 * with a missing vname is reachable with "".
	 */
	public String getValueListImpleType(String valueListImpleName) {
		return (String) valueListImplNames.get(valueListImpleName);
	}
	public String getValueListWebActionPath() {
		return valueListWebActionPath;
	}
//	EJB LookUP
	public String getLookupEJB() {
		// lookupEJB and providerUrl come from init-EJBLOOKUP, separately from the per-name maps
		// filled by ejb elements.
		return lookupEJB;
	}
	public void setLookupEJB(String dblookupEJB) {
		this.lookupEJB = dblookupEJB;
	}
	public String getProviderUrl() {
		return providerUrl;
	}
	public void setProviderUrl(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	public HashMap getEjbFactory() {
		return ejbFactory;
	}
	public HashMap getEjbLookup() {
		return ejbLookup;
	}
	public HashMap getEjbProvider() {
		return ejbProvider;
	}
	public void setEjbFactory(HashMap ejbFactory) {
		this.ejbFactory = ejbFactory;
	}
	public void setEjbLookup(HashMap ejbLookup) {
		this.ejbLookup = ejbLookup;
	}
	public void setEjbProvider(HashMap ejbProvider) {
		this.ejbProvider = ejbProvider;
	}

	public String getDbType() {
		return dbType;
	}
	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	public String getEjbLookupFlag() {
		// Holds the raw ejb-lookup attribute of init-lookup; no conversion to a boolean happens
		// here.
		return ejbLookupFlag;
	}
	public void setEjbLookupFlag(String ejbLookupFlag) {
		this.ejbLookupFlag = ejbLookupFlag;
	}
	public String getJavaENV() {
		return javaENV;
	}
	public void setJavaENV(String javaENV) {
		this.javaENV = javaENV;
	}
	public String getSchemaName() {
		return schemaName;
	}
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	public String getStartUpEntity() {
		// Returns the start-up attribute of start-up-entity, or null if it was never read.
		return startUpEntity;
	}
	public void setStartUpEntity(String startUpEntity) {
		this.startUpEntity = startUpEntity;
	}


}
