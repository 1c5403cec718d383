/*
 * Level entry holding an int level number, a long fee and a memo text.
 */
package com.bm.bean;

public class LevelBean {
    public int experterLevelNo;
    public long consultingfees;
    public String experterMemo;
}
