/*
 * Holds one video's ID, title, file path, size and duration as public fields.
 */
package com.cyvovik.jiangganappcore.chat.bean;

public class VideoEntity {
	
	public int ID;
	
	public String title;
	
    public String filePath;
    
    public int size;
    
    public int  duration;
}
