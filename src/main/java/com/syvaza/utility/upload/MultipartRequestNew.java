package com.syvaza.utility.upload;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.springframework.web.util.HtmlUtils;

/**
 * A parsed multipart/form-data request: the plain form fields and the uploaded files.
 * The subclass reads the request and saves each non-empty file into the save directory.
 */
public abstract class MultipartRequestNew {

	/** form field name -> value */
	protected HashMap<String, String> hParameters = new HashMap<String, String>();

	/** file field name -> uploaded file */
	protected HashMap<String, UploadFile> hFiles = new HashMap<String, UploadFile>();

	/**
	 * One upload per file field. file is null when the upload was empty and not saved, while size
	 * then reads 0.
	 */
	protected static class UploadFile {
		String fileSystemName;
		long size;
		File file;

		UploadFile(String fileSystemName, long size, File file) {
			this.fileSystemName = fileSystemName;
			this.size = size;
			this.file = file;
		}
	}

	/** value of a form field (or of a query string parameter), null if absent */
	public String getURLParameter(String name) {
		// The map keeps one value per name, so a field sent more than once gives only one of its
		// values.
		return hParameters.get(name);
	}

	/** the file name sent by the browser (without its path), null if no file was sent */
	public String getFileSystemName(String name) {
		UploadFile upload = hFiles.get(name);
		return upload == null ? null : upload.fileSystemName;
	}

	/** size in bytes of the uploaded file, -1 if no file was sent, 0 if the file is empty */
	public long getFileSize(String name) {
		UploadFile upload = hFiles.get(name);
		// -1 tells "no file sent" apart from 0, which means an empty file.
		return upload == null ? -1 : upload.size;
	}

	/** the saved file, null if no file was sent or it was empty (not saved) */
	public File getFile(String name) {
		UploadFile upload = hFiles.get(name);
		return upload == null ? null : upload.file;
	}

	/** the parsed fields and files as an HTML table */
	public String getHtmlTable() {
		// Every name, value and path is HTML-escaped before it enters the table. The size is a
		// number and needs no escaping.
		StringBuffer sb = new StringBuffer();
		sb.append("<table border=\"1\">");
		sb.append("<tr><th>Name</th><th>Value</th></tr>");
		// Rows come out in HashMap order, not in form order.
		for (Iterator<Map.Entry<String, String>> it = hParameters.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			// String.valueOf shows a null value as the text "null".
			sb.append("<tr><td>").append(HtmlUtils.htmlEscape(entry.getKey())).append("</td><td>")
				.append(HtmlUtils.htmlEscape(String.valueOf(entry.getValue()))).append("</td></tr>");
		}
		sb.append("<tr><th>File</th><th>File system name / size / saved as</th></tr>");
		for (Iterator<Map.Entry<String, UploadFile>> it = hFiles.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, UploadFile> entry = it.next();
			UploadFile upload = entry.getValue();
			// A file that was not saved shows an empty saved-as column.
			sb.append("<tr><td>").append(HtmlUtils.htmlEscape(entry.getKey())).append("</td><td>")
				.append(HtmlUtils.htmlEscape(upload.fileSystemName)).append(" / ").append(upload.size).append(" / ")
				.append(upload.file == null ? "" : HtmlUtils.htmlEscape(upload.file.getAbsolutePath())).append("</td></tr>");
		}
		sb.append("</table>");
		return sb.toString();
	}
}
