/*
 * Base for the app's dialogs: its constructors inflate one layout, install it as the content view,
 * then call initDialog and initView, so subclasses set up the window and bind their widgets during
 * construction. findViewById is redirected to that inflated view and returns any View subtype.
 */
package com.evvelin.jyd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evvelin.jyd.R;

/**
 * 自定义弹框 封装了findViewById方法 和 设置弹框
 */

public abstract class BaseDialog extends Dialog {
    Context mContext;
    DialogListener mDialogListener;
    View mDialogView;


    public BaseDialog(Context context, int dialogLayoutRes) {
        super(context, R.style.LoadingDialog);
        init(context, dialogLayoutRes);
    }

    public BaseDialog(Context context, int theme, int dialogLayoutRes) {
        super(context, theme);
        init(context, dialogLayoutRes);
    }

    /**
     * The hooks run inside the super constructor, before subclass field initializers, so a
     * subclass field given an initializer would overwrite what initView assigned to it.
     */
    private void init(Context context, int dialogLayoutRes) {
        mContext = context;
        mDialogView = LayoutInflater.from(mContext).inflate(dialogLayoutRes, null);
        setContentView(mDialogView);
        initDialog();
        initView();
    }

    abstract void initDialog();//初始化 设置dialog的宽高 位置

    abstract void initView();

    /**
     * The cast is unchecked: assigning the result to the wrong widget type fails with
     * ClassCastException at the caller.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        return (T) mDialogView.findViewById(id);
    }

    public void setBtnListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

}
