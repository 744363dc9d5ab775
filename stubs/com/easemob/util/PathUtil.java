// Small working replacement of the Easemob SDK's path helper: the folder that chat images are kept in,
// under the temporary folder (on Android the app's cache folder).
package com.easemob.util;

import java.io.File;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "image");
		dir.mkdirs();
		return dir;
	}
}
