/*
 * Holds the examination response: data carries the card's service units and the purchasable
 * PhysicalsProduct packages, and either getter returns null when its list was not filled.
 */
package com.bm.bean;

import java.util.List;

/**
 * 体检预约服务（getPhysical）：卡上的体检服务单元与可购买的体检套餐
 */
public class ExaminationEntiy {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<CardServiceUnitItem> cardServiceUnit;
        private List<PhysicalsProduct> physicalsProduct;

        public List<CardServiceUnitItem> getCardServiceUnit() {
            return cardServiceUnit;
        }

        public List<PhysicalsProduct> getPhysicalsProduct() {
            return physicalsProduct;
        }
    }
}
