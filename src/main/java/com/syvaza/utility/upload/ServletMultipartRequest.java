/*
 * Reads a multipart request as a stream and fills the inherited hParameters and hFiles maps in one
 * pass, all inside the constructor, so both maps are complete once it returns. Form fields are
 * decoded to strings. File parts are copied straight to disk, so the whole body is never held in
 * memory. Each file is recorded as an UploadFile under its field name. Request parameters are
 * merged in after the parts, and a form field wins when the names clash.
 */
package com.syvaza.utility.upload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;
import org.apache.log4j.Logger;

/**
 * Parses a multipart/form-data servlet request (commons-fileupload streaming API).
 * Each non-empty file is saved into saveDirectory under its own name, or name(1), name(2), ...
 * when that name is taken (TempFile). Query string parameters are kept as fields too.
 */
public class ServletMultipartRequest extends MultipartRequestNew {

	private static final transient Logger logger = Logger.getLogger(ServletMultipartRequest.class);

	public ServletMultipartRequest(HttpServletRequest request, String saveDirectory) throws IOException {
		File dir = new File(saveDirectory);
		if (!dir.exists()) {
			// Also creates any missing parent directories, so files can then be created inside
			// dir.
			dir.mkdirs();
		}
		// The request's charset, or UTF-8 when the client sent none, is used both for part headers
		// and for decoding field values.
		String encoding = request.getCharacterEncoding() != null ? request.getCharacterEncoding() : "UTF-8";
		ServletFileUpload upload = new ServletFileUpload();
		upload.setHeaderEncoding(encoding);
		try {
			// The streaming iterator hands out one part at a time, and a part's content can only
			// be read while it is the current item.
			FileItemIterator iter = upload.getItemIterator(request);
			while (iter.hasNext()) {
				FileItemStream item = iter.next();
				InputStream in = item.openStream();
				try {
					if (item.isFormField()) {
						// The continue still runs the finally below, so the field's stream is
						// closed as well.
						hParameters.put(item.getFieldName(), Streams.asString(in, encoding));
						continue;
					}
					String fileSystemName = item.getName();
					// A part with no file name is skipped.
					if (fileSystemName == null) {
						continue;
					}
					// browsers may send the full client path
					fileSystemName = fileSystemName.substring(Math.max(fileSystemName.lastIndexOf('/'), fileSystemName.lastIndexOf('\\')) + 1);
					// For example, "C:\docs\a.txt" has become "a.txt" here; an empty result, as
					// from a file input left blank, skips the part.
					if ("".equals(fileSystemName)) {
						continue;
					}
					// The name is split at its last dot: "report.v2.pdf" gives prefix "report.v2"
					// and suffix "pdf", while "README" gives a null suffix.
					int indexOfDot = fileSystemName.lastIndexOf('.');
					String prefix = indexOfDot != -1 ? fileSystemName.substring(0, indexOfDot) : fileSystemName;
					String suffix = indexOfDot != -1 ? fileSystemName.substring(indexOfDot + 1) : null;
					File outFile = TempFile.createTempFile(prefix, suffix, dir);
					long size;
					OutputStream out = Files.newOutputStream(outFile.toPath());
					try {
						// False keeps copy from closing out, which the finally closes instead;
						// size is the number of bytes copied.
						size = Streams.copy(in, out, false);
					} finally {
						out.close();
					}
					// An empty upload leaves no file on disk, but it is still recorded below with
					// size 0 and a null file.
					if (size == 0) {
						outFile.delete();
						outFile = null;
					}
					logger.debug("upload " + item.getFieldName() + " : " + fileSystemName + " (" + size + " bytes) -> " + outFile);
					hFiles.put(item.getFieldName(), new UploadFile(fileSystemName, size, outFile));
				} finally {
					in.close();
				}
			}
		} catch (FileUploadException e) {
			// Parse errors leave as IOException, the only checked exception the constructor
			// declares, with the original kept as cause.
			throw new IOException(e.getMessage(), e);
		}
		for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			if (!hParameters.containsKey(name)) {
				// Only the first value of a multi-valued parameter is kept.
				hParameters.put(name, request.getParameter(name));
			}
		}
	}
}
