/*
 * Describes one image by ID, thumbnail path and source path, with a selection flag that starts
 * false; being Serializable, it can be put into an Intent extra or Bundle.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

import java.io.Serializable;

public class ImageItem implements Serializable {

	/**
	 * A fixed ID keeps the serialized form readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -7188270558443739436L;

	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;

}
