/*
 * Holds one banner's image address and link; both getters return null until the fields are filled.
 */
package com.bm.bean;

/**
 * 首页轮播图：图片地址与点击打开的链接
 */
public class BannerBean {
    private String bannerImg;
    private String bannerUrl;

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
