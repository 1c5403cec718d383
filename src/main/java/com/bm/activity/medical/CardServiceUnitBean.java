/*
 * Plain data holder for one bookable service unit: its numeric id, image URL, display name and two
 * date strings. The listing screens fill it from a parsed server response, pass it to the grid
 * adapter, and read the id and dates back when a cell is tapped.
 */
package com.bm.activity.medical;

/**
 * 专家预约 、 科室通道、 住院预约对象类
 */
public class CardServiceUnitBean {
	public int cardServiceUnitId;
	public String imgUrl;
	public String serviceUnitName;
	/**
	 * Both dates stay as the strings the server sent and are forwarded unchanged as intent extras.
	 */
	public String maxDate;
	public String validDate;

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
