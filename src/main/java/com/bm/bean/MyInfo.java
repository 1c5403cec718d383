/*
 * Holds one customer's profile as text fields, including an avatar URL and card and certificate
 * numbers.
 */
package com.bm.bean;

public class MyInfo {

    public String customerNo;
    public String sex;
    public String medicalInsuranceCard;
    public String avatarUrl;
    public String name;
    public String telephone;
    public String certNo;
    public String cardNo;
    public String birthday;
}
