package com.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.base.main.activity.BaseActivityManager;

import java.util.ArrayList;
import java.util.List;

public class AndroidUtil {

    /**
     * Request code of the permission request made by location(Activity).
     */
    private static final int REQUEST_LOCATION = 9998;

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Focuses the field and puts the caret after its text.
     */
    public static void lastEditText(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    /**
     * Asks for the location permissions if they are missing (Wi-Fi name and Bluetooth scan need
     * them).
     */
    public static void location(Activity activity) {
        checkLocation(activity, REQUEST_LOCATION);
    }

    /**
     * Shows the soft keyboard after delayMs, once the field that should get it has focus.
     */
    public static void showInput(final Context context, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, delayMs);
    }

    /**
     * True when the camera may be used; otherwise requests it (the answer comes to the activity's
     * onRequestPermissionsResult with reqCode) and returns false.
     */
    public static boolean checkCamera(Activity activity, int reqCode) {
        return check(activity, reqCode, Manifest.permission.CAMERA);
    }

    /**
     * True when both location permissions are granted; otherwise requests the missing ones and
     * returns false.
     */
    public static boolean checkLocation(Activity activity, int reqCode) {
        return check(activity, reqCode, LOCATION);
    }

    private static boolean check(Activity activity, int reqCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
                missing.add(p);
        }
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), reqCode);
        return false;
    }

    /**
     * Used when notifications are off, which can keep a toast from showing: the toast's view is
     * laid over the top activity for the toast's duration instead.
     */
    @SuppressWarnings("deprecation")
    public static void showSystemToast(Toast toast) {
        List<Activity> activities = BaseActivityManager.getInstance().getActivityList();
        final View view = toast.getView();
        if (activities.isEmpty() || view == null) {
            toast.show();
            return;
        }
        final ViewGroup decor = (ViewGroup) activities.get(activities.size() - 1).getWindow().getDecorView();
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, toast.getGravity() | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = toast.getYOffset();
        decor.addView(view, lp);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(view);
            }
        }, toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
    }

    /**
     * Whether the user allows this app's notifications (toasts may be hidden when not).
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
