/*
 * Shows a cancelable single-button notice, taking either a plain string or a string resource.
 * Pressing Confirm reports the request code given to show to the listener's onConfirm with a null
 * value, then dismisses. A plain show() clears both the code and the text. Unlike the tip dialog,
 * a string here is shown literally and not parsed as HTML.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvelin.jyd.R;

public class Dialog_Version extends BaseDialog implements View.OnClickListener {
    private TextView textTitle;
    private View btnConfirm;
    private Integer requestCode;

    public Dialog_Version(Context context, DialogListener dialogListener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_version);
        setBtnListener(dialogListener);
    }

    @Override
    void initDialog() {
        setCancelable(true);
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lps);
    }

    @Override
    void initView() {
        textTitle = findViewById(R.id.textTitle);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void show() {
        requestCode = null;
        textTitle.setText("");
        super.show();
    }

    public void show(String text_p, Integer requestCode_p) {
        this.requestCode = requestCode_p;
        // Set as plain text, so any markup characters appear verbatim.
        textTitle.setText(text_p);
                super.show();
    }

    public void show(int text_p, Integer requestCode_p) {
        this.requestCode = requestCode_p;
        textTitle.setText(text_p);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm: {
                // Called before dismiss, which resets requestCode to null, so the listener still
                // sees the caller's code.
                if (mDialogListener != null) mDialogListener.onConfirm(requestCode, null);
                this.dismiss();
                break;
            }
        }
    }

    public void dismiss() {
        this.requestCode = null;
        super.dismiss();
    }
}
