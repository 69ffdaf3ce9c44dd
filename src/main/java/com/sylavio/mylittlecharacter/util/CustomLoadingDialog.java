/*
 * A Dialog using the CustomIndicatorTheme style with no dimming behind it. Its content is the
 * loading layout, whose progress frame animation is started while the dialog is being built,
 * before it is shown.
 */
package com.sylavio.mylittlecharacter.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sylavio.mylittlecharacter.R;

public class CustomLoadingDialog extends Dialog {

    public CustomLoadingDialog(Context context) {
        super(context, R.style.CustomIndicatorTheme);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(getLayout(context));
        setCanceledOnTouchOutside(true);
    }

    /**
     * Changes only the touch-outside setting; the base Dialog's cancelable flag is left as it is.
     */
    @Override
    public void setCancelable(boolean flag) {
        setCanceledOnTouchOutside(flag);
    }

    private View getLayout(Context context) {
        View frame = null;
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        frame = inflator.inflate(R.layout.loading, null);
        ImageView iv = (ImageView) frame.findViewById(R.id.iv_progress);
        iv.setImageResource(R.drawable.progress);
        // The cast requires R.drawable.progress to inflate to an AnimationDrawable; otherwise it
        // throws ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) iv.getDrawable();
        frameAnimation.start();
        return frame;
    }

}
