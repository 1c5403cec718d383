/*
 * Holds one blood glucose reading, with a numeric level, value and state.
 */
package com.bm.bean;

public class BloodSugar {
    public int level;
    public double bloodGlu;
    public int bgState;
    public String time;
}
