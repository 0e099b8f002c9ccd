/*
 * Checked exception carrying no fields, message or cause of its own.
 */
package com.ih.cbswallet.act.core;

public class GlbsServerReturnJsonError extends Exception {
}
