/*
 * Same fields as DeparmentBean, and isCheck again starts as "0".
 */
package com.bm.bean;

public class DeparmentChildBean {
    public int standardOfficeId;
    public int standardOfficeNo;
    public String standardOfficeName;

    public String isCheck="0";
}
