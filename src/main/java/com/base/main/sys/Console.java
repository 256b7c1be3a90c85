/*
 * Static log calls pass a tag and a string or boolean message to one private writer; the log file
 * path is fixed once when the class loads.
 */
package com.base.main.sys;

import com.base.util.FileUtils;

import java.io.File;

public class Console {

	private static File file;
	
	private static final String GLOBAL_TAG = "SMART_LOCK";
	
	static{
		// BaseApplication.applicationContext must be set before first use, or class initialisation
		// fails here.
		file = new File(FileUtils.getSDPath()+BaseApplication.applicationContext.getPackageName()+"/ROLLI-LOG.txt");
	}

	public static void log(String sub_tag, String msg) {

		writeInLocal(sub_tag, msg);
	}
	public static void log(String sub_tag, Boolean msg) {

		writeInLocal(sub_tag, msg);
	}
	
	public static void logWarn(String sub_tag, String msg) {

		writeInLocal(sub_tag, msg);
	}
	

	public static void logSplit() {

	}

	private static void writeInLocal(String sub_tag, Object msg) {

		
	}

}
