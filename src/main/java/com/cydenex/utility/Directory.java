/*
 * Deletes a file or directory. If the first attempt fails, it deletes the directory's direct
 * children and tries again, logging each attempt.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.File;

public class Directory {
	public static String _TAG = "mCamView-Directory";
	
	static public boolean remove(String path) {
		return remove(new File(path));
	}
	
	static public boolean remove(File dir) {
		boolean rv = false;
	
		rv = dir.delete();
		Log.d(_TAG, String.format("Delete %s %s", dir.toString(), (rv == true)?"Success":"Failed"));
		
		if (rv == false) {
			// Clears one level only: a non-empty subdirectory fails its delete, so the final
			// delete of dir also fails and returns false.
			File [] fs = dir.listFiles();
			if (fs == null) { // dir maybe not a directory or others
				return false;
			}
			for(File f: fs) {
				if (f != null) {
					rv = f.delete();
					Log.d(_TAG, String.format("Delete %s %s", f.toString(), (rv == true)?"Success":"Failed"));
				}
			}
			rv = dir.delete();
		}
		
		return rv;
	}
}
