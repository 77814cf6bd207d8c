/*
 * Pairs a first-level category name with its list of Product entries. Both are set through setters
 * and stay null until assigned.
 */
package com.quaderen.zhidetdemo03.bean;

import java.util.List;

/**
 * 一级分类：名字和它的二级分类列表。
 */
public class Category {
    private String name;
    private List<Product> list;

    public void setName(String name) {
        this.name = name;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }
}
