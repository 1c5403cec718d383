/*
 * Office entry with an id, a number, a name and an isCheck flag that defaults to "0".
 */
package com.bm.bean;

public class DeparmentBean {
    public int standardOfficeId;
    public int standardOfficeNo;
    public String standardOfficeName;

    public String isCheck="0";
}
