/*
 * Setter-only holder for one search-result product: name, picture URL, product ID, price and
 * promotion word as strings, plus a boxed Integer status. Price is a string, so it is shown or
 * parsed exactly as given.
 */
package com.quaderen.zhidetdemo03.bean;

/**
 * 搜索结果中的一个产品。
 */
public class SGoods {
    private String name;
    private String picUrl;
    private String prdId;
    private Integer prdStatus;
    private String price;
    private String promotionWord;

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setPrdStatus(Integer prdStatus) {
        this.prdStatus = prdStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotionWord(String promotionWord) {
        this.promotionWord = promotionWord;
    }
}
