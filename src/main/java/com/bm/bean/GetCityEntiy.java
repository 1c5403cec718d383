/*
 * Holds the city response: getData().getList() gives the selectable cities, each a numeric code
 * and a display name, and both levels are null until filled.
 */
package com.bm.bean;

import java.util.List;

/**
 * getCity 的返回：data.list 为可选城市
 */
public class GetCityEntiy {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<CityItem> list;

        public List<CityItem> getList() {
            return list;
        }
    }

    public static class CityItem {
        private int cityCode;
        private String cityName;

        public int getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
