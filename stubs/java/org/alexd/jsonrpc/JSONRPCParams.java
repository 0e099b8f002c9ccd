// Small working replacement for the alexd JSON-RPC client (not served).
package org.alexd.jsonrpc;

public class JSONRPCParams {

	/** The protocol versions spoken; only 2.0 is used. */
	public enum Versions {
		VERSION_2
	}
}
