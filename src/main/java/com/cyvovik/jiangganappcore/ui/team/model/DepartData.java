package com.cyvovik.jiangganappcore.ui.team.model;

import java.io.Serializable;

/**
 * 部门（团队本身也作为最上一级部门）：id、名字、人数
 */
public class DepartData implements Serializable {
    private String id;
    private String name;
    private String nums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNums() {
        return nums;
    }
}
