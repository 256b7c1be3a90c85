/*
 * Shows a cancelable message dialog with one Confirm button. The text is either a string parsed as
 * HTML or a string resource. Pressing Confirm calls the listener's onConfirm with the request code
 * given to show and a null value, then dismisses. Back or outside touches can close the dialog
 * without notifying the listener.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvelin.jyd.R;

public class Dialog_Tip extends BaseDialog implements View.OnClickListener {
    private TextView textTitle;
    private View btnConfirm;
    private Integer requestCode;

    public Dialog_Tip(Context context, DialogListener dialogListener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_tip);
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
        // A plain show also blanks the text left over from an earlier message.
        textTitle.setText("");
        super.show();
    }

    public void show(String text_p, Integer requestCode_p) {
        this.requestCode = requestCode_p;
        // The text is parsed as HTML, so tags such as <br> render as formatting and are not shown
        // literally.
        textTitle.setText(Html.fromHtml(text_p));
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
                // The listener must run before dismiss, because dismiss nulls requestCode and the
                // listener would then receive null.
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
