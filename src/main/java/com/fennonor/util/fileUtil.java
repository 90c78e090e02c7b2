/*
 * Creates any missing parent folders of a path; a bare file name with no parent does nothing.
 */
package com.fennonor.util;

import java.io.File;

public class fileUtil {

	/**
	 * Make sure the folder of the file at path exists, so the file can be opened for writing
	 */
	public void setFile(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
