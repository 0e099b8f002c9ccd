/*
 * Shows the app's own version name, read from the package manager, on the about screen; if the
 * package lookup fails, the error is only printed and the label keeps its layout text.
 */
package com.ih.cbswallet.act;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ih.cbswallet.R;

public class SystemSet_AboutAct extends AppFrameAct {
	public SystemSet_AboutAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set_about);
		TextView versonTxt = (TextView) this.findViewById(R.id.versonTxt);
		PackageManager manager = null;
		PackageInfo info = null;
		try {
			manager = this.getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			versonTxt.setText("软件版本    V" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
