/*
 * Handles one multipart picture upload. The temp folder, size limit and allowed types come from
 * session values. The multipart parser saves the file, and the file is deleted again if it is too
 * large or of the wrong type. A kept file is renamed to a "_TEMP" name, and that name is stored in
 * the session under PICTURE_TEMP. The reply is an HTML body whose script writes the name into a
 * page field and whose img previews it through ImageShowServlet; on any failure the reply is an
 * img whose alt text carries the message.
 */
package com.syvaza.utility.upload;

import com.syvaza.utility.FileUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.util.JavaScriptUtils;

public class UploadPicture extends HttpServlet {
	private static final  long serialVersionUID = 1L;
	
	private static final transient Logger logger = Logger.getLogger(UploadPicture.class);
	
    /**
     * A GET request gets an empty response: nothing is written.
     */
    protected void doGet(HttpServletRequest request,
        HttpServletResponse response) throws ServletException, IOException {}
    
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
    	
    	String result = "";
        try {
        	// All three settings are read from the session; a missing limit or type list makes
        	// parseDouble or toUpperCase throw below, which the catch turns into the "Upload Image
        	// Error" image.
        	String tempPath = (String) request.getSession().getAttribute("PICTURE_TEMP_PATH");
            String limitSize = (String) request.getSession().getAttribute("PICTURE_FILE_SIZE");
            String fileType = (String) request.getSession().getAttribute("PICTURE_FILE_TYPE");
            
            logger.debug("limitSize : "+limitSize);
            logger.debug("fileType : "+fileType);
        	
            String strSaveDirectory = FileUtil.getOneWebUploadPath()+tempPath+File.separator;
            // The parser gets the temp directory as its target, and the name it reports for the
            // "fileName" part is the one the checks and the rename act on.
            MultipartRequestNew parser = new ServletMultipartRequest(request, strSaveDirectory);
            String strFileSystemName = parser.getFileSystemName("fileName");
            String fieldId_pic = parser.getURLParameter("fieldId_pic");
            String oldImgName = parser.getURLParameter("oldImgName");
            
            logger.debug("strSaveDirectory >> "+strSaveDirectory);
            logger.debug("strFileSystemName >> "+strFileSystemName);
            logger.debug("fieldId_pic >> "+fieldId_pic);
            logger.debug("oldImgName >> "+oldImgName);

            // When no saved file is found under that name, both checks are skipped and the code
            // goes straight on to the rename.
            File file = new File(strSaveDirectory+strFileSystemName);			
			if(file.exists()){
				double bytes = file.length();
				logger.debug("bytes : "+bytes);
	        	// Only sizes strictly above the limit are rejected: with limit "500000", a
	        	// 500000-byte file passes and a 500001-byte file is deleted.
	        	if(bytes > Double.parseDouble(limitSize)){
	        	
	        		file.delete();
	        		result = "<body> <img width=\"200\" class=\"imgvalidation\" height=\"200\" id=\"tempIMG\" alt=\"File over size\" > </body>";
	        		response.getWriter().print(result);
	        		return;
	        	}
	        	
	        	String extension = "";

	        	// The extension is what follows the last dot, and it stays empty when the dot is
	        	// missing or comes first: "photo.JPG" gives "JPG".
	        	int i = strFileSystemName.lastIndexOf('.');

	        	if (i > 0) {
	        	    extension = strFileSystemName.substring(i+1);
	        	}
        		
	        	logger.debug("extension : "+extension);
	        	
	        	// The check is a case-insensitive substring search in the allowed list, and the
	        	// empty branch means accepted: with "jpg,png", "JPG" is found at index 0 and the
	        	// file is kept.
	        	if(fileType.toUpperCase().indexOf(extension.toUpperCase()) > -1 ){
	        		
	        	}else{
	        	
	        		file.delete();
	        		result = "<body> <img width=\"200\" class=\"imgvalidation\" height=\"200\" id=\"tempIMG\" alt=\"File type not correct\" > </body>";
	        		response.getWriter().print(result);
	        		return;
				}
			}else{
				logger.debug("File does not exists!");
			}
            
            String tempFileName = "";
            
            // A replacement keeps the old name up to its first dot and takes the new extension:
            // "OW_12.png" plus "cat.jpg" gives "OW_12.jpg". If the uploaded name has no dot,
            // substring(-1) throws and the reply is the error image.
            if(null!=oldImgName && !"".equalsIgnoreCase(oldImgName)){
            	tempFileName = oldImgName.split("\\.")[0]+strFileSystemName.substring(strFileSystemName.lastIndexOf('.'));
            }else{
            	
            	MasterDAO dao = MasterDAOFactory.getMasterDAO();
                // A new picture takes the DAO's next PICTURE_ID value, so 57 with "cat.jpg" gives
                // "OW_57.jpg".
                int picture = dao.getnextValue("PICTURE_ID",null);
                tempFileName = "OW_"+picture+strFileSystemName.substring(strFileSystemName.lastIndexOf('.'));
            }
            
            // The suffix goes after the extension, turning "OW_57.jpg" into "OW_57.jpg_TEMP", and
            // this one name is used for the session, the page field and the preview URL.
            tempFileName = tempFileName+"_"+"TEMP";

            logger.debug("realFileName >> "+tempFileName);
            
            FileUtil.renameFile(strSaveDirectory+strFileSystemName, strSaveDirectory+tempFileName);
            
            // Each upload overwrites the pending name held under PICTURE_TEMP.
            request.getSession().setAttribute("PICTURE_TEMP",tempFileName);
            
            StringBuffer sbReturn = new StringBuffer("");

            sbReturn.append("<body>");
            
            sbReturn.append("<script type=\"text/javascript\">");
            sbReturn.append("try{");
            // The field id is escaped for JavaScript, and the try/catch keeps a failing jQuery
            // call from raising a script error.
            sbReturn.append("$('#"+JavaScriptUtils.javaScriptEscape(fieldId_pic)+"').val('"+tempFileName+"')");
            sbReturn.append("}catch(e){}");
            sbReturn.append("</script>");
            
            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss", Locale.US);
            Calendar cal = Calendar.getInstance(Locale.US);
            
            // This is the time as HHmmss, e.g. "140509" at 14:05:09. It is added as an extra query
            // part so the preview URL differs between seconds and the browser loads the new image
            // rather than a cached one.
            String reloadNumber = dateFormat.format(cal.getTime());
            
            sbReturn.append("<img width=\"200\" height=\"200\" id=\"tempIMG\" alt=\"image not found\" src=\"ImageShowServlet?fileName="+tempFileName+"&"+reloadNumber+"\" >");
            
            
            sbReturn.append("</body>");
            
            result =  sbReturn.toString();
       
        } catch (Exception e) {
            
            // Any failure, whether in the session values, the DAO or the rename, is logged here
            // and answered with the generic error image.
            logger.error("ERROR", e);
            
            result = "<body> <img width=\"200\" class=\"imgvalidation\" height=\"200\" id=\"tempIMG\" alt=\"Upload Image Error\" > </body>";
        
        }
        
        response.getWriter().print(result);
    }
}
