package com.ih.cbswallet.act.core;

/** The server answered with a return_code other than 0. */
public class GlbsServerReturnCodeFaitureError extends Exception {

	public GlbsServerReturnCodeFaitureError(int code) {
	}
}
