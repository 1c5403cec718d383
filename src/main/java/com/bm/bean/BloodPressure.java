/*
 * Plain holder for one blood pressure reading, with every value kept as text.
 */
package com.bm.bean;

public class BloodPressure {
    public String time;
    public String level;
    public String sbp;
    public String dbp;
    public String pulse;
}
