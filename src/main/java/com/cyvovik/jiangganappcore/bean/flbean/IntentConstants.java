/*
 * String keys for Intent extras that carry the current image position, how many more images can be
 * added, an image list and a bucket name.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

public class IntentConstants {
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String EXTRA_IMAGE_LIST = "image_list";
	/**
	 * The stored key is "buck_name", so sender and receiver must both use this constant rather
	 * than spelling the key out.
	 */
	public static final String EXTRA_BUCKET_NAME = "buck_name";
}
