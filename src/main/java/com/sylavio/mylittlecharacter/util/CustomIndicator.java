/*
 * Keeps at most one loading dialog in the static mDialog field. showStart returns the dialog that
 * is already showing, or creates and shows a new one. showStop and showStopForce have the same
 * body: if the dialog is showing, they dismiss it and clear the field.
 */
package com.sylavio.mylittlecharacter.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class CustomIndicator {

    public static boolean isShowing(){
        if (mDialog != null && mDialog.isShowing()){
            return true;
        }else{
            return false;
        }
    }

    private static volatile CustomLoadingDialog mDialog;

    public static CustomLoadingDialog showStart(Context context){
        return showStart(context, false);
    }

    /**
     * The synchronized block covers only this method; showStop and showStopForce are not
     * synchronized.
     */
    public synchronized static CustomLoadingDialog showStart(Context context, boolean canCancel){
        if (mDialog != null && mDialog.isShowing()){
            return mDialog;
        }else{
            try {
                mDialog = new CustomLoadingDialog(context);
                // This calls the CustomLoadingDialog override, so canCancel only controls
                // canceling by touching outside. The back key is handled by the key listener below
                // either way.
                mDialog.setCancelable(canCancel);
                mDialog.show();
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                // The back key always dismisses the dialog, whatever canCancel is. mDialog is not
                // cleared here, but isShowing is then false, so the next showStart builds a new
                // dialog.
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) { // Back key pressed
                            try{
                                mDialog.dismiss();
                            }catch(Exception e){
                                e.getStackTrace();
                                return false;
                            }
                            return true;
                        }
                        return false;
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // If an exception is thrown after construction, this returns the new dialog even though it
        // may not be showing.
        return mDialog;
    }
	
	public static void showStop(){
		try{
            // A dialog that is no longer showing, such as one closed with the back key, stays in
            // the field until showStart replaces it.
            if (mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
                mDialog = null;
            }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    public static void showStopForce(){
        try{
            if (mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
                mDialog = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
