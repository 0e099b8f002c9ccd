package com.ih.cbswallet.act.core;

/** The server answered with a return_code other than 0. */
public class GlbsServerReturnCodeFaitureError extends Exception {

	private final int code;

	public GlbsServerReturnCodeFaitureError(int code) {
		super("return_code " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
