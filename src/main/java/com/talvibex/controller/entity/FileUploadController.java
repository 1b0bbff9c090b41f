/*
 * Serves REST endpoints under /web/rest/files for stored uploads, all backed by FileUploadService.
 * download looks up a record by id, opens the file at its system path and streams it with a
 * browser-dependent attachment filename. upload checks a multipart file with FT041_NewUploadFile
 * and stores its bytes only when that check returns SUCCESS. Its outcome is reported as a message,
 * plus the new id, in UploadFileResponse. delete removes a record only when the lookup finds it.
 */
package com.talvibex.controller.entity;

import com.syvaza.feature.FT041_NewUploadFile;
import com.talvibex.model.FileUploadM;
import com.talvibex.model.view.UploadFileResponse;
import com.talvibex.service.file.FileUploadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController( "MasterFileUploadController" )
@RequestMapping( "/web/rest/files" )
public class FileUploadController {

	private static final transient Logger logger = Logger.getLogger(FileUploadController.class);
	
	@Autowired
	FileUploadService fileUploadService;
	
	@RequestMapping( value = "{id}/download", method = RequestMethod.GET, produces = MediaType.APPLICATION_OCTET_STREAM_VALUE )
	public ResponseEntity<InputStreamResource> download( @PathVariable String id, @RequestParam String mimetype, HttpServletRequest request, HttpServletResponse response ) throws IOException {
		FileUploadM fileUploadM = fileUploadService.getFileUpload( id );
		if( fileUploadM != null ) {
			// The stream is opened before the try, so a missing file raises FileNotFoundException
			// out of the method rather than being logged below.
			InputStream myStream = new FileInputStream( new File( fileUploadM.getSystemPath() ) );
			try {
		       String fileName = fileUploadM.getFileName();
		       
		       String browserType = request.getHeader( "User-Agent" );
		       String origFileName = "";
		       // Same filename shaping as the Excel export: for MSIE, Thai chars U+0E01..U+0E5B
		       // are shifted down by 0x0D60 (U+0E01 becomes 0xA1); other browsers get UTF-8 bytes
		       // as chars.
		       if( browserType.indexOf("MSIE") > -1 ){
		           StringBuffer safeFileName = new StringBuffer(fileName);
		           int i, ch;
		           for ( i=0; i<fileName.length(); i++ ) {
		               ch = fileName.charAt(i);
		               // th-TH
	                   if (0x0e01 <= ch && ch <= 0x0e5b) {
	                       safeFileName.setCharAt(i, (char) (ch-0x0d60));
	                   }
		           }
		           origFileName = safeFileName.toString();
				} else {
					origFileName = URLEncoder.encode(fileName, "UTF-8");
					origFileName = URLDecoder.decode(origFileName, "ISO8859_1");
				}
		       response.setContentType( fileUploadM.getMimeType() );
				// Length comes from the stored file size, not from the file on disk.
				// parseMediaType throws on a malformed stored mime type; the catch only logs it,
				// and the method then falls through to return null.
				return ResponseEntity.ok()
											.header( "Content-Disposition", "attachment; filename=\"" + origFileName + "\"" )
											.header( "language", "th-TH" )
											.header( "Content-Type", MediaType.parseMediaType( fileUploadM.getMimeType() ).toString() )
											.contentLength( fileUploadM.getFileSize() )
											.contentType( MediaType.parseMediaType( fileUploadM.getMimeType() ) )
											.body( new InputStreamResource( myStream ) );
			} catch( Exception e ) {
				logger.error( "", e );
			}
		}
		// Reached when no record matches the id or building the response failed.
		return null;
	}

	@RequestMapping( value = "upload", method = RequestMethod.POST )
	public UploadFileResponse upload( @RequestParam("file") MultipartFile multipartFile, HttpServletRequest request, HttpServletResponse response ) throws IOException {
		logger.debug( "#uploadfiles: " + multipartFile );
		UploadFileResponse results = new UploadFileResponse();
		try {
			// An empty upload skips validation and storage and only reports "FAIL-File is empty".
			if( multipartFile.isEmpty() == false ) {
				try {
					byte[] bytes = multipartFile.getBytes();
					FT041_NewUploadFile ft041_NewUploadFile = new FT041_NewUploadFile();
					// A return code other than SUCCESS passes the validator's message to the
					// client and stores nothing.
					FT041_NewUploadFile.ReturnModel returnModel = ft041_NewUploadFile.isVelidUploadFile( multipartFile, request );
					if( "SUCCESS".equals( returnModel.getReturnCode() ) == false ) {
						results.setMessage( returnModel.getReturnMsg() );
					} 
					else {
						// Stores the file under its original client name with an empty third
						// argument; the returned record's id is sent back for later download or
						// delete.
						FileUploadM fileUpload = fileUploadService.upload( multipartFile.getOriginalFilename(), bytes, "" );
						results.setMessage( "SUCCESS" );
						results.setId( fileUpload.getId_() );
					}
				} catch( Exception e ) {
					logger.error( multipartFile.getOriginalFilename(), e );
					// Failures while reading, validating or storing become "FAIL-" plus the
					// exception's localized message.
					results.setMessage("FAIL-" + e.getLocalizedMessage());
				}
			}
			else {
				results.setMessage("FAIL-File is empty");
			}
		} catch( Exception e ) {
			logger.error( "", e );
			// The outer catch reports the raw exception message without the "FAIL-" prefix.
			results.setMessage( e.getMessage() );
		}
		return results;
	}
	
	@RequestMapping( value = "{id}/delete", method = RequestMethod.GET )
	public void delete( @PathVariable String id ) throws IOException {
		FileUploadM fileUploadM = fileUploadService.getFileUpload( id );
		// An unknown id does nothing, so the call answers the same whether or not a record
		// existed.
		if( fileUploadM != null ) {
			fileUploadService.deleteFileUpload( id );
		}
	}
}
