/*
 * Builds HTML strings for the buttons configured for a module and action, for server-side pages to
 * embed. Each render method gets a Vector of ButtonModelM from a DAO created by MasterDAOFactory,
 * keyed by the session entity ID or module, or by role, and then concatenates one element per
 * button. The image flag chooses between an input element and an img or div element. The newer
 * renderers use the nested HTMLElement builder, which escapes double quotes in attribute values,
 * and they use generateButtonAction, whose scripts first store the clicked button's id in the
 * element with id _b_id. A MasterDAOException is logged or printed and the markup built up to that
 * point is returned, which is the empty string when the load itself fails.
 */
package com.master.button;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.FT045_MicroflowAR;
import com.talvibex.model.ObjEventM;
import com.talvibex.utils.StringUtils;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ButtonModelM;
import com.master.model.ConstantSystemM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class DisplayButton {
	private static final transient Logger logger = Logger
			.getLogger(DisplayButton.class);
	/**
	 * Wraps every attribute value in the concatenated markup, and HTMLElement.attr uses it to find
	 * the quotes it escapes.
	 */
	public static String doubleQuote = "\"";
	/**
	 * HTMLElement.build writes this before each script statement, so each statement inside a
	 * script block starts on its own line.
	 */
	public static String lineSeparator = System.lineSeparator();
	public static String buttonId = null;
	public static String moduleId = null;
	public static String buttonName = null;
	public static String buttonType = null;
	public static String buttonValue = null;
	public static String buttonAction = null;
	public static String authen = null;
	public static String action = null;
	public static String pageAction = null;

	/**
	 * Reads the MasterUserDetails user and the entityID from the session, then loads the buttons
	 * for this module and action through the master DAO. The action must not be null, because the
	 * method calls equals on it.
	 */
	public static String displayButton(HttpServletRequest request, String module, String action){	
		MasterDAO dao=MasterDAOFactory.getMasterDAO();	
		String buttonHTML="";
		Vector buttonList=null;
		ButtonModelM buttonM=null;
		try{
			logger.info("INTO displayButton");
		
			MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
			String entityID=(String) request.getSession().getAttribute("entityID");

			// A search screen uses the module name in place of the entity ID as the first lookup
			// key, so search buttons resolve without an entity being open in the session.
			if(action.equals("ENTITY_SEARCH")){	//get button type = SEARCH
				buttonList=dao.loadDatafromModuleButton(module, module, action, masterUserM); 
			}else{
				buttonList=dao.loadDatafromModuleButton(entityID, module, action, masterUserM); 
			}
			
			//.. LOOP BUTTTON
			logger.info("INTO buttonList >>>>>>> Value Address :"+buttonList);
			// A null or empty list skips the loop, and the method returns the empty string.
			if ((null != buttonList) && buttonList.size() >0){
				logger.info("INTO buttonList >>>>>>> Size :"+buttonList.size());
				for(int aButton =0;aButton<buttonList.size();aButton++){//..loop button each modue 
					buttonM = (ButtonModelM)buttonList.get(aButton);
					
					// The onClick value passes through displayHTML but is not wrapped in quotes
					// here. The source tag is inserted as raw attribute text after it.
					if(!buttonM.isImgFlag()){
						buttonHTML=buttonHTML+"<INPUT type=" + DisplayButton.doubleQuote + buttonM.getButtonType() + DisplayButton.doubleQuote + "" +
								" name=" + DisplayButton.doubleQuote + buttonM.getButtonName() + DisplayButton.doubleQuote +
								" value=" + DisplayButton.doubleQuote + MasterUtil.displayButtonValue(buttonM, request) + DisplayButton.doubleQuote +" class=\""+ DisplayFormatUtil.displayHTML(buttonM.getStyleClass()) +"\" "
								+" onClick="+DisplayFormatUtil.displayHTML(buttonM.getButtonAction())+" "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+"  >";
					}else{
						// Image buttons get a name and an id built from the module and the button
						// name. Module "CUST" and button "save" give name="CUST_save" and
						// id="CUST_save".
						buttonHTML=buttonHTML+"<img "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" name="+DisplayButton.doubleQuote+module+"_"+buttonM.getButtonName()+DisplayButton.doubleQuote+" id="+DisplayButton.doubleQuote+module+"_"+buttonM.getButtonName()+DisplayButton.doubleQuote+" onClick="+DisplayButton.doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getButtonAction())+DisplayButton.doubleQuote+" class="+DisplayButton.doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getStyleClass())+DisplayButton.doubleQuote+" />";
					}
					// Every button, including the last one, is followed by a non-breaking space,
					// so three buttons produce three separators.
					buttonHTML = buttonHTML +"&nbsp;";
					logger.info("INTO Load each buttonList >>>>>>> Loop  :"+aButton+"  :"+buttonHTML);	
				}//.. end loop
				logger.info("INTO Load each buttonList >>>>>>> All Button HTML  :"+buttonHTML);	
			}//.. end buttonList

		}catch(MasterDAOException e){
			e.printStackTrace();
		}
		
		return buttonHTML;
		
	}

	/**
	 * Loads the buttons the same way as displayButton(request, module, action), but both branches
	 * use the fixed class "btn btn-default" and ignore the stored style class.
	 */
	public static String displayResponsiveButton(HttpServletRequest request, String module, String action){	
		MasterDAO dao=MasterDAOFactory.getMasterDAO();	
		String buttonHTML="";
		Vector buttonList=null;
		ButtonModelM buttonM=null;
		try{
			logger.info("INTO displayButton");
		
			MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
			String entityID=(String) request.getSession().getAttribute("entityID");

			if(action.equals("ENTITY_SEARCH")){	//get button type = SEARCH
				buttonList=dao.loadDatafromModuleButton(module, module, action, masterUserM); 
			}else{
				buttonList=dao.loadDatafromModuleButton(entityID, module, action, masterUserM); 
			}
			
			//.. LOOP BUTTTON
			logger.info("INTO buttonList >>>>>>> Value Address :"+buttonList);
			if ((null != buttonList) && buttonList.size() >0){
				logger.info("INTO buttonList >>>>>>> Size :"+buttonList.size());
				for(int aButton =0;aButton<buttonList.size();aButton++){//..loop button each modue 
					buttonM = (ButtonModelM)buttonList.get(aButton);
					
					if(!buttonM.isImgFlag()){
						buttonHTML=buttonHTML+"<INPUT type=" + DisplayButton.doubleQuote + buttonM.getButtonType() + DisplayButton.doubleQuote + "" +
								" name=" + DisplayButton.doubleQuote + buttonM.getButtonName() + DisplayButton.doubleQuote +
								" value=" + DisplayButton.doubleQuote + MasterUtil.displayButtonValue(buttonM, request) + DisplayButton.doubleQuote +" class=\"btn btn-default\" "
								+" onClick="+DisplayFormatUtil.displayHTML(buttonM.getButtonAction())+" "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+"  >";
					}else{
						buttonHTML=buttonHTML+"<img "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" name="+DisplayButton.doubleQuote+module+"_"+buttonM.getButtonName()+DisplayButton.doubleQuote+" id="+DisplayButton.doubleQuote+module+"_"+buttonM.getButtonName()+DisplayButton.doubleQuote+" onClick="+DisplayButton.doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getButtonAction())+DisplayButton.doubleQuote+" class="+DisplayButton.doubleQuote+"btn btn-default"+DisplayButton.doubleQuote+" />";
					}
					buttonHTML = buttonHTML +"&nbsp;";
					logger.info("INTO Load each buttonList >>>>>>> Loop  :"+aButton+"  :"+buttonHTML);	
				}//.. end loop
				logger.info("INTO Load each buttonList >>>>>>> All Button HTML  :"+buttonHTML);	
			}//.. end buttonList

		}catch(MasterDAOException e){
			e.printStackTrace();
		}
		
		return buttonHTML;
		
	}
	/**
	 * Loads the buttons by module, action and role only, so no session attributes are read. The
	 * request is used only to resolve each button's label.
	 */
	public static String displayButton(String module, String action,String role, HttpServletRequest request){	
		MasterDAO dao=MasterDAOFactory.getMasterDAO();	
		String buttonHTML="";
		Vector buttonList=null;
		ButtonModelM buttonM=null;
		
		try{
			logger.info("INTO displayButton");
		
			buttonList=dao.loadDatafromModuleButton(module, action, role); 
			
			//.. LOOP BUTTTON
			logger.info("INTO buttonList >>>>>>> Value Address :"+buttonList);
			if ((null != buttonList) && buttonList.size() >0){
				logger.info("INTO buttonList >>>>>>> Size :"+buttonList.size());
				for(int aButton =0;aButton<buttonList.size();aButton++){//..loop button each modue 
					logger.info("Loop count >>>>>>>>>>>>> :"+aButton);
					buttonM = (ButtonModelM)buttonList.get(aButton);
					logger.info("Loop count >>>>>>>>>>>>> : "+aButton+"   Button Name : "+buttonM.getButtonName());
					if(!buttonM.isImgFlag()){
						buttonHTML=buttonHTML+"<INPUT type=" + DisplayButton.doubleQuote + buttonM.getButtonType() + DisplayButton.doubleQuote + "" +
								" name=" + DisplayButton.doubleQuote + buttonM.getButtonName() + DisplayButton.doubleQuote +
								" value=" + DisplayButton.doubleQuote + MasterUtil.displayButtonValue(buttonM, request) + DisplayButton.doubleQuote +" class=\""+ DisplayFormatUtil.displayHTML(buttonM.getStyleClass()) +"\" ";
						// The onClick attribute is written only for a non-empty action, and the
						// action goes in as stored, without displayHTML.
						if(buttonM.getButtonAction()!=null && !"".equals(buttonM.getButtonAction())){
							buttonHTML=buttonHTML+" onClick="+buttonM.getButtonAction();
						}	
						buttonHTML=buttonHTML+" "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" ";
						buttonHTML=buttonHTML+" >";
					}else{
						// Image buttons in this variant get no name or id, and the class value is
						// not quoted.
						buttonHTML=buttonHTML+"<img "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" onClick="+DisplayFormatUtil.displayHTML(buttonM.getButtonAction())+" class="+DisplayFormatUtil.displayHTML(buttonM.getStyleClass())+" >";
					}
					// The log line runs before the separator is appended, so it shows each
					// button's markup without the trailing &nbsp;.
					logger.info("INTO Load each buttonList >>>>>>> Loop  :"+aButton+"  :"+buttonHTML);	
					buttonHTML = buttonHTML +"&nbsp;";
				}//.. end loop
				logger.info("INTO Load each buttonList >>>>>>> All Button HTML  :"+buttonHTML);	
			}//.. end buttonList

		}catch(MasterDAOException e){
			e.printStackTrace();
		}
		
		return buttonHTML;
		
	}
	
	/**
	 * Builds the role-based button set through HTMLElement. Each element's id comes from
	 * getButtonId rather than the button name, and the class is fixed to "btn btn-default".
	 */
	public static String displayResponsiveButton(String module, String action,String role, HttpServletRequest request){	
		MasterDAO dao=MasterDAOFactory.getMasterDAO();	
		String buttonHTML="";
		Vector buttonList=null;
		ButtonModelM buttonM=null;
		
		try{
		
			buttonList=dao.loadDatafromModuleButton(module, action, role); 
			
			//.. LOOP BUTTTON
			logger.debug("INTO buttonList >>>>>>> :"+buttonList);
			if ((null != buttonList) && buttonList.size() >0){
				for(int aButton =0;aButton<buttonList.size();aButton++){//..loop button each modue 
					buttonM = (ButtonModelM)buttonList.get(aButton);
					if(!buttonM.isImgFlag()){
						HTMLElement html = new HTMLElement("input")
						    .attr("name", buttonM.getButtonName())
						    .attr("id", buttonM.getButtonId())
						    .attr("type", buttonM.getButtonType())
						    .attr("value", MasterUtil.displayButtonValue(buttonM, request))
						    .attr("class", "btn btn-default");
						    
						// Leaving out an empty action avoids an onClick="" attribute, because attr
						// would otherwise write an empty value.
						if(!StringUtils.isEmpty(buttonM.getButtonAction())){
							html
							.attr("onClick", buttonM.getButtonAction());
						}
						// The source tag goes after all attributes as raw text. Because attr and
						// customTag write immediately, the call order decides the order of the
						// attributes.
						html
						.customTag(DisplayFormatUtil.displayHTML(buttonM.getSourceTag()));
						
						// The "input" tag makes build close the element with " />".
						buttonHTML = buttonHTML + html.build();
					}else{
						// For img the source tag comes first, and build writes " >" followed by a
						// closing "</img>", because only input and br self-close.
						buttonHTML = buttonHTML + new HTMLElement("img")
						.customTag(DisplayFormatUtil.displayHTML(buttonM.getSourceTag()))
						.attr("name", buttonM.getButtonName())
						.attr("id",  buttonM.getButtonId())
						.attr("onClick",DisplayFormatUtil.displayHTML(buttonM.getButtonAction()))
						.attr("class", "btn btn-default")
						.build();
					}
					buttonHTML = buttonHTML +"&nbsp;";
				}//.. end loop
			}//.. end buttonList

		}catch(MasterDAOException e){
			logger.error("",e);
		}
		
		return buttonHTML;
		
	}
	
	/**
	 * Fluent builder for one HTML element. The constructor starts the buffer with "<tag", and
	 * attr, clazz and customTag append to it at once in call order. Text, children, scripts and
	 * following siblings are only collected, and build writes them after the attributes. Every
	 * builder method returns the same instance for chaining. build should be called once per
	 * element, because each call appends its closing part to the same buffer again.
	 */
	public static class HTMLElement{
			
		/**
		 * Shorthand factories for common tags. Each one returns a new builder, the same as calling
		 * the constructor with that tag name.
		 */
		public static HTMLElement DIV(){
			return new HTMLElement("div");
		}
		public static HTMLElement SPAN(){
			return new HTMLElement("span");
		}
		public static HTMLElement BUTTON(){
			return new HTMLElement("button");
		}
		public static HTMLElement INPUT(){
			return new HTMLElement("input");
		}
		public static HTMLElement I(){
			return new HTMLElement("i");
		}
		
		/**
		 * Text that build writes right after the opening tag. It is not escaped, and the default
		 * "" writes nothing.
		 */
		String value="";
		String SPACE = " ";
		
		String tag="";

		StringBuilder builder;
		/**
		 * Raw HTML children. build writes all of them before any element children, whatever order
		 * append was called in.
		 */
		List<String> innerHTML = new ArrayList<String>();
		List<HTMLElement> innerHTMLElements = new ArrayList<DisplayButton.HTMLElement>();
		/**
		 * Elements that build writes after this element's closing tag and script block, as
		 * following siblings.
		 */
		List<HTMLElement> afterHTML = new ArrayList<DisplayButton.HTMLElement>();
		List<String> scripts=new ArrayList<String>();
		
		/**
		 * The tag name is kept so build can choose self-closing markup and write the matching end
		 * tag.
		 */
		public HTMLElement(String tag){
			this.builder = new StringBuilder("<").append(tag);
			this.tag = tag;
		}
		
		/**
		 * Appends attr="value"; double quotes in the value are written as &amp;quot;.
		 * @param attr
		 * @param value
		 * @return
		 */
		public HTMLElement attr(String attr,String value){
			// A null value is written as an empty attribute, so attr("onClick", null) yields
			// onClick="". Only double quotes are escaped. A value a"b becomes name="a&quot;b",
			// while < and & stay unchanged.
			if(value==null)
				value="";
			
			if(!StringUtils.isEmpty(value))
				value = value.replace(DisplayButton.doubleQuote, "&quot;");
			this.builder.append(SPACE).append(attr).append("=").append(DisplayButton.doubleQuote)
		    .append(value).append(DisplayButton.doubleQuote);
			return this;
		}

		/**
		 * class = value
		 * @param value
		 * @return
		 */
		public HTMLElement clazz(String value){
			attr("class", value);
			return this;
		}

		/**
		 * Appends raw markup after a space with no escaping, so the caller must pass valid
		 * attribute text.
		 */
		public HTMLElement customTag(String html){
			this.builder.append(SPACE).append(html);
			return this;
		}
		
		/**
		 * Each call replaces the text set before it.
		 */
		public HTMLElement text(String text){
			this.value = text;
			return this;
		}
		
		/**
		 * Each script is later placed inside one script block after the element.
		 */
		public HTMLElement script(String script){
			this.scripts.add(script);
			return this;
		}
		
		public HTMLElement append(String html){
			innerHTML.add(html);
			return this;
		}
		public HTMLElement append(HTMLElement elm){
			innerHTMLElements.add(elm);
			return this;
		}
		
		public HTMLElement after(HTMLElement after){
			afterHTML.add(after);
			return this;
		}
		
		/**
		 * Closes the element, then writes its scripts and following siblings. Child elements and
		 * siblings are built recursively into this element's buffer.
		 */
		public String build(){
			
			// The comparison ignores case, so "INPUT" also self-closes. For these tags the text
			// and children are never written.
			if("input".equalsIgnoreCase(tag)
					||"br".equalsIgnoreCase(tag))
				this.builder.append(SPACE).append("/>");
			else {
				this.builder.append(SPACE).append(">");
				this.builder.append(this.value);
				for(String html:this.innerHTML){
					this.builder.append(html);
				}
				for(HTMLElement elm:this.innerHTMLElements){
					this.builder.append(elm.build());
				}
				this.builder.append("</").append(tag).append(">");
			}
			
			// Missing semicolons are added. Scripts "a()" and "b();" produce "<script>", a line
			// separator, "a();", a line separator, "b();" and "</script>".
			if(this.scripts.size()>0){
				this.builder.append("<script>");
				for(String script:scripts){
					this.builder.append(lineSeparator);
					this.builder.append(script);
					this.builder.append((script.trim().endsWith(";"))?"":";");
				}
				this.builder.append("</script>");
			}
			for(HTMLElement afterHtmlElement:this.afterHTML){
				this.builder.append(afterHtmlElement.build());
			}
			// Returns the whole buffer, which by now holds the opening tag, the content, the
			// closing tag, the scripts and the siblings.
			return toString();
		}
		
		@Override
		public String toString(){
			return builder.toString();
		}
	}
	/**
	 * Renders the buttons for a module and action. The SECURITY_LEVEL constant chooses the loader:
	 * the value "BUTTON", in any case, uses the user-details DAO, and any other value uses the
	 * master DAO. The entry must exist in ConstantSystem.constantList with a non-null value, and
	 * only MasterDAOException is caught.
	 */
	public static String displayDivButton(HttpServletRequest request, String module, String action){	
		MasterDAO dao=MasterDAOFactory.getMasterDAO();	
		UserDetailsDAO userDetailsDAO=MasterDAOFactory.getUserDetailsDAO();
		String buttonHTML="";
		Vector buttonList=null;
		ButtonModelM buttonM=null;
		try{
			logger.info("INTO displayButton");
		
			MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
			String entityID=(String) request.getSession().getAttribute("entityID");
			ConstantSystemM consSecurity = (ConstantSystemM)ConstantSystem.constantList.get("SECURITY_LEVEL");

			// Search screens again key the lookup by module instead of by entity ID.
			if(action.equals("ENTITY_SEARCH")){	//get button type = SEARCH
				if(consSecurity.getConStantValue().equalsIgnoreCase("BUTTON")){
					buttonList=userDetailsDAO.loadDatafromModuleButton(module, module, action, masterUserM); 
				}else{
					buttonList=dao.loadDatafromModuleButton(module, module, action, masterUserM); 
				}
			}else{
				if(consSecurity.getConStantValue().equalsIgnoreCase("BUTTON")){
					buttonList=userDetailsDAO.loadDatafromModuleButton(entityID, module, action, masterUserM); 
				}else{
					buttonList=dao.loadDatafromModuleButton(entityID, module, action, masterUserM); 
				}
			}
			
			//.. LOOP BUTTTON
			logger.info("INTO buttonList >>>>>>> Value Address :"+buttonList);
			if ((null != buttonList) && buttonList.size() >0){
				logger.info("INTO buttonList >>>>>>> Size :"+buttonList.size());
				for(int aButton =0;aButton<buttonList.size();aButton++){//..loop button each modue 
					buttonM = (ButtonModelM)buttonList.get(aButton);
					if(!buttonM.isImgFlag()){
						buttonHTML=buttonHTML+"<INPUT type=" + DisplayButton.doubleQuote + buttonM.getButtonType() + DisplayButton.doubleQuote + "" 
								+" name=" + DisplayButton.doubleQuote + buttonM.getButtonName() + DisplayButton.doubleQuote
								+" value=" + DisplayButton.doubleQuote + MasterUtil.displayButtonValue(buttonM, request) + DisplayButton.doubleQuote +" class=\""+ DisplayFormatUtil.displayHTML(buttonM.getStyleClass()) +"\" ";
								if(buttonM.getButtonAction()!=null && !"".equals(buttonM.getButtonAction())){
									buttonHTML=buttonHTML+" onClick="+buttonM.getButtonAction();
								}
								buttonHTML=buttonHTML+" "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+" ";
								// Input buttons here self-close and are written without the
								// "&nbsp;" separator the other renderers add.
								buttonHTML=buttonHTML+" />";
					}else{
						// A stored class of exactly "button_style" is replaced by a class that
						// FT003_ProSilverObjUtil derives from the button action. Any other stored
						// class, including null, is used as it is.
						String classDefault = "";
						if(null != buttonM.getStyleClass() && buttonM.getStyleClass().equals("button_style")){
							classDefault = FT003_ProSilverObjUtil.buttonStyleClass(buttonM.getButtonAction());
						} else {
							classDefault = buttonM.getStyleClass();
						}
						// The div uses the button name for both name and id. The source tag and "
						// />" sit inside the opening tag, and an explicit "</div>" follows. Like
						// the input branch, this branch appends no "&nbsp;".
						buttonHTML=buttonHTML+
								"<div  name="+DisplayButton.doubleQuote+buttonM.getButtonName()+DisplayButton.doubleQuote
								+" id="+DisplayButton.doubleQuote+buttonM.getButtonName()+DisplayButton.doubleQuote
								+" class="+DisplayButton.doubleQuote+DisplayFormatUtil.displayHTML(classDefault)+DisplayButton.doubleQuote
								+"  onClick="+DisplayButton.doubleQuote+DisplayFormatUtil.displayHTML(buttonM.getButtonAction())+DisplayButton.doubleQuote
								+" "+DisplayFormatUtil.displayHTML(buttonM.getSourceTag())+"  /></div>";
					}
					logger.info("INTO Load each buttonList >>>>>>> Loop  :"+aButton+"  :"+buttonHTML);	
				}//.. end loop
				logger.info("INTO Load each buttonList >>>>>>> All Button HTML  :"+buttonHTML);
			}//.. end buttonList

		}catch(MasterDAOException e){
			e.printStackTrace();
		}
		
		return buttonHTML;
		
	}
	
	/**
	 * Responsive form of displayDivButton. It gets the user and the security level through
	 * EAFManualUtil, builds elements with HTMLElement, and can append microflow event bindings.
	 * Because the comparison is written as "BUTTON".equalsIgnoreCase, a missing security level
	 * selects the master DAO.
	 */
	public static String displayResponsiveDivButton(HttpServletRequest request, String module, String action){	
		MasterDAO dao=MasterDAOFactory.getMasterDAO();	
		UserDetailsDAO userDetailsDAO=MasterDAOFactory.getUserDetailsDAO();
		String buttonHTML="";
		Vector buttonList=null;
		try{
			
			MasterUserM masterUserM = EAFManualUtil.getMasterUserM(request);
			String entityID=(String) request.getSession().getAttribute("entityID");

			String securityLevel = EAFManualUtil.getConstantValue("SECURITY_LEVEL");
			if(action.equals("ENTITY_SEARCH")){	//get button type = SEARCH
				if("BUTTON".equalsIgnoreCase(securityLevel)){
					buttonList=userDetailsDAO.loadDatafromModuleButton(module, module, action, masterUserM); 
				}else{
					buttonList=dao.loadDatafromModuleButton(module, module, action, masterUserM); 
				}
			}else{
				if("BUTTON".equalsIgnoreCase(securityLevel)){
					buttonList=userDetailsDAO.loadDatafromModuleButton(entityID, module, action, masterUserM); 
				}else{
					buttonList=dao.loadDatafromModuleButton(entityID, module, action, masterUserM); 
				}
			}
			
			//.. LOOP BUTTTON
			logger.debug("INTO buttonList >>>>>>>  :"+buttonList);
			if ((null != buttonList) && buttonList.size() >0){
				//create button id list for after set action flow
				List listButtonID = new ArrayList();
				for(int aButton =0;aButton<buttonList.size();aButton++){//..loop button each modue 
					ButtonModelM buttonM = (ButtonModelM)buttonList.get(aButton);
					// The generated script always starts with "javascript:" and records the
					// clicked id in _b_id, so the input and the div both pass the same action.
					String buttonAction = generateButtonAction(buttonM);
					listButtonID.add(buttonM.getButtonId());
					if(!buttonM.isImgFlag()){
						HTMLElement html = new HTMLElement("INPUT")
								.attr("type",buttonM.getButtonType())
								.attr("name", buttonM.getButtonName())
								.attr("id", buttonM.getButtonId())
								.attr("value",  MasterUtil.displayButtonValue(buttonM, request))
								.attr("class", "btn btn-default")
								.attr("onClick", buttonAction)
								.customTag(DisplayFormatUtil.displayHTML(buttonM.getSourceTag()));
						buttonHTML = buttonHTML + html.build();
								
					}else{
						// For the div, the action passes through displayHTML and then through
						// attr's quote escaping.
						HTMLElement html = HTMLElement.DIV()
								.attr("name",buttonM.getButtonName())
								.attr("id",buttonM.getButtonId())
								.attr("class", "btn btn-default")
								.attr("onClick", DisplayFormatUtil.displayHTML(buttonAction))
								.customTag(DisplayFormatUtil.displayHTML(buttonM.getSourceTag()));
						buttonHTML = buttonHTML + html.build();

					}
				}//.. end loop
				/*
				 * Microflow Action
				 */
				if(FT045_MicroflowAR.getInstance().isFeatureUse()){
					Vector vActionFlow = dao.loadButtonMicroFlow(entityID);
					
					StringBuffer strResult = new StringBuffer();
					if(listButtonID.size()>0){
						strResult.append("<script type=\"text/javascript\">");
						// For each rendered id, only the first event whose object id matches is
						// bound, because of the break. Events for ids that were not rendered are
						// ignored. An event for "btnSave" of type "click" emits
						// $('#btnSave').click(function() { ...;});.
						for(int x=0;x<listButtonID.size();x++){
							for(Object obj:vActionFlow){
								ObjEventM objEventM = (ObjEventM)obj;
								if(objEventM.getObjId().equals(listButtonID.get(x))){
									strResult.append("\n$('#"+objEventM.getObjId()+"')."+objEventM.getEventType()+"(function() { "+FT003_ProSilverObjUtil.generateMicroFlowFunction(objEventM)+";});");
									break;
								}
							}
							
						}
						strResult.append("</script>");
						
						// The script block goes after all the buttons, so the elements it selects
						// by id already exist when it runs.
						buttonHTML = buttonHTML + strResult.toString();
					}
					 
				}
			}//.. end buttonList

		}catch(MasterDAOException e){
			logger.error("",e);
		}
		
		return buttonHTML;
		
	}
	/**
	 * Generate button function 
	 * @param buttonModelM
	 * @return
	 */
	public static String generateButtonAction(ButtonModelM buttonModelM){
		// Builds the onClick script for a button. When processing is enabled, the pre action and
		// then the post action are each trimmed and ended with a semicolon. If both are blank, the
		// result is "ajaxWorkflowAction(this.id);". Otherwise the stored button action follows a
		// statement that sets _b_id.
		StringBuilder result = new StringBuilder();
		
		if(buttonModelM.isProcess_enable()){
			if(!StringUtils.isEmpty(buttonModelM.getButton_action_pre())){
				result.append(StringUtils.trim(buttonModelM.getButton_action_pre()));
			}
			// The semicolon is added only when something was written, so a blank pre action leaves
			// the result empty at this point.
			if(!StringUtils.isEmpty(result.toString())&&!result.toString().endsWith(";"))
				result.append(";");
			
			if(!StringUtils.isEmpty(buttonModelM.getButton_action_post())){
				result.append(StringUtils.trim(buttonModelM.getButton_action_post()));
			}
			if(!StringUtils.isEmpty(result.toString())&&!result.toString().endsWith(";"))
				result.append(";");
			/*
			 * if both pre and post actions are empty, call the ajax workflow submit
			 */
			if(StringUtils.isEmpty(StringUtils.trim(buttonModelM.getButton_action_pre()))
					&&StringUtils.isEmpty(StringUtils.trim(buttonModelM.getButton_action_post()))){
				// Worked example: with pre and post both blank, the result becomes
				// "ajaxWorkflowAction(this.id);". The final step turns it into
				// "javascript:$('#_b_id').val(this.id);ajaxWorkflowAction(this.id);".
				result.append("ajaxWorkflowAction(this.id);");
			}
		}else{
			String buttonAction = buttonModelM.getButtonAction();
			buttonAction = StringUtils.trim(buttonAction);
			// This branch always starts with the _b_id statement, so its result never begins with
			// "javascript:". The final step then adds the prefix. Action "save()" yields
			// "javascript:$('#_b_id').val(this.id);$('#_b_id').val(this.id);save();".
			result.append("$('#_b_id').val(this.id);");
			result.append(buttonAction);
			if(!StringUtils.isEmpty(result.toString())&&!result.toString().endsWith(";"))
				result.append(";");
		}
		// The check ignores case, so any casing of "javascript:" at the start takes the replace
		// path instead of getting a new prefix.
		if(!result.toString().toLowerCase().startsWith("javascript:")){
			return "javascript:$('#_b_id').val(this.id);"+result.toString();
		}
		// Every occurrence of the exact lower-case "javascript:" gets the _b_id statement inserted
		// after it. Pre action "javascript:doPre()" becomes
		// "javascript:$('#_b_id').val(this.id);doPre();".
		return result.toString().replace("javascript:", "javascript:$('#_b_id').val(this.id);");
	}
	/**
	 * Renders the buttons for a matrix view. Unlike the div renderers, it has no search special
	 * case and always keys the lookup by the session entity ID. The loader is chosen by
	 * SECURITY_LEVEL as in displayResponsiveDivButton.
	 */
	public static String displayResponsiveMatrix(HttpServletRequest request, String module, String action){	
		MasterDAO dao=MasterDAOFactory.getMasterDAO();	
		UserDetailsDAO userDetailsDAO=MasterDAOFactory.getUserDetailsDAO();
		String buttonHTML="";
		Vector buttonList=null;
		try{
			
			MasterUserM masterUserM = EAFManualUtil.getMasterUserM(request);
			String entityID=(String) request.getSession().getAttribute("entityID");

			String securityLevel = EAFManualUtil.getConstantValue("SECURITY_LEVEL");

			if("BUTTON".equalsIgnoreCase(securityLevel)){
				buttonList=userDetailsDAO.loadDatafromModuleButton(entityID, module, action, masterUserM); 
			}else{
				buttonList=dao.loadDatafromModuleButton(entityID, module, action, masterUserM); 
			}
			
			//.. LOOP BUTTTON
			logger.debug("INTO buttonList >>>>>>>  :"+buttonList);
			if ((null != buttonList) && buttonList.size() >0){
				for(int aButton =0;aButton<buttonList.size();aButton++){//..loop button each modue 
					ButtonModelM buttonM = (ButtonModelM)buttonList.get(aButton);
					String buttonAction = generateButtonAction(buttonM);
					// Any generated action that contains "popupList" becomes a clickable
					// plus-circle icon, whatever the image flag says. The icon has no name or id,
					// and build writes it as an "I" element with an explicit end tag.
					if(buttonAction.indexOf("popupList")!=-1){
						HTMLElement html = new HTMLElement("I")
								.attr("class","fa fa-plus-circle")
								.attr("aria-hidden","true")
								.attr("style", "padding-right:0.15em;color:#337ab7;cursor:pointer;")
								.attr("onClick", buttonAction);
						buttonHTML = buttonHTML + html.build();
					}else if(!buttonM.isImgFlag()){
						HTMLElement html = new HTMLElement("INPUT")
								.attr("type",buttonM.getButtonType())
								.attr("name", buttonM.getButtonName())
								.attr("id", buttonM.getButtonId())
								.attr("value",  MasterUtil.displayButtonValue(buttonM, request))
								.attr("class", "btn btn-default")
								.attr("onClick", buttonAction)
								.customTag(DisplayFormatUtil.displayHTML(buttonM.getSourceTag()));
						buttonHTML = buttonHTML + html.build();
						
					}else{
						// Buttons with the image flag become divs that carry the generated action,
						// as in displayResponsiveDivButton, but no microflow script is added here.
						HTMLElement html = HTMLElement.DIV()
								.attr("name",buttonM.getButtonName())
								.attr("id",buttonM.getButtonId())
								.attr("class", "btn btn-default")
								.attr("onClick", DisplayFormatUtil.displayHTML(buttonAction))
								.customTag(DisplayFormatUtil.displayHTML(buttonM.getSourceTag()));
						buttonHTML = buttonHTML + html.build();
					}
				}//.. end loop
			}//.. end buttonList

		}catch(MasterDAOException e){
			logger.error("",e);
		}
		
		return buttonHTML;
		
	}
	
	
	/**
	 * Writes a text pattern of asterisks to the debug log and has no effect on rendering. With n=5
	 * and integer division, rows i run from -7 to 5 and columns j from -7 to 7, giving 13 rows of
	 * 15 cells.
	 */
	public static void main(String[] args) {
		StringBuffer str = new StringBuffer();
		str.append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
		int n=5;
		for(int i=-3*n/2;i<=n;i++){
			for(int j=-3*n/2;j<=3*n/2;j++){
				// A cell stays blank only when it lies outside all three regions: the diamond
				// where |i|+|j| is below 5, and the two discs centred at (i,j) = (-2,2) and
				// (-2,-2), whose squared radius is 25/2 = 12. Every other cell gets "* ".
				if((Math.abs(i)+Math.abs(j))>=n 
						&&(-n/2-i)*(-n/2-i)+(+n/2-j)*(+n/2-j) > (n*n/2)
						&&(-n/2-i)*(-n/2-i)+(-n/2-j)*(-n/2-j) > (n*n/2)){
					str.append("  ");
				}else{
					str.append("* ");
				}
			}
			str.append("\n");
		}
		str.append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
		logger.debug(str.toString());
	}
}
