/*
 * Public text fields describing one clinic, with its coordinates stored as strings.
 */
package com.bm.bean;

public class ClinicBean {
    public String clinicImg;
    public String clinicName;
    public String telephone;
    public String buildingNo;
    public String remark;
    public String latitude;
    public String longitude;
}
