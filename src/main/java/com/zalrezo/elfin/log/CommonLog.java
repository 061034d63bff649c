package com.zalrezo.elfin.log;

import android.util.Log;

public class CommonLog {
	private String tag = LogFactory.TAG;

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void e(String msg) {
		Log.e(tag, msg);
	}
}
