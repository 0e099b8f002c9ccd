/*
 * Screen built on the shared frame base, requesting frame type 1.
 */
package com.ih.cbswallet.act;

/**
 * 说明页。
 */
public class AppDiscreteAct extends AppFrameAct {

	public AppDiscreteAct() {
		super(1);
	}
}
