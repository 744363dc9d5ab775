package com.cyvovik.jiangganappcore.utils;

public class CustomConstants
{
	public static final String  APPLICATION_NAME            = "myApp";
	/**
	 * Changing this string makes values saved under the old key unreachable.
	 */
	public static final String  PREF_TEMP_IMAGES            = "pref_temp_images";

	

	/*
	 * maximum number of images to be selected 在图库选择多张图片的最大数
	 */
	public static final int MAX_IMAGE_SIZE = 9;
	

}
