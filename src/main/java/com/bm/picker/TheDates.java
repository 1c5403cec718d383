/*
 * Each getter clears and returns the same static list, so a list kept from an earlier call changes
 * on the next call of that getter. Years run from 1900 to the current year, and all numbers are
 * unpadded.
 */
package com.bm.picker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Plain string lists of years, months and days. The lists are static and each call refills its
 * list.
 */
public class TheDates {
	
	
	private static List<String> year = new ArrayList<String>();
	private static List<String> moon = new ArrayList<String>();
	private static List<String> day = new ArrayList<String>();
	public static List<String> getYear(){
		year.clear();
		Calendar c = Calendar.getInstance();
		for(int i=1900;i<=c.get(c.YEAR);i++){
			year.add(i+"");
		}
		return year;
	}
	public static List<String> getMoon(){
		moon.clear();
		for(int i=1;i<=12;i++){
			moon.add(i+"");
		}
		return moon;
	}
	public static List<String> getDay(int syear,int smoon){
		day.clear();
		if(smoon == 1||smoon == 3||smoon==5||smoon==7||smoon==8||smoon==10||smoon==12){
			for(int i=1;i<=31;i++){
				day.add(i+"");
			}
		}else if(smoon == 4||smoon==6||smoon==9||smoon==11){
			for(int i=1;i<=30;i++){
				day.add(i+"");
			}
		}else if(((smoon ==2)&&(syear%400 == 0))||((syear%4==0)&&(syear%100!=0))){
			for(int i=1;i<=29;i++){
				day.add(i+"");
			}
		}else if(smoon == 2&&(syear%400!=0)){
			for(int i=1;i<=28;i++){
				day.add(i+"");
			}
		}
		return day;
	}
}
