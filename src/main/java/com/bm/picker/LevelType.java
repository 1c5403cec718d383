/*
 * One picker row: a string id and its display name, both set through setters.
 */
package com.bm.picker;

/**
 * 选择器的一行：id 与显示的名称
 */
public class LevelType {

    private String id;
    private String name;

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
}
