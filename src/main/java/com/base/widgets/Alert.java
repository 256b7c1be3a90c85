/*
 * Shows short toasts from text or a string resource id through the application context, which must
 * be set before any call.
 */
package com.base.widgets;

import android.widget.Toast;

import com.evvelin.jyd.main.app.MyBaseApplication;

public class Alert {

	public static void show(String text){
		Toast.makeText(MyBaseApplication.applicationContext, text, Toast.LENGTH_SHORT).show();
	}
	public static void show(int id){
		Toast.makeText(MyBaseApplication.applicationContext, id, Toast.LENGTH_SHORT).show();
	}
}
