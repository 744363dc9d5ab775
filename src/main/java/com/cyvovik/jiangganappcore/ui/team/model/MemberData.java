package com.cyvovik.jiangganappcore.ui.team.model;

import java.io.Serializable;

/**
 * 成员：id和名字
 */
public class MemberData implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
