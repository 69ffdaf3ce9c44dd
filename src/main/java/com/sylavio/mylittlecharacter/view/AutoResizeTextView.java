package com.sylavio.mylittlecharacter.view;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.widget.TextView;

/**
 * A TextView whose text size shrinks or grows to fit the view's bounds.
 */
public class AutoResizeTextView extends TextView {
    public AutoResizeTextView(Context context) {
        super(context);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
