package com.zalrezo.elfin.log;

public class LogFactory {
	public static final String TAG = "ElfinLog";
	private static CommonLog log = null;

	public static CommonLog createLog() {

		if (null == log) {
			log = new CommonLog();
		}
		log.setTag(TAG);

		return log;
	}

	public static CommonLog createLog(String tag) {

		if (null == log) {
			log = new CommonLog();
		}
		if (null == tag || tag.length() < 1) {
			log.setTag(TAG);
		} else {
			log.setTag(tag);
		}

		return log;
	}
}
