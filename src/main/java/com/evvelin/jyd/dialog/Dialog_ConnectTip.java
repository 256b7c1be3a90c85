/*
 * Single-button notice dialog: it shows a title with the caller's request code and, when the
 * button is pressed, reports onConfirm with that code and a null result, then closes. Nothing here
 * ever calls onCancel.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvelin.jyd.R;

public class Dialog_ConnectTip extends BaseDialog implements View.OnClickListener {
    private View btnConfirm;
    private TextView textTitle;
    private Integer requestCode;

    public Dialog_ConnectTip(Context context, DialogListener dialogListener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_wifi_tip);
        setBtnListener(dialogListener);
    }


    @Override
    void initDialog() {
        WindowManager.LayoutParams ps = getWindow().getAttributes();
        ps.width = WindowManager.LayoutParams.WRAP_CONTENT;
        ps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(ps);
    }

    @Override
    void initView() {
        textTitle = findViewById(R.id.textTitle);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * With no arguments the title is blanked and the code reset, so the listener would get null.
     */
    public void show() {
        requestCode = null;
        textTitle.setText("");
        super.show();
    }


    public void show(String title, Integer requestCode) {
        this.requestCode = requestCode;
        textTitle.setText(title);
        super.show();
    }

    /**
     * The int overload takes a string resource id for the title.
     */
    public void show(int title, Integer requestCode) {
        this.requestCode = requestCode;
        textTitle.setText(title);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // onConfirm runs before dismiss because dismiss nulls requestCode.
            case R.id.btnConfirm:
                if (mDialogListener != null) {
                    mDialogListener.onConfirm(requestCode, null);
                }
                dismiss();
                break;


        }
    }

    @Override
    public void dismiss() {
        requestCode = null;
        super.dismiss();
    }
}
