package com.syvaza.rms.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files of one directory into a zip archive.
 */
public class ZipFileUtil {

	/**
	 * Writes each named file of sourceDir as a top-level entry of the archive zipPath, replacing
	 * any file already there.
	 */
	public void zipFile(Vector fileNames, String sourceDir, String zipPath) throws Exception {
		byte[] data = new byte[4096];
		int count;
		// FileOutputStream truncates an existing file at zipPath.
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
		try {
			for (int i = 0; i < fileNames.size(); i++) {
				String fileName = (String) fileNames.get(i);
				// A missing file throws FileNotFoundException. The archive closed by the finally
				// then holds only the entries written before it.
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(sourceDir + "/" + fileName));
				try {
					// The name is used as given, so a '/' in it makes a folder inside the zip, and
					// a repeated name throws ZipException.
					out.putNextEntry(new ZipEntry(fileName));
					while ((count = in.read(data)) != -1) {
						out.write(data, 0, count);
					}
					out.closeEntry();
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
	}
}
