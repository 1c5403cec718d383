/*
 * Response wrapper holding a data part plus message and code strings, all private behind getters
 * and setters. The data part holds a list of ListEntity items, each with an id, an image URL, a
 * name and two date strings. The list field is named cardServiceUnit, but its accessors are
 * getList and setList. Mapping by accessor names therefore sees a property called list, while
 * mapping by field names sees cardServiceUnit.
 */
package com.bm.bean;

import java.util.List;

public class GetCardServiceUnitEntiy {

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
         * The only field of DataEntity, and it stays null until setList is called or a mapper
         * fills it.
         */
        private List<ListEntity> cardServiceUnit;

        /**
         * Returns the stored list itself, so changes made through it show up in this object.
         */
        public List<ListEntity> getList() {
            return cardServiceUnit;
        }

        public void setList(List<ListEntity> list) {
            this.cardServiceUnit = list;
        }

        public static class ListEntity {
            private int cardServiceUnitId;
            private String imgUrl;
            private String serviceUnitName;
            /**
             * Both dates are kept as raw strings, and nothing here parses them.
             */
            private String validDate;
            private String maxDate;

            public int getCardServiceUnitId() {
                return cardServiceUnitId;
            }

            public void setCardServiceUnitId(int cardServiceUnitId) {
                this.cardServiceUnitId = cardServiceUnitId;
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

            public String getMaxDate() {
                return maxDate;
            }

            public void setMaxDate(String maxDate) {
                this.maxDate = maxDate;
            }

            public String getValidDate() {
                return validDate;
            }

            public void setValidDate(String validDate) {
                this.validDate = validDate;
            }
        }
    }
}
