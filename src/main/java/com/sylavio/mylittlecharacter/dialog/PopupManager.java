/*
 * Keeps at most one one-button popup and one two-button popup in static fields. Each show call
 * dismisses the previous popup of the same kind before building and showing a new one. release()
 * dismisses both popups and clears the references.
 */
package com.sylavio.mylittlecharacter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class PopupManager {

    private static OneButtonDialog mOneButtonDialog = null;
    private static TwoButtonDialog mTwoButtonDialog = null;

    public static void release() {
        releaseDialog(mOneButtonDialog);
        releaseDialog(mTwoButtonDialog);
        mOneButtonDialog = null;
        mTwoButtonDialog = null;
    }

    /**
     * Only dismisses the dialog. The static reference stays until release() or the next show replaces it.
     */
    private static void releaseDialog(final Dialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public static void showOneButtonPopup(final Context context, final String title, final String msg, final String buttonText) {
        // Dismisses only a one-button popup; an open two-button popup stays on screen alongside
        // the new one.
        releaseDialog(mOneButtonDialog);

        mOneButtonDialog = new OneButtonDialog(context);
        mOneButtonDialog.setDialogTitle(title);
        mOneButtonDialog.setDialogMessage(msg);
        mOneButtonDialog.setButtonText(buttonText);
        mOneButtonDialog.show();
    }

    public static void showTwoButtonPopup(final Context context, final String title, final String msg, final String positiveText, final String negativeText
            , final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        releaseDialog(mTwoButtonDialog);

        // The listeners go to the constructor because the dialog wires them to its buttons there;
        // no setter changes them later.
        mTwoButtonDialog = new TwoButtonDialog(context, positiveListener, negativeListener);
        mTwoButtonDialog.setTitle(title);
        mTwoButtonDialog.setMessage(msg);
        mTwoButtonDialog.setPositiveButtonText(positiveText);
        mTwoButtonDialog.setNegativeButtonText(negativeText);
        mTwoButtonDialog.show();
    }
}
