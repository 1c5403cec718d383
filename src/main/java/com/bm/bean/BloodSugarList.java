/*
 * Groups blood sugar readings under one shared time string.
 */
package com.bm.bean;

import java.util.List;

public class BloodSugarList {
    public String time;
    public List<BloodSugar> sugars;
}
