package com.master.util;

import com.syvaza.feature.ExtendFeature;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CustomStyleM;
import com.master.model.DependencyFieldM;
import com.master.model.EntityM;
import com.master.model.EntitySchemaM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.cytalor.model.MasterUserM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {

	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	
	public static String displayPage(int lengthPage,int currentPage,int lastPage){
	
		String result ="";
		/* variable for reduce on display page */
		int roundPage = currentPage /lengthPage;
		if(((roundPage * lengthPage) + 1) < currentPage){
			roundPage++;	
		}
		if(roundPage == 0){
			roundPage++;
		}
		int limitLength = (roundPage * lengthPage) + 1;
		int startPage   = limitLength - lengthPage;
		if( roundPage >1 )
		{
			startPage++;	
		}
		/* calculate to start page */
		if((startPage+lengthPage) >= lastPage){
			startPage = lastPage - lengthPage;
		}
		if((startPage>2)){
			result = "..";
		}
		try {
			int pageBeforelast =0;
			boolean checkPrint = false;
			for( int i = startPage ; i <= limitLength ; i++ ){
				if((i>1) && (i<lastPage))
				{
					checkPrint = true;
					if(i==currentPage){
							result+=",<strong><font class=\"text\">"+i+"</font></strong>";
						}else{
							result+=",<a href=\"#\" onclick =\"changePageAndSize('"+i+"')\"><font class=\"text\">"+i+"</font></a>";
					}
					pageBeforelast = i;
				}
				logger.debug("i = " + i);
				logger.debug("limitLength = " + limitLength);
				logger.debug("startPage = " + startPage);
				if((i == limitLength) && (lastPage > 1))
				{
					result +=",";
				}
			}
			
			/* pages remain between the last printed page and the last page */
			if(((lastPage - pageBeforelast)> 1) && (checkPrint))
			{				
				result +="..";
			}
		}catch (Exception e) {
			logger.error("ERROR",e);
		}
		return result;
	}
	
	
	public static String replaceSingleCode(String inutStr){
		if(inutStr!=null && inutStr.trim().indexOf("'")!=-1){
			logger.debug("incondition ===>"+inutStr);
			inutStr=inutStr.replace("'", "&#39;");
		}
		logger.debug("inutStr===>"+inutStr);
		return inutStr;
	}
	
	public static String generateCustomStyle(Vector vShowColumnSearch,EntityFormHandler entityForm,
			MasterFormHandler masterForm,String processMode){
		String result = "";
		if(entityForm == null || masterForm == null){
			return result;
		}
		try {
			HashMap hCustomStyle = getCustomStyleByProcessMode(processMode, masterForm);
			StringBuffer style = new StringBuffer();
			if("INSERT".equalsIgnoreCase(processMode) 
					|| "UPDATE".equalsIgnoreCase(processMode)){
				if(vShowColumnSearch!=null && vShowColumnSearch.size()>0){
					HashMap hStyle = new HashMap();
					double default_width = 0.0;
					String default_align = "center";
					
					int custom_cnt = 0;
					double custom_width = 0.0;
					
					for (int j = 0; j < vShowColumnSearch.size(); j++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumnSearch.get(j);  
						CustomStyleM styleM;
						String key = moduleFieldM.getFieldID();
						if(hCustomStyle != null 
								&& hCustomStyle.get(moduleFieldM.getFieldID())!=null){
							styleM = (CustomStyleM)hCustomStyle.get(moduleFieldM.getFieldID());
							if(styleM.getShowSearchWidth() > 0){
								custom_width += styleM.getShowSearchWidth();
								custom_cnt++;
							}
						}else{
							styleM = new CustomStyleM();
							styleM.setFieldID(key);
						}
						hStyle.put(key, styleM);
					}
					
					default_width = (93-custom_width)/(vShowColumnSearch.size()-custom_cnt);
					 
					Vector vStyle = new Vector(hStyle.keySet());
					
					for(int i=0;i<vStyle.size();i++){
						CustomStyleM styleM = (CustomStyleM)hStyle.get(vStyle.get(i));
						if(styleM!=null){// style => Header and Column
							int showSearchWidth = styleM.getShowSearchWidth();
							String showSearchAlign = styleM.getShowSearchAlign();
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_header, ");
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_col ");
							style.append("{\n");
							
							ExtendFeature extendFeature = ExtendFeature.getInstance();
							boolean divTheme = extendFeature.useFeature("RESULT_TABLE_ELLIPSIS");
							
							if(divTheme){
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width*8.0)+"px;\n");
							}else{
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width)+"%;\n");
							}
							
							style.append("text-align : "+((showSearchAlign!=null&&!"".equals(showSearchAlign))?showSearchAlign:default_align)+";\n");
							style.append("}\n");
							
							if(divTheme){
								style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_col div span ");
								style.append("{\n");
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width*8.0-20)+"px;\n");
								style.append("overflow: hidden;\n");
								style.append("text-overflow: ellipsis;\n");
								style.append("-o-text-overflow: ellipsis;\n");
								style.append("white-space: nowrap;\n");
								style.append("}\n");
							}
						}				
					}
				}else{
					Vector vCustomStyle = new Vector(hCustomStyle.keySet());
					for(int i=0;i<vCustomStyle.size();i++){
						CustomStyleM styleM = (CustomStyleM) hCustomStyle.get(vCustomStyle.get(i));
						style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_label ");
						style.append("{\n");
						if(styleM.getLabelWidth()>0){
							style.append("width : "+styleM.getLabelWidth()+"%;\n");
						}
						if(styleM.getLabelAlign()!=null){
							style.append("text-align : "+styleM.getLabelAlign()+";\n");
						}
						style.append("}\n");
						
						style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_input ");
						style.append("{\n");
						if(styleM.getWidth()>0){
							style.append("width : "+styleM.getWidth()+"%;\n");
						}
						if(styleM.getAlign()!=null){
							style.append("text-align : "+styleM.getAlign()+";\n");
						}
						style.append("}\n");
						
						style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_label .componentNameDiv ");
						style.append("{\n");
						if(styleM.getLabelAlign()!=null){
							style.append("text-align : "+styleM.getLabelAlign()+";\n");
						}
						style.append("}\n");
						
						style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_input .componentDiv ");
						style.append("{\n");
						if(styleM.getAlign()!=null){
							style.append("text-align : "+styleM.getAlign()+";\n");
						}
						style.append("}\n");
					}
				}
			}else if("SEARCH".equalsIgnoreCase(processMode)){
				if(vShowColumnSearch!=null && vShowColumnSearch.size()>0){
					HashMap hStyle = new HashMap();
					double default_width = 0.0;
					String default_align = "center";
					
					int custom_cnt = 0;
					double custom_width = 0.0;
					
					for (int j = 0; j < vShowColumnSearch.size(); j++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumnSearch.get(j);  
						CustomStyleM styleM;
						String key = moduleFieldM.getFieldID();
						if(hCustomStyle != null 
								&& hCustomStyle.get(moduleFieldM.getFieldID())!=null){
							styleM = (CustomStyleM)hCustomStyle.get(moduleFieldM.getFieldID());
							if(styleM.getShowSearchWidth() > 0){
								custom_width += styleM.getShowSearchWidth();
								custom_cnt++;
							}
						}else{
							styleM = new CustomStyleM();
							styleM.setFieldID(key);
						}
						hStyle.put(key, styleM);
					}
					
					if(entityForm.getEntityM().isShowCheckBox() || entityForm.getEntityM().isShowRadio()){
						default_width = (92-custom_width)/(vShowColumnSearch.size()-custom_cnt);
					}else{
						default_width = (96-custom_width)/(vShowColumnSearch.size()-custom_cnt);
					}
					
					Vector vStyle = new Vector(hStyle.keySet());
					
					for(int i=0;i<vStyle.size();i++){
						CustomStyleM styleM = (CustomStyleM)hStyle.get(vStyle.get(i));
						if(styleM!=null){// style => Header and Column
							int showSearchWidth = styleM.getShowSearchWidth();
							String showSearchAlign = styleM.getShowSearchAlign();
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_header, ");
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_col ");
							style.append("{\n");
							logger.debug("showSearchWidth : "+showSearchWidth);
							logger.debug("default_width : "+default_width);
							
							ExtendFeature extendFeature = ExtendFeature.getInstance();
							boolean divTheme = extendFeature.useFeature("RESULT_TABLE_ELLIPSIS");
							
							if(divTheme){
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width*8.5)+"px;\n");
							}else{
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width)+"%;\n");
							}
							
							style.append("text-align : "+((showSearchAlign!=null&&!"".equals(showSearchAlign))?showSearchAlign:default_align)+";\n");
							style.append("}\n");
							
							if(divTheme){
								style.append("."+masterForm.getModuleM().getModuleID()+"_"+styleM.getFieldID()+"_col div span ");
								style.append("{\n");
								style.append("width : "+(showSearchWidth >0?showSearchWidth:default_width*8.5-20)+"px;\n");
								style.append("overflow: hidden;\n");
								style.append("text-overflow: ellipsis;\n");
								style.append("-o-text-overflow: ellipsis;\n");
								style.append("white-space: nowrap;\n");
								style.append("}\n");
							}
						}				
					}
				}else{
					Vector vSearchCriteria = masterForm.getVMasterModelMs();
					for(int i=0;i<vSearchCriteria.size();i++){
						ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i);
						CustomStyleM customStyleM = (CustomStyleM) hCustomStyle.get(prmModuleFieldM.getFieldID());
						if(customStyleM != null){
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+customStyleM.getFieldID()+"_label ");
							style.append("{\n");
							if(customStyleM.getLabelWidth()>0){
								style.append("width : "+customStyleM.getLabelWidth()+"%;\n");
							}
							if(customStyleM.getLabelAlign()!=null){
								style.append("text-align : "+customStyleM.getLabelAlign()+";\n");
							}
							style.append("}\n");
							
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+customStyleM.getFieldID()+"_input ");
							style.append("{\n");
							if(customStyleM.getWidth()>0){
								style.append("width : "+customStyleM.getWidth()+"%;\n");
							}
							if(customStyleM.getAlign()!=null){
								style.append("text-align : "+customStyleM.getAlign()+";\n");
							}
							style.append("}\n");
							
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+customStyleM.getFieldID()+"_label .componentNameDiv ");
							style.append("{\n");
							if(customStyleM.getLabelAlign()!=null){
								style.append("text-align : "+customStyleM.getLabelAlign()+";\n");
							}
							style.append("}\n");
							
							style.append("."+masterForm.getModuleM().getModuleID()+"_"+customStyleM.getFieldID()+"_input .componentDiv ");
							style.append("{\n");
							if(customStyleM.getAlign()!=null){
								style.append("text-align : "+customStyleM.getAlign()+";\n");
							}
							style.append("}\n");
						}
					}
				}
			}
			result = style.toString() + "";
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		return result;
	}
	
	private static HashMap getCustomStyleByProcessMode(String processMode, MasterFormHandler masterForm){
		HashMap result = new HashMap();
		try {
			
			if(masterForm == null || processMode == null){
				return result;
			}
			
			ArrayList customStyles = masterForm.getCustomStyles();
			if(customStyles !=null){
				for(int i=0;i<customStyles.size();i++){
					CustomStyleM customStyleM = (CustomStyleM) customStyles.get(i);
					if(customStyleM.getProcessName()!=null
							&& customStyleM.getProcessName().equalsIgnoreCase(processMode)){
						result.put(customStyleM.getFieldID(), customStyleM);
					}
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
		return result;
	}
	
	public static void mapManualLoadUpdateBackSession(HashMap resultToDBHashMap, HttpServletRequest request, EntityFormHandler form, EntityM entityM, EntityTabM entityTab, MasterUserM masterUserM, HashMap hTabM, String currentTab){
		try {			
			String schemaName = getDynamicSchema(request);		
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityM.getEntityID(), schemaName);
			TabM tabM = dao.loadTabM(entityTab.getTabID(), entityM.getEntityID() , masterUserM);
			hTabM.put(entityTab.getTabID(), tabM);
			Vector vtabModuleMs = tabM.getTabModuleMs();
			for (int j = 0; j < vtabModuleMs.size(); j++) {
				TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
				ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
				if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType()) 
						|| "ONE".equalsIgnoreCase(tabModuleM.getRelationType())){
					if(tabM.getTabID().equalsIgnoreCase(currentTab)
							|| !entityM.isLoadTab()
							|| (entityM.isLoadTab() && entityTab.isLoadTabDefault())){
						MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleM.getModuleID()+"_session");
						
						Vector vProcess = new Vector();
						HashMap hProcess = new HashMap();
						HashMap hStoreData = new HashMap();
						
						if(resultToDBHashMap!=null)
							vProcess = (Vector) resultToDBHashMap.get(tabModuleM.getModuleID());
						
						if(vProcess!= null && vProcess.size()>0){
							hProcess = (HashMap) vProcess.get(0);
						}
						
						if(hProcess!=null){
							hStoreData = (HashMap)hProcess.get("UPDATE");
						}
						
						if(hStoreData == null){
							hStoreData = new HashMap();
						}

						moduleform.setStoreHashMap(hStoreData);	
						form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vProcess);							
					}
				}else if("MANY".equalsIgnoreCase(tabModuleM.getRelationType())
						|| "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType())
						|| "LIST".equalsIgnoreCase(tabModuleM.getRelationType())){
					if(tabM.getTabID().equalsIgnoreCase(currentTab)
							|| !entityM.isLoadTab()
							|| (entityM.isLoadTab() && entityTab.isLoadTabDefault())){	
						MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleM.getModuleID()+"_session");
						
						Vector vProcess = new Vector();
						
						if(resultToDBHashMap!=null)
							vProcess = (Vector) resultToDBHashMap.get(tabModuleM.getModuleID());
						
						if(vProcess==null){
							vProcess = new Vector();							
						}
						
						mappingCheckBoxMany(moduleform, vProcess, entityM.getEntityID(), request);
						moduleform.setStoreActionList(vProcess);
						
						form.getResultToDBHashMap().put(tabModuleM.getModuleID(),vProcess);
					}					
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
	}
	
	public static String getJndiName(HttpServletRequest request){
		try {
			return (String)request.getSession().getAttribute("JNDI_NAME");
		} catch (Exception e) {
			logger.error("ERROR",e);
			return "";
		}		
	}
	
	public static String getDynamicSchema(HttpServletRequest request){
		try {
			return (String)request.getSession().getAttribute("DYNAMIC_SCHEMA");
		} catch (Exception e) {
			logger.error("ERROR",e);
			return null;
		}
	}
	
	public static void setDynamicSchema(HttpServletRequest request,String schemaName){		
		request.getSession().setAttribute("DYNAMIC_SCHEMA",schemaName);
	}
	
	public static void delDynamicSchema(HttpServletRequest request){		
		request.getSession().removeAttribute("DYNAMIC_SCHEMA");
	}
	
	public static String generateCustomStyleByRequest(HttpServletRequest request){
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID+"_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if(form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if(MasterForm == null){
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		return generateCustomStyle(null, form, MasterForm, MasterForm.getProcessMode());
	}
	
	public static Vector getSuggestboxValue(SuggestBoxPropM prmSuggestPropM , Vector vDependency , HashMap hValue , String entityID , HttpServletRequest request){
		Vector result = new Vector();
		try{	
			String schemaName = getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);			
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID , schemaName);
			if(null ==  schemaName || "".equalsIgnoreCase(schemaName)){
				schemaName = entitySchemaM.getScheMaName();
			}
			
			String conditionStr = prmSuggestPropM.getConditionValue();
			
			if(vDependency != null){
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					Object[] moduleKey = hValue.keySet().toArray();
					for(Object key : moduleKey){
						if(!((String)key).equalsIgnoreCase("MODULE_FIELD_KEY")){
							HashMap hObjValue = (HashMap)hValue.get(key);						
							String  strValue = (String) hObjValue.get(dependencyM.getFieldID());
							if(strValue==null)strValue="";
							// the value is put into SQL text: double its quotes and take it literally
							conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(), Matcher.quoteReplacement(strValue.replace("'", "''")));
						}
					}
				}
			}
			
			StringBuffer str = new StringBuffer();		    
		    str.append(" select ");
		    str.append(prmSuggestPropM.getColumnValue()+" as value , ");
		    str.append(prmSuggestPropM.getColumnShow()+" as name ");
		    str.append(" from " +schemaSQL(schemaName) + prmSuggestPropM.getTableName());
		    if(prmSuggestPropM.getConditionValue()!=null && 
		    		!"".equalsIgnoreCase(prmSuggestPropM.getConditionValue())){
		    	str.append(" where "+conditionStr);		    	
		    }	
		    
		    String sqlCommand = prmSuggestPropM.resolveSQLVariable(str.toString());
		    logger.debug("sqlCommand "+sqlCommand);		    
		    String jndiName = MasterUtil.getInstance().getJndiName(request);		    
		    result = dao.loadDataSuggestListFromSQL(sqlCommand, prmSuggestPropM , jndiName );
		    
		}catch(Exception e){
			logger.error("MasterUtil getSuggestboxValue",e);
		}
		return result;
	}
}
