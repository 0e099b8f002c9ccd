/*
 * Keeps app-wide shopping state in static lists (cart, gift items, recently viewed, addresses,
 * invoices) and caches raw ad, brand and category text in SharedPreferences. The cart and gift
 * helpers merge duplicates and keep entries grouped by store. addRecent keeps a bounded,
 * newest-first history. Cache keys are built by prefixing the text stored under Produce_code, and
 * clearTempData writes the ___no_data___ marker that the brand and category getters treat as
 * empty.
 */
package com.ih.mallstore.bean;

import android.content.Context;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class MallData implements Serializable {

	private static final long serialVersionUID = 1L;
	public static ArrayList<GoodBean> cart = new ArrayList<GoodBean>();
	public final static ArrayList<GoodBean> gift = new ArrayList<GoodBean>();
	public static LinkedList<CollectListInfoBean> recent = new LinkedList<CollectListInfoBean>();

	public static ArrayList<MailingAddressInfoBean> addressList = new ArrayList<MailingAddressInfoBean>();
	public static LinkedList<InvoiceBean> addressInvoice = new LinkedList<InvoiceBean>();
	
	// 购物车侧边显示的
	public static void findInCart(GoodBean temp) {
		// First merges temp into an entry with the same id and type by combining their num values.
		// Otherwise it inserts temp just before the first entry of the same store and moves the
		// header flag to temp, or prepends it as a new header. Example: cart [A(store 1, header),
		// B(store 1)] plus a new C of store 1 gives [C(header), A, B]. In the merge case temp
		// itself is not stored.
		boolean find = false;
		for (int i = 0; i < cart.size(); i++) {
			if (cart.get(i).getId().equals(temp.getId())
					&& cart.get(i).getType().equals(temp.getType())) {
				cart.get(i).setNum(cart.get(i).getNum() + temp.getNum());
				find = true;
				break;
			}
		}
		if (!find) {
			// 如果找到同一店铺,直接加入到应该添加的位置，并删除之前的头类型
			for (int i = 0; i < cart.size(); i++) {
				if (cart.get(i).getStoreid().equals(temp.getStoreid())) {
					cart.get(i).setIsheader(false);
					cart.add(i, temp);
					temp.setIsheader(true);
					find = true;
					break;
				}
			}
			// 之前没找到,则直接放到开头
			if (!find) {
				cart.add(0, temp);
				temp.setIsheader(true);
			}
		}
	}

	// 赠品
	public static void findInGift(GoodBean temp) {
		// Same merge-or-insert rules as findInCart, applied to the gift list.
		boolean find = false;
		// 逐条比较对比，累加数量
		for (int i = 0; i < gift.size(); i++) {
			if (gift.get(i).getId().equals(temp.getId())
					&& gift.get(i).getType().equals(temp.getType())) {
				gift.get(i).setNum(gift.get(i).getNum() + temp.getNum());
				find = true;
				break;
			}
		}
		if (!find) {
			// 如果找到同一店铺,直接加入到应该添加的位置，并删除之前的头类型
			for (int i = 0; i < gift.size(); i++) {
				if (gift.get(i).getStoreid().equals(temp.getStoreid())) {
					gift.get(i).setIsheader(false);
					gift.add(i, temp);
					temp.setIsheader(true);
					find = true;
					break;
				}
			}
			// 之前没找到,则直接放到开头
			if (!find) {
				gift.add(0, temp);
				temp.setIsheader(true);
			}
		}
	}

	public static void addRecent(CollectListInfoBean temp) {
		// Drops earlier entries with the same id so the item appears once after it is re-added at
		// the front.
		for (int i = 0; i < recent.size(); i++) {
			if (recent.get(i).getId().equals(temp.getId())) {
				recent.remove(i);
			}
		}

		// Caps the history at 20: with 20 entries, the oldest is removed before the new one is
		// added, leaving 20.
		if (recent.size() > 19) {
			recent.removeLast();
		}
		recent.addFirst(temp);
	}
	/**
	 * Returns the cached text as stored, including the ___no_data___ marker after clearTempData,
	 * since it does no marker check.
	 */
	public static String getAdsData(Context context){
		String User = SharedPreferencesUtil.getString(context, "Produce_code");
		String reskey = User + "AdsData";
		String data = SharedPreferencesUtil.getString(context, reskey);
		return data;
	}
	public static void setAdsData(Context context,String data){
		String User = SharedPreferencesUtil.getString(context, "Produce_code");
		String reskey = User + "AdsData";
		SharedPreferencesUtil.setString(context,reskey,data);
	}
	public static void setBrandData(Context context,String data){
		String User = SharedPreferencesUtil.getString(context, "Produce_code");
		String reskey = User + "BrandData";
		SharedPreferencesUtil.setString(context,reskey,data);
		
	}
	/**
	 * Returns an empty list when the marker is stored and otherwise parses the cached brand text
	 * with getAllBrand. getAllBrand(Context) reads the same key but parses it with
	 * getAllBrandForPage.
	 */
	public static ArrayList<CategoryBean>  getBrandData(Context context){
		String User = SharedPreferencesUtil.getString(context, "Produce_code");
		String reskey = User + "BrandData";
		String data = SharedPreferencesUtil.getString(context, reskey);
		if(data.equals("___no_data___")){
			return new ArrayList<CategoryBean>();
		}else{
			ArrayList<CategoryBean>  rtnlist = MallStoreJsonUtil.getAllBrand(data);
			return rtnlist;	
		}
		
	}	
	public static ArrayList<CategoryBean> getAllBrand(Context context) {
		String User = SharedPreferencesUtil.getString(context, "Produce_code");
		String reskey = User + "BrandData";
		String data = SharedPreferencesUtil.getString(context, reskey);
		
		if(data.equals("___no_data___")){
			return new ArrayList<CategoryBean>();
		}
		else{
			ArrayList<CategoryBean>  rtnlist = MallStoreJsonUtil.getAllBrandForPage(data);
			return rtnlist;	
		}
		
	}
	/**
	 * Applies the same marker check to the category cache, parsing it with getMainCategory, which
	 * also receives the context.
	 */
	public static ArrayList<CategoryBean> getDirData(Context context){
		String User = SharedPreferencesUtil.getString(context, "Produce_code");
		String reskey = User + "DirData";
		String data = SharedPreferencesUtil.getString(context, reskey);
		if(data.equals("___no_data___")){
			return new ArrayList<CategoryBean>();
		}else{
			ArrayList<CategoryBean>  rtnlist = MallStoreJsonUtil.getMainCategory(data,context);
			return rtnlist;	
		}
	}
	public static void setDirData(Context context,String data){
		String User = SharedPreferencesUtil.getString(context, "Produce_code");
		String reskey = User + "DirData";
		SharedPreferencesUtil.setString(context,reskey,data);
		
	}	
	
	public static void clearTempData(Context context){
		String User = SharedPreferencesUtil.getString(context, "Produce_code");
		String adskey = User + "AdsData";
		String dirkey = User + "DirData";
		String brandkey = User + "BrandData";
		
		SharedPreferencesUtil.setString(context,adskey,"___no_data___");
		SharedPreferencesUtil.setString(context,dirkey,"___no_data___");
		SharedPreferencesUtil.setString(context,brandkey,"___no_data___");
		
	}
}
