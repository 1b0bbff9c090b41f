/*
 * Builds an .xlsx download of the search results the user is currently viewing. downloadexcel gets
 * the entity form and that entity's main module form from the request, then takes the visible
 * search columns and the result rows from the module form. It returns an anonymous
 * AbstractXlsxView whose buildExcelDocument writes one sheet: an optional header row, then one row
 * per result record. Columns flagged no-access or highlight are skipped. Cell text comes from the
 * column's field implementation when one exists, otherwise from MasterUtil. Unicode2ASCII shapes
 * the attachment filename according to the browser's user-agent.
 */
package com.talvibex.controller.entity;

import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.core.field.impl.FieldImplFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.document.AbstractXlsxView;

@Controller
public class ExportSearchToExcelController {

    protected static final transient Logger logger = Logger.getLogger(ExportSearchToExcelController.class);

    @RequestMapping(path = "/entity/search/downloadexcel", method = RequestMethod.GET)
    public ModelAndView downloadexcel(HttpServletRequest request, @RequestParam(required = false) boolean showRowNumber, @RequestParam(required = false) boolean showRowHeader) {
        logger.debug("downloadexcel start --");
        logger.debug("showRowHeader " + showRowHeader);
        logger.debug("showRowNumber " + showRowNumber);
        // The three final locals below are captured by the anonymous view, so it reads the vectors
        // as they stand when the view renders, not when this method returns.
        final EntityFormHandler form = EAFManualUtil.getEntityForm(request);
        final MasterFormHandler masterform = EAFManualUtil.getModuleForm(request, form.getMainModuleID());
        final Vector vShowColumns = masterform.getVShowColumnsSearch();

        final Vector vData = masterform.getVShowSearchRecord();
        return new ModelAndView(new AbstractXlsxView() {
            protected void buildExcelDocument(Map<String, Object> model, Workbook workbook, HttpServletRequest request, HttpServletResponse response) throws Exception {
                response.setContentType("application/vnd.ms-excel");
                // The download name is the entity's display name passed through Unicode2ASCII, and
                // ".xlsx" is appended in the header below.
                String filename = Unicode2ASCII(MasterUtil.displayEntityName(form.getEntityM(), request), request);
                ExportSearchToExcelController.logger.debug("### filename: " + filename);
                response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + ".xlsx\"");
                // The single sheet is named after the module's display name.
                Sheet sheet = workbook.createSheet(MasterUtil.displayModuleName(masterform.getModuleM(), request));
                // colIdx is shared by the header and the data rows; each data row resets it to 0
                // so its cells line up under the header.
                int colIdx = 0;
                // Data rows always start at sheet row 1 (rowIdx + 1), so with showRowHeader false,
                // row 0 is left empty.
                if (showRowHeader) {
                    Row header = sheet.createRow(0);
                    if (showRowNumber) {
                        header.createCell(colIdx++).setCellValue(FT040_MultiLang.getInstance().displaysystemMessage("WORDING.ITEM_NO", request));
                    }
                    for (int i = 0; i < vShowColumns.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumns.get(i);
                        // Precedence makes this (aclFlag && NO_ACCESS) || highlight. The same test
                        // is repeated for the data rows, and the two must stay identical or header
                        // and data columns shift apart.
                        if (moduleFieldM.isAclFlag() && "NO_ACCESS".equals(moduleFieldM.getAclMode()) || moduleFieldM.isHighlight()) {
                            continue;
                        }
                        header.createCell(colIdx++).setCellValue(MasterUtil.displayFieldName(moduleFieldM, request));
                    }
                }
                for (int rowIdx = 0; rowIdx < vData.size(); rowIdx++) {
                    HashMap hReturnData = (HashMap) vData.get(rowIdx);
                    Row row = sheet.createRow(rowIdx + 1);
                    colIdx = 0;
                    if (showRowNumber) {
                        // Row numbers are 1-based: the first record gets 1, matching its sheet row
                        // index.
                        row.createCell(colIdx++).setCellValue(rowIdx + 1);
                    }
                    for (int i = 0; i < vShowColumns.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumns.get(i);
                        if (moduleFieldM.isAclFlag() && "NO_ACCESS".equals(moduleFieldM.getAclMode()) || moduleFieldM.isHighlight()) {
                            continue;
                        }
                        String strSearchResult = "";
                        // If the column's object type has a field implementation, it formats the
                        // value. It receives a deep copy of the cell value, or null when the
                        // record has no value for that field ID, together with the whole record
                        // and the form's object map.
                        if (FieldImplFactory.getFieldImpl(moduleFieldM.getObjType()) != null) {
                            Object data = hReturnData.get(moduleFieldM.getFieldID()) == null ? null : ObjectCloner.deepCopy(hReturnData.get(moduleFieldM.getFieldID()));
                            strSearchResult = FieldImplFactory.getFieldImpl(moduleFieldM.getObjType()).getSearchResult(moduleFieldM, data, hReturnData, masterform.getHAllobjects(), request);
                        } else {
                            MasterUtil.getInstance();
                            strSearchResult = MasterUtil.displaySearchResult(moduleFieldM, hReturnData, masterform.getHAllobjects());
                        }
                        // Each cell is written as a string, so numeric fields land in Excel as
                        // text; a column with no formatter output stays "".
                        row.createCell(colIdx++).setCellValue(strSearchResult);
                    }
                }
            }
        }, form.getEntityM().getEntityName(), masterform);
    }

    /**
     * Returns a filename for the Content-Disposition header and expects a user-agent header to be
     * present. For MSIE it keeps one char per input char, shifting Thai characters; for any other
     * browser it returns the UTF-8 bytes of the name, each as one char.
     */
    public static String Unicode2ASCII(String s, HttpServletRequest request) throws UnsupportedEncodingException {
        String ascii = "";
        String fileName = s;
        String user_agent = request.getHeader("user-agent");
        if (user_agent.indexOf("MSIE") > -1) {
            // The buffer starts as a copy of the name, so setCharAt at index i replaces exactly
            // the i-th character and all other characters stay as they are.
            StringBuffer safeFileName = new StringBuffer(fileName);
            int i, ch;
            for (i = 0; i < fileName.length(); i++) {
                ch = fileName.charAt(i);
                // map Thai unicode characters to their single-byte TIS-620 codes
                if (0x0e01 <= ch && ch <= 0x0e5b) {
                    // Example: U+0E01 minus 0x0D60 gives 0xA1, and U+0E5B gives 0xFB, so every
                    // char in the range falls between 0xA1 and 0xFB.
                    safeFileName.setCharAt(i, (char) (ch - 0x0d60));
                }
            }
            ascii = safeFileName.toString();
        } else {
            // URL-encoding as UTF-8 and decoding as ISO-8859-1 turns each UTF-8 byte into one
            // char. Example: "ก" (U+0E01) becomes %E0%B8%81 and then three chars 0xE0 0xB8 0x81. A
            // space becomes "+" and then a space again.
            ascii = URLEncoder.encode(fileName, StandardCharsets.UTF_8.name());
            ascii = URLDecoder.decode(ascii, StandardCharsets.ISO_8859_1.name());
        }
        return ascii;
    }
}
