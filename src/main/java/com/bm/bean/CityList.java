/*
 * Pairs a numeric ID with a name for one list entry.
 */
package com.bm.bean;

public class CityList {
    public int ID;
    public String name;
}
