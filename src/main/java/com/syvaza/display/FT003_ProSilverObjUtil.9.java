package com.syvaza.display;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT040_MultiLang;
import com.syvaza.feature.FT041_NewUploadFile;
import com.syvaza.flashchart.model.AreaChartM;
import com.syvaza.flashchart.model.PieChartM;
import com.talvibex.model.LabelPropM;
import com.talvibex.utils.StringUtils;
import com.master.button.DisplayButton;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListPropM;
import com.master.model.PicturePropM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.pattern.util.DisplayFormatUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT003_ProSilverObjUtil {
    private static final transient Logger logger = Logger.getLogger(FT003_ProSilverObjUtil.class);

    /**
     * Renders a field's HTML for the responsive display, choosing a markup block by the field's object type.
     */
    public static String displayTagResponsive(HttpServletRequest request,String entityID ,ModuleFieldM prmModuleFieldM , Object prmObjProp, Object value,HashMap hkeyOfTable, String processName,  boolean viewModeFlag, HashMap objValue,String moduleType){
    	ExtendFeature eaf024 = ExtendFeature.getInstance();
    	boolean responsiveMode = false;
    	if(eaf024.useFeature("FT003_DivTmObj")){
    		responsiveMode = true;
    	}
		StringBuffer strResult = new StringBuffer();
		String moduleID = prmModuleFieldM.getModuleID();
		EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
		
		try{
			logger.debug("ShowFieldName>>"+prmModuleFieldM.getShowFieldName()+" value>>>"+value);
			logger.debug("prmModuleFieldM.getModuleID()==>"+prmModuleFieldM.getModuleID());
			
			logger.debug("viewModeFlag==>"+viewModeFlag);
			logger.debug("ObjectType>>>"+prmModuleFieldM.getObjType()+"is condition tab flag==>"+prmModuleFieldM.isConditionTabFlag());
			String strDisable = "";
			String schemaName =MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
			logger.debug("displayTag obj====>"+obj);
			if(obj!= null){
				strDisable = " disabled=\"disabled\"";
				logger.debug("displayTag disabled====>"+obj);
			}
		    logger.debug("prmModuleFieldM.isSearchFromTo() ==>"+prmModuleFieldM.isSearchFromTo());
		    logger.debug("processName ==>"+processName);
			if(prmModuleFieldM != null && prmObjProp == null){
				throw new Exception(prmModuleFieldM.getMfID()+" : "+"Field property not found.");
			}
			if(prmModuleFieldM.isSearchFromTo() && processName.equalsIgnoreCase("SEARCH")){
				if("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					DatePropM prmDatePropM  = (DatePropM)prmObjProp;
					strResult.append(dateFromToResponsive(prmDatePropM,prmModuleFieldM,value,strDisable,request,moduleType));
					
				}else{
				
					String fromData="";
					String toData="";
					if(value!=null&& ((ArrayList)value).size()>0){
						fromData = (String)((ArrayList)value).get(0);
						toData = (String)((ArrayList)value).get(1);
					}
				logger.info("fromdata="+fromData);
				logger.info("fromdata="+DisplayFormatUtil.displayHTML(fromData));
					String textinboxClass ="textinbox-boxbold ";
				
				strResult.append(" <div class =\"padding-zero col-sm-6\">");
				 TextBoxPropM textProp  = (TextBoxPropM)prmObjProp;
				 strResult.append(" <input type=\"text\" name=\"FROM_"+prmModuleFieldM.getFieldID()+"\"");
				 strResult.append(" size=\""+textProp.getSize()+"\"");               
				 strResult.append(" maxlength=\""+textProp.getMaxLength()+"\"");				 
				 strResult.append(" class=\"form-control "+textinboxClass+"\" ");				 
				 strResult.append(" value=\""+DisplayFormatUtil.displayHTML(fromData)+"\"");				
				 if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					 TextBoxPropM txtBoxM  = (TextBoxPropM)prmObjProp;				
					 strResult.append(" "+sourceFieldProperty(prmModuleFieldM.getObjProperty(),txtBoxM.getMaxLength()).toString()+" ");
				 }
				 strResult.append(" >");
				 strResult.append(" </div>");
				 strResult.append(" <div class =\"padding-zero col-sm-1-add col-sm-1\">");
				 strResult.append("<span class=\"dateTo\" >"+FT040_MultiLang.getInstance().displaysystemMessage("WORDING.DATE_TO", request)+"</span>");
				 strResult.append(" </div>");
				 strResult.append(" <div class =\"padding-zero col-sm-5\">");
				 strResult.append(" <input type =\"text\" name =\"TO_"+prmModuleFieldM.getFieldID()+"\"");
				 strResult.append(" size = \""+textProp.getSize()+"\"");
				 strResult.append(" maxlength = \""+textProp.getMaxLength()+"\"");				 
				 strResult.append(" class=\"form-control "+textinboxClass+"\" ");	
				 strResult.append(" value=\""+DisplayFormatUtil.displayHTML(toData)+"\"");
				 if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					 TextBoxPropM txtBoxM  = (TextBoxPropM)prmObjProp;					
					 strResult.append(" "+sourceFieldProperty(prmModuleFieldM.getObjProperty(),txtBoxM.getMaxLength()).toString()+" ");
				 }
				 strResult.append(" >");
				 strResult.append(" </div>");
				}
			}
             else{
				if("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					TextBoxPropM txtBoxM  = (TextBoxPropM)prmObjProp;
					strResult.append( textbox(prmModuleFieldM.getFieldID(),(String)value,txtBoxM.getMaxLength(),txtBoxM.getSize(),txtBoxM.getSourceTag()+strDisable,prmModuleFieldM.getObjProperty(),viewModeFlag,txtBoxM.isPasswordFlag(),txtBoxM.getDefaultValue(),moduleType,prmModuleFieldM.getModuleID(),false,null
							,prmModuleFieldM.getvActionMicroFlow()));
				} else if("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					Vector vradioMs = (Vector)prmObjProp;
					RadioPropM radioMForColumn = (RadioPropM)vradioMs.get(0);
					ExtendFeature eaf023 = ExtendFeature.getInstance();
					boolean newRadio = eaf023.useFeature("NEW_RADIO");
					if(newRadio){
						strResult.append(radio(prmObjProp, prmModuleFieldM, (String)value,viewModeFlag,strDisable,request));
					}else{
						strResult.append(radioNormal(prmObjProp, prmModuleFieldM, (String)value,viewModeFlag,strDisable,false,"",request));
					}
			        strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
			        logger.debug("Div Radio : "+strResult.toString());
				}else if("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					 Vector vMenuPropM = (Vector)prmObjProp;
					 String defaultValue = "";
					 String[] optionValue = new String[vMenuPropM.size()];
					for(int i =0; i< vMenuPropM.size(); i++){
						ListPropM menuPropM = (ListPropM)vMenuPropM.get(i);
						optionValue[i] = menuPropM.getValue()+","+menuPropM.getShowName();
						if(menuPropM.isDefaultValue() &&(!processName.equalsIgnoreCase("UPDATE"))){
							defaultValue = menuPropM.getValue();
						}
					}
					ExtendFeature eaf023 = ExtendFeature.getInstance();
					boolean newDynamic = eaf023.useFeature("NEW_DYNAMIC");
					logger.debug("NewDynamic==>"+newDynamic);
					if(newDynamic){
						strResult.append(listboxResponsive(prmModuleFieldM.getFieldID(),optionValue, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag()+strDisable, viewModeFlag,prmModuleFieldM,request));
					}else{
						strResult.append(MasterUtil.sourceListBoxResponsive(prmModuleFieldM.getFieldID(), vMenuPropM, (String)value, defaultValue, ((ListPropM)vMenuPropM.get(0)).getSourceTag()+strDisable, viewModeFlag,prmModuleFieldM,false,"",request));
					}
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}else if("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					DynaListPropM prmDynaListPropM  = (DynaListPropM)prmObjProp;
					if(viewModeFlag){
						Vector vDynaListValeM = new Vector();
						if(prmModuleFieldM.getVDependencyFields().size() == 0){
							vDynaListValeM  = MasterUtil.getListboxValue(prmDynaListPropM, entityID,request);
						}else if(prmDynaListPropM.getConditionValue() != null && prmDynaListPropM.getConditionValue().indexOf("&") !=-1){
							vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID,request);
						}
						for(int i =0; i< vDynaListValeM.size(); i++){
							DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
							int checkEqual = -1;
							try{
								checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble((String)value));
							}catch(Exception e){}
							if(prmDynaListValueM.getValue().equalsIgnoreCase((String)value) || checkEqual == 0){
								strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
								strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
								strResult.append("</span>");
								strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
								strResult.append(" value = \""+DisplayFormatUtil.forHTML((String)value)+"\"");
								strResult.append(" >");
								
								return strResult.toString();
							}
						}
						strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
						strResult.append("</span>");
						strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
						strResult.append(" value = \"\"");
						strResult.append(" >");
						return strResult.toString();
					}else{
						if(prmModuleFieldM.getVDependencyFields().size() > 0){
							strResult.append(" <span id ='"+moduleID+"dependencyspan"+prmModuleFieldM.getFieldID()+"'>");							
						}
						Vector vDynaListValeM = new Vector();
						if(prmModuleFieldM.getVDependencyFields().size() == 0){
							vDynaListValeM  = MasterUtil.getListboxValue(prmDynaListPropM, entityID,request);
						}else if(prmDynaListPropM.getConditionValue() != null && prmDynaListPropM.getConditionValue().indexOf("&") !=-1){
							vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID,request);
						}
						ExtendFeature eaf023 = ExtendFeature.getInstance();
						boolean newDynamic = eaf023.useFeature("NEW_DYNAMIC");
						if(newDynamic){
							strResult.append(dynamicListboxResponsive(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID,vDynaListValeM,value,processName));
						}else{
							strResult.append(dynamicListboxNormalResponsive(prmModuleFieldM, prmDynaListPropM, strDisable, request, entityID,vDynaListValeM,value,processName,false,false,""));
						}
						if(prmModuleFieldM.getVDependencyFields().size() >0){
							strResult.append(" </span>");
						}
					}
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}else if("TA".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					TextAreaM textAreaM  = (TextAreaM)prmObjProp;					
					strResult.append(MasterUtil.sourceTextArea(prmModuleFieldM.getFieldID(), (String)value, textAreaM.getColumnSize(), textAreaM.getRowSize(), textAreaM.getSourceTag()+strDisable,textAreaM.isRichText(),viewModeFlag,textAreaM.getDefaultValue(),textAreaM.getMaxLenth(),moduleID,textAreaM.getMfID(),false,""));
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}else if("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					PopupPropM prmPopupM  =(PopupPropM) ObjectCloner.deepCopy((PopupPropM)prmObjProp);
					if(viewModeFlag){
						if(value != null && !"".equals(value)){
							Vector vDependency =  prmModuleFieldM.getVDependencyFields();
							String conditionStr = prmPopupM.getSqlCommand();
							conditionStr=prmPopupM.resolveSQLVariable();
							for(int i=0; i< vDependency.size(); i++){
								DependencyFieldM dependencyM =(DependencyFieldM) vDependency.get(i);
								ArrayList aValues = new ArrayList(objValue.values());
								if(aValues != null && aValues.size()>0){
									HashMap hObjValue = (HashMap)aValues.get(0);
									logger.debug("hObjValue=====>"+hObjValue);
									String strValue = (String)hObjValue.get(dependencyM.getFieldID());
									if(strValue ==null){
										strValue ="";
									}
									conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(), strValue);
								}
								
								
							}
							if(conditionStr.indexOf("<@")!=-1){
								conditionStr = conditionStr.substring(0,conditionStr.indexOf("<@")) + "1=1" +conditionStr.substring(conditionStr.indexOf("@>")+2,conditionStr.length());
							}
							logger.debug("conditionStr==>"+conditionStr);
							prmPopupM.setSqlCommand(conditionStr); 
							MasterUtil.getInstance();
							String jndiName = MasterUtil.getJndiName(request);
							Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName,prmPopupM.getMapColumn());
							HashMap resultHashMap = new HashMap();
							String resultDesc = "";
							if(vResult.size()>0 && !StringUtils.isEmpty(prmPopupM.getMapDescription())){
								resultHashMap = (HashMap)vResult.get(0);
								resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
							}
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append(DisplayFormatUtil.forHTML(resultDesc));
							strResult.append("</span>");
						}else{
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append("</span>");
						}
						strResult.append(" <input type =\""+"hidden"+"\" name =\""+prmModuleFieldM.getFieldID()+"\"");
						strResult.append(" value = \""+DisplayFormatUtil.forHTML((String)value)+"\"");
						strResult.append(" >");
						return strResult.toString();
					}else{
						String depenFields ="";
								Vector vDependency =  prmModuleFieldM.getVDependencyFields();
								if(vDependency.size() > 0){
									for(int i=0; i< vDependency.size(); i++){
										DependencyFieldM dependencyM =(DependencyFieldM) vDependency.get(i);
										depenFields += dependencyM.getFieldID()+"@";
									}
								}else{
									depenFields = "BLANK";
								}
								depenFields = "'"+depenFields+"'";
							strResult.append(popup(prmPopupM,prmModuleFieldM,(String)value,viewModeFlag,strDisable,request,moduleID,depenFields ,moduleType,true,false,""));   
							logger.debug("Show popup==>"+strResult.toString());
							if("UPDATE".equalsIgnoreCase(processName)){
								if(prmPopupM.getMapEntity() != null && !"".equals(prmPopupM.getMapEntity()) && prmPopupM.isShowGoButton()){ 
									String mapColumn = prmPopupM.getMapColumn();
									if(prmPopupM.getMapColumn().indexOf(".")!=-1){
										mapColumn = prmPopupM.getMapColumn().substring(prmPopupM.getMapColumn().indexOf(".")+1,prmPopupM.getMapColumn().length());
									}
									mapColumn=mapColumn.toUpperCase();
								strResult.append("<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('"+prmPopupM.getMapEntity()+"','"+prmModuleFieldM.getFieldID()+"','"+mapColumn+"')\" > \n ");	
								}
						}
							if(value!=null && !"".equals(value)){
							        String conditionStr = prmPopupM.getSqlCommand();
									conditionStr=prmPopupM.resolveSQLVariable();
									for(int i=0; i< vDependency.size(); i++){
										DependencyFieldM dependencyM =(DependencyFieldM) vDependency.get(i);
										ArrayList aValues = new ArrayList(objValue.values());
										if(aValues != null && aValues.size()>0){
											HashMap hObjValue = (HashMap)aValues.get(0);
											logger.debug("hObjValue=====>"+hObjValue);
											String strValue = (String)hObjValue.get(dependencyM.getFieldID());
											if(strValue ==null){
												strValue ="";
											}
											conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(), strValue);
										}	
									}
									if(conditionStr.indexOf("<@")!=-1){
										conditionStr = conditionStr.substring(0,conditionStr.indexOf("<@")) + "1=1" +conditionStr.substring(conditionStr.indexOf("@>")+2,conditionStr.length());
									}
									logger.debug("conditionStr==>"+conditionStr);
								
								    prmPopupM.setSqlCommand(conditionStr);	
									MasterUtil.getInstance();
									String jndiName = MasterUtil.getJndiName(request);
								    Vector vResult = dao.loadQueryPopup(prmPopupM, (String)value, jndiName,prmPopupM.getMapColumn());
								   
									HashMap resultHashMap ;
									String resultDesc="";
									String resultTmp="";
									if(vResult.size()>0 && prmPopupM.getMapDescription()!=null){
										 resultHashMap = (HashMap)vResult.get(0);
										 resultDesc = (String)resultHashMap.get(prmPopupM.getMapDescription().toUpperCase());
									}
									if(vResult.size()>0 &&isNewPopupField(prmPopupM)){
										 resultHashMap = (HashMap)vResult.get(0);
										 resultTmp = (String)resultHashMap.get(prmPopupM.getMapColumnDisplay().toUpperCase());
									}
									if(resultDesc !=null && !"".equalsIgnoreCase(resultDesc)){
										strResult.append("<script language=\"javascript\" >\n");
            						    	if(!responsiveMode){
            						    		strResult.append(" document.masterForm."+prmModuleFieldM.getFieldID()+"_DESC.value =\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc)+"\"");
                						    	if(isNewPopupField(prmPopupM)){
                						    		strResult.append(" document.masterForm."+prmModuleFieldM.getFieldID()+"__TMP.value =\""+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultTmp)+"\"");
                						    	} 
             						    }else{
                						    	strResult.append("$(document).ready( function() {");
                						    	strResult.append(" $('input[name=\""+prmModuleFieldM.getFieldID()+"_DESC\"]').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc)+"');");
                						    	if(isNewPopupField(prmPopupM)){
                						    		strResult.append(" $('input[id=\""+prmModuleFieldM.getFieldID()+"__TMP\"]').val('"+DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultTmp)+"');");
                						    	} 
                							   strResult.append("});");
             						    }
										strResult.append("</script>\n");
									}
							}
							strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
					}
				}else if("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					DatePropM prmDatePropM  = (DatePropM)prmObjProp;
					if(viewModeFlag){
						if(! MasterUtil.empty(prmModuleFieldM.getRsDateFormat())){
							Locale locale  = Locale.US;
							if("Y".equals(prmModuleFieldM.getRsBuddhistFlag())){
								locale = new Locale("th", "TH");
							}
							Date tempDate= (Date)value;
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append(tempDate != null?DisplayFormatUtil.DateToString(tempDate, prmModuleFieldM.getRsDateFormat(),locale):"");
							strResult.append("</span>");
						}else{
							strResult.append("<span class=\"textinbox-boxbold textinbox-boxbold-view\" >");
							strResult.append(MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy" ), prmDatePropM));	
							strResult.append("</span>");
						}
						
						strResult.append(" <input type =\"hidden\" name =\""+prmModuleFieldM.getFieldID()+"\"");
						strResult.append(" value = \""+MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date)value,"dd/MM/yyyy")	, prmDatePropM)+"\"");
						strResult.append(" >");
						return strResult.toString();
					}
					strResult.append(normalDateResponsive(prmDatePropM,prmModuleFieldM,value,strDisable,moduleType,false,""));
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}else if("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					HiddenPropM hiddenM  = (HiddenPropM)prmObjProp;
					strResult.append(MasterUtil.sourceHidden(prmModuleFieldM.getFieldID(),(String)value,hiddenM.getSourceTag()+strDisable,hiddenM.getDefaultValue(),false,""));
				}
				else if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					CheckBoxPropM prmCheckBoxPropM  = (CheckBoxPropM)prmObjProp;
					strResult.append(checkbox(prmObjProp, prmModuleFieldM, value, viewModeFlag,strDisable, false, "", request,true));
					strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				} 
				else if("MSL".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					MultiSelListPropM prmMultiSelListPropM  = (MultiSelListPropM)prmObjProp;
					if(prmMultiSelListPropM != null){
						String viewOrdisable = strDisable;
						if(viewModeFlag){
							viewOrdisable = "Disabled";
						}
						if(prmModuleFieldM.getVDependencyFields().size() > 0){
							strResult.append(" <span id ='"+moduleID+"multiselectlist"+prmModuleFieldM.getFieldID()+"'>");							
						}
						HashMap hmDefaultInsert =	(HashMap) request.getSession().getAttribute("hmDefaultInsert_session");
						MasterUtil.sourceMultiSelectListBoxResponsive(strResult,prmModuleFieldM, prmMultiSelListPropM, viewOrdisable, entityID,objValue,request,hmDefaultInsert,processName);
						if(prmModuleFieldM.getVDependencyFields().size() > 0){
							strResult.append(" </span>");
						}
					}else{
						strResult.append("!!! Multiple Select List property has not configured yet.");
					}

					
				}
                else if("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())){   //suggest box
                	SuggestBoxPropM suggestBoxM  = (SuggestBoxPropM)prmObjProp;
                	String 	fieldId =  prmModuleFieldM.getFieldID();
                	boolean  useHidden = false;
                	String oneWebID  = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getMfID()+"-"+new java.util.Date().getTime();
                	String oneWebIDTextBox  =  oneWebID;
                	if(!suggestBoxM.getColumnShow().equals(suggestBoxM.getColumnValue())){
                		strResult.append(MasterUtil.sourceHidden(fieldId,(String)value,suggestBoxM.getSourceTag()+strDisable+" z-oneweb-id=\""+oneWebID+"\"",suggestBoxM.getDefaultValue(),false,""));
                		fieldId = fieldId+"_TEMP";
                		oneWebIDTextBox = oneWebIDTextBox+"_TEMP";
                		useHidden  = true;
                	}
                	strResult.append(textbox(fieldId,(String)value,suggestBoxM.getMaxLength(),suggestBoxM.getSize(),suggestBoxM.getSourceTag()+strDisable+" z-oneweb-id=\""+oneWebIDTextBox+"\"",prmModuleFieldM.getObjProperty(),viewModeFlag,suggestBoxM.isPasswordFlag(),suggestBoxM.getDefaultValue(),moduleType,prmModuleFieldM.getModuleID(),false,null
             	    ,prmModuleFieldM.getvActionMicroFlow()));
                  Vector vDynaListValeM = MasterUtil.getSuggestboxValue(suggestBoxM,prmModuleFieldM.getVDependencyFields(), objValue, entityID,request);
                  strResult.append("<script type=\"text/javascript\">");
                  strResult.append("\n $(document).ready( function() {");
                  strResult.append("\n $('[z-oneweb-id=\""+oneWebIDTextBox+"\"]') \n .autocomplete({\n source: ");
                  strResult.append("\n [");
                  	if(null != vDynaListValeM && vDynaListValeM.size() > 0){
                  		for(int i=0; i< vDynaListValeM.size(); i++){
                  			DynaListValueM prmDynaListValueM = (DynaListValueM)vDynaListValeM.get(i);
                  			strResult.append(i>0?",":"");
                  			strResult.append("\n {");
                  		    strResult.append("\n label: "+ "\"" +prmDynaListValueM.getShowValue() +"\","  );
                  		    strResult.append("\n value: "+ "\""+prmDynaListValueM.getValue()+"\"");
                  		    strResult.append("\n }");
                  		}
                  	}
                  strResult.append("\n ]");
                  if(useHidden){
                	  strResult.append("\n ,select: function( event, ui ) {");
                	  strResult.append("\n\t$('[z-oneweb-id=\""+oneWebID+"\"]').val( ui.item.value );");
                	  strResult.append("\n\t$('[z-oneweb-id=\""+oneWebIDTextBox+"\"]').val( ui.item.label );");
                	  strResult.append("\n\treturn false;");
                	  strResult.append("\n }");
                  }
                  strResult.append("\n });");
                  strResult.append("\n });");
                  strResult.append("</script>");
                  strResult.append(generateDataFormatAction(prmModuleFieldM.getFieldID(),prmModuleFieldM.getObjProperty(),moduleType,prmModuleFieldM.getModuleID(),prmModuleFieldM.getvActionMicroFlow()));
				}
                else if("PIE".equalsIgnoreCase(prmModuleFieldM.getObjType())){   //pie chart
                	PieChartM pieCharM = (PieChartM)prmObjProp;
                	strResult.append(pieChart(pieCharM,prmModuleFieldM,request,entityID,objValue));
                }else if("AREA".equalsIgnoreCase(prmModuleFieldM.getObjType())){   //area chart
                	 AreaChartM pieCharM = (AreaChartM)prmObjProp;
                	 AreaChartM areaChartM = new AreaChartM();
                	areaChartM.setTableName("TEST");
                	areaChartM.setDataFieldName("DATA");
                	areaChartM.setDescFieldName("DESC");
                	areaChartM.setAxis("X");
                	
                }else if("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())){   //GoogleMap
                	strResult.append("<div id='map-holder'>");
                	strResult.append("<div name=GoogleMapDIV EAFModule='"+prmModuleFieldM.getModuleID()
                					+"' EAFModuleField='"+prmModuleFieldM.getMfID()
                					+"' EAFFieldID='"+prmModuleFieldM.getFieldID()
                					+"' id='"+prmModuleFieldM.getMfID()
							        +"'>");
                	strResult.append("</div>");
                	if(value != null){
                    	ArrayList<String> aValues = new ArrayList(((HashMap)value).values());
                    	for(int i=0;i < aValues.size();i++){
    	                	strResult.append("<input ");
    	                	strResult.append("type=hidden ");
    	                	strResult.append("id=\""+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_mkr"+i+"\" ");
    	                	strResult.append("name=\""+prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"\" ");
    	                	strResult.append("value=\""+DisplayFormatUtil.forHTML(aValues.get(i))+"\" ");
    	                	strResult.append(">");
                    	}
                    }
                	strResult.append("</div>");
                	strResult.append("<script>if (typeof google === 'object' && typeof google.maps === 'object') { initAutocomplete(); }</script>");
                 }else if("PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())){
                	PicturePropM picM = (PicturePropM)prmObjProp;
                	String tempPath = picM.getSubfolder();
                	String limitSize  = String.valueOf(picM.getLimitSize());
                	String fileType  = picM.getFileType();
                	logger.debug("PICTURE_ID>>>>"+picM.getMfID());
                	logger.debug("PICTURE_FILE_SIZE>>>>"+picM.getLimitSize());
                	logger.debug("PICTURE_FILE_TYPE>>>>"+picM.getFileType());
                	if(null == tempPath || "".equalsIgnoreCase(tempPath)) tempPath="oneweb_pic";
                	request.getSession().setAttribute("PICTURE_TEMP_PATH",tempPath);
                	request.getSession().setAttribute("PICTURE_FILE_SIZE",limitSize);
                	request.getSession().setAttribute("PICTURE_FILE_TYPE",fileType);
                	String imgName = DisplayFormatUtil.displayHTML((String)value);
                	strResult.append(" <input type=\"hidden\" name=\""+prmModuleFieldM.getFieldID()+"\" id=\""+prmModuleFieldM.getFieldID()+"\"");
                	strResult.append(" value = \""+imgName+"\"");
	                strResult.append(" >");
	                
                	strResult.append("<script type=\"text/javascript\">");
                	strResult.append(" function initPicObj"+prmModuleFieldM.getModuleID()+"(mode){");
                	strResult.append("\tif(mode == 'one'){");
                	strResult.append("\tinitPictureMain('"+prmModuleFieldM.getModuleID()+"', "+viewModeFlag+");");
                	strResult.append("\t}else{");
                	strResult.append("\tinitPictureMany('"+prmModuleFieldM.getModuleID()+"', "+viewModeFlag+");");
                	strResult.append("\t}");
                	strResult.append("\tinitPictureObject('"+prmModuleFieldM.getFieldID()+"','ImageShowServlet?fileName="+imgName+"','"+imgName+"','"+prmModuleFieldM.getModuleID()+"');");
                	strResult.append(" }");
                	strResult.append("</script>");

                }else if("UL".equalsIgnoreCase(prmModuleFieldM.getObjType())){
				  	MasterFormHandler masterForm = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
					UploadPropM uploadPropM = (UploadPropM)prmObjProp;
					String uploadDisplay="";
					if(FT041_NewUploadFile.getInstance().isFeatureUse()){
						FT041_NewUploadFile ft041_NewUploadFile = FT041_NewUploadFile.getInstance();
						uploadDisplay=ft041_NewUploadFile.generateTag(prmModuleFieldM.getFieldID(),prmModuleFieldM.getFieldID(), (String) value, (String) value,
								viewModeFlag, null, entityID, moduleID,prmModuleFieldM.getMfID(),prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,processName,false);
					}else if(FT022_UploadFile.getInstance().isFeatureUse()){
						FT022_UploadFile ft022_UploadFile = FT022_UploadFile.getInstance();
						uploadDisplay=ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(),prmModuleFieldM.getFieldID(), (String) value, (String) value,
								viewModeFlag, null, entityID, moduleID,prmModuleFieldM.getMfID(),prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm,processName);
					}
					strResult.append(uploadDisplay);
				}else if("LABEL".equalsIgnoreCase(prmModuleFieldM.getObjType())){
					LabelPropM labelPropM = (LabelPropM) ObjectCloner.deepCopy(prmObjProp);
					String labelContent =  FT040_MultiLang.getInstance().displayMultiLang("LABEL_CONTENT",labelPropM.getMfId(), labelPropM.getShowData(), null, request);
					DisplayButton.HTMLElement html = new DisplayButton.HTMLElement("span")
							.append(labelContent);
					if(null!=prmModuleFieldM.getAlignment()){
						if(prmModuleFieldM.getAlignment().equals("center")){
							html.attr("style","position:relative;left:50%;");
						}else{
							html.attr("style","float:"+prmModuleFieldM.getAlignment());
						}
					}
					strResult.append(html.build());
				}
			}
        }catch(Exception e){
        	logger.error("FT003_ProSilverObjUtil",e);
        }
		return strResult.toString();
		}
}
