/*
 * Receives a dialog's confirm or cancel outcome, tagged with the caller's request code.
 */
package com.evvelin.jyd.dialog;

public interface DialogListener {
    void onConfirm(Integer requestCode, Object object);

    void onCancel(Integer requestCode);
}
