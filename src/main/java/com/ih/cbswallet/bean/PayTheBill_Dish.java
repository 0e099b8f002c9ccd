/*
 * Ordered dish that Android can pass between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the same eleven fields in the same order and with the same
 * types; for example price is the sixth value written and the sixth read, so adding a field means
 * inserting both its write and its read at the same position. num starts at 1 and addDish raises
 * it by one.
 */
package com.ih.cbswallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已点菜品 对应Dish实体类
 */

public class PayTheBill_Dish implements Parcelable {

	private String ID = "";
	private String name = "";
	private String ImgPath = "";
	private String b_ImgPath = "";//大图
	private String s_ImgPath = "";//小图
	private float price = 0;
	private float original_price = 0;//原价
	private String isNew = "";//是否是最新
	private String isHot = "";//是否是热销
	private String is_recommend = "";//是否是首页推荐
	/**
	 * Starts at 1 so a new dish already counts once; one addDish makes it 2.
	 */
	private int num = 1;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

	public String getb_ImgPath() {
		return b_ImgPath;
	}

	public void setb_ImgPath(String b_imgPath) {
		this.b_ImgPath = b_imgPath;
	}

	public String gets_ImgPath() {
		return s_ImgPath;
	}

	public void sets_ImgPath(String s_imgPath) {
		this.s_ImgPath = s_imgPath;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
	public float getoriginal_price() {
		return original_price;
	}

	public void setoriginal_price(float original_price) {
		this.original_price = original_price;
	}
	public String getisNew() {
		return isNew;
	}

	public void setisNew(String isNew) {
		this.isNew = isNew;
	}
	public String getisHot() {
		return isHot;
	}

	public void setisHot(String isHot) {
		this.isHot = isHot;
	}
	public String getis_recommend() {
		return is_recommend;
	}

	public void setis_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	/**
	 * 增添菜 数量 ++
	 */
	public void addDish() {
		// No upper bound; past Integer.MAX_VALUE the count wraps to a negative number.
		num++;
	}

	@Override
	public int describeContents() {
		// Zero because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(ID);
		dest.writeString(name);
		dest.writeString(ImgPath);
		dest.writeString(b_ImgPath);
		dest.writeString(s_ImgPath);
		dest.writeFloat(price);
		dest.writeFloat(original_price);
		dest.writeString(isNew);
		dest.writeString(isHot);
		dest.writeString(is_recommend);
		dest.writeInt(num);
	}

	/**
	 * Android locates this through the field name CREATOR, so the name must stay as is.
	 */
	public static final Parcelable.Creator<PayTheBill_Dish> CREATOR = new Creator<PayTheBill_Dish>() {
		@Override
		public PayTheBill_Dish createFromParcel(Parcel source) {
			// Starts from the defaults, then every field is overwritten from the parcel, including
			// num, which replaces the default of 1.
			PayTheBill_Dish dish = new PayTheBill_Dish();
			dish.setID(source.readString());
			dish.setName(source.readString());
			dish.setImgPath(source.readString());
			dish.setb_ImgPath(source.readString());
			dish.sets_ImgPath(source.readString());
			dish.setPrice(source.readFloat());
			dish.setoriginal_price(source.readFloat());
			dish.setisNew(source.readString());
			dish.setisHot(source.readString());
			dish.setis_recommend(source.readString());
			dish.setNum(source.readInt());
			return dish;
		}

		@Override
		public PayTheBill_Dish[] newArray(int size) {
			return new PayTheBill_Dish[size];
		}
	};
}
