/*
 * Holds the institution response: data.list gives institutions, each with number, name and
 * address. Only the item class is Serializable, so a single item, not the whole response, can
 * travel in an Intent.
 */
package com.bm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机构列表（getHospital 的返回）：data.list 为机构，可作为 Intent 参数传回
 */
public class HospitalList {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<HospitcalItem> list;

        public List<HospitcalItem> getList() {
            return list;
        }

        public static class HospitcalItem implements Serializable {
            /**
             * The fixed id means deserialization does not depend on a computed class hash.
             */
            private static final long serialVersionUID = 1L;
            private long hospitalNo;
            private String hospitalName;
            private String address;

            public long getHospitalNo() {
                return hospitalNo;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
