/*
 * Collects image attachments from the upload fields of each tab module of the session's entity and
 * returns them as a JSON array of SMImgM entries for an image viewer. Single-record modules (MAIN,
 * ONE) read one data map per field. Multi-row modules (MANY, LIST), and ATTACHED modules with ALB
 * fields, read one map per stored row. Each image path is encrypted and placed into a ViewImage
 * URL under the request's context path. The feature flag is cached like the other feature classes,
 * but the static getImageJsonString does not check it.
 */
package com.syvaza.feature;

import com.syvaza.utility.EncryptUtil;
import com.talvibex.model.FileUploadM;
import com.talvibex.model.view.SMImgM;
import com.talvibex.utils.StringUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT039_SmartImageViewer {
	private static final transient Logger logger =  Logger.getLogger(FT039_SmartImageViewer.class);
	
	private boolean isFeatureUse = false;
	
	private static FT039_SmartImageViewer me;
	
	public static FT039_SmartImageViewer getInstance(){
		if(null==me){
			me = new FT039_SmartImageViewer();
		}
		return me;
	}
	
	public FT039_SmartImageViewer() {
		ExtendFeature.getInstance();
		this.isFeatureUse = ExtendFeature.useFeature(FT039_SmartImageViewer.class.getSimpleName());
	}
	
	public boolean isFeatureUse() {
		return this.isFeatureUse;
	}

	/**
	 * Any exception while gathering is logged, and the images gathered up to that point are still
	 * serialized. Only a JSON serialization failure returns the literal string "null".
	 */
	public static String getImageJsonString(HttpServletRequest request) {
		List<SMImgM> smImgMs = new ArrayList<SMImgM>();
		EncryptUtil encryptUtil = new EncryptUtil();
		
		String actionModule = request.getParameter("actionModule");
		Map<String, TabMouleM> tabModuleMMap = null;
		
		logger.debug("actionModule = " + actionModule);
		try {
			tabModuleMMap = EAFManualUtil.getTabMouleMMap(request,(String) request.getSession().getAttribute("entityID"));
			TabMouleM tabMouleM = tabModuleMMap.get(actionModule);
			// When actionModule names a MAIN or ONE module, the entity form is processed first, so
			// the loop below reads session data only after processFormOnlySetProp has run.
			if (!StringUtils.isEmpty(actionModule) && ("MAIN".equals(tabMouleM.getRelationType()) || 
				"ONE".equals(tabMouleM.getRelationType()))) {
				EntityFormHandler entityFormHandler = EAFManualUtil.getEntityForm(request);
				EAFManualUtil.processFormOnlySetProp(entityFormHandler, request);
				logger.debug("finish processFormOnlySetProp --- ");
			}
			for (Map.Entry<String, TabMouleM> entry : tabModuleMMap.entrySet()) {
				MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request, entry.getKey());
				Vector<ModuleFieldM> moduleFieldMs = masterForm.getVMasterModelMs();
				for (ModuleFieldM moduleFieldM : moduleFieldMs) {
					// The MAIN and ONE comparisons are case-sensitive, while the MANY, LIST and
					// ATTACHED comparisons below ignore case.
					if ("UL".equals(moduleFieldM.getObjType())) { // Single Image/File
						if ("MAIN".equals(entry.getValue().getRelationType()) || 
							"ONE".equals(entry.getValue().getRelationType())) {
							HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleFieldM.getModuleID(), request); // Module Single Field Image/File
							String path = (String) hData.get(moduleFieldM.getFieldID());
							
							if (!StringUtils.isEmpty(path) && MasterUtil.isImage(path)) {
								path = encryptUtil.enCrypt(path);
								
								SMImgM smImgM = new SMImgM();
								smImgM.setPersonalType("M");
								// Page number and sequence are the list size plus one, a 1-based
								// running count across all modules and fields: the third image
								// found gets 3.
								smImgM.setSmartPageNo(smImgMs.size() + 1);
								smImgM.setDocTypeSeq(smImgMs.size() + 1);
								smImgM.setPrint(false);
								smImgM.setImgpath(request.getContextPath() + "/smartdata/ViewImage?p=" + path);
								smImgM.setDoctypeid("DOC1");
								smImgM.setDocTypeDesc("DOC1");
								smImgM.setImgthumbpath(request.getContextPath() + "/smartdata/ViewImage?p=" + path);

								smImgMs.add(smImgM);
							}
						}
						
						if ("MANY".equalsIgnoreCase(entry.getValue().getRelationType()) || 
							"LIST".equalsIgnoreCase(entry.getValue().getRelationType())) { // Multiple Image/File
							Vector vStoreAction = masterForm.getStoreActionList();
							if (vStoreAction != null) {
								// Fetches one data map for each entry of the store action list, by
								// row index i.
								for (int i = 0; i < vStoreAction.size(); i++) {
									HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleFieldM.getModuleID(), request, i); 
									String path = (String)hData.get(moduleFieldM.getFieldID());
									boolean isImage = false;
									// With the new-upload feature on, the stored value is an
									// attachment key. It is resolved to a system file path, and
									// the file's content decides whether it is an image; an empty
									// value leaves isImage false. Otherwise the check uses the
									// path string. The resolved system path, not the key, is what
									// gets encrypted into the URL.
									if (FT041_NewUploadFile.getInstance().isFeatureUse()) {
										FT041_NewUploadFile ft041_NewUploadFile = new FT041_NewUploadFile();
										if (!StringUtils.isEmpty(path)) {
											FileUploadM fileUploadM = ft041_NewUploadFile.getAttachInfo(path);
											path = fileUploadM.getSystemPath();
											// The stream is closed by try-with-resources. A
											// failure to open the file jumps to the outer catch,
											// which ends the gathering.
											try (InputStream inputStream  = new FileInputStream(path)) {
												isImage = MasterUtil.isImage(inputStream);
											}
										}
									} else {
										isImage = MasterUtil.isImage(path);
									}
									logger.debug("path ="+path);
									logger.debug("isImage"+isImage);
									if (!StringUtils.isEmpty(path) && isImage) {
										path = encryptUtil.enCrypt(path);
										SMImgM smImgM = new SMImgM();
										smImgM.setPersonalType("M");
										smImgM.setSmartPageNo(smImgMs.size() + 1);
										smImgM.setDocTypeSeq(smImgMs.size() + 1);
										smImgM.setPrint(false);
										smImgM.setImgpath(request.getContextPath() + "/smartdata/ViewImage?p=" + path);
										smImgM.setDoctypeid("DOC1");
										smImgM.setDocTypeDesc("DOC1");
										smImgM.setImgthumbpath(request.getContextPath() + "/smartdata/ViewImage?p=" + path);
										smImgMs.add(smImgM);
									}

								}
							}
						}
					}

					// Single or Multiple Image inside ALB but in RelationType =
					// ATTACHED
					if ("ALB".equals(moduleFieldM.getObjType()) && 
						"ATTACHED".equalsIgnoreCase(entry.getValue().getRelationType())) {
						Vector vStoreAction = masterForm.getStoreActionList();
						if (vStoreAction != null) {
							for (int i = 0; i < vStoreAction.size(); i++) {
								HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleFieldM.getModuleID(), request,	i);
								String path = (String) hData.get(moduleFieldM.getFieldID());
								// Unlike the MANY/LIST branch, ALB rows are always checked by path
								// string, whatever the new-upload flag is set to.
								if (!StringUtils.isEmpty(path) && MasterUtil.isImage(path)) {
									path = encryptUtil.enCrypt(path);
									SMImgM smImgM = new SMImgM();
									smImgM.setPersonalType("M");
									smImgM.setSmartPageNo(smImgMs.size() + 1);
									smImgM.setDocTypeSeq(smImgMs.size() + 1);
									smImgM.setPrint(false);
									smImgM.setImgpath(request.getContextPath() + "/smartdata/ViewImage?p=" + path);
									smImgM.setDoctypeid("DOC1");
									smImgM.setDocTypeDesc("DOC1");
									smImgM.setImgthumbpath(request.getContextPath() + "/smartdata/ViewImage?p=" + path);
									smImgMs.add(smImgM);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			logger.error("", e);
		}

		try {
			ObjectMapper mapper = new ObjectMapper();
			// The list is serialized twice, once for the debug log and once for the return value.
			logger.debug("#writeValueAsString: " + mapper.writeValueAsString(smImgMs));
			return mapper.writeValueAsString(smImgMs);
		} catch (JsonProcessingException e) {
			logger.error("", e);
		}
		return "null";
	}
	
}
