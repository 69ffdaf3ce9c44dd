/*
 * An invisible PopupWindow, zero width and full height, that resizes with the soft keyboard. Each
 * global layout passes the bottom of the visible frame and the screen height to the registered
 * listener. start must be called after the activity's content view has a window token; stop
 * removes the listener and dismisses the popup.
 */
package com.sylavio.mylittlecharacter.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyboardHelper extends PopupWindow {
    private Activity mActivity;
    private View mContentView;
    private View mParentView;
    private KeyboardHelperListener mKeyboardHelperListener;

    public interface KeyboardHelperListener {
        public void onSizeChanged(int visibleBottom, int screenHeight);
    }

    public KeyboardHelper(final Activity activity) {
        super(activity);

        this.mActivity = activity;

        mContentView = new View(activity);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(0);

        setContentView(mContentView);
        // ADJUST_RESIZE makes the popup shrink when the keyboard appears, which triggers the
        // layouts this class watches. INPUT_METHOD_NEEDED keeps the popup laid out together with
        // the input method.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        mParentView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering any content, while full height lets its visible
        // frame follow the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mContentView != null) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    public void start() {
        // Before the content view is attached there is no window token, and the call does nothing.
        // The caller must call start again once the view is attached.
        if (!isShowing() && mParentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(mParentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void stop() {
        // After stop, layout changes reach no listener until a new one is set.
        this.mKeyboardHelperListener = null;

        dismiss();
    }

    public void setKeyboardHelperListener(KeyboardHelperListener listener) {
        mKeyboardHelperListener = listener;
    }

    private int getScreenOrientation() {
        return mActivity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect contentViewRect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(contentViewRect);

        int screenHeight = screenSize.y;
        // The listener gets the visible frame's bottom and the screen height.
        // Their difference is the covered height, e.g. 1920 - 1100 = 820 px.
        int visibleBottom = contentViewRect.bottom;

        if (mKeyboardHelperListener != null) {
            mKeyboardHelperListener.onSizeChanged(visibleBottom, screenHeight);
        }
    }
}
