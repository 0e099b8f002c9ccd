/*
 * Shows the loading layout with the header hidden, and does nothing else.
 */
package com.ih.cbswallet.act;

import android.os.Bundle;

import com.ih.cbswallet.R;

public class AppLoadingAct extends AppFrameAct {
    
	public AppLoadingAct() {
		super(1);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _setHeaderGone();
        setContentView(R.layout.loading_act);
    }
    
}
