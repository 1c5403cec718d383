/*
 * Same field names as GetPhysicalInfoEntiy.ListEntity, but every field here is a public String, so
 * price, residue and product number are text.
 */
package com.bm.bean;

public class ServiceBean {
    public String cardServiceUnitId;
    public String physicalsProductNo;
    public String explain;
    public String imgUrl;
    public String serviceUnitName;
    public String sellPrice;
    public String residue;
    public String validDate;
    public String maxDate;
}
