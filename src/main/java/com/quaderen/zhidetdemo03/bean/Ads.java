/*
 * Carries two strings, adPicUrl and adPrdUrl, through plain getters and setters; neither setter
 * checks its argument, so null or empty values pass through.
 */
package com.quaderen.zhidetdemo03.bean;

public class Ads {
    private String adPicUrl;
    private String adPrdUrl;


    public String getAdPicUrl() {
        return adPicUrl;
    }


    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }


    public String getAdPrdUrl() {
        return adPrdUrl;
    }


    public void setAdPrdUrl(String adPrdUrl) {
        this.adPrdUrl = adPrdUrl;
    }


}
