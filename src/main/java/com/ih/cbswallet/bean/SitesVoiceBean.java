/*
 * Pairs a site's code, name and file name with a status string and with the TextViews and
 * ProgressBar that show it.
 */
package com.ih.cbswallet.bean;

import android.widget.ProgressBar;
import android.widget.TextView;

public class SitesVoiceBean {
	/**
	 * The view fields are public and stay null until a caller assigns them.
	 */
	public TextView txt;
	public TextView name;
	public ProgressBar progress;
	private String site_code = "";
	private String site_name = "";
	private String file_name = "";
	/**
	 * statue starts as "0", unlike the other strings, which start empty.
	 */
	private String statue = "0";

	public String getSite_code() {
		return site_code;
	}

	public void setSite_code(String site_code) {
		this.site_code = site_code;
	}

	public String getSite_name() {
		return site_name;
	}

	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}
}
