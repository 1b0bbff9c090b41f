package com.syvaza.utility.upload;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TempFile 
{
	private static final Object tmpFileLock = new Object();
	
	private static int counter = -1;
	
	public TempFile() 
	{
	}

	/**
	 * Tries prefix.suffix, then prefix(1).suffix, prefix(2).suffix and so on until a name is free.
	 * A null suffix becomes "tmp" and a null prefix throws NullPointerException.
	 */
	public static File createTempFile(String prefix, String suffix, File directory) 
	throws IOException 
	{
		// Grab the prefix 
		if (prefix == null) {
			throw new NullPointerException();
		}
		String s = prefix;

		// Grab the suffix which can be null
		String s2 = "tmp";
		if (suffix != null){
			s2 = suffix;
		}

		// Grab the dir which also can be null
		File dir = directory;
		int i = 0;

		//Prevent concurrent modification
		synchronized (tmpFileLock) {
			SecurityManager securitymanager = System.getSecurityManager();
			for (;;) 
			{

				// Generate a file
				File file = generateFile(s, s2, dir);
				
				if (file.exists()) 
				{
					// name taken: try prefix(1), prefix(2), ...
					s = prefix+"("+(++i)+")";
					continue;
				}

				try 
				{
					// Opening the writer creates the zero-length file.
					FileWriter out = new FileWriter(file);
					out.close();
					return file;
				} catch (Exception exception) 
				{
					throw new IOException("Unable to create temp file: " + file, exception);
				}
			}

		}
	}

	private static File generateFile(String s, String s2, File file)
	throws IOException 
	{
		return new File(file, s +"." + s2);
	}
}
