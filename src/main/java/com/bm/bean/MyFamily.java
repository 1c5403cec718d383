/*
 * Serializable record of one family member, with every field held as text, including the birthday
 * and the sex number.
 */
package com.bm.bean;

import java.io.Serializable;

public class MyFamily implements Serializable {

    /**
     * Explicit version id that Java serialization uses to match a stream to this class.
     */
    private static final long serialVersionUID = -4806768149336004305L;
    public String customerNo;
    public String certNo;
    public String name;
    public String telephone;
    public String cardCustomerId;
    public String medicalInsuranceCard;
    public String sexNo;
    public String birthday;
}
