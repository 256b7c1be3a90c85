/*
 * Centered picker that cannot be closed with back; it shows a wheel of 25 entries built from 0
 * through 24 and returns the choice to a DialogListener, tagged with the requestCode given to
 * show. BaseDialog supplies the layout, the listener field and the initDialog and initView hooks.
 * Confirm sends onConfirm with the selected item and Cancel sends onCancel, and both then close
 * the dialog, which clears requestCode.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.util.CommonUtils;
import com.base.widgets.WheelView;
import com.evvelin.jyd.R;

import java.util.ArrayList;
import java.util.List;

public class Dialog_ScheduleTime extends BaseDialog implements View.OnClickListener {
    private View btnConfirm;
    private View btnCancel;
    private WheelView wheelView;
    private TextView textTitle;
    private Integer requestCode;

    public Dialog_ScheduleTime(Context context, DialogListener listener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_schedule_time);
        super.setBtnListener(listener);

    }

    @Override
    void initDialog() {
        // Back cannot close the dialog, so a user closes it through Confirm or Cancel and the
        // listener hears one of them.
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

    }

    @Override
    void initView() {
        textTitle = findViewById(R.id.textTitle);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        wheelView = findViewById(R.id.wheelview);
        wheelView.setOffset(0);
        wheelView.setItems(num(24));
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    private List<String> num(int num) {
        List<String> items = new ArrayList<>();
        // The loop bound is inclusive: num(24) yields 25 entries, for 0 through 24, each text
        // coming from CommonUtils.numSupZero(2, i).
        for (int i = 0; i <= num; i++) {
            items.add(CommonUtils.numSupZero(2, i));
        }
        return items;
    }

    @Override
    public void show() {
        // The plain show clears requestCode and the title, so a later Confirm or Cancel reports a
        // null code.
        requestCode = null;
        textTitle.setText("");
        super.show();
    }

    /**
     * selection picks the wheel entry to start on. textTitle and wheelView come from initView,
     * which must have run before either show.
     */
    public void show(String title, Integer requestCode, int selection) {
        this.requestCode = requestCode;
        textTitle.setText(title);
        wheelView.setSelection(selection);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (mDialogListener != null) {
                    // The listener runs before dismiss, which is what nulls requestCode, so it
                    // still receives the code passed to show.
                    mDialogListener.onConfirm(requestCode, wheelView.getSelectedItem());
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
