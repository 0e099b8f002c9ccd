/*
 * Serializable container for the cart, an ArrayList of GoodBean, and for a LinkedList of
 * CollectListInfoBean entries. Every element type is Serializable, so the whole object can be
 * written with one ObjectOutputStream call.
 */
package com.ih.mallstore.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class SaveData implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<GoodBean> cart = new ArrayList<GoodBean>();
	private LinkedList<CollectListInfoBean> recent = new LinkedList<CollectListInfoBean>();

	public ArrayList<GoodBean> getCart() {
		return cart;
	}

	public void setCart(ArrayList<GoodBean> cart) {
		this.cart = cart;
	}

	public LinkedList<CollectListInfoBean> getRecent() {
		return recent;
	}

	public void setRecent(LinkedList<CollectListInfoBean> recent) {
		this.recent = recent;
	}
}
