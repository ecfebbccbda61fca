/*
 * Per-app record that sorts by label and then by memory.
 */
package com.lorretec.android.process;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * App信息
 */
public class ProcessInfo implements Serializable, Comparable{

    /** app名称 */
    public String label;
    /** app包名 */
    public String packageName;
    /** 图标 */
    public Drawable icon;
    /** 内存占用 */
    public int memory;
    /** 文件大小 */
    public long size;
    /** 处理等级 */
    public int level;
    /** 路径 */
    public String path;
    /** 简介 */
    public String description;
    /** 分类 */
    public String category;
    public int uid;

    public boolean checked = true;

    /**
     * Sorts by label ascending, then by larger memory first. For example, equal labels with memory
     * 50 and 30 give -1, so 50 comes first. A null label throws.
     */
    public int compareWith(ProcessInfo another) {
        return label.compareTo(another.label) == 0 ? (memory < another.memory ? 1 : (memory == another.memory ? 0 : -1)) :
                (label.compareTo(another.label));
    }

    @Override
    public int compareTo(Object another) {
        return compareWith((ProcessInfo) another);
    }
}
