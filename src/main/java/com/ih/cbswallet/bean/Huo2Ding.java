package com.ih.cbswallet.bean;

import java.io.Serializable;

/**
 * Serializable type holding nothing but its serial version ID.
 */
public class Huo2Ding implements Serializable {
	private static final long serialVersionUID = 1L;
}
