/*
 * Bottom sheet offering camera, photo library or cancel. The two choices hand off to ResourceUtil
 * with the current activity and a distinct request code, PHOTOGRAPH (11001) or PHOTOSELECT
 * (11002), so the activity's result handling can tell them apart. The camera path also records the
 * value ResourceUtil returns in the static fileName. No DialogListener is used.
 */
package com.evvelin.jyd.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.base.main.activity.BaseActivityService;
import com.base.util.ResourceUtil;
import com.evvelin.jyd.R;

public class Dialog_A_SelectPhoto extends BaseDialog implements View.OnClickListener {
    public static final int PHOTOGRAPH = 11001;//拍照
    public static final int PHOTOSELECT = PHOTOGRAPH + 1;//相册

    /**
     * Static, so it is shared across instances and outlives this dialog's dismissal; each camera
     * tap overwrites it.
     */
    public static String fileName;//拍照生成的

    BaseActivityService mActivityService;

    public Dialog_A_SelectPhoto(BaseActivityService activityService) {
        super(activityService.getContext(), R.style.LoadingDialog, R.layout.dialog_select_photo);
        this.mActivityService = activityService;
    }

    @Override
    void initDialog() {
        //设置dialog 出现的弹框(进入，退出)
        getWindow().getAttributes().windowAnimations = R.style.animation;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Full width, content height, zero decor padding and bottom gravity make the sheet span
        // the screen edge to edge along the bottom; setAttributes also commits the animation set
        // above.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    void initView() {
        findViewById(R.id.btnMenu1).setOnClickListener(this);
        findViewById(R.id.btnMenu2).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMenu1: {
                // 照相
                fileName = ResourceUtil.takePhoto(mActivityService.getCurrentActivity(), System.currentTimeMillis() + ".temp", PHOTOGRAPH);
                dismiss();
            }
            break;
            case R.id.btnMenu2:
                // 从相册中直接选择
                ResourceUtil.selectPhoto(mActivityService.getCurrentActivity(), PHOTOSELECT);
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }


}
