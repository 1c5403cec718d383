/*
 * Summary of one service order kept entirely as text: the member, hospital, office, area, status
 * and type names, plus codes, order numbers and timestamps.
 */
package com.bm.bean;

public class OrderBean {

    public String memberName;
    public String hospitalName;
    public String serviceOrderStatusName;
    public String orderCode;
    public String actualServiceTime;
    public String createdOn;
    public String hospitalOfficeName;
    public String serviceTypeNo;
    public String serviceOrderNo;
    public String serviceTypeName;
    public String areaName;
}
