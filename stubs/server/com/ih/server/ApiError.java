// Server replacement: the error an API method throws; becomes a reply with a non-zero return_code.
package com.ih.server;

public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
