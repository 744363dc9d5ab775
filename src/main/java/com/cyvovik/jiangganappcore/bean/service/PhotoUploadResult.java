/*
 * Wraps the uploaded files as a list of Data, one entry per file.
 */
package com.cyvovik.jiangganappcore.bean.service;

import java.util.List;

/**
 * 文件上传结果
 */
public class PhotoUploadResult {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
