/*
 * Shows a dialog with a title, a message and one button that only dismisses it, inflated from the
 * dialog_one_button layout. Both constructors do the same setup: no window title bar, a
 * transparent window background so the layout draws its own frame, and no dismissal by touching
 * outside. The setters change a text only when given a non-empty value, so otherwise the layout's
 * own texts remain.
 */
package com.sylavio.mylittlecharacter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.mylittlecharacter.R;

public class OneButtonDialog extends Dialog {

    private Button mPositiveButton;
    private TextView mTitleTextView;
    private TextView mMessageTextView;

    /**
     * Leaves cancelable at the Dialog default, so the back key still closes the dialog.
     */
    public OneButtonDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        // requestWindowFeature must come before setContentView, otherwise the feature request
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        View v = getLayoutInflater().inflate(R.layout.dialog_one_button, null);
        // Match-parent params make the inflated view fill the window that the theme sizes.
        setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mPositiveButton = (Button) v.findViewById(R.id.dialog_one_button_positive_button);
        mTitleTextView = (TextView) v.findViewById(R.id.dialog_one_button_textview_title);
        mMessageTextView = (TextView) v.findViewById(R.id.dialog_one_button_textview_message);

        // The listener field is assigned by its initializer before this constructor body runs, so
        // it is not null here.
        mPositiveButton.setOnClickListener(mPositiveClickListener);
    }

    /**
     * Same setup as the one-argument constructor, but also sets whether the back key can cancel
     * the dialog.
     */
    public OneButtonDialog(Context context, boolean cancelable) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);

        View v = getLayoutInflater().inflate(R.layout.dialog_one_button, null);
        setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mPositiveButton = (Button) v.findViewById(R.id.dialog_one_button_positive_button);
        mTitleTextView = (TextView) v.findViewById(R.id.dialog_one_button_textview_title);
        mMessageTextView = (TextView) v.findViewById(R.id.dialog_one_button_textview_message);

        mPositiveButton.setOnClickListener(mPositiveClickListener);
    }

    private View.OnClickListener mPositiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    public void setButtonText(final String text) {
        // A null or empty text keeps the current button text, so this method cannot blank the
        // button.
        if (!TextUtils.isEmpty(text)) {
            mPositiveButton.setText(text);
        }
    }

    public void setDialogTitle(final CharSequence str) {
        if (!TextUtils.isEmpty(str)) {
            mTitleTextView.setText(str);
        }
    }

    public void setDialogMessage(final CharSequence str) {
        if (!TextUtils.isEmpty(str)) {
            mMessageTextView.setText(str);
        }
    }
}
