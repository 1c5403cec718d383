/*
 * Detailed view of one service order, with every field a String, including money amounts, ids and
 * times. It shares several field names with OrderBean but does not inherit from it.
 */
package com.bm.bean;

public class OrderInfoBean {

    public String serviceOrderId;
    public String consultingTime;
    public String address;
    public String memberName;
    public String serviceTypeNo;
    public String paymentType;
    public String createdOn;
    /**
     * Money values such as totalMoney and consultingfees stay strings, so any arithmetic on them
     * needs parsing first.
     */
    public String totalMoney;
    public String experterLevelName;
    public String experterName;
    public String hospitalName;

    public String medicalInsuranceCard;
    public String remark;
    public String telephone;
    public String memberNo;
    public String serviceOrderStatusName;
    public String hospitalOfficeName;
    public String message;
    public String standardOfficeNo;
    public String standardOfficeName;
    /**
     * The actual hospital and office numbers sit beside the plain names, also held as strings.
     */
    public String actualHospitalNo;
    public String actualHospitalOfficeNo;
    public String hospitalExpertName;
    public String actualServiceTime;
    public String consultingfees;
    public String annexUrl;
    public String areaName;
    public String serviceOrderNo;
}
