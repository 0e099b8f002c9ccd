// Small working replacement for xUtils (not served): a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/** The HTTP status of the reply, or 0 when no reply came. */
	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
