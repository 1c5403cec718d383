package com.bm.bean;

import java.io.Serializable;

/**
 * Expert details, Serializable. No serialVersionUID is declared, so changing the fields changes
 * the computed one.
 */
public class ExpertsBean implements Serializable {

    /**
     * avatarUrl : 用户头像
     * grade : 医生等级
     * experterNo : 医生编号
     * consultingfees : 会诊费
     * consultingTime : 会诊时间
     * name : 姓名
     * special : 专长
     * hospitalName : 医院名称
     * memo : 简介
     * levelName : 等级
     */

    public String avatarUrl;
    public String grade;
    public String experterNo;
    /**
     * The fee is kept as text, not as a number.
     */
    public String consultingfees;
    public String consultingTime;
    public String name;
    public String special;
    public String hospitalName;
    public String memo;
    public String levelName;
}
