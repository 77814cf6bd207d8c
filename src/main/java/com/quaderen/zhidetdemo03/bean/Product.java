/*
 * Setter-only holder for a second-level category: name, picture URL and category URL. Each is null
 * until its setter runs.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 二级分类：名字、图片和分类地址。
 */
public class Product {
    private String name;
    private String picUrl;
    private String categoryUrl;

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }
}
