/*
 * Plain holder of startup settings as strings. Most fields default to an empty string, four start
 * as null, and WELLCOME_IMG starts with a non-empty marker. Setters store values unchanged, with
 * no checks.
 */
package com.ih.cbswallet.bean;

public class InitBean {

	/**
	 * Non-empty default, so a test against an empty string does not treat this field as unset.
	 */
	private String WELLCOME_IMG = "___no_data___";//启动页图片路径
	private String MALL_PIC_PATH = "";//精品街imgurl
	private String IHCMALL_LOGO = "";//精品街最后四个icon
	private String CMALL_PIC_PATH = "";//会员专区四个图标
	private String IHMALL_LOGO = "";//主页最后四个icon
	private String GIS_PATH_MAIN = "";//地图url
	private String GIS_PATH_MAP = "";//滑动地图url
	/**
	 * This field and the three below it have no initializer and stay null until set, unlike the
	 * empty-string fields.
	 */
	private String SCENIC_PIC_URL;//导航图片url
	private String ACOUSTIC_FILEEXT;//声波扩展名
	private String ACOUSTIC_INTRO;
	private String PUBLIC_KEY;
	private String PIC_PATH = "";//主界面图片路径
	private String PRODUCT_ID = "";
	private String PLANE_PIC_PATH = "";//飞监地图url

	// app版本
	private String version_code = "";
	private String version = "";
	private String version_desc = "";
	private String update_type = "";
	private String update_url = "";

	public String getWELLCOME_IMG() {
		return WELLCOME_IMG;
	}

	/**
	 * The parameter differs from the field only by the case of its first letter, so the bare name
	 * on the next line assigns the field; the other uppercase setters rely on the same rule.
	 */
	public void setWELLCOME_IMG(String wELLCOME_IMG) {
		WELLCOME_IMG = wELLCOME_IMG;
	}

	public String getMALL_PIC_PATH() {
		return MALL_PIC_PATH;
	}

	public void setMALL_PIC_PATH(String mALL_PIC_PATH) {
		MALL_PIC_PATH = mALL_PIC_PATH;
	}

	public String getIHCMALL_LOGO() {
		return IHCMALL_LOGO;
	}

	public void setIHCMALL_LOGO(String iHCMALL_LOGO) {
		IHCMALL_LOGO = iHCMALL_LOGO;
	}

	public String getCMALL_PIC_PATH() {
		return CMALL_PIC_PATH;
	}

	/**
	 * Same case-only naming: renaming the parameter to match the field would make the assignment a
	 * no-op on itself.
	 */
	public void setCMALL_PIC_PATH(String cMALL_PIC_PATH) {
		CMALL_PIC_PATH = cMALL_PIC_PATH;
	}

	public String getIHMALL_LOGO() {
		return IHMALL_LOGO;
	}

	public void setIHMALL_LOGO(String iHMALL_LOGO) {
		IHMALL_LOGO = iHMALL_LOGO;
	}

	public String getGIS_PATH_MAIN() {
		return GIS_PATH_MAIN;
	}

	public void setGIS_PATH_MAIN(String gIS_PATH_MAIN) {
		GIS_PATH_MAIN = gIS_PATH_MAIN;
	}

	public String getGIS_PATH_MAP() {
		return GIS_PATH_MAP;
	}

	public void setGIS_PATH_MAP(String gIS_PATH_MAP) {
		GIS_PATH_MAP = gIS_PATH_MAP;
	}

	public String getSCENIC_PIC_URL() {
		return SCENIC_PIC_URL;
	}

	public void setSCENIC_PIC_URL(String sCENIC_PIC_URL) {
		SCENIC_PIC_URL = sCENIC_PIC_URL;
	}

	public String getACOUSTIC_FILEEXT() {
		return ACOUSTIC_FILEEXT;
	}

	public void setACOUSTIC_FILEEXT(String aCOUSTIC_FILEEXT) {
		ACOUSTIC_FILEEXT = aCOUSTIC_FILEEXT;
	}

	public String getACOUSTIC_INTRO() {
		return ACOUSTIC_INTRO;
	}

	public void setACOUSTIC_INTRO(String aCOUSTIC_INTRO) {
		ACOUSTIC_INTRO = aCOUSTIC_INTRO;
	}

	public String getPUBLIC_KEY() {
		return PUBLIC_KEY;
	}

	public void setPUBLIC_KEY(String pUBLIC_KEY) {
		PUBLIC_KEY = pUBLIC_KEY;
	}

	public String getPIC_PATH() {
		return PIC_PATH;
	}

	public void setPIC_PATH(String pIC_PATH) {
		PIC_PATH = pIC_PATH;
	}

	public String getVersion_code() {
		return version_code;
	}

	/**
	 * Lowercase fields share the parameter name, so these setters need this to reach the field.
	 */
	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion_desc() {
		return version_desc;
	}

	public void setVersion_desc(String version_desc) {
		this.version_desc = version_desc;
	}

	/**
	 * Stored as given; nothing here restricts which update types are allowed.
	 */
	public String getUpdate_type() {
		return update_type;
	}

	public void setUpdate_type(String update_type) {
		this.update_type = update_type;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	public String getPRODUCT_ID() {
		return PRODUCT_ID;
	}

	public void setPRODUCT_ID(String pRODUCT_ID) {
		PRODUCT_ID = pRODUCT_ID;
	}

	public String getPLANE_PIC_PATH() {
		return PLANE_PIC_PATH;
	}

	public void setPLANE_PIC_PATH(String pLANE_PIC_PATH) {
		PLANE_PIC_PATH = pLANE_PIC_PATH;
	}

}
