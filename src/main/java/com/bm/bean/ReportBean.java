/*
 * Serializable report entry holding the hospital and member names, the times and a PDF URL.
 */
package com.bm.bean;

import java.io.Serializable;

public class ReportBean implements Serializable {

    public String hospName;
    public String memeberName;
    public String fileTimes;
    public String pdfUrl;
}
