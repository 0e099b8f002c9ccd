package com.ih.cbswallet.bean;

import java.io.Serializable;

/**
 * Serializable type with no fields beyond its serial version ID.
 */
public class Ding2Huo implements Serializable {
	private static final long serialVersionUID = 1L;
}
