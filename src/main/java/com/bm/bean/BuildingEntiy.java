/*
 * Holds the nearby-buildings response: data.list gives buildings with number, clinic, name and
 * coordinates; each level is null until filled.
 */
package com.bm.bean;

import java.util.List;

/**
 * 附近楼盘（getBuilding 的返回）
 */
public class BuildingEntiy {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<BuildingItem> list;

		public List<BuildingItem> getList() {
			return list;
		}
	}

	/**
	 * Coordinates are kept as strings, so map code must parse them.
	 */
	public static class BuildingItem {
		public String buildingNo; // 楼盘编号
		public String clinicName; // 诊所名称
		public String latitude; // 纬度
		public String longitude; // 经度
		public String name; // 楼盘名称
	}
}
