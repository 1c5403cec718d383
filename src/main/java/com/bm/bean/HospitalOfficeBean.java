/*
 * Hospital office entry whose isCheck flag starts as the string "0".
 */
package com.bm.bean;

public class HospitalOfficeBean {
    public int hospitalOfficeId;
    public int hospitalOfficeNo;
    public String hospitalOfficeName;

    public String isCheck="0";
}
