/*
 * Text fields for one article: date, number, title, image, URL and introduction.
 */
package com.bm.bean;

public class HealthInfoBean {
    public String createdOn;
    public String no;
    public String title;
    public String articleImg;
    public String articleUrl;
    public String introduce;
}
