package com.ih.paywallet.bean;

/**
 * name is a string resource id, not text.
 */
public class WalletItemInfo {
	private int imgRes;
	private int name;

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}
}
