/*
 * Holds a city name, which starts as an empty string rather than null, plus a selection flag that
 * starts false.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

/**
 * 选择到的收货地址实体类
 *
 */
public class AddAddressInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CityName = "";
	
	//控制字母索引样式 选中，非选中
	private boolean isSelected;

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	

}
