/*
 * Mutable holder for one card service unit: an id, an image URL, a name and a residue count. Its
 * fields are package-private, so code outside this package reaches them only through the getters
 * and setters.
 */
package com.bm.bean;

public class CardServiceUnitItem {
    int cardServiceUnitId;
    String imgUrl;
    String serviceUnitName;
    /**
     * A plain int, so it reads as 0 when never set, the same as a real zero count.
     */
    int residue;
    public int getResidue() {
        return residue;
    }

    public void setResidue(int residue) {
        this.residue = residue;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCardServiceUnitId() {
        return cardServiceUnitId;
    }

    public void setCardServiceUnitId(int cardServiceUnitId) {
        this.cardServiceUnitId = cardServiceUnitId;
    }

    public String getServiceUnitName() {
        return serviceUnitName;
    }

    public void setServiceUnitName(String serviceUnitName) {
        this.serviceUnitName = serviceUnitName;
    }
}
