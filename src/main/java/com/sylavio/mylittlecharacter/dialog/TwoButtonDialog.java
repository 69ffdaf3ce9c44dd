/*
 * Shows a dialog with a title, a message and two buttons from the dialog_two_button layout. Each
 * button closes the dialog and then calls the listener supplied for it. The window setup matches
 * OneButtonDialog, and the text setters skip null or empty values so the layout's texts remain.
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

public class TwoButtonDialog extends Dialog {

    private Button mPositiveButton;
    private Button mNegativeButton;
    private TextView mTitleTextView;
    private TextView mMessageTextView;

    /**
     * Either listener may be null, and its button then only dismisses the dialog.
     */
    public TwoButtonDialog(Context context, final View.OnClickListener positiveClickListener, final View.OnClickListener negativeClickListener) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Cancelable is left at its default, so the back key closes the dialog without calling
        // either listener.
        setCanceledOnTouchOutside(false);

        View v = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
        setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mPositiveButton = (Button) v.findViewById(R.id.dialog_two_button_positive_button);
        mNegativeButton = (Button) v.findViewById(R.id.dialog_two_button_negative_button);
        mTitleTextView = (TextView) v.findViewById(R.id.dialog_two_button_textview_title);
        mMessageTextView = (TextView) v.findViewById(R.id.dialog_two_button_textview_message);

        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not leave this one showing.
                dismiss();
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(v);
                }
            }
        });

        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(v);
                }
            }
        });
    }

    public void setPositiveButtonText(final String text) {
        if (!TextUtils.isEmpty(text)) {
            mPositiveButton.setText(text);
        }
    }

    public void setNegativeButtonText(final String text) {
        if (!TextUtils.isEmpty(text)) {
            mNegativeButton.setText(text);
        }
    }

    /**
     * Overrides Dialog.setTitle so that the text goes to the layout's title view, since the window
     * title bar was removed. A null or empty title leaves the current text.
     */
    public void setTitle(final CharSequence str) {
        if (!TextUtils.isEmpty(str)) {
            mTitleTextView.setText(str);
        }
    }

    public void setMessage(final CharSequence str) {
        if (!TextUtils.isEmpty(str)) {
            mMessageTextView.setText(str);
        }
    }
}
