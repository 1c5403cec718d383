/*
 * Holds one examination package, with a getter and a setter for each field.
 */
package com.bm.bean;

/**
 * 体检套餐：名称、编号、图片、售价
 */
public class PhysicalsProduct {
    private String name;
    private String physicalsProductNo;
    private String picture1;
    /**
     * The price is kept as a string, so any arithmetic must parse it first.
     */
    private String sellPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhysicalsProductNo() {
        return physicalsProductNo;
    }

    public void setPhysicalsProductNo(String physicalsProductNo) {
        this.physicalsProductNo = physicalsProductNo;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
