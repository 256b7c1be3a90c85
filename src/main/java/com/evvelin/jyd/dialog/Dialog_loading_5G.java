/*
 * Shows a wrap-sized, unpadded, 80 percent opaque loading overlay with no controls. The back key
 * is ignored, so only code calling dismiss can close it.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evvelin.jyd.R;

public class Dialog_loading_5G extends BaseDialog {
    public Dialog_loading_5G(Context context) {
        super(context, R.style.LoadingDialog2, R.layout.dialog_loading_5g);
    }

    @Override
    void initDialog() {
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Applies to the whole decor view, content included, not only the background.
        getWindow().getDecorView().setAlpha(0.8f);
        getWindow().setAttributes(lps);
    }

    @Override
    void initView() {
    }

    /**
     * Empty override, so the back key never closes the overlay.
     */
    @Override
    public void onBackPressed() {

    }
}
