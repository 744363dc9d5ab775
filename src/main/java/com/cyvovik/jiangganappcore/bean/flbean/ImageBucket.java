/*
 * Groups images under a bucket name with a count and a selection flag; count starts at 0 and is
 * not derived from imageList.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;
}
