/*
 * Text-entry dialog with confirm and cancel. The caller primes the field with textEditText or
 * passwordEditText, then shows the dialog with a title and request code; confirm passes the
 * field's text as the result object before the dialog closes, and cancel reports only the code.
 * The field's contents survive between showings, because show resets the title but not the text.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvelin.jyd.R;

public class Dialog_EditText extends BaseDialog implements View.OnClickListener {
    private View btnConfirm;
    private View btnCancel;//取消
    private TextView textTitle;
    private EditText editText;
    private Integer requestCode;

    public Dialog_EditText(Context context, DialogListener dialogListener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_confirm_edit);
        setBtnListener(dialogListener);
    }


    @Override
    void initDialog() {
        // The back key still cancels it, which runs the overridden dismiss and clears the code
        // without calling onCancel.
        setCancelable(true);// 点击外部不可dismiss
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams ps = getWindow().getAttributes();
        ps.width = WindowManager.LayoutParams.WRAP_CONTENT;
        ps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(ps);
    }

    @Override
    void initView() {
        textTitle = findViewById(R.id.textTitle);
        editText = findViewById(R.id.editText);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Clears the field once at construction; later showings keep whatever text was left unless
        // a priming method runs.
        editText.setText("");
        editText.setHint("");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void textEditText(String editStr, String hintStr) {
        // A null text or hint becomes an empty string here and in passwordEditText.
        editText.setText(editStr == null ? "" : editStr);
        editText.setHint(hintStr == null ? "" : hintStr);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void passwordEditText(String editStr, String hintStr) {
        editText.setText(editStr == null ? "" : editStr);
        editText.setHint(hintStr == null ? "" : hintStr);
        // Adds the password variation to plain text so entered characters are masked.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Gives callers direct access to the field beyond what the two priming methods set.
     */
    public EditText getEditText() {
        return editText;
    }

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

    public void show(int title, Integer requestCode) {
        this.requestCode = requestCode;
        textTitle.setText(title);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                if (mDialogListener != null) {
                    // The text is read before dismiss; an empty field arrives as "" rather than
                    // null.
                    mDialogListener.onConfirm(requestCode, editText.getText().toString());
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
        // Clearing the code on every dismissal, including a back-key cancel, keeps it from
        // carrying into the next showing.
        requestCode = null;
        super.dismiss();
    }
}
