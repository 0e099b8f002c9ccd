// Small working replacement for the alexd JSON-RPC client (not served): a call that failed.
package org.alexd.jsonrpc;

public class JSONRPCException extends Exception {

	public JSONRPCException(String message) {
		super(message);
	}

	public JSONRPCException(String message, Throwable cause) {
		super(message, cause);
	}
}
