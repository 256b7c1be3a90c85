/*
 * Wraps one lazily created progress dialog: show creates it or updates its message, and dismiss
 * drops it so the next show builds a fresh one.
 */
package com.base.widgets;

import android.app.ProgressDialog;
import android.content.Context;

public class Dialog_LoadingDefault {

	Context mContext;

	private ProgressDialog mProgress;

	public Dialog_LoadingDefault(Context context) {
		this.mContext = context;
	}

	public void show(String content) {
		if (mProgress == null) {
			mProgress = ProgressDialog.show(mContext, null, content, true, true);
		}

		else {
			mProgress.setMessage(content);
			mProgress.show();
		}

		// These override the cancelable flag passed at creation, so only dismiss closes it.
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setCancelable(false);
	}

	public void dismiss() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}

}
