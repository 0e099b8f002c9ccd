/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.ih.cbswallet.act.core;

public class GlbsHttpRequestFailureException extends Exception {
}
