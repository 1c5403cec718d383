/*
 * Response wrapper pairing a data part with message and code strings, all reached through getters
 * and setters. The data part holds a list of ListEntity items describing service units: an id, a
 * product number, an explanation, an image URL, a name, a price, a residue and two date strings.
 * Unlike GetCardServiceUnitEntiy, the list field here is named list, which matches its getList and
 * setList accessors.
 */
package com.bm.bean;

import java.util.List;

public class GetPhysicalInfoEntiy {

    private DataEntity data;
    private String message;
    private String code;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class DataEntity {
        /**
         * Null until it is set, and getList hands back this same list rather than a copy.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity {
            /**
             * The unit id is a String here, while the product number below is an int.
             */
            private String cardServiceUnitId;
            private int physicalsProductNo;
            private String explain;
            private String imgUrl;
            private String serviceUnitName;
            /**
             * Price is a double, so decimal amounts may not be exact, and an unset price reads as
             * 0.0.
             */
            private double sellPrice;
            /**
             * An unset residue reads as 0, which cannot be told apart from a real zero count.
             */
            private int residue;
            /**
             * Both dates are stored as unparsed strings.
             */
            private String validDate;
            private String maxDate;

            public String getCardServiceUnitId() {
                return cardServiceUnitId;
            }

            public void setCardServiceUnitId(String cardServiceUnitId) {
                this.cardServiceUnitId = cardServiceUnitId;
            }

            public int getPhysicalsProductNo() {
                return physicalsProductNo;
            }

            public void setPhysicalsProductNo(int physicalsProductNo) {
                this.physicalsProductNo = physicalsProductNo;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getServiceUnitName() {
                return serviceUnitName;
            }

            public void setServiceUnitName(String serviceUnitName) {
                this.serviceUnitName = serviceUnitName;
            }

            public double getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(double sellPrice) {
                this.sellPrice = sellPrice;
            }

            public int getResidue() {
                return residue;
            }

            public void setResidue(int residue) {
                this.residue = residue;
            }

            public String getValidDate() {
                return validDate;
            }

            public void setValidDate(String validDate) {
                this.validDate = validDate;
            }

            public String getMaxDate() {
                return maxDate;
            }

            public void setMaxDate(String maxDate) {
                this.maxDate = maxDate;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }
        }
    }
}
