/*
 * Serializable detail entry with name, desc and pic_name_l strings, each starting empty. It is the
 * item type held by ServiceSpotBean's infodata and detaillist.
 */
package com.ih.cbswallet.bean;

import java.io.Serializable;

public class SubSpotsDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String desc = "";
	private String pic_name_l = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPic_name_l() {
		return pic_name_l;
	}

	public void setPic_name_l(String pic_name_l) {
		this.pic_name_l = pic_name_l;
	}
}
