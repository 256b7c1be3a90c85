/*
 * Yes/no tip dialog built from its own layout. show stores the caller's request code and title,
 * and a button press passes that code to onConfirm with a null result or to onCancel. The dialog
 * then closes and drops the code.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvelin.jyd.R;

public class Dialog_EchoTip extends BaseDialog implements View.OnClickListener {
    private View btnConfirm;
    private View btnCancel;//取消
    private TextView textTitle;
    private Integer requestCode;

    public Dialog_EchoTip(Context context, DialogListener dialogListener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_echo_tip);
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
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * The plain form clears both the title and the request code, so the listener would receive
     * null.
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
     * Title given as a string resource id rather than as text.
     */
    public void show(int title, Integer requestCode) {
        this.requestCode = requestCode;
        textTitle.setText(title);
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Each branch notifies before calling dismiss, since dismiss wipes requestCode; the
        // listener is optional and is skipped when null.
        switch (view.getId()) {
            case R.id.btnConfirm:
                if (mDialogListener != null) {
                    mDialogListener.onConfirm(requestCode, null);
                }
                dismiss();
                break;
            case R.id.btnCancel:
                if (mDialogListener != null) {
                    mDialogListener.onCancel(requestCode);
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
